// Stand-in for the map SDK's UiSettings: which controls the map view shows.
package com.amap.api.maps;

public final class UiSettings {
	private final AMap map;
	boolean zoomControls = true, scaleControls;

	UiSettings(AMap map) {
		this.map = map;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
		map.refresh();
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
		map.refresh();
	}
}
