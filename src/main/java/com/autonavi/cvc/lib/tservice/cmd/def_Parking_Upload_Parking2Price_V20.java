/*
 * Handles the reply to /ws/parking/upload/parking-price, in JSON or XML, where nothing beyond the
 * base class's own parsing is read. Each overload exposes an empty
 * TRet_Parking_Upload_Parking2Price via result.p, calls the base OnParse, and returns 1 whenever
 * TErrCode.IsFail does not flag that code.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Upload_Parking2Price;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Parking_Upload_Parking2Price_V20 extends def_Abstract_Base_V20
{
	public def_Parking_Upload_Parking2Price_V20()
	{
		mRequestPath = "/ws/parking/upload/parking-price";
	}
	
	@Override
	public int OnParse(JSONObject json, _Ptr result)
	{
		TRet_Parking_Upload_Parking2Price ret = new TRet_Parking_Upload_Parking2Price();
		result.p = ret;
		
		// A failing base code is handed back as is; otherwise the method ends with 1.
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
		TRet_Parking_Upload_Parking2Price ret = new TRet_Parking_Upload_Parking2Price();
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
