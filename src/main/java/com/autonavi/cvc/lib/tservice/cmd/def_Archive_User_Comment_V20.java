/*
 * Parses the reply listing a user's comments, from JSON or XML, into a TRet_Archive_User_Comment
 * with a total and a list of Comments. Each overload returns the base parser's failure code first.
 * The JSON path accepts comments.item as one object or an array, and reads the commented object's
 * name from a nested object in each case. The XML path returns 10011 when comments is missing and
 * otherwise returns 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.JsonHelper;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Comment;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Archive_User_Comment_V20 extends def_Abstract_Base_V20
{
	
	public def_Archive_User_Comment_V20()
	{
		mRequestPath = "/ws/archive/user-comment/";
	}
	
	@Override
	public int OnParse(final JSONObject jsonObj, final _Ptr retInfo_Ret)
	{
		TRet_Archive_User_Comment retInfo = new TRet_Archive_User_Comment();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(jsonObj, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		
		JSONArray jsonArr = null;
		JSONObject jsonObject1 = null;
		TRet_Archive_User_Comment.Comments comments;
		
		try
		{
			// A missing total is skipped silently.
			retInfo.f_total = jsonObj.getInt("total");
		} catch (JSONException e)
		{
		}
		
		try
		{
			// When item is an array, this throws and jsonObject1 becomes null, which routes
			// parsing to the array branch.
			jsonObject1 = jsonObj.getJSONObject("comments").getJSONObject("item");
		} catch (JSONException e)
		{
			jsonObject1 = null;
			e.printStackTrace();
		}
		
		if(jsonObject1 != null)
		{
			comments = new TRet_Archive_User_Comment.Comments();
			
			JsonHelper.fillObject(jsonObject1, comments);
			
			try
			{
				// object/name is nested, so it is read by hand after fillObject. If it is missing,
				// the comment is still added without a name.
				comments.f_object_name = jsonObject1.getJSONObject("object").getString("name");
				
			} catch(JSONException e)
			{
				e.printStackTrace();
			}
			
			retInfo.comments.add(comments);
		}
		else
		{
			try
			{
				// One try wraps the whole loop. A missing key in element i ends parsing there:
				// elements before i stay in the list, and i and everything after it are dropped.
				// For example, a bad third element of five leaves two comments.
				jsonArr = jsonObj.getJSONObject("comments").getJSONArray("item");
				for (int i = 0; i < jsonArr.length(); i++)
				{			
					comments = new TRet_Archive_User_Comment.Comments();
					
					comments.f_comment       = jsonArr.getJSONObject(i).getString("comment");
					comments.f_id            = jsonArr.getJSONObject(i).getString("id");
					comments.f_objects_id    = jsonArr.getJSONObject(i).getString("objects_id");
					comments.f_last_update   = jsonArr.getJSONObject(i).getString("last_update");
					
					comments.f_object_name = jsonArr.getJSONObject(i).getJSONObject("object").getString("name");
					
					retInfo.comments.add(comments);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			} 
		}
		
		return 1;
	}
	
	@Override
	public int OnParse(final Document doc, final _Ptr retInfo_Ret)
	{
		TRet_Archive_User_Comment retInfo = new TRet_Archive_User_Comment();
		retInfo_Ret.p = retInfo;
		
		int res = super.OnParse(doc, retInfo_Ret);
		if (TErrCode.IsFail(res))
		{
			return res;
		}
		
		Element rootElement = doc.getDocumentElement();
		
		// total comes from the root element and defaults to 0 when absent.
		retInfo.f_total = XmlHelper.getTextContent(rootElement, "total", 0);
		
		Node commentsNode = XmlHelper.getFirstNode(rootElement, "comments");
		
		if (commentsNode == null)
		{
			return 10011;
		}
		
		// Every child node of comments, of any DOM node type, yields one Comments entry. Fields it
		// lacks come back as XmlHelper's defaults.
		for(Node item = commentsNode.getFirstChild(); item != null; item = item.getNextSibling())
		{
			TRet_Archive_User_Comment.Comments comments = new TRet_Archive_User_Comment.Comments();
			
			comments.f_id          = XmlHelper.getTextContent(item, "id");
			comments.f_comment     = XmlHelper.getTextContent(item, "comment");
			comments.f_objects_id  = XmlHelper.getTextContent(item, "objects_id");
			comments.f_last_update = XmlHelper.getTextContent(item, "last_update");
			// object/name reads the nested object's name child under the current item.
			comments.f_object_name = XmlHelper.getTextContent(item, "object/name");
			
			retInfo.comments.add(comments);
		}
		
		return 1;
	}
}
