/*
 * Abstract Android map view that keeps the map center in level-20 pixel units, in a world
 * 0x10000000 wide, together with a zoom level. It converts between screen points and those units
 * through subclass hooks and draws shared decorations: logo, scale bar, status box and overlays.
 * Subclasses supply the conversions, the zoom limits and the map lifecycle. This class calls
 * init() once the view has a nonzero size, and destoryMap() on resize, on GONE and on detach, but
 * only after init has run. Key and touch events go first to the overlay bundle and fall through to
 * View or the MapListener only when no overlay consumes them.
 */
package com.autonavi.minimap.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.minimap.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

abstract public class MapView extends View implements Projection{
	public static final int 				TYPE_BM = 0;
	public static final int 				TYPE_VM = 1;
	
	private int 							baseLevel = 1;
									
	/**
	 * Zoom level; every conversion here shifts by (20 - mapLevel), so one level-N pixel equals
	 * 2^(20-N) level-20 pixels.
	 */
	public int 								mapLevel;
	public int 								width;
	public int 								height;
	/**
	 * Map center in level-20 pixel units, shared by pan, setMapCenter and the screen conversions.
	 */
	public int 								centerX;
	public int 								centerY;
	protected boolean 						bfirstDrawed;

	protected boolean 						isSetMapByOverlay = false;
	public int 								mapAngle = 0;
	protected boolean 						isInited = false;

	int 									DESCRIPTION_MAXWIDTH = 320;     // 图层文字描述的最大宽度
	int 									DESCRIPTION_BOX_PADDING = 3;
	int 									DESCRIPTION_BOX_CORNERWIDTH = 3;
	int 									DESCRIPTION_TITLE_EXTRA_LINE_HEIGHT = 2;

	int 									SCALE_LINE_RIGHTPADDING = 0;
	int 									SCALE_LINE_BOTTOMPADING = 70;
	
	public Paint 							paint = new Paint();

	int 									focusIndex = -1;
	int 									focusOffset = 12;

	private OverlayBundle 					overlayBundle;
	public MapListener 						mapListener = null;
	public MapMotion 						mapMotion;
	private String 							statusText = null;
	private boolean 						statusPainting = false;    // painting status or not
	private TipTrigger 						tipTrigger;
	Bitmap 									logoBitmap = null;
	public Activity 						mActivity;
	protected String 						serverUrl = "http://tiles.example:80";

	MapController							mMapController;
	
	/**
	 * The context is cast to Activity, so the view must be inflated from an Activity. attrs must
	 * also be non-null, because the optional "server" attribute is read from it with no namespace.
	 * The tip trigger is the first overlay added to the bundle.
	 */
	public MapView(Context context, AttributeSet attrs){
		super(context, attrs);
		mMapController = new MapController(this);
		mActivity = (Activity)context;
		overlayBundle = new OverlayBundle();
		tipTrigger = new TipTrigger();
		overlayBundle.addOverlay(tipTrigger);	
		// Scale bar paddings are declared in dp and converted to pixels once here. The right
		// padding is negated so that adding it in paintScaleLine moves the bar left.
		SCALE_LINE_RIGHTPADDING = -DisplayUtil.dipToPx(context, SCALE_LINE_RIGHTPADDING);
		SCALE_LINE_BOTTOMPADING = DisplayUtil.dipToPx(context, SCALE_LINE_BOTTOMPADING);
		String url = attrs.getAttributeValue(null, "server");

		if (url != null){
			serverUrl = url;
		}
	}

	public abstract void animateTo(GeoPoint point);

	public void allocateBitmap() {
	}

	protected abstract void init();

	public abstract void destoryMap();

	public void recycleBitmap(){
	}

	/************************ 坐标转换******************************/

	protected abstract void getPixelPnt(Point prt, GeoPoint geoPnt);

	protected abstract void getPixel20Pnt(Point prt, GeoPoint geoPnt,
			int deltax, int deltay);

	/**
	 * When a caller passes out, it is filled and null is returned; otherwise a new Point is
	 * allocated and returned. GeoPoint x and y are taken as level-20 pixel coordinates.
	 */
	public Point toPixels(GeoPoint in, Point out){
		if(out != null){
			getScreenPntBy20Pixel(in.x, in.y, out);
			return null;
		}
		Point p = new Point();
		getScreenPntBy20Pixel(in.x, in.y, p);
		return p;
	}

	public GeoPoint fromPixels(int x, int y){
		GeoPoint geo = new GeoPoint();
		// Inverse of toPixels: the screen point is resolved against the current center.
		getPixel20Pnt(new Point(x, y), geo, centerX, centerY);
		return geo;
	}

