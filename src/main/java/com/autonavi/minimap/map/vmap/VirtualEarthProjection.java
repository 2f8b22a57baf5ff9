package com.autonavi.minimap.map.vmap;

import android.graphics.Point;

import com.autonavi.minimap.map.CDPoint;
import com.autonavi.minimap.map.GeoPoint;

/**
 * Spherical Web-Mercator with 256-px tiles: the world is 256 << level px wide (2^28 at level 20),
 * tile (x, y) at level L has an L-digit quadkey, one digit per level, x bit + 2 * y bit.
 */
public class VirtualEarthProjection
{
	static final double MIN_LATITUDE = -85.05112878;
	static final double MAX_LATITUDE = 85.05112878;
	static final double MIN_LONGITUDE = -180;
	static final double MAX_LONGITUDE = 180;

	private static double clip(double n, double min, double max)
	{
		return Math.min(Math.max(n, min), max);
	}

	public static long mapSize(int level)
	{
		return 256L << level;
	}

	public static Point LatLongToPixels(double latitude, double longitude, int level)
	{
		latitude = clip(latitude, MIN_LATITUDE, MAX_LATITUDE);
		longitude = clip(longitude, MIN_LONGITUDE, MAX_LONGITUDE);
		double x = (longitude + 180) / 360;
		double sinLat = Math.sin(latitude * Math.PI / 180);
		double y = 0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI);
		long size = mapSize(level);
		return new Point((int) clip(x * size + 0.5, 0, size - 1), (int) clip(y * size + 0.5, 0, size - 1));
	}

	/**
	 * Returns x = longitude, y = latitude in degrees.
	 */
	public static CDPoint PixelsToLatLong(int pixelX, int pixelY, int level)
	{
		double size = mapSize(level);
		double x = clip(pixelX, 0, size - 1) / size - 0.5;
		double y = 0.5 - clip(pixelY, 0, size - 1) / size;
		CDPoint p = new CDPoint();
		p.y = 90 - 360 * Math.atan(Math.exp(-y * 2 * Math.PI)) / Math.PI;
		p.x = 360 * x;
		return p;
	}

	public static GeoPoint PixelsToTile(int pixelX, int pixelY)
	{
		return new GeoPoint(pixelX >> 8, pixelY >> 8);
	}

	public static String TileToQuadKey(int tileX, int tileY, int level)
	{
		StringBuffer key = new StringBuffer(level);
		for (int i = level; i > 0; i--) {
			int mask = 1 << (i - 1);
			char digit = '0';
			if ((tileX & mask) != 0)
				digit++;
			if ((tileY & mask) != 0)
				digit += 2;
			key.append(digit);
		}
		return key.toString();
	}

	/**
	 * The level is the key length. A digit other than 0-3 throws IllegalArgumentException.
	 */
	public static Point QuadKeyToTile(String quadKey)
	{
		int tileX = 0, tileY = 0;
		int level = quadKey.length();
		for (int i = level; i > 0; i--) {
			int mask = 1 << (i - 1);
			switch (quadKey.charAt(level - i)) {
			case '0':
				break;
			case '1':
				tileX |= mask;
				break;
			case '2':
				tileY |= mask;
				break;
			case '3':
				tileX |= mask;
				tileY |= mask;
				break;
			default:
				throw new IllegalArgumentException("Invalid QuadKey digit sequence: " + quadKey);
			}
		}
		return new Point(tileX, tileY);
	}
}
