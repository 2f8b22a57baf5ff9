/*
 * Declares no fields or methods beyond those it inherits from TRet_Abstract_Base.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Auth_Logout extends TRet_Abstract_Base {
}
