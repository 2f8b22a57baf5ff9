/*
 * Draws the base map as a grid of square tiles around the view center and keeps that grid supplied
 * from a shared in-memory cache and background loaders. paint gets the visible tiles from
 * getCurScreenGridList in center-out order, swaps in cached tiles through loadBMtilesData2, and
 * draws each one; tiles that are missing or only stretched are queued on the BaseTileRefresher.
 * Tiles requested through sendMapDataRequest are handed to the ConnectionManager, and
 * getConnection opens the HTTP connection to the tile server. init must run before painting,
 * because it sets up the placeholder bitmap, the cache directory and both worker threads; destroy
 * stops those threads by clearing their running flags. loadPreZoomtile fills gaps before a zoom by
 * enlarging quarters of parent tiles, and translateGPSOffset shifts coordinates by per-tile
 * offsets.
 */
package com.autonavi.minimap.map.bmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapConfig;
import com.autonavi.minimap.map.MapView;
import com.autonavi.minimap.map.layer.TileMapLayer;
import com.autonavi.minimap.util.DisplayUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.BaseTileRefresher;

public class BaseMapTileMapLayer extends TileMapLayer
{
	/**
	 * Placeholder image passed to every MapTile.paint call, which draws it when a tile has no
	 * image of its own.
	 */
	Bitmap noMapBitmap = null;
	MapCache mapCache;
	int  tileCounter = 0;
	ConnectionManager connectionManager = null;
	BaseTileRefresher tileLoader = null;

	/**
	 * Static, so the last offset found by translateGPSOffset is shared by all instances and reused
	 * at levels where no tile lookup is done.
	 */
	static int gridOffsetX = 0;
	static int gridOffsetY = 0;
	
	/**
	 * Only clears the running flags; init creates fresh threads, so a layer can be started again
	 * after this.
	 */
	@Override
	public void destroy()
	{
		if(connectionManager!=null)
			connectionManager.running = false;
		
		if(tileLoader!=null)
			tileLoader.running = false;
	}
	
	public BaseMapTileMapLayer(MapView mapView)
	{
		super(mapView);
		layerType = 0;
	}

