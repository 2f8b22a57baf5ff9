/*
 * Turns the reply to the /ws/parking/query/star request, in JSON or XML, into a
 * TRet_Parking_Query_Star with the strings f_yes and f_no. Both OnParse overloads work in the same
 * order: create the result, expose it through result.p, let the base class parse the common part,
 * and read parkings → star → yes and no only when TErrCode.IsFail sees no failure.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Star;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class def_Parking_Query_Star_V20 extends def_Abstract_Base_V20
{
	public def_Parking_Query_Star_V20()
	{
		mRequestPath = "/ws/parking/query/star";
	}
	
	@Override
	public int OnParse(JSONObject json, _Ptr result)
	{
		TRet_Parking_Query_Star ret = new TRet_Parking_Query_Star();
		// Set before super.OnParse, so the caller holds this instance even when the base parse
		// fails and both fields stay unset.
		result.p = ret;
		
		int errcode = super.OnParse(json, result);
		boolean has_error = TErrCode.IsFail(errcode);
		if (has_error == false)
		{
			try {
				// A missing parkings, star, yes or no key throws JSONException, which is printed.
				// When only no is missing, f_yes is already set, and 1 is still returned.
				JSONObject star = json.getJSONObject("parkings").getJSONObject("star");
				ret.f_yes = star.getString("yes");
				ret.f_no = star.getString("no");
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			/* fill return type */
			errcode = 1;
		}
		return errcode;
	}
	
	@Override
	public int OnParse(Document xml, _Ptr result)
	{
		
		TRet_Parking_Query_Star ret = new TRet_Parking_Query_Star();
		result.p = ret;
		
		int errcode = super.OnParse(xml, result);
		boolean has_error = TErrCode.IsFail(errcode);
		if (has_error == false)
		{
			/* get params */
			Element root = xml.getDocumentElement();
			// Path form of the same parkings → star lookup used by the JSON overload.
			ret.f_yes = XmlHelper.getTextContent(root, "parkings/star/yes");
			ret.f_no = XmlHelper.getTextContent(root, "parkings/star/no");
			/* fill return type */
			errcode = 1;
		}
		return errcode;
	}
}
