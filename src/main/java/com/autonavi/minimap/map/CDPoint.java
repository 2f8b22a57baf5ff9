package com.autonavi.minimap.map;

/**
 * A geographic point in degrees: x longitude, y latitude.
 */
public class CDPoint
{
	public double x;
	public double y;
}
