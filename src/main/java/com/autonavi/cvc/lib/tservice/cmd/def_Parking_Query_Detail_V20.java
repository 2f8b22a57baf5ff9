/*
 * Parses the detail response for a single parking into a TRet_Parking_Query_Detail that the caller
 * receives through args.p, after the base class has handled the common fields. Both overloads need
 * the parkings/item node and return 10011 without it. The JSON overload fills info, prices,
 * latlons, images, state and star in separate try blocks. A missing or malformed section therefore
 * leaves only its own fields at their initial values, while the other sections still load. The XML
 * overload reads the same values by slash-separated paths relative to the item node, and
 * fillObjects maps the prices and latlons lists.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingLatLon;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingPrice;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 请求停车场详情
 */

class def_Parking_Query_Detail_V20 extends def_Abstract_Base_V20 {
    public def_Parking_Query_Detail_V20() {
        this.mRequestPath = "/ws/parking/query/detail/";
    }

    /**
     * 反序列化 JSON
     */
    @Override
    public int OnParse(JSONObject obj, _Ptr args) {
        TRet_Parking_Query_Detail tRet = new TRet_Parking_Query_Detail();
        // Published before the base parse, so the caller keeps this object even on an early 10011
        // or a base failure.
        args.p = tRet;
        int ret = super.OnParse(obj, args);
        if (!TErrCode.IsFail(ret)) {
            JSONObject objContent;
            try {
                // Only one parking is read, because item is taken as an object; if item arrives as
                // an array this throws and the method returns 10011.
                objContent = obj.getJSONObject("parkings").getJSONObject("item");
            } catch (JSONException e) {
                e.printStackTrace();
                return 10011;
            }

            try {
                tRet.f_id = objContent.getString("id");
                // id and comments_count share one try. A missing id also leaves comments_count
                // unset, while a missing comments_count keeps the id already read.
                tRet.f_comments_count = objContent.getInt("comments_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //info
            try {
                // Fields are assigned in order until the first missing or mistyped key. For
                // example, if tag is absent, poiid through landmark are set and tag through
                // telephone keep their initial values.
                JSONObject infoContent = objContent.getJSONObject("info");
                tRet.f_info.f_poiid = infoContent.getString("poiid");
                tRet.f_info.f_adcode = infoContent.getString("adcode");
                tRet.f_info.f_name = infoContent.getString("name");
                tRet.f_info.f_address = infoContent.getString("address");
                tRet.f_info.f_type = infoContent.getString("type");
                tRet.f_info.f_landmark = infoContent.getString("landmark");
                tRet.f_info.f_tag = infoContent.getString("tag");
                // latitude and longitude must parse as doubles and total as an int; a non-numeric
                // value ends the info block at that point.
                tRet.f_info.f_latitude = infoContent.getDouble("latitude");
                tRet.f_info.f_longitude = infoContent.getDouble("longitude");
                tRet.f_info.f_total = infoContent.getInt("total");
                tRet.f_info.f_price = infoContent.getString("price");
                tRet.f_info.f_is_public = infoContent.getString("is_public");
                tRet.f_info.f_data_source = infoContent.getString("data_source");
                tRet.f_info.f_verified = infoContent.getString("verified");
                tRet.f_info.f_reliablility = infoContent.getString("reliablility");
                tRet.f_info.f_telephone = infoContent.getString("telephone");
            }catch (Exception e){

            }
            //prices
            try {
                JSONObject pricesContent = objContent.getJSONObject("prices");
                // prices must hold an array of items; a single-object item makes getJSONArray
                // throw and leaves prices empty.
                JSONArray array = pricesContent.getJSONArray("item");
                // Each price is added only after its four numeric keys are read. If the second
                // item fails, the first stays in prices and the rest are dropped.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    TShare_ParkingPrice parkingPrice = new TShare_ParkingPrice();
                    parkingPrice.f_price = item.getDouble("price");
                    parkingPrice.f_price_type = item.getInt("price_type");
                    parkingPrice.f_unit = item.getInt("unit");
                    parkingPrice.f_vehicle_type = item.getInt("vehicle_type");
                    tRet.prices.add(parkingPrice);
                }
            }catch (Exception e){

            }
            //latlons
            try {
                JSONObject latlonsContent = objContent.getJSONObject("latlons");
                // latlons follows the same array rule: a failing item keeps the points before it
                // and skips the rest.
                JSONArray array = latlonsContent.getJSONArray("item");
                for (int i = 0; i < array.length(); i++) {
                    TShare_ParkingLatLon latLon = new TShare_ParkingLatLon();
                    JSONObject item = array.getJSONObject(i);
                    latLon.f_latitude = item.getDouble("latitude");
                    latLon.f_longitude = item.getDouble("longitude");
                    latLon.f_type = item.getInt("type");
                    tRet.latlons.add(latLon);
                }
            }catch (Exception e){

            }
            //images
            try {
                JSONObject imagesContent = objContent.getJSONObject("images");
                // Only one image is read, with item taken as an object; an array of images leaves
                // f_image at its initial values.
                JSONObject item = imagesContent.getJSONObject("item");
                tRet.f_image.f_size = item.getInt("size");
                tRet.f_image.f_type = item.getInt("type");
                tRet.f_image.f_last_update = item.getString("last_update");
                tRet.f_image.f_url = item.getString("url");
                tRet.f_image.f_thumb = item.getString("thumb");
                tRet.f_image.f_thumbbytes = item.getInt("thumbbytes");
            }catch (Exception e){

            }
            //state
            try {
                // state, total and free must all be integers, read in that order; the first
                // failure leaves the later ones unset.
                JSONObject stateContent = objContent.getJSONObject("state");
                tRet.f_state.f_state = stateContent.getInt("state");
                tRet.f_state.f_total = stateContent.getInt("total");
                tRet.f_state.f_free = stateContent.getInt("free");
            }catch (Exception e){

            }
            //star
            try {
                JSONObject starContent = objContent.getJSONObject("star");
                // yes and no are kept as strings; a missing yes skips no as well.
                tRet.star.f_yes = starContent.getString("yes");
                tRet.star.f_no = starContent.getString("no");
            }catch (Exception e){

            }
            // Success is 1 whenever parkings/item was present, however many sections failed.
            ret = 1;
        }
        return ret;
    }

    /**
     * 反序列化 XML
     */
    @Override
    public int OnParse(Document doc, _Ptr args) {
        TRet_Parking_Query_Detail tRet = new TRet_Parking_Query_Detail();
        args.p = tRet;
        int ret = super.OnParse(doc, args);
        if (!TErrCode.IsFail(ret)) {
            Element root = doc.getDocumentElement();
            Node node;
            Node prices;
            Node latlons;
            //parkings
            node = XmlHelper.getFirstNode(root, "parkings/item");
            prices = XmlHelper.getFirstNode(root, "parkings/item/prices");
            latlons = XmlHelper.getFirstNode(root, "parkings/item/latlons");
            // The item node is what the early 10011 depends on; the lookups that follow read paths
            // relative to it.
            if(node == null)
                return 10011;
            tRet.f_id = XmlHelper.getTextContent(node, "id");
            // Numeric fields call getTextContent with a typed third argument, 0 or 0.0d, matching
            // the int or double field they fill.
            tRet.f_comments_count = XmlHelper.getTextContent(node, "comments_count", 0);
            //info
            tRet.f_info.f_poiid = XmlHelper.getTextContent(node, "info/poiid");
            tRet.f_info.f_adcode = XmlHelper.getTextContent(node, "info/adcode");
            tRet.f_info.f_name = XmlHelper.getTextContent(node, "info/name");
            tRet.f_info.f_address = XmlHelper.getTextContent(node, "info/address");
            tRet.f_info.f_type = XmlHelper.getTextContent(node, "info/type");
            tRet.f_info.f_landmark = XmlHelper.getTextContent(node, "info/landmark");
            tRet.f_info.f_tag = XmlHelper.getTextContent(node, "info/tag");
            tRet.f_info.f_latitude = XmlHelper.getTextContent(node, "info/latitude", 0.0d);
            tRet.f_info.f_longitude = XmlHelper.getTextContent(node, "info/longitude", 0.0d);
            tRet.f_info.f_total = XmlHelper.getTextContent(node, "info/total", 0);
            tRet.f_info.f_price = XmlHelper.getTextContent(node, "info/price");
            tRet.f_info.f_is_public = XmlHelper.getTextContent(node, "info/is_public");
            tRet.f_info.f_data_source = XmlHelper.getTextContent(node, "info/data_source");
            tRet.f_info.f_verified = XmlHelper.getTextContent(node, "info/verified");
            tRet.f_info.f_reliablility = XmlHelper.getTextContent(node, "info/reliablility");
            tRet.f_info.f_telephone = XmlHelper.getTextContent(node, "info/telephone");
            //latlons
            XmlHelper.fillObjects(latlons, tRet.latlons, TShare_ParkingLatLon.class);

            //images
            tRet.f_image.f_size  = XmlHelper.getTextContent(node, "images/item/size", 0);
            // Image values are read from images/item directly under the parking item, while the
            // list response keeps its picture under info/images.
            tRet.f_image.f_url  = XmlHelper.getTextContent(node, "images/item/url");
            tRet.f_image.f_thumbbytes  = XmlHelper.getTextContent(node, "images/item/thumbbytes", 0);
            tRet.f_image.f_thumb  = XmlHelper.getTextContent(node, "images/item/thumb");
            tRet.f_image.f_type  = XmlHelper.getTextContent(node, "images/item/type", 0);
            tRet.f_image.f_last_update  = XmlHelper.getTextContent(node, "images/item/last_update");
            //state
            tRet.f_state.f_free = XmlHelper.getTextContent(node, "state/free", 0);
            tRet.f_state.f_state = XmlHelper.getTextContent(node, "state/state", 0);
            tRet.f_state.f_total = XmlHelper.getTextContent(node, "state/total", 0);
            //star
            tRet.star.f_yes = XmlHelper.getTextContent(node, "star/yes");
            tRet.star.f_no = XmlHelper.getTextContent(node, "star/no");
            //prices
            XmlHelper.fillObjects(prices, tRet.prices, TShare_ParkingPrice.class);
            // No lookup after the item check changes the return value, so the result is 1 once the
            // item node exists.
            ret = 1;
        }
        return ret;
    }
}
