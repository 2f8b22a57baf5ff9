/*
 * Holds a total and a list of category id/name pairs.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Mapapi_Poi_Category extends TRet_Abstract_Base {
	public int f_total;
	public List<Poi_Category> poi_category = new ArrayList<Poi_Category>();

	/**
	 * Both fields are strings, so ids are compared as text.
	 */
	public static class Poi_Category implements Serializable {
		public String f_id;
		public String f_name;
	}
}
