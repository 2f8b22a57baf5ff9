// Stand-in for the map SDK's Marker: a point on the map with a title, an icon and a user object.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
	private final AMap map;
	private final MarkerOptions options;
	private Object object;

	/** Made by AMap.addMarker. */
	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.options = new MarkerOptions().position(options.getPosition()).title(options.getTitle()).icon(options.getIcon())
				.anchor(options.getAnchorU(), options.getAnchorV());
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}

	public float getAnchorU() {
		return options.getAnchorU();
	}

	public float getAnchorV() {
		return options.getAnchorV();
	}

	public void setIcon(BitmapDescriptor icon) {
		options.icon(icon);
		map.refresh();
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
