/*
 * Android map view that draws a stack of tile layers and turns touch, multi-touch and D-pad input
 * into changes of map center and level. centerX and centerY are kept in level-20 pixel units,
 * where one screen pixel at level L spans 2^(20-L) such units, so every conversion shifts by
 * 20-mapLevel. Animated pans and zooms are queued on a BMapMotion created in init. onDraw reads
 * its zooming flag and scale to stretch the canvas mid-animation, and skips overlays during that
 * time. getConnection opens tile requests, using the carrier's default proxy on non-Wi-Fi
 * networks, and destoryMap stops the loaders and the motion loop.
 */
package com.autonavi.minimap.map.bmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;
import com.autonavi.minimap.map.MultiTouchGestureDetector;
import com.autonavi.minimap.map.MultiTouchGestureDetector$OnScaleGestureListener;
import com.autonavi.minimap.map.layer.TileMapLayer;
import com.autonavi.minimap.map.traffic.TrafficMapTileLayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

import unnamed.BaseTileRefresher;

/**
 * 地图基本功能和手势的实现类
 * 继承自{@link MapView}
 */

public class BMapView extends MapView implements GestureDetector.OnDoubleTapListener,
	GestureDetector.OnGestureListener, MultiTouchGestureDetector$OnScaleGestureListener{
	/*	构造函数调用顺序	*/
	/*
	 		classloader
	 		static code -> object-data/properties -> constructor
	 		全局 -> 对象/属性 -> 方法
	*/
	boolean initialized=false;
	/**
	 * The context is cast to Activity. The base layer is added first so it draws beneath the
	 * traffic layer, which stays hidden until setTrafficState(true).
	 */
	public BMapView(Context context, AttributeSet attrs){
		super(context, attrs);
		mActivity=(Activity)context;
		BaseMapTileMapLayer base=new BaseMapTileMapLayer(this);
		layers.add(base);
		TrafficMapTileLayer traffic = new TrafficMapTileLayer(this);
		traffic.setVisiable(false);
		layers.add(traffic);
	}
	GestureDetector gestureDetector;
	MultiTouchGestureDetector scaleDetector;
	MapCache mapCache;
	public final int minZoom=4;//显示的最小比例尺
	public final int maxZoom=17;//显示的最大比例尺
	int pendingCount=0;
	ConnectionManager connectionManager=null;
	BaseTileRefresher tileLoader=null;
	ArrayList layers=new ArrayList();
	/**
	 * Set by motion codes 4 and 8 after a level change; onDraw clears it after loading pre-zoom
	 * tiles once.
	 */
	public boolean bRequireStrechZoom=false;
	int preZoomLevel=-1,defaultLevel=12;
	long startTime=System.currentTimeMillis();
	int downX,downY,downCenterX,downCenterY;
	/**
	 * Static, so the most recent tile offset from getTranslateGPSOffset is shared by every
	 * instance.
	 */
	static int lastOffsetX=0,lastOffsetY=0;
	//初始化函数,初始化手势,MapMotion等
	protected void init(){
		if(!initialized){
			for(int i=0;i<layers.size();i++){
				TileMapLayer layer=(TileMapLayer)layers.get(i);
				layer.init();
			}
			setFocusable(true);
			setFocusableInTouchMode(true);
			gestureDetector=new GestureDetector(this);
			scaleDetector=new MultiTouchGestureDetector(getContext(),this);
			// getWidth and getHeight are 0 before layout, which would break every coordinate
			// conversion.
			width=getWidth();
			height=getHeight();
			// animateTo, zoomIn, zoomOut, the gesture handlers and destoryMap all use mapMotion,
			// so init must run before them.
			mapMotion=new BMapMotion(this);
			mapMotion.start();//已实现MapMotion类，所以可以start
		}
	}

	public void paint(Canvas gc){
	}
	//转至动画中心函数的重载
	public void animateTo(GeoPoint point) {
		// The target comes first and the current center second.
		mapMotion.doAnimateTo(point.x, point.y,centerX,centerY);
	}
	
	public void destoryMap()
	{
       boolean retry = true;
       if(connectionManager!=null)
       {
    	   connectionManager.running=false;
       }
       if(tileLoader!=null)
       {
    	   tileLoader.running=false;
       }
       // After the flag clears, join is retried until it returns without interruption, so the call
       // blocks until the motion loop ends.
       mapMotion.setFlag(false);
	   while (retry) {
	        try {
	        	mapMotion.join();
	        	retry = false;
	        } catch (InterruptedException e) {
	        }
	    }
	   
     }
	
	/**
	 * str is appended as the query string. On Wi-Fi the proxy host and port are read but no Proxy
	 * is built, so the connection is opened directly.
	 */
	public HttpURLConnection getConnection(String str)
	{
		HttpURLConnection conn = null;
		ConnectivityManager connManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo=connManager.getActiveNetworkInfo();
		Proxy proxy = null;
		
		String host = null;
		int port = 0;
		

		if (networkinfo != null) {
			/*
			 * WIFI
			 */
			if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) { 
	   	   		host = android.net.Proxy.getHost(mActivity);
	   	   		port = android.net.Proxy.getPort(mActivity);
			}
			/*
			 * GPRS
			 */
			else{
				host = android.net.Proxy.getDefaultHost();
				port = android.net.Proxy.getDefaultPort();
				if(host != null){
	   	   			proxy = new Proxy(Proxy.Type.HTTP,
	   	   					new InetSocketAddress(host, port));
	   	   		}
			}
		} 

		try
		{
			//判断是否为高端机
			String str2 = null;
			String str1 = "http://m.tileserver.example:80/bmserver2/BMM?"+str;
			// Screens wider than 320 px request from the bmserver3 path instead of bmserver2.
			if(isHighLevelScreen())
				str2 = "http://m.tileserver.example:80/bmserver3/BMM?"+str;
			else
				str2 = str1;
			URL url = new URL(str2);
			if(proxy != null){
				conn = (HttpURLConnection)(url.openConnection(proxy));
			}
			else{
				conn = (HttpURLConnection)(url.openConnection());
			}
		}
		catch (MalformedURLException e)
		{
			// On failure OnException(1002) is reported and null is returned.
			OnException(1002);
		}
		catch (IOException e)
		{
			OnException(1002);
		}
		return conn;
	}

	public boolean isHighLevelScreen()
	{
		if(width > 320)
			return true;
		else 
			return false;
	}

	@Override
	public int getMaxZoomLevel(){
		return maxZoom;
	}
	@Override
	public int getMinZoomLevel(){
		return minZoom;
	}
	//以屏幕中间的点为实际的中心点，算出20级地图上中心点（还有偏移的点）。
	protected void getPixel20Pnt(Point screenPnt,GeoPoint data,int offsetX,int offsetY){
		// Example: mapLevel 12, width 480, screen x 340 gives (340-240)<<8 = 25600 plus offsetX.
		data.x=((screenPnt.x-(width>>1))<<(20-mapLevel))+offsetX;
		data.y=((screenPnt.y-(height>>1))<<(20-mapLevel))+offsetY;
	}
	//以屏幕中心点为实际中心点，算出mapLevel级地图上中心点。
	protected void getPixelPnt(Point screenPnt,GeoPoint data){
		getPixel20Pnt(screenPnt,data,centerX,centerY);		//20级地图上的中心位置
		// Shifting back down turns level-20 units into pixels at the current level.
		data.x>>=(20-mapLevel);							//由20级坐标，
		data.y>>=(20-mapLevel);							//反算出可显示的级别的中心点。
	}
	//将当前级别的像素坐标转换为屏幕坐标
	protected void getScreenPnt(int x, int y, Point data){
		getScreenPntBy20Pixel(x<<(20-mapLevel), y<<(20-mapLevel),data);
	}
	//将20级像素坐标转换为屏幕坐标
	protected void getScreenPntBy20Pixel(int x, int y, Point data){
		// Example: width 480, level 17, centerX 8000, x 8800 gives 240-1000+1100 = 340.
		data.x=(width>>1)-(centerX>>(20-mapLevel))+(x>>(20-mapLevel));
		data.y=(height>>1)-(centerY>>(20-mapLevel))+(y>>(20-mapLevel));
	}
	
	//获取实时交通流量图的状态
	public boolean getTrafficState() {
		// Reports the first layer with layerType 1, or false if there is none.
		boolean visable=false;
		for(int i=0;i<layers.size();i++){
			if(((TileMapLayer)layers.get(i)).layerType==1){
				visable=((TileMapLayer)layers.get(i)).getVisiable();
				break;
			}
		}
		return visable;
	}

	//用于将原始坐标转换为切图坐标
	public boolean getTranslateGPSOffset(int x, int y,GeoPoint ngp) {
		boolean bConvert = true;
		// At level 13 and above, the tile under the point is looked up by quadkey, and its offset
		// is multiplied by 128 and remembered. With no cached tile, the last offset is reused only
		// if both parts are nonzero; otherwise the point is returned unchanged and false is
		// returned. Below level 13 the result is always true.
		if(mapLevel>=13){	//如果是大比例尺使用tile的偏移
			Point pp = CVirtualEarthProjection.PixelsToTile(x>>(20-mapLevel), y>>(20-mapLevel));//当前点所在的块号
			String quadKey=CVirtualEarthProjection.TileToQuadKey(pp.x,pp.y,mapLevel);//四叉树编号
			MapTile mapTile = mapCache.getMapTile(quadKey);
			if(mapTile!=null){
				lastOffsetX=mapTile.offsetX<<7;	//乘以2的7次方。
				lastOffsetY=mapTile.offsetY<<7;
				ngp.x=lastOffsetX+x;
				ngp.y=lastOffsetY+y;
			}else if(lastOffsetX!=0&&lastOffsetY!=0){
				ngp.x=lastOffsetX+x;
				ngp.y=lastOffsetY+y;
			}else{
				ngp.x=x;
				ngp.y=y;
				bConvert = false;
			}
		}else{								//小比例尺使用的是该点附近tile的偏移
			if(lastOffsetX!=0&&lastOffsetY!=0){
				ngp.x=lastOffsetX+x;
				ngp.y=lastOffsetY+y;
			}else{
				ngp.x=x;
				ngp.y=y;
			}
		}
		return bConvert;
	}

	//在onTouchEvent调用，是安卓框架的触屏事件机制（dispatch，notify,constrol)机制的guestureDetector
	public boolean onDown(MotionEvent event) {
		// Records the press position and current center as the anchor that later drags and flings
		// are measured from.
		if(!mapMotion.isZooming()){
			downX=(int)event.getX();
			downY=(int)event.getY();
			downCenterX=centerX;
			downCenterY=centerY;
		}
		return true;
	}
	//在onTouchEvent调用，触屏事件机制。
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 拖动停靠 动画的实现。	
		if(!mapMotion.isZooming()){
			// Velocity is divided by 15*6 = 90, giving a per-step screen distance. Example:
			// velocityX 900 gives 10 px, so the 15 queued centers follow the release point at
			// offsets 0 to 140 px.
			int buffereSize=15;
			float bufferWeight=6.0f;
			velocityX=velocityX/((float)buffereSize)/bufferWeight;
			velocityY=velocityY/((float)buffereSize)/bufferWeight;

			float x0=e2.getX();
			float y0=e2.getY();
			for(int i=0;i<buffereSize;i++){
				velocityX-=0;
				velocityY-=0;
			
				int deltaX=downX-(int)(x0+i*velocityX);
				int deltaY=downY-(int)(y0+i*velocityY);		
				
				
				Point pnt=new Point();
				// The screen-pixel offset from the anchor becomes level-20 units added to the
				// anchored center.
				pnt.x=downCenterX+(deltaX<<(20-mapLevel));
				pnt.y=downCenterY+(deltaY<<(20-mapLevel));
				mapMotion.addAction(1,pnt);
			}
		}
		return true;
	}
	//长按事件触发。
	public void onLongPress(MotionEvent e) {
		if(!mapMotion.isZooming()){
			mapListener.onLongPress(e);
		}
	}
	//动作响应，具体功能看Motion类的实现
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float arg2, float arg3) {
		if(!mapMotion.isZooming()){
			int x=(int)e2.getX();
			int y=(int)e2.getY();
			// Each scroll is measured from the press point and recentered from downCenter, so
			// errors do not build up between events.
			int deltaX=x-downX;
			int deltaY=y-downY;
			int centerX=(width>>1)-deltaX;
			int centerY=(height>>1)-deltaY;
			setMapCenter(downCenterX,downCenterY);
			setMapCenterScreen(centerX,centerY);
			invalidate();
		}
		return true;
	}

	public void onShowPress(MotionEvent event) {
		if(!mapMotion.isZooming()){
			mapListener.onShowPress(event);//事件处理的工具类
		}
	}

	public boolean onSingleTapUp(MotionEvent event) {
		if(!mapMotion.isZooming()){
			downX=-1;
			downY=-1;
			// Falls back to the superclass when the listener does not handle the tap.
			if (!mapListener.onSingleTapUp(event))
				return super.onSingleTapUp(event);
		}
		return true;
	}

	public boolean onDoubleTap(MotionEvent event) {
		if(mapMotion.isZooming()){
			return true;
		}else{
			// Recenters on the tapped point, then queues the animated zoom-in.
			setMapCenterScreen((int)event.getX(),(int)event.getY());
			zoomIn();
			invalidate();
		}
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}


	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	//触屏的响应函数，调用各个事件的监听函数。
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, so single- and multi-touch gestures are recognized
		// together.
		gestureDetector.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);//额外判断多点触摸
		return super.onTouchEvent(event);
	}

	// 绘制地图内容
	protected void onDraw(Canvas gc) {

		gc.save();
		boolean bzooming=mapMotion.isZooming();
		// While zooming, the view is cleared to the background color and the tiles are drawn
		// scaled about the view center by the motion's current factor.
		if(bzooming){
			paint.setFilterBitmap(true);
			paint.setColor(Color.rgb(240,238,233));
			paint.setStyle(Paint.Style.FILL );
			gc.drawRect(0, 0, width, height,paint);
			
			// 按当前缩放比例放大画布

			gc.scale(mapMotion.getScale(),mapMotion.getScale(), width/2, height/2);
		}else if(bRequireStrechZoom){
			for(int i=0;i<layers.size();i++){
				if(((TileMapLayer)layers.get(i)).getVisiable())
					((TileMapLayer)layers.get(i)).loadPreZoomtile();
			}
			bRequireStrechZoom=!bRequireStrechZoom;
		}
		
		
		for(int i=0;i<layers.size();i++){//绘制可见的图层
			if(((TileMapLayer)layers.get(i)).getVisiable())
				((TileMapLayer)layers.get(i)).paint(gc);
		}
		
		// The logo, scale line, overlays and status are drawn only when no zoom is playing.
		if(!bzooming){
			paint(gc);
			if(!bzooming){
				paintLogoBitmap(gc);//定义在MapView中
				paintScaleLine(gc);
				paintOverlays(gc);  //绘制Overlay
				paintStatus(gc);
			}
		}
		gc.restore();
	}
	
	@Override
	public void pan(int deltaX, int deltaY) {
		if((deltaX==0)&&(deltaY==0)){
			return;
		}else{
            //after pan, check whether the center is out of bounds
            
			int newCenterX = centerX+deltaX;
			int newCenterY = centerY+deltaY;
			
			// Half the screen in level-20 units. Example: width 480 at level 12 gives 480<<7 =
			// 61440. The center is kept at least this far inside 0..1<<28.
			int marginX = width  << (20 - mapLevel - 1);	
			int marginY = height << (20 - mapLevel - 1);
              
            int minX = marginX ;
            int maxX = (1<<28) - marginX ;
            int minY = marginY ;
            int maxY = (1<<28) - marginY ;

            newCenterX = newCenterX < minX ? minX : newCenterX;
            newCenterX = newCenterX > maxX ? maxX : newCenterX; 
            
            newCenterY = newCenterY < minY ? minY : newCenterY;  
            newCenterY = newCenterY > maxY ? maxY : newCenterY; 

            centerX = newCenterX;
            centerY = newCenterY;
		}
	}
	@Override
	public void pan(float deltaX, float deltaY) {
		// Screen pixels are truncated to int before scaling into level-20 units.
		pan((int)deltaX<<(20-mapLevel),(int)deltaY<<(20-mapLevel));
	}

	public void setDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		// Only height is taken from the display metrics.
		DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		height = displayMetrics.heightPixels;
	}

	@Override
	public void setMapCenterScreen(int x, int y) {
		// Example: x 250, width 480, level 17 gives (250-240)<<3 = 80 units to the right.
		int deltaX=(x-(width>>1))<<(20-mapLevel);
		int deltaY=(y-(height>>1))<<(20-mapLevel);
		setMapCenter(deltaX+centerX,deltaY+centerY);
	}

	@Override
	public void setMapZoom(int x0, int y0, int x1, int y1) {
		// x1-x0 and y1-y0 are compared without taking absolute values, so x1 and y1 must be the
		// larger corner. The loop picks the highest level from 17 down at which the box fits on
		// screen, stopping at 4. A single point centers there at level 13.
		if((x0!=x1)||(y0!=y1)){
			setMapCenter((x0+x1)>>1,(y0+y1)>>1);
			int i=maxZoom;
			for(;i>minZoom;i--){
				if(((x1-x0)<(width<<(20-i)))&&((y1-y0)<(height<<(20-i))))
					break;
			}
			//调整地图级别
			setMapLevel(i);
		}else{
			setMapCenter(x0,y0);
			setMapLevel(13);//调整地图级别
		}
	}

	@Override
	public void setTrafficState(boolean b) {
		// Every layer of type 1 is toggled, not just the first.
		for(int i=0;i<layers.size();i++){
			if(((TileMapLayer)layers.get(i)).layerType==1){
				((TileMapLayer)layers.get(i)).setVisiable(b);
			}
		}
	}

	//放大一个级别，mapLevel是每个地图View里面都有的全局变量。
	public void setZoomIn(){
		// Called by motion code 4 once the zoom-in animation ends; it is clamped at maxZoom.
		if(mapLevel<maxZoom){
			mapLevel++;
			if( mapListener != null )
				mapListener.onMapLevelChange(true);//地图级别改变
		}
	}
	//缩小一个级别。
	public void setZoomOut(){
		if(mapLevel>minZoom){
			mapLevel--;
			if( mapListener != null )
				mapListener.onMapLevelChange(false);
		}
	}

	@Override
	public void zoomIn() {
		// The listener is told at once; the level itself changes later in setZoomIn, which
		// notifies the listener again.
		if(mapLevel<maxZoom){
			mapMotion.addZoomInAction();
			if( mapListener != null )
				mapListener.onMapLevelChange(true);
		}
	}

	@Override
	public void zoomOut() {
		if(mapLevel>minZoom){
			mapMotion.addZoomOutAction();
			if( mapListener != null )
				mapListener.onMapLevelChange(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Each arrow key recenters on a point 10 screen pixels from the middle.
				setMapCenterScreen((width>>1)+10,height>>1);
				invalidate();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				setMapCenterScreen((width>>1)-10,height>>1);
				invalidate();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				setMapCenterScreen(width>>1,(height>>1)+10);
				invalidate();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				setMapCenterScreen(width>>1,(height>>1)-10);
				invalidate();
				break;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onScale(MultiTouchGestureDetector scaleGestureDetector) {
		// The scale factor is queued as code 6, which only resets the drag delay.
		mapMotion.addAction(6, new Float(scaleGestureDetector.getScaleFactor()));
		return false;
	}

	@Override
	public boolean onScaleBegin(MultiTouchGestureDetector scaleGestureDetector) {
		return true;
	}

	@Override
	public void onScaleEnd(MultiTouchGestureDetector scaleGestureDetector) {
		int maxLevel=maxZoom;
		int steps=4;
		int temp=0,level;
		float scale=scaleGestureDetector.getScaleFactor();
		if(scale>1){
			
			// Example: scale 2.5 gives (int)4.5/2 = 2 levels, so dScale is 4 and weight is 0.375.
			// Frames of 2.5, 2.875, 3.25 and 3.625 follow, then a hold at 4, then the switch to
			// level temp, capped at maxZoom.
			level=(int)(scale+2f)/2;
			temp=mapLevel+level;
			if(temp>maxLevel){
				if(mapLevel==maxLevel)
					level=0;
				else
					level=maxLevel-mapLevel;
				temp=maxLevel;
			}
												
			float dScale=(float)level*2f;
			float weight=(dScale-scale)/(float)steps;
			for(int i=0;i<steps;i++){
				mapMotion.addAction(7, new Float(scale+i*weight));					//增量缩放
			}
			mapMotion.addAction(7, new Float(dScale));							//保持
			mapMotion.addAction(8, new Integer(temp));	//经过上面steps个缩放，放大完毕，		层次切换
			
		}else{
			
			// Example: scale 0.4 gives (int)3.5/2 = 1 level, so dScale is 0.5 and weight is
			// -0.025. Frames of 0.4, 0.425, 0.45 and 0.475 follow, then 0.5, then mapLevel-1. When
			// minZoom would be passed, level is reduced.
			level=(int)(1/scale+1)/2;
			temp=mapLevel-level;
			if(temp<minZoom){
				if(mapLevel==minZoom)
					level=1;
				else
					level=mapLevel-minZoom;
			temp=mapLevel-level;
			}
					
			float dScale=1.0f/(float)(level+1);
			float weight=(scale-dScale)/(float)steps;
			for(int i=0;i<steps;i++){
				mapMotion.addAction(7, new Float(scale-i*weight));
			}
			mapMotion.addAction(7, new Float(dScale));
			mapMotion.addAction(8, new Integer(mapLevel-level));
			
		}
	}
}
