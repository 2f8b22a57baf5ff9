package com.autonavi.minimap.map.bmap;

import android.graphics.Point;

import com.autonavi.minimap.map.vmap.VirtualEarthProjection;

/**
 * Tile maths of the base raster layer: 128-px tiles on the 256-px-tile pixel grid of a level, so a
 * level-L tile has a quadkey of L + 1 digits.
 */
public class CVirtualEarthProjection
{
	public static int getTileWidth()
	{
		return 128;
	}

	public static Point PixelsToTile(int pixelX, int pixelY)
	{
		return new Point(pixelX >> 7, pixelY >> 7);
	}

	public static String TileToQuadKey(int tileX, int tileY, int level)
	{
		return VirtualEarthProjection.TileToQuadKey(tileX, tileY, level + 1);
	}

	public static Point QuadKeyToTile(String quadKey)
	{
		return VirtualEarthProjection.QuadKeyToTile(quadKey);
	}
}
