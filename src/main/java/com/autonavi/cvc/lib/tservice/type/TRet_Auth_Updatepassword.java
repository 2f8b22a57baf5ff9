/*
 * An empty subclass of TRet_Abstract_Base with no fields of its own.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Auth_Updatepassword extends TRet_Abstract_Base {
}
