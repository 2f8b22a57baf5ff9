/*
 * Holds a list of days, each with city fields and a WeatherValues map. WeatherValues is a HashMap
 * from String to WeatherValue, read through getWeatherValue.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TRet_Weather_Info extends TRet_Abstract_Base {
	public List<TItem> days = new ArrayList<TItem>();

	public static class TItem implements Serializable {
		public String f_adcode;
		public String f_city;
		public String f_date;
		/**
		 * Pre-created as an empty map, so lookups on it return null rather than throwing.
		 */
		public WeatherValues f_values2 = new WeatherValues();
		public String f_week;
	}

	public static class WeatherValue implements Serializable {
		public String f_desc;
		public String f_title;
		public String f_value;
	}

	/**
	 * It extends HashMap, so it also has every HashMap operation and is Serializable through it.
	 */
	public static class WeatherValues extends HashMap<String, WeatherValue> {
		public WeatherValue getWeatherValue(String key) {
			// Returns null for an absent key, and HashMap also permits a null key here.
			return get(key);
		}
	}
}
