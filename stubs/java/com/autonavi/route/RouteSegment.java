package com.autonavi.route;

// Stand-in for the route library's route segment (com.autonavi.a.h is this class under its short name).
public class RouteSegment {
	protected String description;
	protected int length;		// metres
	protected int[] coords;		// x,y pairs: longitude, latitude in 1/230400 degree, or level-20 pixels

	public String getDescription() {
		return description;
	}

	/** The segment's own array: callers convert its values in place. */
	public int[] getCoords() {
		return coords;
	}
}
