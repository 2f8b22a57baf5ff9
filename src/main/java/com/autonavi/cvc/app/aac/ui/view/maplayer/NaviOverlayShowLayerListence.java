/*
 * Declares one callback that takes a sign index and a visibility flag.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

interface NaviOverlayShowLayerListence {

	void setVisibleSign(int POIs, boolean b);

}
