/*
 * Defines the user-device command: the constructor sets its request path, and the JSON and XML
 * parse overloads each put a fresh TRet_Auth_User_Device into aResult.p, delegate to the base
 * parse and return 1 unless that parse failed.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_User_Device;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Auth_User_Device_V20 extends def_Abstract_Base_V20 {
	public def_Auth_User_Device_V20() {
		mRequestPath = "/ws/auth/user-device/";
	}

	@Override
	public int OnParse(JSONObject aJSON, _Ptr aResult) {
		// The result must be in aResult.p before the base parse runs, since super.OnParse is
		// handed the same holder.
		aResult.p = new TRet_Auth_User_Device();
		int ret = super.OnParse(aJSON, aResult);
		if (!TErrCode.IsFail(ret)) {
			return 1;
		} else {
			return ret;
		}
	}

	@Override
	public int OnParse(Document aXMLDoc, _Ptr aResult) {
		aResult.p = new TRet_Auth_User_Device();
		int ret = super.OnParse(aXMLDoc, aResult);
		if (!TErrCode.IsFail(ret)) {
			return 1;
		} else {
			return ret;
		}
	}
}
