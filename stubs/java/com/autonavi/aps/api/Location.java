// Stand-in for the APS SDK's Location: a fix with the city codes and description of the nearest known place.
package com.autonavi.aps.api;

public class Location {
	private final double cenx, ceny, radius;
	private final String citycode, adcode, desc;

	Location(double cenx, double ceny, double radius, String citycode, String adcode, String desc) {
		this.cenx = cenx;
		this.ceny = ceny;
		this.radius = radius;
		this.citycode = citycode;
		this.adcode = adcode;
		this.desc = desc;
	}

	/** Longitude. */
	public double getCenx() {
		return cenx;
	}

	/** Latitude. */
	public double getCeny() {
		return ceny;
	}

	/** Accuracy in metres. */
	public double getRadius() {
		return radius;
	}

	public String getCitycode() {
		return citycode;
	}

	public String getAdcode() {
		return adcode;
	}

	/** Province, city, district and address, separated by spaces. */
	public String getDesc() {
		return desc;
	}
}
