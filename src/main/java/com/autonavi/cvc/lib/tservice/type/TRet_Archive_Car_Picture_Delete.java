/*
 * Reply record with nothing beyond the shared fields of TRet_Abstract_Base.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Archive_Car_Picture_Delete extends TRet_Abstract_Base {
}
