/*
 * Thin wrappers that decode a drawable resource into a Bitmap and set a view's background through
 * the deprecated setBackgroundDrawable, whose warning the annotation suppresses.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;

/** 资源图片与背景 */
@SuppressWarnings("deprecation")
public class Util {
	public static Bitmap getBitmapFromRes(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static void setDrawableBg(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}
}
