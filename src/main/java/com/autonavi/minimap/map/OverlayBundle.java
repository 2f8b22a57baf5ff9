package com.autonavi.minimap.map;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;
import java.util.Vector;

/**
 * The overlays of a map view, drawn first to last (shadow pass, then normal pass). Events go to
 * the last overlay first and stop at the first one that consumes them.
 */
public class OverlayBundle
{
	private final List overlays = new Vector();

	public void addOverlay(Overlay overlay)
	{
		overlays.add(overlay);
	}

	public List getOverlays()
	{
		return overlays;
	}

	private Overlay[] toArray()
	{
		return (Overlay[]) overlays.toArray(new Overlay[0]);
	}

	public void draw(Canvas canvas, MapView mapView, long when)
	{
		Overlay[] all = toArray();
		for (int i = 0; i < all.length; i++)
			all[i].draw(canvas, mapView, true, when);
		for (int i = 0; i < all.length; i++)
			all[i].draw(canvas, mapView, false, when);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event, MapView mapView)
	{
		Overlay[] all = toArray();
		for (int i = all.length - 1; i >= 0; i--)
			if (all[i].onKeyDown(keyCode, event, mapView))
				return true;
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView)
	{
		Overlay[] all = toArray();
		for (int i = all.length - 1; i >= 0; i--)
			if (all[i].onKeyUp(keyCode, event, mapView))
				return true;
		return false;
	}

	public boolean onTouchEvent(MotionEvent event, MapView mapView)
	{
		Overlay[] all = toArray();
		for (int i = all.length - 1; i >= 0; i--)
			if (all[i].onTouchEvent(event, mapView))
				return true;
		return false;
	}

	/**
	 * Overlays are first asked through onTap with the tapped map point, then through onSingleTapUp.
	 */
	public boolean onSingleTapUp(MotionEvent e, MapView mapView)
	{
		Overlay[] all = toArray();
		GeoPoint p = mapView.fromPixels((int) e.getX(), (int) e.getY());
		for (int i = all.length - 1; i >= 0; i--)
			if (all[i].onTap(p, mapView))
				return true;
		for (int i = all.length - 1; i >= 0; i--)
			if (all[i].onSingleTapUp(e, mapView))
				return true;
		return false;
	}
}
