/*
 * Keeps decoded traffic tiles in memory, keyed by name in tileMap and ordered oldest first in
 * tileList, and reads earlier downloads back from a file store. getMapTile drops memory entries
 * older than TRAFFIC_EXTIRED and getFileTile deletes files that old. addMapTile replaces a
 * same-named tile or, once the list holds more than cacheSize tiles, evicts the oldest tile the
 * layer reports as off screen; topestCacheTile moves a tile to the tail so it is evicted last.
 */
package com.autonavi.minimap.map.traffic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.autonavi.minimap.util.ByteArrayUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.TrafficFileTileCache;

/**
 * 地图缓存,内存和文件共用
 */
public class MapCache {
    TrafficFileTileCache fileStore = new TrafficFileTileCache();

    /**
     * 10 × 60 × 1000 = 600000 ms, ten minutes.
     */
    public final static int TRAFFIC_EXTIRED = 1000 * 60 * 10;
    private int    cacheSize  = 22;
    protected boolean     init       = false;

    /**
     * Both hold the same tiles; each insert and removal must touch both so lookups by name and the
     * eviction order agree.
     */
    private HashMap tileMap  = null;
    private ArrayList tileList = null;

    public MapCache() {
        cacheSize = 22;
        this.tileMap = new HashMap(cacheSize + 20);
        this.tileList = new ArrayList(cacheSize + 20);
    }


    private synchronized void putTile(String tileName, MapTile mapTile) {
        tileMap.put(tileName, mapTile);
        tileList.add(mapTile);
    }

    /**
     * Passing the already cached object again changes nothing, not even its place in the order.
     */
    public synchronized void addMapTile(TrafficMapTileLayer layer,MapTile mapTile) {
        MapTile cacheTile = this.getMapTile(mapTile.name);
        if (cacheTile != null) {
            if (cacheTile != mapTile) {
                tileList.remove(cacheTile);
                cacheTile.destory();
                this.putTile(mapTile.name, mapTile);
            }
        } else {
            // 缓存已满时优先移除不在屏幕内的最旧瓦片
            if (tileList.size() > cacheSize) {
                boolean removed = false;
                // Each pass takes the head and rotates an on-screen tile to the tail, so the list
                // is walked at most once. Example: with 23 tiles of which the first two are
                // visible, those two move to the end and the third is evicted.
                for (int i = 0; i != tileList.size(); i++) {
                    MapTile topestTile = (MapTile) tileList.get(0);
                    if (!layer.isGridInScreen( topestTile)) {
                        tileList.remove(0);
                        tileMap.remove(topestTile.name);
                        topestTile.destory();
                        removed = true;
                        break;
                    }
                    tileList.remove(0);
                    tileList.add(topestTile);
                }
                // 如果都在显示中则移除最旧的一个
                if(!removed){
                    MapTile topestTile = (MapTile) tileList.get(0);
                    tileList.remove(0);
                    tileMap.remove(topestTile.name);
                }
            }
            this.putTile(mapTile.name, mapTile);
        }
    }

    public void clear() {
        tileMap.clear();
        for(int i=0;i<tileList.size();i++){
            MapTile tile = (MapTile) tileList.get(i);
            tile.destory();
        }
        tileList.clear();
    }

    /**
     * 从文件中得到瓦片
     * 
     * @param tileName 瓦片名称
     * @return 瓦片
     */
    public MapTile getFileTile(String tileName) {
        File file = fileStore.getTileFile(tileName, false);
        if (file.exists()) {
            if ((System.currentTimeMillis() - file.lastModified()) > MapCache.TRAFFIC_EXTIRED) {
                fileStore.removeTile(tileName);
                return null;
            }
            try {
                // Reads the whole file in 1024-byte chunks until read returns -1.
                FileInputStream in = new FileInputStream(file);
                ByteArrayOutputStream tmpbuf = new ByteArrayOutputStream();
                int len = 0;
                byte buffer[] = new byte[1024];
                while ((len = in.read(buffer)) >= 0) {
                    if (len > 0) {
                        tmpbuf.write(buffer, 0, len);
                    }
                }
                buffer = tmpbuf.toByteArray();
                tmpbuf.close();
                in.close();
                if (buffer.length < 8) {
                    return null;
                }
                // The first 8 bytes hold x then y as ints and the rest is the encoded image;
                // shorter files, undecodable images and read errors all yield null.
                int x = ByteArrayUtil.readInt(buffer, 0);
                int y = ByteArrayUtil.readInt(buffer, 4);
                Bitmap bitmap = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    bitmap = BitmapFactory.decodeByteArray(buffer, 8, buffer.length - 8, options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    return null;
                } else {
                    MapTile mapTile = new MapTile();
                    mapTile.set(tileName, bitmap, x, y, false);
                    return mapTile;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public synchronized MapTile getMapTile(String path) {
        MapTile mapTile = (MapTile) tileMap.get(path);
        if (mapTile != null) {
            // A stale tile is removed from tileMap, then found by name in tileList and removed
            // there, and null is returned.
            if (System.currentTimeMillis() - mapTile.createTime > TRAFFIC_EXTIRED) {
                tileMap.remove(path);
                for(int i=0;i<tileList.size();i++){
                    MapTile mTile = (MapTile) tileList.get(i);
                    if(mTile.name.equals(path)){
                        tileList.remove(i);
                        return null;
                    }
                }
            }
        }
        return mapTile;
    }


    public synchronized int indexOf(MapTile loader) {
        return tileList.indexOf(loader);
    }


    /**
     * Hands this cache and the directory to fileStore.init; getFileTile reads through fileStore.
     */
    public void setCacheDir(File file) {
        fileStore.init(this,file);
    }

    public synchronized int size() {
        return tileList.size();
    }



    public synchronized void topestCacheTile(String tileName) {
        MapTile mapTile = this.getMapTile(tileName);
        if(mapTile != null){
            tileList.remove(mapTile);
            tileList.add(mapTile);
        }
    }

}
