/*
 * Builds the list of cities in a TRet_Mapapi_Trafficinfo_Citylist from a traffic city list
 * response. The JSON overload copies adcode, cname and pname from each element of city_list.city.
 * The DOM overload passes the city_list node, the target list and the City class to
 * XmlHelper.fillObjects.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Trafficinfo_Citylist;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class def_Mapapi_Trafficinfo_Citylist_V20 extends def_Abstract_Base_V20 {

    public def_Mapapi_Trafficinfo_Citylist_V20() {
        mRequestPath = "/ws/mapapi/trafficinfo/citylist/";
    }

    @Override
    public int OnParse(JSONObject stream, _Ptr retObj) {
        TRet_Mapapi_Trafficinfo_Citylist args = new TRet_Mapapi_Trafficinfo_Citylist();
        retObj.p = args;

        int err = super.OnParse(stream, retObj);
        if (TErrCode.IsFail(err))
            return err;
        // Any JSONException, from a missing city_list or a missing field, is caught silently.
        // Cities parsed before it stay in citys, and 1 is returned.
        try {
            JSONObject city = stream.getJSONObject("city_list");
            JSONArray city_list = city.getJSONArray("city");
            for (int i = 0; i < city_list.length(); i++) {
                TRet_Mapapi_Trafficinfo_Citylist.City tr = new TRet_Mapapi_Trafficinfo_Citylist.City();
                // The element is looked up again for each field, and all three are required
                // strings.
                tr.f_adcode = city_list.getJSONObject(i).getString("adcode");
                tr.f_cname = city_list.getJSONObject(i).getString("cname");
                tr.f_pname = city_list.getJSONObject(i).getString("pname");
                args.citys.add(tr);
            }

        } catch (JSONException e) {

        }
        return 1;
    }

    @Override
    public int OnParse(Document stream, _Ptr retObj) {
        TRet_Mapapi_Trafficinfo_Citylist args = new TRet_Mapapi_Trafficinfo_Citylist();
        retObj.p = args;

        int err = super.OnParse(stream, retObj);
        if (TErrCode.IsFail(err))
            return err;

        Node node = stream.getDocumentElement();
        Node firstNode = XmlHelper.getFirstNode(node, "city_list");
        // The element class tells XmlHelper.fillObjects what to build for each child; no field
        // names appear here.
        XmlHelper.fillObjects(firstNode, args.citys, TRet_Mapapi_Trafficinfo_Citylist.City.class);

        return 1;
    }
}