	public float metersToEquatorPixels(float meters){
		return 0;
	}
	
	/************************ 其他******************************/
	public void OnException(int icode){
		String text = getErrorInfo(icode);
		if (mapListener != null)
			mapListener.onMapTipInfo(text);
	}

	public ArrayList getLabelItems(){
		return null;
	}

	public int getCurCntLevelPixelX(){
		// Converts the center to pixels at the current level, e.g. centerX 2^27 at level 15 gives
		// 2^27 >> 5 = 2^22.
		return centerX >> (20 - mapLevel);
	}

	public int getCurCntLevelPixelY(){
		return centerY >> (20 - mapLevel);
	}
	
	public abstract int getMinZoomLevel(); 
	public abstract int getMaxZoomLevel();
	
	public void pan(float dx, float dy) {
		// Screen deltas are scaled up to level-20 units: at level 15, dx 10.7 becomes 10 << 5 =
		// 320.
		pan((int)dx << (20 - mapLevel) , (int)dy << (20 - mapLevel));
	}

	public void pan(int dx, int dy) {
		if (dx != 0 || dy != 0) {
			int x = centerX + dx;
			int y = centerY + dy;
			// keep the center at least half a view away from the world edges
			int minX = width << (20 - mapLevel - 1);
			int maxX = 0x10000000 - (width << (20 - mapLevel - 1));
			int minY = height << (20 - mapLevel - 1);
			int maxY = 0x10000000 - (height << (20 - mapLevel - 1));
			if (x < minX) x = minX;
			if (x > maxX) x = maxX;
			if (y < minY) y = minY;
			if (y > maxY) y = maxY;
			centerX = x;
			centerY = y;
		}
	}

	protected abstract void getScreenPnt(int x, int y, Point screenPnt); // TOTAL
																			// 像素
																			// 转屏幕像素点
	
	protected abstract void getScreenPntBy20Pixel(int pixelX, int pixelY,
			Point screenPnt);

	public abstract void zoomIn();

	public abstract void zoomOut();

	public abstract boolean getTrafficState();

	public abstract void setTrafficState(boolean blShow);

	public Projection getProjection() {
		return this;
	}

	public void clearException() {
		if (mapListener != null)
			mapListener.onMapTipClear();
	}

	public void setLogoBitmap(Bitmap bitmap) {
		logoBitmap = bitmap;
	}

	public GeoPoint getMapCenter(){
		return new GeoPoint(centerX, centerY);
	}

	public int getZoomLevel(){
		return mapLevel;
	}

	public synchronized void setMapAngle(int angle){
		// Brings an angle from within one turn outside [0, 360) back into range, e.g. -30 becomes
		// 330 and 370 becomes 10.
		if (angle < 0) mapAngle = angle + 360;
		else if (angle >= 360) mapAngle = angle - 360;
		else mapAngle = angle;
	}

	public void setMapCenter(int center_x, int center_y) {
		// Out-of-range centers are silently ignored, leaving the previous center in place.
		if (center_x < 0 || center_x > 0xfffffff)
			return;
		if (center_y < 20 || center_y > 0xfffffff - 24)
			return;
		centerX = center_x;
		centerY = center_y;
	}

	public void setMapCenterScreen(int screen_x, int sreen_y) {
		GeoPoint pt = new GeoPoint();
		// Takes the screen point under the current center and makes it the new center.
		getPixel20Pnt(new Point(screen_x, sreen_y), pt, centerX, centerY);
		setMapCenter(pt.x, pt.y);
	}

	public void setMapListener(MapListener mapListener) {
		this.mapListener = mapListener;
	}

	public void setMapStatusStr(String str){
	}
	
	public void setMapLevel(int level){
		int oldLevel = mapLevel;
		mapLevel = level;
			// The listener is told true when the level rose and false otherwise, including when
			// the level is unchanged.
			if (oldLevel < mapLevel) {
				if (mapListener != null)
					mapListener.onMapLevelChange(true);
			} else {
				if (mapListener != null)
					mapListener.onMapLevelChange(false);
			}
	}

