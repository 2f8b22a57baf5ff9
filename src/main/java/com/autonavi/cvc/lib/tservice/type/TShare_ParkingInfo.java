/*
 * Serializable record of one parking place: text fields, coordinates and a distance as doubles, an
 * int count and a nested picture record, with no logic.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TShare_ParkingInfo implements Serializable {
	public String f_adcode;
	public String f_address;
	public String f_avg_price;
	public String f_data_source;
	public double f_distance;
	public String f_id;
	public String f_is_public;
	public String f_landmark;
	public double f_latitude;
	public double f_longitude;
	public String f_name;
	public String f_phone;
	/**
	 * Starts as an empty picture, not null.
	 */
	public TShare_Picture f_picture = new TShare_Picture();
	public String f_poiid;
	public String f_price;
	public String f_reliablility;
	public String f_source_id;
	public String f_tag;
	public String f_telephone;
	public int f_total;
	public String f_type;
	public String f_verified;
}
