/*
 * Draws traffic tiles over the map at levels 10 and up. On each paint, getCurScreenGridList lists
 * the screen's tiles from the center outward, loadBMtilesData2 swaps cached tiles into that list
 * and queues missing or stretched ones, and each MapTile then draws itself. Missing tiles are
 * either counted into tileLoader.refreshLevel or sent at once through sendMapDataRequest, which
 * hands a MapLoader to connectionManager. loadPreZoomtile fills gaps by enlarging a cached parent
 * tile. init must run before the other methods, since it creates tileCache, connectionManager and
 * tileLoader; destroy stops both threads through their running flags and empties the cache.
 */
package com.autonavi.minimap.map.traffic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapConfig;
import com.autonavi.minimap.map.MapView;
import com.autonavi.minimap.map.layer.TileMapLayer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.TrafficTileRefresher;

/**
 * 交通路况瓦片层
 */
public class TrafficMapTileLayer extends TileMapLayer {

	int retryCount = 0;
	static int sRetryCount = 0;
	static int sLoadCount = 0;
	String serverUrl;
	/**
	 * Created in init, so any method reading it needs init to have run first.
	 */
	MapCache tileCache; //瓦片缓存
	ConnectionManager connectionManager = null;
	/** 瓦片刷新线程 */
	TrafficTileRefresher tileLoader = null;

	/**
	 * 构造函数
	 * @param mapView
	 */
	public TrafficMapTileLayer(MapView mapView) {
		super(mapView);
		layerType = 1;
	}

	/**
	 * getConnection puts this value in front of every request path.
	 */
	public void SetServerUrl(String s) {
		serverUrl = s;
	}

	/**
	 * destroy
	 *
	 */
	@Override
	public void destroy() {
		// Only clears the running flags; the threads are not joined here.
		if (connectionManager != null) {
			connectionManager.running = false;
		}
		if (tileLoader != null) {
			tileLoader.running = false;
		}
		tileCache.clear();
	}

