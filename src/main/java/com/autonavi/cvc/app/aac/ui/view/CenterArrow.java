/*
 * Image view showing the down_arrow drawable turned to one of four directions, centered in a
 * FrameLayout through the shared lp parameters.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.autonavi.cvc.app.aac.R;

public class CenterArrow extends ImageView {

	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

	public CenterArrow(Context context) {
		super(context);
	}

	/**
	 * Reapplies the layout and the last rotated bitmap. Before any setRotate the bitmap is null,
	 * so no image is shown.
	 */
	public void onTick(int angle) {
		setLayoutParams(lp);
		setImageBitmap(bitmap);
	}

	/**
	 * Rotates the arrow image according to the given direction type.
	 */
	public void setRotate(int type) {
		int radius = 0;
		// Type 0 gives 90 degrees, 1 gives 0, 2 gives 270 and 3 gives 180. Any other type keeps
		// the margins and draws the arrow unrotated.
		switch (type) {
		case 0:
			lp.leftMargin = 0;
			lp.rightMargin = 0;
			lp.topMargin = 0;
			radius = 90;
			break;

		case 1:
			lp.rightMargin = 0;
			lp.bottomMargin = 0;
			lp.topMargin = 0;
			radius = 0;
			break;

		case 2:
			lp.leftMargin = 0;
			lp.rightMargin = 0;
			lp.topMargin = 0;
			radius = 270;
			break;

		case 3:
			lp.rightMargin = 0;
			lp.bottomMargin = 0;
			lp.topMargin = 0;
			radius = 180;
			break;
		}

		// Reloading the drawable each time makes the rotation absolute instead of stacking on the
		// previous call's result.
		bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.down_arrow))
				.getBitmap();
		setLayoutParams(lp);
		matrix.setRotate(radius);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		setImageBitmap(bitmap);
	}

}
