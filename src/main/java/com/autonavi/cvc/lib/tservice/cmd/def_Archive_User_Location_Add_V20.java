/*
 * Parses the user-location add reply, which has only the common fields, from JSON or XML into a
 * TRet_Archive_User_Location_Add. Each parser sets p.p, defers to the base class, and returns the
 * base class's failure code or else 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Location_Add;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Archive_User_Location_Add_V20 extends def_Abstract_Base_V20
{
	public def_Archive_User_Location_Add_V20()
	{
		mRequestPath = "/ws/archive/user-location/add/";
	}
	
	@Override
	public int OnParse(JSONObject jo, _Ptr p) 
	{
		// p.p is set before the base call so the common fields land in this result type.
		p.p = new TRet_Archive_User_Location_Add();
		int i = super.OnParse(jo, p);
		if(TErrCode.IsFail(i)) return i;
		return 1;
	}
	
	@Override
	public int OnParse(Document doc, _Ptr p) 
	{
		p.p = new TRet_Archive_User_Location_Add();
		int i = super.OnParse(doc, p);
		if(TErrCode.IsFail(i)) return i;
		return 1;
	}
}
