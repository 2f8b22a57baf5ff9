// Stand-in for the TBT navigation engine: a route is straight segments from the car through the via points to the end, guided by GPS fixes or an emulated drive.
package com.autonavi.tbt;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.tbt.navi.FrameForTBT;

public class TBT {
	static final double EARTH_R = 6378137;
	static final double SPEED = 60;			// km/h of the emulated car and of the time estimate
	static final int EMU_TICK = 1000;		// ms between emulated positions
	static final double OFF_ROUTE = 100;	// m from the route before a reroute is asked for
	static final double ARRIVED = 20;		// m before the end that count as arrived
	static final int ICON_VIA = 10, ICON_END = 15;
	static final int GPS_NAVI = 1, EMU_NAVI = 2;

	private FrameForTBT frame;
	private Handler handler;
	private double carLon, carLat;
	private double[] pts;		// lon,lat of the start, the via points and the end
	private int seg;			// current segment
	private double segDone;		// metres driven on it
	private int mode;
	private int announced;
	private boolean rerouteAsked;

	public int init(FrameForTBT frame, String dir, String key, String arg, String deviceId) {
		this.frame = frame;
		handler = new Handler(Looper.getMainLooper());
		return 1;
	}

	public void setCarLocation(int type, double lon, double lat) {
		carLon = lon;
		carLat = lat;
	}

	public void openTrafficRadio() {
	}

	public void requestRoute(int type, int flag, int endNum, double[] end, int passNum, double[] pass) {
		double[] p = new double[4 + 2 * passNum];
		p[0] = carLon;
		p[1] = carLat;
		if (passNum > 0)
			System.arraycopy(pass, 0, p, 2, 2 * passNum);
		p[p.length - 2] = end[0];
		p[p.length - 1] = end[1];
		setRoute(p);
	}

	/** A new route from the car through the via points not yet reached. */
	public void reroute(int type) {
		double[] p = new double[pts.length - 2 * seg];
		p[0] = carLon;
		p[1] = carLat;
		System.arraycopy(pts, 2 * seg + 2, p, 2, p.length - 2);
		setRoute(p);
	}

	private void setRoute(final double[] p) {
		// The result comes later, like a computed route, after the caller has shown its progress dialog.
		handler.post(new Runnable() {
			public void run() {
				pts = p;
				seg = 0;
				segDone = 0;
				announced = -1;
				rerouteAsked = false;
				frame.setRoutePrepared(true);
				frame.notifyRouteResult(1);
			}
		});
	}

	public int getSegNum() {
		return pts.length / 2 - 1;
	}

	public double[] getSegCoor(int i) {
		return new double[] { pts[2 * i], pts[2 * i + 1], pts[2 * i + 2], pts[2 * i + 3] };
	}

	public int getRouteLength() {
		return (int) remainFrom(0);
	}

	public Camera[] getAllCamera() {
		return new Camera[0];
	}

	public void startGPSNavi() {
		handler.removeCallbacks(tick);
		mode = GPS_NAVI;
		seg = 0;
		segDone = 0;
		announced = -1;
	}

	public void stopNavi() {
		if (mode == GPS_NAVI)
			mode = 0;
	}

	public void setGPSInfo(int type, double lon, double lat, double speed, double track,
			int year, int month, int day, int hour, int minute, int second) {
		carLon = lon;
		carLat = lat;
		if (mode != GPS_NAVI)
			return;
		int best = seg;
		double bestDis = Double.MAX_VALUE, bestAlong = 0;
		for (int i = seg; i < getSegNum(); i++) {
			double[] r = project(i, lon, lat);
			if (r[0] < bestDis) {
				bestDis = r[0];
				bestAlong = r[1];
				best = i;
			}
		}
		if (bestDis > OFF_ROUTE) {
			if (!rerouteAsked) {
				rerouteAsked = true;
				frame.reroute();
			}
			return;
		}
		seg = best;
		segDone = bestAlong;
		if (remainFrom(seg) - segDone < ARRIVED)
			arrive();
		else
			report(lon, lat, speed);
	}

