// Stand-in: the route library's RoutePath under its short name; a() is getSegments().
package com.autonavi.a;

import com.autonavi.route.RoutePath;

public class f extends RoutePath {
	public h[] a() {
		return (h[]) segments;
	}
}
