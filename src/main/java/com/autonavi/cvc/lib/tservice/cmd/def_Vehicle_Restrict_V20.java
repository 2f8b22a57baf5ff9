/*
 * Parses the vehicle-restrict reply into a TRet_Vehicle_Restrict holding a number string and a
 * restrictions list. Each OnParse overload sets outParam.p, runs the base parse and returns its
 * code on failure. It then reads "number" and the "restrictions" children, returning 1 whatever
 * those reads find.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.JsonHelper;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Vehicle_Restrict;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Vehicle_Restrict_V20
		extends def_Abstract_Base_V20
{
	public def_Vehicle_Restrict_V20()
	{
		mRequestPath = "/ws/vehicle/restrict/";
	}

	@Override
	public int OnParse(JSONObject jobj, _Ptr outParam)
	{
		TRet_Vehicle_Restrict info = new TRet_Vehicle_Restrict();
		outParam.p = info;

		int ret = super.OnParse(jobj, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		// A missing or non-string number is only printed, leaves f_number untouched, and parsing
		// goes on.
		try {
			info.f_number = jobj.getString("number");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Every exception here, from the lookups or from JsonHelper.fillObjects, is swallowed
		// without a trace, and 1 is still returned.
		try {
			JSONObject restrictions = jobj.getJSONObject("restrictions");
			JSONArray item = restrictions.getJSONArray("item");

			JsonHelper.fillObjects(item, info.restrictions, TRet_Vehicle_Restrict.Restrictions.class);
		} catch (Exception e) {
		}

		return 1;
	}

	@Override
	public int OnParse(Document doc, _Ptr outParam)
	{
		TRet_Vehicle_Restrict info = new TRet_Vehicle_Restrict();
		outParam.p = info;

		int ret = super.OnParse(doc, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		Element root = doc.getDocumentElement();

		info.f_number = XmlHelper.getTextContent(root, "number");

		Node restrictions = XmlHelper.getFirstNode(root, "restrictions");

		// The XML branch passes XmlHelper.fillObjects the same target list and Restrictions class
		// that the JSON branch gives JsonHelper.
		XmlHelper.fillObjects(restrictions, info.restrictions, TRet_Vehicle_Restrict.Restrictions.class);

		return 1;
	}
}
