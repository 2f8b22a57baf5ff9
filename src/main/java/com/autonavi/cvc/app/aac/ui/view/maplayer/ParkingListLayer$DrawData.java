package com.autonavi.cvc.app.aac.ui.view.maplayer;

/**
 * Pairs one item's map-coordinate data with its pixel projection.
 */
public class ParkingListLayer$DrawData {
    public ParkingListLayer$ParkGeoData bufData;
    ParkingListLayer$DecodeData decodeData;
    final ParkingListLayer layer;

    public ParkingListLayer$DrawData( ParkingListLayer parkinglayer ) {
        layer = parkinglayer;
        decodeData = new ParkingListLayer$DecodeData( layer );
    }
}
