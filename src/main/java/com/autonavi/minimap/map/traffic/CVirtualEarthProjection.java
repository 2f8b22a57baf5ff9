package com.autonavi.minimap.map.traffic;

import android.graphics.Point;

import com.autonavi.minimap.map.vmap.VirtualEarthProjection;

/**
 * Tile maths of the traffic layer: 256-px tiles, a level-L tile has an L-digit quadkey.
 */
public class CVirtualEarthProjection
{
	public static int getTileWidth()
	{
		return 256;
	}

	public static Point PixelsToTile(int pixelX, int pixelY)
	{
		return new Point(pixelX >> 8, pixelY >> 8);
	}

	public static String TileToQuadKey(int tileX, int tileY, int level)
	{
		return VirtualEarthProjection.TileToQuadKey(tileX, tileY, level);
	}

	public static Point QuadKeyToTile(String quadKey)
	{
		return VirtualEarthProjection.QuadKeyToTile(quadKey);
	}
}
