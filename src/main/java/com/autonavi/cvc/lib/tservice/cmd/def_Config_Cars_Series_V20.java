/*
 * Parses the series list for one car brand into a TRet_Config_Cars_Series. The brand fields go
 * into rst.brand from brands.brand, and each entry of its serieses.series array becomes a new
 * TShare_CarSerie in rst.series. In the JSON form the brand fields are required (10011 if any is
 * missing), while the series list is optional and stops at the first bad entry. Both forms return
 * a failing base code unchanged and 1 on success.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Config_Cars_Series;
import com.autonavi.cvc.lib.tservice.type.TShare_CarBrand;
import com.autonavi.cvc.lib.tservice.type.TShare_CarSerie;
import com.autonavi.cvc.lib.tservice.type.TShare_CarSerie.Picture;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * [汽车车系列表(ver 2.0)] <br>根据品牌获取车系列表
 */
class def_Config_Cars_Series_V20 extends def_Abstract_Base_V20{
	   public def_Config_Cars_Series_V20()
	    {
	    	this.mRequestPath="/ws/config/cars/series/";
	    }

	    @Override
	    public int OnParse(JSONObject pJsonObject, _Ptr out_pRet)
	    {
	        TRet_Config_Cars_Series rst=new TRet_Config_Cars_Series();
	        // Published before the base parse, so the caller holds this object even when a code
	        // other than 1 is returned.
	        out_pRet.p =rst;

	        int first = 0;
	        first = super.OnParse(pJsonObject,out_pRet); 
	    

	        if (!TErrCode.IsFail(first))
	        {
	            try
	            {
	                // total is optional; a missing value is silently skipped.
	                rst.f_total = pJsonObject.getInt("total");
	            }
	            catch (JSONException ex)
	            {
	               
	            }

	           
	            JSONObject brandObj;
	            try
	            { 
	                // Here brands.brand is one object. A missing id, name, pyheader or picture in
	                // it makes the method return 10011.
	                brandObj = pJsonObject.getJSONObject("brands");
	                brandObj=brandObj.getJSONObject("brand");

	                // Writes into the TShare_CarBrand already held by rst and into its existing
	                // f_picture; neither is created here.
	                TShare_CarBrand brand=rst.brand;
	                brand.f_id=brandObj.getInt("id");
	                brand.f_name=brandObj.getString("name");
	                brand.f_pyheader=brandObj.getString("pyheader");
	               
	                JSONObject pObj=brandObj.getJSONObject("picture");
	                if(pObj!=null)
	                {
	                    brand.f_picture.f_url=pObj.getString("url");
	                	brand.f_picture.f_size=pObj.getInt("size");
	                }
	                
	                JSONArray  serieses;
	               
	                // the series list is optional; a malformed entry ends it
	                try
	                {
	                    // brandObj is reassigned to the serieses object, so the brand fields above
	                    // must be read first.
	                    brandObj = brandObj.getJSONObject("serieses");
	                    serieses = brandObj.getJSONArray("series");

	                    // Each entry gets a new TShare_CarSerie and a new Picture. Series added
	                    // before a failing entry are kept, and an entry without a picture ends the
	                    // list.
	                    for (int i = 0; i < serieses.length(); i++)
	                    {
	                        JSONObject brandObject = serieses.getJSONObject(i);
	                        TShare_CarSerie serie = new TShare_CarSerie();

	                    	serie.f_id = brandObject.getInt("id");
	                    	serie.f_name = brandObject.getString("name");
	                    	serie.f_is_marketed = brandObject.getString("is_marketed");

	                        JSONObject pictureObj;

	                        pictureObj = brandObject.getJSONObject("picture");
	                        if(pictureObj!=null)
	                        {
	                        	serie.f_picture=new Picture();
	                        	serie.f_picture.f_size=pictureObj.getInt("size");
	                        	serie.f_picture.f_url=pictureObj.getString("url");
	                        }

	                        rst.series.add(serie);
	                    }
	                }
	                catch (Exception e)
	                {
	                }
	            }
	            catch (JSONException e)
	            {
	                e.printStackTrace();
	                return 10011;
	            }

	            // Set to 1 even when the series list was empty or cut short.
	            first = 1;
	        }

	        return first;

	        
	    }

		  /**
		   * XML form: brand fields are filled from brands/brand, and a missing
		   * brands/brand/serieses node returns 10011. total defaults to 0.
		   */
		  @Override
		    public int OnParse(Document pXmlObject, _Ptr out_pRet)
		    {
		        TRet_Config_Cars_Series rst=new TRet_Config_Cars_Series();
		        out_pRet.p =rst;

		        int first = 0;
		        first = super.OnParse(pXmlObject,out_pRet); 
		    
		        if (!TErrCode.IsFail(first))
		        {
		        	  Element elemRoot=pXmlObject.getDocumentElement();
		        	 
		        	 rst.f_total=XmlHelper.getTextContent(elemRoot,"total",0);

		             // rst.brand is filled before the serieses check, so a 10011 return still
		             // leaves in the result whatever fillObject wrote.
		             XmlHelper.fillObject(XmlHelper.getFirstNode(elemRoot,"brands/brand"),rst.brand);
		             
		             Node xmlObject=XmlHelper.getFirstNode(elemRoot,"brands/brand/serieses");
		             if(xmlObject==null)
		            	 return 10011;
		             
		             // Each child of the serieses node is handed to fillObjects with
		             // TShare_CarSerie as the element type.
		             XmlHelper.fillObjects(xmlObject,rst.series,TShare_CarSerie.class);

		            first = 1;
		        }

		        return first;

		        
		    }
	    
}
