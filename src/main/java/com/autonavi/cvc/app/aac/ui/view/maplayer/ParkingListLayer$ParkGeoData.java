package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Rect;

import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.minimap.map.GeoPoint;

import java.util.List;

/**
 * One parking item in map coordinates. bounds and extra are filled only once the detail result
 * arrives.
 */
public class ParkingListLayer$ParkGeoData {
    public GeoPoint centerPoint;
    public TRet_Parking_Query_List.Parking orgData;
    public List bounds;
    public int type;
    /**
     * Bounding rect of the outline in map coordinates, used by MRect.cross.
     */
    Rect extra;

    public ParkingListLayer$ParkGeoData() {
        centerPoint = new GeoPoint();
        extra = null;
    }

    @Override
    public boolean equals( Object obj ) {
        boolean flag;
        // Two items are equal when their f_id matches. null gives false, and any other type throws
        // ClassCastException.
        ParkingListLayer$ParkGeoData geodata = (ParkingListLayer$ParkGeoData) obj;
        if ( geodata != null ) {
            flag = geodata.orgData.f_id.equals( orgData.f_id );
        } else {
            flag = false;
        }
        return flag;
    }
}
