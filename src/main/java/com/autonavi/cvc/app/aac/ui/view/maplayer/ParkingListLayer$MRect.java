package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Rect;

import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

/**
 * View rectangle in map coordinates, centred on the map centre. It is used to cull items and to
 * detect moves.
 */
class ParkingListLayer$MRect {
    GeoPoint centerPoint;
    int halfWidth;
    int halfHeight;
    int level;
    final ParkingListLayer layer;

    ParkingListLayer$MRect( ParkingListLayer parkinglayer ) {
        layer = parkinglayer;
        centerPoint = new GeoPoint();
        // Starting at -1 makes the first isMoved call always report a move.
        level = -1;
    }

    boolean contains( int i, int j ) {
        boolean flag;
        // The comparisons are strict, so a point exactly on the edge counts as outside.
        if ( Math.abs( centerPoint.x - i ) < halfWidth && Math.abs( centerPoint.y - j ) < halfHeight ) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    boolean cross( Rect rect ) {
        boolean flag;
        // Two rects overlap when, on both axes, their centre distance is less than the sum of
        // their half extents.
        if ( Math.abs( centerPoint.x - rect.centerX() ) < halfWidth + ( rect.right - rect.left >> 1 )
                && Math.abs( centerPoint.y - rect.centerY() ) < halfHeight + ( rect.bottom - rect.top >> 1 ) ) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    boolean isMoved( MapView mapview ) {
        boolean flag;
        if ( level != mapview.mapLevel || centerPoint.x != mapview.centerX || centerPoint.y != mapview.centerY ) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    void setCenter( int i, int j ) {
        centerPoint.x = i;
        centerPoint.y = j;
    }

    /**
     * The half extents are the centre minus the map point at pixel (0,0), so the centre must
     * already be set. Example: centre x 1000 with top-left x 800 gives halfWidth 200.
     */
    void setLevel( MapView mapview ) {
        GeoPoint geopoint = mapview.fromPixels( 0, 0 );
        halfWidth = centerPoint.x - geopoint.x;
        halfHeight = centerPoint.y - geopoint.y;
        level = mapview.mapLevel;
    }
}
