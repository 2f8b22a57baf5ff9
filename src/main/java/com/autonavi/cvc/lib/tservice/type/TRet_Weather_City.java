/*
 * Holds a total and a list of cities with int f_hot, id, name and double coordinates.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Weather_City extends TRet_Abstract_Base {
	public List<TItem> cities = new ArrayList<TItem>();
	public int f_total;

	public static class TItem implements Serializable {
		/**
		 * An int that defaults to 0 when unset.
		 */
		public int f_hot;
		public String f_id;
		public double f_latitude;
		public double f_longitude;
		public String f_name;
	}
}
