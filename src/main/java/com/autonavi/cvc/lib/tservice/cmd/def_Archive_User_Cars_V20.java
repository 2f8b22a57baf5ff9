/*
 * Parses the reply listing a user's cars, from JSON or XML, into a TRet_Archive_User_Cars with a
 * total and a list of TCarInfo. Each overload returns the base parser's failure code first. The
 * JSON path accepts cars.car as either one object or an array.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.JsonHelper;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 说明
 * 获取用户的已有车辆信息
 * 
 *
 */
class def_Archive_User_Cars_V20 extends def_Abstract_Base_V20
{
	public def_Archive_User_Cars_V20()
	{
		mRequestPath = "/ws/archive/user-cars/";
	}
	
	@Override
	public int OnParse(final JSONObject jsonObj, final _Ptr retInfo_Ret)
	{
		TRet_Archive_User_Cars retInfo = new TRet_Archive_User_Cars();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(jsonObj, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		
		JSONArray jsonArr = null;
		JSONObject jsonObject1 = null;
		TRet_Archive_User_Cars.TCarInfo carInfo;
		
		try
		{
			// A missing total is ignored silently, leaving f_total at its default.
			retInfo.f_total = jsonObj.getInt("total");
		} catch (JSONException e)
		{
		}
		
		try
		{
			// The first attempt treats car as a single object. When car is an array, this
			// getJSONObject throws and jsonObject1 becomes null, which selects the array branch
			// below.
			jsonObject1 = jsonObj.getJSONObject("cars").getJSONObject("car");
		} catch (JSONException e)
		{
			jsonObject1 = null;
			e.printStackTrace();
		}
		if(jsonObject1 != null)
		{
			carInfo = new TRet_Archive_User_Cars.TCarInfo();
			// JsonHelper.fillObject maps the object's keys onto one TCarInfo, so a single car
			// gives a one-element list.
			JsonHelper.fillObject(jsonObject1, carInfo);			
			retInfo.usercar.add(carInfo);
		}
		else
		{
			try
			{
				jsonArr = jsonObj.getJSONObject("cars").getJSONArray("car");
			} catch (JSONException e)
			{
				e.printStackTrace();
			} 
			
			// The array branch hands every array element to JsonHelper.fillObjects, which appends
			// one TCarInfo per element to usercar.
			JsonHelper.fillObjects(jsonArr, retInfo.usercar, TRet_Archive_User_Cars.TCarInfo.class);
		}
		
		return 1;
	}
	
	@Override
	public int OnParse(final Document doc, final _Ptr retInfo_Ret)
	{
		TRet_Archive_User_Cars retInfo = new TRet_Archive_User_Cars();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(doc, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		
		Element rootElement = doc.getDocumentElement();
		
		retInfo.f_total = XmlHelper.getTextContent(rootElement, "total", 0);
		
		Node carsNode = XmlHelper.getFirstNode(rootElement, "cars");
		if (carsNode == null)
		{
			// 10011 is returned when cars is absent. f_total has already been stored by then, so
			// the result can carry a total with an empty list.
			return 10011;
		}
		
		// XmlHelper.fillObjects fills usercar with TCarInfo objects built from the cars node's
		// content.
		XmlHelper.fillObjects(carsNode, retInfo.usercar, TRet_Archive_User_Cars.TCarInfo.class);
		
		return 1;
	}
}
