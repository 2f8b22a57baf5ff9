/*
 * Keeps a list of POIs and their projected map points, draws each point as a small circle, and
 * selects the first point near a tap. setPois turns each TShare_Poi's degree coordinates into
 * integer micro-degrees, passes them through NativeMapEngine.a, and projects the result to pixels
 * at level 20. It stores those pixels as GeoPoints in m_pois, parallel to m_poisinfo. Selecting a
 * point animates the map to it and shows the bubble for the POI at the same index, so both lists
 * must keep the same order.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.autonavi.cvc.app.aac.ui.view.AsMapView;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;
import com.autonavi.minimap.map.vmap.VirtualEarthProjection;
import com.mapabc.minimap.map.vmap.NativeMapEngine;

import java.util.ArrayList;
import java.util.List;

public class PoiListSign extends EntitySign {

	List m_poisinfo;
	/**
	 * Index i here matches index i of m_poisinfo, which setSelected relies on.
	 */
	List m_pois = new ArrayList(10);

	protected void draw(Canvas c, MapView mapView, boolean shadow, Paint paint) {
		if (shadow)
			return;
		int poiscount = m_pois.size();
		Point pt = new Point();
		for (int i = 0; i < poiscount; i++) {
			mapView.getProjection().toPixels((GeoPoint) m_pois.get(i), pt);
			c.drawCircle(pt.x, pt.y, 3, paint);
		}
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		if (getVisible()) {
			int poiscount = m_pois.size();
			// The tolerance is the map span of 10 screen pixels at the current zoom. For example,
			// if pixel (0,0) maps to x=1000 and (10,10) to x=1040, a POI counts as hit within 40
			// units in x and within the matching span in y.
			GeoPoint pt1 = (GeoPoint) mapView.getProjection()
					.fromPixels(0, 0);
			GeoPoint pt2 = (GeoPoint) mapView.getProjection()
					.fromPixels(10, 10);
			int lngtolerance = Math.abs(pt2.x - pt1.x);
			int lattolerance = Math.abs(pt2.y - pt1.y);
			for (int i = 0; i < poiscount; i++) {
				if (Math.abs(((GeoPoint) m_pois.get(i)).x - pt.x) > lngtolerance
						|| Math.abs(((GeoPoint) m_pois.get(i)).y
								- pt.y) > lattolerance)
					continue;
				setSelected(mapView, i);
				break;
			}
			// Returns true whenever the sign is visible, match or not; only the first match in
			// list order is selected.
			return true;
		}
		return false;
	}

	public void setPois(List poiinfo) {
		// A null list is ignored and leaves the old points in place. A non-null list replaces
		// every point and makes the sign visible, and an empty list leaves no points.
		if (poiinfo != null) {
			setVisible(true);
			m_poisinfo = poiinfo;
			int poiscount = poiinfo.size();
			GeoPoint pt = new GeoPoint();
			m_pois.clear();
			for (int i = 0; i < poiscount; i++) {
				TShare_Poi poi = (TShare_Poi) m_poisinfo.get(i);
				// Multiplying by 1000000.0 and casting drops the fraction, so 116.3974281 becomes
				// 116397428.
				NativeMapEngine.a((int) (poi.f_longitude * 1000000.0),
						(int) (poi.f_latitude * 1000000.0), pt);
				Point pixpt = VirtualEarthProjection.LatLongToPixels(
						pt.y / 1000000.0, pt.x / 1000000.0, 20);
				m_pois.add(new GeoPoint(pixpt.x, pixpt.y));
			}
		}
	}

	/**
	 * mapView must be an AsMapView for the bubble call's cast, and index must be valid in both
	 * lists.
	 */
	public void setSelected(MapView mapView, int index) {
		mapView.animateTo((GeoPoint) this.m_pois.get(index));
		((AsMapView)mapView).showBubble((TShare_Poi) this.m_poisinfo.get(index), index);
	}
}
