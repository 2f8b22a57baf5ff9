/*
 * Produces the pixel buffer of one quadkey-named 256x256 tile through the native engine and marks
 * the tile as drawn. draw branches on a native check of the tile name. One path hands a buffer and
 * the name to the engine. The other builds a NativeMap over the buffer, positions it at the tile
 * centre, draws, and hands the buffer to the engine under the name.
 */
package com.autonavi.minimap.map.vmap;

import android.graphics.Point;

import com.mapabc.minimap.map.vmap.NativeMap;
import com.mapabc.minimap.map.vmap.NativeMapEngine;

import java.nio.ByteBuffer;

/**
 * 调用Native层对整个瓦片进行渲染,如果已经渲染过不进行渲染
 *
 */
public class RenderedMapTile {
    public String name;
    boolean drawn = false;

    public void destroy() {

    }

    public boolean draw(NativeMapEngine nativeEngine) {
        boolean success = true;
        try {
            // Two bytes per pixel for 256 by 256 pixels, 131072 bytes in all.
            ByteBuffer grid = ByteBuffer.allocate(256 * 256 * 2);
            /**查看是否已有渲染结果**/
            if (nativeEngine.b(name)) {
                /**读取渲染结果**/
                nativeEngine.b(name, grid.array());
            } else {
                /**进行渲染**/
                NativeMap nativeMap = new NativeMap();
                nativeMap.a(grid.array(), 256, 256);

                // Zoom equals the quadkey length, one digit per level. The tile-centre pixel is
                // shifted left by 20 - zoom; at zoom 18 with x = 3 that gives (768 + 128) << 2 =
                // 3584.
                Point coord = VirtualEarthProjection.QuadKeyToTile(name);
                int zoom = name.length();
                nativeMap.a(
                        (coord.x * 256 + 128) << (20 - zoom), (coord.y * 256 + 128) << (20 - zoom),
                        zoom, 0);
                //画到缓冲区
                nativeMap.a(nativeEngine, 1);
                nativeEngine.a(name, grid.array());
            }
            drawn = true;
        } catch (Exception ex) {
            // Any exception leaves drawn unchanged and makes draw return false.
            success = false;
            ex.printStackTrace();
        }
        return success;
    }

}
