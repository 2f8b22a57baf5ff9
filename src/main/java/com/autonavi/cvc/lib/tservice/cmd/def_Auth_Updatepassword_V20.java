/*
 * Defines the update-password command: the constructor fixes its request path, and each parse
 * overload, one for a JSON reply and one for an XML document, puts an empty
 * TRet_Auth_Updatepassword into aResult.p, runs the base parse and turns any non-failing base code
 * into 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Updatepassword;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Auth_Updatepassword_V20 extends def_Abstract_Base_V20 {
	public def_Auth_Updatepassword_V20() {
		mRequestPath = "/ws/auth/user-updatepassword/";
	}

	@Override
	public int OnParse(JSONObject aJSON, _Ptr aResult) {
		// The result object is installed before super.OnParse so the base call receives this
		// command's result type; a failing base code is passed back unchanged.
		aResult.p = new TRet_Auth_Updatepassword();
		int ret = super.OnParse(aJSON, aResult);
		if (!TErrCode.IsFail(ret)) {
			return 1;
		} else {
			return ret;
		}
	}

	@Override
	public int OnParse(Document aXMLDoc, _Ptr aResult) {
		aResult.p = new TRet_Auth_Updatepassword();
		int ret = super.OnParse(aXMLDoc, aResult);
		if (!TErrCode.IsFail(ret)) {
			return 1;
		} else {
			return ret;
		}
	}
}
