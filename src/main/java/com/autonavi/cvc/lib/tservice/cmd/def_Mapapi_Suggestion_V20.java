/*
 * Fills a TRet_Mapapi_Suggestion with an optional total and a list of tip strings. They are read
 * from either a JSON object or a DOM document, once the base class parse has not failed.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Suggestion;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Mapapi_Suggestion_V20 extends def_Abstract_Base_V20 {

    public def_Mapapi_Suggestion_V20() {
        mRequestPath = "/ws/mapapi/suggestion/";
    }

    @Override
    public int OnParse(JSONObject stream, _Ptr retObj) {
        TRet_Mapapi_Suggestion args = new TRet_Mapapi_Suggestion();
        retObj.p = args;

        int err = super.OnParse(stream, retObj);
        if (TErrCode.IsFail(err))
            return err;

        // 先获取total
        try {
            // A total that getInt cannot read is ignored, and f_total keeps its initial value.
            int str = stream.getInt("total");
            args.f_total = str;
        } catch (JSONException e1) {

        }

        // 填充数据
        JSONObject tip_list;
        try {
            // tip_list is the one required key in the JSON form: without it the method returns
            // 10011.
            tip_list = stream.getJSONObject("tip_list");
        } catch (JSONException e) {
            e.printStackTrace();
            return 10011;
        }

        try {
            JSONArray tips = tip_list.getJSONArray("tip");
            for (int i = 0; i < tips.length(); i++) {
                // Each array element is cast to String, so tips are expected as plain JSON
                // strings. If tip is missing or is not an array, the trace is printed and 1 is
                // still returned, keeping any tips already added.
                String tip = (String) tips.get(i);
                args.tip_list.add(tip);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        return 1;
    }

    @Override
    public int OnParse(Document stream, _Ptr retObj) {

        TRet_Mapapi_Suggestion args = new TRet_Mapapi_Suggestion();
        retObj.p = args;

        int err = super.OnParse(stream, retObj);
        if (TErrCode.IsFail(err))
            return err;

        Element root = stream.getDocumentElement();
        // Here a missing total falls back to 0 through the overload that takes a default.
        args.f_total = XmlHelper.getTextContent(root, "total", 0);

        // 填充数据
        Node tip_list = XmlHelper.getFirstNode(root, "tip_list");
        // Each child of tip_list counts as one tip. Children for which XmlHelper returns null text
        // are skipped.
        Node node = tip_list.getFirstChild();
        while (node != null) {
            String tip = XmlHelper.getTextContent(node);
            if (tip != null) {
                args.tip_list.add(tip);
            }
            node = XmlHelper.getNextSibling(node);
        }

        return 1;
    }
}
