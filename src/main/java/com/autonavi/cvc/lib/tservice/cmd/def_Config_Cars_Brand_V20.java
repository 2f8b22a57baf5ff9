/*
 * Parses the car brand list response into a TRet_Config_Cars_Brand. The JSON form reads total and
 * each entry of the brands.brand array (id, name, pyheader, picture); the XML form passes the
 * brands node to XmlHelper.fillObjects. Both return a failing base code unchanged, return 10011
 * when the brand list cannot be read, and return 1 otherwise.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Config_Cars_Brand;
import com.autonavi.cvc.lib.tservice.type.TShare_CarBrand;
import com.autonavi.cvc.lib.tservice.type.TShare_Picture;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * [汽车品牌列表(ver 2.0)] <br>获取汽车品牌列表
 */
class def_Config_Cars_Brand_V20 extends def_Abstract_Base_V20{
	   public def_Config_Cars_Brand_V20()
	    {
	    	this.mRequestPath="/ws/config/cars/brand/";
	    }

	    @Override
	    public int OnParse(JSONObject pJsonObject, _Ptr out_pRet)
	    {
	        TRet_Config_Cars_Brand rst=new TRet_Config_Cars_Brand();
	        // Published before the base parse, so the caller holds this object whatever code comes
	        // back.
	        out_pRet.p =rst;

	        int first = 0;
	        first = super.OnParse(pJsonObject,out_pRet); 
	    

	        if (!TErrCode.IsFail(first))
	        {
	            try
	            {
	                // total is optional; if it is absent, the field keeps its constructed value
	                // and parsing continues.
	                rst.f_total = pJsonObject.getInt("total");
	            }
	            catch (JSONException ex)
	            {
	               
	            }

	           
	            JSONArray brands;
	            try
	            { 
	                // Both the brands object and its brand array are required. A missing or
	                // mistyped key returns 10011 before any brand is read.
	                JSONObject brandObj = pJsonObject.getJSONObject("brands");
	                brands = brandObj.getJSONArray("brand");
	            }
	            catch (JSONException e)
	            {
	                e.printStackTrace();
	                return 10011;
	            }

	            // Any error on one brand returns 10011 at once. Brands added before it stay in
	            // rst.brands, which the caller already holds.
	            for (int i = 0; i < brands.length(); i++)
	            {
	                JSONObject brandObject=null;
	                TShare_CarBrand brand = new TShare_CarBrand(); ;
	                try
	                {
	                    brandObject = brands.getJSONObject(i);

	                    brand.f_id = brandObject.getInt("id");
	                    brand.f_name = brandObject.getString("name");
	                    brand.f_pyheader = brandObject.getString("pyheader");

	                    JSONObject pictureObj;

	                    // org.json's getJSONObject throws on a missing key, so a brand without a
	                    // picture object lands in the catch and the whole parse returns 10011.
	                    pictureObj = brandObject.getJSONObject("picture");
	                    if(pictureObj!=null)
	                    {
	                     brand.f_picture=new TShare_Picture();
	                     brand.f_picture.f_size=pictureObj.getInt("size");
	                     brand.f_picture.f_url=pictureObj.getString("url");
	                    }

	                   
	                    rst.brands.add(brand);
	                }
	                catch (JSONException e)
	                {
	                    e.printStackTrace();
	                    return 10011;
	                } 
	            }

	            first = 1;
	        }

	        return first;

	        
	    }

		  @Override
		    public int OnParse(Document pXmlObject, _Ptr out_pRet)
		    {
		        TRet_Config_Cars_Brand rst=new TRet_Config_Cars_Brand();
		        out_pRet.p =rst;

		        int first = 0;
		        first = super.OnParse(pXmlObject,out_pRet); 
		    
		        if (!TErrCode.IsFail(first))
		        {
		        	  Element elemRoot=pXmlObject.getDocumentElement();
		        	 
		        	 // The third argument, 0, is passed for total in place of a JSON-style catch.
		        	 rst.f_total=XmlHelper.getTextContent(elemRoot,"total",0);

		             // Only the presence of the brands node is checked here; its children are left
		             // to fillObjects with TShare_CarBrand as the element type.
		             Node xmlObject=XmlHelper.getFirstNode(elemRoot,"brands");
		             if(xmlObject==null)
		            	 return 10011;
		             XmlHelper.fillObjects(xmlObject,rst.brands,TShare_CarBrand.class);

		            first = 1;
		        }

		        return first;

		        
		    }
	    
}
