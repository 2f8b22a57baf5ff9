/*
 * Draws a map layer of city weather bubbles and opens a weather detail screen when a bubble is
 * tapped. Each draw compares the map's center and zoom with a cached geographic rectangle. On a
 * change, it picks the cities of the current zoom band inside that rectangle and queues those
 * without weather on the shared WeatherBufferLoader. mHandler stores CityItem lists from its
 * messages into the static weatherMapN cache, and the loader's refresh callback triggers a redraw.
 * Condition names resolve to scaled icons that mZoomOutRun prepares shortly after construction,
 * and onTap hit-tests bubbles with the same zoom rules as draw.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.misc.CacheFetchTask;
import com.autonavi.cvc.app.aac.misc.CityItem;
import com.autonavi.cvc.app.aac.misc.CityItem.CityGeoPoint;
import com.autonavi.cvc.app.aac.misc.LoadingTask;
import com.autonavi.cvc.app.aac.misc.WeatherBufferLoader;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyWeatherInfo;
import com.autonavi.cvc.app.aac.ui.view.AsMapView;
import com.autonavi.cvc.app.aac.ui.view.VwHomeWeatherinfo;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Abstract_Base;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Weather_City;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_City;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Info.WeatherValue;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeatherSign extends EntitySign implements android.view.View.OnClickListener,
		WeatherBufferLoader.RefreshListence {
	/**
	 * Zoom band codes returned by getLevelType and accepted by getCityItems; CityItem.level is
	 * compared against them with <=, so their numeric order matters.
	 */
	public static final int MUNICIPAL = 0;
	public static final int PROV = 1;
	public static final int REGION = 2;
	public static final int HOTCITY = 3;
	int mLevel;
	Paint txtTempPaint;
	public static Paint txtCityPaint;
	/**
	 * Geographic extent of the last drawn view, used both to detect a pan or zoom and to limit
	 * which cities are queried.
	 */
	MRect mMapRect;
	/**
	 * Set when the zoom level changes; cleared once filterData has run on a redraw that finds the
	 * map no longer moving.
	 */
	boolean mapLevelChanged;
	boolean isTouchUp;
	List mCities;
	int txtCityW;
	int txtCityH;
	int txtTempW;
	int txtTempH;
	/**
	 * City id to CityItem cache shared by all instances; entries without mWeatherList are skipped
	 * by draw and queued again by filterData.
	 */
	public static Map weatherMapN;
	/**
	 * Keys are the known condition names: getWeatherNameResource returns only a key of this map or
	 * the fallback string, and mZoomOutRun builds one scaled icon per key.
	 */
	public static Map mImageResMap;
	WeatherBufferLoader loaderN;
	AsMapView mMapview;
	int mParkXOffset;
	RectF rectf_9path;
	int mRectFBubbleBitmapH;
	int mRectFBubbleBitmapW;
	/**
	 * Built with no explicit looper in the static initializer, so it is bound to the looper of the
	 * thread that first loads this class; it also runs mZoomOutRun.
	 */
	public static Handler mHandler;
	static {
		txtCityPaint = new Paint();
		mImageResMap = new HashMap();
		// The map was just created, so the check passes and every condition string is mapped to
		// its drawable; several names share one drawable.
		if (mImageResMap.isEmpty()) {

			mImageResMap.put(AsEnv.App.getResources().getString(2131165838), 2130837684);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165839), 2130837661);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165840), 2130837661);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165841), 2130837676);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165842), 2130837676);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165843), 2130837676);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165844), 2130837676);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165845), 2130837661);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165846), 2130837661);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165847), 2130837684);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165848), 2130837685);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165849), 2130837670);

			mImageResMap.put(AsEnv.App.getResources().getString(2131165850), 2130837678);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165851), 2130837660);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165852), 2130837660);

			mImageResMap.put(AsEnv.App.getResources().getString(2131165853), 2130837681);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165854), 2130837673);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165855), 2130837673);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165856), 2130837669);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165857), 2130837677);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165858), 2130837659);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165859), 2130837663);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165860), 2130837673);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165861), 2130837669);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165862), 2130837677);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165863), 2130837659);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165864), 2130837663);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165865), 2130837682);

			mImageResMap.put(AsEnv.App.getResources().getString(2131165866), 2130837672);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165867), 2130837674);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165868), 2130837671);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165872), 2130837683);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165869), 2130837674);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165870), 2130837671);

			mImageResMap.put(AsEnv.App.getResources().getString(2131165871), 2130837683);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165873), 2130837666);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165874), 2130837666);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165875), 2130837666);

			mImageResMap.put(AsEnv.App.getResources().getString(2131165876), 2130837667);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165877), 2130837668);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165878), 2130837679);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165879), 2130837665);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165880), 2130837662);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165881), 2130837680);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165882), 2130837665);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165883), 2130837665);
			mImageResMap.put(AsEnv.App.getResources().getString(2131165884), 2130837675);
		}
		mHandler = new Handler() {
			public final void handleMessage(Message msg) {
				// Expects a Bundle entry "data" holding a List of CityItem; each replaces any
				// cached item with the same id.
				List list = (List) (msg.getData().getSerializable("data"));
				for (int i = 0; i < list.size(); i++) {
					CityItem item = (CityItem) list.get(i);
					weatherMapN.put(item.id, (CityItem) item);
				}
			}
		};
		weatherMapN = new HashMap();
	}

	public WeatherSign(AsMapView mapView) {
		mMapRect = new MRect();
		mapLevelChanged = false;
		isTouchUp = true;
		mCities = new ArrayList();
		txtTempPaint = new Paint();
		// Sample text used only to measure the city-name line height; real names are drawn later
		// with the same paint.
		cityName = "\u5317\u4EAC";
		zoomOutMap = new HashMap();
		isZoomFinish = Boolean.valueOf(false);
		// Decodes each known condition's logo and scales it to the bubble-height square, filling
		// zoomOutMap; until an entry exists drawWeatherInfo keeps using mWeatherDefaultBitmap.
		mZoomOutRun = new Runnable() {
			public void run() {
				String key = null;
				for (Iterator iterator = mImageResMap.keySet().iterator(); iterator.hasNext();) {
					key = (String) iterator.next();
					int i = ActvyWeatherInfo.getWeatherLogoResource(key);
					Bitmap originalBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), i);
					Bitmap scaleBitmap = zoomImage(originalBitmap, mWeatherBitmapH, mWeatherBitmapW);
					zoomOutMap.put(key, scaleBitmap);
					isZoomFinish = Boolean.valueOf(true);
				}

			}

		};
		isShowHot = Boolean.valueOf(false);
		mCurName = null;
		// Posted 400 ms after a zoom change to force one more draw, on which filterData runs.
		mDelayRefresh = new Runnable() {
			public void run() {
				mMapview.postInvalidate();
			}
		};
		queryCitys = new ArrayList();
		queryMap = new HashMap();
		weatherMap = new HashMap();
		mParkingBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(),
				2130837954);
		mParkingBitmapSel = BitmapFactory.decodeResource(AsEnv.App.getResources(),
				2130837963);
		mParkXOffset = mParkingBitmap.getWidth() / 2;
		mBubbleBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(),
				2130837537);
		mWeatherDefaultBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(),
				2130837675);
		// The bubble image is stretched through its nine-patch chunk so the frame can take each
		// city's own width and height.
		bubbleNinePatch = new NinePatch(mBubbleBitmap, mBubbleBitmap.getNinePatchChunk(), null);
		txtCityPaint.setAntiAlias(true);
		txtCityPaint.setStrokeWidth(3F);
		txtCityPaint.setColor(-1);
		txtCityPaint.setTextSize(20F);
		txtCityPaint.setFakeBoldText(true);
		txtTempPaint.setAntiAlias(true);
		txtTempPaint.setStrokeWidth(4F);
		txtTempPaint.setColor(-1);
		txtTempPaint.setTextSize(24F);
		txtTempPaint.setFakeBoldText(true);
		Object obj = new Rect();
		txtCityPaint.getTextBounds(cityName, 0, cityName.length(), ((Rect) (obj)));
		txtCityH = ((Rect) (obj)).height();
		obj = new Rect();
		txtTempPaint.getTextBounds("22\u2103", 0, 3, ((Rect) (obj)));
		txtTempH = ((Rect) (obj)).height();
		// Bubble height is both text lines plus 18 px of padding; e.g. text heights 15 and 18 give
		// 51, and the icon is scaled to a 51 px square so it fills the bubble's height.
		mRectFBubbleBitmapH = txtCityH + txtTempH + 6 * 3;
		mWeatherBitmapH = mRectFBubbleBitmapH;
		mWeatherBitmapW = mWeatherBitmapH;
		mWeatherDefaultBitmap = zoomImage(mWeatherDefaultBitmap, mWeatherBitmapH, mWeatherBitmapW);
		// Scaling every icon is deferred 50 ms onto mHandler, so the constructor returns without
		// decoding each drawable.
		mHandler.postDelayed(mZoomOutRun, 50L);
		mLoadingTask = LoadingTask.getInstance();
		loaderN = WeatherBufferLoader.getInstance();
		mMapview = mapView;
		// Registers for loader refresh callbacks, which arrive in Refresh and redraw the map.
		if (loaderN != null)
			loaderN.setRefreshListence(this);
	}

	/**
	 * Draws one bubble with its bottom center on the city location: nine-patch frame, condition
	 * icon at the left, then city name and day temperature on two lines just right of the icon.
	 */
	private void drawWeatherInfo(Canvas canvas, Paint paint, CityItem cityitem) {
		Point point = new Point();
		mMapview.toPixels(cityitem.locPoint, point);
		// A zero width is skipped, and so is a height of exactly the 18 px padding.
		if (cityitem.mBubbleBitmapW != 0 && cityitem.mBubbleBitmapH != 6 * 3) {
			int x1 = point.x - (cityitem.mBubbleBitmapW >> 1);
			int y1 = point.y - cityitem.mBubbleBitmapH;
			rectf_9path = new RectF(x1, y1, x1 + cityitem.mBubbleBitmapW, y1 + cityitem.mBubbleBitmapH);
			bubbleNinePatch.draw(canvas, rectf_9path);
			// The "overall_condition" text is reduced to a known key; once that key's scaled icon
			// is ready, it is stored in mWeatherDefaultBitmap and drawn.
			if (zoomOutMap.containsKey(getWeatherNameResource(((WeatherValue) cityitem.mWeatherList.hMap
					.get("overall_condition")).f_value)))
				mWeatherDefaultBitmap = (Bitmap) zoomOutMap
						.get(getWeatherNameResource(((WeatherValue) cityitem.mWeatherList.hMap
								.get("overall_condition")).f_value));
			canvas.drawBitmap(mWeatherDefaultBitmap, x1 + 12, y1, paint);
			canvas.drawText(cityitem.city, x1 + 15 + mWeatherDefaultBitmap.getWidth(), y1 + 3 + txtCityH,
					txtCityPaint);
			// The temperature baseline sits half the bubble's extra height lower; shift binds
			// looser than subtraction, so height 60 with temperature text height 20 gives y1 + 3 +
			// 20 + ((60 - 18) >> 1) = y1 + 44.
			canvas.drawText(
					(new StringBuilder(String.valueOf(((WeatherValue) cityitem.mWeatherList.hMap
							.get("day_temp")).f_value))).append("\u2103").toString(),
					x1 + (15 + mWeatherDefaultBitmap.getWidth()),
					y1 + 3 + txtTempH + (cityitem.mBubbleBitmapH - 6 * 3 >> 1), txtTempPaint);
		}
	}

	/**
	 * Collects ids and names of cities in band i that lie inside mMapRect and lack weather, then
	 * hands queryMap to the loader; at map level 18 or above nothing is queued.
	 */
	private void filterData(int i) {
		Point point;
		queryCitys.clear();
		point = new Point();
		if (mMapview.mapLevel >= 18) {
			return;
		}

		List list = getCityItems(i);
		for (int j = 0; j < list.size(); j++) {
			CityItem cityitem = (CityItem) list.get(j);
			if (!mMapRect.contains(((CityItem) cityitem).locPoint.x, ((CityItem) cityitem).locPoint.y))
				continue;
			if (weatherMapN == null)
				return;
			// Unknown cities are queued by id and name; the copied CityItem itself is not stored
			// anywhere.
			if (!weatherMapN.containsKey(((CityItem) cityitem).id)) {
				CityItem citem = new CityItem();
				citem.id = ((CityItem) cityitem).id;
				citem.city = ((CityItem) cityitem).city;
				citem.hot = ((CityItem) cityitem).hot;
				citem.level = ((CityItem) cityitem).level;
				citem.mBubbleBitmapH = ((CityItem) cityitem).mBubbleBitmapH;
				citem.mBubbleBitmapW = ((CityItem) cityitem).mBubbleBitmapW;
				if (!queryMap.containsKey(citem.id))
					queryMap.put(citem.id, citem.city);
			} else {
				// Cached cities still lacking mWeatherList get their fields refreshed and are
				// queued unless already in queryMap.
				CityItem city = (CityItem) weatherMapN.get(((CityItem) cityitem).id);
				if (city.mWeatherList == null) {
					city.id = ((CityItem) cityitem).id;
					city.city = ((CityItem) cityitem).city;
					city.hot = ((CityItem) cityitem).hot;
					city.level = ((CityItem) cityitem).level;
					if (!queryMap.containsKey(city.id))
						queryMap.put(city.id, city.city);
				}
			}
			// Runs once per in-view city, each time passing the whole accumulated queryMap.
			if (loaderN != null)
				loaderN.addNewTask(queryMap);
		}

	}

	/**
	 * Zoom band for a city name from the loader's table, 0 (MUNICIPAL) when unknown.
	 */
	public static int getCityNametoLevel(String cityName) {
		if (WeatherBufferLoader.levelMap.containsKey(cityName))
			return ((Integer) WeatherBufferLoader.levelMap.get(cityName)).intValue();
		else
			return 0;
	}

	/**
	 * Hot-city value from the loader's table, 0 when unknown.
	 */
	public static int getmHotCityId(String cityName) {
		if (WeatherBufferLoader.hotMap.containsKey(cityName))
			return ((Integer) WeatherBufferLoader.hotMap.get(cityName)).intValue();
		return 0;
	}

	private void startSingleDelayTask(int i) {
		if (!getVisible() && !isTouchUp)
			return;
	}

	/**
	 * Loader refresh callback; postInvalidate lets it be called from a non-UI thread.
	 */
	public void Refresh() {
		mMapview.postInvalidate();
	}

	/**
	 * Returns at once when flag is set; otherwise keeps mMapRect in step with the map, then draws
	 * the bubbles allowed at this zoom.
	 */
	protected void draw(Canvas canvas, MapView mapview, boolean flag, Paint paint) {
		int i;
		if (flag)
			return;

		i = getLevelType(mMapview.mapLevel);
		// MRect starts at level -1, so the first draw counts as a move and a zoom change.
		// setCenter must run before setLevel because the half extents are measured from the new
		// center.
		if (mMapRect.isMoved(mMapview)) {
			mMapRect.setCenter(mMapview.centerX, mMapview.centerY);
			if (mMapview.mapLevel != mMapRect.level) {
				mMapRect.setLevel(mMapview);
				mapLevelChanged = true;
			}
			// A pan alone queries at once; after a zoom each further move cancels and reposts the
			// 400 ms refresh, and filterData runs on the first draw that finds the map still.
			if (!mapLevelChanged) {
				filterData(i);
			} else {
				mMapview.removeCallbacks(mDelayRefresh);
				mMapview.postDelayed(mDelayRefresh, 400L);
			}
		} else if (mapLevelChanged) {
			filterData(i);
			mapLevelChanged = false;
		}
		// No bubbles above level 14, although filterData still queries up to level 17.
		if (mMapview.mapLevel > 14)
			return;
		// Levels 6 and 7 show only hot cities; elsewhere a city shows when its level is at most
		// the band, e.g. map level 10 gives PROV, so cities of level 0 and 1 are drawn.
		if (mMapview.mapLevel == 6 || mMapview.mapLevel == 7)
			isShowHot = Boolean.valueOf(true);
		else
			isShowHot = Boolean.valueOf(false);
		for (Iterator iterator = weatherMapN.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			CityItem item = (CityItem) weatherMapN.get(key);
			if (item.mWeatherList == null)
				continue;
			if (isShowHot.booleanValue() && item.hot == 1)
				drawWeatherInfo(canvas, paint, item);
			else if (!isShowHot.booleanValue() && item.level <= getLevelType(mMapview.mapLevel))
				drawWeatherInfo(canvas, paint, item);
		}

		paint.setColor(Color.BLACK);
	}

	/**
	 * Builds a new list per band; bands are cumulative (municipal, plus province, plus region),
	 * and any other value such as HOTCITY yields only hot cities. The items are the loader's own
	 * objects, not copies.
	 */
	List getCityItems(int i) {
		ArrayList arraylist = new ArrayList();
		if (i == MUNICIPAL) {
			arraylist.addAll(WeatherBufferLoader.mMunicipalCity);
		} else if (i == PROV) {
			arraylist.addAll(WeatherBufferLoader.mMunicipalCity);
			arraylist.addAll(WeatherBufferLoader.mProvCity);
		} else if (i == REGION) {
			arraylist.addAll(WeatherBufferLoader.mMunicipalCity);
			arraylist.addAll(WeatherBufferLoader.mProvCity);
			arraylist.addAll(WeatherBufferLoader.mRegion);
		} else {
			arraylist.addAll(WeatherBufferLoader.mHotCity);
		}
		return arraylist;
	}

	/**
	 * Up to 5 is MUNICIPAL, 6–7 HOTCITY, 8–11 PROV, 12 and above REGION.
	 */
	int getLevelType(int i) {
		if (i <= 5)
			return MUNICIPAL;
		if (i <= 7)
			return HOTCITY;
		if (i <= 11)
			return PROV;
		else
			return REGION;
	}

	/**
	 * Resolves forecast text to a key of mImageResMap: the text itself, else its part after the
	 * last 转, else its part after the last 到 (both split from the full text), else the fallback
	 * condition string. E.g. "X转Y" with Y a key returns Y.
	 */
	public String getWeatherNameResource(String weatherName) {

		String arrName = null;
		if (mImageResMap.containsKey(weatherName))
			return weatherName;
		else {
			arrName = weatherName;
		}
		String[] temp = arrName.split("转");
		arrName = temp[temp.length - 1];
		if (mImageResMap.containsKey(arrName)) {
			return arrName;
		} else {
			arrName = weatherName;
		}
		temp = arrName.split("到");
		arrName = temp[temp.length - 1];
		if (mImageResMap.containsKey(arrName)) {
			return arrName;
		} else {
			return AsEnv.App.getResources().getString(2131165884);
		}
	}

	public void gone(boolean flag) {
	}

	/**
	 * Hit test for a bubble anchored at bottom center point1: point must lie within half the width
	 * on either side and strictly above point1 by less than the height. With anchor (100,200),
	 * width 80, height 60, (130,170) hits and (100,200) does not.
	 */
	Boolean isContainsPoint(Point point, Point point1, int i, int j) {
		if (Math.abs(point.x - point1.x) < i >> 1 && point1.y - point.y < j
				&& point1.y - point.y > 0) {
			return Boolean.valueOf(true);
		} else {
			return Boolean.valueOf(false);
		}
	}

	public void onClick(View view) {
	}

	/**
	 * Applies draw's visibility rules and computes missing bubble sizes before testing. When
	 * several bubbles contain the tap, the last met in weatherMapN's iteration order wins and goes
	 * to the detail screen as the "weather_info" extra; returns true in every case.
	 */
	public boolean onTap(GeoPoint geopoint, MapView MapView) {
		if (mMapview.mapLevel == 6 || mMapview.mapLevel == 7)
			isShowHot = Boolean.valueOf(true);
		else
			isShowHot = Boolean.valueOf(false);
		Point p_origin = new Point();
		MapView.getProjection().toPixels(geopoint, p_origin);
		Point p_des = new Point();
		String weaKey = null;
		Set set = weatherMapN.keySet();
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			CityItem item = (CityItem) weatherMapN.get(key);
			if (isShowHot.booleanValue() && item.hot == 1) {
				if (item.mBubbleBitmapH == 0) {
					loaderN.calculateBubbleWH(item);

				}
				CityGeoPoint cityPoint = item.locPoint;
				MapView.getProjection().toPixels(cityPoint, p_des);
				if (isContainsPoint(p_origin, p_des, item.mBubbleBitmapW,
						((CityItem) weatherMapN.get(key)).mBubbleBitmapH).booleanValue()) {
					weaKey = key;
				}
			} else if (!isShowHot.booleanValue()
					&& item.level <= getLevelType(mMapview.mapLevel)) {
				if (item.mBubbleBitmapH == 0) {
					loaderN.calculateBubbleWH(item);

				}
				CityGeoPoint cityPoint = item.locPoint;
				MapView.getProjection().toPixels(cityPoint, p_des);
				if (isContainsPoint(
						p_origin,
						p_des,
						item.mBubbleBitmapW,
						((CityItem) weatherMapN.get(key)).mBubbleBitmapH)
						.booleanValue()) {
					weaKey = key;
				}
			}
		}
		if (weaKey != null) {
			CityItem weathInfo = (CityItem) weatherMapN.get(weaKey);
			Intent intent = new Intent(mMapview.getContext(), ActvyWeatherInfo.class);
			intent.putExtra("weather_info", weathInfo);
			mMapview.getContext().startActivity(intent);
		}
		mMapview.postInvalidate();
		return true;
	}

	/**
	 * Action 0 is ACTION_DOWN and 1 is ACTION_UP; isTouchUp records which came last.
	 */
	public void onTouchEvent(MotionEvent event) {
		if (event.getAction() == 0) {
			isTouchUp = false;
		} else if (event.getAction() == 1) {
			isTouchUp = true;
			if (!mMapRect.isMoved(mMapview)) {
			}
		}
	}

	/**
	 * Zooms the map to level 8 and fetches the city list through the cache task. On success the
	 * loader parses it unless VwHomeWeatherinfo reports it already handled, then the map redraws;
	 * a failure shows the error description as a toast.
	 */
	public void setMapLevel() {
		mMapview.setMapLevel(8);
		mLoadingTask.startNewTask(new CacheFetchTask() {

			public int getCacheFetch_ExpireValue() {
				return 259200;
			}

			public void onCacheFetch_CmdExecFail(int i, TRet_Abstract_Base tret_abstract_base) {
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(i));
			}

			public void onCacheFetch_CmdExecOK(TRet_Abstract_Base tret_abstract_base, boolean flag) {
				TRet_Weather_City cities = (TRet_Weather_City) tret_abstract_base;
				if (!VwHomeWeatherinfo.isHandleDataOk)
					WeatherBufferLoader.handleCityData(cities.cities);
				mMapview.postInvalidate();
			}

			public cmd_Abstract_Base onCacheFetch_NewCmd() {
				return new cmd_Weather_City();
			}

			public void onCancel() {
			}

		});
		if (loaderN != null)
			loaderN.setRefreshListence(this);
	}

	public void setVisible(boolean flag) {
		super.setVisible(flag);
	}

	public void visible() {
	}

	String cityName;
	/**
	 * Condition name to scaled icon, filled by mZoomOutRun.
	 */
	Map zoomOutMap;
	Boolean isZoomFinish;
	Runnable mZoomOutRun;
	Boolean isShowHot;
	LoadingTask mLoadingTask;
	String mCurName;
	Runnable mDelayRefresh;
	List queryCitys;
	/**
	 * City id to name awaiting weather, passed whole to the loader; filterData only adds to it.
	 */
	Map queryMap;
	Map weatherMap;
	Bitmap mParkingBitmap;
	Bitmap mParkingBitmapSel;
	Bitmap mBubbleBitmap;
	Bitmap mWeatherDefaultBitmap;
	/**
	 * Icon side length, set equal to the bubble height in the constructor.
	 */
	int mWeatherBitmapH;
	int mWeatherBitmapW;
	private NinePatch bubbleNinePatch;

	/**
	 * Returns a new filtered bitmap scaled by independent x and y factors; e.g. 40×30 to 60×60
	 * scales by 1.5 and 2. The constructor passes height then width, which are equal.
	 */
	public Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
		return bitmap;
	}

	/**
	 * Rectangle in the map's integer geographic coordinates, centered on the map center and sized
	 * from the view's top-left corner.
	 */
	class MRect {

		GeoPoint centerPoint;
		int halfHeight;
		int halfWidth;
		int level;

		MRect() {
			centerPoint = new GeoPoint();
			level = -1;
		}

		/**
		 * Bounds are strict, so a point exactly on an edge is outside.
		 */
		boolean contains(int i, int j) {
			return Math.abs(centerPoint.x - i) < halfWidth
					&& Math.abs(centerPoint.y - j) < halfHeight;
		}

		/**
		 * Two rectangles overlap when the center distance on each axis is less than the sum of
		 * their half sizes.
		 */
		boolean cross(Rect rect) {
			return Math.abs(centerPoint.x - rect.centerX()) < halfWidth
					+ (rect.right - rect.left >> 1)
					&& Math.abs(centerPoint.y - rect.centerY()) < halfHeight
							+ (rect.bottom - rect.top >> 1);
		}

		/**
		 * Any zoom change or center change counts as a move.
		 */
		boolean isMoved(AsMapView mapView) {
			return level != mapView.mapLevel || centerPoint.x != mapView.centerX
					|| centerPoint.y != mapView.centerY;
		}

		void setCenter(int i, int j) {
			centerPoint.x = i;
			centerPoint.y = j;
		}

		/**
		 * Half extents are the geographic distance from the center to the point under pixel (0,0);
		 * they change only here, on a zoom change.
		 */
		void setLevel(AsMapView mapView) {
			GeoPoint geopoint = mapView.fromPixels(0, 0);
			halfWidth = centerPoint.x - geopoint.x;
			halfHeight = centerPoint.y - geopoint.y;
			level = mapView.mapLevel;
		}

	}

}
