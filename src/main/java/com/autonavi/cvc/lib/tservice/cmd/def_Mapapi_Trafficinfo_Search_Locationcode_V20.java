/*
 * Parses a traffic search response into a TRet_Mapapi_Trafficinfo, a list of Trafficinfo records.
 * Each record carries a description, an evaluation, and per road items with location codes and
 * coordinate pairs. The JSON overload reads traffic_list.trafficinfo as one object or as an array
 * and builds each record with getTrafficinfo. The DOM overload walks the same structure with
 * XmlHelper and takes the road values from XML attributes. Both split lcodes and coors on commas
 * in the same way.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.JsonHelper;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Trafficinfo;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Mapapi_Trafficinfo_Search_Locationcode_V20 extends def_Abstract_Base_V20 {

    public def_Mapapi_Trafficinfo_Search_Locationcode_V20() {
        mRequestPath = "/ws/mapapi/trafficinfo/search_locationcode/";
    }

    @Override
    public int OnParse(JSONObject stream, _Ptr retObj) {
        TRet_Mapapi_Trafficinfo args = new TRet_Mapapi_Trafficinfo();
        retObj.p = args;

        int err = super.OnParse(stream, retObj);
        if (TErrCode.IsFail(err))
            return err;
        // trafficinfo is first tried as a single object, and a JSONException from either lookup
        // sends control to the array form. getTrafficinfo catches its own exceptions, so it never
        // triggers this retry.
        try {
            JSONObject road = stream.getJSONObject("traffic_list");
            JSONObject position_list = road.getJSONObject("trafficinfo");
            args.trafficinfo.add(getTrafficinfo(position_list));
        } catch (JSONException e) {
            try {
                JSONObject road = stream.getJSONObject("traffic_list");
                JSONArray position_list = road.getJSONArray("trafficinfo");
                for (int i = 0; i < position_list.length(); i++) {
                    JSONObject info = position_list.getJSONObject(i);
                    args.trafficinfo.add(getTrafficinfo(info));
                }
            } catch (JSONException e1) {
                // If neither form can be read, the trace is printed and 1 is returned with an
                // empty list.
                e1.printStackTrace();
            }
        }
        return 1;
    }

    @Override
    public int OnParse(Document stream, _Ptr retObj) {
        TRet_Mapapi_Trafficinfo args = new TRet_Mapapi_Trafficinfo();
        retObj.p = args;

        int err = super.OnParse(stream, retObj);
        if (TErrCode.IsFail(err))
            return err;

        Element root = stream.getDocumentElement();
        Node tip_list = XmlHelper.getFirstNode(root, "traffic_list");
        // Records are the first trafficinfo node and its following siblings, walked with plain
        // getNextSibling.
        Node node = XmlHelper.getFirstNode(tip_list, "trafficinfo");
        while (node != null) {
            TRet_Mapapi_Trafficinfo.Trafficinfo info = new TRet_Mapapi_Trafficinfo.Trafficinfo();
            Node evaluation = XmlHelper.getFirstNode(node, "evaluation");
            // The children of evaluation go through XmlHelper.fillObject, and then the state
            // attribute of overall is stored separately in f_overallstate.
            XmlHelper.fillObject(evaluation, info.f_evaluation);
            Node overall = XmlHelper.getFirstNode(evaluation, "overall");
            String state = XmlHelper.getAttribute(overall, "state");
            info.f_evaluation.f_overallstate = state;
            info.f_description = XmlHelper.getTextContent(node, "description");
            Node items = XmlHelper.getFirstNode(node, "items");
            Node node_item = XmlHelper.getFirstNode(items, "item");

            while (node_item != null) {
                TRet_Mapapi_Trafficinfo.Trafficinfoitems item = new TRet_Mapapi_Trafficinfo.Trafficinfoitems();
                // road, status, direction, heading and speed are attributes of item, while lcodes
                // and coors are child elements.
                item.f_road = XmlHelper.getAttribute(node_item, "road");
                item.f_status = XmlHelper.getAttribute(node_item, "status");
                item.f_direction = XmlHelper.getAttribute(node_item, "direction");
                item.f_heading = XmlHelper.getAttribute(node_item, "heading");
                item.f_speed = XmlHelper.getAttribute(node_item, "speed");
                String lcode = XmlHelper.getTextContent(node_item, "lcodes");

                // lcodes is split on commas, so "12,34" gives two codes. An empty string still
                // adds one empty code, because split then returns a single empty string.
                String[] lcodes = lcode.split(",");
                for (String string : lcodes) {
                    item.f_lcodes.add(string);
                }
                String coors = XmlHelper.getTextContent(node_item, "coors");
                // coors alternates longitude and latitude, so "116.1,39.9,116.2,39.8" makes two
                // Locations. The list needs an even count, and empty text adds no Location.
                if (!"".equals(coors)) {
                    String[] coor = coors.split(",");
                    for (int i = 0; i < coor.length; i += 2) {
                        TRet_Mapapi_Trafficinfo.Location location = new TRet_Mapapi_Trafficinfo.Location();
                        location.f_longitude = coor[i];
                        location.f_latitude = coor[i + 1];
                        item.f_location.add(location);
                    }
                }
                info.f_trafficinfo.add(item);
                node_item = node_item.getNextSibling();
            }
            args.trafficinfo.add(info);
            node = node.getNextSibling();
        }
        return 1;
    }

    /**
     * Reads one JSON record in which attributes appear as "@"-prefixed keys and element text as
     * "#text". On any JSONException it prints the trace and returns the record filled up to the
     * failing key, so callers always get a non-null object.
     */
    public TRet_Mapapi_Trafficinfo.Trafficinfo getTrafficinfo(JSONObject json) {
        TRet_Mapapi_Trafficinfo.Trafficinfo args = new TRet_Mapapi_Trafficinfo.Trafficinfo();
        try {
            args.f_description = json.getString("description");
            JsonHelper.fillObject(json.getJSONObject("evaluation"), args.f_evaluation);
            // These two assignments come after JsonHelper.fillObject, so they take precedence over
            // anything it wrote to f_overall or f_overallstate.
            String overall = json.getJSONObject("evaluation").getJSONObject("overall").getString("#text");
            String state = json.getJSONObject("evaluation").getJSONObject("overall").getString("@state");
            args.f_evaluation.f_overall = overall;
            args.f_evaluation.f_overallstate = state;
            JSONObject items = json.getJSONObject("items");
            // item must be an array here, with no single object fallback as trafficinfo has. An
            // item given as one object ends the record with its description and evaluation but no
            // items.
            JSONArray jsonArray = items.getJSONArray("item");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject arrayJSONObject = jsonArray.getJSONObject(i);
                TRet_Mapapi_Trafficinfo.Trafficinfoitems item = new TRet_Mapapi_Trafficinfo.Trafficinfoitems();
                item.f_direction = arrayJSONObject.getString("@direction");
                item.f_road = arrayJSONObject.getString("@road");
                item.f_status = arrayJSONObject.getString("@status");
                item.f_heading = arrayJSONObject.getString("@heading");
                item.f_speed = arrayJSONObject.getString("@speed");
                String lcodes = arrayJSONObject.getString("lcodes");
                String[] lcode = lcodes.split(",");
                for (int j = 0; j < lcode.length; j++) {
                    item.f_lcodes.add(lcode[j]);
                }
                // As in the DOM path, coors pairs longitude then latitude and must hold an even
                // count, while empty text adds no Location.
                String coors = arrayJSONObject.getString("coors");

                if (!"".equals(coors)) {
                    String[] coor = coors.split(",");
                    for (int j = 0; j < coor.length; j += 2) {
                        TRet_Mapapi_Trafficinfo.Location location = new TRet_Mapapi_Trafficinfo.Location();
                        location.f_longitude = coor[j];
                        location.f_latitude = coor[j + 1];
                        item.f_location.add(location);
                    }
                }
                args.f_trafficinfo.add(item);
            }
            return args;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return args;
    }
}
