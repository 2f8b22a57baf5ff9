/*
 * Callback interface receiving a point together with a count and a mode value.
 */
package com.autonavi.cvc.app.aac.misc;

import com.autonavi.minimap.map.GeoPoint;

public interface NaviSig {
	public void OnSig(GeoPoint poiPoint, int nCount, int nMode);
}
