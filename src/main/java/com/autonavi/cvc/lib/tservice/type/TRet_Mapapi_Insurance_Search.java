/*
 * Holds a total and a list of POIs in which every field is a String. That includes distance,
 * coordinates, the entrance and exit coordinates, and weight. Callers must parse these fields
 * themselves, unlike the vehicle search type, which types latitude and longitude as doubles.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Mapapi_Insurance_Search extends TRet_Abstract_Base {
	public int f_total;
	public List<Poi_list> poi_list = new ArrayList<Poi_list>();

	/**
	 * This nested class is distinct from the same-named classes in the other search and geo types.
	 */
	public static class Poi_list implements Serializable {
		public String f_address;
		public String f_citycode;
		public String f_cityname;
		public String f_distance;
		public String f_id;
		public String f_keywords;
		public String f_latitude;
		public String f_latitude_entrance;
		public String f_latitude_exit;
		public String f_longitude;
		public String f_longitude_entrance;
		public String f_longitude_exit;
		public String f_name;
		public String f_tel;
		public String f_type;
		public String f_typecode;
		public String f_weight;
	}
}
