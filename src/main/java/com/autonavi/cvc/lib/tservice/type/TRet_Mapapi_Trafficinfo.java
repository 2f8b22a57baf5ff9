/*
 * Nests traffic data in three levels: a list of Trafficinfo, each with an Evaluation and a list of
 * items, and each item with lcodes and Location points. Every list and the evaluation start
 * initialised. All values, including coordinates and speed, are kept as strings.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Mapapi_Trafficinfo extends TRet_Abstract_Base {
	public List<Trafficinfo> trafficinfo = new ArrayList<Trafficinfo>();

	/**
	 * Latitude and longitude are strings here, not numbers.
	 */
	public static class Location implements Serializable {
		public String f_latitude;
		public String f_longitude;
	}

	public static class Trafficinfoitems implements Serializable {
		public String f_direction;
		public String f_heading;
		/**
		 * Starts empty; the code does not tie the number of lcodes to the number of locations.
		 */
		public List<String> f_lcodes = new ArrayList<String>();
		public List<Location> f_location = new ArrayList<Location>();
		public String f_road;
		public String f_speed;
		public String f_status;
	}

	public static class Trafficinfo implements Serializable {
		public String f_description;
		public Evaluation f_evaluation = new Evaluation();
		public List<Trafficinfoitems> f_trafficinfo = new ArrayList<Trafficinfoitems>();

		public static class Evaluation implements Serializable {
			public String f_overall;
			public String f_overallstate;
		}
	}
}
