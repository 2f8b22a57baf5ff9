package com.autonavi.cvc.lib.tservice.cmd;

import java.util.Map;

/**
 * POI search by id; the reply is parsed by def_Mapapi_Poi__V20.
 */
class def_Mapapi_Poi_Search2With2Id_V20 extends def_Mapapi_Poi__V20 {
	public def_Mapapi_Poi_Search2With2Id_V20(Map<String, Object> params) {
		mRequestPath = "/ws/mapapi/poi/id/";
	}
}
