/*
 * Holds a list of cities with adcode and two name fields.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Mapapi_Trafficinfo_Citylist extends TRet_Abstract_Base {
	public List<City> citys = new ArrayList<City>();

	/**
	 * All fields are strings; there are no coordinates in this type.
	 */
	public static class City implements Serializable {
		public String f_adcode;
		public String f_cname;
		public String f_pname;
	}
}
