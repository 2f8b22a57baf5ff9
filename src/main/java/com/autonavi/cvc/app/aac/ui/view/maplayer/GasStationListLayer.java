/*
 * Draws gas station pins on the map, and for a selected station its entrance and exit lines, from
 * one of two sources. While isNeedLoadData is true, stations come from a POIBufferQuery, which
 * calls back through GasStationTask to fetch list and detail results and convert them to map
 * coordinates. After setData, they come from the fixed gasData list instead. On each draw, MRect
 * holds the last center and level; when these change, filterData rebuilds mDrawData with the
 * stations in view and their pixel positions. mDrawData is shared by draw, onTap and getPOIList,
 * and onTap stores the chosen station's id in mCurId.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.misc.GasGeoDataListItem;
import com.autonavi.cvc.app.aac.misc.POIBufferQuery;
import com.autonavi.cvc.app.aac.ui.view.AsMapViewBase;
import com.autonavi.cvc.app.aac.ui.view.IPOILayer;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Query_Detail;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_GasLatLon;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油站图层（集成POI管理器）
 */
public class GasStationListLayer extends EntitySign implements IPOILayer{
	// 加油图标
	Bitmap mGasBitmap;
	/**
	 * Selected pin; initData points it at the same bitmap as mGasBitmap.
	 */
	Bitmap mGasBitmapSel;
	/**
	 * Each offset is half its bitmap's width, so a pin drawn at x minus the offset is centred on
	 * the point.
	 */
	int mGasXOffset;
	Bitmap mInBitmap;
	int mInXOffset;
	Bitmap mOutBitmap;
	int mOutXOffset;
	Bitmap mInoutBitmap;
	int mInoutXOffset;
	
	// POI数据管理
	POIBufferQuery mBuffManager =new POIBufferQuery(10000,17);
	// 是否需要调用网络
	boolean isNeedLoadData = true;
	// 加油站数据（仅在普通展示时使用）
	List gasData=new ArrayList();
	// 缓存的缩放和移动状态（绘制时记录）
	MRect mMapRect = new MRect(this);
	// 绘制数据
	List mDrawData = new ArrayList();
	// 级别变化
	boolean mapLevelChanged = false;
	// 延时刷新
	Runnable mDelayRefresh=new Runnable() {
		// Fires after a level change settles; the next draw then sees an unmoved map with
		// mapLevelChanged set, and rebuilds mDrawData.
		public void run() {
			mMapview.postInvalidate();
		}
	};
	// 有限状态：是否触屏
	boolean isTouchUp = true;
	// 延时搜索
	DelayQuery mDelayQuery =new DelayQuery(this);
	
	Rect tmpRect = new Rect();
	/**
	 * Slot number assigned by setIndex and reported by getIndex.
	 */
	int mIdx = -1;
	
	/**
	 * Every viewport and projection call goes through this view, so the map passed in must be an
	 * AsMapViewBase or the cast in the constructor throws.
	 */
	AsMapViewBase mMapview;
	
	/** 选中加油站ID */
	String mCurId = null;
	/** 选中加油站边界虚线的动画相位 */
	int mPhrase = 1;
	
	IDrawGas mGasDraw = new GasDraw(this);
	
	/**
	 * initData touches only resources and the loading delegate, so it can run before mMapview is
	 * assigned.
	 */
	public GasStationListLayer(MapView mapView) {
		initData();
		mMapview = (AsMapViewBase)mapView;
	}

	/**
	 * Draws every entry with the plain pin, anchored bottom-centre; the paint argument is not
	 * used.
	 */
	private void drawGas(Canvas canvas,MapView view, Paint paint2, List drawData) {
		for (int i = 0; i < drawData.size(); i++) {
			DrawData data = (DrawData) drawData.get(i);
			DecodeData ddata = data.decodeData;
			
			// With a 40x60 pin at pixel (100,200), the bitmap's top-left lands at (80,140), so the
			// pin tip sits on the station.
			canvas.drawBitmap(mGasBitmap, ddata.centerPoint.x-mGasBitmap.getWidth()/2, ddata.centerPoint.y-mGasBitmap.getHeight(), null);
		}
	}

