/*
 * Handles the reply to /ws/parking/upload/parking-comment, in JSON or XML, with no fields of its
 * own to extract. Each overload exposes an empty TRet_Parking_Upload_Parking2Comment through
 * result.p, runs the base class parse, and maps any code that is not a failure to 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Upload_Parking2Comment;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Parking_Upload_Parking2Comment_V20 extends def_Abstract_Base_V20
{
	public def_Parking_Upload_Parking2Comment_V20()
	{
		mRequestPath = "/ws/parking/upload/parking-comment";
	}
	
	@Override
	public int OnParse(JSONObject json, _Ptr result)
	{
		TRet_Parking_Upload_Parking2Comment ret = new TRet_Parking_Upload_Parking2Comment();
		result.p = ret;
		
		// Only the base class reads the reply here; its failure code passes straight through to
		// the caller.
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
		TRet_Parking_Upload_Parking2Comment ret = new TRet_Parking_Upload_Parking2Comment();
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
