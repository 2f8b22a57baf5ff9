/*
 * Holds a user's car list with a total, each car carrying a model picture; TCarInfo.clone gives a
 * copy whose picture object is its own.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Archive_User_Cars extends TRet_Abstract_Base {
	public int f_total;
	/**
	 * Starts as an empty list.
	 */
	public List<TCarInfo> usercar = new ArrayList<TCarInfo>();

	public static class TCarInfo implements Serializable, Cloneable {
		public String f_adcode;
		public String f_car_type;
		public String f_card_no;
		public String f_engine_no;
		public Integer f_id;
		public int f_modelid;
		public String f_modelname;
		public TShare_Picture f_modelpicture = new TShare_Picture();
		public String f_vin;

		/// a copy with its own picture, so editing it leaves this car as it is
		@Override
		public Object clone() throws CloneNotSupportedException {
			// Object.clone copies every field, so until the next lines the copy still shares the
			// picture.
			TCarInfo ret = (TCarInfo) super.clone();
			// If the source picture is null, the copy keeps the null from super.clone.
			if (f_modelpicture != null) {
				ret.f_modelpicture = new TShare_Picture();
				ret.f_modelpicture.f_last_update = f_modelpicture.f_last_update;
				ret.f_modelpicture.f_size = f_modelpicture.f_size;
				ret.f_modelpicture.f_thumb = f_modelpicture.f_thumb;
				ret.f_modelpicture.f_thumbbytes = f_modelpicture.f_thumbbytes;
				ret.f_modelpicture.f_type = f_modelpicture.f_type;
				ret.f_modelpicture.f_url = f_modelpicture.f_url;
			}
			return ret;
		}
	}
}
