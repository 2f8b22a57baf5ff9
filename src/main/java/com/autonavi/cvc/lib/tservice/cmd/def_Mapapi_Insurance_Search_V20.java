/*
 * Parses the insurance POI search reply, from JSON or XML, into a TRet_Mapapi_Insurance_Search
 * with a total and a poi_list of Poi_list entries. Each OnParse stores a new result in ret.p, runs
 * the base parse and returns its code on failure. In JSON every field of an entry is read with
 * getString, distance and coordinates included, and a missing field makes the method return 10011.
 * In XML only a missing poi_list does, since the entries themselves are filled by
 * XmlHelper.fillObjects.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Insurance_Search;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Mapapi_Insurance_Search_V20 extends def_Abstract_Base_V20{
	
	public def_Mapapi_Insurance_Search_V20(){
		mRequestPath ="/ws/mapapi/insurance/search/";
	}
	
	@Override 
	public int OnParse(JSONObject node,_Ptr ret){
		TRet_Mapapi_Insurance_Search _ret = new TRet_Mapapi_Insurance_Search();
		ret.p = _ret;
		int err = super.OnParse(node, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		try {
			_ret.f_total = node.getInt("total");
		} catch (JSONException e1) {
		}
		
		JSONArray items = null;
		try {
			// The poi array sits under poi_list; if either is missing, 10011 is returned before
			// any entry is read.
			JSONObject companies = node.getJSONObject("poi_list");
			 items = companies.getJSONArray("poi");
		} catch (JSONException e) {
			e.printStackTrace();
			return 10011;
		}
		
		// i moves on only after a successful add, so a failing entry returns 10011 and earlier
		// entries stay in poi_list. For example, if the third of five entries lacks tel, two
		// entries remain.
		for(int i=0;i<items.length();){
			try {
				JSONObject item = items.getJSONObject(i);
				TRet_Mapapi_Insurance_Search.Poi_list pl = new TRet_Mapapi_Insurance_Search.Poi_list();
				pl.f_name = item.getString("name");
				// Numeric-looking fields such as distance, weight and the entrance and exit
				// coordinates are kept as strings.
				pl.f_distance =item.getString("distance");
				pl.f_citycode = item.getString("citycode");
				pl.f_tel = item.getString("tel");
				pl.f_weight = item.getString("weight");
				pl.f_typecode = item.getString("typecode");
				pl.f_latitude_entrance = item.getString("latitude_entrance");
				pl.f_longitude_exit = item.getString("longitude_exit");
				pl.f_cityname = item.getString("cityname");
				pl.f_latitude_exit = item.getString("latitude_exit");
				pl.f_longitude = item.getString("longitude");
				pl.f_keywords = item.getString("keywords");
				pl.f_address = item.getString("address");
				pl.f_latitude = item.getString("latitude");
				pl.f_type = item.getString("type");
				pl.f_id = item.getString("id");
				pl.f_longitude_entrance = item.getString("longitude_entrance");
				_ret.poi_list.add(pl);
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
		TRet_Mapapi_Insurance_Search _ret = new TRet_Mapapi_Insurance_Search();
		ret.p = _ret;
		int err = super.OnParse(doc, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		Element base = doc.getDocumentElement();
		// total uses the same three-argument XmlHelper call with 0 as the other list parsers.
		_ret.f_total = XmlHelper.getTextContent(base, "total",0);
		Node pois = XmlHelper.getFirstNode(base,"poi_list");
		if(pois==null){
			return 10011;
		}
		
		XmlHelper.fillObjects(pois, _ret.poi_list, TRet_Mapapi_Insurance_Search.Poi_list.class);
		
		return 1;
	}
	
}