	/**
	 * Appends to mDrawData without clearing it; callers clear first. Below level 18 a station is
	 * kept only if its center lies inside MRect. From level 18 a station that has bounds uses its
	 * bounding rect instead, so it stays visible while any part of its entrances lies in view.
	 */
	private void filterData(List data) {
		// One Point is reused for every station; its x and y are copied out, so later projections
		// do not overwrite earlier entries.
		Point point=new Point();
		if(mMapview.mapLevel<18){
			for(int i=0;i<data.size();i++) {
				GasGeoData gasData = (GasGeoData) data.get(i);
				if(!mMapRect.contains(gasData.centerPoint.x, gasData.centerPoint.y))
					continue;
				mMapview.toPixels(gasData.centerPoint, point);
				DrawData drawData=new DrawData(this);
				drawData.bufData=gasData;
				drawData.decodeData.centerPoint.x=point.x;
				drawData.decodeData.centerPoint.y=point.y;
				mDrawData.add(drawData);
			}
		}else{
			for(int i=0;i<data.size();i++) {
				GasGeoData gasData = (GasGeoData) data.get(i);
				// Falls back to the center test when detail bounds have not arrived yet.
				if(gasData.bounds!=null&&gasData.bounds.size()>0&&gasData.extra!=null){
					if(!mMapRect.cross(gasData.extra))continue;
				}else{
					if(!mMapRect.contains(gasData.centerPoint.x, gasData.centerPoint.y))
						continue;
				}
				mMapview.toPixels(gasData.centerPoint, point);
				DrawData drawData=new DrawData(this);
				drawData.bufData=gasData;
				drawData.decodeData.centerPoint.x=point.x;
				drawData.decodeData.centerPoint.y=point.y;
				mDrawData.add(drawData);
			}
		}
	}

	/**
	 * Same filtering for one buffered block, but a block with a task still running (curTask not
	 * null) is skipped until its load completes.
	 */
	private void filterData(POIBufferQuery.BoundData boundData) {
		
		List data=null;
		Point point=new Point();
		
		if(boundData.curTask==null){
			data=boundData.getArrayData();
			
			if(mMapview.mapLevel<18){
				for(int i=0;i<data.size();i++) {
					GasGeoData gasData = (GasGeoData) data.get(i);
					if(!mMapRect.contains(gasData.centerPoint.x, gasData.centerPoint.y))
						continue;
					mMapview.toPixels(gasData.centerPoint, point);
					DrawData drawData=new DrawData(this);
					drawData.bufData=gasData;
					drawData.decodeData.centerPoint.x=point.x;
					drawData.decodeData.centerPoint.y=point.y;
					mDrawData.add(drawData);
				}
			}else{
				for(int i=0;i<data.size();i++) {
					GasGeoData gasData = (GasGeoData) data.get(i);
					if(gasData.bounds!=null&&gasData.bounds.size()>0&&gasData.extra!=null){
						if(!mMapRect.cross(gasData.extra))continue;
					}else{
						if(!mMapRect.contains(gasData.centerPoint.x, gasData.centerPoint.y))
							continue;
					}
					mMapview.toPixels(gasData.centerPoint, point);
					DrawData drawData=new DrawData(this);
					drawData.bufData=gasData;
					drawData.decodeData.centerPoint.x=point.x;
					drawData.decodeData.centerPoint.y=point.y;
					mDrawData.add(drawData);
				}
			}
		}
	}
	

