/*
 * Parses the base configuration response, in JSON or XML, into a TRet_Config_Base that the caller
 * gets through out_pRet. Each OnParse creates the result object, runs the base class parse, and
 * stops there if that parse reports a failure. Otherwise it reads the top-level fields, then fills
 * one TDicItem list per fixed path under configs (gas, parking, software, violation), and returns
 * 1. The lists are filled by getJsonDate or getXmlDate, which append to the list already held by
 * the result object.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Config_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Config_Base.TDicItem;
import com.autonavi.cvc.lib.utility._Ptr;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * [基础配置(ver 2.0)] <br>及码域字典。
 */
class def_Config_Base_V20 extends def_Abstract_Base_V20{
	   /**
	    * Sets only the request path; all parsed data goes into the result object that each OnParse
	    * call creates.
	    */
	   public def_Config_Base_V20()
	    {
	    	this.mRequestPath="/ws/config/base/";
	    }

	    /**
	     * A failing code from the base parse is returned unchanged. Otherwise the method returns
	     * 1, even when some sections below were missing or unreadable.
	     */
	    @Override
	    public int OnParse(JSONObject pJsonObject, _Ptr out_pRet)
	    {
	        TRet_Config_Base rst=new TRet_Config_Base();
	        // The result is published before the base parse runs, so the caller holds this object
	        // even when parsing stops early.
	        out_pRet.p =rst;

	        int first = 0;
	        first = super.OnParse(pJsonObject,out_pRet); 
	    

	        if (!TErrCode.IsFail(first))
	        {
	            try
	            {
	                // The three reads share one try block. If "credits" is missing or is not an
	                // int, md5 and medal are never read, and the exception is swallowed.
	                rst.f_credits = pJsonObject.getInt("credits");
	                
	                rst.f_md5 = pJsonObject.getString("md5");
	                
	                rst.f_medal = pJsonObject.getString("medal");
	            }
	            catch (JSONException ex)
	            {
	               
	            }

	            // Each path is read on its own. A missing path only prints a stack trace inside
	            // getJsonDate, so the later calls still run.
	            getJsonDate(rst.gas_gas_type,pJsonObject,"configs/gas/gas_type");
	            getJsonDate(rst.gas_data_source,pJsonObject,"configs/gas/data_source");
	            getJsonDate(rst.gas_data_status,pJsonObject,"configs/gas/data_status");
	            
	            getJsonDate(rst.gas_image_constant,pJsonObject,"configs/gas/image_constant");
	            getJsonDate(rst.gas_image_type,pJsonObject,"configs/gas/image_type");
	            getJsonDate(rst.gas_latlon_is_offset,pJsonObject,"configs/gas/latlon_is_offset");
	            getJsonDate(rst.gas_latlon_type,pJsonObject,"configs/gas/latlon_type");
	            getJsonDate(rst.gas_order_type,pJsonObject,"configs/gas/order_type");
	            getJsonDate(rst.gas_price_type,pJsonObject,"configs/gas/price_type");
	            getJsonDate(rst.gas_price_unit,pJsonObject,"configs/gas/price_unit");
	            getJsonDate(rst.gas_public_type,pJsonObject,"configs/gas/public_type");
	            getJsonDate(rst.gas_reliability_range,pJsonObject,"configs/gas/reliability_range");
	            getJsonDate(rst.gas_star_range,pJsonObject,"configs/gas/star_range");
	            getJsonDate(rst.gas_state_type,pJsonObject,"configs/gas/state_type");
	            getJsonDate(rst.gas_verified,pJsonObject,"configs/gas/verified");
	            
	            getJsonDate(rst.parking_data_source,pJsonObject,"configs/parking/data_source");
	            getJsonDate(rst.parking_data_status,pJsonObject,"configs/parking/data_status");
	            
	            getJsonDate(rst.parking_image_constant,pJsonObject,"configs/parking/image_constant");
	            getJsonDate(rst.parking_image_type,pJsonObject,"configs/parking/image_type");
	            getJsonDate(rst.parking_latlon_is_offset,pJsonObject,"configs/parking/latlon_is_offset");
	            getJsonDate(rst.parking_latlon_type,pJsonObject,"configs/parking/latlon_type");
	            getJsonDate(rst.parking_order_type,pJsonObject,"configs/parking/order_type");
	            getJsonDate(rst.parking_parking_type,pJsonObject,"configs/parking/parking_type");
	            getJsonDate(rst.parking_price_unit,pJsonObject,"configs/parking/price_unit");
	            getJsonDate(rst.parking_price_type,pJsonObject,"configs/parking/price_type");
	            getJsonDate(rst.parking_public_type,pJsonObject,"configs/parking/public_type");
	            getJsonDate(rst.parking_reliability_range,pJsonObject,"configs/parking/reliability_range");
	            getJsonDate(rst.parking_star_range,pJsonObject,"configs/parking/star_range");
	            getJsonDate(rst.parking_state_type,pJsonObject,"configs/parking/state_type");
	            getJsonDate(rst.parking_vehicle_type,pJsonObject,"configs/parking/vehicle_type");
	            getJsonDate(rst.parking_verified,pJsonObject,"configs/parking/verified");
	            
	            getJsonDate(rst.software_publish_type,pJsonObject,"configs/software/software_publish_type");
	            getJsonDate(rst.software_update_rule,pJsonObject,"configs/software/software_update_rule");
	            getJsonDate(rst.software_net_type,pJsonObject,"configs/software/software_net_type");
	            getJsonDate(rst.software_data_status,pJsonObject,"configs/software/software_data_status");
	            
	            getJsonDate(rst.car_type,pJsonObject,"configs/violation/car_type");
	            
	            // Replaces whatever non-failing code the base parse returned with 1.
	            first = 1;
	        }

	        return first;
	    }

