/*
 * Holds city weather entries with coordinates and a per-day list. Each day reuses
 * TRet_Weather_Info.WeatherValue in a list and also carries a raw HashMap.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TRet_Weather_Area_Filter extends TRet_Abstract_Base {
	public List<City> citys = new ArrayList<City>();
	public int f_total;

	public static class City implements Serializable {
		public String f_adcode;
		public double f_latitude;
		public double f_longitude;
		public String f_name;
		/**
		 * Starts empty, so a city with no days yields zero entries.
		 */
		public List<Weatherlist> f_weatherlist = new ArrayList<Weatherlist>();
	}

	public static class Weatherlist implements Serializable {
		public String f_date;
		public String f_dayofweek;
		public List<TRet_Weather_Info.WeatherValue> f_values = new ArrayList<TRet_Weather_Info.WeatherValue>();
		/**
		 * A raw HashMap, so its keys and values are not checked by type and need casts when read.
		 */
		public HashMap hMap = new HashMap();
	}
}
