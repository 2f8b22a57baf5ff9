/*
 * Parses the reply of the car-picture-delete call into a TRet_Archive_Car_Picture_Delete. It adds
 * nothing beyond the base class parse, for both JSON and XML.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Car_Picture_Delete;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * 用户车辆 CarPictureDelete 接口实现
 */
class def_Archive_Car_Picture_Delete_V20 extends def_Abstract_Base_V20
{
    public def_Archive_Car_Picture_Delete_V20()
	{
		mRequestPath = "/ws/archive/car-picture-delete/";
	}
    
    @Override // def_Abstract_Base_V20
	public int OnParse(JSONObject jsonObj, _Ptr outData)
	{
    	// Set before the base parse so the caller gets the typed result even when a failure code
    	// is returned.
    	outData.p = new TRet_Archive_Car_Picture_Delete();

    	int ret = super.OnParse(jsonObj, outData);
		if (TErrCode.IsFail(ret))
			return ret;
		
		// Returns 1 when the base parse passes, since this reply has no fields of its own to read.
		return 1;
	}
	
	@Override // def_Abstract_Base_V20
	public int OnParse(Document xmlDoc, _Ptr outData)
	{
		outData.p = new TRet_Archive_Car_Picture_Delete();
		
		int ret = super.OnParse(xmlDoc, outData);
		if (TErrCode.IsFail(ret))
			return ret;
		
		return 1;
	}
}
