/*
 * Map helpers: checkReady shows a toast and returns false when the map object is null, and
 * convertToLatLonPoint copies a map LatLng into a search-library LatLonPoint.
 */
package com.autonavi.cvc.app.aac.util;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.search.core.LatLonPoint;

public class AMapUtil {
	/** 地图对象是否可用, 不可用时提示 */
	public static boolean checkReady(Context context, AMap aMap) {
		if (aMap == null) {
			ToastUtil.show(context, "地图未准备好");
			return false;
		}
		return true;
	}

	public static LatLonPoint convertToLatLonPoint(LatLng latlng) {
		return new LatLonPoint(latlng.latitude, latlng.longitude);
	}
}
