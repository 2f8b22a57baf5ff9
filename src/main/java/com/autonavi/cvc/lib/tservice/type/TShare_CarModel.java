/*
 * Holds a car model with a nullable Integer id and its own nested Picture type.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TShare_CarModel implements Serializable {
	public String f_fuel_no;
	/**
	 * An Integer, so it can stay null, unlike the int id of the brand.
	 */
	public Integer f_id;
	public String f_name;
	public Picture f_picture = new Picture();

	public static class Picture implements Serializable {
		public int f_size;
		public String f_url;
	}
}
