// Stand-in for the map SDK's BitmapDescriptor: a marker icon, from a bitmap or a drawable resource.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
	private Bitmap bitmap;
	private final int resId;

	BitmapDescriptor(Bitmap bitmap, int resId) {
		this.bitmap = bitmap;
		this.resId = resId;
	}

	/** The bitmap, decoding the resource with the map view's context on first use. */
	public Bitmap getBitmap(Context context) {
		if (bitmap == null && resId != 0)
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return bitmap;
	}
}
