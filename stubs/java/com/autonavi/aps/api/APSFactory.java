// Stand-in for the APS SDK's APSFactory: positions come from android.location.LocationManager, codes from stub-places.tsv.
package com.autonavi.aps.api;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.search.core.PlaceData;

public final class APSFactory {
	private static IAPS instance;

	private APSFactory() {
	}

	public static synchronized IAPS getInstance(Context context) {
		if (instance == null)
			instance = new Aps(context.getApplicationContext());
		return instance;
	}

	private static final class Aps implements IAPS {
		private final Context context;
		private String productName, licence;
		private boolean openGps;

		Aps(Context context) {
			this.context = context;
		}

		public void setProductName(String name) {
			productName = name;
		}

		public void setLicence(String licence) {
			this.licence = licence;
		}

		public void setOpenGps(boolean open) {
			openGps = open;
		}

		/** The newest network fix, or also the GPS one while GPS is open. */
		public Location getCurrentLocation(android.location.Location gps) throws Exception {
			android.location.Location fix = gps;
			if (fix == null) {
				LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				for (String p : lm.getAllProviders()) {
					if (!openGps && LocationManager.GPS_PROVIDER.equals(p))
						continue;
					android.location.Location l = lm.getLastKnownLocation(p);
					if (l != null && (fix == null || l.getTime() > fix.getTime()))
						fix = l;
				}
			}
			if (fix == null)
				return null;
			PlaceData.Place p = PlaceData.nearest(fix.getLatitude(), fix.getLongitude()).get(0);
			return new Location(fix.getLongitude(), fix.getLatitude(), fix.getAccuracy(), p.cityCode, p.adCode, p.desc());
		}

		public void onDestroy() {
			openGps = false;
		}
	}
}
