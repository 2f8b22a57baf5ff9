/*
 * Holds a list of roads with adcode, county, road name and f_sp.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Mapapi_Trafficinfo_Cityroads extends TRet_Abstract_Base {
	public List<Road> roads = new ArrayList<Road>();

	/**
	 * Every field, f_sp included, is kept as a String.
	 */
	public static class Road implements Serializable {
		public String f_adcode;
		public String f_county;
		public String f_rname;
		public String f_sp;
	}
}
