package com.autonavi.minimap.map;

/**
 * A point with double coordinates (x longitude, y latitude, or map pixels).
 */
public class DPoint
{
	public double x;
	public double y;

	public DPoint(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
}
