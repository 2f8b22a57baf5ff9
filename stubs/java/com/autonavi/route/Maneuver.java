package com.autonavi.route;

// Stand-in for the route library's turn instruction: its type and subtype.
public class Maneuver {
	private int type;
	private int subType;

	public Maneuver(int type, int subType) {
		this.type = type;
		this.subType = subType;
	}

	public int getType() {
		return type;
	}

	public int getSubType() {
		return subType;
	}
}
