// Stand-in helper shared by the search and location stand-ins: the place data set stub-places.tsv.
package com.amap.api.search.core;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class PlaceData {
	public static final class Place {
		public String id, name, type, typeCode, province, city, district, cityCode, adCode, address, tel;
		public double lon, lat;

		public LatLonPoint point() {
			return new LatLonPoint(lat, lon);
		}

		/** Province, city (when it differs), district and address, separated by spaces. */
		public String desc() {
			return province + (city.equals(province) ? "" : " " + city) + " " + district + " " + address;
		}

		/** The road part of the address ("中关村大街27号" gives "中关村大街"), or null. */
		public String road() {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(.*?(大街|大道|路|街|胡同|巷))").matcher(address);
			return m.find() ? m.group(1) : null;
		}
	}

	private static List<Place> places;

	private PlaceData() {
	}

	public static synchronized List<Place> all() throws AMapException {
		if (places == null) {
			InputStream in = PlaceData.class.getResourceAsStream("/stub-places.tsv");
			if (in == null)
				throw new AMapException("IO 操作异常 - stub-places.tsv");
			List<Place> list = new ArrayList<Place>();
			try {
				BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line = r.readLine(); // the comment line
				line = r.readLine(); // the header row
				while ((line = r.readLine()) != null) {
					String[] f = line.split("\t", -1);
					if (f.length < 13)
						continue;
					Place p = new Place();
					p.id = f[0]; p.name = f[1]; p.type = f[2]; p.typeCode = f[3];
					p.lon = Double.parseDouble(f[4]); p.lat = Double.parseDouble(f[5]);
					p.province = f[6]; p.city = f[7]; p.district = f[8]; p.cityCode = f[9];
					p.adCode = f[10]; p.address = f[11]; p.tel = f[12];
					list.add(p);
				}
				r.close();
			} catch (java.io.IOException e) {
				throw new AMapException("IO 操作异常 - " + e.getMessage());
			}
			places = list;
		}
		return places;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Places ordered by distance from the point, nearest first. */
	public static List<Place> nearest(final double lat, final double lon) throws AMapException {
		List<Place> list = new ArrayList<Place>(all());
		java.util.Collections.sort(list, new java.util.Comparator<Place>() {
			public int compare(Place a, Place b) {
				return Double.compare(distance(lat, lon, a.lat, a.lon), distance(lat, lon, b.lat, b.lon));
			}
		});
		return list;
	}

	/** The newest fix the device's LocationManager holds, or null. */
	public static android.location.Location lastFix(android.content.Context context) {
		android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
		android.location.Location best = null;
		if (lm == null)
			return null;
		for (String provider : lm.getAllProviders()) {
			android.location.Location l = lm.getLastKnownLocation(provider);
			if (l != null && (best == null || l.getTime() > best.getTime()))
				best = l;
		}
		return best;
	}
}
