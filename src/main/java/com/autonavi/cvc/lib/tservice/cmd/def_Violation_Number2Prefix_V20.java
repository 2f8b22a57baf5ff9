/*
 * Parses the number_prefix violation reply into TRet_Violation_China2Admin: an optional total and
 * a list of TAdmin entries from admins.admin. Both OnParse overloads publish the result through
 * outParam.p and run the base parse first. The JSON path returns 10011 if the list or a required
 * field is missing; the XML path has no 10011 return and hands the admins element to
 * XmlHelper.fillObjects.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_China2Admin;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Violation_Number2Prefix_V20
		extends def_Abstract_Base_V20
{
	public def_Violation_Number2Prefix_V20()
	{
		mRequestPath = "/ws/violation/number_prefix/";
	}

	@Override
	public int OnParse(JSONObject jobj, _Ptr outParam)
	{
		TRet_Violation_China2Admin info = new TRet_Violation_China2Admin();
		outParam.p = info;

		int ret = super.OnParse(jobj, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		try {
			// total is optional: a missing or non-integer value is ignored, and f_total keeps its
			// default.
			info.f_total = jobj.getInt("total");
		} catch (JSONException e) {
		}

		try {
			JSONObject jobjPrefix = jobj.getJSONObject("admins");
			JSONArray item = jobjPrefix.getJSONArray("admin");
			for (int i = 0; i < item.length(); i++) {
				JSONObject prefix = item.getJSONObject(i);
				TRet_Violation_China2Admin.TAdmin pitem = new TRet_Violation_China2Admin.TAdmin();
				// id and name are required; a missing one makes the whole parse return 10011,
				// keeping the admins added so far.
				pitem.f_id = prefix.getString("id");
				pitem.f_name = prefix.getString("name");
				try {
					pitem.f_short = prefix.getString("short");
				} catch (Exception e2) {}
				// prename and subcode share one try block. If prename is missing, subcode is not
				// read either; if only subcode is missing, prename is kept. For example,
				// {"prename":"x"} sets only f_prename.
				try {
					pitem.f_prename = prefix.getString("prename");
					pitem.f_subcode = prefix.getString("subcode");
				} catch (Exception e2) {}
				info.admins.add(pitem);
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
		TRet_Violation_China2Admin info = new TRet_Violation_China2Admin();
		outParam.p = info;

		int ret = super.OnParse(doc, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		Element root = doc.getDocumentElement();

		// total uses the int overload of getTextContent with 0 passed in.
		info.f_total = XmlHelper.getTextContent(root, "total", 0);

		Node prefixs = XmlHelper.getFirstNode(root, "admins");

		XmlHelper.fillObjects(prefixs, info.admins, TRet_Violation_China2Admin.TAdmin.class);

		return 1;
	}
}
