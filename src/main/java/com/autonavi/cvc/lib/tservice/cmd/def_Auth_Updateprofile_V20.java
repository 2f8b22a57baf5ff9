/*
 * Turns the reply of the update-profile command into a TRet_Auth_Updateprofile that carries the
 * updated profile. Each overload installs the result in aResult.p and runs the base parse. The
 * JSON path then copies the reply's "profile" object key by key into a new
 * TRet_Auth_Myprofile.TItem. The XML path fills res.profile from the "profile" node before the
 * base parse. Both return 1 unless the base reports failure, in which case its code is returned.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Myprofile;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Updateprofile;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class def_Auth_Updateprofile_V20 extends def_Abstract_Base_V20 {
	public def_Auth_Updateprofile_V20() {
		mRequestPath = "/ws/auth/user-updateprofile/";
	}

	@Override
	public int OnParse(JSONObject aJSON, _Ptr aResult) {
		TRet_Auth_Updateprofile res = new TRet_Auth_Updateprofile();
		aResult.p = res;
		int ret = super.OnParse(aJSON, aResult);
		if (!TErrCode.IsFail(ret)) {
			JSONObject js = null;
			// A missing or non-object "profile" is only logged here, and js then stays null.
			try {
				js = aJSON.getJSONObject("profile");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Each key is read in its own try, so an absent or mistyped key leaves only that field
			// at its default while the rest are still copied. For example, a non-numeric "credits"
			// is skipped by getInt and "email" is still read.
			TRet_Auth_Myprofile.TItem item = new TRet_Auth_Myprofile.TItem();
			try {
				item.f_adcode = js.getString("adcode");
			} catch (JSONException e) {
			}
			try {
				item.f_address = js.getString("address");
			} catch (JSONException e) {
			}
			try {
				item.f_birthday = js.getString("birthday");
			} catch (JSONException e) {
			}
			try {
				item.f_car_phone = js.getString("car_phone");
			} catch (JSONException e) {
			}
			try {
				item.f_city = js.getString("city");
			} catch (JSONException e) {
			}
			try {
				item.f_credits = js.getInt("credits");
			} catch (JSONException e) {
			}
			try {
				item.f_description = js.getString("description");
			} catch (JSONException e) {
			}
			try {
				item.f_email = js.getString("email");
			} catch (JSONException e) {
			}
			try {
				item.f_gender = js.getString("gender");
			} catch (JSONException e) {
			}
			try {
				item.f_id = js.getString("id");
			} catch (JSONException e) {
			}
			try {
				item.f_mobile = js.getString("mobile");
			} catch (JSONException e) {
			}
			try {
				item.f_name = js.getString("name");
			} catch (JSONException e) {
			}
			try {
				item.f_pin = js.getString("pin");
			} catch (JSONException e) {
			}
			try {
				item.f_realname = js.getString("realname");
			} catch (JSONException e) {
			}
			try {
				item.f_uid = js.getString("uid");
			} catch (JSONException e) {
			}
			try {
				item.f_username = js.getString("username");
			} catch (JSONException e) {
			}
			try {
				item.f_horoscope = js.getString("horoscope");
			} catch (JSONException e) {
			}
			try {
				item.f_avatar = js.getString("avatar");
			} catch (JSONException e) {
			}

			// The item is attached only after every read has been tried, and only on the
			// non-failing branch.
			res.profile = item;

			return 1;
		} else {
			return ret;
		}
	}

	@Override
	public int OnParse(Document aXMLDoc, _Ptr aResult) {
		TRet_Auth_Updateprofile res = new TRet_Auth_Updateprofile();
		aResult.p = res;

		// Unlike the JSON path, the profile is filled before super.OnParse, so it is filled even
		// when the base then reports failure.
		Element root = aXMLDoc.getDocumentElement();
		XmlHelper.fillObject(XmlHelper.getFirstNode(root, "profile"),
				res.profile);

		int ret = super.OnParse(aXMLDoc, aResult);

		return TErrCode.IsFail(ret) ? ret : 1;
	}
}
