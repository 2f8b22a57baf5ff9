/*
 * Parses the parking list response into a TRet_Parking_Query_List that the caller receives through
 * args.p, after the base class has handled the common fields. The JSON overload accepts
 * parkings.item as an array or as a single object. It hands each entry to getParkingInfo, which
 * fills one Parking and swallows its own errors. The XML overload walks every child of the
 * parkings element and reads the same info fields by path, plus a picture from info/images/item.
 * In JSON the result is 1 even when no parking could be read; in XML only a missing parkings
 * element gives 10011.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.JsonHelper;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 停车场列表
 */

class def_Parking_Query_List_V20 extends def_Abstract_Base_V20 {
    public def_Parking_Query_List_V20() {
        this.mRequestPath = "/ws/parking/query/list/";
    }

    /**
     * 反序列化 JSON
     */
    @Override
    public int OnParse(JSONObject obj, _Ptr args) {
        TRet_Parking_Query_List tRet = new TRet_Parking_Query_List();
        // Published before the base parse, so the caller keeps this object even on an early 10011
        // or a base failure.
        args.p = tRet;
        int ret = super.OnParse(obj, args);
        if (!TErrCode.IsFail(ret)) {
            try {
                // total is optional; a missing or non-integer value leaves f_total unchanged.
                tRet.f_total = obj.getInt("total");
            } catch (JSONException e) {
            }
            try {
                JSONObject objContent = obj.getJSONObject("parkings");
                // If item is a single object, getJSONArray throws and control passes to the
                // single-object fallback.
                JSONArray jsonArray = objContent.getJSONArray("item");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject parkingInfo = jsonArray.getJSONObject(i);
                    // getParkingInfo catches its own errors, so the loop fails only when an
                    // element is not an object; entries before that element stay in the list.
                    tRet.parking.add(getParkingInfo(parkingInfo));
                }
            } catch (Exception e) {
                // item may be a single object instead of an array
                try {
                    JSONObject objContent = obj.getJSONObject("parkings");
                    // When the array form failed midway, item is still an array, so this read
                    // throws and is ignored, keeping the entries already added.
                    JSONObject parkingInfo = objContent.getJSONObject("item");
                    tRet.parking.add(getParkingInfo(parkingInfo));
                } catch (Exception ee) {

                }
            }
            // Success is 1 even if parkings is absent and the list stays empty.
            ret = 1;
        }
        return ret;
    }

    /**
     * 反序列化 XML
     */
    @Override
    public int OnParse(Document doc, _Ptr args) {
        TRet_Parking_Query_List tRet = new TRet_Parking_Query_List();
        args.p = tRet;
        int ret = super.OnParse(doc, args);
        if (!TErrCode.IsFail(ret)) {
            Element root = doc.getDocumentElement();
            Node node;
            tRet.f_total = XmlHelper.getTextContent(root, "total", 0);
            //items
            node = XmlHelper.getFirstNode(root, "parkings");
            if(node == null)
                return 10011;
            // Each child node of parkings becomes one Parking, read by paths relative to that
            // child.
            for(node = node.getFirstChild(); node != null; node = node.getNextSibling()) {
                TRet_Parking_Query_List.Parking parking = new TRet_Parking_Query_List.Parking();
                parking.f_id = XmlHelper.getTextContent(node, "id");
                parking.f_info.f_poiid = XmlHelper.getTextContent(node, "info/poiid");
                parking.f_info.f_adcode = XmlHelper.getTextContent(node, "info/adcode");
                parking.f_info.f_name = XmlHelper.getTextContent(node, "info/name");
                parking.f_info.f_address = XmlHelper.getTextContent(node, "info/address");
                parking.f_info.f_type = XmlHelper.getTextContent(node, "info/type");
                parking.f_info.f_landmark = XmlHelper.getTextContent(node, "info/landmark");
                parking.f_info.f_tag = XmlHelper.getTextContent(node, "info/tag");
                parking.f_info.f_latitude = XmlHelper.getTextContent(node, "info/latitude", 0.0d);
                parking.f_info.f_longitude = XmlHelper.getTextContent(node, "info/longitude", 0.0d);
                parking.f_info.f_telephone = XmlHelper.getTextContent(node, "info/telephone");
                parking.f_info.f_data_source = XmlHelper.getTextContent(node, "info/data_source");
                parking.f_info.f_verified = XmlHelper.getTextContent(node, "info/verified");
                parking.f_info.f_reliablility = XmlHelper.getTextContent(node, "info/reliablility");
                parking.f_info.f_total = XmlHelper.getTextContent(node, "info/total", 0);
                parking.f_info.f_price = XmlHelper.getTextContent(node, "info/price");
                parking.f_info.f_is_public = XmlHelper.getTextContent(node, "info/is_public");
                try {
                    // The picture is optional: if info/images/item cannot be mapped, the exception
                    // is ignored and the parking is still added with f_picture as constructed.
                    XmlHelper.fillObject(XmlHelper.getFirstNode(node, "info/images/item"), parking.f_info.f_picture);
                }catch (Exception e){

                }
                tRet.parking.add(parking);
            }
            ret = 1;
        }
        return ret;
    }

    /**
     * Fills one Parking from a JSON item and returns it even when reading stops early. All reads
     * share one try, so the first missing or mistyped key ends filling. For example, if landmark
     * is absent, id through type are set, and landmark onward, including the picture, keep their
     * initial values.
     */
    public TRet_Parking_Query_List.Parking getParkingInfo(JSONObject parkingInfo){
        TRet_Parking_Query_List.Parking parking = new TRet_Parking_Query_List.Parking();
        try {
            parking.f_id = parkingInfo.getString("id");
            //info
            JSONObject infoContent  = parkingInfo.getJSONObject("info");
            parking.f_info.f_poiid = infoContent.getString("poiid");
            parking.f_info.f_adcode = infoContent.getString("adcode");
            parking.f_info.f_name = infoContent.getString("name");
            parking.f_info.f_address = infoContent.getString("address");
            parking.f_info.f_type = infoContent.getString("type");
            parking.f_info.f_landmark = infoContent.getString("landmark");
            parking.f_info.f_tag = infoContent.getString("tag");
            parking.f_info.f_latitude = infoContent.getDouble("latitude");
            parking.f_info.f_longitude = infoContent.getDouble("longitude");
            parking.f_info.f_total = infoContent.getInt("total");
            parking.f_info.f_price = infoContent.getString("price");
            parking.f_info.f_is_public = infoContent.getString("is_public");
            parking.f_info.f_data_source = infoContent.getString("data_source");
            parking.f_info.f_verified = infoContent.getString("verified");
            parking.f_info.f_telephone = infoContent.getString("telephone");
            parking.f_info.f_reliablility = infoContent.getString("reliablility");
            //picture
            JSONObject imagesContent =  infoContent.getJSONObject("images");
            JSONObject itemContent = imagesContent.getJSONObject("item");
            // The picture is the last step, so any earlier failure leaves f_picture unfilled;
            // JsonHelper maps info/images/item onto it.
            JsonHelper.fillObject(itemContent,parking.f_info.f_picture);
        }catch (Exception e){

        }
        return  parking;
    }
}
