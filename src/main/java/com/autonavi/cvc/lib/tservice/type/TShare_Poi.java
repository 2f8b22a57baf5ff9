/*
 * Serializable place record whose one method builds a share line from the name, address and phone.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TShare_Poi implements Serializable {
	public String f_address;
	public String f_avg_price;
	public String f_citycode;
	public String f_cityname;
	public String f_data_type;
	public int f_deep;
	public double f_distance;
	public String f_id;
	public String f_keywords;
	public double f_latitude;
	public String f_latitude_entrance;
	public String f_latitude_exit;
	public double f_longitude;
	public String f_longitude_entrance;
	public String f_longitude_exit;
	public String f_name;
	public String f_phone;
	public String f_poiid;
	public String f_source_id;
	public String f_tel;
	public String f_type;
	public String f_typecode;

	public String getShareText() {
		// A null name gives an empty start; address and phone follow, with their labels, only when
		// not blank after trimming, and are appended untrimmed. Example: name A, address B, blank
		// phone gives A，地址：B.
		StringBuilder sb = new StringBuilder(f_name == null ? "" : f_name);
		if (f_address != null && f_address.trim().length() > 0) sb.append("，地址：").append(f_address);
		if (f_phone != null && f_phone.trim().length() > 0) sb.append("，电话：").append(f_phone);
		return sb.toString();
	}
}
