package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Violation_Support2City extends TRet_Abstract_Base {
	public List<TCity> cities = new ArrayList<TCity>();

	/// the supported city of an adcode: the same code, else the city (first 4 digits), else a
	/// municipality (xx0000) holding it
	public TCity findMatchCity(String adcode) {
		if (adcode == null || adcode.length() < 4) return null;
		for (TCity city : cities) {
			if (adcode.equals(city.f_adcode)) return city;
		}
		for (TCity city : cities) {
			if (city.f_adcode != null && city.f_adcode.length() >= 4 && city.f_adcode.startsWith(adcode.substring(0, 4))) return city;
		}
		for (TCity city : cities) {
			if (city.f_adcode != null && city.f_adcode.endsWith("0000") && city.f_adcode.startsWith(adcode.substring(0, 2))) return city;
		}
		return null;
	}

	public static class TCity implements Serializable {
		public String f_adcode;
		public int f_id;
		public String f_name;
	}
}