	/**
	 * Builds the tile URL from the given query string and opens a connection, going through an
	 * HTTP proxy only on a non-wifi network that reports a default proxy host. It returns null if
	 * the URL is malformed or opening fails, after reporting the error to the map view.
	 */
	public HttpURLConnection getConnection(String params)
	{
		android.net.NetworkInfo info = ((ConnectivityManager)mActivity.getSystemService(mActivity.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		HttpURLConnection conn = null;				
		java.net.Proxy proxy = null;		

		if(info != null) {
			if(info.getType() == ConnectivityManager.TYPE_WIFI)	{
				// the wifi proxy settings are queried but not used
				String urlHost = android.net.Proxy.getHost(mActivity);
				int port = android.net.Proxy.getPort(mActivity);
			}
			else {
				String host = android.net.Proxy.getDefaultHost(); 
				int  port = android.net.Proxy.getDefaultPort();
				if(host != null) {
					java.net.SocketAddress addr = new java.net.InetSocketAddress(host, port);
					proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP , addr);
				}
			}
		}

		try {

			String urlStr = "http://tiles.example:80/bmserver2/BMM?"+params;

			// Views wider than 320 pixels use the other server path; isHighLevelScreen makes that
			// choice.
			if(this.isHighLevelScreen()) {
				urlStr = "http://tiles.example:80/bmserver3/BMM?"+params;
			}

			URL url = new URL(urlStr);

			if(proxy != null) {
				conn = (HttpURLConnection ) url.openConnection(proxy);
			}
			else {
				conn = (HttpURLConnection ) url.openConnection();
			}
			
		}
		catch(MalformedURLException e){
			mapView.OnException(1002);
		}
		catch(IOException e){
			mapView.OnException(1002);
		}

		return conn;
	}
	
	/**
	 * Lists the tiles that cover the screen at the current zoom level, with the center tile first
	 * and then rings of tiles outward.
	 */
	public synchronized ArrayList getCurScreenGridList()
	{
		Point LeftTopgp = new Point();
		Point RightBottomgp = new Point();
		ArrayList  GridList = new ArrayList(30);

		// Pixel y grows upward here, so the top-left corner uses +height/2 and ends up with the
		// larger tile y.
		LeftTopgp.set(mapView.getCurCntLevelPixelX()-(mapView.width>>1),mapView.getCurCntLevelPixelY()+(mapView.height>>1));
		RightBottomgp.set(mapView.getCurCntLevelPixelX()+(mapView.width>>1),mapView.getCurCntLevelPixelY()-(mapView.height>>1));
		
		Point  LeftTopTilePt= CVirtualEarthProjection.PixelsToTile(LeftTopgp.x,LeftTopgp.y);
		Point RightBottomTilePt = CVirtualEarthProjection.PixelsToTile(RightBottomgp.x,RightBottomgp.y);
		
		Point deltaPt = new Point();
		deltaPt.x = RightBottomTilePt.x - LeftTopTilePt.x;
		deltaPt.y = LeftTopTilePt.y - RightBottomTilePt.y;

		// The center of the tile rectangle, counted from the top-left tile. Example: a 3×3 block
		// gives deltaPt (2,2) and halves (1,1), so r=0 adds the center, r=1 adds its 8 neighbours
		// and r=2 adds nothing, 9 tiles in all.
		int deltaxhalf = deltaPt.x>>1;
		int deltayhalf = deltaPt.y>>1;

		// walk rings around the center tile: offsets 0, -1, 1, -2, 2, ...
		int maxLength = Math.max(deltaxhalf+1, deltayhalf+1);
		for(int r=0;r<=maxLength;r++)
		{
			int iOffset = 0;

			for (int i = iOffset; (i <= r) && (i >= -r); i = ((i > 0) ? -(i + 1) : ((i < 0) ? -i : -(i + 1))))
			{
				int jOffset = 0;

				for (int j = jOffset; (j <= r) && (j >= -r); j = ((j > 0) ? -(j + 1) : ((j < 0) ? -j : -(j + 1))))
				{
					 // Only cells on the border of ring r are taken, so each offset is added once,
					 // at the first ring that reaches it.
					 if ((i == r) || (i == -r) || (j == r) || (j == -r))
					 {
						 int GridOffsetX = deltaxhalf+i;
						 int GridOffsetY = deltayhalf+j;
						 // Rings are square but the screen rectangle need not be, so offsets
						 // outside 0..deltaPt on either axis are dropped.
						 if(GridOffsetX>=0 && GridOffsetX<=deltaPt.x && GridOffsetY>=0 && GridOffsetY <=deltaPt.y)
						 {
							 MapTile grid = new MapTile();
							 // Tile y decreases going down the screen, so the y offset is
							 // subtracted from the top-left tile.
							 grid.setTile(LeftTopTilePt.x+GridOffsetX,LeftTopTilePt.y-GridOffsetY,mapView.getZoomLevel());
							 GridList.add(grid);
						 }

					 }

				}

			}

		}
	
		return GridList;
	}
	
	
	/**
	 * Recycles any earlier placeholder before loading it again, so a repeated init does not keep
	 * the old bitmap alive.
	 */
	@Override
	public void init()
	{
		if(noMapBitmap!=null){
			noMapBitmap.recycle();
			noMapBitmap = null;
		}

		noMapBitmap = DisplayUtil.loadBitmap(mActivity,"map_nomap.png");		

		mapCache = MapCache.getInstance();
		
		File cacheDir;
		
		// Without mounted external storage, tiles go to an app-private cache subfolder with disk
		// mode 0; otherwise they go to a folder on external storage with mode 1.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			cacheDir = mActivity.getCacheDir();
			File subDir = new File(cacheDir,"base");
			if(!subDir.exists())
				subDir.mkdir();
			
			cacheDir = subDir;
			mapCache.diskCache.mode = 0;
		}
		else
		{
			File parent = Environment.getExternalStorageDirectory();
			parent = new File(parent,"autonavi");
			if(!parent.exists())
			{
				parent.mkdir();
			}
			File subDir = new File(parent,"mini_bmap");
			if(!subDir.exists())
				subDir.mkdir();
			cacheDir = subDir;
			mapCache.diskCache.mode = 1;
		}

		// The cache directory is set before the threads start, so the loaders never run against a
		// cache without a directory.
		mapCache.setCacheDir(cacheDir);
		
		connectionManager = new ConnectionManager();

		connectionManager.layer = this;
		
		//start connection background
		connectionManager.start();

		// create tile loader manager and start it
		tileLoader = new BaseTileRefresher(this);

		tileLoader.start();
	}

