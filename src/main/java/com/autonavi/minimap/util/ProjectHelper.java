package com.autonavi.minimap.util;

/**
 * Great-circle distance in metres between two points given in degrees, latitude first
 * (haversine on a sphere of the WGS84 equatorial radius). a, getDistance and calcDistance are the
 * same distance under the names the callers use.
 */
public class ProjectHelper
{
	public static final double EARTH_RADIUS = 6378137.0;

	public double a(double lat1, double lon1, double lat2, double lon2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/**
	 * The distance in whole metres, truncated.
	 */
	public int getDistance(double lat1, double lon1, double lat2, double lon2)
	{
		return (int) a(lat1, lon1, lat2, lon2);
	}

	public double calcDistance(double lat1, double lon1, double lat2, double lon2)
	{
		return a(lat1, lon1, lat2, lon2);
	}
}
