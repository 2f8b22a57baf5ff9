/*
 * Holds one typed coordinate pair as doubles.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TShare_GasLatLon implements Serializable {
	public double f_latitude;
	public double f_longitude;
	public int f_type;

	/**
	 * Leaves all three fields at zero.
	 */
	public TShare_GasLatLon() {
	}

	/**
	 * Arguments come in the order type, latitude, longitude, which differs from the order the
	 * fields are declared in.
	 */
	public TShare_GasLatLon(int type, double latitude, double longitude) {
		f_type = type;
		f_latitude = latitude;
		f_longitude = longitude;
	}
}
