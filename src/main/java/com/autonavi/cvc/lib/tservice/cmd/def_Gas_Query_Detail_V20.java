/*
 * Parses the reply of the gas-station detail request at /ws/gas/query/detail/ into a
 * TRet_Gas_Query_Detail, with one OnParse for JSON and one for an XML DOM. Each puts a fresh
 * result object into retObj, lets the base class parse, and stops with the base code if that
 * fails. It then reads the single station under gases/item. A missing gases/item returns 10011.
 * Otherwise each section (info, latlons, prices, images, state, star, comments) is read on its
 * own, so a missing section only leaves its own fields unset and the method still returns 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.JsonHelper;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TShare_GasLatLon;
import com.autonavi.cvc.lib.tservice.type.TShare_GasPrice;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Gas_Query_Detail_V20 extends def_Abstract_Base_V20
{
	public def_Gas_Query_Detail_V20( )
	{
		this.mRequestPath = "/ws/gas/query/detail/";
	}

	@Override
	public int OnParse( JSONObject jsonResult, _Ptr retObj )
	{
		TRet_Gas_Query_Detail detail = new TRet_Gas_Query_Detail( );
		// The result object goes into retObj before the base parse, so the caller holds it even
		// when the base reports failure and this method returns early.
		retObj.p = detail;
		
		int result = super.OnParse( jsonResult, retObj );
		if(TErrCode.IsFail(result)) return result;
		
		// res/gases/item
        JSONObject j_item;
        // Both gases and item must be present. Without either, the JSON path gives up with 10011,
        // just as the XML path does when its item node is null.
        try {j_item = jsonResult.getJSONObject("gases").getJSONObject("item");}
        catch (JSONException e) {e.printStackTrace(); return 10011;}
       
        // item/id
        try {detail.f_id = j_item.getString("id");}
        catch (JSONException e1) {e1.printStackTrace();}
        
        // item/info
        try
        {
        	// All info fields share one try block and are read in this order. If one key such as
        	// tag is absent, it and every field after it keep their defaults, while the fields
        	// before it stay set.
        	JSONObject item = j_item.getJSONObject("info");
        	
        	detail.f_poiid = item.getString("poiid");
        	detail.f_adcode = item.getString("adcode");
        	detail.f_name = item.getString("name");
        	detail.f_address = item.getString("address");
        	detail.f_type = item.getString("type");
        	detail.f_landmark = item.getString("landmark");
        	detail.f_tag = item.getString("tag");
        	detail.f_latitude = item.getString("latitude");
        	detail.f_longitude = item.getString("longitude");
        	detail.f_data_source = item.getString("data_source");
        	detail.f_verified = item.getString("verified");
        	detail.f_reliablility = item.getString("reliablility");
        	detail.f_price93 = item.getString("price93");
	       	detail.f_price97 = item.getString("price97");
	       	detail.f_telephone = item.getString("telephone");
        }
        catch (Exception e1)
		{
		}
        
        // item/latlons
        try
        {
        	JSONArray item = j_item.getJSONObject("latlons").
        		getJSONArray("item");
        	// An entry is added only after all three of its values parse. An entry that fails ends
        	// the loop, but the points already added stay in detail.latlons.
        	for(int index = 0; index < item.length(); index++)
        	{
	        	JSONObject sub = item.getJSONObject(index);
	        	TShare_GasLatLon gas = new TShare_GasLatLon( );
	        	
	        	gas.f_latitude = sub.getDouble("latitude");
	        	gas.f_longitude = sub.getDouble("longitude");
	        	gas.f_type = sub.getInt("type");
	        	
	        	detail.latlons.add(gas);
        	}
        }
        catch (Exception e1)
		{
		}
        
        // item/prices
        try
        {
        	// JsonHelper.fillObjects is handed the prices item array, detail.f_price and
        	// TShare_GasPrice as the element class. Any failure here is ignored and the sections
        	// after it still load.
        	JsonHelper.fillObjects(j_item.getJSONObject("prices").getJSONArray("item"), detail.f_price, TShare_GasPrice.class);
        }
        catch (Exception e1)
		{
		}
        
		// item/images
		try
		{
			JSONObject item = j_item.getJSONObject("images").
				getJSONObject("item");
			detail.f_image.f_size = item.getInt("size");
			detail.f_image.f_type = item.getInt("type");
			detail.f_image.f_last_update = item.getString("last_update");
			detail.f_image.f_url = item.getString("url");
			detail.f_image.f_thumbbytes = item.getInt("thumbbytes");
			detail.f_image.f_thumb = item.getString("thumb");
		}
		catch (Exception e)
		{
		}
		
		// item/state
		try
		{
			JSONObject item = j_item.getJSONObject("state");
			detail.f_state.f_state = item.getInt("state");
			detail.f_state.f_total = item.getInt("total");
			detail.f_state.f_free = item.getInt("free");
		}
		catch (Exception e)
		{
		}
		
		// item/star
        try
		{
        	JSONObject item = j_item.getJSONObject("star");
	        detail.f_yes = item.getString("yes");
	        detail.f_no = item.getString("no");
		}
        catch (Exception e)
		{
		}
        
        // item/comments
        try
        {
        	// Only the total count is taken from the comments object.
        	detail.f_commentsTotal = j_item.getJSONObject("comments").getInt("total");
        }
        catch (Exception e)
		{
		}
        
		// Success is reported as 1 no matter which optional sections were missing.
		return 1;
	}

	@Override
	public int OnParse( Document xmlDoc, _Ptr retObj )
	{
		TRet_Gas_Query_Detail detail = new TRet_Gas_Query_Detail( );
		retObj.p = detail;
		
		int result = super.OnParse( xmlDoc, retObj );
		if(TErrCode.IsFail(result)) return result;

		Element e = xmlDoc.getDocumentElement( );
		
		// The latlons and prices nodes are looked up from the document root, next to the item
		// node. Only nd is checked for null.
		Node nd = XmlHelper.getFirstNode(e, "gases/item");
		Node nd_latlon = XmlHelper.getFirstNode(e, "gases/item/latlons");
		Node nd_price = XmlHelper.getFirstNode(e, "gases/item/prices");
		if(nd == null) return 10011;
		
		// XmlHelper.getTextContent reads the text at a path below nd. String fields use the
		// two-argument form, and the int fields (image, state, comments) use the form given a 0
		// argument.
		detail.f_id = XmlHelper.getTextContent(nd, "id");
		
		detail.f_poiid = XmlHelper.getTextContent(nd, "info/poiid");
		detail.f_adcode = XmlHelper.getTextContent(nd, "info/adcode");
		detail.f_name = XmlHelper.getTextContent(nd, "info/name");
		detail.f_address = XmlHelper.getTextContent(nd, "info/address");
		detail.f_type = XmlHelper.getTextContent(nd, "info/type");
		detail.f_landmark = XmlHelper.getTextContent(nd, "info/landmark");
		detail.f_tag = XmlHelper.getTextContent(nd, "info/tag");
			
		detail.f_latitude = XmlHelper.getTextContent(nd, "info/latitude");
		detail.f_longitude = XmlHelper.getTextContent(nd, "info/longitude");

		detail.f_data_source = XmlHelper.getTextContent(nd, "info/data_source");
		detail.f_verified = XmlHelper.getTextContent(nd, "info/verified");
		detail.f_reliablility = XmlHelper.getTextContent(nd, "info/reliablility");
		detail.f_price93 = XmlHelper.getTextContent(nd, "info/price93");
		detail.f_price97 = XmlHelper.getTextContent(nd, "info/price97");
		detail.f_telephone = XmlHelper.getTextContent(nd, "info/telephone");
		
		// The XML path uses XmlHelper.fillObjects with TShare_GasLatLon for the latlons node and
		// TShare_GasPrice for the prices node, mirroring the JSON path.
		XmlHelper.fillObjects(nd_latlon, detail.latlons, 
			TShare_GasLatLon.class);
		XmlHelper.fillObjects(nd_price, detail.f_price, 
			TShare_GasPrice.class);

		detail.f_image.f_size = 
			XmlHelper.getTextContent(nd, "images/item/size", 0);
		detail.f_image.f_url = 
			XmlHelper.getTextContent(nd, "images/item/url");
		detail.f_image.f_thumb = 
			XmlHelper.getTextContent(nd, "images/item/thumb");
		detail.f_image.f_type = 
			XmlHelper.getTextContent(nd, "images/item/type", 0);
		detail.f_image.f_thumbbytes = 
			XmlHelper.getTextContent(nd, "images/item/thumbbytes", 0);
		detail.f_image.f_last_update = 
			XmlHelper.getTextContent(nd, "images/item/last_update");

		detail.f_state.f_free = 
			XmlHelper.getTextContent(nd, "state/free", 0);
		detail.f_state.f_state = 
			XmlHelper.getTextContent(nd, "state/state", 0);
		detail.f_state.f_total = 
			XmlHelper.getTextContent(nd, "state/total", 0);
		
		detail.f_yes = XmlHelper.getTextContent(nd, "star/yes"); 
		detail.f_no = XmlHelper.getTextContent(nd, "star/no"); 
		
		detail.f_commentsTotal = 
			XmlHelper.getTextContent(nd, "comments/total", 0);
		
		return 1;
	}
}
