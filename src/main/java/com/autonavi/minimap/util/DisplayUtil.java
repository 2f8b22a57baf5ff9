package com.autonavi.minimap.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class DisplayUtil
{
	public static int dipToPx(Context context, int dip)
	{
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Decodes an image from the app's assets; null when it is missing or not an image.
	 */
	public static Bitmap loadBitmap(Activity activity, String assetName)
	{
		InputStream in = null;
		try {
			in = activity.getAssets().open(assetName);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
