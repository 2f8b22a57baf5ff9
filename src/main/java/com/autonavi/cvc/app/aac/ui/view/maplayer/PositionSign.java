/*
 * Draws a target marker at the sign's position, using the bitmap decoded in the constructor so
 * that its bottom centre sits on the point. If that bitmap is null, it draws two concentric
 * circles with mPaint instead. Nothing is drawn while the map is moving.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.minimap.map.MapView;

//目标点
public class PositionSign extends EntitySign {
	
	public PositionSign() {
		m_bitmaptarget = BitmapFactory.decodeResource(AsEnv.App.getResources(),
				2130838057);
	}
	
	public void draw(Canvas canvas, MapView mapView, boolean shadow,
			Paint paint){
		if(shadow)
			return; 
		Point pt = new Point();
		mapView.getProjection().toPixels(mPos, pt);
		if (m_bitmaptarget != null) {
			// Offsetting by half the width and the full height puts the bitmap's bottom centre on
			// the point; a 40x60 bitmap for a point at (100,200) is drawn from (80,140).
			int w = m_bitmaptarget.getWidth() / 2;
			int h = m_bitmaptarget.getHeight();
			Matrix matrix = new Matrix();
			matrix.postTranslate(pt.x - w, pt.y - h);
			canvas.drawBitmap(m_bitmaptarget, matrix, paint);
		} else {
			// A black circle of radius 6 under a blue one of radius 5 leaves a one-pixel black
			// ring.
			mPaint.setColor(Color.BLACK);
			canvas.drawCircle(pt.x, pt.y, 6, mPaint);
			mPaint.setColor(Color.BLUE);
			canvas.drawCircle(pt.x, pt.y, 5, mPaint);
		}
		
		
	}
    
	Bitmap m_bitmaptarget = null;
    
}
