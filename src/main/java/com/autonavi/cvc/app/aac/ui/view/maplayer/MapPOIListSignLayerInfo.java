/*
 * Holds one row of a sign's layer table: display name, category string, id, layer object, and the
 * sign that built it.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import com.autonavi.cvc.app.aac.ui.view.IPOILayer;

class MapPOIListSignLayerInfo {

	String name;

	String category;

	int id;

	IPOILayer layerObj = null;

	final MapPOIListSign owner;

	public MapPOIListSignLayerInfo(MapPOIListSign o, String aname, String cat, int layerid,
			IPOILayer obj) {
		owner = o;
		name = aname;
		category = cat;
		id = layerid;
		layerObj = obj;
	}
}
