/*
 * Parses the insurance company list reply, from JSON or XML, into a TRet_Insurance_Company_List
 * holding a total and one TCompany per listed company. Each OnParse puts a new result in ret.p,
 * runs the base parse and returns its code on failure. After that, a missing companies container
 * ends the parse with 10011 in both forms, and so does any malformed item in JSON. A missing total
 * is tolerated.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Insurance_Company_List;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Insurance_Company_List_V20 extends def_Abstract_Base_V20{
	public def_Insurance_Company_List_V20(){
		mRequestPath ="/ws/insurance/company-list/";
	}
	
	@Override 
	public int OnParse(JSONObject node,_Ptr ret){
		TRet_Insurance_Company_List _ret = new TRet_Insurance_Company_List();
		ret.p = _ret;
		int err = super.OnParse(node, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		// total is optional: a JSON error here is ignored and parsing goes on.
		try {
			_ret.f_total = node.getInt("total");
		} catch (JSONException e1) {
		}
		
		JSONArray items = null;
		try {
			JSONObject companies = node.getJSONObject("companies");
			 items = companies.getJSONArray("item");
		} catch (JSONException e) {
			e.printStackTrace();
			return 10011;
		}
		
		// i advances only after an item is fully read and added, and a bad field returns 10011 at
		// once, so companies already added stay in the list. For example, with three items and a
		// missing logo in the second, one company is added and 10011 is returned.
		for(int i=0;i<items.length();){
			try {
				JSONObject item = items.getJSONObject(i);
				TRet_Insurance_Company_List.TCompany c = new TRet_Insurance_Company_List.TCompany();
				c.f_id = item.getInt("id");
				c.f_name =item.getString("name");
				c.f_telephone = item.getString("telephone");
				c.f_logo = item.getString("logo");
				c.f_short = item.getString("short");
				_ret.companies.add(c);
				++i;
			} catch (JSONException e) {
				e.printStackTrace();
				return 10011;
			}
		}
		
		return 1;
	}
	
	@Override 
	public int OnParse(Document doc,_Ptr ret){
		TRet_Insurance_Company_List _ret = new TRet_Insurance_Company_List();
		ret.p = _ret;
		int err = super.OnParse(doc, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		Element base = doc.getDocumentElement();
		// The three-argument XmlHelper call, with 0 as its last argument, fills the int total
		// field.
		_ret.f_total = XmlHelper.getTextContent(base, "total",0);
		
		Node companies = XmlHelper.getFirstNode(base,"companies");
		if(companies==null){
			return 10011;
		}
		
		// Mapping the children of companies is left to XmlHelper.fillObjects, given the companies
		// node, the target list and the TCompany class.
		XmlHelper.fillObjects(companies, _ret.companies, TRet_Insurance_Company_List.TCompany.class);
		
		return 1;
	}
}
