// Stand-in: the route library's RouteSegment under its short name; c() is the length in metres, e() is getCoords().
package com.autonavi.a;

import com.autonavi.route.RouteSegment;

public class h extends RouteSegment {
	public int c() {
		return length;
	}

	public int[] e() {
		return getCoords();
	}
}
