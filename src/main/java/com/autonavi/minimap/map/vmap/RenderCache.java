/*
 * Keeps rendered tiles in one process-wide cache, indexed by name in a map and ordered in a list
 * whose head is removed first. Callers add tiles through addMapTile, which either replaces an
 * entry of the same name or inserts a new one after evicting when full. After use, topestCacheTile
 * moves a tile to the tail so that removeATile and eviction reach older entries first. All public
 * methods are synchronized on the instance.
 */
package com.autonavi.minimap.map.vmap;

import java.util.ArrayList;
import java.util.HashMap;

public class RenderCache {
    private static RenderCache instance = null;
    private RenderCache() {
    }

    public static RenderCache getInstance() {
        if (instance == null) {
            instance = new RenderCache();
        }
        return instance;
    }
    /**
     * Capacity of 48 tiles; eviction only begins once the list holds more than 48, so it can reach
     * 49 entries.
     */
    private int maxSize =6 * 8;//6*8 个瓦片
    protected boolean init = false;
    private  HashMap tileMap = new HashMap(maxSize);
    private   ArrayList tileList = new ArrayList(maxSize);

    private synchronized void putTile(String tileName, RenderedMapTile tile) {
        tileMap.put(tileName, tile);
        tileList.add(tile);
    }

    /**
     * A tile of the same name but a different object replaces the old one, which is removed from
     * the list and destroyed; putTile overwrites the map entry. Adding the very same object again
     * changes nothing.
     */
    public synchronized void addMapTile(VMapView mapView, RenderedMapTile tile) {
        RenderedMapTile rdTile = getMapTile(tile.name);
        if (rdTile != null) {
            if (rdTile != tile) {
                tileList.remove(rdTile);
                rdTile.destroy();
                putTile(tile.name, tile);
            }
        } else {
            if (tileList.size() > maxSize) {
                // 找不到符合条件的瓦片时清除列表头部
                int index = 0;
                // Picks the first listed tile when the incoming name is longer than that tile's
                // name or the incoming tile is not on screen; if nothing matches, index stays 0
                // and the head is evicted.
                for (int i = 0; i < tileList.size(); i++) {
                    RenderedMapTile rm = (RenderedMapTile) tileList.get(i);
                    if ((tile.name.length()>rm.name.length())||(!mapView.isGridInScreen(tile.name))) {
                        index = i;
                        break;
                    }
                }
                RenderedMapTile rtile = (RenderedMapTile) tileList.remove(index);
                tileMap.remove(rtile.name);
                rtile.destroy();
            }
            putTile(tile.name, tile);
        }
    }

    public synchronized RenderedMapTile getMapTile(String tileName) {
        return (RenderedMapTile) tileMap.get(tileName);
    }

    public synchronized int indexOf(MapTile mapTile) {
        return tileList.indexOf(mapTile);
    }

    public synchronized void removeATile() {
        if (tileList.size() > 0) {
            RenderedMapTile rtile = (RenderedMapTile) tileList.remove(0);
            tileMap.remove(rtile.name);
            rtile.destroy();
        }
    }

    public synchronized int size() {
        return tileList.size();
    }

    /**
     * 把渲染过的移动到列表尾部
     * @param tileName
     */
    public synchronized void topestCacheTile(String tileName) {
        // Removing and re-adding leaves the map untouched while placing the tile last, behind the
        // head that removeATile takes.
        RenderedMapTile renderedMapTile = getMapTile(tileName);
        if (renderedMapTile != null) {
            tileList.remove(renderedMapTile);
            tileList.add(renderedMapTile);
        }

    }
}
