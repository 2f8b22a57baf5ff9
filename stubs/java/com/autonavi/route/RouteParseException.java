package com.autonavi.route;

// Stand-in for the route library's error for a routing reply that cannot be read.
public class RouteParseException extends Exception {
	public RouteParseException(Throwable cause) {
		super(cause);
	}
}
