// Stand-in for the map SDK's AMap: camera, markers, lines and listeners of one map view.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	volatile CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10, 0, 0);
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	Marker infoMarker;
	int mapType = MAP_TYPE_NORMAL;
	boolean traffic;
	OnCameraChangeListener cameraListener;
	OnMapClickListener clickListener;
	OnMapLongClickListener longClickListener;
	OnMarkerClickListener markerListener;
	OnInfoWindowClickListener infoWindowListener;
	InfoWindowAdapter infoWindowAdapter;
	OnMapLoadedListener loadedListener;
	private final UiSettings uiSettings = new UiSettings(this);
	private final Projection projection = new Projection(this);
	private MapView view;
	private boolean loaded;

	AMap() {
	}

	void attach(MapView view) {
		this.view = view;
	}

	int width() {
		MapView v = view;
		return v == null ? 0 : v.getWidth();
	}

	int height() {
		MapView v = view;
		return v == null ? 0 : v.getHeight();
	}

	/** Called by the view once it has a size. */
	void loaded() {
		if (!loaded) {
			loaded = true;
			if (loadedListener != null)
				loadedListener.onMapLoaded();
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener l) {
		cameraListener = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		clickListener = l;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener l) {
		longClickListener = l;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerListener = l;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
		infoWindowListener = l;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter a) {
		infoWindowAdapter = a;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener l) {
		loadedListener = l;
	}

	/** Moves the camera at once and reports the move to the camera listener on the main thread. */
	public void animateCamera(final CameraUpdate update) {
		onMain(new Runnable() {
			public void run() {
				moveCamera(update.apply(camera), true);
			}
		});
	}

	void moveCamera(CameraPosition p, boolean finished) {
		camera = p;
		refresh();
		if (cameraListener != null) {
			cameraListener.onCameraChange(p);
			if (finished)
				cameraListener.onCameraChangeFinish(p);
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(this, options);
		synchronized (this) {
			markers.add(m);
		}
		refresh();
		return m;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline p = new Polyline(this, options);
		synchronized (this) {
			polylines.add(p);
		}
		refresh();
		return p;
	}

	public void clear() {
		synchronized (this) {
			markers.clear();
			polylines.clear();
		}
		showInfoWindow(null);
		refresh();
	}

	public void setMapType(int type) {
		// Satellite mode only changes the view's background colour in this stub, where the SDK
		// shows satellite imagery.
		mapType = type;
		refresh();
	}

	public void setTrafficEnabled(boolean enabled) {
		// This only stores the flag, and the view draws no traffic layer, unlike the SDK, which
		// overlays live traffic.
		traffic = enabled;
		refresh();
	}

	/** Stand-in plumbing for Marker and Polyline: takes one off the map. */
	public void removeOverlay(Object o) {
		synchronized (this) {
			markers.remove(o);
			polylines.remove(o);
		}
		if (o == infoMarker)
			showInfoWindow(null);
		refresh();
	}

	/** Stand-in plumbing for Marker: shows the info window of the marker (null hides it). */
	public void showInfoWindow(final Marker m) {
		onMain(new Runnable() {
			public void run() {
				infoMarker = m;
				if (view != null)
					view.showInfoWindow(m);
			}
		});
	}

	/** Stand-in plumbing: redraws the view. */
	public void refresh() {
		MapView v = view;
		if (v != null) {
			v.postInvalidate();
			if (infoMarker != null)
				v.post(new Runnable() {
					public void run() {
						v.requestLayout();
					}
				});
		}
	}

	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			new Handler(Looper.getMainLooper()).post(r);
	}
}
