/*
 * Parses the reply to updating a user's car into a TRet_Archive_User_Cars_Update carrying the
 * affected record's id. Each overload returns the base parser's failure code, or 1 after reading
 * operated/id. A missing id is handled differently: JSON leaves f_id at its default, while XML
 * sets it to -1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars_Update;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 说明
 * 修改用户的指定已有车辆信息
 * 
 */
class def_Archive_User_Cars_Modify_V20 extends def_Abstract_Base_V20
{
	public def_Archive_User_Cars_Modify_V20()
	{
		mRequestPath = "/ws/archive/user-cars-update/";
	}
	
	@Override
	public int OnParse(final JSONObject jsonObj, final _Ptr retInfo_Ret)
	{
		TRet_Archive_User_Cars_Update retInfo = new TRet_Archive_User_Cars_Update();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(jsonObj, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		
		JSONObject operated;
		try
		{
			operated = jsonObj.getJSONObject("operated");
			// A missing operated object or a non-integer id is only logged, and the method still
			// returns 1.
			retInfo.f_id = operated.getInt("id");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return 1;
	}
	
	@Override
	public int OnParse(final Document doc, final _Ptr retInfo_Ret)
	{
		TRet_Archive_User_Cars_Update retInfo = new TRet_Archive_User_Cars_Update();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(doc, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		Element root = doc.getDocumentElement();
		
		// -1 is stored when operated/id is absent.
		retInfo.f_id = XmlHelper.getTextContent(root, "operated/id", -1);
		
		return 1;
	}
}
