/*
 * Holds a total and a list of Gas station summaries. Each summary has a pre-created picture.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Gas_Query_List extends TRet_Abstract_Base {
	public int f_total;
	public List<Gas> gas = new ArrayList<Gas>();

	/**
	 * Its coordinates and f_distance are doubles that read 0.0 when unset, unlike the string
	 * fields around them.
	 */
	public static class Gas implements Serializable {
		public String f_adcode;
		public String f_address;
		public String f_data_source;
		public String f_id;
		public String f_landmark;
		/**
		 * A double here, whereas the detail type keeps latitude as a String.
		 */
		public double f_latitude;
		public double f_longitude;
		public String f_name;
		public TShare_Picture f_picture = new TShare_Picture();
		public String f_poiid;
		public String f_price93;
		public String f_price97;
		public String f_reliablility;
		public String f_tag;
		public String f_telephone;
		public String f_type;
		public String f_verified;
		public String f_source_id;
		public String f_avg_price;
		public double f_distance;
		public String f_phone;
	}
}
