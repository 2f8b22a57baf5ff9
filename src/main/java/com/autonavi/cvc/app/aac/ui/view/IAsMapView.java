/*
 * Bubble operations a map view exposes: hide, show at a point, show a parking record, or show a
 * gas record. AsMapViewBase implements them as empty defaults.
 */
package com.autonavi.cvc.app.aac.ui.view;

import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.minimap.map.GeoPoint;

public interface IAsMapView {
	
	public void hiddenBubble();

	public void showBubble(GeoPoint geopoint, boolean bJustShow);

	public void showBubble(TRet_Parking_Query_List.Parking tpParkingInfo, boolean bSave);
	
	public void showBubble(TRet_Gas_Query_List.Gas tpGasInfo);
}
