/*
 * Parses the reverse geocoding reply, from JSON or XML, into a TRet_Mapapi_Geo_Reverse. The result
 * holds the top-level citycode, desc and adcode, plus three lists of nearby POIs, roads and
 * crossings. Each OnParse stores a new result in ret.p, runs the base parse and returns its code
 * on failure, and otherwise returns 1. Unlike the other list parsers here, neither form returns
 * 10011: the JSON path ignores JSON errors, and the XML path hands each list node to
 * XmlHelper.fillObjects.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Mapapi_Geo_Reverse_V20 extends def_Abstract_Base_V20{
	
	public def_Mapapi_Geo_Reverse_V20(){
		mRequestPath ="/ws/mapapi/geo/reverse/";
	}
	
	@Override 
	public int OnParse(JSONObject node,_Ptr ret){
		TRet_Mapapi_Geo_Reverse _ret = new TRet_Mapapi_Geo_Reverse();
		ret.p = _ret;
		int err = super.OnParse(node, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		// All three fields share one try, so a missing citycode skips desc and adcode as well. For
		// example, if only desc is absent, citycode is set and adcode is not.
		try {
			_ret.f_citycode = node.getString("citycode");
			_ret.f_desc = node.getString("desc");
			_ret.f_adcode = node.getString("adcode");
		} catch (JSONException e1) {
		}
		
		JSONArray poiItems = null,roadItems = null,crossItems = null;
		// The three lookups share one try and run in the order poi, road, cross. A failure stops
		// every lookup after it, leaving those arrays null.
		try {
			JSONObject poiList = node.getJSONObject("poi_list");
			poiItems = poiList.getJSONArray("poi");
			
			JSONObject roadList = node.getJSONObject("road_list");
			roadItems = roadList.getJSONArray("road");
			
			JSONObject crossList = node.getJSONObject("cross_list");
			crossItems = crossList.getJSONArray("cross");
		} catch (JSONException e) {
		}
		
		// Here a malformed entry is skipped rather than fatal: i advances in the for header, and
		// the catch drops only that entry.
		for(int i=0;i<poiItems.length();++i){
			try {
				JSONObject item = poiItems.getJSONObject(i);
				TRet_Mapapi_Geo_Reverse.Poi_list c = new TRet_Mapapi_Geo_Reverse.Poi_list();
				// distance, weight and the coordinates are read as doubles. A value that
				// JSONObject cannot convert to a number throws, and that entry is dropped.
				c.f_distance = item.getDouble("distance");
				c.f_tel =item.getString("tel");
				c.f_name = item.getString("name");
				c.f_weight = item.getDouble("weight");
				c.f_typecode = item.getString("typecode");
				c.f_longitude = item.getDouble("longitude");
				c.f_address = item.getString("address");
				c.f_latitude = item.getDouble("latitude");
				c.f_type = item.getString("type");
				c.f_poiid = item.getString("poiid");
				_ret.poi_list.add(c);
			} catch (JSONException e) {
			}
		}
		
		for(int i=0;i<roadItems.length();++i){
			try {
				JSONObject item = roadItems.getJSONObject(i);
				TRet_Mapapi_Geo_Reverse.Road_list c = new TRet_Mapapi_Geo_Reverse.Road_list();
				c.f_distance = item.getDouble("distance");
				c.f_direction =item.getString("direction");
				c.f_name = item.getString("name");
				c.f_level = item.getString("level");
				c.f_width = item.getDouble("width");
				c.f_longitude = item.getDouble("longitude");
				c.f_roadid = item.getString("roadid");
				c.f_latitude = item.getDouble("latitude");
				_ret.road_list.add(c);
			} catch (JSONException e) {
			}
		}
		
		for(int i=0;i<crossItems.length();++i){
			try {
				JSONObject item = crossItems.getJSONObject(i);
				TRet_Mapapi_Geo_Reverse.Cross_list c = new TRet_Mapapi_Geo_Reverse.Cross_list();
				c.f_distance = item.getDouble("distance");
				c.f_direction =item.getString("direction");
				c.f_name = item.getString("name");
				c.f_level = item.getString("level");
				// width is read as a string here, whereas roads read it as a double.
				c.f_width = item.getString("width");
				c.f_longitude = item.getDouble("longitude");
				c.f_crossid = item.getString("crossid");
				c.f_latitude = item.getDouble("latitude");
				_ret.cross_list.add(c);
			} catch (JSONException e) {
			}
		}
		
		return 1;
	}
	
	@Override 
	public int OnParse(Document doc,_Ptr ret){
		TRet_Mapapi_Geo_Reverse _ret = new TRet_Mapapi_Geo_Reverse();
		ret.p = _ret;
		int err = super.OnParse(doc, ret);
		if(TErrCode.IsFail(err)){
			return err;
		}
		
		Element base = doc.getDocumentElement();
		_ret.f_citycode = XmlHelper.getTextContent(base, "citycode");
		_ret.f_desc = XmlHelper.getTextContent(base, "desc");
		_ret.f_adcode = XmlHelper.getTextContent(base, "adcode");
		
		Node pois = XmlHelper.getFirstNode(base,"poi_list");
		Node roads = XmlHelper.getFirstNode(base,"road_list");
		Node crosses = XmlHelper.getFirstNode(base,"cross_list");
		
		// Each list node goes to fillObjects exactly as getFirstNode returned it; unlike the other
		// parsers, no null check comes first. fillObjects maps the node's children onto the given
		// class.
		XmlHelper.fillObjects(pois, _ret.poi_list, TRet_Mapapi_Geo_Reverse.Poi_list.class);
		XmlHelper.fillObjects(roads, _ret.road_list, TRet_Mapapi_Geo_Reverse.Road_list.class);
		XmlHelper.fillObjects(crosses, _ret.cross_list, TRet_Mapapi_Geo_Reverse.Cross_list.class);
		
		return 1;
	}
	
}
