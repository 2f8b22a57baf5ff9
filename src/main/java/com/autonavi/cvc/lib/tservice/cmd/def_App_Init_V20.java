/*
 * Parses the app/init reply, in JSON or XML, into one TRet_App_Init that bundles a software update
 * check, a set of configuration dictionaries and the user's profile, cars and favorites. Each
 * OnParse puts a fresh result object in outData, runs the base class parse, and stops if that
 * parse fails. It then reads the flags check_version, check_config and authentication, which
 * decide which sections are read. Software is read only when check_version is false, configs only
 * when check_config is false, and user data only when authentication is true. Each config
 * dictionary is filled by getJsonDate or getXmlDate, one call per slash-separated path.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.JsonHelper;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_App_Init;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Myprofile;
import com.autonavi.cvc.lib.tservice.type.TRet_Config_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Software_Check_Update;
import com.autonavi.cvc.lib.utility._Ptr;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * app/init 接口实现
 */
class def_App_Init_V20 extends def_Abstract_Base_V20
{
    public def_App_Init_V20()
	{
		// Base path of the app/init service that this command parses replies for.
		mRequestPath = "/ws/app/init/";
	}
    
    @Override // def_Abstract_Base_V20
	public int OnParse(JSONObject jsonObj, _Ptr outData)
	{
    	// The result object goes into outData before the base parse, so a caller still gets a
    	// TRet_App_Init when the method returns early with a failure code.
    	outData.p = new TRet_App_Init();
    	TRet_App_Init value = (TRet_App_Init)outData.p;

    	int ret = super.OnParse(jsonObj, outData);
		if (TErrCode.IsFail(ret))
			return ret;
		
		JSONObject t = null;
		
		try {
			// All three flags are read in one try block, so a missing or non-boolean key stops the
			// reads after it. Those later flags keep whatever value TRet_App_Init gave them.
			value.f_check_config  = jsonObj.getBoolean("check_config");
			value.f_authentication  = jsonObj.getBoolean("authentication");
			value.f_check_version  = jsonObj.getBoolean("check_version");
		} catch (JSONException e) {
		}

		if (!value.f_check_version) {
			
			t = null;
			try {
				
				// The seven fields share one try block, so a missing key such as "note" leaves
				// "note" and "last_update" unset but keeps the fields read before it.
				t = jsonObj.getJSONObject("software");
				value.swCheck.f_version = t.getString("version");
				value.swCheck.f_min_version = t.getString("min_version");
				value.swCheck.f_size = t.getString("size");
				value.swCheck.f_md5 = t.getString("md5");
				value.swCheck.f_rule = t.getString("rule");
				value.swCheck.f_note = t.getString("note");
				value.swCheck.f_last_update = t.getString("last_update");
				
			} catch (JSONException e) {
			}
	
			try {
				// The server may send "item" as an array or as a single object. The array form is
				// tried first, and any exception falls through to the single-object branch below.
				JSONArray tarr = t.getJSONObject("urls").getJSONArray("item");
				
				// If an element lacks a key, the items before it stay in the list. For example, if
				// element 2 of 3 has no "desc", elements 0 and 1 are kept. The fallback then fails
				// because "item" is an array, so it only prints a stack trace.
				for(int i = 0; i < tarr.length(); i++){
					JSONObject items = tarr.getJSONObject(i); 
					
					TRet_Software_Check_Update.Urls urlsItem = new TRet_Software_Check_Update.Urls();
					
					urlsItem.f_host = items.getString("host");
					urlsItem.f_port = items.getString("port");
					urlsItem.f_path = items.getString("path");				
					urlsItem.f_type = items.getString("type");
					urlsItem.f_desc = items.getString("desc");	
					
					value.swCheck.urls.add(urlsItem);
				}
			}catch(Exception e){
				
				// "item" 为单个对象而非数组
				try {
					// This handles {"urls":{"item":{...}}} and yields exactly one Urls entry.
					JSONObject t1 = t.getJSONObject("urls").getJSONObject("item");
					TRet_Software_Check_Update.Urls urlsItem = new TRet_Software_Check_Update.Urls();
					urlsItem.f_host = t1.getString("host");
					urlsItem.f_port = t1.getString("port");
					urlsItem.f_path = t1.getString("path");				
					urlsItem.f_type = t1.getString("type");
					urlsItem.f_desc = t1.getString("desc");	
					value.swCheck.urls.add(urlsItem);
				}catch(JSONException ex){
					ex.printStackTrace();
				}
				
				
			}
		}
		
		if (!value.f_check_config) { 
			
			try {
				// The config md5 is read from the top level of the reply, not from under
				// "configs".
				value.config_Base.f_md5 = jsonObj.getString("md5");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Each call follows a path such as configs/gas/gas_type down three levels and appends
			// the "item" entries found there. A missing level leaves that list unchanged and does
			// not affect the other calls.
			getJsonDate(value.config_Base.gas_gas_type,jsonObj,"configs/gas/gas_type");
			getJsonDate(value.config_Base.gas_data_source,jsonObj,"configs/gas/data_source");
			getJsonDate(value.config_Base.gas_data_status,jsonObj,"configs/gas/data_status");
			getJsonDate(value.config_Base.gas_image_constant,jsonObj,"configs/gas/image_constant");
			getJsonDate(value.config_Base.gas_image_type,jsonObj,"configs/gas/image_type");
			getJsonDate(value.config_Base.gas_latlon_is_offset,jsonObj,"configs/gas/latlon_is_offset");
			getJsonDate(value.config_Base.gas_latlon_type,jsonObj,"configs/gas/latlon_type");
			getJsonDate(value.config_Base.gas_order_type,jsonObj,"configs/gas/order_type");
			getJsonDate(value.config_Base.gas_price_type,jsonObj,"configs/gas/price_type");
			getJsonDate(value.config_Base.gas_price_unit,jsonObj,"configs/gas/price_unit");
			getJsonDate(value.config_Base.gas_public_type,jsonObj,"configs/gas/public_type");
			getJsonDate(value.config_Base.gas_reliability_range,jsonObj,"configs/gas/reliability_range");
			getJsonDate(value.config_Base.gas_star_range,jsonObj,"configs/gas/star_range");
			getJsonDate(value.config_Base.gas_state_type,jsonObj,"configs/gas/state_type");
			getJsonDate(value.config_Base.gas_verified,jsonObj,"configs/gas/verified");
			getJsonDate(value.config_Base.parking_data_source,jsonObj,"configs/parking/data_source");
			getJsonDate(value.config_Base.parking_data_status,jsonObj,"configs/parking/data_status");
			getJsonDate(value.config_Base.parking_image_constant,jsonObj,"configs/parking/image_constant");
			getJsonDate(value.config_Base.parking_image_type,jsonObj,"configs/parking/image_type");
			getJsonDate(value.config_Base.parking_latlon_is_offset,jsonObj,"configs/parking/latlon_is_offset");
			getJsonDate(value.config_Base.parking_latlon_type,jsonObj,"configs/parking/latlon_type");
			getJsonDate(value.config_Base.parking_order_type,jsonObj,"configs/parking/order_type");
			getJsonDate(value.config_Base.parking_parking_type,jsonObj,"configs/parking/parking_type");
			getJsonDate(value.config_Base.parking_price_unit,jsonObj,"configs/parking/price_unit");
			getJsonDate(value.config_Base.parking_price_type,jsonObj,"configs/parking/price_type");
			getJsonDate(value.config_Base.parking_public_type,jsonObj,"configs/parking/public_type");
			getJsonDate(value.config_Base.parking_reliability_range,jsonObj,"configs/parking/reliability_range");
			getJsonDate(value.config_Base.parking_star_range,jsonObj,"configs/parking/star_range");
			getJsonDate(value.config_Base.parking_state_type,jsonObj,"configs/parking/state_type");
			getJsonDate(value.config_Base.parking_vehicle_type,jsonObj,"configs/parking/vehicle_type");
			getJsonDate(value.config_Base.parking_verified,jsonObj,"configs/parking/verified");
			getJsonDate(value.config_Base.software_publish_type,jsonObj,"configs/software/software_publish_type");
			getJsonDate(value.config_Base.software_update_rule,jsonObj,"configs/software/software_update_rule");
			getJsonDate(value.config_Base.software_net_type,jsonObj,"configs/software/software_net_type");
			getJsonDate(value.config_Base.software_data_status,jsonObj,"configs/software/software_data_status");
			getJsonDate(value.config_Base.car_type,jsonObj,"configs/violation/car_type");
			
		}
		
		if (value.f_authentication) {			
				
			// profile
			t = jsonObj;
			// If "profile" is missing, t becomes null before the field reads below.
			try { t = t.getJSONObject("profile"); } catch (JSONException e) { e.printStackTrace(); t = null; }
			TRet_Auth_Myprofile.TItem item = new TRet_Auth_Myprofile.TItem();
			// Each profile field has its own try, so one missing or mistyped key (for example
			// "credits" sent as non-numeric text) leaves only that field at its default.
			try { item.f_adcode  = t.getString("adcode"); } catch (JSONException e) { }
			try { item.f_address  = t.getString("address"); } catch (JSONException e) { }
			try { item.f_birthday  = t.getString("birthday"); } catch (JSONException e) { }
			try { item.f_car_phone  = t.getString("car_phone"); } catch (JSONException e) { }
			try { item.f_city  = t.getString("city"); } catch (JSONException e) { }
			try { item.f_credits  = t.getInt("credits"); } catch (JSONException e) { }
			try { item.f_description  = t.getString("description"); } catch (JSONException e) { }
			try { item.f_email  = t.getString("email"); } catch (JSONException e) { }
			try { item.f_gender  = t.getString("gender"); } catch (JSONException e) { }
			try { item.f_id  = t.getString("id"); } catch (JSONException e) { }
			try { item.f_mobile  = t.getString("mobile"); } catch (JSONException e) { }
			try { item.f_name  = t.getString("name"); } catch (JSONException e) { }
			try { item.f_pin  = t.getString("pin"); } catch (JSONException e) { }
			try { item.f_realname  = t.getString("realname"); } catch (JSONException e) { }
			try { item.f_uid  = t.getString("uid"); } catch (JSONException e) { }
			try { item.f_username  = t.getString("username"); } catch (JSONException e) { }
			try { item.f_horoscope  = t.getString("horoscope"); } catch (JSONException e) { }
			// A new TItem replaces whatever profile object the result held before.
			value.myprofile.profile = item;		
			
			
			//cars
			t = jsonObj;
			try { t = t.getJSONObject("cars"); } catch (JSONException e) { e.printStackTrace(); t = null; }
			
			// "total" is copied from the reply and is not computed from the parsed car entries.
			try { value.cars.f_total = t.getInt("total"); } catch (JSONException e) { }
			
			/*用来存放car信息*/ 
			JSONObject car;
			// "car" may be one object or an array. A single object is mapped directly into one
			// TCarInfo. Otherwise the else branch reads it again as an array.
			try { car = t.getJSONObject("car");} catch (JSONException e) { e.printStackTrace(); car = null;}     
			if (car != null)
			{
				TRet_Archive_User_Cars.TCarInfo modle = new TRet_Archive_User_Cars.TCarInfo();
				JsonHelper.fillObject(car, modle);
				value.cars.usercar.add(modle);
			}
			else
			{
				JSONArray jsonArr = null;
				// The array is read again from jsonObj rather than from t. On failure, jsonArr
				// stays null and is passed to JsonHelper.fillObjects as null.
				try { jsonArr = jsonObj.getJSONObject("cars").getJSONArray("car"); } catch (JSONException e) { e.printStackTrace(); }
				
				JsonHelper.fillObjects(jsonArr, value.cars.usercar, TRet_Archive_User_Cars.TCarInfo.class);
			}
			// 收藏 browse
			try 
			{ 
				
				t = jsonObj;
				t = t.getJSONObject("favorites");
				// The favorites follow the same array-or-single-object pattern: a JSONException
				// here, including a missing "favorites", sends control to the single-object
				// branch.
				JSONArray tarr = t.getJSONArray("item"); 

				for(int i = 0; i < tarr.length(); i++)
				{
					try
					{
						// Each element has its own try, so an element with a bad field is dropped
						// while the others are kept. For example, a non-numeric "longitude" in
						// element 1 of 3 leaves entries 0 and 2.
						JSONObject tt = tarr.getJSONObject(i);
						TRet_Archive_Favorites_Browse.Favor_Browse m = new TRet_Archive_Favorites_Browse.Favor_Browse();
						m.f_id = tt.getString("id");
						m.f_uuid = tt.getString("uuid");					
						m.f_type = tt.getString("type");
						m.f_use = tt.getString("use");
						
						// Longitude and latitude are read with getDouble, so numeric strings are
						// accepted and any other text makes the element fail.
						m.f_longitude = tt.getDouble("longitude");
						m.f_latitude = tt.getDouble("latitude");
						
						m.f_name = tt.getString("name");
						m.f_address = tt.getString("address");
						m.f_telephone = tt.getString("telephone");
						m.f_description = tt.getString("description");
						
						value.favorites.favor_Browse.add(m);
					} 
					catch (JSONException e) 
					{ 
					}
					
				}
			} 
			catch (JSONException e) 
			{ 				
				try 
				{ 
					t = jsonObj;
					t = t.getJSONObject("favorites");
					// This handles {"favorites":{"item":{...}}}, which adds exactly one favorite.
					JSONObject tt = t.getJSONObject("item"); 
					
					TRet_Archive_Favorites_Browse.Favor_Browse m = new TRet_Archive_Favorites_Browse.Favor_Browse();
					m.f_id = tt.getString("id");
					m.f_uuid = tt.getString("uuid");					
					m.f_type = tt.getString("type");
					m.f_use = tt.getString("use");
					m.f_longitude = tt.getDouble("longitude");
					m.f_latitude = tt.getDouble("latitude");
					m.f_name = tt.getString("name");
					m.f_address = tt.getString("address");
					m.f_telephone = tt.getString("telephone");
					m.f_description = tt.getString("description");
					
					value.favorites.favor_Browse.add(m);
					
				} 
				catch (JSONException ee) 
				{ 
					ee.printStackTrace();
				}
			}

		}
		
		// Returns 1 once the base parse succeeds, however many optional sections were present or
		// missing.
		return 1;
	}
	
	@Override // def_Abstract_Base_V20
	public int OnParse(Document xmlDoc, _Ptr outData)
	{
		// The result object is installed before the base parse, as in the JSON overload.
		outData.p = new TRet_App_Init();
		TRet_App_Init value = (TRet_App_Init)outData.p;
		
		int ret = super.OnParse(xmlDoc, outData);
		if (TErrCode.IsFail(ret))
			return ret;

		Element root = xmlDoc.getDocumentElement();
		
		// Unlike the JSON path, each flag is read on its own, with true passed for both check
		// flags and false for authentication.
		value.f_check_version = XmlHelper.getTextContent(root, "check_version", true);
		value.f_check_config = XmlHelper.getTextContent(root, "check_config", true);
		value.f_authentication = XmlHelper.getTextContent(root, "authentication", false);

		if (!value.f_check_version)
		{
			// If there is no software node, the whole section is skipped and swCheck keeps its
			// initial values.
			Node ndSW = XmlHelper.getFirstNode(root, "software");
			if ( ndSW != null)
			{
				{
					value.swCheck.f_version = XmlHelper.getTextContent(ndSW, "version");
					value.swCheck.f_min_version = XmlHelper.getTextContent(ndSW, "min_version");
					value.swCheck.f_size = XmlHelper.getTextContent(ndSW, "size");
					value.swCheck.f_md5 = XmlHelper.getTextContent(ndSW, "md5");
					value.swCheck.f_rule = XmlHelper.getTextContent(ndSW, "rule");
					value.swCheck.f_note = XmlHelper.getTextContent(ndSW, "note");
					value.swCheck.f_last_update = XmlHelper.getTextContent(ndSW, "last_update");
				}
				
				Node ndUrls = XmlHelper.getFirstNode(ndSW, "urls");
				if (ndUrls != null)
				{
					// The XML path does not need a single-object fallback: XmlHelper.fillObjects
					// maps the children of "urls" into Urls objects.
					XmlHelper.fillObjects(ndUrls, value.swCheck.urls, TRet_Software_Check_Update.Urls.class);
				}
			}
		}
		
		if (!value.f_check_config)
		{
			{
				// As in JSON, md5 comes from the root element. Then the same 36 dictionary paths
				// are resolved through getXmlDate.
				value.config_Base.f_md5 = XmlHelper.getTextContent(root, "md5");
				getXmlDate(value.config_Base.gas_gas_type,root,"configs/gas/gas_type");
				getXmlDate(value.config_Base.gas_data_source,root,"configs/gas/data_source");
				getXmlDate(value.config_Base.gas_data_status,root,"configs/gas/data_status");
				getXmlDate(value.config_Base.gas_image_constant,root,"configs/gas/image_constant");
				getXmlDate(value.config_Base.gas_image_type,root,"configs/gas/image_type");
				getXmlDate(value.config_Base.gas_latlon_is_offset,root,"configs/gas/latlon_is_offset");
				getXmlDate(value.config_Base.gas_latlon_type,root,"configs/gas/latlon_type");
				getXmlDate(value.config_Base.gas_order_type,root,"configs/gas/order_type");
				getXmlDate(value.config_Base.gas_price_type,root,"configs/gas/price_type");
				getXmlDate(value.config_Base.gas_price_unit,root,"configs/gas/price_unit");
				getXmlDate(value.config_Base.gas_public_type,root,"configs/gas/public_type");
				getXmlDate(value.config_Base.gas_reliability_range,root,"configs/gas/reliability_range");
				getXmlDate(value.config_Base.gas_star_range,root,"configs/gas/star_range");
				getXmlDate(value.config_Base.gas_state_type,root,"configs/gas/state_type");
				getXmlDate(value.config_Base.gas_verified,root,"configs/gas/verified");
				getXmlDate(value.config_Base.parking_data_source,root,"configs/parking/data_source");
				getXmlDate(value.config_Base.parking_data_status,root,"configs/parking/data_status");
				getXmlDate(value.config_Base.parking_image_constant,root,"configs/parking/image_constant");
				getXmlDate(value.config_Base.parking_image_type,root,"configs/parking/image_type");
				getXmlDate(value.config_Base.parking_latlon_is_offset,root,"configs/parking/latlon_is_offset");
				getXmlDate(value.config_Base.parking_latlon_type,root,"configs/parking/latlon_type");
				getXmlDate(value.config_Base.parking_order_type,root,"configs/parking/order_type");
				getXmlDate(value.config_Base.parking_parking_type,root,"configs/parking/parking_type");
				getXmlDate(value.config_Base.parking_price_unit,root,"configs/parking/price_unit");
				getXmlDate(value.config_Base.parking_price_type,root,"configs/parking/price_type");
				getXmlDate(value.config_Base.parking_public_type,root,"configs/parking/public_type");
				getXmlDate(value.config_Base.parking_reliability_range,root,"configs/parking/reliability_range");
				getXmlDate(value.config_Base.parking_star_range,root,"configs/parking/star_range");
				getXmlDate(value.config_Base.parking_state_type,root,"configs/parking/state_type");
				getXmlDate(value.config_Base.parking_vehicle_type,root,"configs/parking/vehicle_type");
				getXmlDate(value.config_Base.parking_verified,root,"configs/parking/verified");
				getXmlDate(value.config_Base.software_publish_type,root,"configs/software/software_publish_type");
				getXmlDate(value.config_Base.software_update_rule,root,"configs/software/software_update_rule");
				getXmlDate(value.config_Base.software_net_type,root,"configs/software/software_net_type");
				getXmlDate(value.config_Base.software_data_status,root,"configs/software/software_data_status");
				getXmlDate(value.config_Base.car_type,root,"configs/violation/car_type");
				
			}
		}
		
		if (value.f_authentication)
		{
			{
				Node ndProfile = XmlHelper.getFirstNode(root, "profile");
				// The profile node is filled into the existing profile object instead of a new
				// one, which is different from the JSON path.
				XmlHelper.fillObject(ndProfile, value.myprofile.profile);
			}
			{
				Node ndFavos = XmlHelper.getFirstNode(root, "favorites");
				// f_totle is read only on the XML path, from a child element named "totle".
				value.favorites.f_totle = XmlHelper.getTextContent(ndFavos, "totle", 0);
				XmlHelper.fillObjects(ndFavos, value.favorites.favor_Browse, TRet_Archive_Favorites_Browse.Favor_Browse.class);
			}
			{
				Node ndCars = XmlHelper.getFirstNode(root, "cars");
				// The cars total is read the same way as the favorites total, using the same
				// default of 0 that is passed to getTextContent.
				value.cars.f_total = XmlHelper.getTextContent(ndCars, "total", 0);
				XmlHelper.fillObjects(ndCars, value.cars.usercar, TRet_Archive_User_Cars.TCarInfo.class);
			}
		}
		
		return 1;
	}

	/**
	 * Splits the token on "/" and calls getJSONObject for each part. For
	 * "configs/parking/verified" this goes root → configs → parking → verified. If any level is
	 * missing, a stack trace is printed and info is left unchanged.
	 */
	public void getJsonDate(final List<TRet_Config_Base.TDicItem> info,final JSONObject root, final String token){
		JSONObject t = root;
		try
		{
			String[] arr = token.split("/");
			for(int i = 0; i < arr.length; i++)
			{
				t = t.getJSONObject(arr[i]);
				
			}
			for(int i = 0; i < t.length(); i++)
			{
				try{
					// Any exception here, such as "item" not being an array, is swallowed, so that
					// dictionary stays empty.
					JSONArray tarr = t.getJSONArray("item");
					JsonHelper.fillObjects(tarr, info, TRet_Config_Base.TDicItem.class);
				}catch(Exception e){
				}
				
			}
			
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Unlike getJsonDate, this passes the whole slash-separated token to XmlHelper.getFirstNode
	 * and fills info from the node it returns.
	 */
	public void getXmlDate(final List<TRet_Config_Base.TDicItem> info,final Node ndRoot, final String token)
	{
		Node nd = XmlHelper.getFirstNode(ndRoot, token);
		XmlHelper.fillObjects(nd, info, TRet_Config_Base.TDicItem.class);
	}
	
}