	/**
	 * Returns true as soon as one of the given quadkeys falls inside the visible tile rectangle;
	 * an empty vector gives false.
	 */
	public boolean isAGridsInScreen(Vector gridNames)
	{
		 Point LeftTopgp = new Point();
		 Point RightBottomgp = new Point();

		 Hashtable tileTable =new Hashtable();

		 LeftTopgp.set(mapView.getCurCntLevelPixelX()-(mapView.width>>1),mapView.getCurCntLevelPixelY()+(mapView.height>>1));
		 RightBottomgp.set(mapView.getCurCntLevelPixelX()+(mapView.width>>1),mapView.getCurCntLevelPixelY()-(mapView.height>>1));

		 Point  LeftTopTilePt= CVirtualEarthProjection.PixelsToTile(LeftTopgp.x,LeftTopgp.y);
		 Point RightBottomTilePt = CVirtualEarthProjection.PixelsToTile(RightBottomgp.x,RightBottomgp.y);

		 for(int i=0;i<gridNames.size();i++)
		 {
			 
			 Point tilePt  = CVirtualEarthProjection.QuadKeyToTile((String)gridNames.get(i));
			 if(tilePt.x>=LeftTopTilePt.x && tilePt.x<=RightBottomTilePt.x && tilePt.y<=LeftTopTilePt.y && tilePt.y>=RightBottomTilePt.y )
				 return true;
		 }
		 return false;
	}

	public boolean isGridInScreen(MapTile tile)
	{
		 // A tile name's length must be mapLevel+1, so tiles from any other level count as off
		 // screen; MapCache relies on this when it picks a tile to evict.
		 if(tile.name.length()!=mapView.mapLevel+1)
			 return false;

		 Point LeftTopgp = new Point();
		 Point RightBottomgp = new Point();

		 LeftTopgp.set(mapView.getCurCntLevelPixelX()-(mapView.width>>1),mapView.getCurCntLevelPixelY()+(mapView.height>>1));
		 RightBottomgp.set(mapView.getCurCntLevelPixelX()+(mapView.width>>1),mapView.getCurCntLevelPixelY()-(mapView.height>>1));

		 Point  LeftTopTilePt= CVirtualEarthProjection.PixelsToTile(LeftTopgp.x,LeftTopgp.y);
		 Point RightBottomTilePt = CVirtualEarthProjection.PixelsToTile(RightBottomgp.x,RightBottomgp.y);

		 Point tilePt  = CVirtualEarthProjection.QuadKeyToTile(tile.name);
		 if(tilePt.x>=LeftTopTilePt.x && tilePt.x<=RightBottomTilePt.x && tilePt.y<=LeftTopTilePt.y && tilePt.y>=RightBottomTilePt.y )
			 return true;

		 return false;
	}
	
	/**
	 * True for views wider than 320 pixels.
	 */
	public boolean isHighLevelScreen()
	{
		boolean highLevel = false;
		if(mapView.width>320)
		    highLevel = true;
		return highLevel;
	}
	
	/**
	 * Replaces each grid entry that is cached with the cached tile and collects tiles that still
	 * need loading. With center true the request is sent at once; otherwise it is only counted in
	 * refreshLevel and the refresher is woken.
	 */
	synchronized public void loadBMtilesData2(ArrayList gridList,boolean center)
	{
		{	
			ArrayList loadList = new ArrayList();
			
			for(int i=0;i<gridList.size();i++)
			{
				MapTile tile = (MapTile)gridList.get(i);
				MapTile mapTile = mapCache.getMapTile(tile.name);
				if( mapTile == null)
				{
					// Tiles already queued on the refresher are skipped, so repeated paints do not
					// queue the same name twice.
					if(!tileLoader.contains(tile.name))
						loadList.add(tile);
				}
				else
				{
					// use the cached tile in place of the empty grid
					gridList.set(i, mapTile);
					
					  if(mapView.mapMotion.isZooming())
					  {
						// the cache order is left alone while zooming
					  }
					  else
					   {
						//在缓存队列填加时，不能提高等级
						if(!center) 
							mapCache.topestCacheTile(mapTile.name);
						
						  // A stretched tile, such as an enlarged parent quarter from
						  // loadPreZoomtile, is shown for now but still queued for a real image.
						  if(mapTile.isStretch())
						  {
							  boolean needRequest = true;
							  if(tileLoader.contains(tile.name))
								  needRequest = false;
							  
							  if(needRequest)
								  loadList.add(tile);
						  }
					   }
					
				}
			}
			
			if(loadList.size()>0)
			{
				// refreshLevel is reset to 0 when nothing needs loading or a center request is
				// sent, and grows by the number of queued tiles otherwise.
				if(center)
				{
					//如果是中心，那么检查整个队列
					tileLoader.refreshLevel = 0;
					tileLoader.touch();
					this.sendMapDataRequest(loadList);
				}
				else
				{
					//不是中心的队列，不需要处理，直接加入队列尾部就可以了
					tileLoader.refreshLevel +=loadList.size();
					tileLoader.touch();
				}
			}
			else
				tileLoader.refreshLevel = 0;
		}
	}
	
