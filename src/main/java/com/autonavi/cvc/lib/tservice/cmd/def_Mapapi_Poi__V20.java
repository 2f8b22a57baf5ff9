/*
 * Turns a POI search response, given as a JSON object or a DOM document, into a TRet_Mapapi_Poi_
 * holding a total count and a list of TShare_Poi entries. Both parsing overloads first store a
 * fresh result in retObj. They then let the base class parse, and return its code if
 * TErrCode.IsFail reports a failure. Each then copies the same sixteen fields for every POI. The
 * raw stream overload does no parsing and returns 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Poi_;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Mapapi_Poi__V20 extends def_Abstract_Base_V20 {

    // 用于被继承
    public def_Mapapi_Poi__V20() {
        mRequestPath = "!!!!!!!abstract class : no path";
    }

    @Override
    public int OnParse(InputStream stream, _Ptr retObj) {
        // Returns 1 without reading the stream or assigning anything to retObj, so a caller on
        // this path gets no POI object.
        return 1;
    }

    @Override
    public int OnParse(JSONObject stream, _Ptr retObj) {
        TRet_Mapapi_Poi_ args = new TRet_Mapapi_Poi_();
        // args goes into retObj before the base parse, so the caller holds this object even when
        // the base parse's error code is returned.
        retObj.p = args;

        int err = super.OnParse(stream, retObj);
        if (TErrCode.IsFail(err))
            return err;

        try {
            // poi_list is fetched before total, so a missing poi_list ends in 10011 with f_total
            // still unset.
            JSONObject poi_list = stream.getJSONObject("poi_list");
            int str = stream.getInt("total");
            args.f_total = str;
            // The shape of poi depends on total: when total is 1 it is read as a single object,
            // otherwise as an array with one entry added per element. For example, total 3 reads
            // an array, while total 0 with no poi key makes getJSONArray throw and the method
            // returns 10011.
            if (str == 1) {
                JSONObject poi = poi_list.getJSONObject("poi");
                TShare_Poi tp = new TShare_Poi();
                // Every key is required, since getDouble and getString throw JSONException on a
                // missing key. Latitude, longitude and distance are read as doubles, but the
                // entrance and exit coordinates are kept as strings.
                tp.f_distance = poi.getDouble("distance");
                tp.f_citycode = poi.getString("citycode");
                tp.f_tel = poi.getString("tel");
                tp.f_name = poi.getString("name");
                tp.f_typecode = poi.getString("typecode");
                tp.f_latitude = poi.getDouble("latitude");
                tp.f_longitude = poi.getDouble("longitude");
                tp.f_latitude_entrance = poi.getString("latitude_entrance");
                tp.f_longitude_entrance = poi.getString("longitude_entrance");
                tp.f_longitude_exit = poi.getString("longitude_exit");
                tp.f_latitude_exit = poi.getString("latitude_exit");
                tp.f_cityname = poi.getString("cityname");
                tp.f_address = poi.getString("address");
                tp.f_id = poi.getString("id");
                tp.f_keywords = poi.getString("keywords");
                tp.f_type = poi.getString("type");
                args.pois.add(tp);
            } else {
                JSONArray poiss = poi_list.getJSONArray("poi");
                for (int i = 0; i < poiss.length(); i++) {
                    TShare_Poi tp = new TShare_Poi();
                    JSONObject poi = poiss.getJSONObject(i);
                    tp.f_distance = poi.getDouble("distance");
                    tp.f_citycode = poi.getString("citycode");
                    tp.f_tel = poi.getString("tel");
                    tp.f_name = poi.getString("name");
                    tp.f_typecode = poi.getString("typecode");
                    tp.f_latitude = poi.getDouble("latitude");
                    tp.f_longitude = poi.getDouble("longitude");
                    tp.f_latitude_entrance = poi.getString("latitude_entrance");
                    tp.f_longitude_entrance = poi.getString("longitude_entrance");
                    tp.f_longitude_exit = poi.getString("longitude_exit");
                    tp.f_latitude_exit = poi.getString("latitude_exit");
                    tp.f_cityname = poi.getString("cityname");
                    tp.f_address = poi.getString("address");
                    tp.f_id = poi.getString("id");
                    tp.f_keywords = poi.getString("keywords");
                    tp.f_type = poi.getString("type");
                    args.pois.add(tp);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            // Any JSONException ends the parse here. pois keeps the entries added before the
            // failing key.
            return 10011;
        }

        return 1;
    }

    @Override
    public int OnParse(Document stream, _Ptr retObj) {

        TRet_Mapapi_Poi_ args = new TRet_Mapapi_Poi_();
        retObj.p = args;

        int err = super.OnParse(stream, retObj);
        if (TErrCode.IsFail(err))
            return err;

        Element root = stream.getDocumentElement();
        // Only poi_list is checked for existence. total is read from the root rather than from
        // poi_list, and Integer.parseInt throws out of this method if that text is not a number.
        Node poi_list = XmlHelper.getFirstNode(root, "poi_list");
        if (poi_list != null) {
            args.f_total = Integer.parseInt(XmlHelper.getTextContent(root, "total"));

            // 填充
            Node node = poi_list.getFirstChild();
            // Every child of poi_list is treated as one POI, and XmlHelper.getNextSibling chooses
            // the next one to visit.
            while (node != null) {
                TShare_Poi tp = new TShare_Poi();
                // The three numeric fields use the overload with a 0D fallback, while the rest are
                // read as text.
                tp.f_distance = XmlHelper.getTextContent(node, "distance", 0D);
                tp.f_citycode = XmlHelper.getTextContent(node, "citycode");
                tp.f_tel = XmlHelper.getTextContent(node, "tel");
                tp.f_name = XmlHelper.getTextContent(node, "name");
                tp.f_typecode = XmlHelper.getTextContent(node, "typecode");
                tp.f_latitude = XmlHelper.getTextContent(node, "latitude", 0D);
                tp.f_longitude = XmlHelper.getTextContent(node, "longitude", 0D);
                tp.f_latitude_entrance = XmlHelper.getTextContent(node, "latitude_entrance");
                tp.f_longitude_entrance = XmlHelper.getTextContent(node, "longitude_entrance");
                tp.f_longitude_exit = XmlHelper.getTextContent(node, "longitude_exit");
                tp.f_latitude_exit = XmlHelper.getTextContent(node, "latitude_exit");
                tp.f_cityname = XmlHelper.getTextContent(node, "cityname");
                tp.f_address = XmlHelper.getTextContent(node, "address");
                tp.f_id = XmlHelper.getTextContent(node, "id");
                tp.f_keywords = XmlHelper.getTextContent(node, "keywords");
                tp.f_type = XmlHelper.getTextContent(node, "type");
                args.pois.add(tp);

                node = XmlHelper.getNextSibling(node);
            }
        } else {
            // A missing poi_list gives 10011, with args already in retObj and its pois list empty.
            return 10011;
        }
        return 1;
    }
}
