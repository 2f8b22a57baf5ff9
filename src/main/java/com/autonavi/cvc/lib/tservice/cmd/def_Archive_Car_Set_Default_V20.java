/*
 * Parses the car-set-default reply into a TRet_Archive_Car_Set_Default. Each overload runs the
 * base parse, stops on failure, and then reads the id nested under "operated".
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Car_Set_Default;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 用户车辆 CarSetDefault 接口实现
 */
class def_Archive_Car_Set_Default_V20 extends def_Abstract_Base_V20
{
    public def_Archive_Car_Set_Default_V20()
	{
		mRequestPath = "/ws/archive/car-set-default";
	}
    
    @Override // def_Abstract_Base_V20
	public int OnParse(JSONObject jsonObj, _Ptr outData)
	{
    	outData.p = new TRet_Archive_Car_Set_Default();
    	TRet_Archive_Car_Set_Default value = (TRet_Archive_Car_Set_Default)outData.p;

    	int ret = super.OnParse(jsonObj, outData);
		if (TErrCode.IsFail(ret))
			return ret;
		
		try
		{
			// A missing "operated" object or a non-integer id only prints a stack trace. f_id
			// keeps its initial value and the method still returns 1.
			value.f_id = jsonObj.getJSONObject("operated").getInt("id");
			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			
		}
		
		return 1;
	}
	
	@Override // def_Abstract_Base_V20
	public int OnParse(Document xmlDoc, _Ptr outData)
	{
		outData.p = new TRet_Archive_Car_Set_Default();
		TRet_Archive_Car_Set_Default value = (TRet_Archive_Car_Set_Default)outData.p;
		
		int ret = super.OnParse(xmlDoc, outData);
		if (TErrCode.IsFail(ret))
			return ret;

		Element root = xmlDoc.getDocumentElement();
		// 数据为空
		if(root == null)
			return 10011;
		
		// The "operated/id" path is given to XmlHelper.getTextContent with 0 as the fallback value
		// for f_id.
		value.f_id = XmlHelper.getTextContent(root, "operated/id", 0);
		
		return 1;
	}
}
