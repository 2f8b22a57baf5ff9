/*
 * Parses the POI category reply, from JSON or XML, into a TRet_Mapapi_Poi_Category with a total
 * and a poi_category list of id and name pairs. Each OnParse stores a new result in ret.p, runs
 * the base parse and returns its code on failure. A missing categories container returns 10011 in
 * both forms. In JSON an entry lacking id or name also returns 10011, and the entries read so far
 * stay in the list.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Poi_Category;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Mapapi_Poi_Category_V20 extends def_Abstract_Base_V20{
	
	public def_Mapapi_Poi_Category_V20(){
		mRequestPath ="/ws/mapapi/poi/category/";
	}
	
	@Override 
	public int OnParse(JSONObject node,_Ptr ret){
		TRet_Mapapi_Poi_Category _ret = new TRet_Mapapi_Poi_Category();
		ret.p = _ret;
		int err = super.OnParse(node, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		try {
			// total is optional, and any JSON error reading it is ignored.
			_ret.f_total = node.getInt("total");
		} catch (JSONException e1) {
		}
		
		JSONArray items = null;
		try {
			JSONObject companies = node.getJSONObject("categories");
			 items = companies.getJSONArray("item");
		} catch (JSONException e) {
			e.printStackTrace();
			return 10011;
		}
		
		// i advances inside the try, so the loop ends either after the last entry or at the first
		// entry that throws, which returns 10011.
		for(int i=0;i<items.length();){
			try {
				JSONObject item = items.getJSONObject(i);
				TRet_Mapapi_Poi_Category.Poi_Category pc = new TRet_Mapapi_Poi_Category.Poi_Category();
				pc.f_id = item.getString("id");
				pc.f_name =item.getString("name");
				_ret.poi_category.add(pc);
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
		TRet_Mapapi_Poi_Category _ret = new TRet_Mapapi_Poi_Category();
		ret.p = _ret;
		int err = super.OnParse(doc, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		Element base = doc.getDocumentElement();
		_ret.f_total = XmlHelper.getTextContent(base, "total",0);
		
		Node categories = XmlHelper.getFirstNode(base,"categories");
		if(categories==null){
			return 10011;
		}
		
		// Each child of categories, reached through XmlHelper.getNextSibling until it returns
		// null, becomes one Poi_Category with id and name read by relative path.
		for(Node current=categories.getFirstChild();current!=null;current=XmlHelper.getNextSibling(current)){
			TRet_Mapapi_Poi_Category.Poi_Category c = new TRet_Mapapi_Poi_Category.Poi_Category();
			c.f_id = XmlHelper.getTextContent(current, "id");
			c.f_name = XmlHelper.getTextContent(current, "name");
			_ret.poi_category.add(c);
		}
		
		return 1;
	}
	
}
