/*
 * Parses the location-sharing reply into a TRet_Archive_User_Location_Sharing that holds a share
 * url and a description, from JSON or XML. Each parser puts the result in p.p, lets the base class
 * fill the common fields, and returns early on a base failure, otherwise 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Location_Sharing;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class def_Archive_User_Location_Sharing_V20 extends def_Abstract_Base_V20
{
	public def_Archive_User_Location_Sharing_V20()
	{
		mRequestPath = "/ws/archive/user-location-sharing/";
	}

	@Override
	public int OnParse(JSONObject jo, _Ptr p)
	{
		p.p = new TRet_Archive_User_Location_Sharing();
		int i = super.OnParse(jo, p);
		if (TErrCode.IsFail(i)) return i;

		TRet_Archive_User_Location_Sharing ret = (TRet_Archive_User_Location_Sharing)p.p;

		try 
		{
			// If sharing, url or description is missing, the error is logged and the method still
			// returns 1. The url is read first, so a missing description still keeps the url.
			JSONObject ja = jo.getJSONObject("sharing");
			ret.f_url = ja.getString("url");
			ret.f_description = ja.getString("description");
		} 
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
		return 1;
	}

	@Override
	public int OnParse(Document doc, _Ptr p)
	{
		p.p = new TRet_Archive_User_Location_Sharing();
		int i = super.OnParse(doc, p);
		if (TErrCode.IsFail(i)) return i;

		TRet_Archive_User_Location_Sharing ret = (TRet_Archive_User_Location_Sharing)p.p;
		Element ele = doc.getDocumentElement();

		// The XML path reads the same values through nested element paths under the document root.
		ret.f_url = XmlHelper.getTextContent(ele, "sharing/url");
		ret.f_description = XmlHelper.getTextContent(ele, "sharing/description");
		return 1;
	}
}
