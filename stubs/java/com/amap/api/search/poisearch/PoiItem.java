// Stand-in for the search SDK's PoiItem: one place of a POI search result.
package com.amap.api.search.poisearch;

import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.core.PlaceData;

public class PoiItem {
	private final PlaceData.Place place;
	private final int distance;

	PoiItem(PlaceData.Place place, int distance) {
		this.place = place;
		this.distance = distance;
	}

	public String getPoiId() {
		return place.id;
	}

	public String getTitle() {
		return place.name;
	}

	public String getSnippet() {
		return place.address;
	}

	public LatLonPoint getPoint() {
		return place.point();
	}

	public String getCityCode() {
		return place.cityCode;
	}

	public String getTel() {
		return place.tel;
	}

	/** Metres from the device's last fix, -1 without one. */
	public int getDistance() {
		return distance;
	}

	public String getTypeCode() {
		return place.typeCode;
	}

	public String getTypeDes() {
		return place.type;
	}

	@Override
	public String toString() {
		return place.name;
	}
}
