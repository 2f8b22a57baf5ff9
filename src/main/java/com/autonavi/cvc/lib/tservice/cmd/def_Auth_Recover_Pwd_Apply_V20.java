/*
 * Parses the recover-password apply reply into a TRet_Auth_Recover_Pwd_Apply from JSON or XML.
 * Each parser sets p.p, defers to the base class, and returns its failure code or else 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Recover_Pwd_Apply;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * The apply reply has no fields of its own beyond the common ones.
 */
class def_Auth_Recover_Pwd_Apply_V20 extends def_Abstract_Base_V20
{
	public def_Auth_Recover_Pwd_Apply_V20()
	{
		mRequestPath = "/ws/auth/recover-pwd/apply/";
	}
	
	@Override
	public int OnParse(JSONObject jo, _Ptr p) 
	{
		// The result is set before the base call so the common fields are filled into it.
		p.p = new TRet_Auth_Recover_Pwd_Apply();
		int ret = super.OnParse(jo, p);
		if ( TErrCode.IsFail(ret) ) return ret;
		return 1;
	}
	
	@Override
	public int OnParse(Document doc, _Ptr p) 
	{
		p.p = new TRet_Auth_Recover_Pwd_Apply();
		int ret = super.OnParse(doc, p);
		if ( TErrCode.IsFail(ret) ) return ret;
		return 1;
	}
}