	// Print current map screen. this will be as layer draw processor
	@Override
	public void paint(Canvas g)
	{
		// mapParams stays empty; the debug branch below draws that empty text.
		int xCenter = mapView.centerX;
		int yCenter = mapView.centerY;

		StringBuffer mapParams=new StringBuffer();
		
		int mapLevel = mapView.mapLevel;
		
		// center is false here, so painting only queues missing tiles and never sends a request
		// itself.
		ArrayList gridList = getCurScreenGridList();
		
		//load map from cache
		this.loadBMtilesData2(gridList,false);
		
		//draw tiles
		for(int j=0;j<gridList.size();j++)
		{
			MapTile gridName = (MapTile)gridList.get(j);
			if(gridName!=null)
			  gridName.paint(g,mapView,noMapBitmap,xCenter,yCenter,mapLevel);
		}
		
		if(MapConfig.debug)
		{
		paint.setColor(Color.RED);
		g.drawText(mapParams.toString(), 10, 50, paint);
		}

	}
	
	 /**
	  * Before a zoom, each visible tile missing from the cache is built by enlarging one quarter
	  * of its cached parent tile.
	  */
	 @Override
	 public void loadPreZoomtile()
	 {
		 ArrayList gridList = getCurScreenGridList();
		 ArrayList resultList = new ArrayList(30);
		 for(int i=0;i<gridList.size();i++)
		 {
			MapTile gridTile = (MapTile)gridList.get(i);
			MapTile mapTile = mapCache.getMapTile(gridTile.name);

			if(mapTile!=null)
			  resultList.add(mapTile);
			else
		    {
				 String upLevelTileName = gridTile.getParentTileName();
				 MapTile upLevelTile  = mapCache.getMapTile(upLevelTileName);
				
				// in order to not release the temp grid, We must make the uplevel tile be there in the mapCache,so must make it newest
				 if(upLevelTile!=null && upLevelTile.getBitmap()!=null ) 
				 {
					    // The parent is promoted first, so the eviction in addMapTile is less
					    // likely to drop it while the enlarged copy is built.
					    mapCache.topestCacheTile(upLevelTileName);
						int tileW = CVirtualEarthProjection.getTileWidth();
						// Create a temp mapTile image
						Bitmap bitMap = Bitmap.createBitmap(tileW, tileW, Bitmap.Config.ARGB_8888);
						Canvas g = new Canvas(bitMap);
						int offsetX=0,offsetY=0;
						// the last quadkey digit selects the quarter of the parent tile to enlarge
						char ch = gridTile.name.charAt(gridTile.name.length()-1);

						if((int)ch==48) // top-left quarter
						{
							offsetX = 0;
							offsetY = 0;
						}
						else if((int)ch==49) // top-right quarter
						{
							offsetX = tileW;
							offsetY = 0;
						}
						else if((int)ch==50) // bottom-left quarter
						{
							offsetX = 0;
							offsetY = tileW;
						}
						else // bottom-right quarter
						{
							offsetX = tileW;
							offsetY = tileW;
						}

						// Scaling by 2 turns the parent into a 2tileW square, and the translation
						// moves the wanted quarter to the origin. Example with tileW 256 and digit
						// '1': the scaled image spans 0..512, and shifting it by -256 in x leaves
						// its right half in the 256×256 bitmap.
						Matrix matrix = new Matrix();
					    matrix.postScale(2f, 2f);
					    matrix.postTranslate(-offsetX, -offsetY);
						
					    paint.setFilterBitmap(true);//为了生成时，免得锯齿，花屏等
					    
					    g.drawBitmap(upLevelTile.getBitmap(), matrix,paint); //do scale and translate drawImage at the same time
					    
					    paint.setFilterBitmap(false);
					  
					    //add the new one
						MapTile pretile = new MapTile();
						// The enlarged tile takes the parent's offsets. Its last argument is true,
						// while tiles decoded from disk pass false.
						pretile.set(gridTile.name, bitMap, upLevelTile.offsetX, upLevelTile.offsetY,true);
						
						resultList.add(pretile);
						
				 }
		    }

		 }
		 // Tiles that were already cached are also added again; addMapTile does nothing for the
		 // same instance, and the promotion keeps all visible tiles at the newest end.
		 for(int j=0;j<resultList.size();j++)
		 {              
			 mapCache.addMapTile(this,(MapTile)resultList.get(j));
			 mapCache.topestCacheTile(((MapTile)resultList.get(j)).name);
		 }


	 }



