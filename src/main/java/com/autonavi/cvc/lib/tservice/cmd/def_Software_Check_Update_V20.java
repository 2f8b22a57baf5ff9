/*
 * Parses the reply to /ws/software/check-update/ into a TRet_Software_Check_Update. It fills six
 * strings from the software object and a list of Urls entries, each with host, port, path, type
 * and desc. As in the sibling commands, the result is exposed via result.p, the base class parses
 * first, and these fields are read only when TErrCode.IsFail reports no failure. The JSON path
 * accepts urls.item either as an array or as a single object. The XML path passes the urls node to
 * XmlHelper.fillObjects and returns 10011 when there is no software element.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Software_Check_Update;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class def_Software_Check_Update_V20 extends def_Abstract_Base_V20
{
	public def_Software_Check_Update_V20()
	{
		mRequestPath = "/ws/software/check-update/";
	}
	
	@Override
	public int OnParse(JSONObject json, _Ptr result)
	{
		TRet_Software_Check_Update ret = new TRet_Software_Check_Update();
		result.p = ret;
		
		int errcode = super.OnParse(json, result);
		boolean has_error = TErrCode.IsFail(errcode);
		if (has_error == false)
		{
			JSONObject software = null;
	
			// The scalar reads stop at the first missing key, and fields assigned before it keep
			// their values. For example, a reply without md5 still sets f_version and f_size. The
			// exception is then dropped.
			try
			{
				software = json.getJSONObject("software");
				ret.f_version = software.getString("version");
				ret.f_size = software.getString("size");
				ret.f_md5 = software.getString("md5");
				ret.f_rule = software.getString("rule");
				ret.f_note = software.getString("note");
				ret.f_last_update = software.getString("last_update");
			}
			catch (JSONException e)
			{}
			{
				try
				{
					// Array form: each element of urls.item becomes one Urls entry in array order.
					// An element missing any of the five keys ends the loop, and the entries added
					// so far are kept.
					JSONObject urls = software.getJSONObject("urls");
					JSONArray item = null;

					item = urls.getJSONArray("item");
					for (int i = 0; i < item.length(); i++)
					{
						JSONObject urls_item = item.getJSONObject(i);
						TRet_Software_Check_Update.Urls r_item = new TRet_Software_Check_Update.Urls();
						r_item.f_host = urls_item.getString("host");
						r_item.f_port = urls_item.getString("port");
						r_item.f_path = urls_item.getString("path");
						r_item.f_type = urls_item.getString("type");
						r_item.f_desc = urls_item.getString("desc");
						ret.urls.add(r_item);
					}
				}
				catch (Exception e) {
					/* "item" may be a single object instead of an array */
					try
					{
						// Reached when urls.item is not an array, e.g. "item": {"host": ...}. The
						// same five keys are read from that single object, giving a list of one
						// entry.
						JSONObject urls = software.getJSONObject("urls");
						JSONObject item;
						
						item = urls.getJSONObject("item");
							JSONObject urls_item = item;
							TRet_Software_Check_Update.Urls r_item = new TRet_Software_Check_Update.Urls();
							r_item.f_host = urls_item.getString("host");
							r_item.f_port = urls_item.getString("port");
							r_item.f_path = urls_item.getString("path");
							r_item.f_type = urls_item.getString("type");
							r_item.f_desc = urls_item.getString("desc");
							ret.urls.add(r_item);
					}
					catch (JSONException e1)
					{
						// Also printed after the array path has already added entries, since
						// getJSONObject then fails on the array; those entries stay in ret.urls.
						e1.printStackTrace();
					}
				}
			}
			/* fill return type */
			errcode = 1;
		}
		return errcode;
	}
	
	@Override
	public int OnParse(Document xml, _Ptr result)
	{
		TRet_Software_Check_Update ret = new TRet_Software_Check_Update();
		result.p = ret;
		
		int errcode = super.OnParse(xml, result);
		boolean has_error = TErrCode.IsFail(errcode);
		if (has_error == false)
		{
			/* choose part of xml */
			Node node_q_software = XmlHelper.getFirstNode(xml.getDocumentElement(), "software");
			// Without a software element nothing is read, and 10011 is returned instead of 1.
			if (node_q_software != null)
			{
				/* get params */
				ret.f_version = XmlHelper.getTextContent(node_q_software, "version");
				ret.f_size = XmlHelper.getTextContent(node_q_software, "size");
				ret.f_md5 = XmlHelper.getTextContent(node_q_software, "md5");
				ret.f_rule = XmlHelper.getTextContent(node_q_software, "rule");
				ret.f_note = XmlHelper.getTextContent(node_q_software, "note");
				ret.f_last_update = XmlHelper.getTextContent(node_q_software, "last_update");
				// The urls child of software is the node set and Urls.class describes each stored
				// entry; how child nodes map to fields is decided inside XmlHelper.fillObjects.
				XmlHelper.fillObjects(
						/* node set with value */XmlHelper.getFirstNode(node_q_software, "urls"),
						/* fill data to here */ret.urls,
						/* describe data store as */TRet_Software_Check_Update.Urls.class);
					
				/* fill return type */
				errcode = 1;
			}
			else
			{
				errcode = 10011;
			}
		}
		return errcode;
	}
}
