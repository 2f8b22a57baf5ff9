/*
 * Parses the parking comments response into a TRet_Parking_Query_Comments that the caller receives
 * through args.p, after the base class has handled the common fields. In JSON, total is optional,
 * and the comments item may arrive as an array or as a single object. The array form is tried
 * first, with the object form as fallback. The XML overload requires a comments element and leaves
 * the per-comment mapping to XmlHelper.fillObjects. The JSON overload returns 1 even when no
 * comment could be read.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Comments;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 请求停车场评论
 */

class def_Parking_Query_Comments_V20 extends def_Abstract_Base_V20 {
    public def_Parking_Query_Comments_V20() {
        this.mRequestPath = "/ws/parking/query/comments/";
    }

    /**
     * 反序列化 JSON
     */
    @Override
    public int OnParse(JSONObject obj, _Ptr args) {
        TRet_Parking_Query_Comments tRet = new TRet_Parking_Query_Comments();
        // Published before the base parse, so the caller keeps this object even when the XML
        // overload returns 10011 early.
        args.p = tRet;
        int ret = super.OnParse(obj, args);
        if (!TErrCode.IsFail(ret)) {
            try {
                tRet.f_total = obj.getInt("total");
            } catch (JSONException e) {
            }
            try {
                // Each item needs all five string keys. For example, if the third item lacks
                // username, the first two are already added and the loop stops, sending control to
                // the fallback.
                JSONArray commentsArray = obj.getJSONObject("comments").getJSONArray("item");
                for (int i = 0; i < commentsArray.length(); i++) {
                    JSONObject item = commentsArray.getJSONObject(i);
                    TRet_Parking_Query_Comments.Comments comments = new TRet_Parking_Query_Comments.Comments();
                    comments.f_comment = item.getString("comment");
                    comments.f_data_source = item.getString("data_source");
                    comments.f_id = item.getString("id");
                    comments.f_last_update = item.getString("last_update");
                    comments.f_username = item.getString("username");
                    tRet.comments.add(comments);
                }
            } catch (JSONException e) {
                // item may be a single object instead of an array
                try {
                    // The fallback reads item as one object. When item was really an array that
                    // failed midway, this read throws too, and only the comments added earlier
                    // remain.
                    JSONObject item = obj.getJSONObject("comments").getJSONObject("item");
                    TRet_Parking_Query_Comments.Comments comments = new TRet_Parking_Query_Comments.Comments();
                    comments.f_comment = item.getString("comment");
                    comments.f_data_source = item.getString("data_source");
                    comments.f_id = item.getString("id");
                    comments.f_last_update = item.getString("last_update");
                    comments.f_username = item.getString("username");
                    // The comment is added only after all five keys were read, so a partly read
                    // comment never enters the list.
                    tRet.comments.add(comments);
                } catch (JSONException ee) {
                    ee.printStackTrace();
                }
            }
            // Reached even when comments is absent, leaving an empty list with success code 1.
            ret = 1;
        }
        return ret;
    }

    /**
     * 反序列化 XML
     */
    @Override
    public int OnParse(Document doc, _Ptr args) {
        TRet_Parking_Query_Comments tRet = new TRet_Parking_Query_Comments();
        args.p = tRet;
        int ret = super.OnParse(doc, args);
        if (!TErrCode.IsFail(ret)) {
            Element root = doc.getDocumentElement();
            Node node;
            tRet.f_total = XmlHelper.getTextContent(root, "total", 0);
            //comments
            node = XmlHelper.getFirstNode(root, "comments");
            // A missing comments element is the one XML case that yields 10011.
            if(node == null)
                return 10011;
            XmlHelper.fillObjects(node, tRet.comments, TRet_Parking_Query_Comments.Comments.class);
            ret = 1;
        }
        return ret;
    }
}
