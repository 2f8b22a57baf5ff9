/*
 * Parses the logout reply, which has only the common fields, into a TRet_Auth_Logout from JSON or
 * XML, returning the base class's failure code or 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Logout;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Auth_Logout_V20 extends def_Abstract_Base_V20
{
	public def_Auth_Logout_V20()
	{
		mRequestPath = "/ws/auth/user-logout/";
	}

	@Override
	public int OnParse(JSONObject jo, _Ptr p)
	{
		// Sets the result object before the base call fills it.
		p.p = new TRet_Auth_Logout();
		int i = super.OnParse(jo, p);
		if (TErrCode.IsFail(i))
			return i;
		return 1;
	}

	@Override
	public int OnParse(Document doc, _Ptr p)
	{
		p.p = new TRet_Auth_Logout();
		int i = super.OnParse(doc, p);
		if (TErrCode.IsFail(i))
			return i;
		return 1;
	}
}
