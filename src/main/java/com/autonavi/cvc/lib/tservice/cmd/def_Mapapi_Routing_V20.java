/*
 * Handles the routing service by reading the whole response stream into memory and handing it to
 * RouteParser. The parsed paths and a result of "ok" are stored in a TRet_Mapapi_Routing. The DOM
 * overload is not supported: it returns 10009 without creating a result.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.route.RouteParseException;
import com.autonavi.route.RouteParser;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Routing;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;

class def_Mapapi_Routing_V20 extends def_Abstract_Base_V20 {

    public def_Mapapi_Routing_V20() {
        mRequestPath = "/ws/mapapi/routing/";
    }

    @Override
    public int OnParse(InputStream stream, _Ptr retObj) {
        TRet_Mapapi_Routing args = new TRet_Mapapi_Routing();
        retObj.p = args;

        int err = super.OnParse(stream, retObj);
        if (TErrCode.IsFail(err))
            return err;

        RouteParser au = new RouteParser();

        // Chunks of up to 4096 bytes are appended until read returns -1, so the parser receives
        // the whole response at once.
        ByteArrayBuffer bab = new ByteArrayBuffer(4096);
        byte[] tmp = new byte[4096];

        try {
            int c = stream.read(tmp);
            while (c != -1) {
                bab.append(tmp, 0, c);
                c = stream.read(tmp);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure returns 10010 before parsing starts, leaving paths unset.
            return 10010;
        }

        byte[] bytes = bab.buffer();

        try {
            if (bytes == null)
                throw new NullPointerException("Input buffer can not be null.");
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            try {
                // RouteParseException passes through unchanged, and any other exception is wrapped
                // in one built from its cause, so the outer handler maps every parse failure to
                // 10011. The finally block always closes the stream, and an IOException from close
                // gives 10010.
                au.parse(bais);
            } catch (RouteParseException ex) {
                throw ex;
            } catch (Exception e) {
                throw new RouteParseException(e.getCause());
            } finally {
                bais.close();
            }

            args.paths = au.getPaths();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return 10001;
        } catch (IOException e) {
            e.printStackTrace();
            return 10010;
        } catch (RouteParseException e1) {
            e1.printStackTrace();
            return 10011;
        }

        // f_Result becomes "ok" only after parsing and the copy of paths have both succeeded.
        args.f_Result = "ok";

        return 1;
    }

    @Override
    public int OnParse(Document stream, _Ptr retObj) {
        return 10009;
    }
}
