/*
 * Contract for a POI layer: an index, its POI list as an untyped object, and tap handling.
 */
package com.autonavi.cvc.app.aac.ui.view;

import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

public interface IPOILayer {

	public void setIndex(int index);

	public int getIndex();

	public Object getPOIList();

	public boolean onTap(GeoPoint point, MapView mapview);
}
