/*
 * Holds a total and a list of Parking entries with an id and info.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Parking_Query_List extends TRet_Abstract_Base {
	public int f_total;
	public List<Parking> parking = new ArrayList<Parking>();

	public static class Parking implements Serializable {
		public String f_id;
		/**
		 * Created with each entry, so it is present even before it is filled.
		 */
		public TShare_ParkingInfo f_info = new TShare_ParkingInfo();
	}
}
