package com.autonavi.minimap.map;

import android.graphics.Canvas;

/**
 * Overlay that draws the tip of whichever overlay last asked for it. setRender(null, owner) clears
 * the tip only when owner is the one that set it.
 */
public class TipTrigger extends Overlay
{
	private TipTriggerRender render;
	private Object owner;

	public synchronized void setRender(TipTriggerRender render, Object owner)
	{
		if (render == null && this.owner != owner)
			return;
		this.render = render;
		this.owner = render == null ? null : owner;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		TipTriggerRender r = render;
		if (r != null)
			r.doTipRender(canvas, mapView, shadow);
	}
}
