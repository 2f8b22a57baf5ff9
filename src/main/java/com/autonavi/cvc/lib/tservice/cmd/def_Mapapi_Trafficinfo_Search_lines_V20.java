/*
 * Parses the reply to the mapapi.trafficinfo.search_lines request into a TRet_Mapapi_Trafficinfo
 * with one Trafficinfo per trafficinfo element and, inside each, one Trafficinfoitems per road
 * item. Each OnParse overload stores a fresh result in the _Ptr, calls the inherited parse, and
 * goes on to traffic_list only if TErrCode.IsFail rejects the returned code. JSON replies are
 * converted element by element through getTrafficinfo, whereas XML replies are walked node by node
 * in OnParse. lcodes text becomes a list of strings and coors text becomes Location pairs.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.JsonHelper;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Trafficinfo;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
* @api-name : mapapi.trafficinfo.search_lines
* @file-name : def_Mapapi_Trafficinfo_Search_lines_V20.java
* @comment : 查询线路的路况信息
*/

class def_Mapapi_Trafficinfo_Search_lines_V20 extends def_Abstract_Base_V20 {
	public def_Mapapi_Trafficinfo_Search_lines_V20() {
		// The request path is the only thing separating this class from the circle and rect
		// variants, whose parsing is the same line for line.
		mRequestPath = "/ws/mapapi/trafficinfo/search_lines/";
	}

