/*
 * Parses the server's reply to adding a favorite, from either JSON or XML, into a
 * TRet_Archive_Favorites_Add. Each overload first runs the base parser and passes its failure code
 * back unchanged; otherwise it reads the new record's id.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Add;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 说明
 * 收藏单个热点信息到用户收藏夹
 * 
 */
class def_Archive_Favorites_Add_V20 extends def_Abstract_Base_V20
{
	public def_Archive_Favorites_Add_V20()
	{
		mRequestPath = "/ws/archive/favorites/add/";
	}
	
	@Override
	public int OnParse(final JSONObject jsonObj, final _Ptr retInfo_Ret)
	{
		TRet_Archive_Favorites_Add retInfo = new TRet_Archive_Favorites_Add();
		// The result is stored in retInfo_Ret before the base parser runs, so the caller holds the
		// same object even when the base parser returns a failure code.
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(jsonObj, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		try
		{
			// A missing or non-string record_id is only logged, and the method still returns 1
			// with f_record_id left at its default.
			retInfo.f_record_id = jsonObj.getString("record_id");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return 1;
	}
	
	@Override
	public int OnParse(final Document doc, final _Ptr retInfo_Ret)
	{
		TRet_Archive_Favorites_Add retInfo = new TRet_Archive_Favorites_Add();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(doc, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		
		Element firstElement = doc.getDocumentElement();
		if (firstElement == null)
		{
			// 10011 is returned instead of 1 when the document has no root element, so record_id
			// is never read.
			return 10011;
		}
		
		retInfo.f_record_id = XmlHelper.getTextContent(firstElement, "record_id");
		
		return 1;
	}
}
