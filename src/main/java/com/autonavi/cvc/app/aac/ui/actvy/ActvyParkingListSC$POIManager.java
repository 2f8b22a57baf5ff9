/*
 * Base map overlay for the parking detail screen. draw animates a dashed line from the point
 * returned by getCenter toward a car sign, then draws the sign. Subclasses supply getCenter,
 * initView and the share, goto, back-to-map and call actions; here those are empty and initView
 * returns false. The paint and the car sign are created on the first draw and reused afterward.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;

import com.autonavi.cvc.app.aac.ui.view.maplayer.CarSign;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

class ActvyParkingListSC$POIManager {
	
	final ActvyParkingListSC activity;
	
	int mPhrase;
	Point tmpCenterPoint;
	Point tmpCarPosPoint;
	Paint mPathLinePaint;
	CarSign carSign;
	long mLastUpdateTime;
	
	void shareAction(){}
	void gotoAction(){}
	void backmapAction(){}
	void callAction(){}
	
	ActvyParkingListSC$POIManager(ActvyParkingListSC activity){
		this.activity = activity;
		this.tmpCenterPoint = new Point();
		this.tmpCarPosPoint = new Point();
		this.mPhrase = 1;
		this.mLastUpdateTime = 0;
	}
	boolean initView(){return false;}
    void draw(Canvas canvas, MapView obj, boolean shadow)
    {
    	// mPhrase advances at most once per second of draw calls. With 10-on, 10-off dashes,
    	// phases 10, 20, 30 alternate, so dashes and gaps swap at each step.
    	if(System.currentTimeMillis() - mLastUpdateTime > 1000){
    		mPhrase++;
    		mLastUpdateTime = System.currentTimeMillis();
    	}
    	
    	if(carSign == null){
			carSign = new CarSign(obj);
			carSign.setisFlicker(false);
		}
		
		if(mPathLinePaint == null){
			mPathLinePaint = new Paint();
			mPathLinePaint.setAntiAlias(true);
			mPathLinePaint.setColor(0x6600AAD5);
			mPathLinePaint.setStyle(Paint.Style.STROKE);
			mPathLinePaint.setShadowLayer(5.0F, 4.0F, 4.0F, 0x334433);
			mPathLinePaint.setStrokeWidth(4.0F);
		}
		
		// the phase shift makes the dashed line appear to move over time
		mPathLinePaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F, 10.0F, 10.0F}, mPhrase * 10));
		// calcIntersection takes the center and car-sign positions in map coordinates, and its
		// result becomes the line's far end in pixels. getCenter must return a point here, because
		// its x and y are read before the null check below.
		GeoPoint point = activity.calcIntersection(getCenter().x, getCenter().y, carSign.getPos().x, carSign.getPos().y, obj);
		obj.toPixels(point, tmpCarPosPoint);
		if(getCenter() != null){
			obj.toPixels(getCenter(), tmpCenterPoint);
			canvas.drawLine(tmpCenterPoint.x, tmpCenterPoint.y, tmpCarPosPoint.x, tmpCarPosPoint.y, mPathLinePaint);
			carSign.draw(canvas, obj, shadow);
		}
    }
    
    GeoPoint getCenter(){ return null; }
    
}
