/*
 * Callbacks a locator posts to its handler: the start and finish of each run, a moved position
 * with map coordinates and fix count, and a city change.
 */
package com.autonavi.cvc.app.aac.location;

import com.autonavi.minimap.map.GeoPoint;

public interface ILocationEvents {
	void onLocation_CityChanged(String city, String code);

	void onLocation_FinishPosition(boolean ok);

	void onLocation_PosChanged(AsLocation loc, GeoPoint mapLocation,
			int PositionCount);

	void onLocation_StartPosition();
}
