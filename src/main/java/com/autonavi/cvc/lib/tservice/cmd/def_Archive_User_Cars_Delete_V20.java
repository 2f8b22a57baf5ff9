/*
 * Parses the reply to deleting a user's car. Both overloads publish an empty
 * TRet_Archive_User_Cars_Delete through retInfo_Ret, run the base parser, and return its failure
 * code, or 1 on success. No fields specific to this request are read.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars_Delete;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * 说明
 * 删除用户的指定已有车辆信息
 * 
 *
 */
class def_Archive_User_Cars_Delete_V20 extends def_Abstract_Base_V20
{

	public def_Archive_User_Cars_Delete_V20()
	{
		mRequestPath = "/ws/archive/user-cars-delete/";
	}
	
	@Override
	public int OnParse(final JSONObject jsonObj, final _Ptr retInfo_Ret)
	{
		TRet_Archive_User_Cars_Delete retInfo = new TRet_Archive_User_Cars_Delete();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(jsonObj, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		
		return 1;
	}
	
	@Override
	public int OnParse(final Document doc, final _Ptr retInfo_Ret)
	{
		TRet_Archive_User_Cars_Delete retInfo = new TRet_Archive_User_Cars_Delete();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(doc, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		
		return 1;
	}
}
