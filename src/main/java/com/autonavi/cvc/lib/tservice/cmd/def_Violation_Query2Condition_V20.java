/*
 * Parses the query_condition violation reply into TRet_Violation_Query2Condition, a list of TItem
 * conditions with id, name, desc, optional and imageurl strings. The JSON overload reads
 * condition.item element by element; the XML overload hands the condition element to
 * XmlHelper.fillObjects. Both first publish the result in outParam.p and run the base parse,
 * returning its code on failure.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Query2Condition;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Violation_Query2Condition_V20
		extends def_Abstract_Base_V20
{
	public def_Violation_Query2Condition_V20()
	{
		mRequestPath = "/ws/violation/query_condition/";
	}

	@Override
	public int OnParse(JSONObject jobj, _Ptr outParam)
	{
		TRet_Violation_Query2Condition info = new TRet_Violation_Query2Condition();
		outParam.p = info;

		int ret = super.OnParse(jobj, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		// All five keys are required in each item. For example, an item lacking "imageurl" makes
		// the parse return 10011, and the earlier items are kept in info.conditions.
		try {
			JSONObject jobjCondition = jobj.getJSONObject("condition");
			JSONArray item = jobjCondition.getJSONArray("item");
			for (int i = 0; i < item.length(); i++) {
				JSONObject condition = item.getJSONObject(i);
				TRet_Violation_Query2Condition.TItem citem = new TRet_Violation_Query2Condition.TItem();
				citem.f_id = condition.getString("id");
				citem.f_name = condition.getString("name");
				citem.f_desc = condition.getString("desc");
				citem.f_optional = condition.getString("optional");
				citem.f_imageurl = condition.getString("imageurl");
				info.conditions.add(citem);
			}
		} catch (JSONException e) {
			// The stack trace is printed before 10011 is returned, but the partly filled result
			// stays in outParam.p.
			e.printStackTrace();
			return 10011;
		}

		return 1;
	}

	@Override
	public int OnParse(Document doc, _Ptr outParam)
	{
		TRet_Violation_Query2Condition info = new TRet_Violation_Query2Condition();
		outParam.p = info;

		int ret = super.OnParse(doc, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		Element root = doc.getDocumentElement();

		Node conditionNode = XmlHelper.getFirstNode(root, "condition");
		// On the XML path only an absent condition element gives 10011; what fillObjects does with
		// incomplete children is left to XmlHelper.
		if (conditionNode == null)
			return 10011;

		XmlHelper.fillObjects(conditionNode, info.conditions, TRet_Violation_Query2Condition.TItem.class);

		return 1;
	}
}
