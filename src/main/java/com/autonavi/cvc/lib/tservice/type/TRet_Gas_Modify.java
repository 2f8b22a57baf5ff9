/*
 * Has no members of its own beyond TRet_Abstract_Base.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Gas_Modify extends TRet_Abstract_Base {
}
