/*
 * Handles the reply to /ws/parking/upload/parking-latlon in JSON or XML without reading any
 * command-specific field. Each overload places a fresh TRet_Parking_Upload_Parking2LatLon in
 * result.p, runs the base class parse, and replaces any code that is not a failure with 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Upload_Parking2LatLon;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Parking_Upload_Parking2Latlon_V20 extends def_Abstract_Base_V20
{
	public def_Parking_Upload_Parking2Latlon_V20()
	{
		mRequestPath = "/ws/parking/upload/parking-latlon";
	}
	
	@Override
	public int OnParse(JSONObject json, _Ptr result)
	{
		TRet_Parking_Upload_Parking2LatLon ret = new TRet_Parking_Upload_Parking2LatLon();
		result.p = ret;
		
		// The result object stays empty; only the base parse and its code matter on this path.
		int errcode = super.OnParse(json, result);
		boolean has_error = TErrCode.IsFail(errcode);
		if (has_error == false)
		{
			
			/* fill return type */
			errcode = 1;
		}
		return errcode;
	}
	
	@Override
	public int OnParse(Document xml, _Ptr result)
	{
		TRet_Parking_Upload_Parking2LatLon ret = new TRet_Parking_Upload_Parking2LatLon();
		result.p = ret;
		
		int errcode = super.OnParse(xml, result);
		boolean has_error = TErrCode.IsFail(errcode);
		if (has_error == false)
		{
			
			/* fill return type */
			errcode = 1;
		}
		return errcode;
	}
}
