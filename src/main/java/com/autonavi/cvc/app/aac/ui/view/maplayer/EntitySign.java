/*
 * Base for a map sign with a position, a visibility flag and a shared paint; the public draw calls
 * the subclass draw with mPaint only while the sign is visible, and every sign starts hidden.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

public abstract class EntitySign {
    protected Paint mPaint = new Paint();
    protected boolean mVisible = false;
    protected GeoPoint mPos = new GeoPoint(221010326, 101713397);


    public EntitySign()
    {
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(20);
    }

    public final void draw(Canvas canvas, MapView mapview, boolean shadow)
    {
        if(mVisible)
            draw(canvas, mapview, shadow, mPaint);
    }

    protected abstract void draw(Canvas canvas, MapView mapview, boolean shadow, Paint paint);

    public GeoPoint getPos()
    {
        return mPos;
    }

    /**
     * Copies coordinates into the existing mPos instead of replacing it, so any reference from
     * getPos follows later moves; clonePos gives a detached copy.
     */
    public void setPos(GeoPoint p)
    {
        mPos.x = p.x;
        mPos.y = p.y;
    }

    public void setPos(int x, int y)
    {
        mPos.x = x;
        mPos.y = y;
    }

    public GeoPoint clonePos()
    {
        final GeoPoint p = new GeoPoint();
        p.x = mPos.x;
        p.y = mPos.y;
        return p;
    }

    public void setVisible(boolean visible)
    {
        mVisible = visible;
    }

    public boolean getVisible()
    {
        return mVisible;
    }

    public Paint getPaint()
    {
        return mPaint;
    }

    public void onTouchEvent(MotionEvent event)
    {

    }
}
