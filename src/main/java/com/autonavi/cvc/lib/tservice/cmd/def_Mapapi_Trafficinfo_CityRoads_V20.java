/*
 * Builds the list of roads in a TRet_Mapapi_Trafficinfo_Cityroads from a city roads traffic
 * response. The JSON overload copies adcode, county, rname and sp from each element of
 * road_list.road. The DOM overload passes the road_list node to XmlHelper.fillObjects together
 * with the Road class.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Trafficinfo_Cityroads;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class def_Mapapi_Trafficinfo_CityRoads_V20 extends def_Abstract_Base_V20 {

    public def_Mapapi_Trafficinfo_CityRoads_V20() {
        mRequestPath = "/ws/mapapi/trafficinfo/cityroads/";
    }

    @Override
    public int OnParse(JSONObject stream, _Ptr retObj) {
        TRet_Mapapi_Trafficinfo_Cityroads args = new TRet_Mapapi_Trafficinfo_Cityroads();
        retObj.p = args;

        int err = super.OnParse(stream, retObj);
        if (TErrCode.IsFail(err))
            return err;
        // Any JSONException, such as a missing road_list or a missing field, is caught silently.
        // The loop stops, roads keeps the entries already added, and the method still returns 1.
        try {
            JSONObject road = stream.getJSONObject("road_list");
            JSONArray road_list = road.getJSONArray("road");
            for (int i = 0; i < road_list.length(); i++) {
                TRet_Mapapi_Trafficinfo_Cityroads.Road tr = new TRet_Mapapi_Trafficinfo_Cityroads.Road();
                // The element is fetched again for each field, and all four fields are required
                // strings.
                tr.f_adcode = road_list.getJSONObject(i).getString("adcode");
                tr.f_county = road_list.getJSONObject(i).getString("county");
                tr.f_rname = road_list.getJSONObject(i).getString("rname");
                tr.f_sp = road_list.getJSONObject(i).getString("sp");
                args.roads.add(tr);
            }

        } catch (JSONException e) {

        }
        return 1;
    }

    @Override
    public int OnParse(Document stream, _Ptr retObj) {
        TRet_Mapapi_Trafficinfo_Cityroads args = new TRet_Mapapi_Trafficinfo_Cityroads();
        retObj.p = args;

        int err = super.OnParse(stream, retObj);
        if (TErrCode.IsFail(err))
            return err;

        Node firstNode = XmlHelper.getFirstNode(stream.getDocumentElement(), "road_list");
        // Field mapping is left to XmlHelper.fillObjects, given the road_list node, the target
        // list and the element class; no field names appear here.
        XmlHelper.fillObjects(firstNode, args.roads, TRet_Mapapi_Trafficinfo_Cityroads.Road.class);

        return 1;
    }

}
