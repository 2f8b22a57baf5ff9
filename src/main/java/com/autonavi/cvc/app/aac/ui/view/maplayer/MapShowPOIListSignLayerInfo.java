/*
 * Holds one row of the two-layer sign's table: display name, category string, id, layer object,
 * and the owning sign.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import com.autonavi.cvc.app.aac.ui.view.IPOILayer;

class MapShowPOIListSignLayerInfo {

	String name;

	String category;

	int id;

	IPOILayer layerObj = null;

	final MapShowPOIListSign owner;

	public MapShowPOIListSignLayerInfo(MapShowPOIListSign o, String aname, String cat, int layerid,
			IPOILayer obj) {
		owner = o;
		name = aname;
		category = cat;
		id = layerid;
		layerObj = obj;
	}
}
