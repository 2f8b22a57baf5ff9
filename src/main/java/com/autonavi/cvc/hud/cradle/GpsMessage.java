/*
 * Holds one process-wide GpsInfo in a static field, null until assigned.
 */
package com.autonavi.cvc.hud.cradle;

public class GpsMessage {

	public static GpsInfo gpsInfo = null;

}
