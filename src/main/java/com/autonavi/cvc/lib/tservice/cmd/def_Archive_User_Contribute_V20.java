/*
 * Turns the user-contribute reply, given as a JSON object or an XML document, into a
 * TRet_Archive_User_Contribute. Each OnParse first puts a fresh result object in p.p. It then lets
 * the base class parse the common reply fields and returns that code at once if it is a failure.
 * After that it reads a total count and a list of contribution records. Records whose object_type
 * is 1 carry total, price and is_public, and every other type carries price93 and price97 instead.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Contribute;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Archive_User_Contribute_V20 extends def_Abstract_Base_V20
{
	/**
	 * Sets the request path that the base class uses for this command.
	 */
	public def_Archive_User_Contribute_V20()
	{
		mRequestPath = "/ws/archive/user-contribute/";
	}

	@Override
	public int OnParse(JSONObject jo,_Ptr p)
	{
		// The result has to be in p.p before super.OnParse runs, because the base parser fills the
		// shared fields of whatever object p.p holds.
		p.p = new TRet_Archive_User_Contribute();
		int i = super.OnParse(jo, p);
		if ( TErrCode.IsFail(i) ) return i;
		TRet_Archive_User_Contribute ret = (TRet_Archive_User_Contribute)p.p;
		try 
		{
			// A missing or non-integer total leaves f_total at its default, and parsing goes on.
			ret.f_total = jo.getInt("total");
		} 
		catch (JSONException e1){}
		try
		{
			int type = 0;
			// If contributes or item is missing, or item is not an array, this throws and control
			// moves to the single-object branch in the outer catch.
			JSONArray jarr = jo.getJSONObject("contributes").getJSONArray("item");
			for(int k=0;k<jarr.length();k++)
			{
				try
				{
					JSONObject ja = jarr.getJSONObject(k);
					TRet_Archive_User_Contribute.Contributes item = new TRet_Archive_User_Contribute.Contributes();
					item.f_id = ja.getString("id");
					item.f_object_type = ja.getInt("object_type");
					item.f_poiid = ja.getString("poiid");
					item.f_adcode = ja.getString("adcode");
					item.f_name = ja.getString("name");
					item.f_address = ja.getString("address");
					item.f_type = ja.getString("type");
					item.f_landmark = ja.getString("landmark");
					item.f_tag = ja.getString("tag");
					item.f_latitude = ja.getDouble("latitude");
					item.f_longitude = ja.getDouble("longitude");
					item.f_data_source = ja.getString("data_source");
					item.f_verified = ja.getString("verified");
					item.f_reliablility = ja.getString("reliablility");
					// The type chooses which optional fields to read: object_type 2 reads price93
					// and price97 and leaves f_price, f_total and f_is_public unset.
					type = ja.getInt("object_type");
					if(type == 1){
						item.f_total = ja.getString("total");
						item.f_price = ja.getString("price");
						item.f_is_public = ja.getString("is_public");
					}else{
						item.f_price93 = ja.getString("price93");
						item.f_price97 = ja.getString("price97");
					}
					ret.contributes.add(item);
				}catch(JSONException e)
				{
					e.printStackTrace();
					// A missing or mistyped key in any one record ends the whole parse with 10011.
					// Records added before it stay in ret.contributes.
					return 10011;
				}
			}
		}catch(Exception e)
		{
			// "item" may be a single object instead of an array
			try
			{
				int type = 0;
				// Handles a reply where item holds one object rather than an array, and reads the
				// same keys as the loop above.
				JSONObject ja = jo.getJSONObject("contributes").getJSONObject("item");
				TRet_Archive_User_Contribute.Contributes item = new TRet_Archive_User_Contribute.Contributes();
				item.f_id = ja.getString("id");
				item.f_object_type = ja.getInt("object_type");
				item.f_poiid = ja.getString("poiid");
				item.f_adcode = ja.getString("adcode");
				item.f_name = ja.getString("name");
				item.f_address = ja.getString("address");
				item.f_type = ja.getString("type");
				item.f_landmark = ja.getString("landmark");
				item.f_tag = ja.getString("tag");
				item.f_latitude = ja.getDouble("latitude");
				item.f_longitude = ja.getDouble("longitude");
				item.f_data_source = ja.getString("data_source");
				item.f_verified = ja.getString("verified");
				item.f_reliablility = ja.getString("reliablility");
				type = ja.getInt("object_type");
				if(type == 1){
					item.f_total = ja.getString("total");
					item.f_price = ja.getString("price");
					item.f_is_public = ja.getString("is_public");
				}else{
					item.f_price93 = ja.getString("price93");
					item.f_price97 = ja.getString("price97");
				}
				ret.contributes.add(item);
			}catch(JSONException e1){
				// In this branch a bad or missing record is only logged, and the method still
				// returns 1 with an empty list.
				e1.printStackTrace();
			}
		}
		return 1;
	}

	@Override
	public int OnParse(Document doc,_Ptr p)
	{
		p.p = new TRet_Archive_User_Contribute();
		int i = super.OnParse(doc, p);
		if ( TErrCode.IsFail(i) ) return i;
		
		TRet_Archive_User_Contribute ret = (TRet_Archive_User_Contribute)p.p;
		Element ele = doc.getDocumentElement();

		ret.f_total = XmlHelper.getTextContent(ele,"total",0);
		
		Node root = XmlHelper.getFirstNode(ele, "contributes");
		// Unlike the JSON path, a missing contributes element is reported as the failure code
		// 10011.
		if ( root == null ) return 10011;
		// Hands the contributes node, the target list and the record class to
		// XmlHelper.fillObjects to fill ret.contributes.
		XmlHelper.fillObjects(root, ret.contributes, TRet_Archive_User_Contribute.Contributes.class);
		return 1;
	}
	
}
