/*
 * Describes one parking lot. It combines info, state, image, coordinate and price lists, a comment
 * count, and an embedded star result.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.util.ArrayList;
import java.util.List;

public class TRet_Parking_Query_Detail extends TRet_Abstract_Base {
	public int f_comments_count;
	public String f_id;
	public TShare_Picture f_image = new TShare_Picture();
	public TShare_ParkingInfo f_info = new TShare_ParkingInfo();
	/**
	 * f_state and the other object fields start initialised, so they read as empty rather than
	 * null.
	 */
	public TShare_ParkingState.State f_state = new TShare_ParkingState.State();
	public List<TShare_ParkingLatLon> latlons = new ArrayList<TShare_ParkingLatLon>();
	public List<TShare_ParkingPrice> prices = new ArrayList<TShare_ParkingPrice>();
	/**
	 * A whole TRet_Parking_Query_Star is embedded, so its f_yes and f_no arrive with the detail.
	 */
	public TRet_Parking_Query_Star star = new TRet_Parking_Query_Star();
}
