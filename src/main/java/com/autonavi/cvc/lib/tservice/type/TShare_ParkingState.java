/*
 * Holds nothing itself; its static nested State record carries three int counts.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;

public class TShare_ParkingState implements Serializable {

	public static class State implements Serializable {
		public int f_free;
		public int f_state;
		public int f_total;
	}
}
