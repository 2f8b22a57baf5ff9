// Stand-in for the search SDK's route Segment: one straight leg of a route.
package com.amap.api.search.route;

import com.amap.api.search.core.LatLonPoint;

public class Segment {
	final LatLonPoint from, to;
	final int length;

	Segment(LatLonPoint from, LatLonPoint to, int length) {
		this.from = from;
		this.to = to;
		this.length = length;
	}

	public LatLonPoint[] getShapes() {
		return new LatLonPoint[] { from, to };
	}

	public LatLonPoint getFirstPoint() {
		return from;
	}

	public LatLonPoint getLastPoint() {
		return to;
	}

	/** Metres. */
	public int getLength() {
		return length;
	}
}
