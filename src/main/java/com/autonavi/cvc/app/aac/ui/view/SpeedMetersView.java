/*
 * Animates a speedometer needle on a background thread and draws it over layered bitmaps. start
 * clamps a target speed and launches run. run moves the static curSpeed by 1 toward the target
 * every 100 ms, holds about 16 ticks, then walks it back to 20 and stops, calling postInvalidate
 * on each tick. onDraw turns curSpeed into a rotation and draws the background and the rotated
 * pointer. It then clips to a wedge that grows with that angle and draws the cover bitmap inside
 * it.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.cvc.app.aac.AsApp;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.BitmapUtil;

public class SpeedMetersView extends View implements Runnable {
	Bitmap mViewBg;

	Bitmap mViewCover;

	Bitmap mViewPonter;
 
	public SpeedMetersView(Context context) {
		super(context);
	}

	public SpeedMetersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewBg = BitmapUtil.zoomIn(
				BitmapFactory.decodeResource(context.getResources(),
				R.drawable.speedometers_bg),
				AsApp.SCREEN_WIDTH);
		mViewCover = BitmapUtil.zoomIn(
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.speedometers_cover),
				AsApp.SCREEN_WIDTH);
		mViewPonter = BitmapUtil.zoomIn(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.speedometers_ponter),
				AsApp.SCREEN_WIDTH);
		// The view's size comes from the scaled background, so onMeasure reports these values
		// whatever the parent's constraints.
		width = mViewBg.getWidth();
		height = mViewBg.getHeight();
	}

	/**
	 * @param canvas
	 * @param center_x 中心点坐标x
	 * @param center_y 中心点坐标y
	 * @param radius 圆半径大小
	 * @param startAngle 起始角度
	 * @param sweepAngle 结束角度
	 */
	private void getSectorClip(Canvas canvas, float center_x, float center_y,
			float radius, float startAngle, float sweepAngle) {
		Path sectorPath = new Path();
		sectorPath.moveTo(center_x, center_y);
		// Angles are in degrees and converted to radians; with the canvas y axis pointing down, 90
		// points straight below the center.
		sectorPath.lineTo((float) (center_x + radius * Math.cos(startAngle
				* Math.PI / 180)), (float) (center_y + radius
				* Math.sin(startAngle * Math.PI / 180)));
		sectorPath.lineTo((float) (center_x + radius * Math.cos(sweepAngle
				* Math.PI / 180)), (float) (center_y + radius
				* Math.sin(sweepAngle * Math.PI / 180)));
		sectorPath.close();// 闭合成一个扇形
		// The last parameter is an end angle rather than a sweep length, so the arc is given the
		// difference between the two angles.
		sectorPath.addArc(new RectF(center_x - radius, center_y - radius,
				center_x + radius, center_y + radius), startAngle, sweepAngle
				- startAngle);
		canvas.clipPath(sectorPath);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint p = new Paint();
		p.setAntiAlias(true);// 取消锯齿
		p.setColor(Color.RED);
		canvas.clipRect(0, 0, width, height);
		canvas.drawBitmap(mViewBg, 0, 0, p);
		

		// ponter
		float rotateAgle = (curSpeed - 20) * unit;
		
		matrix.setRotate(rotateAgle);
		Bitmap pointer = Bitmap.createBitmap(mViewPonter, 0, 0,
				mViewPonter.getWidth(), mViewPonter.getHeight(), matrix, true);
		// Rotating enlarges the bitmap's bounds, so this negative offset of half the growth keeps
		// the pointer's center on the view's center.
		canvas.drawBitmap(pointer, -(pointer.getWidth() - width) / 2, -(pointer.getHeight() - height) / 2, p);
		
		int radius = height / 2;
		int centerx = width / 2;
		int centery = height / 2;
		
		float startAngle = 90;
		

		// The wedge runs from 90 degrees to 157.5 plus the needle angle, so the cover is drawn
		// only inside a sector that widens as the needle turns.
		getSectorClip(canvas, centerx, centery,
				radius, 90, startAngle + 60 * unit + rotateAgle);
		
		canvas.drawBitmap(mViewCover, 0, 0, p);
		canvas.restore();
	}

	int width = 0;
	int height = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	Matrix matrix = new Matrix();

	/**
	 * 360 / 320f gives 1.125 degrees per speed unit.
	 */
	float unit = 360 / 320f; 
	/**
	 * Each bitmap is recycled at most once; the null and isRecycled checks make repeat calls do
	 * nothing.
	 */
	public void releaseImage() {
		if (mViewBg != null && !mViewBg.isRecycled()) {
			mViewBg.recycle();
			System.gc();
			mViewBg = null;
		}
		if (mViewCover != null && !mViewCover.isRecycled()) {
			mViewCover.recycle();
			System.gc();
			mViewCover = null;
		}
		if (mViewPonter != null && !mViewPonter.isRecycled()) {
			mViewPonter.recycle();
			System.gc();
			mViewPonter = null;
		}
	}

	
	/**
	 * Static, so every instance reads and moves the same value, and run only ever changes it in
	 * whole steps of 1.
	 */
	public static float curSpeed = 20;
	float runSpeed;
	
	private boolean isRun = true;
	private int count = 0;

	public void run() {
		while (isRun) {
			// Being within 1 of the target counts as arrived. Once count passes 15, the target
			// becomes 20 and the needle walks back down.
			if (Math.abs(runSpeed - curSpeed) < 1) {
				if (count <= 15) {
					count++;
				} else {
					runSpeed = 20;
				}

			} else {
				if (runSpeed - curSpeed >= 0) {
					curSpeed += 1;
				} else {
					curSpeed -= 1;
				}
			}

			// The loop ends only after the return trip lands exactly on 20 with the hold already
			// counted.
			if (curSpeed == 20 && count >= 15) {
				count = 0;
				isRun = false;
			}

			try {
				Thread.sleep(100);
				// postInvalidate is used because this runs off the UI thread; it queues a redraw
				// there.
				this.postInvalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void start(float speed) {
		// Clamps the target to 20..220; for example, 250 becomes 220 and 5 becomes 20.
		if(speed < 20) {
			runSpeed = 20;
		} else if(speed > 220) {
			runSpeed = 220;
		} else {
			runSpeed = speed;
		}
		isRun = true;
		count = 0;

		Thread thread = new Thread(this);
		if (!thread.isAlive())
			thread.start();
	}

}
