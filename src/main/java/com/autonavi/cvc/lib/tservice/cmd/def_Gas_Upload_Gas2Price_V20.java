/*
 * Handles the reply of the price upload at /ws/gas/upload/gas-price, which adds nothing beyond the
 * base parse. Each OnParse stores a new TRet_Gas_Upload_Gas2Price in retObj first, then returns
 * the base code on failure or 1 on success.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Upload_Gas2Price;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Gas_Upload_Gas2Price_V20 extends def_Abstract_Base_V20
{
	public def_Gas_Upload_Gas2Price_V20( )
	{
		this.mRequestPath = "/ws/gas/upload/gas-price";
	}

	@Override
	public int OnParse( JSONObject jsonResult, _Ptr retObj )
	{
		retObj.p =  new TRet_Gas_Upload_Gas2Price( );
		int result = super.OnParse( jsonResult, retObj );
		if( TErrCode.IsFail(result) ) return result;
		
		return 1;
	}

	@Override
	public int OnParse( Document xmlDoc, _Ptr retObj )
	{
		retObj.p = new TRet_Gas_Upload_Gas2Price( );
		int result = super.OnParse( xmlDoc, retObj );
		if( TErrCode.IsFail(result) ) return result;
		
		return 1;
	}
}
