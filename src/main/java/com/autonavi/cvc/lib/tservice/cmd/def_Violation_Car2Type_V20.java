/*
 * Reads the car-type list from the violation car_type reply into TRet_Violation_Car2Type, with one
 * TItem (id and name) per entry. Both OnParse overloads publish the result via outParam.p and let
 * the base parse run first. They return 10011 when the type data can't be read, and 1 otherwise.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Car2Type;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class def_Violation_Car2Type_V20
		extends def_Abstract_Base_V20
{
	public def_Violation_Car2Type_V20()
	{
		mRequestPath = "/ws/violation/car_type/";
	}

	@Override
	public int OnParse(JSONObject jobj, _Ptr outParam)
	{
		TRet_Violation_Car2Type info = new TRet_Violation_Car2Type();
		outParam.p = info;

		int ret = super.OnParse(jobj, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		// Each item needs an int "id" and a string "name". The first missing or wrongly typed
		// value aborts the loop with 10011, and items added before it stay in info.cartypes.
		try {
			JSONObject jobjCartype = jobj.getJSONObject("type");
			JSONArray item = jobjCartype.getJSONArray("item");
			for (int i = 0; i < item.length(); i++) {
				JSONObject cartype = item.getJSONObject(i);
				TRet_Violation_Car2Type.TItem citem = new TRet_Violation_Car2Type.TItem();
				citem.f_id = cartype.getInt("id");
				citem.f_name = cartype.getString("name");
				info.cartypes.add(citem);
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
		TRet_Violation_Car2Type info = new TRet_Violation_Car2Type();
		outParam.p = info;

		int ret = super.OnParse(doc, outParam);
		if (TErrCode.IsFail(ret))
			return ret;

		Node cartypeNode;
		Node child;

		cartypeNode = XmlHelper.getFirstNode(doc.getDocumentElement(), "type");
		// In the XML branch only a missing type element yields 10011; missing child tags do not.
		if (cartypeNode == null)
			return 10011;

        // Steps with XmlHelper.getNextSibling rather than the DOM method; each child it yields
        // becomes one TItem.
        for(child = cartypeNode.getFirstChild(); child != null; child = XmlHelper.getNextSibling(child))
        {
        	{
        		TRet_Violation_Car2Type.TItem citem = new TRet_Violation_Car2Type.TItem();
        		// id is read through the int overload with -1 as its extra argument, and name
        		// through the String overload.
        		citem.f_id = XmlHelper.getTextContent(child, "id", -1);
        		citem.f_name = XmlHelper.getTextContent(child, "name");
        		info.cartypes.add(citem);
        	}
        }

		return 1;
	}
}