	/**
	 * Does nothing for an empty list. Otherwise it puts all the tile names into one MapLoader for
	 * the current level.
	 */
	public void sendMapDataRequest(ArrayList gridList)
	{
		if(gridList.size()==0)
			return;
		
		MapLoader loader = new MapLoader(this);
		loader.level = mapView.mapLevel;
		
		//clear old request
		connectionManager.clear();
		
		//then add the requests into the loader
         for(int i=0;i<gridList.size();i++) 
         {
			 MapTile tile  = (MapTile)gridList.get(i);
			 // Recording each name on the refresher makes the contains checks in loadBMtilesData2
			 // skip these tiles until they arrive.
			 tileLoader.addEntry(tile.name);
			 loader.addReuqestTiles(tile.name);
			 	
         }
         
         //执行加入
         connectionManager.insertConntionTask(loader);

	}

	
	/**
	 * Adds the stored grid offset to (x,y) and writes the sum into gp; it returns false only when
	 * no offset could be found and gp is left equal to (x,y).
	 */
	@Override
	public boolean translateGPSOffset(int x,int y,GeoPoint gp)
	{
		 boolean bFind = true;

		 if(mapView.mapLevel>=13)
		 {
			 // The coordinates are shifted right by 20-mapLevel before the tile lookup; at level
			 // 15, for example, that is a shift of 5.
			 Point p = CVirtualEarthProjection.PixelsToTile(x>>(20-mapView.mapLevel),y>>(20-mapView.mapLevel));
			 
		     String mapTileName = CVirtualEarthProjection.TileToQuadKey(p.x,p.y,mapView.mapLevel);
		     MapTile t = mapCache.getMapTile(mapTileName);
			 
			 if(t!=null)
			 {
				 // A cached tile's offsets are shifted left by 7 (multiplied by 128) and kept in
				 // the static fields for later calls.
				 gridOffsetX = (t.offsetX<<7);
				 gridOffsetY = (t.offsetY<<7);
				 
				 gp.x = gridOffsetX + x;
			 	gp.y = gridOffsetY + y;
			 	
				 return true;
			 }
			 else if(gridOffsetX!=0 && gridOffsetY!=0)
			 {
				 gp.x = gridOffsetX + x;
				 gp.y = gridOffsetY + y;
				 return true;
			 }
			 else
			 {
				 gp.x = x;
				 gp.y = y;
				 return false;
			 }
		 }
		 else
		 {
			 // Below level 13 no lookup is done, and the last stored offset applies if both parts
			 // are nonzero; if not, gp gets (x,y) unchanged and the result is still true.
			 if(gridOffsetX==0 ||gridOffsetY==0)
			 {
				 gp.x = x;
				 gp.y = y;
			 }
			 else
			 {
				 gp.x = gridOffsetX + x;
				 gp.y = gridOffsetY + y;
				 return true;
			 }
		 }

		return bFind;
	}

	
	/**
	 * Asks for a redraw through postInvalidate, which can be called from a non-UI thread such as
	 * the loaders.
	 */
	public void repaint() {
		mapView.postInvalidate();
	}
}
