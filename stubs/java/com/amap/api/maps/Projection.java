// Stand-in for the map SDK's Projection: Web Mercator between the camera's view and screen pixels.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
	private final AMap map;

	Projection(AMap map) {
		this.map = map;
	}

	/** World pixel x and y of a point at the given zoom, 256 pixels per tile. */
	static double[] world(double lat, double lon, float zoom) {
		double size = 256 * Math.pow(2, zoom);
		double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
		return new double[] { (lon + 180) / 360 * size, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size };
	}

	/** Screen point of a position; the map turns by the camera bearing around the view centre, tilt is not drawn. */
	public Point toScreenLocation(LatLng p) {
		CameraPosition c = map.camera;
		double[] w = world(p.latitude, p.longitude, c.zoom), t = world(c.target.latitude, c.target.longitude, c.zoom);
		double dx = w[0] - t[0], dy = w[1] - t[1], a = Math.toRadians(-c.bearing);
		return new Point((int) Math.round(map.width() / 2.0 + dx * Math.cos(a) - dy * Math.sin(a)),
				(int) Math.round(map.height() / 2.0 + dx * Math.sin(a) + dy * Math.cos(a)));
	}

	public LatLng fromScreenLocation(Point p) {
		CameraPosition c = map.camera;
		double sx = p.x - map.width() / 2.0, sy = p.y - map.height() / 2.0, a = Math.toRadians(c.bearing);
		double[] t = world(c.target.latitude, c.target.longitude, c.zoom);
		double size = 256 * Math.pow(2, c.zoom);
		double x = t[0] + sx * Math.cos(a) - sy * Math.sin(a), y = t[1] + sx * Math.sin(a) + sy * Math.cos(a);
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
		return new LatLng(lat, x / size * 360 - 180);
	}
}
