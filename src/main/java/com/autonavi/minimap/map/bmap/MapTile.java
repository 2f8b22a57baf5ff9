/*
 * Holds one map tile's bitmap and name and draws it on a canvas relative to the screen center.
 * paint turns the name into tile indices, places 128-pixel tiles around the center point, and
 * draws a fallback bitmap when its own is missing or recycled.
 */
package com.autonavi.minimap.map.bmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.autonavi.minimap.map.MapConfig;
import com.autonavi.minimap.map.MapView;

public class MapTile {
    private Bitmap bitmap;
    private boolean stretch;
    public String name;
    public int offsetX;
    public int offsetY;

    /**
     * Recycles but keeps the reference, so later paint calls draw the fallback.
     */
    public synchronized void destory()
    {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public boolean equals(MapTile tile) {
        return tile.name.equals(name);
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public String getParentTileName() {
        // Drops the last character of the name; an empty name throws.
        return name.substring(0, name.length() - 1);
    }

    public boolean isStretch() {
        return stretch;
    }

    // bitmap是本图块没有可用图片时画的替代图
    // f1,f2是屏幕中心点在第20级的坐标
    public synchronized void paint(Canvas canvas, MapView mapView,
            Bitmap bitmap, int f1, int f2, int level)
    {
        Point p = CVirtualEarthProjection.QuadKeyToTile(name); // 根据这个name得出应该放哪个tile
        Point mp = new Point();
        mp.x = p.x * 128;
        mp.y = p.y * 128;
        // The level-20 center shifted right by 20 - level gives its pixel position at this level.
        // With width 480, center x 1000 and tile x 7 (origin 896), left is 240 - 104 = 136.
        int addX = f1 >> (20 - level);
        int addY = f2 >> (20 - level);
        int left = addX - mp.x;
        int top = addY - mp.y;

        left = (mapView.width >> 1) - left;
        top = (mapView.height >> 1) - top;

        if (this.bitmap != null) {
            if (this.bitmap.isRecycled()) {
                // 图片已回收，画替代图
                canvas.drawBitmap(bitmap, left, top, null);
            } else {
                // 画当前图片
                canvas.drawBitmap(this.bitmap, left, top, null);
            }

            boolean debug = MapConfig.debug;
        } else {
            canvas.drawBitmap(bitmap, left, top, null);
        }
    }

    public synchronized void set(String name, Bitmap bitmap, int offsetX,
            int offsetY, boolean stretch) {
        this.name = name;
        this.bitmap = bitmap;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.stretch = stretch;
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // 把x,y坐标转化成图块名
    public void setTile(int i, int j, int level) {
		this.name = CVirtualEarthProjection.TileToQuadKey(i, j, level);
	}
}
