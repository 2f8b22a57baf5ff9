/*
 * Converts level-20 map pixel coordinates into spherical Mercator metres, with the origin at the
 * map centre and y pointing north.
 */
package com.autonavi.cvc.app.aac.misc;

import android.graphics.Point;

/** 20级地图像素坐标与墨卡托米坐标的转换 */
public class AsProjection {
	static final double EARTH_RADIUS = 6378137;
	static final double HALF_WORLD = Math.PI * EARTH_RADIUS;
	/** 20级每像素米数 (256像素的瓦片) */
	static final double RESOLUTION = 2 * HALF_WORLD / (256.0 * (1 << 20));

	public static Point ToMeters(Point px) {
		// RESOLUTION is about 0.149 m per pixel, so pixel (0,0) maps to (-HALF_WORLD,
		// +HALF_WORLD), the top-left corner, and pixel 134217728 on either axis maps to 0.
		return new Point((int) Math.round(px.x * RESOLUTION - HALF_WORLD),
				(int) Math.round(HALF_WORLD - px.y * RESOLUTION));
	}
}
