// Stand-in for the map SDK's CameraUpdate: a change of the camera, made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
	private final CameraPosition position;
	private final float zoomBy;

	CameraUpdate(CameraPosition position, float zoomBy) {
		this.position = position;
		this.zoomBy = zoomBy;
	}

	CameraPosition apply(CameraPosition current) {
		CameraPosition p = position != null ? position
				: new CameraPosition(current.target, current.zoom + zoomBy, current.tilt, current.bearing);
		return new CameraPosition(p.target != null ? p.target : current.target, Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, p.zoom)),
				Math.max(0, Math.min(45, p.tilt)), (p.bearing % 360 + 360) % 360);
	}
}
