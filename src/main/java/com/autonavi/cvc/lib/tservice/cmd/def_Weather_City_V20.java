/*
 * Parses the weather city list into TRet_Weather_City: a total count and items carrying id, name,
 * coordinates and a hot value. It reads them from JSON or from an XML document. Each overload
 * stores the new result in pOutData, lets the base class parse the common part, and returns that
 * code on failure. It returns 10011 when the city data is missing or malformed, and 1 otherwise.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_City;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Weather_City_V20 extends def_Abstract_Base_V20 {
    public def_Weather_City_V20() {
        // Endpoint path set into the inherited mRequestPath field.
        mRequestPath = "/ws/weather/city/";
    };

    @Override
    public int OnParse(JSONObject jO, _Ptr pOutData /** TRet_Weather_City* */) {
        TRet_Weather_City oOut = new TRet_Weather_City();
        pOutData.p = oOut;
        int result = super.OnParse(jO, pOutData);
        if (TErrCode.IsFail(result)) return result;
        JSONArray f;
        try {
            // total is read before the list, so if it is missing the whole parse returns 10011
            // even when items are present.
            oOut.f_total = jO.getInt("total");

            JSONObject o = jO.getJSONObject("cities");
            f = o.getJSONArray("item");

            for(int i = 0; i < f.length(); ++i){
                JSONObject jO2 = f.getJSONObject(i);
                TRet_Weather_City.TItem oRcd = new TRet_Weather_City.TItem();
                // id is read as a string, the coordinates as doubles and hot as an int. A missing
                // key or a value of the wrong type raises JSONException.
                oRcd.f_id = jO2.getString("id");
                oRcd.f_name = jO2.getString("name");
                oRcd.f_longitude = jO2.getDouble("longitude");
                oRcd.f_latitude = jO2.getDouble("latitude");
                oRcd.f_hot = jO2.getInt("hot");
                oOut.cities.add(oRcd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 10011;
        }
        return 1;
    }

    @Override
    public int OnParse(Document doc, _Ptr pOutData /** TRet_Weather_City* */) {
        TRet_Weather_City oOut = new TRet_Weather_City();
        pOutData.p = oOut;
        int result = super.OnParse(doc, pOutData);
        if (TErrCode.IsFail(result)) return result;
        Element _root = doc.getDocumentElement();

        // For XML, total is read with 0 passed as the default instead of failing.
        oOut.f_total = XmlHelper.getTextContent(_root, "total", 0);
        Node n = XmlHelper.getFirstNode(_root, "cities" );
        if (n == null) {
            return 10011;
        } else {
            // fillObjects is handed the "cities" node, the output list and the TItem class from
            // which entries are built.
            XmlHelper.fillObjects(n, oOut.cities, TRet_Weather_City.TItem.class );
        }
        return 1;

    }
};