	public void setMapZoom(int left, int top, int right, int bottom){
		// A non-degenerate box recenters on its midpoint and picks a level; a point box only
		// recenters and keeps the level.
		if(left != right || top != bottom)
		{
			setMapCenter((left+right)>>1, (top+bottom)>>1);
			this.getMaxZoomLevel();
			int level = this.getMaxZoomLevel();
			
			// Steps down from the max level until the box fits inside the view. With a 480x800
			// view and a box 1048576 wide, 480 << 11 = 983040 is still too small but 480 << 12
			// fits, so level 8 is chosen, unless the min level stops it earlier.
			while(level>this.getMinZoomLevel())
			{
				if(right - left >= (this.width << (20 - level))
						|| bottom - top >= (this.height << (20 - level))){
					level--;
				}else
					break;
			}
			
			this.setMapLevel(level);
		}
		else
			setMapCenter(left, top);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Overlays get first refusal; only unconsumed keys reach the default View handling.
		if (overlayBundle.onKeyDown(keyCode, event, this))
            return true;
        return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event){
		if (overlayBundle.onKeyUp(keyCode, event, this))
            return true;
        return super.onKeyUp(keyCode, event);
	}

	public boolean onSingleTapUp(MotionEvent e){
		return overlayBundle.onSingleTapUp(e, this);
	}

	/**
	 * Only codes 1001 and 1002 map to a message; any other code yields null, which OnException
	 * still passes on to the listener.
	 */
	protected String getErrorInfo(int code){
		String result = null;
		switch (code) {
		case 1001:
			result = "数据连接失败，请检查网络";
			break;
		case 1002:
			result = "数据连接失败，请检查网络";
			break;
		}
		if (code > 0){
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setTextSize(20f);
			paint.setAntiAlias(true);
		}
		return result;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		// Any previous map is torn down before the sizes are refreshed and init() builds it again.
		if (isInited) destoryMap();
		this.width = getWidth();
		this.height = getHeight();
		init();
		isInited = true;
		if (mapListener != null)
			mapListener.onMapSizeChange();
	}

	public boolean onTouchEvent(MotionEvent event){
		// The listener sees a touch only when no overlay consumed it. Returning true in every case
		// keeps the full gesture stream flowing to this view.
		if (overlayBundle.onTouchEvent(event, this));
		else if (mapListener != null) mapListener.onUserMapTouchEvent(event);
		return true;
	}

	protected void onWindowVisibilityChanged(int visibility)
	{
		// A GONE window releases the map. On VISIBLE, the map is rebuilt only when the view has
		// already been laid out; otherwise onSizeChanged will do it.
		if (visibility == View.GONE) {
			if (isInited) destoryMap();
		} else if (visibility == View.VISIBLE) {
			this.bfirstDrawed = false;

			int w = getWidth();
			int h = getHeight();
			if(w > 0 && h > 0)
			{
				this.width = getWidth();
				this.height = getHeight();
				init();
				isInited = true;// 初始化
			}
		}

		super.onWindowVisibilityChanged(visibility);
	}

	protected void onDetachedFromWindow() {
		
		if (isInited) destoryMap();
		
		super.onDetachedFromWindow();
	}

	protected void paintLogoBitmap(Canvas canvas){
		if (logoBitmap != null){
			Paint paint = new Paint();
			// Logo is pinned to the top-right corner with a 5 px margin.
			float left_x = width - logoBitmap.getWidth() - 5;
			float top_y = 5;
			canvas.drawBitmap(logoBitmap, left_x, top_y, paint);
		}
	}

	protected void paintOverlays(Canvas canvas){
		overlayBundle.draw(canvas, this, 0L);
	}

