/*
 * Reply record of one shared location: coordinates as doubles, an int type, and string details.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Archive_Pickup_Sharing_Location extends TRet_Abstract_Base {
	public String f_description;
	public double f_latitude;
	public double f_longitude;
	public String f_position;
	public String f_sender;
	public int f_type;
	public String f_uuid;
}
