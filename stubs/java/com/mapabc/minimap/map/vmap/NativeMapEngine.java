// Stand-in for the native vector map engine: it notes which grids' vector data it was given, renders every tile as the plain background colour and keeps the last rendered tiles by quadkey.
package com.mapabc.minimap.map.vmap;

import android.app.Activity;
import android.content.Context;

import com.autonavi.minimap.map.GeoPoint;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NativeMapEngine {
	static final int BACKGROUND = 0xF2EFE9;
	static final int CACHED_TILES = 64;

	private final Set<String> grids = new HashSet<String>();
	private final Map<String, byte[]> tiles = new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
		protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
			return size() > CACHED_TILES;
		}
	};

	public NativeMapEngine(Context context) {
	}

	public void a(Activity activity) {
	}

	public void b(Activity activity) {
	}

	public synchronized void a() {
		grids.clear();
		tiles.clear();
	}

	/** Whether the vector data of the grid is present. */
	public synchronized boolean a(String grid) {
		return grids.contains(grid);
	}

	/** Takes a grid's vector data; the plain renderer draws none of it. */
	public synchronized void putGridData(String grid, byte[] data, int offset, int length) {
		grids.add(grid);
	}

	/** Background RGB of a level. */
	public int b(int level) {
		return BACKGROUND;
	}

	public synchronized boolean b(String quadKey) {
		return tiles.containsKey(quadKey);
	}

	public synchronized void b(String quadKey, byte[] rgb565) {
		byte[] t = tiles.get(quadKey);
		System.arraycopy(t, 0, rgb565, 0, t.length);
	}

	public synchronized void a(String quadKey, byte[] rgb565) {
		tiles.put(quadKey, rgb565.clone());
	}

	public static int a(int lonE6, int latE6, GeoPoint out) {
		return transformGpsCoord(lonE6, latE6, out);
	}

	/** GPS to map coordinates, both in 1e-6 degrees; the stand-in's map uses GPS coordinates as they are. 0 is success. */
	public static int transformGpsCoord(int lonE6, int latE6, GeoPoint out) {
		out.x = lonE6;
		out.y = latE6;
		return 0;
	}
}
