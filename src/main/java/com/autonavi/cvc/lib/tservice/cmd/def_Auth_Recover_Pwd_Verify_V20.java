/*
 * Parses the recover-password verify reply into a TRet_Auth_Recover_Pwd_Verify. On top of the
 * common fields it reads the continuetimes count from JSON or XML, once the base class has
 * reported success.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Recover_Pwd_Verify;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class def_Auth_Recover_Pwd_Verify_V20 extends def_Abstract_Base_V20
{
	public def_Auth_Recover_Pwd_Verify_V20()
	{
		mRequestPath = "/ws/auth/recover-pwd/verify/";
	}
	
	@Override
	public int OnParse(JSONObject jo, _Ptr p) 
	{
		p.p = new TRet_Auth_Recover_Pwd_Verify();
		int ret = super.OnParse(jo, p);
		if ( TErrCode.IsFail(ret) ) return ret;
		TRet_Auth_Recover_Pwd_Verify rets = (TRet_Auth_Recover_Pwd_Verify)p.p;
		try {
			// A missing or non-integer continuetimes leaves the field at its default and still
			// returns 1.
			rets.f_continuetimes = jo.getInt("continuetimes");
		} catch (JSONException e) {}
		return 1;
	}
	
	@Override
	public int OnParse(Document doc, _Ptr p) 
	{
		p.p = new TRet_Auth_Recover_Pwd_Verify();
		int ret = super.OnParse(doc, p);
		if ( TErrCode.IsFail(ret) ) return ret;
		TRet_Auth_Recover_Pwd_Verify rets = (TRet_Auth_Recover_Pwd_Verify)p.p;
		Element ele = doc.getDocumentElement();
		// The XML path passes 0 as the third argument when it reads continuetimes from the
		// document root.
		rets.f_continuetimes = XmlHelper.getTextContent(ele, "continuetimes",0);

		return 1;
	}
}
