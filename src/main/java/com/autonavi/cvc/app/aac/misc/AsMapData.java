/*
 * Stores the start (GPS) point and the destination point for route planning; both stay null until
 * they are set.
 */
package com.autonavi.cvc.app.aac.misc;

import com.amap.api.search.core.LatLonPoint;

/** 路线规划的起点和终点 */
public class AsMapData {
	LatLonPoint mGpsPoint = null;
	LatLonPoint mDestinationPoint = null;

	public void setGpsPoint(LatLonPoint point) {
		mGpsPoint = point;
	}

	public void setDestinationPoint(LatLonPoint point) {
		mDestinationPoint = point;
	}
}
