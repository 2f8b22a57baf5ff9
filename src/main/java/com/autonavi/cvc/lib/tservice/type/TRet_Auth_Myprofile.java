/*
 * Wraps one user-profile record in a nested serializable TItem, which the login and update-profile
 * types reuse. The profile field starts as an empty item, so callers can read it without a null
 * check.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TRet_Auth_Myprofile extends TRet_Abstract_Base {
	public TItem profile = new TItem();

	/**
	 * f_credits is an Integer and can stay null, while f_comment_count is an int that defaults to
	 * 0.
	 */
	public static class TItem implements Serializable {
		public String f_adcode;
		public String f_address;
		public String f_avatar;
		public String f_avatarbytes;
		public String f_birthday;
		public String f_car_phone;
		public String f_city;
		public int f_comment_count;
		public Integer f_credits;
		public String f_description;
		public String f_email;
		public String f_gender;
		public String f_horoscope;
		public String f_id;
		public String f_mobile;
		public String f_name;
		public String f_pin;
		public String f_realname;
		public String f_uid;
		public String f_username;
	}
}
