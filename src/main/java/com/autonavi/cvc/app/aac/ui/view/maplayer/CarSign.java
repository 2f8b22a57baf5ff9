/*
 * Draws the vehicle marker and keeps its GPS position and accuracy radius current through location
 * callbacks. Normally draw projects mGpsPos to the screen, strokes and lightly fills a circle
 * whose pixel radius comes from mRadius, then centres the car bitmap on it. In simulate mode it
 * only centres the bitmap on the inherited mPos set through setPos. While flicker is on, draw
 * alternates between two bitmaps about once a second and schedules its own next redraw.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.location.AsLocation;
import com.autonavi.cvc.app.aac.location.ILocationEvents;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

public class CarSign extends EntitySign  implements ILocationEvents {
    Bitmap m_bitmap;
    /**
     * Bitmap drawn on even phases; its half sizes are kept separately so each bitmap is centred by
     * its own dimensions.
     */
    Bitmap m_bitmapN;
    float mDirection = 0;
    int mHalfWidth;
    int mHalfHeight;
    int mHalfWidthN;
    int mHalfHeightN;
    /**
     * Position from location callbacks, updated in place; getPos returns it outside simulate mode.
     */
    GeoPoint mGpsPos;
    float mRadius;
    MapView mMapview;
    boolean isSimulate = false;
    boolean isFlicker = true;
    long mLastUpdateTime = 0;
    int mPhrase = 1;//为奇数画m_bitmap，为偶数画m_bitmapN

    /**
     * Reads the current location once so the marker has a position, direction and radius before
     * any callback arrives, then registers for later events. mGpsPos and mPos start as separate
     * copies of the same point, so moving one leaves the other alone.
     */
    public CarSign(MapView mapview)
    {
        mMapview = mapview;
        m_bitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), R.drawable.navi_car);
        m_bitmapN = BitmapFactory.decodeResource(AsEnv.App.getResources(), R.drawable.navi_car);
        mHalfWidth = m_bitmap.getWidth()/2;
        mHalfHeight = m_bitmap.getHeight()/2;
        mHalfWidthN = m_bitmapN.getWidth()/2;
        mHalfHeightN = m_bitmapN.getHeight()/2;

        GeoPoint pos = AsEnv.Location.getGeoLocation();
        AsLocation location = AsEnv.Location.getLocation();
        mGpsPos = new GeoPoint(pos.x, pos.y);
        mPos = new GeoPoint(pos.x, pos.y);
        AsEnv.Location.addListener(this);
        mVisible = true;
        mDirection = location.pos.direction;
        setRadius(location.pos.radius);
    }

    /**
     * Clamps the radius to 500 and scales it by 100/11.5 into map units; for example 23 gives 200,
     * and 1000 is clamped to 500, giving about 4347.8.
     */
    private void setRadius(float rad)
    {
        float radMTown = 0;//半径最大取500

        if(rad > 500)
        {
            radMTown = 500;
        }
        else
        {
            radMTown = rad;
        }

        mRadius = radMTown/11.5f*100;
    }

    @Override
    public void draw(Canvas canvas, MapView mapview, boolean shadow, Paint paint)
    {
        if(isFlicker)
        {
            // Advances the phase at most once per second; the delayed invalidate keeps draw being
            // called, so the blink continues even when nothing else redraws the map.
            if(System.currentTimeMillis()-mLastUpdateTime> 1000)
            {
                mPhrase++;
                mMapview.postInvalidateDelayed(1000);
                mLastUpdateTime = System.currentTimeMillis();
            }
        }

        if(isSimulate)
        {
            Point pt = new Point();
            mapview.toPixels(mPos, pt);

            mPaint.setAlpha(255);
            mPaint.setAntiAlias(true);
            Matrix m = new Matrix();
            if(mPhrase%2==1)
            {
                m.postTranslate(pt.x-mHalfWidth, pt.y-mHalfHeight);
                canvas.drawBitmap(m_bitmap, m, mPaint);
            }
            else
            {
                m.postTranslate(pt.x-mHalfWidthN, pt.y-mHalfHeightN);
                canvas.drawBitmap(m_bitmapN, m, mPaint);
            }
        }
        else
        {
            if(mGpsPos != null)
            {
                Point screenPoint = new Point();
                //将地理坐标下mRadius的长度转成屏幕像素
                int radiusCalculate = (int)mRadius;
                // Projects a point offset by the radius from the map centre and takes its
                // horizontal pixel distance from the projected centre, turning map units into
                // pixels; if the offset point lands 40 px right of the centre, the circle radius
                // is 40 px.
                mapview.toPixels(
                        new GeoPoint(mapview.centerX+radiusCalculate, mapview.centerY+radiusCalculate), screenPoint);
                float radiusTrans = screenPoint.x;
                mapview.toPixels(mapview.getMapCenter(), screenPoint);
                //算出偏移点和地图中心在屏幕上的横向差值
                radiusTrans = Math.abs(screenPoint.x - radiusTrans);
                mapview.toPixels(mGpsPos, screenPoint);

                mPaint.setColor(Color.rgb(0, 145, 212));
                mPaint.setAlpha(255);
                mPaint.setStyle(Style.STROKE);
                mPaint.setAntiAlias(true);
                //边框
                canvas.drawCircle(screenPoint.x, screenPoint.y, radiusTrans, mPaint);
                //填充
                mPaint.setColor(Color.rgb(0, 128, 212));
                mPaint.setAlpha(8);
                mPaint.setStyle(Style.FILL);
                mPaint.setAntiAlias(true);
                // One pixel smaller so the fill stays inside the stroked border.
                canvas.drawCircle(screenPoint.x, screenPoint.y, radiusTrans - 1, mPaint);

                // The fill left alpha at 8, so it is restored or the car bitmap would be nearly
                // invisible.
                mPaint.setAlpha(255);
                Matrix m = new Matrix();
                if(mPhrase%2==1)
                {
                    m.postTranslate(screenPoint.x - mHalfWidth, screenPoint.y - mHalfHeight);
                    canvas.drawBitmap(m_bitmap, m, mPaint);
                }
                else
                {
                    m.postTranslate(screenPoint.x - mHalfWidthN, screenPoint.y - mHalfHeightN);
                    canvas.drawBitmap(m_bitmapN, m, mPaint);
                }
            }
        }
    }

    /**
     * Uses the same mode switch as draw, so callers get the point the car is actually drawn at.
     */
    @Override
    public GeoPoint getPos()
    {
        if(isSimulate)
        {
            return super.getPos();
        }
        else
        {
            return mGpsPos;
        }
    }

    public void setDirection(float direction)
    {
        mDirection = direction;
    }

    public void setSimualteState(boolean isSimulate)
    {
        this.isSimulate = isSimulate;
    }

    public void setisFlicker(boolean isFlicker)
    {
        this.isFlicker = isFlicker;
    }

    @Override
    public void onLocation_CityChanged(String oldcityname, String newcityname) {
    }
    @Override
    public void onLocation_StartPosition() {
    }
    @Override
    public void onLocation_FinishPosition(boolean isgpsvalid) {
    }
    @Override
    public void onLocation_PosChanged(AsLocation oldlctn, GeoPoint geopos, int userstate) {
        // Updates without a previous location are ignored; the point is copied into the existing
        // mGpsPos so references from getPos follow it.
        if(oldlctn != null)
        {
            mGpsPos.x = geopos.x;
            mGpsPos.y = geopos.y;
            // A zero radius keeps the last radius.
            if(oldlctn.pos.radius!=0)
            {
                setRadius(oldlctn.pos.radius);
            }
        }
    }
}
