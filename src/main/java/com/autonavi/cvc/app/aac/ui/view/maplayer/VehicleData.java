/*
 * Holds one vehicle search result: its POI record, its map coordinates converted from longitude
 * and latitude, and the owning layer.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Vehicle_Search;
import com.autonavi.minimap.map.GeoPoint;

public class VehicleData
{
	final VehicleLayer layer;
	public GeoPoint point;
	public TRet_Mapapi_Vehicle_Search.Poi_list poi;
	
	public VehicleData (VehicleLayer obj)
	{
		layer = obj;
		point = new GeoPoint();
	}
}