	protected void paintScaleLine(Canvas canvas) {
		// ScaleLine tables are indexed from zero, hence mapLevel - 1. The bar spans from width -
		// 12 - 2 * LENGTH to width - 8.
		final int LENGTH_SCALELINE = ScaleLine.getLength(mapLevel - 1);

		String description = ScaleLine.getDesc(mapLevel - 1);

		Paint paint = new Paint();
		int offset_y = 5;
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		// 写距离描述
		canvas.drawText(description, SCALE_LINE_RIGHTPADDING + width - 10
				- LENGTH_SCALELINE - (description.length() >> 1) * 10
				- 1, height - SCALE_LINE_BOTTOMPADING - offset_y, paint);
		// The label is first drawn in white at four 1 px offsets and then in black on top, giving
		// an outlined text. Its x position assumes about 10 px per character for half the label.
		canvas.drawText(description, SCALE_LINE_RIGHTPADDING + width - 10
				- LENGTH_SCALELINE - (description.length() >> 1) * 10
				+ 1, height - SCALE_LINE_BOTTOMPADING - offset_y, paint);
		canvas.drawText(description, SCALE_LINE_RIGHTPADDING + width - 10
				- LENGTH_SCALELINE - (description.length() >> 1) * 10,
				height - SCALE_LINE_BOTTOMPADING - offset_y - 1, paint);
		canvas.drawText(description, SCALE_LINE_RIGHTPADDING + width - 10
				- LENGTH_SCALELINE - (description.length() >> 1) * 10,
				height - SCALE_LINE_BOTTOMPADING - offset_y + 1, paint);
		paint.setColor(Color.BLACK);
		canvas
				.drawText(
						description,
						SCALE_LINE_RIGHTPADDING +width - 10
								- LENGTH_SCALELINE
								- (description.length() >> 1) * 10, height
								- SCALE_LINE_BOTTOMPADING - offset_y, paint);

		// A 4 px white bar and end ticks are drawn first; the 2 px black strokes drawn later sit
		// inside them as an outline.
		paint.setStrokeWidth(4);
		paint.setColor(Color.WHITE);

		canvas.drawLine(SCALE_LINE_RIGHTPADDING + width - 12
				- 2 * LENGTH_SCALELINE, height - SCALE_LINE_BOTTOMPADING - offset_y
				- 2, SCALE_LINE_RIGHTPADDING + width - 12
				- 2 * LENGTH_SCALELINE, height - SCALE_LINE_BOTTOMPADING + 3, paint);
		canvas.drawLine(SCALE_LINE_RIGHTPADDING + width - 8, height
				- SCALE_LINE_BOTTOMPADING - offset_y - 2, SCALE_LINE_RIGHTPADDING + width
				- 8, height - SCALE_LINE_BOTTOMPADING + 3, paint);

		// 加横线
		canvas.drawLine(SCALE_LINE_RIGHTPADDING + width - 12 - 2
				* LENGTH_SCALELINE - 1, height - SCALE_LINE_BOTTOMPADING
				+ 1, SCALE_LINE_RIGHTPADDING + width - 8 + 1,
				height - SCALE_LINE_BOTTOMPADING + 1, paint);

		paint.setStrokeWidth(2);
		paint.setColor(Color.BLACK);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		canvas.drawLine(SCALE_LINE_RIGHTPADDING + width - 12
				- 2 * LENGTH_SCALELINE, height - SCALE_LINE_BOTTOMPADING - offset_y,
				SCALE_LINE_RIGHTPADDING + width - 12 - 2
						* LENGTH_SCALELINE, height - SCALE_LINE_BOTTOMPADING + 1, paint);
		canvas.drawLine(SCALE_LINE_RIGHTPADDING + width - 8, height
				- SCALE_LINE_BOTTOMPADING - offset_y, SCALE_LINE_RIGHTPADDING + width
				- 8, height - SCALE_LINE_BOTTOMPADING + 1, paint);
		canvas.drawLine(SCALE_LINE_RIGHTPADDING + width - 12 - 2
				* LENGTH_SCALELINE, height - SCALE_LINE_BOTTOMPADING
				+ 1, SCALE_LINE_RIGHTPADDING + width - 8, height
				- SCALE_LINE_BOTTOMPADING + 1, paint);
	}

	protected void paintStatus(Canvas canvas){
		// statusPainting is true only while this method runs, including the early return when
		// there is no text.
		statusPainting = true;
		if (statusText == null){
			statusPainting = false;
			return;
		}
		Paint paint = new Paint();
		// 字体
		Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);
		paint.setTypeface(typeface);
		paint.setTextSize(28f);

		// The box is right-aligned, as wide as the measured text and 35 px tall, with the text
		// baseline 5 px above its bottom.
		float left_x = width - (int) (paint.measureText(statusText));
		float top_y = 3;
		int status_width = width - (int) left_x;
		int status_height = 35;

		paint.setColor(0x6f95b1);
		paint.setAlpha(160);
		Rect srRC = new Rect((int) (left_x), (int) (top_y), (int) (left_x + status_width), (int) (top_y + status_height));
		canvas.drawRect(srRC, paint);

		paint.setColor(Color.BLACK);
		canvas.drawText(statusText, left_x, top_y + status_height - 5, paint);
		statusPainting = false;
	}

	// 图层的管理
	public List getOverlays(){
		// The overlay list comes from the bundle that also receives the drawing and input
		// dispatch.
		return overlayBundle.getOverlays();
	}

	public TipTrigger getTipTrigger() {
		return tipTrigger;
	}
	
	public MapController getController(){
		return mMapController;		
	}
	
	public String getServerUrl(){
		return serverUrl;
	}

	
	protected int getCenterX() {
		return centerX;
	}
	protected int getCenterY() {
		return centerY;
	}
	
}
