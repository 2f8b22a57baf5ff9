/*
 * Parses the reply to the gas upload request, in JSON or XML form, into a TRet_Gas_Upload_Gas
 * whose only field set here is the id found at gases/item/id. Both OnParse overloads first place a
 * fresh result in ret.p, then run the base class parse and stop with its code if TErrCode reports
 * failure; otherwise they return 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Upload_Gas;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class def_Gases_Upload_Gases_V20 extends def_Abstract_Base_V20{
	
	public def_Gases_Upload_Gases_V20(){
		// Request path stored in the base class field mRequestPath.
		mRequestPath ="/ws/gas/upload/gas";
	}
	
	@Override 
	public int OnParse(JSONObject node,_Ptr ret){
		TRet_Gas_Upload_Gas _ret = new TRet_Gas_Upload_Gas();
		ret.p = _ret;
		int err = super.OnParse(node, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		// 忽略错误...
		JSONObject gases = null;
		JSONObject item = null;
		// JSON errors while descending to gases and then item are ignored here.
		try {
			gases = node.getJSONObject("gases");
			item = gases.getJSONObject("item");
		} catch (JSONException e1) {
		}
		
		// A missing id leaves f_id unset by this method, and the method still returns 1.
		try {
			_ret.f_id = item.getString("id");
		} catch (JSONException e) {
		}
		
		return 1;
	}
	
	@Override 
	public int OnParse(Document doc,_Ptr ret){
		TRet_Gas_Upload_Gas _ret = new TRet_Gas_Upload_Gas();
		ret.p = _ret;
		int err = super.OnParse(doc, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		Element base = doc.getDocumentElement();
		_ret.f_id = XmlHelper.getTextContent(base, "gases/item/id");
		
		return 1;
	}
	
}
