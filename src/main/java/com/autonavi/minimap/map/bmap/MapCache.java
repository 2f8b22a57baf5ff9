/*
 * Keeps decoded map tiles in memory by name, in one process-wide instance, and loads single tiles
 * from the file cache on request. A HashMap answers lookups and an ArrayList keeps the order: the
 * head is the oldest entry and topestCacheTile moves a tile to the tail. When more than maxSize
 * tiles are held, addMapTile evicts the first tile from the head that the layer reports as off
 * screen. Tile files hold two 4-byte offsets followed by the image bytes, which getFileTile
 * decodes into a MapTile.
 */
package com.autonavi.minimap.map.bmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.autonavi.minimap.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.FileTileCache;

public class MapCache {

	  private HashMap tileMap = null;
	  private int maxSize  = 80; 

	  FileTileCache diskCache;
	  
	  private static MapCache instance;
	  
	 /**
	  * Every write goes through here, so the map and the list hold the same tiles.
	  */
	 private synchronized void putTile(String name,MapTile tile)
	 {
		    tileMap.put(name,tile);
		    this.tileList.add(tile);
	 }
 

	  public static MapCache getInstance()
	  {
		  if(instance==null)
			  instance = new MapCache();
		  return instance;
	  }
	  
	  protected boolean init = false;
	  
	 private MapCache()
	 {
		 diskCache = new FileTileCache();
		 
		 tileMap=new HashMap(maxSize+20);
		 tileList = new ArrayList(maxSize+20);
	 }
	  
	  private ArrayList tileList = null;

	 public synchronized int size()
	 {
	    return this.tileList.size();
	 }

	 /**
	  * Adding the same instance again does nothing and does not promote it; a different tile under
	  * the same name replaces the old one, which is destroyed.
	  */
	 public synchronized void addMapTile(BaseMapTileMapLayer layer,MapTile mapTile)
	 {
	   MapTile cacheMapTile = getMapTile(mapTile.name);
	   if(cacheMapTile!=null)
	   {
		   if(cacheMapTile!=mapTile)
		   {
			   tileList.remove(cacheMapTile);
			   cacheMapTile.destory();
			   putTile(mapTile.name,mapTile);
		   }
		   return;
	   }

	   // Eviction starts once the list holds more than maxSize tiles, so with 80 the cache settles
	   // at 81: at 81 one tile is evicted and the new one put, giving 81 again.
	   if(tileList.size()>maxSize){
			// remove one tile that is not on screen from the cache list
		   MapTile head = null;
		   int count = tileList.size();
		   int i;
		   for(i=0;i<count;i++)
		   {
			   // Tiles still on screen are rotated from head to tail, so after at most count steps
			   // every tile has been checked once.
			   head = (MapTile)tileList.get(0);
              if(!layer.isGridInScreen(head))
			   {
			     tileList.remove(0);
			     tileMap.remove(head.name);
			     head.destory();
                 break;
			   }
			   else
			   {
				   tileList.remove(0);
				   tileList.add(head);
			   }
		   }
		   
		    // If every tile is on screen, the head is dropped from both structures.
		    if(i==count)
		    {
		    	//the cache size is too small, every time maybe there is one tile disappeared;
		    	head = (MapTile)tileList.get(0);
		    	tileList.remove(0);
		    	tileMap.remove(head.name);
		    }
	   }
	   
	   putTile(mapTile.name,mapTile);
   }

	  /**
	   * Not synchronized and does not add the tile to the cache. It returns null if the file is
	   * missing, shorter than 8 bytes, unreadable or not decodable as an image.
	   */
	  public MapTile getFileTile(String tileName)
		{
		   MapTile mapTile = null;
		   
		   File file = diskCache.getTileFile(tileName,false);
		   
		   if(!file.exists())
			   
			   return null;
		   
		   try{
		 	 FileInputStream  bis = new FileInputStream(file);
			 ByteArrayOutputStream os = new ByteArrayOutputStream();
			 byte[] buf = new byte[1024];
			 int len = 0;
			 while((len=bis.read(buf))>=0)
			 {
	 			if(len>0)
	 		    	os.write(buf, 0, len);
			 }
			 byte[]  bytes = os.toByteArray();
			 os.close();
			 bis.close();
			 
			 if(bytes.length<8)
				 return null;
			 
			 // the file starts with the two tile offsets, followed by the image data
			 int offsetX = ByteUtil.readInt(bytes, 0);
			 int offsetY = ByteUtil.readInt(bytes, 4);

			 Bitmap bm = null;

			 try
			 {
				 bm = BitmapFactory.decodeByteArray(bytes, 8, bytes.length-8);
			 }
			 catch(Exception e)
			 {
			   e.printStackTrace();
			 }
		   
			 if(bm!=null){
				 mapTile = new MapTile();
				 mapTile.set(tileName,bm,offsetX,offsetY,false);
			 }
		   }
		   catch(Exception e)
		   {
		     e.printStackTrace();
		   }

		   return mapTile;
		}
	  
	  
	 /**
	  * Moves the tile to the tail, the end evicted last; unknown names are ignored.
	  */
	 public synchronized void topestCacheTile(String mapTileName )
	 {
		 MapTile mapTile = getMapTile(mapTileName);
		
		if(mapTile!=null){
		   tileList.remove(mapTile);
		   tileList.add(mapTile);
		}
	 }

	
	 synchronized public MapTile  getMapTile(String tileName)
	 {
		 return (MapTile)tileMap.get(tileName);
	 }
	   

	 public synchronized int indexOf(MapTile tile)
	 {
		 return tileList.indexOf(tile);
	 }


	public void setCacheDir(File root) {
		diskCache.init(this, root);
	}

}
