package com.autonavi.route;

// Stand-in for the route library's route: its segments in driving order (com.autonavi.a.f is this class under its short name).
public class RoutePath {
	protected RouteSegment[] segments;

	public RouteSegment[] getSegments() {
		return segments;
	}
}
