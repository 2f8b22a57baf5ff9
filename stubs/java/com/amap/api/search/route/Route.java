// Stand-in for the search SDK's Route: straight segments through the given points, named after nearby roads.
package com.amap.api.search.route;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class Route {
	public static class FromAndTo {
		public final LatLonPoint mFrom, mTo;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			mFrom = from;
			mTo = to;
		}
	}

	private static final String[] DIRS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
	private final List<Segment> steps = new ArrayList<Segment>();
	private final int mode;

	private Route(int mode) {
		this.mode = mode;
	}

	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode) throws AMapException {
		return calculateRoute(context, fromAndTo, mode, null);
	}

	/** One route from the start through each pass point to the end; mode 10 to 13 all give the same lines. */
	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode, List<LatLonPoint> pass)
			throws AMapException {
		if (fromAndTo == null || fromAndTo.mFrom == null || fromAndTo.mTo == null)
			throw new AMapException("无效的参数 - 起点或终点为空");
		List<LatLonPoint> pts = new ArrayList<LatLonPoint>();
		pts.add(fromAndTo.mFrom);
		if (pass != null)
			pts.addAll(pass);
		pts.add(fromAndTo.mTo);
		Route r = new Route(mode);
		double prev = Double.NaN;
		for (int i = 0; i + 1 < pts.size(); i++) {
			LatLonPoint a = pts.get(i), b = pts.get(i + 1);
			// The length is the straight great-circle distance between the two points, not a
			// distance measured along roads as a real route service gives.
			int len = (int) Math.round(PlaceData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude()));
			if (len == 0)
				continue;
			double brg = bearing(a, b);
			r.steps.add(new DriveSegment(a, b, len, Double.isNaN(prev) ? "直行" : turn(brg - prev), road(a, b),
					DIRS[(int) Math.round(brg / 45) % 8]));
			prev = brg;
		}
		List<Route> out = new ArrayList<Route>();
		if (!r.steps.isEmpty())
			out.add(r);
		return out;
	}

	private static double bearing(LatLonPoint a, LatLonPoint b) {
		double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
		double dl = Math.toRadians(b.getLongitude() - a.getLongitude());
		double y = Math.sin(dl) * Math.cos(la2), x = Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dl);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	private static String turn(double d) {
		d = (d + 540) % 360 - 180;
		if (d > -20 && d < 20)
			return "直行";
		if (d >= 20 && d < 60)
			return "向右前方行驶";
		if (d >= 60 && d < 120)
			return "右转";
		if (d >= 120 && d < 170)
			return "向右后方行驶";
		if (d <= -20 && d > -60)
			return "向左前方行驶";
		if (d <= -60 && d > -120)
			return "左转";
		if (d <= -120 && d > -170)
			return "向左后方行驶";
		return "左转调头";
	}

	/** The road of the named place nearest to the segment's midpoint. */
	private static String road(LatLonPoint a, LatLonPoint b) throws AMapException {
		for (PlaceData.Place p : PlaceData.nearest((a.getLatitude() + b.getLatitude()) / 2, (a.getLongitude() + b.getLongitude()) / 2)) {
			if (p.road() != null)
				return p.road();
		}
		return "无名道路";
	}

	public int getMode() {
		return mode;
	}

	public LatLonPoint getStartPos() {
		return steps.get(0).from;
	}

	public LatLonPoint getTargetPos() {
		return steps.get(steps.size() - 1).to;
	}

	public int getStepCount() {
		return steps.size();
	}

	public Segment getStep(int i) {
		return steps.get(i);
	}

	/** Metres. */
	public int getLength() {
		int len = 0;
		for (Segment s : steps)
			len += s.length;
		return len;
	}

	public String getStepedDescription(int i) {
		DriveSegment s = (DriveSegment) steps.get(i);
		String len = s.length >= 1000 ? String.format(java.util.Locale.US, "%.1f公里", s.length / 1000.0) : s.length + "米";
		return (i == 0 ? "" : s.action + "，") + "沿" + s.road + "向" + s.direction + "行驶" + len;
	}
}
