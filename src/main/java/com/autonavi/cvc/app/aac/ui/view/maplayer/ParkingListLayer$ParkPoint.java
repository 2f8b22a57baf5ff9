package com.autonavi.cvc.app.aac.ui.view.maplayer;

/**
 * One outline or marker point. In ParkGeoData.bounds x and y are map units; in DecodeData.bounds
 * they are pixels.
 */
class ParkingListLayer$ParkPoint {
    int x;
    int y;
    int type;
    final ParkingListLayer layer;

    ParkingListLayer$ParkPoint(ParkingListLayer parkinglayer) {
        layer = parkinglayer;
    }
}