	public void startEmulatorNavi() {
		mode = EMU_NAVI;
		seg = 0;
		segDone = 0;
		announced = -1;
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	public void stopEmulatorNavi() {
		if (mode == EMU_NAVI)
			mode = 0;
		handler.removeCallbacks(tick);
	}

	private final Runnable tick = new Runnable() {
		public void run() {
			segDone += SPEED / 3.6 * EMU_TICK / 1000;
			while (segDone >= length(seg) && seg < getSegNum() - 1) {
				segDone -= length(seg);
				seg++;
			}
			if (segDone >= length(seg)) {
				arrive();
				return;
			}
			double f = segDone / length(seg);
			report(pts[2 * seg] + (pts[2 * seg + 2] - pts[2 * seg]) * f,
					pts[2 * seg + 1] + (pts[2 * seg + 3] - pts[2 * seg + 1]) * f, SPEED);
			handler.postDelayed(this, EMU_TICK);
		}
	};

	private void arrive() {
		int was = mode;
		mode = 0;
		handler.removeCallbacks(tick);
		frame.playSound(0, "已到达目的地，本次导航结束");
		if (was == EMU_NAVI)
			frame.onEmulatorNaviEnd();
		else
			frame.onGPSNaviEnd();
	}

	private void report(double lon, double lat, double speed) {
		carLon = lon;
		carLat = lat;
		boolean last = seg == getSegNum() - 1;
		double[] b = xy(seg, pts[2 * seg + 2], pts[2 * seg + 3]);
		int dir = (int) ((Math.toDegrees(Math.atan2(b[0], b[1])) + 360) % 360);

		CarLocation car = new CarLocation();
		car.m_Longitude = lon;
		car.m_Latitude = lat;
		car.m_CarDir = dir;
		car.m_Speed = (int) speed;
		frame.onCarLocationChanged(car);

		String next = last ? "目的地" : "途经点";
		if (announced != seg) {
			announced = seg;
			frame.playSound(0, "行驶" + (int) length(seg) + "米后到达" + next);
		}
		DGNaviInfo info = new DGNaviInfo();
		info.m_Longitude = lon;
		info.m_Latitude = lat;
		info.m_CarDirection = dir;
		info.m_Icon = last ? ICON_END : ICON_VIA;
		info.m_NextRoadName = next;
		info.m_SegRemainDis = (int) (length(seg) - segDone);
		info.m_RouteRemainDis = (int) (remainFrom(seg) - segDone);
		info.m_RouteRemainTime = (int) (info.m_RouteRemainDis / (SPEED / 3.6));
		frame.updateNaviInfo(info);
	}

	/** Metres east and north of segment i's start point (flat Earth around it). */
	private double[] xy(int i, double lon, double lat) {
		double k = Math.PI / 180 * EARTH_R;
		return new double[] { (lon - pts[2 * i]) * k * Math.cos(Math.toRadians(pts[2 * i + 1])), (lat - pts[2 * i + 1]) * k };
	}

	private double length(int i) {
		double[] b = xy(i, pts[2 * i + 2], pts[2 * i + 3]);
		return Math.hypot(b[0], b[1]);
	}

	/** Length of the route from the start of segment i to the end. */
	private double remainFrom(int i) {
		double sum = 0;
		for (; i < getSegNum(); i++)
			sum += length(i);
		return sum;
	}

	/** Distance of the point from segment i, and how far along the segment its foot lies. */
	private double[] project(int i, double lon, double lat) {
		double[] b = xy(i, pts[2 * i + 2], pts[2 * i + 3]);
		double[] p = xy(i, lon, lat);
		double len2 = b[0] * b[0] + b[1] * b[1];
		double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (p[0] * b[0] + p[1] * b[1]) / len2));
		return new double[] { Math.hypot(p[0] - t * b[0], p[1] - t * b[1]), t * Math.sqrt(len2) };
	}
}
