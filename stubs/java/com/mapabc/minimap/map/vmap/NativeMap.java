// Stand-in for the native vector map renderer: fills a tile buffer with the engine's background colour (RGB_565, little-endian) and has no labels.
package com.mapabc.minimap.map.vmap;

import android.graphics.Canvas;

public class NativeMap {
	private byte[] buffer;
	private int width;
	private int height;
	private int level;

	public void a(byte[] buf, int w, int h) {
		buffer = buf;
		width = w;
		height = h;
	}

	public void a(int centerX20, int centerY20, int level, int angle) {
		this.level = level;
	}

	/** Mode 1 renders into the buffer; mode 0 prepares the labels, of which there are none. */
	public void a(NativeMapEngine engine, int mode) {
		if (mode != 1)
			return;
		int rgb = engine.b(level);
		int px = ((rgb >> 8) & 0xF800) | ((rgb >> 5) & 0x07E0) | ((rgb >> 3) & 0x001F);
		for (int i = 0; i < width * height; i++) {
			buffer[2 * i] = (byte) px;
			buffer[2 * i + 1] = (byte) (px >> 8);
		}
	}

	public void a(NativeMapEngine engine, Canvas canvas, int renderLevel) {
	}

	/** The label stream: a short count, here 0. */
	public byte[] a() {
		return new byte[2];
	}
}
