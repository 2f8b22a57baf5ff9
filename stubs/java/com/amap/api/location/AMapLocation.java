// Stand-in for the location SDK's AMapLocation: a platform fix with the city codes and address of the nearest known place in its extras.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.search.core.PlaceData;

public class AMapLocation extends Location {
	public AMapLocation(Location l) {
		super(l);
		try {
			PlaceData.Place p = PlaceData.nearest(l.getLatitude(), l.getLongitude()).get(0);
			Bundle b = l.getExtras() == null ? new Bundle() : new Bundle(l.getExtras());
			b.putString("citycode", p.cityCode);
			b.putString("adcode", p.adCode);
			b.putString("city", p.city);
			b.putString("desc", p.desc());
			setExtras(b);
		} catch (com.amap.api.search.core.AMapException e) {
			e.printStackTrace();
		}
	}
}
