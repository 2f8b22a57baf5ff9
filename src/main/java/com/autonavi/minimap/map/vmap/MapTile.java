/*
 * Identifies a map tile by its quadkey name plus a pixel offset; equality is decided by name
 * alone.
 */
package com.autonavi.minimap.map.vmap;

public class MapTile {

    public String name;

    public int offsetX;
    public int offsetY;
    private boolean stretched;

    public synchronized void destory() {
    }
    public MapTile() {
    }

    public boolean equals(MapTile mapTile) {
        return mapTile.name.equals(this.name);
    }

    public boolean isStretch() {
        return stretched;
    }

    public synchronized void set(String name, int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.name = name;
    }


    /**
     * The name becomes the quadkey for x, y and zoom z, leaving the offsets unchanged.
     */
    public void setTile(int x, int y, int z) {
        name = VirtualEarthProjection.TileToQuadKey(x, y, z);
    }
}
