// Stand-in for the search SDK's Geocoder: reverse geocoding to the nearest places of stub-places.tsv.
package com.amap.api.search.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Geocoder {
	public Geocoder(Context context) {
	}

	/**
	 * Returns three lists: places, roads and crossings near the point. The places list holds the
	 * nearest place and then others within range metres, up to maxPoi; the roads list the roads
	 * of those places, up to maxRoad. Crossings are not in the data, so that list stays empty.
	 */
	public List<List<Address>> getFromLocation(double lat, double lon, int maxPoi, int maxRoad, int maxCross, int range)
			throws AMapException {
		List<Address> pois = new ArrayList<Address>(), roads = new ArrayList<Address>();
		List<String> roadNames = new ArrayList<String>();
		for (PlaceData.Place p : PlaceData.nearest(lat, lon)) {
			boolean near = PlaceData.distance(lat, lon, p.lat, p.lon) <= range;
			if (!pois.isEmpty() && !near)
				break;
			if (pois.size() < maxPoi)
				pois.add(address(p, p.name));
			String road = p.road();
			if (near && road != null && roads.size() < maxRoad && !roadNames.contains(road)) {
				roadNames.add(road);
				roads.add(address(p, road));
			}
		}
		List<List<Address>> out = new ArrayList<List<Address>>();
		out.add(pois);
		out.add(roads);
		out.add(new ArrayList<Address>());
		return out;
	}

	/** The city code and city name are carried as the country code and country name. */
	private static Address address(PlaceData.Place p, String feature) {
		Address a = new Address(Locale.CHINA);
		a.setFeatureName(feature);
		a.setAdminArea(p.province);
		a.setLocality(p.city);
		a.setSubLocality(p.district);
		a.setThoroughfare(p.road());
		a.setAddressLine(0, p.desc());
		a.setCountryCode(p.cityCode);
		a.setCountryName(p.city);
		a.setPhone(p.tel);
		a.setLatitude(p.lat);
		a.setLongitude(p.lon);
		return a;
	}
}
