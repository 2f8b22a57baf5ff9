/*
 * Parses the favorites browse reply, from JSON or XML, into a TRet_Archive_Favorites_Browse
 * holding one Favor_Browse per item. Both overloads publish the result object through retInfo_Ret
 * first, then run the base parser and stop with its failure code. After that the JSON path always
 * returns 1 and reports bad data only as a shorter list. The XML path returns 10011 when there is
 * no root element and 1 otherwise. The two paths read different fields: only XML reads total and
 * adcode.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 说明
 * 查询当前用户的收藏夹信息
 *
 */
class def_Archive_Favorites_Browse_V20 extends def_Abstract_Base_V20
{	
	public def_Archive_Favorites_Browse_V20()
	{
		mRequestPath = "/ws/archive/favorites/browse/";
	}
	
	@Override
	public int OnParse(final JSONObject jsonObj, final _Ptr retInfo_Ret)
	{
		TRet_Archive_Favorites_Browse retInfo = new TRet_Archive_Favorites_Browse();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(jsonObj, retInfo_Ret);
		if(TErrCode.IsFail(res))
		{
			return res;
		}
		
		JSONArray jsonArr = null;
		try 
		{
			// If favorites or item is absent, or item is not an array, the outer catch leaves the
			// list empty and the method still returns 1.
			jsonArr = jsonObj.getJSONObject("favorites").getJSONArray("item");
			for(int i = 0; i < jsonArr.length(); i++)
			{
				// The per-item try means an item missing any required key, such as name or
				// details/imagebytes, is skipped whole, while the items after it are still parsed.
				try {
					final JSONObject jsonObject1 = jsonArr.getJSONObject(i);
					TRet_Archive_Favorites_Browse.Favor_Browse favor_Browse = new TRet_Archive_Favorites_Browse.Favor_Browse();
					
					favor_Browse.f_id = jsonObject1.getString("id");
					favor_Browse.f_uuid = jsonObject1.getString("uuid");
					favor_Browse.f_type = jsonObject1.getString("type");
					favor_Browse.f_use = jsonObject1.getString("use");
					favor_Browse.f_longitude = jsonObject1.getDouble("longitude");
					favor_Browse.f_latitude = jsonObject1.getDouble("latitude");
					favor_Browse.f_name = jsonObject1.getString("name");
					favor_Browse.f_address = jsonObject1.getString("address");
					favor_Browse.f_telephone = jsonObject1.getString("telephone");
					favor_Browse.f_description = jsonObject1.getString("description");
					favor_Browse.f_details.f_image = jsonObject1.getJSONObject("details").getString("image");
					favor_Browse.f_details.f_imagebytes = jsonObject1.getJSONObject("details").getInt("imagebytes");
					favor_Browse.f_details.f_price = jsonObject1.getJSONObject("details").getString("price");
					
					try {
						// price93 and price97 are optional: a failure here keeps the item.
						// However, a missing price93 also skips reading price97, because both
						// reads share one try.
						favor_Browse.f_details.f_price93 = jsonObject1.getJSONObject("details").getString("price93");
						favor_Browse.f_details.f_price97 = jsonObject1.getJSONObject("details").getString("price97");
					} catch (Exception e) {	}
					
										
					// Only items whose required fields all parsed reach this line, so the list's
					// order matches the array with failed items removed.
					retInfo.favor_Browse.add(favor_Browse);					
				}
				catch (JSONException e)
				{
					
				}
			}
		} 
		catch (JSONException e)
		{
			
		}		

		return 1;
	}
	
	@Override
	public int OnParse(final Document doc, final _Ptr retInfo_Ret)
	{
		TRet_Archive_Favorites_Browse retInfo = new TRet_Archive_Favorites_Browse();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(doc, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		
		Element firstElement = doc.getDocumentElement();
		if (firstElement == null)
		{
			return 10011;
		}
		TRet_Archive_Favorites_Browse.Favor_Browse favor_Browse = new TRet_Archive_Favorites_Browse.Favor_Browse();
		
		Node favorites = XmlHelper.getFirstNode(firstElement, "favorites");
		// total is read from the root element rather than from favorites, and defaults to 0 when
		// absent.
		retInfo.f_totle = XmlHelper.getTextContent(firstElement, "total", 0);
		Node item = XmlHelper.getFirstNode(favorites, "item");
		// Walks the item nodes through XmlHelper.getNextSibling. Unlike the JSON path, no field
		// here aborts an item, and missing values fall back to XmlHelper's defaults.
		while(item != null)
		{
			TRet_Archive_Favorites_Browse.Favor_Browse temp = new TRet_Archive_Favorites_Browse.Favor_Browse();
			temp.f_id = XmlHelper.getTextContent(item, "id");
			temp.f_uuid = XmlHelper.getTextContent(item, "uuid");
			temp.f_type = XmlHelper.getTextContent(item, "type");
			temp.f_use = XmlHelper.getTextContent(item, "use");
			// A missing longitude or latitude becomes 0.00.
			temp.f_longitude = XmlHelper.getTextContent(item, "longitude", 0.00);
			temp.f_latitude = XmlHelper.getTextContent(item, "latitude", 0.00);
			temp.f_name = XmlHelper.getTextContent(item, "name");
			temp.f_address = XmlHelper.getTextContent(item, "address");
			temp.f_telephone = XmlHelper.getTextContent(item, "telephone");
			temp.f_description = XmlHelper.getTextContent(item, "description");
			
			// Slash-separated names read children of the item's details node; adcode, price93 and
			// price97 are read independently of each other.
			temp.f_details.f_image = XmlHelper.getTextContent(item, "details/image");
			temp.f_details.f_imagebytes = XmlHelper.getTextContent(item, "details/imagebytes", 0);
			temp.f_details.f_price = XmlHelper.getTextContent(item, "details/price");
			temp.f_details.f_adcode = XmlHelper.getTextContent(item, "details/adcode");
			temp.f_details.f_price93 = XmlHelper.getTextContent(item, "details/price93");
			temp.f_details.f_price97 = XmlHelper.getTextContent(item, "details/price97");
			
			retInfo.favor_Browse.add(temp);
			
			item = XmlHelper.getNextSibling(item);
		}						
			
		return 1;
	}
}