	/**
	 * getConnection
	 *
	 * @param params
	 * @return
	 */
	public HttpURLConnection getConnection(String params) {
		HttpURLConnection httpUrlConnection = null;
		// 通过连接方式获取网络类型
		// 得到是否接入互联网的appliction
		ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 得到网络类型配置信息
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		Proxy m_Proxy = null;
		// On Wi-Fi m_Proxy stays null and the connection opens directly; on any other active
		// network the default proxy is used if a host is set. With no active network the
		// connection also opens directly.
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				// 当前使用WIFI/
				android.net.Proxy.getHost(mActivity);
				android.net.Proxy.getPort(mActivity);
			} else {
				String proxyHost = android.net.Proxy.getDefaultHost();
    			int proxyport = android.net.Proxy.getDefaultPort();
    			if(proxyHost != null){
    				m_Proxy =  new Proxy(java.net.Proxy.Type.HTTP,
    	    				new InetSocketAddress(proxyHost, proxyport));
    			}
			}
		}
		try {
			// The request URL is serverUrl followed by "/bmserver2/BMM?" and the caller's query
			// parameters.
			String urlStr = new StringBuilder(
					String.valueOf(serverUrl)).append("/bmserver2/BMM?").append(params).toString();
			
			URL url = new URL(urlStr);
			if (m_Proxy != null) {
				httpUrlConnection = (HttpURLConnection) url
						.openConnection(m_Proxy);
			} else {
				httpUrlConnection = (HttpURLConnection) url.openConnection();
			}
		} catch (MalformedURLException e) {
			// Both failures report code 1002 to the map view and return null, so callers must
			// handle a null connection.
			mapView.OnException(1002);
			httpUrlConnection = null;
		} catch (IOException e) {
			mapView.OnException(1002);
			httpUrlConnection = null;
		}
		return httpUrlConnection;
	}
	
	/**
	 * 获取屏幕上瓦片列表
	 *
	 * @return ArrayList
	 */
	public synchronized ArrayList getCurScreenGridList() {

		Point pointLT = new Point(); // 屏幕左上角像素
		Point pointRB = new Point(); // 屏幕右下角像素
		ArrayList list = new ArrayList(30); // 返回的瓦片列表
		// Pixel y grows upward here: the top-left corner has the larger y, so its tile y is
		// greater than or equal to the bottom-right tile y.
		pointLT.set(mapView.getCurCntLevelPixelX() - (mapView.width >> 1), // 把屏幕的左上角坐标算出来
				mapView.getCurCntLevelPixelY() + (mapView.height >> 1));
		pointRB.set(mapView.getCurCntLevelPixelX() + (mapView.width >> 1), // 把屏幕的右下角坐标算出来
				mapView.getCurCntLevelPixelY() - (mapView.height >> 1));

		Point pointTileLT = CVirtualEarthProjection.PixelsToTile(pointLT.x,
				pointLT.y); // 把屏幕左上角 所在的瓦片的X Y
		Point pointTileRB = CVirtualEarthProjection.PixelsToTile(pointRB.x,
				pointRB.y); // 把屏幕右下角 所在的瓦片的X Y

		Point pointTileCount = new Point(); // 屏幕跨越多少瓦片
		pointTileCount.x = pointTileRB.x - pointTileLT.x;
		// Counts are spans minus one: tiles x 5..8 give 3, and y 12..10 give 2.
		pointTileCount.y = pointTileLT.y - pointTileRB.y;
		// 第一步判断屏幕是否是
		// 横向是基数 还是 纵向是基数
		int tileXSpace = pointTileCount.x >> 1; // 中间出发，向左出发和向右出发次数
		int tileYSpace = pointTileCount.y >> 1; // 中间出发，向上出发和向下出发次数

		// For the spans above, tileXSpace and tileYSpace are both 1 and outCircleCount is 2; the
		// extra ring reaches the last column when a count is odd.
		int outCircleCount = Math.max(tileXSpace + 1, tileYSpace + 1); // 取最大值作为出发次数
		// 如果是基数，会多画一环
		MapTile curTile = null;
		for (int currentX = 0; currentX <= outCircleCount; currentX++) {			
			// x steps 0, -1, 1, -2, 2, and so on, and the loop ends once it leaves the range from
			// -currentX to currentX; y steps the same way.
			for (int x = 0; ((x <= currentX) && (x >= -currentX)); x = (x > 0) ? (x + 1)
					* (-1) : (x < 0) ? x * (-1) : x - 1) {
				for (int y = 0; (y <= currentX) && (y >= -currentX); y = (y > 0) ? (y + 1)
						* (-1) : (y < 0) ? y * (-1) : y - 1) {
					// 只处理当前的 一环
					if ((x == currentX) || (x == -currentX) || (y == currentX)
							|| (y == -currentX)) {
						int tileX = tileXSpace + x; // 算出XY 在绝对值的 x
						int tileY = tileYSpace + y;
						// Positions outside the screen's tile span are dropped. In the example,
						// ring 0 gives offset (1,1), which is tile (6,11).
						if ((tileX >= 0) && (tileX <= pointTileCount.x)
								&& (tileY >= 0) && (tileY <= pointTileCount.y)) {
							curTile = new MapTile();
							// Tile y is counted down from the top-left tile, matching the upward
							// pixel y.
							curTile.setTile(tileX + pointTileLT.x, pointTileLT.y
									- tileY, mapView.getZoomLevel()); // 设置瓦片的信息
							list.add(curTile);
						}
					}

				}// END y
			}// END x
		}// END circle
		return list;
	}

	/**
	 * 初始化层 包括 线程初始化 数据初始化
	 *
	 */
	@Override
	public void init() {
		// 初始化数据
		tileCache = new MapCache(); //瓦片缓存
		// 初始化2个重要的线程
		
		File dir = null;
		// Without mounted external storage the cache goes to the app cache dir under "tr";
		// otherwise it goes to "autonavi/mini_tmap" on external storage.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			dir = mActivity.getCacheDir();

			File file = new File(dir, "tr");
			if (!file.exists())
			file.mkdir();
			tileCache.fileStore.storeMode = 0;
			tileCache.setCacheDir(file);
		}else {
			File nmapPath = Environment.getExternalStorageDirectory();

			File nmapPathF = new File(nmapPath, "autonavi");
			if (!nmapPathF.exists())
				nmapPathF.mkdir();

			File tMapPathF = new File(nmapPathF, "mini_tmap");
			if (!tMapPathF.exists())
				tMapPathF.mkdir();

			tileCache.fileStore.storeMode = 0;
			tileCache.setCacheDir(tMapPathF);
		}
		
		//初始化下载任务管理程序
		connectionManager = new ConnectionManager();
		// The manager gets its back-reference before its thread starts.
		connectionManager.trafficLayer = this;
		connectionManager.start();
		// 初始化瓦片的刷新机制
		tileLoader = new TrafficTileRefresher(this);
		tileLoader.start();
	}

	/**
	 * 某个瓦片集合是否在屏幕内
	 *
	 * @param c
	 *            瓦片集合
	 * @return true在 false不在
	 */
	public boolean isAGridsInScreen(Vector c) {

		Point pointLT = new Point(); // 屏幕左上角像素
		Point pointRB = new Point(); // 屏幕右下角像素
		Hashtable table = new Hashtable();
		pointLT.set(mapView.getCurCntLevelPixelX() - (mapView.width >> 1),
				// 把屏幕的左上角坐标算出来
				mapView.getCurCntLevelPixelY() + (mapView.height >> 1));
		pointRB.set(mapView.getCurCntLevelPixelX() + (mapView.width >> 1),
				// 把屏幕的右下角坐标算出来
				mapView.getCurCntLevelPixelY() - (mapView.height >> 1));

		final Point pointTileLT = CVirtualEarthProjection.PixelsToTile(pointLT.x,
				pointLT.y); // 把屏幕左上角
							// 所在的瓦片的X Y
		final Point pointTileRB = CVirtualEarthProjection.PixelsToTile(pointRB.x,
				pointRB.y); // 把屏幕右下角
							// 所在的瓦片的X Y

		boolean result = false;
		for (int i = 0; i < c.size(); i++) {

			String gridName = (String) c.get(i);
			Point curGrid = CVirtualEarthProjection.QuadKeyToTile(gridName);
			/** 只处理 相应级别的瓦片 */
			if (gridName.length() != mapView.mapLevel) {
				continue;
			}
			if ((curGrid.x >= pointTileLT.x) && (curGrid.x <= pointTileRB.x)
					&& (curGrid.y <= pointTileLT.y)
					&& (curGrid.y >= pointTileRB.y)) {
				/* 在屏幕内 */
				result = true;
				break;
			}
		}

		return result;
	}

	/****
	 * 判断当前ti是否在屏幕内
	 *
	 * @param ti
	 * @return 是否在 true在false 不在
	 */
	public boolean isGridInScreen(MapTile ti) {

		boolean result = false;
		// Tiles of another level are never counted as on screen.
		if (ti.name.length() != mapView.mapLevel) {
			return result;
		}
		Point pointLT = new Point(); // 屏幕左上角像素
		Point pointRB = new Point(); // 屏幕右下角像素

		pointLT.set(mapView.getCurCntLevelPixelX() - (mapView.width >> 1), // 把屏幕的左上角坐标算出来
				mapView.getCurCntLevelPixelY() + (mapView.height >> 1));
		pointRB.set(mapView.getCurCntLevelPixelX() + (mapView.width >> 1), // 把屏幕的右下角坐标算出来
				mapView.getCurCntLevelPixelY() - (mapView.height >> 1));

		final Point pointTileLT = CVirtualEarthProjection.PixelsToTile(pointLT.x,
				pointLT.y); // 把屏幕左上角
							// 所在的瓦片的X Y
		final Point pointTileRB = CVirtualEarthProjection.PixelsToTile(pointRB.x,
				pointRB.y); // 把屏幕右下角
							// 所在的瓦片的X Y

		Point vectorPoint = CVirtualEarthProjection.QuadKeyToTile(ti.name);
		if ((vectorPoint.x >= pointTileLT.x)
				&& (vectorPoint.x <= pointTileRB.x)
				&& (vectorPoint.y <= pointTileLT.y)
				&& (vectorPoint.y >= pointTileRB.y)) {
			result = true;
		}

		return result;
	}

	/**
	 * 判断是否是高分辨率的屏幕
	 *
	 * @return true 是高 false是低分辨率
	 */
	public boolean isHighLevelScreen() {
		// Any view wider than 320 pixels counts as high resolution.
		if (mapView.width > 320) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 重新加载数据，
	 * @param nameList
	 * @param isClearCache 为true时立即发送下载请求
	 */
	public synchronized void loadBMtilesData2(ArrayList nameList,
			boolean isClearCache) {

		ArrayList needDownLoad = new ArrayList(); // 需要下载的瓦片

		for (int i = 0; i < nameList.size(); i++) {
			// Cached tiles replace the list entries in place, so paint then draws cached bitmaps.
			// Uncached entries keep their fresh MapTile with no bitmap, which MapTile.paint skips.
			MapTile ti = (MapTile) nameList.get(i);
			MapTile tile = (MapTile) tileCache.getMapTile(ti.name);
			if (tile != null) {
				nameList.set(i, tile);
				// While zooming, cached tiles are only swapped in; they are not promoted and their
				// downloads are not requested.
				if (!mapView.mapMotion.isZooming()) {
					if (!isClearCache) {
						tileCache.topestCacheTile(tile.name); // /提高瓦片级别
					}

					// 它是拉伸的，那么继续下载网络上对应的瓦片
					if (tile.isStretch()) {
						// A stretched tile was made from its parent in loadPreZoomtile, so the
						// real tile is still wanted. The contains check stops a name that
						// tileLoader already holds from being queued twice.
						if (!tileLoader.contains(ti.name)) {
							// 如果不包含才需要加入
							needDownLoad.add(ti);
						}
					}
				}
			} else {
				// 在缓冲区没有瓦片,列入需要下载
				if (!tileLoader.contains(ti.name)) {
					// 如果不包含才需要加入
					needDownLoad.add(ti);	
				}
			}
		}

		if (needDownLoad.size() > 0) {
			/*
			 * 说明一下refreshLevel ，在进行Tile 刷新时候，有可能在地图上还没画的Tile
			 * (也就是它们不在缓冲区)，那么就从外存区读，并且在空闲时刻更新
			 */
			if (isClearCache) {
				// With isClearCache the refresh count is reset and the request goes out now.
				// Otherwise the count of needed tiles is only added to refreshLevel and the
				// refresher is woken, so no request is sent from here.
				tileLoader.refreshLevel = 0;
				tileLoader.touch();
				sendMapDataRequest(needDownLoad);
			} else {
				tileLoader.refreshLevel += needDownLoad.size();
				tileLoader.touch();		
			}
		} else {
			// Nothing is missing, so the refresh count drops to zero.
			tileLoader.refreshLevel = 0;			
		}
	}
	/******************** 从父级别Tile 生成子相应的Tile *********************/
	@Override
	public void loadPreZoomtile() {

		//mapLevel > 9的时候有网络图，则需要从上一级别瓦片生成当前级别瓦片。
		if(mapView.mapLevel >= 10){

			ArrayList screenGridList = getCurScreenGridList();
			ArrayList needDrawList = new ArrayList(30);

			for (int i = 0; i < screenGridList.size(); i++) {
				MapTile curGrid = (MapTile) screenGridList.get(i);

				MapTile mapTile1 = tileCache.getMapTile(curGrid.name);
				if (mapTile1 != null) {
					needDrawList.add(mapTile1);
				} else {
					/** 找他的父节点，并且在缓冲区内找到它 */
					String parName = curGrid.getParentTileName();
					MapTile mapTile2 = (MapTile) tileCache.getMapTile(parName);
					if (mapTile2 != null && mapTile2.getBitmap() != null) {
						// 提高父级瓦片的级别
						// 把这个父级瓦片画到当前级别的图片上去
						// 通过矩阵变换，包括两项
						// 矩阵缩放和位移

						tileCache.topestCacheTile(parName);

						Matrix matrix2 = null;
						// The parent is doubled in size, then shifted so the child's quadrant
						// lands at the origin. For tile width w, a name ending in '3' scales the
						// parent to 2w and shifts it by -w,-w, so its bottom-right quarter fills
						// the new w by w bitmap.
						float scale = 2;
						// 创建一张和当前级别一样的图片然后再次装载
						int tileWidth = CVirtualEarthProjection.getTileWidth();
						
						Bitmap bitmap;
						try {
							 // On out of memory this tile is skipped and stays empty for this
							 // pass.
							 bitmap = Bitmap.createBitmap(tileWidth, tileWidth, Bitmap.Config.ARGB_4444);
						} catch (OutOfMemoryError e1) {
							// 内存不足时跳过该瓦片
							continue;
						}
						Canvas canvasOut = new Canvas(bitmap);

						int dx = 0, dy = 0;
						// 当前Tile 所占的象限
						char lastChar = curGrid.name.charAt(curGrid.name.length() - 1); // QuadKey的最后一位
						if (lastChar == '0') {
							dx = 0;
							dy = 0;
						} else if (lastChar == '1') {
							dx = tileWidth;
							dy = 0;
						} else if (lastChar == '2') {
							dx = 0;
							dy = tileWidth;
						} else {
							dx = tileWidth;
							dy = tileWidth;
						}
						matrix2 = new Matrix();
						matrix2.postScale(scale, scale);
						matrix2.postTranslate(dx * (-1), dy * (-1));
						// Filtering is switched on only for this scaled draw and reset after it,
						// since paint is shared by the layer.
						paint.setFilterBitmap(true); // 缩放时平滑位图
						canvasOut.drawBitmap(mapTile2.getBitmap(), matrix2, this.paint);
						paint.setFilterBitmap(false);

						MapTile curMapTile2 = new MapTile();
						// The stretch flag makes loadBMtilesData2 keep requesting the real tile
						// for this name.
						curMapTile2.set(curGrid.name, bitmap, mapTile2.offsetX,
								mapTile2.offsetY, true);
						needDrawList.add(curMapTile2);
					}
				}

			}// 丛父级别Tile 生成子相应的Tile

			// Cache updates happen after the loop. Tiles that were already cached are promoted
			// too, so every on-screen tile moves to the top of the cache.
			for (int j = 0; j < needDrawList.size(); j++) {
				tileCache.addMapTile(this, ((MapTile) needDrawList.get(j)));
				tileCache.topestCacheTile(((MapTile) needDrawList.get(j)).name);
			}
		}
	}

	@Override
	public boolean translateGPSOffset(int i, int j, GeoPoint geopoint) {
		// This layer does no GPS offset translation.
		return false;
	}
	@Override
	public void paint(Canvas canvas) {
		// 控制分层当前级数小于10不显示
		if(mapView.mapLevel >= 10){
			// The center is passed in full-resolution pixels; MapTile.paint shifts it right by 20
			// minus the level to reach the current level.
			int pointX = mapView.centerX;
			int pointY = mapView.centerY;
			StringBuffer fTilesName = new StringBuffer();
			int mapLev = mapView.mapLevel;

			// 把那些在缓冲区的瓦片显示出来 用新表示，把其他替代瓦片显示出来
			ArrayList mapTiles = getCurScreenGridList();
			// 先更新屏幕上瓦片的信息，显示的时候就不要其他的操作了
			loadBMtilesData2(mapTiles, false);
			
			for (int index = 0; index < mapTiles.size(); index++) {
				MapTile tile = (MapTile) (mapTiles.get(index));
				if (tile != null) {
					tile.paint(canvas, mapView, tile.getBitmap(), pointX, pointY,
							mapLev);
				}
			}

			if (MapConfig.debug) {
				paint.setColor(Color.RED);
				canvas.drawText(fTilesName.toString(), 10, 50, paint);
			}
		}

	}

	public void repaint() {
		// postInvalidate can be called from the worker threads, not just the UI thread.
		mapView.postInvalidate();
	}
	/**
	 * 发送地图数据请求
	 * 
	 * @param listParameter
	 */
	public void sendMapDataRequest(ArrayList listParameter) {
		// An empty list returns before any loader is built or the connection manager is cleared.
		if (listParameter.size() == 0) {
			return;
		}

		// One MapLoader carries every requested name at the current map level. Each name is also
		// registered with tileLoader, so later contains checks in loadBMtilesData2 skip it.
		MapLoader loader = new MapLoader(this);
		loader.mapLevel = mapView.mapLevel;
		connectionManager.clear();
		for (int k = 0; k < listParameter.size(); k++) {
			String s = ((MapTile) listParameter.get(k)).name;
			tileLoader.addEntry(s);
			loader.addReuqestTiles(s);
		}
		connectionManager.insertConntionTask(loader);
	}

}
