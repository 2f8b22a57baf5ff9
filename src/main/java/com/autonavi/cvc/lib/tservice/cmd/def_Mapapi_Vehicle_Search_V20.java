/*
 * Parses the vehicle search response into a TRet_Mapapi_Vehicle_Search that the caller receives
 * through args.p. Each OnParse overload creates the result and publishes it, then lets the base
 * class parse first. It adds its own fields only when that base parse does not report failure. The
 * JSON overload reads an optional total and requires every poi to carry all sixteen keys; the XML
 * overload leaves the per-poi mapping to XmlHelper.fillObjects. Both return 1 on success. Both
 * return 10011 for a missing poi list, and the JSON overload also returns it for any poi that
 * fails to map.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Vehicle_Search;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 车辆搜索接口
 */

class def_Mapapi_Vehicle_Search_V20 extends def_Abstract_Base_V20 {
    public def_Mapapi_Vehicle_Search_V20() {
        this.mRequestPath = "/ws/mapapi/vehicle/search/";
    }

    /**
     * 反序列化 JSON
     */
    @Override
    public int OnParse(JSONObject obj, _Ptr args) {
        TRet_Mapapi_Vehicle_Search tRet = new TRet_Mapapi_Vehicle_Search();
        // The result is published before the base parse, so the caller holds it even when this
        // method returns a failure code or 10011 early.
        args.p = tRet;
        int ret = super.OnParse(obj, args);
        if (!TErrCode.IsFail(ret)) {
            try {
                // total is optional: a missing or non-integer value is ignored and f_total keeps
                // its initial value.
                tRet.f_total = obj.getInt("total");
            } catch (JSONException e) {
            }
            JSONArray jsonArray;
            //poi
            try {
                JSONObject objContnet = obj.getJSONObject("poi_list") ;
                jsonArray = objContnet.getJSONArray("poi");
            } catch (JSONException e) {
                e.printStackTrace();
                // Without the poi_list object or its poi array there is nothing to map, so parsing
                // stops with 10011.
                return 10011;
            }
            // Every poi must supply all sixteen keys, and the method returns 10011 on the first
            // miss. For example, if the third poi lacks tel, the first two are already in poi_list
            // and the caller is left with a partly filled result.
            for(int i = 0 ; i < jsonArray.length() ; i++){
                JSONObject poiinfo = null;
                try {
                    poiinfo = jsonArray.getJSONObject(i);
                    TRet_Mapapi_Vehicle_Search.Poi_list poiMean = new TRet_Mapapi_Vehicle_Search.Poi_list();
                    poiMean.f_name = poiinfo.getString("name");
                    poiMean.f_distance = poiinfo.getString("distance");
                    poiMean.f_citycode = poiinfo.getString("citycode");
                    poiMean.f_tel = poiinfo.getString("tel");
                    poiMean.f_typecode = poiinfo.getString("typecode");
                    poiMean.f_latitude_entrance = poiinfo.getString("latitude_entrance");
                    poiMean.f_longitude_exit = poiinfo.getString("longitude_exit");
                    poiMean.f_cityname = poiinfo.getString("cityname");
                    poiMean.f_latitude_exit = poiinfo.getString("latitude_exit");
                    // Only the centre longitude and latitude are read as doubles; the entrance and
                    // exit coordinates are kept as strings.
                    poiMean.f_longitude = poiinfo.getDouble("longitude");
                    poiMean.f_keywords = poiinfo.getString("keywords");
                    poiMean.f_address = poiinfo.getString("address");
                    poiMean.f_latitude = poiinfo.getDouble("latitude");
                    poiMean.f_type = poiinfo.getString("type");
                    poiMean.f_id = poiinfo.getString("id");
                    poiMean.f_longitude_entrance = poiinfo.getString("longitude_entrance");
                    tRet.poi_list.add(poiMean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 10011;
                }

            }
            // Success is reported as 1, replacing whatever non-failure code the base parse
            // returned.
            ret = 1;
        }
        return ret;
    }

    /**
     * 反序列化 XML
     */
    @Override
    public int OnParse(Document doc, _Ptr args) {
        TRet_Mapapi_Vehicle_Search tRet = new TRet_Mapapi_Vehicle_Search();
        args.p = tRet;
        int ret = super.OnParse(doc, args);
        if (!TErrCode.IsFail(ret)) {
            Element root = doc.getDocumentElement();
            Node node;
            tRet.f_total = XmlHelper.getTextContent(root, "total", 0);
            //poi
            node = XmlHelper.getFirstNode(root, "poi_list");
            if(node == null)
                return 10011;
            // The poi_list element itself is passed, and XmlHelper turns its children into
            // Poi_list objects.
            XmlHelper.fillObjects(node, tRet.poi_list, TRet_Mapapi_Vehicle_Search.Poi_list.class);
            ret = 1;
        }
        return ret;
    }
}
