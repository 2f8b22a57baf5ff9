/*
 * Parses a gas station's comment list into a TRet_Gas_Query_Comments: total plus one Comments
 * object per comments.item, with comment, data_source, id, last_update and username. The JSON form
 * accepts item either as an array or as a single object, and still returns 1 when comments is
 * missing. The XML form returns 10011 when the comments node is absent and otherwise delegates to
 * XmlHelper.fillObjects. A failing base code is returned unchanged.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Comments;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Comments.Comments;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * [获取加油站评论(ver 2.0)] <br>获取加油站评论
 */
class def_Gas_Query_Comments_V20 extends def_Abstract_Base_V20{
	   public def_Gas_Query_Comments_V20()
	    {
	    	this.mRequestPath="/ws/gas/query/comments/";
	    }

	    @Override
	    public int OnParse(JSONObject pJsonObject, _Ptr out_pRet)
	    {
	        TRet_Gas_Query_Comments rst=new TRet_Gas_Query_Comments();
	        // Published before the base parse, so the caller holds this object even when that
	        // parse fails.
	        out_pRet.p =rst;

	        int first = 0;
	        first = super.OnParse(pJsonObject,out_pRet); 
	    

	        if (!TErrCode.IsFail(first))
	        {
	            try
	            {
	                // total is optional; if it is missing, parsing continues.
	                rst.f_total = pJsonObject.getInt("total");
	            }
	            catch (JSONException ex)
	            {
	               
	            }
	  
	            JSONObject obj;
	            try
	            {
	                try
	                {
	                	// Array form. A missing field in any entry also drops into the
	                	// single-object fallback. That fallback then fails on the array, and the
	                	// entries already added stay in rst.comments.
	                	JSONArray objs = pJsonObject.getJSONObject("comments").getJSONArray("item");
	                	for(int i=0;i<objs.length();i++)
	                	{
		                	 obj=objs.getJSONObject(i);
		                	 Comments comment=new Comments();
		                	 
		                	 comment.f_comment=obj.getString("comment");
		                	 comment.f_data_source=obj.getString("data_source");
		                	 comment.f_id=obj.getString("id");
		                	 comment.f_last_update=obj.getString("last_update");
		                	 comment.f_username=obj.getString("username");

		                	 rst.comments.add(comment);
	                	}
	                }
	                catch (JSONException e)
	                {
	                	// a single comment comes as an object, not an array
	                	obj = pJsonObject.getJSONObject("comments").getJSONObject("item");
	                	// Same field mapping as the array loop, applied to the single item.
	                	Comments comment=new Comments();
	                	 
	                	 comment.f_comment=obj.getString("comment");
	                	 comment.f_data_source=obj.getString("data_source");
	                	 comment.f_id=obj.getString("id");
	                	 comment.f_last_update=obj.getString("last_update");
	                	 comment.f_username=obj.getString("username");

	                	 rst.comments.add(comment);
	                }
	            }
	            catch (JSONException e)
	            {
	                // Reached when comments or item is missing or neither form parses. The error
	                // is only printed, and the method still returns 1 with whatever comments were
	                // added.
	                e.printStackTrace();
	            }

	            first = 1;
	        }

	        return first;

	        
	    }

		  @Override
		    public int OnParse(Document pXmlObject, _Ptr out_pRet)
		    {
		        TRet_Gas_Query_Comments rst=new TRet_Gas_Query_Comments();
		        out_pRet.p =rst;

		        int first = 0;
		        first = super.OnParse(pXmlObject,out_pRet); 
		    
		        if (!TErrCode.IsFail(first))
		        {
		        	  Element elemRoot=pXmlObject.getDocumentElement();
		        	 
		        	 // The third argument, 0, is passed for total instead of relying on a catch.
		        	 rst.f_total=XmlHelper.getTextContent(elemRoot,"total",0);
		        	 
		        	// Unlike the JSON form, a missing comments node here returns 10011 rather than
		        	// an empty success.
		        	Node xmlObject=XmlHelper.getFirstNode(elemRoot,"comments");
		            if(xmlObject==null)
		           	 return 10011;
		
		             XmlHelper.fillObjects(xmlObject,rst.comments,TRet_Gas_Query_Comments.Comments.class);


		            first = 1;
		        }

		        return first;

		        
		    }
	    
}
