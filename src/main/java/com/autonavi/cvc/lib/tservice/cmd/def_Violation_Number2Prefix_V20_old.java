/*
 * Parses the number_prefix reply into TRet_Violation_Number2Prefix, a list of TItem entries with
 * string id and name. These come from prefix.item in JSON or from the prefix element's children in
 * XML. Both overloads set outParam.p, run the base parse and return its code on failure. They
 * return 10011 when the prefix data is absent (or, in JSON, unreadable), and 1 otherwise.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Number2Prefix;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class def_Violation_Number2Prefix_V20_old
		extends def_Abstract_Base_V20
{
	public def_Violation_Number2Prefix_V20_old()
	{
		mRequestPath = "/ws/violation/number_prefix/";
	}

	@Override
	public int OnParse(JSONObject jobj, _Ptr outParam)
	{
		TRet_Violation_Number2Prefix info = new TRet_Violation_Number2Prefix();
		outParam.p = info;

		int ret = super.OnParse(jobj, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		// Any missing key or non-object element aborts with 10011. Entries parsed before it remain
		// in info.prefixs, which the caller can still reach through outParam.p.
		try {
			JSONObject jobjPrefix = jobj.getJSONObject("prefix");
			JSONArray item = jobjPrefix.getJSONArray("item");
			for (int i = 0; i < item.length(); i++) {
				JSONObject prefix = item.getJSONObject(i);
				TRet_Violation_Number2Prefix.TItem pitem = new TRet_Violation_Number2Prefix.TItem();
				pitem.f_id = prefix.getString("id");
				pitem.f_name = prefix.getString("name");
				info.prefixs.add(pitem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return 10011;
		}

		return 1;
	}

	@Override
	public int OnParse(Document doc, _Ptr outParam)
	{
		TRet_Violation_Number2Prefix info = new TRet_Violation_Number2Prefix();
		outParam.p = info;

		int ret = super.OnParse(doc, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		Node prefixNode;
		Node child;

		prefixNode = XmlHelper.getFirstNode(doc.getDocumentElement(), "prefix");
		// Missing id or name tags inside a child don't fail here; only an absent prefix element
		// does.
		if (prefixNode == null)
			return 10011;

        // Each sibling found by XmlHelper.getNextSibling becomes one TItem, with both fields read
        // as strings.
        for(child = prefixNode.getFirstChild(); child != null; child = XmlHelper.getNextSibling(child))
        {
        	{
        		TRet_Violation_Number2Prefix.TItem pitem = new TRet_Violation_Number2Prefix.TItem();
        		pitem.f_id = XmlHelper.getTextContent(child, "id");
        		pitem.f_name = XmlHelper.getTextContent(child, "name");
        		info.prefixs.add(pitem);
        	}
        }

		return 1;
	}
}
