package com.autonavi.minimap.map;

import android.graphics.Canvas;

/**
 * Draws the tip of the focused item; TipTrigger calls it while it is the current render.
 */
public interface TipTriggerRender
{
	void doTipRender(Canvas canvas, MapView mapView, boolean shadow);
}
