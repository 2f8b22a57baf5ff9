/*
 * Handles the reply to /ws/parking/upload/parking-star in JSON or XML. Both overloads put an empty
 * TRet_Parking_Upload_Parking2Star into result.p, let the base class parse the reply, and turn any
 * code that is not a failure into 1, with no further fields read.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Upload_Parking2Star;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Parking_Upload_Parking2Star_V20 extends def_Abstract_Base_V20
{
	public def_Parking_Upload_Parking2Star_V20()
	{
		mRequestPath = "/ws/parking/upload/parking-star";
	}
	
	@Override
	public int OnParse(JSONObject json, _Ptr result)
	{
		TRet_Parking_Upload_Parking2Star ret = new TRet_Parking_Upload_Parking2Star();
		result.p = ret;
		
		// The base class does all reading; this method only normalises a non-failing code to 1.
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
		TRet_Parking_Upload_Parking2Star ret = new TRet_Parking_Upload_Parking2Star();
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
