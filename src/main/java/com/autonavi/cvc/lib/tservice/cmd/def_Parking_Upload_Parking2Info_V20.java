/*
 * Parses the reply to /ws/parking/upload/parking-info into a TRet_Parking_Upload_Parking2Info. The
 * only field read is f_id, taken from parkings → item → id. The result is exposed through result.p
 * before the base class parses the common part. The id is read only when that code is not a
 * failure, after which 1 is returned.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Upload_Parking2Info;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

class def_Parking_Upload_Parking2Info_V20 extends def_Abstract_Base_V20
{
	public def_Parking_Upload_Parking2Info_V20()
	{
		mRequestPath = "/ws/parking/upload/parking-info";
	}
	
	@Override
	public int OnParse(JSONObject json, _Ptr result)
	{
		TRet_Parking_Upload_Parking2Info ret = new TRet_Parking_Upload_Parking2Info();
		result.p = ret;
		
		int errcode = super.OnParse(json, result);
		boolean has_error = TErrCode.IsFail(errcode);
		if (has_error == false)
		{
			// Each nesting level is fetched in its own try, so a JSONException at one level is
			// caught there. A reply with parkings and item but no id key leaves f_id unset and
			// still returns 1.
			JSONObject parkings = null;
			try
			{
				parkings = json.getJSONObject("parkings");
			}
			catch (JSONException e)
			{

			}
			{
				JSONObject item = null;
				try
				{
					item = parkings.getJSONObject("item");
				}
				catch (JSONException e)
				{}
				{
					try
					{
						ret.f_id = item.getString("id");
					}
					catch (JSONException e)
					{}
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
		TRet_Parking_Upload_Parking2Info ret = new TRet_Parking_Upload_Parking2Info();
		result.p = ret;

		int errcode = super.OnParse(xml, result);
		boolean has_error = TErrCode.IsFail(errcode);
		if (has_error == false)
		{
			/* get params */
			ret.f_id = XmlHelper.getTextContent(xml.getDocumentElement(), "parkings/item/id");
			/* fill return type */
			errcode = 1;
		}
		return errcode;
	}
}
