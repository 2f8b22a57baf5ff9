/*
 * Builds name/value parameter lists for two commands: a logon, and a circular traffic-status query
 * around one point. Each call returns a new raw ArrayList of BasicNameValuePair entries.
 */
package com.autonavi.trafficradar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TrafficReaderInit
{

	public final static List InitLogin()
	{
		List cmds = new ArrayList();  
        cmds.add(new BasicNameValuePair("cmdtype", "logon"));
        cmds.add(new BasicNameValuePair("usercode", "YOUR_USER_CODE"));
        cmds.add(new BasicNameValuePair("userbatch", "1"));
        cmds.add(new BasicNameValuePair("deviceid", "123456789"));
        cmds.add(new BasicNameValuePair("userid", "YOUR_USER_ID"));
        cmds.add(new BasicNameValuePair("userpwd", "YOUR_USER_PASSWORD"));
        return cmds;
	}
	
	public final static List InitTrafficRound(String mPincode, double lon, double lat)
	{
		List cmds = new ArrayList();  
        cmds.add(new BasicNameValuePair("cmdtype", "circletrafficstatus"));
        cmds.add(new BasicNameValuePair("pincode",  mPincode));
        // Coordinates become text by concatenation, so 116.5 becomes "116.5".
        cmds.add(new BasicNameValuePair("lon", "" + lon));
        cmds.add(new BasicNameValuePair("lat", "" + lat));
        // The radius is fixed at 300 and the offset at "false", whatever the caller passes.
        cmds.add(new BasicNameValuePair("radius", "300"));
        cmds.add(new BasicNameValuePair("offset", "false"));
		return cmds;
		
	}

}
