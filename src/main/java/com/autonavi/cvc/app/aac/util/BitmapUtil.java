/*
 * Scales bitmaps designed for a 480-pixel-wide screen to the actual screen width.
 */
package com.autonavi.cvc.app.aac.util;

import android.graphics.Bitmap;

public class BitmapUtil {
	/** 图片按 480 宽的屏幕设计, 按屏幕宽度等比缩放 */
	public static Bitmap zoomIn(Bitmap bmp, int screenWidth) {
		if (bmp == null || screenWidth <= 0 || screenWidth == 480)
			return bmp;
		// A width of 720 gives a scale of 1.5, so a 100x40 bitmap becomes 150x60; each side is at
		// least 1.
		float scale = screenWidth / 480f;
		int w = Math.max(1, Math.round(bmp.getWidth() * scale));
		int h = Math.max(1, Math.round(bmp.getHeight() * scale));
		return Bitmap.createScaledBitmap(bmp, w, h, true);
	}
}
