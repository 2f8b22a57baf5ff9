/*
 * Parses an area weather-filter reply into TRet_Weather_Area_Filter: a total count plus cities,
 * each with name, adcode, coordinates and a list of days whose forecast entries are WeatherValue
 * objects. The JSON overload first reads "city" as an array and, if anything in that attempt
 * throws, reads it again as a single object. The XML overload walks the children of "citylist".
 * Both overloads store the new result in pOutData before the base class parses the common part,
 * and they return its code if that fails.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Area_Filter;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Info;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Weather_Area_Filter_V20 extends def_Abstract_Base_V20 {
    public def_Weather_Area_Filter_V20() {
        // Endpoint path held in the inherited mRequestPath field.
        mRequestPath = "/ws/weather/area-filter/";
    };

    @Override
    public int OnParse(JSONObject jO, _Ptr pOutData /** TRet_Weather_Area_Filter* */) {
        TRet_Weather_Area_Filter oOut = new TRet_Weather_Area_Filter();
        pOutData.p = oOut;
        int result = super.OnParse(jO, pOutData);
        if (TErrCode.IsFail(result)) return result;
        try {
            // total must be an integer. If it is missing, this line throws and control moves to
            // the single-object attempt in the catch.
            oOut.f_total = jO.getInt("total");

            // getJSONArray throws when "city" is not an array, and that exception is what routes a
            // one-city reply into the catch branch.
            JSONArray jA = jO.getJSONObject("citylist").getJSONArray("city");
            for(int i = 0; i < jA.length(); ++i){
                TRet_Weather_Area_Filter.City oRcd = new TRet_Weather_Area_Filter.City();
                oRcd.f_name = jA.getJSONObject(i).getString("name");
                oRcd.f_adcode = jA.getJSONObject(i).getString("adcode");
                // Coordinates must parse as doubles; any missing key in a city also sends control
                // to the catch.
                oRcd.f_longitude = jA.getJSONObject(i).getDouble("longitude");
                oRcd.f_latitude = jA.getJSONObject(i).getDouble("latitude");
                JSONArray jA2 = jA.getJSONObject(i).getJSONObject("weatherlist").getJSONArray("item");
                for(int n = 0; n < jA2.length(); ++n) {
                    TRet_Weather_Area_Filter.Weatherlist oRcd2 = new TRet_Weather_Area_Filter.Weatherlist();
                    oRcd2.f_date = jA2.getJSONObject(n).getString("date");
                    oRcd2.f_dayofweek = jA2.getJSONObject(n).getString("dayofweek");
                    JSONObject jA3 = jA2.getJSONObject(n).getJSONObject("forecast");
                    // Every member of "forecast" must itself be an object with "description",
                    // "value" and "title"; the values go into f_values in names() order, and into
                    // hMap under their member keys.
                    for(int m = 0; m < jA3.names().length(); ++m) {
                        JSONObject jO3 = (JSONObject)jA3.get(jA3.names().getString(m));
                        TRet_Weather_Info.WeatherValue oRcd3 = new TRet_Weather_Info.WeatherValue();
                        oRcd3.f_desc = jO3.getString("description");
                        oRcd3.f_value = jO3.getString("value");
                        oRcd3.f_title = jO3.getString("title");

                        oRcd2.f_values.add(oRcd3);
                        // Each forecast entry is reachable two ways, by position in f_values and
                        // by key in hMap, and both refer to the same WeatherValue.
                        oRcd2.hMap.put(jA3.names().getString(m), oRcd3);
                    }
                    oRcd.f_weatherlist.add(oRcd2);
                }
                oOut.citys.add(oRcd);
            }
        } catch (JSONException e) {
            // "city" may hold a single object instead of an array
            try {
                // This branch repeats the loop body above for exactly one city. Its empty handler
                // catches any exception, so the JSON overload reaches return 1 either way.
                oOut.f_total = jO.getInt("total");

                JSONObject jA = jO.getJSONObject("citylist").getJSONObject("city");
                TRet_Weather_Area_Filter.City oRcd = new TRet_Weather_Area_Filter.City();
                oRcd.f_name = jA.getString("name");
                oRcd.f_adcode = jA.getString("adcode");
                oRcd.f_longitude = jA.getDouble("longitude");
                oRcd.f_latitude = jA.getDouble("latitude");
                JSONArray jA2 = jA.getJSONObject("weatherlist").getJSONArray("item");
                for (int n = 0; n < jA2.length(); ++n) {
                    TRet_Weather_Area_Filter.Weatherlist oRcd2 = new TRet_Weather_Area_Filter.Weatherlist();
                    oRcd2.f_date = jA2.getJSONObject(n).getString("date");
                    oRcd2.f_dayofweek = jA2.getJSONObject(n).getString("dayofweek");
                    JSONObject jA3 = jA2.getJSONObject(n).getJSONObject("forecast");
                    // As in the array case, forecast members are read in names() order, and each
                    // member must be an object.
                    for (int m = 0; m < jA3.names().length(); ++m) {
                        JSONObject jO3 = (JSONObject) jA3.get(jA3.names().getString(m));
                        TRet_Weather_Info.WeatherValue oRcd3 = new TRet_Weather_Info.WeatherValue();
                        oRcd3.f_desc = jO3.getString("description");
                        oRcd3.f_value = jO3.getString("value");
                        oRcd3.f_title = jO3.getString("title");

                        oRcd2.f_values.add(oRcd3);
                        oRcd2.hMap.put(jA3.names().getString(m), oRcd3);
                    }
                    oRcd.f_weatherlist.add(oRcd2);
                }
                oOut.citys.add(oRcd);
            }catch (Exception e2){}
        }
        return 1;
    }

    @Override
    public int OnParse(Document doc, _Ptr pOutData /** TRet_Weather_Area_Filter* */) {
        TRet_Weather_Area_Filter oOut = new TRet_Weather_Area_Filter();
        pOutData.p = oOut;
        int result = super.OnParse(doc, pOutData);
        if (TErrCode.IsFail(result)) return result;
        Element _root = doc.getDocumentElement();

        // getTextContent is passed 0 as the default for total.
        oOut.f_total = XmlHelper.getTextContent(_root, "total", 0);
        Node n = XmlHelper.getFirstNode(_root, "citylist" );
        if (n == null) {
            return 10011;
        } else {
            // Each child of citylist is handled as one city, and its "weatherlist" child holds
            // that city's days.
            Node iter = n.getFirstChild();
            while (iter != null) {
                Node pNode = XmlHelper.getFirstNode(iter, "weatherlist" );
                TRet_Weather_Area_Filter.City oRcd = new TRet_Weather_Area_Filter.City();
                oRcd.f_name = XmlHelper.getTextContent(iter, "name");
                oRcd.f_adcode = XmlHelper.getTextContent(iter, "adcode");
                // Longitude and latitude are read with 0.0 passed as the default.
                oRcd.f_longitude = XmlHelper.getTextContent(iter, "longitude", 0.0);
                oRcd.f_latitude = XmlHelper.getTextContent(iter, "latitude",0.0);

                Node iterChild = pNode.getFirstChild();
                Node iterChild2 = iterChild;
                // iterChild2 steps through the days of weatherlist, while iterChild is reused to
                // step through each day's forecast children.
                while(iterChild2 != null){
                    TRet_Weather_Area_Filter.Weatherlist oRcd2 = new TRet_Weather_Area_Filter.Weatherlist();
                    oRcd2.f_date = XmlHelper.getTextContent(iterChild2, "date");
                    oRcd2.f_dayofweek = XmlHelper.getTextContent(iterChild2, "dayofweek");
                    iterChild = XmlHelper.getFirstNode(iterChild2, "forecast");
                    iterChild = iterChild.getFirstChild();
                    while(iterChild != null) {
                        // Forecast children go into hMap under their node names.
                        XmlHelper.getHashMap(oRcd2.hMap, iterChild, new TRet_Weather_Info.WeatherValue());
                        // Here the plain DOM getNextSibling is used, unlike the XmlHelper stepping
                        // for days and cities.
                        iterChild = iterChild.getNextSibling();
                    }
                    oRcd.f_weatherlist.add(oRcd2);
                    iterChild2 = XmlHelper.getNextSibling(iterChild2);
                }
                // A city is added after all of its days have been read.
                oOut.citys.add( oRcd );
                iter = XmlHelper.getNextSibling(iter);
            }
        }
        return 1;

    }
};
