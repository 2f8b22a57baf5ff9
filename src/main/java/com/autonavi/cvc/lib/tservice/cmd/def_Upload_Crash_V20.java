/*
 * Handles the reply to the crash upload path. Both OnParse overloads place an empty
 * TRet_Upload_Crash in outParam.p, run the base parse, and pass on its failing code or return 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Upload_Crash;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Upload_Crash_V20
		extends def_Abstract_Base_V20
{
	public def_Upload_Crash_V20()
	{
		mRequestPath = "/ws/crash/upload/";
	}

	@Override
	public int OnParse(JSONObject jobj, _Ptr outParam)
	{
		outParam.p = new TRet_Upload_Crash();

		// No fields beyond those the base class handles are read here.
		int ret = super.OnParse(jobj, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		return 1;
	}

	@Override
	public int OnParse(Document doc, _Ptr outParam)
	{
		outParam.p = new TRet_Upload_Crash();

		int ret = super.OnParse(doc, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		return 1;
	}
}
