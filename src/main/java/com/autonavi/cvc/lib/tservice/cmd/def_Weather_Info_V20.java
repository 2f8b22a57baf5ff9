/*
 * Parses a weather-info reply into TRet_Weather_Info with one TItem per day. Each item repeats the
 * city name and adcode and keeps that day's forecast values in f_values2, keyed by forecast name.
 * JSON reads the "item" array under "weather", while XML walks the children of the "weather"
 * element. Each overload first stores the result in pOutData and lets the base class parse the
 * common part, returning its code on failure, 10011 when "weather" is missing or malformed, and 1
 * otherwise.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Info;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Weather_Info_V20 extends def_Abstract_Base_V20 {
    public def_Weather_Info_V20() {
        // Endpoint path stored in the inherited mRequestPath field.
        mRequestPath = "/ws/weather/info/";
    };

    @Override
    public int OnParse(JSONObject jO, _Ptr pOutData /** TRet_Weather_Info* */) {
        TRet_Weather_Info oOut = new TRet_Weather_Info();
        pOutData.p = oOut;
        int result = super.OnParse(jO, pOutData);
        if (TErrCode.IsFail(result)) return result;
        try {
            JSONObject o = jO.getJSONObject("weather");
            String fCity = o.getString("city");
            String fAdcode = o.getString("adcode");
            JSONArray f = o.getJSONArray("item");

            for(int i = 0; i < f.length(); ++i){
                TRet_Weather_Info.TItem oRcd = new TRet_Weather_Info.TItem();
                // City and adcode are read once, above the loop, and copied into every day item.
                oRcd.f_city = fCity;
                oRcd.f_adcode = fAdcode;
                oRcd.f_date = f.getJSONObject(i).getString("date");
                oRcd.f_week = f.getJSONObject(i).getString("dayofweek");
                JSONObject jO2 = f.getJSONObject(i).getJSONObject("forecast");
                // Each forecast member is an object with description, value and title, stored in
                // f_values2 under the member's own name.
                for (int j = 0; j < jO2.names().length(); ++j) {
                    JSONObject jO3 = (JSONObject) jO2.get(jO2.names().getString(j));
                    TRet_Weather_Info.WeatherValue oRcd3 = new TRet_Weather_Info.WeatherValue();
                    oRcd3.f_desc = jO3.getString("description");
                    oRcd3.f_value = jO3.getString("value");
                    oRcd3.f_title = jO3.getString("title");

                    oRcd.f_values2.put(jO2.names().getString(j), oRcd3);
                }
                oOut.days.add(oRcd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 10011;
        }
        return 1;
    }

    @Override
    public int OnParse(Document doc, _Ptr pOutData /** TRet_Weather_Info* */) {
        TRet_Weather_Info oOut = new TRet_Weather_Info();
        pOutData.p = oOut;
        int result = super.OnParse(doc, pOutData);
        if (TErrCode.IsFail(result)) return result;
        Element _root = doc.getDocumentElement();

        Node n = XmlHelper.getFirstNode(_root, "weather" );
        if (n == null) {
            return 10011;
        } else {
            Node iter = n.getFirstChild();
            String fCity, fAdcode;
            fCity = XmlHelper.getTextContent(n, "city");
            fAdcode = XmlHelper.getTextContent(n, "adcode");
            // The walk starts at the sibling after the first child of "weather", so that first
            // child is never read as a day.
            iter = XmlHelper.getNextSibling(iter);
            while(iter != null){
                TRet_Weather_Info.TItem oRcd = new TRet_Weather_Info.TItem();
                oRcd.f_city = fCity;
                oRcd.f_adcode = fAdcode;
                oRcd.f_date = XmlHelper.getTextContent(iter, "date");
                oRcd.f_week = XmlHelper.getTextContent(iter, "dayofweek");
                // n2 starts at the node that getFirstNode returns for the "forecast/day_condition"
                // path and then steps through its following siblings.
                Node n2 = XmlHelper.getFirstNode(iter,"forecast/day_condition");
                while(n2 != null) {
                    TRet_Weather_Info.WeatherValue oRcd3 = new TRet_Weather_Info.WeatherValue();
                    oRcd3.f_title = XmlHelper.getTextContent(n2, "title");
                    oRcd3.f_value = XmlHelper.getTextContent(n2, "value");
                    oRcd3.f_desc = XmlHelper.getTextContent(n2, "description");
                    // The node name is the f_values2 key, so a day_condition node is stored under
                    // "day_condition". A later sibling with the same name replaces the earlier
                    // entry.
                    String key = n2.getNodeName();
                    oRcd.f_values2.put(key, oRcd3);
                    n2 = XmlHelper.getNextSibling(n2);
                }
                iter = XmlHelper.getNextSibling(iter);
                // a day is kept only when another sibling follows it
                if(iter != null)
                    oOut.days.add(oRcd);
            }
        }
        return 1;

    }
};
