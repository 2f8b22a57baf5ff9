/*
 * Carries no fields beyond what TRet_Abstract_Base defines.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Gas_Upload_Gas2LatLon extends TRet_Abstract_Base {
}
