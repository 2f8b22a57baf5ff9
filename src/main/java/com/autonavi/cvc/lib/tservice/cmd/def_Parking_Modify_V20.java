/*
 * Handles the parking modify response: both overloads let the base class parse only the common
 * fields into an empty TRet_Parking_Modify placed in args.p, and turn any non-failure code into 1.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Modify;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * 修改停车场
 */

class def_Parking_Modify_V20 extends def_Abstract_Base_V20 {
    public def_Parking_Modify_V20() {
        this.mRequestPath = "/ws/parking/modify";
    }

    /**
     * 反序列化 JSON
     */
    @Override
    public int OnParse(JSONObject obj, _Ptr args) {
        TRet_Parking_Modify tRet = new TRet_Parking_Modify();
        args.p = tRet;
        int ret = super.OnParse(obj, args);
        // No body fields are read, so a non-failure base result is simply reported as 1.
        if (!TErrCode.IsFail(ret))
            ret = 1;
        return ret;
    }

    /**
     * 反序列化 XML
     */
    @Override
    public int OnParse(Document doc, _Ptr args) {
        TRet_Parking_Modify tRet = new TRet_Parking_Modify();
        args.p = tRet;
        int ret = super.OnParse(doc, args);
        if (!TErrCode.IsFail(ret))
            ret = 1;
        return ret;
    }
}