	@Override
	public int OnParse(JSONObject jsonObject, _Ptr abstractRetObject) {
		TRet_Mapapi_Trafficinfo retObj = new TRet_Mapapi_Trafficinfo();
		// Storing the result before calling the inherited parse means that call sees the object
		// filled below, and the caller holds it even if the inherited code reports failure.
		abstractRetObject.p = retObj;
		int retval = super.OnParse(jsonObject, abstractRetObject);
		if (!TErrCode.IsFail(retval)) {
			JSONObject child = null;
			JSONArray childArray = null;
			// When trafficinfo holds an array, getJSONObject throws JSONException and the catch
			// retries with getJSONArray; getTrafficinfo catches its own JSONException, so a bad
			// field inside a single element does not trigger the retry.
			try {
				// "trafficinfo" is either a single object or an array of objects
				child = jsonObject.getJSONObject("traffic_list").getJSONObject("trafficinfo");
				TRet_Mapapi_Trafficinfo.Trafficinfo trafficinfo;
				trafficinfo = getTrafficinfo(child);
				retObj.trafficinfo.add(trafficinfo);
			} catch (JSONException e) {
				try {
					// A missing traffic_list makes this read throw too, and the exception is just
					// printed, leaving any entries already added.
					childArray = jsonObject.getJSONObject("traffic_list").getJSONArray("trafficinfo");
					for (int i = 0; i < childArray.length(); i++) {
						TRet_Mapapi_Trafficinfo.Trafficinfo trafficinfo;
						child = childArray.getJSONObject(i);
						trafficinfo = getTrafficinfo(child);
						retObj.trafficinfo.add(trafficinfo);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			// A non-failing inherited parse always ends in 1 here, even when traffic_list could
			// not be read; a failing code passes through untouched.
			retval = 1;
		}
		return retval;
	}

	@Override
	public int OnParse(Document xmlDoc, _Ptr abstractRetObject) {
		TRet_Mapapi_Trafficinfo retObj = new TRet_Mapapi_Trafficinfo();
		abstractRetObject.p = retObj;
		int retval = super.OnParse(xmlDoc, abstractRetObject);
		if (!TErrCode.IsFail(retval)) {
			Element root = xmlDoc.getDocumentElement();
			Node traffic_list = XmlHelper.getFirstNode(root,"traffic_list");
			Node trafficinfo = XmlHelper.getFirstNode(traffic_list,"trafficinfo");
			// The outer loop moves to the next sibling node with getNextSibling and stops at null;
			// siblings are not checked by name.
			while (trafficinfo != null) {
				TRet_Mapapi_Trafficinfo.Trafficinfo trafficinfo_t = new TRet_Mapapi_Trafficinfo.Trafficinfo();
				Node evaluation = XmlHelper.getFirstNode(trafficinfo,"evaluation");
				XmlHelper.fillObject(evaluation,trafficinfo_t.f_evaluation);
				Node overall = XmlHelper.getFirstNode(evaluation,"overall");
				// The JSON path reads this same value from the @state key.
				trafficinfo_t.f_evaluation.f_overallstate = XmlHelper.getAttribute(overall,"state");
				trafficinfo_t.f_description = XmlHelper.getTextContent(trafficinfo, "description");
				Node items = XmlHelper.getFirstNode(trafficinfo,"items");
				Node item = XmlHelper.getFirstNode(items,"item");
				while (item != null) {
					TRet_Mapapi_Trafficinfo.Trafficinfoitems items_t = new TRet_Mapapi_Trafficinfo.Trafficinfoitems();
					items_t.f_road = XmlHelper.getAttribute(item,"road");
					items_t.f_status = XmlHelper.getAttribute(item,"status");
					items_t.f_direction = XmlHelper.getAttribute(item,"direction");
					items_t.f_heading = XmlHelper.getAttribute(item,"heading");
					items_t.f_speed = XmlHelper.getAttribute(item,"speed");
					String codes = XmlHelper.getTextContent(item, "lcodes");
					// "101,102" splits into two entries; an empty lcodes text gives a single empty
					// entry, since splitting an empty string yields one element.
					String[] codeList = codes.split(",");
					for (String s : codeList){
						items_t.f_lcodes.add(s);
					}
					// coordinates come as longitude,latitude pairs
					codes = XmlHelper.getTextContent(item, "coors");
					codeList = codes.split(",");
					// Values are consumed in pairs, even index as longitude and odd index as
					// latitude, e.g. "116.3,39.9,116.4,39.8" gives two Locations.
					for (int i = 0;i < codeList.length ;i += 2){
						TRet_Mapapi_Trafficinfo.Location location = new TRet_Mapapi_Trafficinfo.Location();
						location.f_longitude = codeList[i];
						location.f_latitude = codeList[i+1];
						items_t.f_location.add(location);
					}
					trafficinfo_t.f_trafficinfo.add(items_t);
					item = item.getNextSibling();	
				}
				retObj.trafficinfo.add(trafficinfo_t);
				trafficinfo = trafficinfo.getNextSibling();
			}

			retval = 1;
		}
		return retval;
	}
	/**
	 * Converts one JSON trafficinfo object into a Trafficinfo, using @-prefixed keys for attribute
	 * values and #text for the overall element's text. Any JSONException stops the reading at that
	 * point, is printed and is not rethrown, so the returned object holds the fields read before
	 * the failure.
	 */
	public TRet_Mapapi_Trafficinfo.Trafficinfo getTrafficinfo(JSONObject trafficinfo) {
		TRet_Mapapi_Trafficinfo.Trafficinfo trafficinfo_obj = new TRet_Mapapi_Trafficinfo.Trafficinfo();
		JSONArray childArray  = null;
		JSONObject item = null;
		try {
			trafficinfo_obj.f_description = trafficinfo.getString("description");
			// The two explicit assignments after fillObject overwrite f_overall and f_overallstate
			// with the values from the nested overall object.
			JsonHelper.fillObject(trafficinfo.getJSONObject("evaluation"),trafficinfo_obj.f_evaluation);
			trafficinfo_obj.f_evaluation.f_overall = trafficinfo.getJSONObject("evaluation").getJSONObject("overall").getString("#text");
			trafficinfo_obj.f_evaluation.f_overallstate= trafficinfo.getJSONObject("evaluation").getJSONObject("overall").getString("@state");
			// item is taken only as an array; if it is not one, getJSONArray throws and the
			// Trafficinfo comes back without road items but with description and evaluation set.
			childArray = trafficinfo.getJSONObject("items").getJSONArray("item");
			for (int i = 0; i < childArray.length(); i++) {
				item = childArray.getJSONObject(i);
				TRet_Mapapi_Trafficinfo.Trafficinfoitems trafficinfo_child = new TRet_Mapapi_Trafficinfo.Trafficinfoitems();
				trafficinfo_child.f_direction = item.getString("@direction");
				trafficinfo_child.f_road = item.getString("@road");
				trafficinfo_child.f_status= item.getString("@status");
				trafficinfo_child.f_heading = item.getString("@heading");
				trafficinfo_child.f_speed = item.getString("@speed");
				String codes = item.getString("lcodes");
				String[] codeList = codes.split(",");
				for (String s : codeList){
					trafficinfo_child.f_lcodes.add(s);
				}
				// coordinates come as longitude,latitude pairs
				codes = item.getString("coors");
				codeList = codes.split(",");
				// Each step reads j and j+1 as one longitude/latitude pair, keeping the order of
				// the text.
				for (int j = 0;j < codeList.length ;j += 2){
					TRet_Mapapi_Trafficinfo.Location location = new TRet_Mapapi_Trafficinfo.Location();
					location.f_longitude = codeList[j];
					location.f_latitude = codeList[j+1];
					trafficinfo_child.f_location.add(location);
				}
				trafficinfo_obj.f_trafficinfo.add(trafficinfo_child);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return trafficinfo_obj;
	}
}
