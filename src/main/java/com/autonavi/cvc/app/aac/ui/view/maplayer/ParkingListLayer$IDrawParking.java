package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Renders one item. s is the item's id, which is compared with mCurId to decide whether the item
 * is selected.
 */
interface ParkingListLayer$IDrawParking {
    public abstract void draw( Canvas canvas, Paint paint, ParkingListLayer$DecodeData decodedata, String s,
            ParkingListLayer$ParkGeoData pargeodata );
}
