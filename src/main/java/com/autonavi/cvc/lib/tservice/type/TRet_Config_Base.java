/*
 * Groups many id/title lists under the prefixes car, gas, parking and software, plus one f_md5
 * string. Every list uses the single nested TDicItem pair type and starts as an empty ArrayList.
 * An absent group therefore shows up as zero entries rather than null.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Config_Base extends TRet_Abstract_Base {
	/**
	 * The car group has only this one list; the other prefixes each have several.
	 */
	public List<TDicItem> car_type = new ArrayList<TDicItem>();
	/**
	 * This is the only plain String at the top level; every other field is a TDicItem list.
	 */
	public String f_md5;
	/**
	 * The gas lists start here and run through gas_verified, mostly mirroring the parking names
	 * below.
	 */
	public List<TDicItem> gas_data_source = new ArrayList<TDicItem>();
	public List<TDicItem> gas_data_status = new ArrayList<TDicItem>();
	public List<TDicItem> gas_gas_type = new ArrayList<TDicItem>();
	public List<TDicItem> gas_image_constant = new ArrayList<TDicItem>();
	public List<TDicItem> gas_image_type = new ArrayList<TDicItem>();
	public List<TDicItem> gas_latlon_is_offset = new ArrayList<TDicItem>();
	public List<TDicItem> gas_latlon_type = new ArrayList<TDicItem>();
	public List<TDicItem> gas_order_type = new ArrayList<TDicItem>();
	public List<TDicItem> gas_price_type = new ArrayList<TDicItem>();
	public List<TDicItem> gas_price_unit = new ArrayList<TDicItem>();
	public List<TDicItem> gas_public_type = new ArrayList<TDicItem>();
	public List<TDicItem> gas_reliability_range = new ArrayList<TDicItem>();
	public List<TDicItem> gas_star_range = new ArrayList<TDicItem>();
	public List<TDicItem> gas_state_type = new ArrayList<TDicItem>();
	public List<TDicItem> gas_verified = new ArrayList<TDicItem>();
	/**
	 * Unlike the gas group, the parking lists add parking_parking_type and parking_vehicle_type.
	 */
	public List<TDicItem> parking_data_source = new ArrayList<TDicItem>();
	public List<TDicItem> parking_data_status = new ArrayList<TDicItem>();
	public List<TDicItem> parking_image_constant = new ArrayList<TDicItem>();
	public List<TDicItem> parking_image_type = new ArrayList<TDicItem>();
	public List<TDicItem> parking_latlon_is_offset = new ArrayList<TDicItem>();
	public List<TDicItem> parking_latlon_type = new ArrayList<TDicItem>();
	public List<TDicItem> parking_order_type = new ArrayList<TDicItem>();
	public List<TDicItem> parking_parking_type = new ArrayList<TDicItem>();
	public List<TDicItem> parking_price_type = new ArrayList<TDicItem>();
	public List<TDicItem> parking_price_unit = new ArrayList<TDicItem>();
	public List<TDicItem> parking_public_type = new ArrayList<TDicItem>();
	public List<TDicItem> parking_reliability_range = new ArrayList<TDicItem>();
	public List<TDicItem> parking_star_range = new ArrayList<TDicItem>();
	public List<TDicItem> parking_state_type = new ArrayList<TDicItem>();
	public List<TDicItem> parking_vehicle_type = new ArrayList<TDicItem>();
	public List<TDicItem> parking_verified = new ArrayList<TDicItem>();
	/**
	 * These four software lists close the set and have no gas or parking counterpart.
	 */
	public List<TDicItem> software_data_status = new ArrayList<TDicItem>();
	public List<TDicItem> software_net_type = new ArrayList<TDicItem>();
	public List<TDicItem> software_publish_type = new ArrayList<TDicItem>();
	public List<TDicItem> software_update_rule = new ArrayList<TDicItem>();

	/**
	 * Both f_id and f_title are strings, so any numeric id is kept as text and must be parsed by
	 * the caller if needed.
	 */
	public static class TDicItem implements Serializable {
		public String f_id;
		public String f_title;
	}
}
