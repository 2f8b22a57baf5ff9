/*
 * Handles the reply to the /ws/parking/upload/image/ request in JSON or XML. Neither overload
 * reads a field of its own. Each creates an empty TRet_Parking_Upload_Image, exposes it through
 * result.p, leaves parsing to the base class, and turns any non-failing code into 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Upload_Image;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Parking_Upload_Image_V20 extends def_Abstract_Base_V20
{
	public def_Parking_Upload_Image_V20()
	{
		mRequestPath = "/ws/parking/upload/image/";
	}
	
	@Override
	public int OnParse(JSONObject json, _Ptr result)
	{
		TRet_Parking_Upload_Image ret = new TRet_Parking_Upload_Image();
		result.p = ret;
		
		// A code that TErrCode.IsFail judges a failure is returned unchanged; any other code
		// becomes 1.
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
		TRet_Parking_Upload_Image ret = new TRet_Parking_Upload_Image();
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
