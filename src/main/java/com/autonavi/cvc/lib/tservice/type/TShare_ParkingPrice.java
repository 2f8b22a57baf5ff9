/*
 * Serializable record of two double and five int price fields, with no logic.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TShare_ParkingPrice implements Serializable {
	public double f_pay;
	public int f_period;
	public double f_price;
	public int f_price_type;
	public int f_stay;
	public int f_unit;
	public int f_vehicle_type;
}
