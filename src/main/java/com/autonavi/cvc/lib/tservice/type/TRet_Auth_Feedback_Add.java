/*
 * Declares no members of its own and relies entirely on TRet_Abstract_Base.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Auth_Feedback_Add extends TRet_Abstract_Base {
}
