/*
 * Parses the user-violation reply into the same TRet_Violation_Query2Violation shape of records
 * that hold name/value fields, from JSON or from an XML document. Each overload creates the
 * result, publishes it through pOutData, defers to the base class for the common part, and returns
 * that code on failure. A missing "record" gives 10011, and a completed parse returns 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Query2Violation;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class def_Violation_Query_User_Violation_V20 extends def_Abstract_Base_V20 {
    public def_Violation_Query_User_Violation_V20() {
        // This parser differs from the query_violation one only in this endpoint path and in how
        // XML records are located.
        mRequestPath = "/ws/violation/query-user-violation/";
    };

    @Override
    public int OnParse(JSONObject jO, _Ptr pOutData /** TRet_Violation_Query2Violation* */) {
        TRet_Violation_Query2Violation oOut = new TRet_Violation_Query2Violation();
        // The result is set into pOutData first, so it is visible to the caller whatever code the
        // method returns.
        pOutData.p = oOut;
        int result = super.OnParse(jO, pOutData);
        if (TErrCode.IsFail(result)) return result;
        JSONArray f;
        try {
            JSONObject o = jO.getJSONObject("record");
            // A missing "record" object, or a "field" member that is not an array, throws
            // JSONException and ends the parse with 10011.
            f = o.getJSONArray("field");

            JSONObject jA = jO.getJSONObject("record");
            for(int i = 0; i < jA.length(); ++i){
                TRet_Violation_Query2Violation.TItem oRcd = new TRet_Violation_Query2Violation.TItem();
                for(int j = 0; j < f.length(); ++j){
                    JSONObject jO2 = f.getJSONObject(j);
                    TRet_Violation_Query2Violation.field oRcd2 = new TRet_Violation_Query2Violation.field();
                    oRcd2.f_name = jO2.getString("name");
                    oRcd2.f_value = jO2.getString("value");
                    oRcd.fields.add(oRcd2);
                }
                oOut.record.add( oRcd );
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 10011;
        }
        return 1;
    }

    @Override
    public int OnParse(Document doc, _Ptr pOutData /** TRet_Violation_Query2Violation* */) {
        TRet_Violation_Query2Violation oOut = new TRet_Violation_Query2Violation();
        pOutData.p = oOut;
        int result = super.OnParse(doc, pOutData);
        if (TErrCode.IsFail(result)) return result;
        Node n = doc.getDocumentElement();
        // Unlike the query_violation parser, there is no container element here. The first
        // "record" element is itself the first record, and the loop then walks its following
        // siblings as further records.
        n = XmlHelper.getFirstNode(n, "record" );
        if (n == null) {
            return 10011;
        } else {
            while (n != null) {
                TRet_Violation_Query2Violation.TItem oRcd = new TRet_Violation_Query2Violation.TItem();
                Node pRd = n.getFirstChild();
                while (pRd != null) {
                    TRet_Violation_Query2Violation.field oRcd2 = new TRet_Violation_Query2Violation.field();
                    oRcd2.f_name = XmlHelper.getTextContent(pRd, "name");
                    oRcd2.f_value = XmlHelper.getTextContent(pRd, "value");
                    oRcd.fields.add(oRcd2);

                    pRd = XmlHelper.getNextSibling(pRd);
                }
                // Each record is appended after all of its child fields are read, even when it has
                // none.
                oOut.record.add( oRcd );
                n = XmlHelper.getNextSibling(n);
            }
        }
        return 1;

    }
};