	/**
	 * Asks the buffer manager for data covering the view, from its top-left pixel corner to its
	 * bottom-right, converted to map coordinates.
	 */
	private void startSingleDelayTask() {
		if(getVisible() || isTouchUp) {
			mBuffManager.queryPOIData(
					mMapview.fromPixels(mMapview.getLeft(), mMapview.getTop()),
					mMapview.fromPixels(mMapview.getRight(), mMapview.getBottom()));
		}
	}

	/**
	 * mDrawData is rebuilt only when MRect reports the map moved or the level changed, so
	 * unchanged frames reuse the last pixel positions.
	 */
	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow,
			Paint paint) {
		// Shadow passes and levels 12 and below draw nothing and leave all state untouched.
		if (shadow || mMapview.mapLevel<=12) return;
		
		//for query data
		if(isNeedLoadData) {
			// load from POI manager
			if (mMapRect.isMoved(mMapview)) {
				// 变化设置
				mMapRect.setCenter(mMapview.centerX, mMapview.centerY);
				// setCenter must run first, because setLevel derives the half sizes from the
				// stored center. MRect starts at level -1, so the very first draw always takes
				// this branch.
				if(mMapview.mapLevel != mMapRect.level) {
					mMapRect.setLevel(mMapview);
					mapLevelChanged = true;
				}
				
				// 查询POI数据
				startSingleDelayTask();
				// Cleared before refiltering, since filterData only appends.
				mDrawData.clear();
				//若非级别变化
				if(!mapLevelChanged) {
					// Uses whatever blocks are already buffered; newly loaded blocks are added
					// later by onAfterLoaded.
					List poiData = mBuffManager.getPOIData();
					for (int i = 0; i < poiData.size(); i++) 
						filterData((POIBufferQuery.BoundData) poiData.get(i));
				}
				else { //级别变化了，延时处理
					// Removing the pending refresh before posting means a burst of zoom steps
					// yields one refresh, 400 ms after the last step; until then mDrawData stays
					// empty.
					mMapview.removeCallbacks(mDelayRefresh);
					mMapview.postDelayed(mDelayRefresh, 400);
				}
			}
			else {
				// First draw with the map at rest after a level change: rebuild once, then clear
				// the flag.
				if(mapLevelChanged) {
					//处理
					List poiData = mBuffManager.getPOIData();
					for (int i = 0; i < poiData.size(); i++) 
						filterData((POIBufferQuery.BoundData) poiData.get(i));
					mapLevelChanged = false;
				}
			}
		}
		else { 
			// load from cache
			if(mMapRect.isMoved(mMapview)) {
				// 变化设置
				mMapRect.setCenter(mMapview.centerX, mMapview.centerY);
				if(mMapview.mapLevel != mMapRect.level) {
					mMapRect.setLevel(mMapview);
					mapLevelChanged = true;
				}
				mDrawData.clear();
				//若非级别变化
				if(!mapLevelChanged) {
					// Cache mode: refilters the list given to setData rather than querying.
					filterData(gasData);
				}
				else { //级别变化了，延时处理
					mMapview.removeCallbacks(mDelayRefresh);
					mMapview.postDelayed(mDelayRefresh, 400);
				}
				
			}
			else{
				if(mapLevelChanged) {
					//处理
					filterData(gasData);
					mapLevelChanged = false;
				}
			}
		}
		// draw
		drawGas(canvas,mapView, paint, mDrawData);
	}


	@Override
	public int getIndex() {
		return mIdx;
	}

	@Override
	public Object getPOIList() {
		return mDrawData;
	}

	void initData() {
		mBuffManager.setLoadingDelegate(new GasStationTask(this));
		// All pins are decoded from app resources once; bitmap widths fix the offsets below.
		mGasBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), R.drawable.pin_white);
		mGasBitmapSel = mGasBitmap;
		
		mGasXOffset = mGasBitmap.getWidth()/2;
		
		mInBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), R.drawable.overlaypop_gas_in);
		mInXOffset = mInBitmap.getWidth()/2;
		mOutBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), R.drawable.overlaypop_gas_out);
		mOutXOffset = mOutBitmap.getWidth()/2;
		mInoutBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), R.drawable.overlaypop_gas_inout);
		mInoutXOffset = mInoutBitmap.getWidth()/2;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		
		// Restarts the dash animation phase for whichever station ends up selected.
		mPhrase = 1;

		// 识别点
		int mapX, mapY, delt, xDelt, yDelt, hitIdx = -1;
		// With no pins, minDelt stays at MAX_VALUE and the tap clears the selection.
		int minDelt = Integer.MAX_VALUE;

		Point pp = new Point();
		
		mapView.getProjection().toPixels(p, pp);
		
		int num = mDrawData.size();
		
		for (int i = 0; i < num; i++) {
			DrawData data = (DrawData) mDrawData.get(i);
			mapX = data.decodeData.centerPoint.x;
			mapY = data.decodeData.centerPoint.y;
			xDelt = Math.abs(mapX - pp.x);
			yDelt = Math.abs(mapY - pp.y);
			// Manhattan distance in pixels: tapping (100,100) against a pin at (110,120) gives 30,
			// a hit; a pin at (120,130) gives 50, which misses the strict test below.
			delt = xDelt + yDelt;
			if (delt < minDelt) {
				minDelt = delt;
				hitIdx = i;
			}
		}
		
		if(minDelt < 50) { //识别之前选中的点
			String tmpId = ((DrawData)mDrawData.get(hitIdx)).bufData.orgData.f_id;
			
			//弹泡泡
			//animate to the tapped point
			mMapview.animateTo(p);
			// The bubble opens at once for data source "3" or below level 18; otherwise, the first
			// tap at level 18 or above only selects, and a second tap on the same station opens
			// it.
			if(((DrawData)mDrawData.get(hitIdx)).bufData.orgData.f_data_source.equals("3") 
					|| mMapview.mapLevel<18 
					|| tmpId.equals(mCurId))
				//显示泡泡
				mMapview.showBubble(((DrawData)mDrawData.get(hitIdx)).bufData.orgData);
			
			mCurId = tmpId;
		}
		else { //取消
			mCurId = null;
		}
		
		mMapview.postInvalidate();
		
		// Always reports the tap as handled, even when nothing was hit.
		return true;
	}

	@Override
	public void onTouchEvent(MotionEvent e) {
		// Tracks finger state; startSingleDelayTask queries whenever this is true.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			isTouchUp = false;
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			isTouchUp = true;
			
			if(mMapview.mapLevel <=12 )
				return;
			
			// On lift, requery only if the map changed since the last draw and the layer is in
			// network mode.
			if((mMapRect.isMoved(mMapview))&&isNeedLoadData){
				startSingleDelayTask();
			}
		}
	}


	/**
	 * Switches the layer to cache mode; no method here sets isNeedLoadData back to true. Entries
	 * are appended, and their pixel positions use the current projection until the next draw that
	 * sees a move rebuilds them.
	 */
	public void setData(List data) { // 添加加油站数据
		isNeedLoadData = false;
		Point point=new Point();
		for (int i = 0; i < data.size(); i++) {
			GasGeoDataListItem doData=(GasGeoDataListItem) data.get(i);
			GasGeoData gasData = new GasGeoData();
			gasData.orgData = doData.orgData;
			gasData.centerPoint.x=doData.point_x;
			gasData.centerPoint.y=doData.point_y;
			
			this.gasData.add(gasData);
			
			mMapview.toPixels(gasData.centerPoint, point);
			DrawData drawData=new DrawData(this);
			drawData.bufData=gasData;
			drawData.decodeData.centerPoint.x=point.x;
			drawData.decodeData.centerPoint.y=point.y;
			mDrawData.add(drawData);
		}
	}


	@Override
	public void setIndex(int idx) {
		mIdx = idx;
	}
	

	@Override
	public void setVisible(boolean show) {
		super.setVisible(show);
	}

	/**
	 * Codes for GasPoint.type, filled from f_type in detail results; TYPE_CURR_GAS_LAYER and
	 * TYPE_ENTRANCE share the value 1.
	 */
	public static final int TYPE_BOUNDARY = 0;
	public static final int TYPE_CURR_GAS_LAYER = 1;
	public static final int TYPE_ENTRANCE = 1;
	public static final int TYPE_EXIT = 2;
	public static final int TYPE_CENTER = 3;
	public static final int TYPE_SEPARATION = 4;
	public static final int TYPE_EN_EXIT = 5;

	/**
	 * 后台查询前的延时查询器
	 */
	static class DelayQuery implements Runnable {

		final GasStationListLayer layer;
		/**
		 * Set by whoever posts this runnable, and cleared once the query has been issued.
		 */
		boolean isPost;

		DelayQuery(GasStationListLayer layer) {
			this.layer = layer;
			isPost = false;
		}

		@Override
		public void run() {
			// 开启任务
			layer.mBuffManager.queryPOIData(
					layer.mMapview.fromPixels(layer.mMapview.getLeft(), layer.mMapview.getTop()),
					layer.mMapview.fromPixels(layer.mMapview.getRight(), layer.mMapview.getBottom()));
			// Cleared after the query call returns, so a post made while it runs is not counted.
			isPost = false;
		}

	}

	/**
	 * 绘制需要的数据结构
	 */
	public static class DecodeData {

		final GasStationListLayer layer;

		public DecodeData(GasStationListLayer layer) {
			this.layer = layer;
			// Although typed as GeoPoint, filterData and setData store screen pixel coordinates
			// here, not map coordinates.
			centerPoint = new GeoPoint();
		}

		/** 中点坐标 */
		GeoPoint centerPoint;
		/** Bounds信息 */
		List bounds;

	}

	/**
	 * 绘制流程数据
	 */
	public static class DrawData {

		final GasStationListLayer layer;

		public DrawData(GasStationListLayer layer) {
			this.layer = layer;
			// Each DrawData owns its own DecodeData, so entries never share a center point.
			decodeData = new DecodeData(this.layer);
		}

		/** 绘制信息 */
		DecodeData decodeData;
		/** 数据核心 */
		public GasGeoData bufData;

	}

	/**
	 * Draws a station either plainly or, when its id matches the layer's mCurId, as selected with
	 * its entrance and exit markers.
	 */
	static class GasDraw implements IDrawGas{
		Paint mGasPaint;
		Paint mDynamicPaint;
		
		final GasStationListLayer layer;
		
		public GasDraw(GasStationListLayer layer) {
			this.layer = layer;
			
			mGasPaint=new Paint();
			mGasPaint.setAntiAlias(true);
			mGasPaint.setStyle(Paint.Style.STROKE);
			mGasPaint.setStrokeWidth(4);
			mGasPaint.setColor(0x6650A9EE);
			mGasPaint.setShadowLayer(5, 4, 4, 0x334433);
			// 10-pixel dashes and gaps; mDynamicPaint gets a fresh effect on every draw so its
			// phase can move.
			mGasPaint.setPathEffect(new DashPathEffect(new float[]{10,10,10,10},1));
			
			mDynamicPaint=new Paint();
			mDynamicPaint.setAntiAlias(true);
			mDynamicPaint.setStyle(Paint.Style.STROKE);
			mDynamicPaint.setStrokeWidth(4);
			mDynamicPaint.setColor(0x6650A9EE);
			mDynamicPaint.setShadowLayer(5, 4, 4, 0x334433);
			
		}

		@Override
		public void draw(Canvas canvas, Paint paint2, DecodeData decodeData,
				String curId) {
			// The highlighted form is used only for the station whose id matches the current
			// selection.
			if(curId.equals(layer.mCurId)){
				if(decodeData.bounds!=null){
					List bounds=decodeData.bounds;
					
					int num=bounds.size();
					GasPoint point;
					Paint paint=mDynamicPaint;
					
					// 每次绘制推进虚线相位，形成流动效果
					paint.setPathEffect(new DashPathEffect(new float[]{10,10,10,10},layer.mPhrase++));
					// Invalidating on every selected draw keeps frames coming, so the phase
					// increment above animates the dashes.
					layer.mMapview.invalidate();
					// Two passes: connecting lines first, then the selected pin, then entrance and
					// exit pins, so the markers are painted over the lines. Boundary and center
					// points draw nothing.
					for(int i=0;i<num;i++){
						point=(GasPoint)bounds.get(i);
						//draw line
						switch (point.type) {
						case GasStationListLayer.TYPE_BOUNDARY:{
							break;
						}
						case GasStationListLayer.TYPE_ENTRANCE:{//drawin
							canvas.drawLine(point.x, point.y, decodeData.centerPoint.x, decodeData.centerPoint.y, paint);
							break;
						}
						case GasStationListLayer.TYPE_EXIT:{//drawout
							canvas.drawLine(point.x, point.y, decodeData.centerPoint.x, decodeData.centerPoint.y, paint);
							break;
						}
						case GasStationListLayer.TYPE_CENTER:{
							break;
						}
						case GasStationListLayer.TYPE_EN_EXIT:{//drawenout
							canvas.drawLine(point.x, point.y, decodeData.centerPoint.x, decodeData.centerPoint.y, paint);
							break;
						}
						default:
							break;
						}
					}
					//draw selected
					canvas.drawBitmap(layer.mGasBitmapSel, decodeData.centerPoint.x-layer.mGasXOffset, decodeData.centerPoint.y-layer.mGasBitmapSel.getHeight(), null);
					//draw in and out pin
					for(int i=0;i<num;i++){
						point=(GasPoint)bounds.get(i);
						switch (point.type) {
						case GasStationListLayer.TYPE_BOUNDARY:{
							break;
						}
						case GasStationListLayer.TYPE_ENTRANCE:{//drawin
							canvas.drawBitmap(layer.mInBitmap, point.x-layer.mInXOffset, point.y-layer.mInBitmap.getHeight(), null);
							break;
						}
						case GasStationListLayer.TYPE_EXIT:{//drawout
							
							canvas.drawBitmap(layer.mOutBitmap, point.x-layer.mOutXOffset, point.y-layer.mOutBitmap.getHeight(), null);
							break;
						}
						case GasStationListLayer.TYPE_CENTER:{
							break;
						}
						case GasStationListLayer.TYPE_EN_EXIT:{//drawenout
							canvas.drawBitmap(layer.mInoutBitmap, point.x-layer.mInoutXOffset, point.y-layer.mInoutBitmap.getHeight(), null);
							break;
						}
						default:
							break;
						}
					}
				}else{
					// Selected, but detail bounds not loaded yet: show only the selected pin.
					canvas.drawBitmap(layer.mGasBitmapSel,decodeData.centerPoint.x-layer.mGasXOffset, decodeData.centerPoint.y-layer.mGasBitmapSel.getHeight(), null);
				}
			}else{
				canvas.drawBitmap(layer.mGasBitmap,decodeData.centerPoint.x-layer.mGasXOffset, decodeData.centerPoint.y-layer.mGasBitmap.getHeight(), null);
			}
		}

	}

	/**
	 * 加油站地图数据存储
	 */
	public static class GasGeoData {

		public GasGeoData() {
			centerPoint = new GeoPoint();
			extra = null;
		}

		/** 中点坐标 */
		public GeoPoint centerPoint;
		/** Bounds编码信息 */
		List bounds;
		/** 关联的加油站信息 */
		public TRet_Gas_Query_List.Gas orgData;
		/** 扩展大矩形（当有bounds信息时存储） */
		Rect extra;

		/**
		 * Two entries are equal when their station ids match; the argument is cast without a type
		 * check.
		 */
		@Override
		public boolean equals(Object o) {
			GasGeoData g = (GasGeoData) o;
			return (g != null ? g.orgData.f_id.equals(orgData.f_id) : false);
		};
	}

	/**
	 * 加油站Bounds的Point表示
	 */
	static class GasPoint {
		final GasStationListLayer layer;

		/**
		 * bounds点的地图坐标及类型
		 */
		int x, y, type;

		GasPoint(GasStationListLayer layer) {
			this.layer = layer;
		}

	};

	/**
	 * 任务
	 */
	static class GasStationTask implements POIBufferQuery.ILoadingTask {

		final GasStationListLayer layer;

		GasStationTask(GasStationListLayer layer) {
			this.layer = layer;
		}

		@Override
		public int getTotle(Object result) {
			return ((TRet_Gas_Query_List) result).f_total;
		}

		/**
		 * A block is filtered into mDrawData only when loading finished and the layer is visible;
		 * a repaint is requested in every case.
		 */
		@Override
		public void onAfterLoaded(POIBufferQuery.BoundData boundData,
				boolean isFinished) {
			// 加载器停止后的回调实现
			if (isFinished && layer.getVisible() && boundData != null) {
				layer.filterData(boundData);
			}

			layer.mMapview.postInvalidate();
		}

		@Override
		public void onGetDetailResult(Object data, _CmdRet cmdret) {
			// 获取详细结果的回调实现
			GasGeoData gdata=(GasGeoData)data;
			// The detail result's points become GasPoints in map coordinates, and their bounding
			// box is stored in extra for the level 18 cross test.
			List latlons = ((TRet_Gas_Query_Detail)cmdret.data).latlons;
			
			GeoPoint geoPoint=new GeoPoint();
			// The box starts as a single point at the station center and grows to enclose each
			// bound point: center (100,100) with points (90,120) and (130,80) gives left 90, top
			// 80, right 130, bottom 120.
			Rect rect = new Rect(gdata.centerPoint.x,gdata.centerPoint.y,gdata.centerPoint.x,gdata.centerPoint.y);
			TShare_GasLatLon tmpLatlon;
			
			gdata.bounds=new ArrayList();
			
			//当级别较高时，需要去除已经显示的TIPS
			if(gdata.orgData.f_id.equals(layer.mCurId) && layer.mMapview.mapLevel >=18) {
				// At level 18 and above, new bounds replace the bubble for the selected station
				// with the drawn entrances.
				layer.mMapview.hiddenBubble();
			}
			
			int num=latlons.size();
			GasPoint point;
			for(int i=0;i<num;i++){
				tmpLatlon=(TShare_GasLatLon)latlons.get(i);
				// Earth longitude and latitude become the same map coordinate space used for
				// centerPoint.
				geoPoint=AsAAcBase.coord_Earth2Map(tmpLatlon.f_longitude, tmpLatlon.f_latitude);
				point=new GasPoint(layer);
				point.type=tmpLatlon.f_type;
				point.x=geoPoint.x;
				point.y=geoPoint.y;
				gdata.bounds.add(point);
				//重置大矩形
				if(rect.top>geoPoint.y){
					rect.top=geoPoint.y;
				}else if(rect.bottom<geoPoint.y){
					rect.bottom=geoPoint.y;
				}
				if(rect.left>geoPoint.x){
					rect.left=geoPoint.x;
				}else if(rect.right<geoPoint.x){
					rect.right=geoPoint.x;
				}
			}
			gdata.extra=rect;//存储大矩形
		}

		/**
		 * Turns each listed station into a GasGeoData centered at its converted map position, with
		 * no bounds until detail arrives.
		 */
		@Override
		public List onGetListResult(Object result) {
			// 获取列表结果的回调实现
			TRet_Gas_Query_List ret = (TRet_Gas_Query_List) result;
			List list = ret.gas;
			List data = new ArrayList();

			for (int i = 0; i < list.size(); i++) {
				TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas) list.get(i);
				GeoPoint mapp = AsAAcBase.coord_Earth2Map(gas.f_longitude, gas.f_latitude);
				GasGeoData d = new GasGeoData();
				d.centerPoint.x = mapp.x;
				d.centerPoint.y = mapp.y;
				d.orgData = gas;
				data.add(d);
			}

			return data;
		}

		@Override
		public _CmdRet onQueryDetail(Object data) {
			// 获取详细的代理接口实现
			GasGeoData gasGeoData = (GasGeoData) data;

			cmd_Gas_Query_Detail cmdDetail = new cmd_Gas_Query_Detail();
			cmdDetail.putParams(gasGeoData.orgData.f_id);

			// Runs the detail command on the server with the station id and returns its result to
			// the buffer manager.
			return cmdDetail.exec(AsEnv.TServer);
		}

		@Override
		public _CmdRet onQueryList(String city, String keyWord, String businessCode, String f_adcode,
				String page) {
			// 列表查询代理接口实现
			cmd_Gas_Query_List cmdList = new cmd_Gas_Query_List();
			// Requests pages of 20 stations; the nulls fill parameters this layer does not use.
			cmdList.putParams(keyWord,city,f_adcode,businessCode,null,"20",page,null);
			return cmdList.exec(AsEnv.TServer);
		}

	}

	interface IDrawGas{
		public void draw(Canvas canvas, Paint gasPaint,
				DecodeData decodeData,String curId);
	}

	/**
	 * 用于管理地图的矩形框信息
	 */
	static class MRect {

		final GasStationListLayer layer;

		/** 矩形框中的中点 */
		GeoPoint centerPoint;
		/**
		 * Half the viewport span in map units. contains and cross both test against these: a rect
		 * crosses when, on each axis, the center distance is under the sum of both half extents,
		 * so a 100-wide rect 120 units off center overlaps a halfWidth of 80 (120 < 80 + 50).
		 */
		int halfWidth, halfHeight;
		/**
		 * Starts at -1, so isMoved is true on the first check.
		 */
		int level;

		MRect(GasStationListLayer layer) {
			this.layer = layer;
			centerPoint = new GeoPoint();
			level = -1;
		}

		/**
		 * 判断点坐标是否在相应矩形的范围内
		 */
		boolean contains(int x, int y) {
			// Strict bounds: with center x 1000 and halfWidth 200, x = 1200 is outside.
			return Math.abs(centerPoint.x - x) < halfWidth && Math.abs(centerPoint.y - y) < halfHeight;
		}
		
		/**
		 * 判断相应结构是否与更新的矩形交叉
		 */
		boolean cross(Rect incre){
			//获取cross数据
			return Math.abs(centerPoint.x-incre.centerX())<(halfWidth+((incre.right-incre.left)>>1)) 
					&& Math.abs(centerPoint.y-incre.centerY())<(halfHeight+((incre.bottom-incre.top)>>1));
		}

		/**
		 * 检测地图是否发生缩放或平移量
		 */
		boolean isMoved(MapView map) {
			// Any level change or any shift of the center counts as movement; no tolerance is
			// applied.
			return level != map.mapLevel || centerPoint.x != map.centerX || centerPoint.y != map.centerY;
		}

		/**
		 * 设置中点
		 */
		void setCenter(int x, int y) {
			centerPoint.x = x;
			centerPoint.y = y;
		}

		/**
		 * 设置当前级别和计算半宽高
		 */
		void setLevel(MapView map) {
			// The map coordinate of the top-left pixel gives the half span: center x 5000 with a
			// left edge at 4200 yields halfWidth 800.
			GeoPoint pp = map.fromPixels(0, 0);
			halfWidth = centerPoint.x - pp.x;
			halfHeight = centerPoint.y - pp.y;

			level = map.mapLevel;
		}
	}
}
