/*
 * Fills a TRet_Traffic_Status_Round_Route with description strings from a reply to the round-route
 * traffic-status path. Each OnParse overload puts the result in outParam.p first, runs the base
 * parse and returns its code if that failed. Otherwise it copies the descriptions and returns 1,
 * whether or not any were found.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Traffic_Status_Round_Route;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class def_Traffic_Status_Round_Route_V20
		extends def_Abstract_Base_V20
{
	public def_Traffic_Status_Round_Route_V20()
	{
		mRequestPath = "/ws/traffic/status/round-route/";
	}

	@Override
	public int OnParse(JSONObject jobj, _Ptr outParam)
	{
		TRet_Traffic_Status_Round_Route info = new TRet_Traffic_Status_Round_Route();
		outParam.p = info;

		// Assigning outParam.p before this call means even a failing return leaves the caller an
		// empty result.
		int ret = super.OnParse(jobj, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		// An array adds each element as one description; for instance ["x","y","z"] gives three
		// entries.
		try {
			JSONObject jobjDescriptions = jobj.getJSONObject("descriptions");
			JSONArray item = jobjDescriptions.getJSONArray("item");
			for (int i = 0; i < item.length(); i++) {
				info.descriptions.add(item.getString(i));
			}
		} catch (JSONException e) {
			// a single description arrives as a plain string instead of an array
			try {
				JSONObject jobjDescriptions = jobj.getJSONObject("descriptions");
				String val = jobjDescriptions.getString("item");
				info.descriptions.add(val);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			e.printStackTrace();
		}

		return 1;
	}

	@Override
	public int OnParse(Document doc, _Ptr outParam)
	{
		TRet_Traffic_Status_Round_Route info = new TRet_Traffic_Status_Round_Route();
		outParam.p = info;

		int ret = super.OnParse(doc, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		Node node;

		Node childNodes = XmlHelper.getFirstNode(doc.getDocumentElement(), "descriptions");
        // Every DOM child of the descriptions element is visited and its text is added.
        for(node = childNodes.getFirstChild(); node != null; node = node.getNextSibling())
        {
        	String val = XmlHelper.getTextContent(node);
        	info.descriptions.add(val);
        }

		return 1;
	}
}