		  /**
		   * Same flow as the JSON form, but the only top-level field read is md5; credits and
		   * medal are left as constructed.
		   */
		  @Override
		    public int OnParse(Document pXmlObject, _Ptr out_pRet)
		    {
		        TRet_Config_Base rst=new TRet_Config_Base();
		        out_pRet.p =rst;

		        int first = 0;
		        first = super.OnParse(pXmlObject,out_pRet); 

		        if (!TErrCode.IsFail(first))
		        {
		            Element elemRoot=pXmlObject.getDocumentElement();
		            
		            rst.f_md5 = XmlHelper.getTextContent(elemRoot,"md5");
		          
		
		            // getXmlDate puts a DEFAULT item ahead of the entries that fillObjects
		            // appends, so every list filled here starts with that item.
		            getXmlDate(rst.gas_gas_type,elemRoot,"configs/gas/gas_type");
		            getXmlDate(rst.gas_data_source,elemRoot,"configs/gas/data_source");
		            getXmlDate(rst.gas_data_status,elemRoot,"configs/gas/data_status");
		            
		            getXmlDate(rst.gas_image_constant,elemRoot,"configs/gas/image_constant");
		            getXmlDate(rst.gas_image_type,elemRoot,"configs/gas/image_type");
		            getXmlDate(rst.gas_latlon_is_offset,elemRoot,"configs/gas/latlon_is_offset");
		            getXmlDate(rst.gas_latlon_type,elemRoot,"configs/gas/latlon_type");
		            getXmlDate(rst.gas_order_type,elemRoot,"configs/gas/order_type");
		            getXmlDate(rst.gas_price_type,elemRoot,"configs/gas/price_type");
		            getXmlDate(rst.gas_price_unit,elemRoot,"configs/gas/price_unit");
		            getXmlDate(rst.gas_public_type,elemRoot,"configs/gas/public_type");
		            getXmlDate(rst.gas_reliability_range,elemRoot,"configs/gas/reliability_range");
		            getXmlDate(rst.gas_star_range,elemRoot,"configs/gas/star_range");
		            getXmlDate(rst.gas_state_type,elemRoot,"configs/gas/state_type");
		            getXmlDate(rst.gas_verified,elemRoot,"configs/gas/verified");
		            
		            getXmlDate(rst.parking_data_source,elemRoot,"configs/parking/data_source");
		            getXmlDate(rst.parking_data_status,elemRoot,"configs/parking/data_status");
		            
		            getXmlDate(rst.parking_image_constant,elemRoot,"configs/parking/image_constant");
		            getXmlDate(rst.parking_image_type,elemRoot,"configs/parking/image_type");
		            getXmlDate(rst.parking_latlon_is_offset,elemRoot,"configs/parking/latlon_is_offset");
		            getXmlDate(rst.parking_latlon_type,elemRoot,"configs/parking/latlon_type");
		            getXmlDate(rst.parking_order_type,elemRoot,"configs/parking/order_type");
		            getXmlDate(rst.parking_parking_type,elemRoot,"configs/parking/parking_type");
		            getXmlDate(rst.parking_price_unit,elemRoot,"configs/parking/price_unit");
		            getXmlDate(rst.parking_price_type,elemRoot,"configs/parking/price_type");
		            getXmlDate(rst.parking_public_type,elemRoot,"configs/parking/public_type");
		            getXmlDate(rst.parking_reliability_range,elemRoot,"configs/parking/reliability_range");
		            getXmlDate(rst.parking_star_range,elemRoot,"configs/parking/star_range");
		            getXmlDate(rst.parking_state_type,elemRoot,"configs/parking/state_type");
		            getXmlDate(rst.parking_vehicle_type,elemRoot,"configs/parking/vehicle_type");
		            getXmlDate(rst.parking_verified,elemRoot,"configs/parking/verified");
		            
		            getXmlDate(rst.software_publish_type,elemRoot,"configs/software/software_publish_type");
		            getXmlDate(rst.software_update_rule,elemRoot,"configs/software/software_update_rule");
		            getXmlDate(rst.software_net_type,elemRoot,"configs/software/software_net_type");
		            getXmlDate(rst.software_data_status,elemRoot,"configs/software/software_data_status");
		            
		            getXmlDate(rst.car_type,elemRoot,"configs/violation/car_type");
		            
		            first = 1;
		        }

		        return first;
		    }

		  
		  /**
		   * Walks a slash-separated path through nested objects, then turns each key of the final
		   * object into one TDicItem. Example: "configs/gas/price_unit" splits into the keys
		   * configs, gas and price_unit. If the final object is
		   * {"a":{"id":"1","title":"L"},"b":"2"}, the method appends (1,"L") and (2,"DEFAULT"), in
		   * the order names() reports the keys.
		   */
		  public void getJsonDate(List<TDicItem> out_Date,JSONObject pJsonObject,String jsonName)
		  {
			  
			  try
	        {
				  
				  // If a path segment is missing or is not an object, a JSONException jumps to the
				  // outer catch, and nothing is appended for this path.
				  String []str= jsonName.split("/");
				  JSONObject current=pJsonObject;
				  
				  for(int i=0;i<str.length;i++)
					  current=current.getJSONObject(str[i]);
				  
				  
	            // length() counts the keys of the final object; names() is fetched again for each
	            // index i.
	            for (int i = 0; i < current.length(); i++)
	            {
	                TDicItem item =new TDicItem();
	                try
	                {
	                    // entry given as an object with id and title
	                    JSONObject Obj = current.getJSONObject(current.names().getString(i));
	                    item.f_id = Obj.getString("id");
	                    item.f_title = Obj.getString("title");
	                }
	                catch (Exception exSingle)
	                {
	                    // plain value: use it as the id
	                	item.f_id = current.getString(current.names().getString(i));
	                	// The fixed title marks entries that came from a plain value rather than
	                	// from an id/title object.
	                	item.f_title="DEFAULT";
	                }
	                
	                // If the plain-value read also throws, the outer catch ends the loop. Items
	                // already appended stay in the caller's list.
	                out_Date.add(item);
	            }
	        }
	        catch (JSONException e)
	        {
	            // The failure is only printed, so OnParse goes on to the next path.
	            e.printStackTrace();         
	        }
		  }
		  
		  /**
		   * Finds the first node at the path, adds a DEFAULT item whose id is the text of its
		   * default child, then hands the node to XmlHelper.fillObjects with TDicItem as the
		   * element type.
		   */
		  public void getXmlDate(List<TDicItem> out_Date,Node root,String jsonName) 
		  {
			  Node xmlObject=XmlHelper.getFirstNode(root,jsonName);

	             // Added before fillObjects runs, so the default entry comes first in the list.
	             // The JSON path has no such fixed position for its DEFAULT-titled items.
	             TDicItem dicDefItem = new TDicItem();
	            dicDefItem.f_id = XmlHelper.getTextContent(xmlObject, "default");
	            dicDefItem.f_title = "DEFAULT";
	            out_Date.add(dicDefItem);
	            
	            XmlHelper.fillObjects(xmlObject,out_Date,TDicItem.class);
		  }
	    
}
