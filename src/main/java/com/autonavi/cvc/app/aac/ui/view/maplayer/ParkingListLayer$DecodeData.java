package com.autonavi.cvc.app.aac.ui.view.maplayer;

import com.autonavi.minimap.map.GeoPoint;

import java.util.List;

/**
 * Pixel-space copy of a ParkGeoData: its centre and outline in screen coordinates for the current
 * view.
 */
public class ParkingListLayer$DecodeData {
    GeoPoint centerPoint;
    List bounds;
    final ParkingListLayer layer;

    public ParkingListLayer$DecodeData( ParkingListLayer parkinglayer ) {
        layer = parkinglayer;
        centerPoint = new GeoPoint();
    }
}
