/*
 * Holds a browsed favorites list: a count and a list of records, each with a nested details
 * object. clon copies one record so that its details object is separate from the source's.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Archive_Favorites_Browse extends TRet_Abstract_Base {
	public int f_totle;
	/**
	 * Starts as an empty list rather than null.
	 */
	public List<Favor_Browse> favor_Browse = new ArrayList<Favor_Browse>();

	public static class Favor_Browse implements Serializable {
		public String f_address;
		public String f_cityname;
		public String f_description;
		/**
		 * Created with each record, so clon can fill the copy's details without a null check.
		 */
		public Details f_details = new Details();
		public String f_id;
		public double f_latitude;
		public double f_longitude;
		public String f_name;
		public String f_tele;
		public String f_telephone;
		public String f_to_route;
		public String f_type;
		public String f_use;
		public String f_uuid;

		/// a copy of this record with its own details
		public Favor_Browse clon() {
			// Fields are copied one by one, so a field added to the class must be added here too;
			// the new record already has its own empty Details.
			Favor_Browse ret = new Favor_Browse();
			ret.f_address = f_address;
			ret.f_cityname = f_cityname;
			ret.f_description = f_description;
			ret.f_id = f_id;
			ret.f_latitude = f_latitude;
			ret.f_longitude = f_longitude;
			ret.f_name = f_name;
			ret.f_tele = f_tele;
			ret.f_telephone = f_telephone;
			ret.f_to_route = f_to_route;
			ret.f_type = f_type;
			ret.f_use = f_use;
			ret.f_uuid = f_uuid;
			// A null source leaves the copy with an empty Details, not null; the strings and the
			// Integer are shared references of immutable types.
			if (f_details != null) {
				ret.f_details.f_adcode = f_details.f_adcode;
				ret.f_details.f_image = f_details.f_image;
				ret.f_details.f_imagebytes = f_details.f_imagebytes;
				ret.f_details.f_price = f_details.f_price;
				ret.f_details.f_price93 = f_details.f_price93;
				ret.f_details.f_price97 = f_details.f_price97;
			}
			return ret;
		}

		public static class Details implements Serializable {
			public String f_adcode;
			public String f_image;
			public Integer f_imagebytes;
			public String f_price;
			public String f_price93;
			public String f_price97;
		}
	}
}
