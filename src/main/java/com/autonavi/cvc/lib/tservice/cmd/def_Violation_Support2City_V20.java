/*
 * Reads the list of cities the violation service supports into TRet_Violation_Support2City,
 * building one TCity per entry from JSON or from an XML document. Each overload first stores the
 * new result in pOutData and lets the base class parse the common part. It returns that code on
 * failure, 10011 when the city container is missing or malformed, and 1 otherwise.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Support2City;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class def_Violation_Support2City_V20 extends def_Abstract_Base_V20 {
    public def_Violation_Support2City_V20() {
        // Endpoint path kept in the inherited mRequestPath field.
        mRequestPath = "/ws/violation/support_city/";
    };

    @Override
    public int OnParse(JSONObject jO, _Ptr pOutData /** TRet_Violation_Support2City* */) {
        TRet_Violation_Support2City oOut = new TRet_Violation_Support2City();
        pOutData.p = oOut;
        int result = super.OnParse(jO, pOutData);
        if (TErrCode.IsFail(result)) return result;
        JSONArray f;
        try {
            JSONObject o = jO.getJSONObject("cities");
            // The cities are the "item" array inside "cities". Each entry needs an integer "id"
            // and a string "name", or JSONException leads to 10011.
            f = o.getJSONArray("item");

            for(int i = 0; i < f.length(); ++i){
                JSONObject jO2 = f.getJSONObject(i);
                TRet_Violation_Support2City.TCity oRcd = new TRet_Violation_Support2City.TCity();
                oRcd.f_id = jO2.getInt("id");
                oRcd.f_name = jO2.getString("name");
                // adcode is optional here: optString with a null fallback leaves f_adcode null
                // when the key is absent instead of failing the parse.
                oRcd.f_adcode = jO2.optString("adcode", null);
                oOut.cities.add(oRcd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 10011;
        }
        return 1;
    }

    @Override
    public int OnParse(Document doc, _Ptr pOutData /** TRet_Violation_Support2City* */) {
        TRet_Violation_Support2City oOut = new TRet_Violation_Support2City();
        pOutData.p = oOut;
        int result = super.OnParse(doc, pOutData);
        if (TErrCode.IsFail(result)) return result;
        Node n = doc.getDocumentElement();
        n = XmlHelper.getFirstNode(n, "cities" );
        if (n == null) {
            return 10011;
        } else {
            // XmlHelper.fillObjects receives the "cities" node, the target list and the TCity
            // class from which list entries are made.
            XmlHelper.fillObjects(n, oOut.cities, TRet_Violation_Support2City.TCity.class );
        }
        return 1;

    }
};
