/*
 * Carries nothing beyond the members of TRet_Abstract_Base.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Auth_Recover_Pwd_Apply extends TRet_Abstract_Base {
}
