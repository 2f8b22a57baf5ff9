/*
 * Parses the response listing the models of one car series into a TRet_Config_Cars_Model. The
 * series fields go into rst.serie from serieses.series, and each entry of its models.model array
 * is appended to rst.models. In JSON the series fields are required (10011 if any is missing) and
 * the model list is optional. The XML form hands both nodes to XmlHelper with no presence check. A
 * failing base code is returned unchanged; otherwise the method returns 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Config_Cars_Model;
import com.autonavi.cvc.lib.tservice.type.TShare_CarModel;
import com.autonavi.cvc.lib.tservice.type.TShare_CarModel.Picture;
import com.autonavi.cvc.lib.tservice.type.TShare_CarSerie;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * [汽车子型列表(ver 2.0)] <br>获取某车系下所有子型列表
 */
class def_Config_Cars_Model_V20 extends def_Abstract_Base_V20{
	   public def_Config_Cars_Model_V20()
	    {
	    	this.mRequestPath="/ws/config/cars/model/";
	    }

	    @Override
	    public int OnParse(JSONObject pJsonObject, _Ptr out_pRet)
	    {
	        TRet_Config_Cars_Model rst=new TRet_Config_Cars_Model();
	        // Published before the base parse, so the caller holds this object even on an early
	        // return.
	        out_pRet.p =rst;

	        int first = 0;
	        first = super.OnParse(pJsonObject,out_pRet); 
	    

	        if (!TErrCode.IsFail(first))
	        {
	            try
	            {
	                // total is optional; a missing or non-int value is ignored.
	                rst.f_total = pJsonObject.getInt("total");
	            }
	            catch (JSONException ex)
	            {
	               
	            }

	           
	            JSONObject brandObj;
	            try
	            { 
	                // Here serieses.series is a single object, not an array. A missing id, name,
	                // is_marketed or picture in it makes the method return 10011.
	                brandObj = pJsonObject.getJSONObject("serieses");
	                brandObj=brandObj.getJSONObject("series");

	                // Fills the TShare_CarSerie that rst already holds instead of creating one.
	                // The picture lines below likewise write into the existing serie.f_picture.
	                TShare_CarSerie serie=rst.serie;
	                serie.f_id=brandObj.getInt("id");
	                serie.f_name=brandObj.getString("name");
	                serie.f_is_marketed=brandObj.getString("is_marketed");
	               
	                JSONObject pObj=brandObj.getJSONObject("picture");
	                if(pObj!=null)
	                {
	                	serie.f_picture.f_url=pObj.getString("url");
	                	serie.f_picture.f_size=pObj.getInt("size");
	                }
	                
	                JSONArray  modes;
	               
	                // the model list is optional; a malformed entry ends it
	                try
	                {
	                    // brandObj is reused from here on to point at the models object, so the
	                    // series fields must be read before this step.
	                    brandObj = brandObj.getJSONObject("models");
	                    modes = brandObj.getJSONArray("model");

	                    // Models added before a failing entry stay in rst.models. Because
	                    // getJSONObject throws on a missing key, a model without a picture stops
	                    // the list here rather than returning 10011.
	                    for (int i = 0; i < modes.length(); i++)
	                    {
	                        JSONObject brandObject = modes.getJSONObject(i);
	                        TShare_CarModel model = new TShare_CarModel();

	                        model.f_id = brandObject.getInt("id");
	                        model.f_name = brandObject.getString("name");
	                        model.f_fuel_no = brandObject.getString("fuel_no");

	                        JSONObject pictureObj;

	                        pictureObj = brandObject.getJSONObject("picture");
	                        if(pictureObj!=null)
	                        {
	                        	model.f_picture=new Picture();
	                        	model.f_picture.f_size=pictureObj.getInt("size");
	                        	model.f_picture.f_url=pictureObj.getString("url");
	                        }

	                        rst.models.add(model);
	                    }
	                }
	                catch (Exception e)
	                {
	                }
	            }
	            catch (JSONException e)
	            {
	                // Only failures in the series fields reach this catch; the model loop has its
	                // own catch.
	                e.printStackTrace();
	                return 10011;
	            }

	            // Replaces the non-failing base code with 1, whether the model list was complete,
	            // partial or absent.
	            first = 1;
	        }

	        return first;

	        
	    }

		  @Override
		    public int OnParse(Document pXmlObject, _Ptr out_pRet)
		    {
		        TRet_Config_Cars_Model rst=new TRet_Config_Cars_Model();
		        out_pRet.p =rst;

		        int first = 0;
		        first = super.OnParse(pXmlObject,out_pRet); 
		    
		        if (!TErrCode.IsFail(first))
		        {
		        	  Element elemRoot=pXmlObject.getDocumentElement();
		        	 
		        	 rst.f_total=XmlHelper.getTextContent(elemRoot,"total",0);

		             // Unlike the brand and series parsers, this method does not check for null;
		             // how a missing node is handled is left to XmlHelper.
		             Node xmlObject=XmlHelper.getFirstNode(elemRoot,"serieses/series");
		             XmlHelper.fillObject(xmlObject,rst.serie);
		             
		             // The models node is looked up by its full path from the root, not relative
		             // to the series node found above.
		             xmlObject=XmlHelper.getFirstNode(elemRoot,"serieses/series/models");
		             XmlHelper.fillObjects(xmlObject,rst.models,TShare_CarModel.class);

		            first = 1;
		        }

		        return first;

		        
		    }
	    
}
