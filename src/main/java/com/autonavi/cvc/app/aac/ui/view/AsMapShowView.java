/*
 * Map view that shows the car, a list of gas or parking POIs, and an info bubble over a chosen
 * point. The navi overlay it creates holds the signs, with index 0 as the car and index 1 as the
 * POI list sign. Setting gas or parking data tags the POI sign with a layout id as its category,
 * and getPoiSignState reports that id while the sign is visible. Each showBubble variant records a
 * bubble type, anchors the bubble at a map coordinate, fills it, shows it with its animation, and
 * in most cases requests a redraw.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.view.maplayer.MapShowNaviOverlay;
import com.autonavi.cvc.app.aac.ui.view.maplayer.MapShowPOIListSign;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List.Gas;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List.Parking;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.minimap.map.GeoPoint;

import java.util.List;

public class AsMapShowView extends AsMapViewBase {

	public static final int SEL_STATE_NULL = 0;
	public static final int SEL_STATE_POINT = 1;
	public static final int SEL_STATE_DISABLE = 2;

	public AsMapShowView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The overlay is created and registered here, before any sign access; every sign method
		// below relies on it.
		m_naviLayer = new MapShowNaviOverlay(this);
		getOverlays().add(m_naviLayer);
		// Starting zoom level for this view.
		this.mapLevel = 12;
	}

	public void centerWithCar() {
		// Sign 0 holds the car position; with no position the map is left where it is.
		GeoPoint pt = m_naviLayer.getSign(0).getPos();
		if (pt != null) {
			super.animateTo(pt);
		}
	}

	public MapShowPOIListSign getMapPoiListSign() {
		return (MapShowPOIListSign) m_naviLayer.getSign(1);
	}

	public MapShowNaviOverlay getNaviOverlay() {
		return (MapShowNaviOverlay) m_naviLayer;
	}

	@Override
	public int getPoiSignState() {
		// The initial SEL_STATE_NULL is always overwritten: a visible sign yields its category (a
		// layout id), a hidden one yields -1.
		int selState = SEL_STATE_NULL;
		MapShowPOIListSign poiSign = getMapPoiListSign();
		if (poiSign.getVisible()) {
			selState = poiSign.getCategoryId();
		} else {
			selState = -1;
		}
		return selState;
	}

	public void hiddenBubble() {
		m_bubbleview.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onTouchNaviEvent(MotionEvent event) {
		m_naviLayer.onTouchEvent(event);
	}

	@Override
	public void setBubbleView(VwMapBubbleView _bubbleview) {
		m_bubbleview = _bubbleview;
		// The bubble starts hidden until a showBubble call makes it visible.
		m_bubbleview.setVisibility(View.INVISIBLE);
	}

	public void setGasListData(List<TRet_Gas_Query_List.Gas> gasList) {
		MapShowPOIListSign poiSign = getMapPoiListSign();
		// The layout id doubles as the category id, so getPoiSignState returns
		// R.layout.nearby_map_label while gas data is shown.
		poiSign.setCategoryId(R.layout.nearby_map_label);
		poiSign.setGasListData(gasList);
	}

	public void setParkListData(List<TRet_Parking_Query_List.Parking> parkList) {
		MapShowPOIListSign poiSign = getMapPoiListSign();
		poiSign.setCategoryId(R.layout.parking_map_label);
		poiSign.setParkListData(parkList);
	}

	@Override
	public void setPoiSignState(boolean bVisible, int layoutid) {
		if (bVisible) {
			// The POI layer is rebuilt with the given layout only when showing; hiding just
			// toggles sign 1 off.
			m_naviLayer.updatePoiLayer(layoutid);
		}
		m_naviLayer.setSignVisible(1, bVisible);
		// postInvalidate schedules the redraw and can be called from any thread.
		postInvalidate();
	}

	@Override
	public void showBubble(Gas gas) {
		currShowBubbleType = SEL_STATE_POINT;
		if (m_bubbleview != null) {
			// Gas longitude and latitude are converted to map coordinates so the bubble sits over
			// the station.
			m_moitorpoint = AsAAcBase.coord_Earth2Map(gas.f_longitude, gas.f_latitude);
			m_bubbleview.setPriceLayoutShow(true);
			m_bubbleview.updateByPoiMapShow(gas);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
			postInvalidate();
		}
	}

	@Override
	public void showBubble(Parking parking, boolean isFormat) {

		// Parking bubbles record SEL_STATE_NULL while gas bubbles record SEL_STATE_POINT; both
		// show the price area.
		currShowBubbleType = SEL_STATE_NULL;
		if (m_bubbleview != null) {
			m_moitorpoint = AsAAcBase.coord_Earth2Map(parking.f_info.f_longitude, parking.f_info.f_latitude);
			m_bubbleview.setPriceLayoutShow(true);
			m_bubbleview.updateByPoiMapShow(parking, isFormat);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
			postInvalidate();
		}
	}
	
	public void showBubble(TShare_Poi poi, int type) {
		// Plain POI bubbles record type 4, hide the price area and recenter the map on the point.
		currShowBubbleType = 4;
		if (m_bubbleview != null) {
			m_moitorpoint = AsAAcBase.coord_Earth2Map(poi.f_longitude, poi.f_latitude);
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByPoi(poi, type);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
			this.setMapCenter(m_moitorpoint.x, m_moitorpoint.y);
			postInvalidate();
		}
	}

	@Override
	public void showBubble(GeoPoint rcvInfo, boolean isselectedzi) {
		currShowBubbleType = 4;
		if (m_bubbleview != null) {
			// The point is already in map coordinates, so there is no conversion; this variant
			// neither recenters nor redraws.
			m_moitorpoint = rcvInfo;
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByPoint(m_moitorpoint, isselectedzi);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
		}
	}

	@Override
	public void showBubbleWithInfo(GeoPoint pt, String rcvInfo, int type) {
		// Types 0 and 1 are kept as they are; any other value, SEL_STATE_DISABLE included, becomes
		// 4.
		if (type == SEL_STATE_NULL) {
			currShowBubbleType = SEL_STATE_NULL;
		} else if (type == SEL_STATE_POINT) {
			currShowBubbleType = SEL_STATE_POINT;
		} else {
			currShowBubbleType = 4;
		}
		if (m_bubbleview != null) {
			m_moitorpoint = pt;
			m_bubbleview.setPriceLayoutShow(false);
			m_bubbleview.updateByInfo(rcvInfo);
			m_bubbleview.setVisibility(View.VISIBLE);
			m_bubbleview.startAnimation(m_bubbleview.getMyAnimation());
			this.setMapCenter(m_moitorpoint.x, m_moitorpoint.y);
			postInvalidate();
		}
	}
}
