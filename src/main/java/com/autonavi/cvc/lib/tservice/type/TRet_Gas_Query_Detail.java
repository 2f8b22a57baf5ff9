/*
 * Describes one gas station in detail. It includes an image, a state, a price list, coordinate
 * records and scalar fields.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.util.ArrayList;
import java.util.List;

public class TRet_Gas_Query_Detail extends TRet_Abstract_Base {
	public String f_adcode;
	public String f_address;
	public int f_commentsTotal;
	public String f_data_source;
	public String f_id;
	/**
	 * f_image, f_state and both lists start initialised, so none of them is null by default.
	 */
	public TShare_Picture f_image = new TShare_Picture();
	public String f_landmark;
	/**
	 * Coordinates are strings here, while the list item type uses doubles.
	 */
	public String f_latitude;
	public String f_longitude;
	public String f_name;
	public String f_no;
	public String f_poiid;
	/**
	 * Typed price entries sit beside the separate string fields f_price93 and f_price97.
	 */
	public List<TShare_GasPrice> f_price = new ArrayList<TShare_GasPrice>();
	public String f_price93;
	public String f_price97;
	public String f_reliablility;
	public TShare_GasState.State f_state = new TShare_GasState.State();
	public String f_tag;
	public String f_telephone;
	public String f_type;
	public String f_verified;
	public String f_yes;
	public List<TShare_GasLatLon> latlons = new ArrayList<TShare_GasLatLon>();
}
