/*
 * Draws one driving route on an AMap and lets the user step through it. addMarkerLine joins every
 * step's shape points into one polyline, adds one marker per step plus a final destination marker,
 * and then focuses marker 0. The next and previous methods move mCurIndex through the marker list,
 * and showCurrent opens that marker's info window and moves the camera to it. removeFormMap
 * deletes the line and the markers; after that, showCurrent skips any index that is outside the
 * now empty list.
 */
package com.autonavi.cvc.app.aac.ui.route;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.route.Route;
import com.autonavi.cvc.app.aac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画出一条驾车路线: 路线折线, 每一步起点一个标记, 终点一个标记.
 * 上一步/下一步在各标记间移动, 并显示该步的说明.
 */
public class RouteOverlay {
	final AMap mMap;
	final Route mRoute;
	Polyline mLine = null;
	List<Marker> mMarkers = new ArrayList<Marker>();
	/** 当前步, 0..getStepCount(), getStepCount() 为终点 */
	int mCurIndex = 0;

	public RouteOverlay(Context context, AMap map, Route route, Button routeBtn) {
		mMap = map;
		mRoute = route;
	}

	static LatLng toLatLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}

	/** 画路线和标记, 地图移到起点 */
	public void addMarkerLine() {
		List<LatLng> points = new ArrayList<LatLng>();
		int count = mRoute.getStepCount();
		for (int i = 0; i < count; i++) {
			LatLonPoint[] shapes = mRoute.getStep(i).getShapes();
			for (LatLonPoint p : shapes)
				points.add(toLatLng(p));
			// Step 0 gets the start icon and the other steps get the waypoint icon, so marker
			// indexes line up with step indexes.
			int icon = i == 0 ? R.drawable.route_seg_start_logo : R.drawable.route_seg_poi_logo;
			mMarkers.add(mMap.addMarker(new MarkerOptions()
					.position(toLatLng(mRoute.getStep(i).getFirstPoint()))
					.title(mRoute.getStepedDescription(i))
					.icon(BitmapDescriptorFactory.fromResource(icon))
					.anchor(0.5f, 0.5f)));
		}
		// The destination marker sits at index getStepCount(), which is why getCurRoadInfo treats
		// that index as arrival.
		mMarkers.add(mMap.addMarker(new MarkerOptions()
				.position(toLatLng(mRoute.getTargetPos()))
				.title("到达终点")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.route_seg_end_logo))
				.anchor(0.5f, 0.5f)));
		// All steps' shapes form a single polyline, so removeFormMap can remove the line as one
		// object.
		mLine = mMap.addPolyline(new PolylineOptions().addAll(points).width(8)
				.color(Color.argb(180, 54, 114, 227)));
		// Resets the position, so a fresh drawing always starts at the first step.
		mCurIndex = 0;
		showCurrent();
	}

	/** 从地图上去掉路线和标记 */
	public void removeFormMap() {
		if (mLine != null)
			mLine.remove();
		mLine = null;
		for (Marker m : mMarkers)
			m.remove();
		mMarkers.clear();
	}

	/** 当前步的说明 */
	public String getCurRoadInfo() {
		// With 3 steps, indexes 0 to 2 return step descriptions and index 3 returns the arrival
		// text.
		if (mCurIndex < mRoute.getStepCount())
			return mRoute.getStepedDescription(mCurIndex);
		return "到达终点";
	}

	/** 下一步, 已在终点时返回false */
	public boolean showNextPopInfo() {
		// The last marker is the destination: with 3 steps there are 4 markers, so the index stops
		// at 3.
		if (mCurIndex >= mMarkers.size() - 1)
			return false;
		mCurIndex++;
		showCurrent();
		return true;
	}

	/** 上一步, 已在起点时返回false */
	public boolean showPrePopInfo() {
		if (mCurIndex <= 0)
			return false;
		mCurIndex--;
		showCurrent();
		return true;
	}

	void showCurrent() {
		// Guards against an index outside the list, for example after removeFormMap has emptied
		// it.
		if (mCurIndex >= mMarkers.size())
			return;
		Marker m = mMarkers.get(mCurIndex);
		m.showInfoWindow();
		// The camera always zooms to level 15, whatever the current zoom is.
		mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
				.target(m.getPosition()).zoom(15).build()));
	}
}
