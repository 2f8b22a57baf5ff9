// Stand-in for the search SDK's DriveSegment: a driven leg with its turn and road name.
package com.amap.api.search.route;

import com.amap.api.search.core.LatLonPoint;

public class DriveSegment extends Segment {
	final String action, road, direction;

	DriveSegment(LatLonPoint from, LatLonPoint to, int length, String action, String road, String direction) {
		super(from, to, length);
		this.action = action;
		this.road = road;
		this.direction = direction;
	}

	public String getActionDescription() {
		return action;
	}

	public String getRoadName() {
		return road;
	}
}
