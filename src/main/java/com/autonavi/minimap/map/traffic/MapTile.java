package com.autonavi.minimap.map.traffic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.autonavi.minimap.map.MapView;

/**
 * A map tile keyed by its quadkey in name. Access to the bitmap is synchronized so that drawing
 * and replacing it do not overlap.
 */
public class MapTile {
	// 地图瓦片的像素显示位置
	public int offsetX;
	// Y轴方向位置
	public int offsetY;
	// 瓦片号
	public String name;
	Bitmap bitmap;

	/**
	 * 是否用其他瓦片拉伸获得到的 标记
	 */
	private boolean stretch;
	/**
	 * creation time
	 */
	long createTime = System.currentTimeMillis();

	/**
	 * 回收该瓦片的图
	 */
	public synchronized void destory() {
		// Recycles only a live bitmap and then drops the reference, so a later paint() returns
		// early instead of drawing a recycled bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * 判断 瓦片的quadkey 相等
	 * 
	 * @param mapTile
	 * @return ...
	 */
	public boolean equals(MapTile mapTile) {
		// This overloads equals(Object) rather than overriding it, so collections ignore it.
		// Throws if mapTile or its name is null.
		return mapTile.name.equals(this.name);
	}

	/**
	 * 获得图片
	 * 
	 * @return bitmap
	 */
	public synchronized Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * 获取瓦片的parent瓦片的quadkey
	 */
	public String getParentTileName() {
		// The parent quadkey drops the last digit, e.g. "1203" gives "120". A name that is empty
		// throws.
		return name.substring(0, name.length() - 1);
	}

	/**
	 * get is stretch
	 */
	public boolean isStretch() {
		return stretch;
	}

	/**
	 * paint view with bitmap
	 * 
	 * @param canvas
	 * @param mapView
	 * @param bitmap
	 * @param pointX
	 * @param pointY
	 * @param level
	 */
	public synchronized void paint(Canvas canvas, MapView mapView,
			Bitmap bitmap, int pointX, int pointY, int level) {
		if (this.bitmap == null || this.bitmap.isRecycled()) {
			return;
		} else {
			// pointX and pointY are level-20 pixels; shifting by 20 - level scales them to this
			// level, e.g. level 18 turns 1000 into 250. Tile origins sit at index * 256.
			Point point = CVirtualEarthProjection.QuadKeyToTile(name);
			Point point1 = new Point();
			point1.x = point.x * 256;
			point1.y = point.y * 256;
			byte byte0 = 20;
			int tilePointX = (pointX >> byte0 - level) - point1.x;
			int tilePointY = (pointY >> byte0 - level) - point1.y;
			// Places the tile relative to the view centre, which maps to the given point.
			int left = (mapView.width >> 1) - tilePointX;
			int top = (mapView.height >> 1) - tilePointY;
			canvas.drawBitmap(this.bitmap, left, top, null);
			return;
		}
	}

	/**
	 * Sets the tile name, bitmap, offsets and stretch flag.
	 * 
	 * @param tileName
	 * @param image
	 * @param x
	 * @param y
	 * @param stretch
	 */
	public synchronized void set(String tileName, Bitmap image, int x, int y, boolean stretch) {
		// setBitmap takes the same lock again, which Java monitors allow.
		setBitmap(image);
		name = tileName;
		offsetX = x;
		offsetY = y;
		this.stretch = stretch;
	}

	/**
	 * Sets the bitmap.
	 * 
	 * @param image
	 *            Bitmap
	 */
	public synchronized void setBitmap(Bitmap image) {
		if (bitmap != null && bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		bitmap = image;
	}

	/**
	 * Sets tile
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param zoom
	 *            int
	 */
	public void setTile(int x, int y, int zoom) {
		this.name = CVirtualEarthProjection.TileToQuadKey(x, y, zoom);
	};
}
