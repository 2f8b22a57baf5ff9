// Stand-in for the map SDK's map view: a plain renderer that draws lines and markers and passes touches to AMap.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

class MapView extends ViewGroup {
	private final AMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;
	private final ScaleGestureDetector scale;
	private boolean moving;
	private FrameLayout infoWindow;

	MapView(Context context, final AMap map) {
		super(context);
		this.map = map;
		setWillNotDraw(false);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Marker m = markerAt(e.getX(), e.getY());
				if (m != null) {
					if (map.markerListener == null || !map.markerListener.onMarkerClick(m))
						map.showInfoWindow(m);
				} else {
					map.showInfoWindow(null);
					if (map.clickListener != null)
						map.clickListener.onMapClick(at(e));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (map.longClickListener != null)
					map.longClickListener.onMapLongClick(at(e));
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				map.animateCamera(CameraUpdateFactory.zoomIn());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				LatLng t = map.getProjection().fromScreenLocation(new Point(Math.round(getWidth() / 2f + dx), Math.round(getHeight() / 2f + dy)));
				CameraPosition c = map.camera;
				moving = true;
				map.moveCamera(new CameraPosition(t, c.zoom, c.tilt, c.bearing), false);
				return true;
			}
		});
		scale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				CameraPosition c = map.camera;
				float z = Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, c.zoom + (float) (Math.log(d.getScaleFactor()) / Math.log(2))));
				moving = true;
				map.moveCamera(new CameraPosition(c.target, z, c.tilt, c.bearing), false);
				return true;
			}
		});
	}

	private LatLng at(MotionEvent e) {
		return map.getProjection().fromScreenLocation(new Point(Math.round(e.getX()), Math.round(e.getY())));
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		scale.onTouchEvent(e);
		gestures.onTouchEvent(e);
		int a = e.getActionMasked();
		if ((a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) && moving) {
			moving = false;
			map.moveCamera(map.camera, true);
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0)
			post(new Runnable() {
				public void run() {
					map.loaded();
				}
			});
	}

	private List<Marker> markers() {
		synchronized (map) {
			return new ArrayList<Marker>(map.markers);
		}
	}

	/** Icon rectangle of a marker on screen: left, top, right, bottom. */
	private float[] bounds(Marker m) {
		Point p = map.getProjection().toScreenLocation(m.getPosition());
		Bitmap b = m.getIcon() == null ? null : m.getIcon().getBitmap(getContext());
		float w = b == null ? 24 : b.getWidth(), h = b == null ? 24 : b.getHeight();
		float l = p.x - w * m.getAnchorU(), t = p.y - h * m.getAnchorV();
		return new float[] { l, t, l + w, t + h };
	}

	private Marker markerAt(float x, float y) {
		List<Marker> list = markers();
		for (int i = list.size() - 1; i >= 0; i--) {
			float[] r = bounds(list.get(i));
			if (x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3])
				return list.get(i);
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The map is a flat colour with no base-map tiles, and the zoom and scale controls set in
		// UiSettings are never drawn, unlike the SDK's view, which draws both.
		canvas.drawColor(map.mapType == AMap.MAP_TYPE_SATELLITE ? Color.rgb(52, 72, 48) : Color.rgb(242, 239, 233));
		List<Polyline> lines;
		synchronized (map) {
			lines = new ArrayList<Polyline>(map.polylines);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		for (Polyline l : lines) {
			Path path = new Path();
			for (LatLng ll : l.getPoints()) {
				Point p = map.getProjection().toScreenLocation(ll);
				if (path.isEmpty())
					path.moveTo(p.x, p.y);
				else
					path.lineTo(p.x, p.y);
			}
			paint.setColor(l.getColor());
			paint.setStrokeWidth(l.getWidth());
			canvas.drawPath(path, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		for (Marker m : markers()) {
			float[] r = bounds(m);
			Bitmap b = m.getIcon() == null ? null : m.getIcon().getBitmap(getContext());
			if (b != null) {
				canvas.drawBitmap(b, r[0], r[1], null);
			} else {
				// A marker with no icon is a plain red dot here, where the SDK shows its default
				// pin.
				paint.setColor(Color.RED);
				canvas.drawCircle((r[0] + r[2]) / 2, (r[1] + r[3]) / 2, 10, paint);
			}
		}
	}

	/** Shows the adapter's window, its contents in a bubble, or the title in a bubble; null hides it. */
	void showInfoWindow(final Marker m) {
		if (infoWindow != null) {
			infoWindow.removeAllViews();
			removeView(infoWindow);
			infoWindow = null;
		}
		if (m == null)
			return;
		AMap.InfoWindowAdapter a = map.infoWindowAdapter;
		View v = a == null ? null : a.getInfoWindow(m);
		boolean bubble = v == null;
		if (v == null && a != null)
			v = a.getInfoContents(m);
		if (v == null && m.getTitle() != null) {
			TextView t = new TextView(getContext());
			t.setText(m.getTitle());
			t.setTextColor(Color.BLACK);
			v = t;
		}
		if (v == null)
			return;
		if (v.getParent() != null)
			((ViewGroup) v.getParent()).removeView(v);
		infoWindow = new FrameLayout(getContext());
		if (bubble) {
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(8);
			infoWindow.setBackgroundDrawable(bg);
			infoWindow.setPadding(12, 8, 12, 8);
		}
		infoWindow.addView(v);
		infoWindow.setTag(m);
		infoWindow.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (map.infoWindowListener != null)
					map.infoWindowListener.onInfoWindowClick(m);
			}
		});
		addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
	}

	/** The info window sits centred above its marker's icon. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (infoWindow == null)
			return;
		float[] box = bounds((Marker) infoWindow.getTag());
		int w = infoWindow.getMeasuredWidth(), h = infoWindow.getMeasuredHeight();
		int x = Math.round((box[0] + box[2]) / 2 - w / 2f), y = Math.round(box[1]) - h;
		infoWindow.layout(x, y, x + w, y + h);
	}
}
