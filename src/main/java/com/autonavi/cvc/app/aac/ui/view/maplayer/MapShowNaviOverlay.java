/*
 * Builds a navigation overlay that holds two signs, a car sign at IDX_GPS_POS and a POI list sign
 * at IDX_POIS, and routes car updates, taps and POI category changes to them through those
 * indices. A tap first hides the map view's bubble, then turns the touch pixels into a GeoPoint
 * for the POI sign. NaviOverlay draws from the last index to the first, so the POI sign draws
 * first and the car sign ends up on top.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.view.MotionEvent;
import android.view.View;

import com.autonavi.cvc.app.aac.ui.view.AsMapShowView;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

// 地图导航，加Sign的时候注意修改IDX_x变量命名,保持顺序。
public class MapShowNaviOverlay extends NaviOverlay {

	public MapShowNaviOverlay(AsMapShowView mapview) {
		// The array length must equal the largest index constant plus one, since getSign and draw
		// go by m_signs.length.
		m_signs = new EntitySign[2];
		m_mapview = mapview;
		m_signs[IDX_POIS] = new MapShowPOIListSign(mapview);
		m_signs[IDX_GPS_POS] = new CarSign(mapview);
	}

	public void bindPOISControl(View controlView) {
		((MapShowPOIListSign) m_signs[IDX_POIS]).setControlView(controlView);
	}

	public GeoPoint getGPSPosition() {
		return m_signs[IDX_GPS_POS].getPos();
	}

	public boolean onTapEvent(MotionEvent event, MapView mapView) {
		m_mapview.hiddenBubble();
		GeoPoint p = mapView.fromPixels((int) event.getX(), (int) event.getY());
		((MapShowPOIListSign) m_signs[IDX_POIS]).onTap(p, mapView);
		return true;
	}

	/**
	 * Showing any sign first hides the POI sign, so showing IDX_POIS hides it and then shows it
	 * again; hiding a sign leaves the POI sign as it was.
	 */
	public void setSignVisible(int layerIndex, boolean v) {
		if (v) {
			EntitySign poiSign = getSign(IDX_POIS);
			poiSign.setVisible(false);
		}
		EntitySign sign = getSign(layerIndex);
		sign.setVisible(v);
	}

	public void updateCar(GeoPoint pos, float angle) {
		m_signs[IDX_GPS_POS].setPos(pos);
		((CarSign) m_signs[IDX_GPS_POS]).setDirection(angle);
	}

	public void updatePoiLayer(int layerType) {
		((MapShowPOIListSign) m_signs[IDX_POIS]).setCategoryId(layerType);
	}

	/**
	 * Behaves like the other setSignVisible overload with the two arguments swapped.
	 */
	public void setSignVisible(boolean v, int index) {
		if (v) {
			EntitySign poiSign = getSign(IDX_POIS);
			poiSign.setVisible(false);
		}
		EntitySign sign = getSign(index);
		sign.setVisible(v);
	}
	public static final int IDX_GPS_POS = 0;

	public static final int IDX_POIS = 1;

}
