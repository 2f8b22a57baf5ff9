// Stand-in for the map SDK's Polyline: a stroked line through points.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final AMap map;
	private final List<LatLng> points;
	private final float width;
	private final int color;

	/** Made by AMap.addPolyline. */
	public Polyline(AMap map, PolylineOptions options) {
		this.map = map;
		points = new ArrayList<LatLng>(options.getPoints());
		width = options.getWidth();
		color = options.getColor();
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public float getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
