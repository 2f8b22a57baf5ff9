/*
 * Declares nothing; all its state comes from TRet_Abstract_Base.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Auth_User_Device extends TRet_Abstract_Base {
}
