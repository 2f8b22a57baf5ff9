package com.autonavi.minimap.map;

import android.graphics.Point;

/**
 * Converts between level-20 map pixels and screen pixels of a map view.
 */
public interface Projection
{
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);

	float metersToEquatorPixels(float meters);
}
