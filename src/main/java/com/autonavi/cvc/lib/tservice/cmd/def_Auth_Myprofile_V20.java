/*
 * Parses the get-profile reply into a TRet_Auth_Myprofile whose profile is a TItem. The JSON path
 * reads the same keys as the login reply plus comment_count, avatar and avatarbytes. Each key has
 * its own try, so one bad key leaves only that field at its default. The XML path runs the base
 * parser first and then hands the profile node to XmlHelper.fillObject.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Myprofile;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Auth_Myprofile_V20 extends def_Abstract_Base_V20
{
	public def_Auth_Myprofile_V20()
	{
		mRequestPath = "/ws/auth/user-getprofile/";
	}
	
	@Override
	public int OnParse(JSONObject jo,_Ptr p)
	{
		p.p = new TRet_Auth_Myprofile();
		int i = super.OnParse(jo, p);
		if ( TErrCode.IsFail(i) ) return i;
		TRet_Auth_Myprofile ret = (TRet_Auth_Myprofile)p.p;
		JSONObject jjo = null;
		try
		{
			// A missing profile object is logged, and jjo stays null for the reads below.
			jjo = jo.getJSONObject("profile");
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		TRet_Auth_Myprofile.TItem item = new TRet_Auth_Myprofile.TItem();
		// The reads are independent: for example, a missing adcode does not stop address or later
		// fields from loading.
		try
		{
			item.f_adcode = jjo.getString("adcode");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_address = jjo.getString("address");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_birthday = jjo.getString("birthday");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_car_phone = jjo.getString("car_phone");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_city = jjo.getString("city");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_credits = jjo.getInt("credits");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_description = jjo.getString("description");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_email = jjo.getString("email");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_gender = jjo.getString("gender");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_id = jjo.getString("id");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_mobile = jjo.getString("mobile");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_name = jjo.getString("name");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_pin = jjo.getString("pin");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_realname = jjo.getString("realname");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_uid = jjo.getString("uid");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_username = jjo.getString("username");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_horoscope = jjo.getString("horoscope");
		}
		catch ( JSONException e ) {}
		try
		{
			// comment_count and credits are read as integers, and every other field is read as a
			// string.
			item.f_comment_count = jjo.getInt("comment_count");
		}
		catch ( JSONException e ) {}
		try
		{
			item.f_avatar = jjo.getString("avatar");
		}
		catch ( JSONException e ) {}
		try
		{
			// avatarbytes is kept as the raw string from the reply.
			item.f_avatarbytes = jjo.getString("avatarbytes");
		}
		catch ( JSONException e ) {}
		// The item replaces ret.profile even when no keys were found.
		ret.profile = item;
		return 1;
	}
	
	@Override
	public int OnParse(Document doc,_Ptr p)
	{
		p.p = new TRet_Auth_Myprofile();
		TRet_Auth_Myprofile ret = (TRet_Auth_Myprofile)p.p;
		// Unlike the login XML parser, the base class runs before the profile is filled, so a base
		// failure returns without touching ret.profile.
		int i = super.OnParse(doc, p);
		if ( TErrCode.IsFail(i) ) return i;
		Element ele = doc.getDocumentElement();
		Node root = XmlHelper.getFirstNode(ele, "profile");
		XmlHelper.fillObject(root, ret.profile);
		return 1;
	}
}
