/*
 * Holds the car, POI and weather signs in fixed slots of m_signs and sends calls to them by index.
 * updateCar and setNaviState drive the car sign, category changes go to the POI sign, and tap and
 * touch events reach only visible signs.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.view.MotionEvent;
import android.view.View;

import com.autonavi.cvc.app.aac.misc.NaviLayerData;
import com.autonavi.cvc.app.aac.ui.view.AsMapView;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

public class MapNaviOverlay extends NaviOverlay
{
    interface ShowLayerListence
    {
        public void setVisibleSign(int index, boolean visible);
    }

    public static final int IDX_WEATHER = 0;
    public static final int IDX_GPS_POS = 1;
    public static final int IDX_POIS = 2;
    public static final int IDX_ROUTE = 3;

	AsMapView m_mapview;
    ShowLayerListence mShowLayerListence;

    public MapNaviOverlay(AsMapView mapview)
    {
        // Four slots; each sign's array position is its IDX constant.
        m_signs = new EntitySign[4];
        m_mapview = mapview;
        m_signs[IDX_POIS] = new MapPOIListSign(mapview);
        m_signs[IDX_GPS_POS] = new CarSign(mapview);
        m_signs[IDX_WEATHER] = new WeatherSign(mapview);
    }

    public void bindNaviControl(View control)
    {

    }


    public void bindPOISControl(View control)
    {
        MapPOIListSign poi = (MapPOIListSign)m_signs[IDX_POIS];
        poi.setControlView(control);
    }

    public void updateCar(GeoPoint geo, float direction)
    {
        m_signs[IDX_GPS_POS].setPos(geo);
        ((CarSign)m_signs[IDX_GPS_POS]).setDirection(direction);
    }

    public void setNaviRoute(NaviLayerData sign, int start, int end)
    {
        setSignVisible(IDX_ROUTE, true);
    }

    /**
     * True draws the car at the point given by updateCar; false draws it at the GPS position with
     * its accuracy circle.
     */
    public void setNaviState(boolean startNavi)
    {
         ((CarSign)m_signs[IDX_GPS_POS]).setSimualteState(startNavi);
    }

    public GeoPoint getGPSPosition(){
        return m_signs[IDX_GPS_POS].getPos();
    }

    @Override
    public void updatePoiLayer(int index)
    {
        ((MapPOIListSign)m_signs[IDX_POIS]).setCategoryId(index);
    }

    /**
     * Showing a sign first hides the route, POI and weather slots, leaving at most one of those
     * three visible; the car sign is never hidden here. The overload below behaves the same with
     * its arguments swapped.
     */
    public void setSignVisible(boolean visible, int idx)
    {
        if(visible)
        {
            getSign(IDX_ROUTE).setVisible(false);
            getSign(IDX_POIS).setVisible(false);
            getSign(IDX_WEATHER).setVisible(false);
        }

        getSign(idx).setVisible(visible);
    }

    @Override
    public EntitySign getSign(int index)
    {
        if(index >= m_signs.length || index < 0)
            return null;
        else
            return m_signs[index];
    }

    @Override
    public void setSignVisible(int idx,boolean visible)
    {
        if(visible){
            getSign(IDX_ROUTE).setVisible(false);
            getSign(IDX_POIS).setVisible(false);
            getSign(IDX_WEATHER).setVisible(false);

        }

        getSign(idx).setVisible(visible);
    }

    public void setmShowLayerListence(ShowLayerListence listenser)
    {
        this.mShowLayerListence = listenser;
    }

    /**
     * Hides any open bubble first, so a tap on empty map closes it; the tap is converted to a map
     * point once and passed to the visible POI and weather signs, and the event always counts as
     * handled.
     */
    @Override
    public boolean onTapEvent(MotionEvent event, MapView mapview)
    {
        m_mapview.hiddenBubble();
        GeoPoint p = mapview.fromPixels((int)event.getX(), (int)event.getY());
        if(((MapPOIListSign)m_signs[IDX_POIS]).mVisible)
        {
            ((MapPOIListSign)m_signs[IDX_POIS]).onTap(p, mapview);
        }
        if(((WeatherSign)m_signs[IDX_WEATHER]).mVisible)
        {
            ((WeatherSign)m_signs[IDX_WEATHER]).onTap(p, mapview);
        }
        return true;
    }

    /**
     * Forwards the raw event to each visible sign in index order.
     */
    @Override
    public void onTouchEvent(MotionEvent event)
    {
        int count = m_signs.length;
        for(int i=0; i<count; i++)
        {
            if(m_signs[i].mVisible)
                m_signs[i].onTouchEvent(event);
        }
    }
}
