/*
 * Parses the reply of the gas-station list request at /ws/gas/query/list/ into a
 * TRet_Gas_Query_List, which holds a total and one Gas entry per station, from either JSON or an
 * XML DOM. The result object is placed in retObj before the base parse, and a base failure is
 * returned as it is. A missing gases container returns 10011, and success returns 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.JsonHelper;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Gas_Query_List_V20 extends def_Abstract_Base_V20
{
	public def_Gas_Query_List_V20( )
	{
		this.mRequestPath = "/ws/gas/query/list/";
	}

	@Override 
	public int OnParse( JSONObject jsonResult, _Ptr retObj )
	{
		TRet_Gas_Query_List list = new TRet_Gas_Query_List( );
		retObj.p = list;
		
		int result = super.OnParse( jsonResult, retObj );
		if (TErrCode.IsFail(result))
			return result;

		try
		{
			// A missing total leaves f_total at its default without stopping the parse.
			list.f_total = jsonResult.getInt("total");
		}
		catch(JSONException e)
		{
		}
		
		JSONArray j_gas_list;
		
		try
		{
			j_gas_list = jsonResult.getJSONObject("gases").getJSONArray("item");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return 10011;
		}
		
		// The whole loop shares one try block. A station missing any required key is dropped and
		// ends the loop, while stations already added stay in list.gas.
		try
		{
			for (int index = 0; index < j_gas_list.length(); index++)
			{
				TRet_Gas_Query_List.Gas gas = new TRet_Gas_Query_List.Gas( );
				
				JSONObject j_gas = j_gas_list.getJSONObject(index);
				gas.f_id = j_gas.getString("id");
				
				JSONObject j_info = j_gas.getJSONObject("info");
				
				gas.f_poiid = j_info.getString("poiid");
				gas.f_adcode = j_info.getString("adcode");
				gas.f_name = j_info.getString("name");
				gas.f_address = j_info.getString("address");
				gas.f_type = j_info.getString("type");
				gas.f_landmark = j_info.getString("landmark");
				gas.f_tag = j_info.getString("tag");
				// Latitude and longitude are read as doubles here, while the detail reply keeps
				// them as strings.
				gas.f_latitude = j_info.getDouble("latitude");
				gas.f_longitude = j_info.getDouble("longitude");
				gas.f_price93 = j_info.getString("price93");
				gas.f_price97 = j_info.getString("price97");
				gas.f_data_source = j_info.getString("data_source");
				gas.f_verified = j_info.getString("verified");
				gas.f_reliablility = j_info.getString("reliablility");
				gas.f_telephone = j_info.getString("telephone");
				
				try
				{
					JSONObject j_img = 
						j_info.getJSONObject("images").getJSONObject("item");
					// The picture is optional: its own try block lets a station without
					// images/item still be added.
					JsonHelper.fillObject(j_img, gas.f_picture);
				}
				catch (Exception e1)
				{
				}
				
				list.gas.add(gas);
			}
		}
		catch(Exception e)
		{
		}
		
		return 1;
	}

	@Override
	public int OnParse( Document xmlDoc, _Ptr retObj )
	{
		TRet_Gas_Query_List list = new TRet_Gas_Query_List( );
		retObj.p = list;
		
		int result = super.OnParse( xmlDoc, retObj );
		if(TErrCode.IsFail(result)) return result;
		
		Element e = xmlDoc.getDocumentElement( );
		list.f_total = XmlHelper.getTextContent(e, "total", 0);

		Node nd = XmlHelper.getFirstNode(e, "gases");
		if( nd == null ) return 10011;
		// Each child node of gases becomes one Gas entry, and its fields are read by paths
		// relative to that child.
		for (nd = nd.getFirstChild( );
			nd != null;
			nd = nd.getNextSibling( ))
		{
			TRet_Gas_Query_List.Gas gas = new TRet_Gas_Query_List.Gas( );
			
			gas.f_id = XmlHelper.getTextContent(nd, "id");
			gas.f_poiid = XmlHelper.getTextContent(nd, "info/poiid");		
			gas.f_adcode = XmlHelper.getTextContent(nd, "info/adcode");		
			gas.f_name = XmlHelper.getTextContent(nd, "info/name");
			gas.f_address = XmlHelper.getTextContent(nd, "info/address");
			gas.f_type = XmlHelper.getTextContent(nd, "info/type");
			
			gas.f_landmark = XmlHelper.getTextContent(nd, "info/landmark");
			gas.f_tag = XmlHelper.getTextContent(nd, "info/tag");
			
			// Coordinates use the getTextContent form given 0.0, to match the double fields.
			gas.f_latitude = XmlHelper.getTextContent(nd, "info/latitude", 0.0);
			gas.f_longitude = XmlHelper.getTextContent(nd, "info/longitude", 0.0);
			
			gas.f_price93 = XmlHelper.getTextContent(nd, "info/price93");
			gas.f_price97 = XmlHelper.getTextContent(nd, "info/price97");
			gas.f_telephone = XmlHelper.getTextContent(nd, "info/telephone");
			
			gas.f_data_source = XmlHelper.getTextContent(nd, "info/data_source");
			gas.f_verified = XmlHelper.getTextContent(nd, "info/verified");
			gas.f_reliablility = XmlHelper.getTextContent(nd, "info/reliablility");
			
			try
			{
				// A failure to find or fill info/images/item is caught here, so the station is
				// still added.
				XmlHelper.fillObject(XmlHelper.
					getFirstNode(nd, "info/images/item"), gas.f_picture);
			}
			catch(Exception ex)
			{
			}
			
			list.gas.add(gas);
		}
		
		return 1;	
	}
}
