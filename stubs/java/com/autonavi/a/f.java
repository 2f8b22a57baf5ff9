package com.autonavi.a;

import com.autonavi.route.RoutePath;

// Stand-in: the route library's RoutePath under its short name; a() is getSegments().
public class f extends RoutePath {
	public h[] a() {
		return (h[]) segments;
	}
}
