package com.autonavi.minimap.map.vmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import com.autonavi.minimap.map.CDPoint;
import com.autonavi.minimap.map.GeoPoint;

import org.junit.Test;

public class VirtualEarthProjectionTest {

	/** lat/lon to level-20 pixel to tile to quadkey and back, at points whose tiles are known. */
	@Test
	public void latLonPixelQuadKeyRoundTrip() {
		// (0, 0) is the centre of the 2^28-px world: tile 2^19 on both axes, quadkey "3" then 19 "0"s.
		Point p = VirtualEarthProjection.LatLongToPixels(0, 0, 20);
		assertEquals(1 << 27, p.x);
		assertEquals(1 << 27, p.y);
		GeoPoint t = VirtualEarthProjection.PixelsToTile(p.x, p.y);
		String key = VirtualEarthProjection.TileToQuadKey(t.x, t.y, 20);
		assertEquals("30000000000000000000", key);
		assertEquals(new Point(1 << 19, 1 << 19), VirtualEarthProjection.QuadKeyToTile(key));

		// Tiananmen, Beijing lies in the well-known level-10 tile (843, 388).
		p = VirtualEarthProjection.LatLongToPixels(39.9087, 116.3975, 20);
		assertEquals(843, p.x >> 18);
		assertEquals(388, p.y >> 18);
		t = VirtualEarthProjection.PixelsToTile(p.x, p.y);
		key = VirtualEarthProjection.TileToQuadKey(t.x, t.y, 20);
		assertEquals(20, key.length());
		assertEquals(VirtualEarthProjection.TileToQuadKey(843, 388, 10), key.substring(0, 10));
		Point back = VirtualEarthProjection.QuadKeyToTile(key);
		assertEquals(t.x, back.x);
		assertEquals(t.y, back.y);
		CDPoint ll = VirtualEarthProjection.PixelsToLatLong(p.x, p.y, 20);
		assertEquals(116.3975, ll.x, 1e-5);
		assertEquals(39.9087, ll.y, 1e-5);

		// The worked example of the quadkey scheme: tile (3, 5) at level 3 is "213".
		assertEquals("213", VirtualEarthProjection.TileToQuadKey(3, 5, 3));
		assertEquals(new Point(3, 5), VirtualEarthProjection.QuadKeyToTile("213"));
	}
}
