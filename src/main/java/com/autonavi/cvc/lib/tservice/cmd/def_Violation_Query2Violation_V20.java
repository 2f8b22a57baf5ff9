/*
 * Turns a violation-query reply, given either as JSON or as an XML document, into a
 * TRet_Violation_Query2Violation whose records each hold a list of name/value fields. Both OnParse
 * overloads run in the same order: create the result, store it in pOutData, let the base class
 * parse the common part, and stop with its code if that fails. A missing record element or a
 * malformed JSON member gives 10011, and a finished parse returns 1.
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

class def_Violation_Query2Violation_V20 extends def_Abstract_Base_V20 {
    public def_Violation_Query2Violation_V20() {
        // The endpoint path for this command goes into the inherited mRequestPath field.
        mRequestPath = "/ws/violation/query_violation/";
    };

    @Override
    public int OnParse(JSONObject jO, _Ptr pOutData /** TRet_Violation_Query2Violation* */) {
        TRet_Violation_Query2Violation oOut = new TRet_Violation_Query2Violation();
        // The result is stored in pOutData before the base parse runs, so the caller gets the
        // object back even when a failure code is returned.
        pOutData.p = oOut;
        int result = super.OnParse(jO, pOutData);
        if (TErrCode.IsFail(result)) return result;
        JSONArray f;
        try {
            JSONObject o = jO.getJSONObject("record");
            // getJSONObject and getJSONArray throw JSONException when "record" or its "field"
            // array is absent, and the catch below turns that into 10011.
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
        // Records are the child nodes of the first "records" element. Each record's own children
        // become its fields, read through their "name" and "value" text.
        n = XmlHelper.getFirstNode(n, "records" );
        if (n == null) {
            return 10011;
        } else {
            n = n.getFirstChild();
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
                // A record with no children is still added, with an empty field list.
                oOut.record.add( oRcd );
                n = XmlHelper.getNextSibling(n);
            }
        }
        return 1;

    }
};
