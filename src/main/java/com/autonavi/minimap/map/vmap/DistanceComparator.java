/*
 * Orders GeoPoint values by squared distance from a fixed center point, so sorting a list with it
 * puts the nearest points first.
 */
package com.autonavi.minimap.map.vmap;

import com.autonavi.minimap.map.GeoPoint;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final VMapView owner;
    int centerX;
    int centerY;

    /**
     * The view reference is stored, but compare uses only the center.
     */
    public DistanceComparator(VMapView v, int centerx, int centery) {
        owner = v;
        this.centerX = centerx;
        this.centerY = centery;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int ret = 0;
        GeoPoint point1 = (GeoPoint) o1;
        GeoPoint point2 = (GeoPoint) o2;
        int dx1 = point1.x - centerX;
        int dy1 = point1.y - centerY;
        int dx2 = point2.x - centerX;
        int dy2 = point2.y - centerY;
        // Squared distances keep the same order as true distances, so no square root is needed.
        // Equal distances return 0.
        int d1 = dx1 * dx1 + dy1 * dy1;
        int d2 = dx2 * dx2 + dy2 * dy2;
        if (d1 > d2)
            ret = 1;
        else if (d1 < d2)
            ret = -1;
        else
            ret = 0;
        return ret;
    }
}
