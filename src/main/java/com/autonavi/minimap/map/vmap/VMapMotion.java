/*
 * Animates the map view on its own thread: callers append actions and run takes them one by one
 * from the head of actions, applies each to VMapView and sleeps between frames. Zoom and pinch
 * frames only set scale and the zooming flag, read through getScale and isZooming; the finishing
 * actions 4, 5 and 8 reset scale to 1 and change the level. Action 6 resets the delay that inertia
 * frames keep growing. setFlag(false) ends the loop after the current action.
 */
package com.autonavi.minimap.map.vmap;

import android.graphics.Point;

import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapMotion;

import java.util.Vector;

import unnamed.IndexedValue;

/**
 * MapMotion of VMapView; the same action queue as BMapMotion. Actions: 1 move the centre to a
 * level-20 Point, 2/3 zoom-in/zoom-out frame (Float scale), 4/5 finish zoom-in/out by one level,
 * 6 reset the inertia delay, 7/9 pinch frame (Float scale), 8 finish a pinch at level (Integer),
 * 10 inertia move frame.
 */
public class VMapMotion extends MapMotion
{
	VMapView mapView;
	/**
	 * Per-frame scales; zoom-in ends at 2.0 and zoom-out at 0.50, the factors of one level, which
	 * the finishing action then applies.
	 */
	static float[] zoomInSteps = {1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.92f, 1.97f, 2.0f};
	static float[] zoomOutSteps = {0.84f, 0.74f, 0.64f, 0.57f, 0.53f, 0.50f};
	/**
	 * The weights sum to 10, so ten steps of distance/10 each cover the whole distance, largest
	 * first.
	 */
	static float[] panWeights = {1.8f, 1.8f, 1.6f, 1.4f, 1.2f, 0.8f, 0.6f, 0.4f, 0.2f, 0.2f};
	boolean running = true;
	Vector actions = new Vector();

	private boolean zooming = false;
	private float scale = 1.0f;
	/**
	 * Pause after an inertia frame; grows 3 ms per frame until action 6 resets it to 20.
	 */
	private int frameDelay = 20;

	public VMapMotion(VMapView mapView)
	{
		this.mapView = mapView;
	}

	/**
	 * Appends with no duplicate check; every caller holds this object's lock.
	 */
	private void queue(int action, Object value)
	{
		IndexedValue iv = new IndexedValue();
		iv.index = action;
		iv.value = value;
		actions.add(iv);
	}

	/**
	 * A move to the point of the last queued move (type 1 or 10) is dropped.
	 */
	public synchronized void addAction(int action, Object value)
	{
		if (action == 1) {
			// run removes under the same lock, so the last element cannot vanish between size and
			// get.
			synchronized (actions) {
				if (actions.size() > 0) {
					IndexedValue iv = (IndexedValue) actions.get(actions.size() - 1);
					if (iv.index == 1 || iv.index == 10) {
						Point p1 = (Point) value;
						Point p2 = (Point) iv.value;
						if (p1.x == p2.x && p1.y == p2.y)
							return;
					}
				}
			}
		}
		queue(action, value);
	}

	public synchronized void addZoomInAction()
	{
		// Ten frames, then the finishing action 4; run shortens the pause before 4 to 10 ms.
		for (int i = 0; i < zoomInSteps.length; i++)
			queue(2, Float.valueOf(zoomInSteps[i]));
		queue(4, null);
	}

	public synchronized void addZoomOutAction()
	{
		for (int i = 0; i < zoomOutSteps.length; i++)
			queue(3, Float.valueOf(zoomOutSteps[i]));
		queue(5, null);
	}

	/**
	 * Ten weighted steps from (oldX, oldY) towards (newX, newY), fast first, then the exact target.
	 */
	public synchronized void doAnimateTo(int newX, int newY, int oldX, int oldY)
	{
		// Example: old (0,0), new (100,0) gives stepX -10 and points at x 18, 36, 52, 66, 78, 86,
		// 92, 96, 98, 100. The (int) cast truncates each step, so the sum can fall short; the
		// exact target closes that gap and is dropped as a duplicate when there is none.
		float stepX = (float) (oldX - newX) / panWeights.length;
		float stepY = (float) (oldY - newY) / panWeights.length;
		int x = 0, y = 0;
		for (int i = 0; i < panWeights.length; i++) {
			x += (int) (stepX * panWeights[i]);
			y += (int) (stepY * panWeights[i]);
			addAction(1, new Point(oldX - x, oldY - y));
		}
		addAction(1, new Point(newX, newY));
	}

	public synchronized float getScale()
	{
		return scale;
	}

	public synchronized boolean isZooming()
	{
		return zooming;
	}

	private void pause(long ms)
	{
		try {
			sleep(ms);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void run()
	{
		while (running) {
			// Idle polling every 30 ms.
			if (actions.size() == 0) {
				pause(30);
				continue;
			}
			IndexedValue ia = (IndexedValue) actions.elementAt(0);
			// The index of the following action, used below to choose the pause length.
			int nextAction = -1;
			synchronized (actions) {
				actions.remove(ia);
				if (actions.size() > 0)
					nextAction = ((IndexedValue) actions.elementAt(0)).index;
			}
			switch (ia.index) {
			case 1:
			case 10: {
				Point pnt = (Point) ia.value;
				mapView.getController().setCenter(new GeoPoint(pnt.x, pnt.y));
				mapView.postInvalidate();
				// Inertia pauses grow 20, 23, 26 ms and so on, so the glide slows down.
				if (ia.index == 1) {
					pause(20);
				} else {
					pause(frameDelay);
					frameDelay += 3;
				}
				break;
			}
			case 2:
			case 3:
			case 7:
			case 9:
				zooming = true;
				scale = ((Float) ia.value).floatValue();
				mapView.postInvalidate();
				// Zoom-in waits 10 ms right before its finishing 4, else 30; pinch 7 waits 50 ms
				// when another 7 follows, else 30; type 9 waits 10 ms before a 7, else 30.
				if (ia.index == 2)
					pause(nextAction != 4 ? 30 : 10);
				else if (ia.index == 3)
					pause(30);
				else if (ia.index == 7)
					pause(nextAction != 7 ? 30 : 50);
				else
					pause(nextAction != 7 ? 30 : 10);
				break;
			case 4:
				scale = 1f;
				// Set on finishing zoom-in and pinch, not on zoom-out.
				mapView.bRequireStrechZoom = true;
				zooming = false;
				mapView.setZoomIn();
				mapView.postInvalidate();
				pause(20);
				break;
			case 5:
				zooming = false;
				scale = 1f;
				mapView.setZoomOut();
				mapView.postInvalidate();
				pause(20);
				break;
			case 6:
				frameDelay = 20;
				mapView.postInvalidate();
				break;
			case 8:
				zooming = false;
				mapView.bRequireStrechZoom = true;
				scale = 1f;
				mapView.setMapLevel(((Integer) ia.value).intValue());
				mapView.postInvalidate();
				pause(20);
				break;
			}
		}
	}

	/**
	 * With false, run exits after the action or idle pause in progress.
	 */
	public void setFlag(boolean running)
	{
		this.running = running;
	}
}
