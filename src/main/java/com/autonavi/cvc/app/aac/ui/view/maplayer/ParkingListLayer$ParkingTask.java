package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Rect;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.misc.POIBufferQuery$BoundData;
import com.autonavi.cvc.app.aac.misc.POIBufferQuery$ILoadingTask;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingLatLon;
import com.autonavi.minimap.map.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading delegate for mBuffManager. It issues the list and detail queries and turns their results
 * into ParkGeoData.
 */
class ParkingListLayer$ParkingTask implements POIBufferQuery$ILoadingTask {
    final ParkingListLayer layer;

    ParkingListLayer$ParkingTask( ParkingListLayer parkinglayer ) {
        layer = parkinglayer;
    }

    @Override
    public int getTotle( Object obj ) {
        return ( (TRet_Parking_Query_List) obj ).f_total;
    }

    @Override
    public void onAfterLoaded( POIBufferQuery$BoundData data, boolean flag ) {
        // A block is appended and redrawn only when flag is true and the layer is visible.
        if ( flag && layer.getVisible() ) {
            if ( data != null ) {
                layer.filterData( data );
            }
            layer.mMapview.postInvalidate();
        }
    }

    @Override
    public void onGetDetailResult( Object obj, _CmdRet detailRet ) {
        ParkingListLayer$ParkGeoData pargeodata = (ParkingListLayer$ParkGeoData) obj;
        _CmdRet result = detailRet;
        List list = ( (TRet_Parking_Query_Detail) result.data ).latlons;
        GeoPoint geopoint = new GeoPoint();
        // When latlons is null, bounds stays null and the lot keeps drawing as a pin.
        if ( list != null ) {
            pargeodata.bounds = new ArrayList();
            // The rect starts as the centre point and grows to cover every outline point, so extra
            // always contains the centre. Using else-if on each axis works because top <= bottom
            // and left <= right hold throughout.
            Rect rect = new Rect( pargeodata.centerPoint.x, pargeodata.centerPoint.y, pargeodata.centerPoint.x,
                    pargeodata.centerPoint.y );
            for ( int i = 0; i < list.size(); i++ ) {
                TShare_ParkingLatLon sharelatlon = (TShare_ParkingLatLon) list.get( i );
                GeoPoint geopoint1 = AsAAcBase.coord_Earth2Map( sharelatlon.f_longitude, sharelatlon.f_latitude );
                ParkingListLayer$ParkPoint parkpoint = new ParkingListLayer$ParkPoint( layer );
                parkpoint.type = sharelatlon.f_type;
                parkpoint.x = geopoint1.x;
                parkpoint.y = geopoint1.y;
                pargeodata.bounds.add( parkpoint );
                if ( rect.top > parkpoint.y ) {
                    rect.top = parkpoint.y;
                } else if ( rect.bottom < parkpoint.y ) {
                    rect.bottom = parkpoint.y;
                }
                if ( rect.left > parkpoint.x ) {
                    rect.left = parkpoint.x;
                } else if ( rect.right < parkpoint.x ) {
                    rect.right = parkpoint.x;
                }
            }

            pargeodata.extra = rect;
        }
    }

    @Override
    public List onGetListResult( Object obj ) {
        List list = ( (TRet_Parking_Query_List) obj ).parking;
        ArrayList arraylist = new ArrayList();
        for ( int i = 0; i < list.size(); i++ ) {
            TRet_Parking_Query_List.Parking parking = (TRet_Parking_Query_List.Parking) list.get( i );
            GeoPoint geopoint = AsAAcBase.coord_Earth2Map( parking.f_info.f_longitude, parking.f_info.f_latitude );
            ParkingListLayer$ParkGeoData pargeodata = new ParkingListLayer$ParkGeoData();
            // f_type must parse as a decimal integer. Otherwise parseInt throws and the whole list
            // result is lost.
            pargeodata.type = Integer.parseInt( parking.f_info.f_type );
            pargeodata.centerPoint.x = geopoint.x;
            pargeodata.centerPoint.y = geopoint.y;
            pargeodata.orgData = parking;
            arraylist.add( pargeodata );
        }

        return arraylist;
    }

    @Override
    public _CmdRet onQueryDetail( Object obj ) {
        ParkingListLayer$ParkGeoData pargeodata = (ParkingListLayer$ParkGeoData) obj;
        cmd_Parking_Query_Detail cmd_parking_query_detail = new cmd_Parking_Query_Detail();
        cmd_parking_query_detail.putParams( pargeodata.orgData.f_id );
        return cmd_parking_query_detail.exec( AsEnv.TServer );
    }

    @Override
    public _CmdRet onQueryList( String p1, String p2, String p3, String p4, String p5 ) {
        cmd_Parking_Query_List cmd_parking_query_list = new cmd_Parking_Query_List();
        // The order is p2 before p1 and p4 before p3, with a fixed "100" in the sixth slot.
        cmd_parking_query_list.putParams( p2, p1, p4, p3, null, "100", p5, null );
        return cmd_parking_query_list.exec( AsEnv.TServer );
    }
}
