/*
 * Reply record with only the fields inherited from TRet_Abstract_Base.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Archive_User_Cars_Delete extends TRet_Abstract_Base {
}
