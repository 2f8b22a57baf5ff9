/*
 * Parses the reply of the car-picture-update call into a TRet_Archive_Car_Picture_Update. Only the
 * base class parse runs, in both the JSON and XML overloads.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Car_Picture_Update;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * 用户车辆 CarPictureUpdate 接口实现
 */
class def_Archive_Car_Picture_Update_V20 extends def_Abstract_Base_V20
{
    public def_Archive_Car_Picture_Update_V20()
	{
		mRequestPath = "/ws/archive/car-picture-update/";
	}
    
    @Override // def_Abstract_Base_V20
	public int OnParse(JSONObject jsonObj, _Ptr outData)
	{
    	// Installed before the base parse, so outData always holds this type, even on early
    	// failure.
    	outData.p = new TRet_Archive_Car_Picture_Update();

    	int ret = super.OnParse(jsonObj, outData);
		if (TErrCode.IsFail(ret))
			return ret;
		
		// No reply fields are read here, so success is 1 as soon as the base parse passes.
		return 1;
	}
	
	@Override // def_Abstract_Base_V20
	public int OnParse(Document xmlDoc, _Ptr outData)
	{
		outData.p = new TRet_Archive_Car_Picture_Update();
		
		int ret = super.OnParse(xmlDoc, outData);
		if (TErrCode.IsFail(ret))
			return ret;
		
		return 1;
	}
}
