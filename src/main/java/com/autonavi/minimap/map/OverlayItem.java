package com.autonavi.minimap.map;

import android.graphics.drawable.Drawable;

/**
 * One item of an ItemizedOverlay: a map point with an optional own marker. State bits are those of
 * ItemizedOverlay: 1 pressed, 2 selected, 4 focused.
 */
public class OverlayItem
{
	protected final GeoPoint point;
	protected Drawable marker;

	public OverlayItem(GeoPoint point, Drawable marker)
	{
		this.point = point;
		this.marker = marker;
	}

	public GeoPoint getPoint()
	{
		return point;
	}

	/**
	 * Returns null when the item has no own marker, so the overlay's default marker is used.
	 */
	public Drawable getMarker(int stateSpec)
	{
		if (marker != null)
			setState(marker, stateSpec);
		return marker;
	}

	public static void setState(Drawable drawable, int stateSpec)
	{
		int[] states = new int[3];
		int n = 0;
		if ((stateSpec & 1) != 0)
			states[n++] = android.R.attr.state_pressed;
		if ((stateSpec & 2) != 0)
			states[n++] = android.R.attr.state_selected;
		if ((stateSpec & 4) != 0)
			states[n++] = android.R.attr.state_focused;
		int[] set = new int[n];
		System.arraycopy(states, 0, set, 0, n);
		drawable.setState(set);
	}
}
