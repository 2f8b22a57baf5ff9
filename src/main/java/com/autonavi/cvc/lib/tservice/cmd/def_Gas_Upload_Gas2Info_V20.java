/*
 * Parses the reply of the gas-info upload at /ws/gas/upload/gas-info, taking only the id under
 * gases/item into a TRet_Gas_Upload_Gas2Info, from JSON or an XML DOM. After a successful base
 * parse both paths return 1, even when no id is present.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Upload_Gas2Info;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class def_Gas_Upload_Gas2Info_V20 extends def_Abstract_Base_V20
{
	public def_Gas_Upload_Gas2Info_V20( )
	{
		this.mRequestPath = "/ws/gas/upload/gas-info";
	}

	@Override
	public int OnParse( JSONObject jsonResult, _Ptr retObj )
	{
		TRet_Gas_Upload_Gas2Info info = new TRet_Gas_Upload_Gas2Info( );
		retObj.p = info;
		
		int result = super.OnParse( jsonResult, retObj );
		if(TErrCode.IsFail(result)) return result;

		// j_item stays null when gases/item is absent. The null check below then leaves f_id unset
		// instead of failing.
		JSONObject j_item = null;
		try
		{
			j_item = jsonResult.getJSONObject("gases").getJSONObject("item");
		}
		catch(JSONException e)
		{
		}
		try
		{
			if (j_item != null)
				info.f_id = j_item.getString("id");
		}
		catch(JSONException e)
		{
		}

		return 1;
	}

	@Override
	public int OnParse( Document xmlDoc, _Ptr retObj )
	{
		TRet_Gas_Upload_Gas2Info info = new TRet_Gas_Upload_Gas2Info( );
		retObj.p = info;
		
		int result = super.OnParse( xmlDoc, retObj );
		if( TErrCode.IsFail(result) ) return result;
		Element e = xmlDoc.getDocumentElement( );
		
		info.f_id = XmlHelper.getTextContent(e, "gases/item/id");
		
		return 1;
	}
}
