/*
 * Adds one int counter, f_continuetimes, which defaults to 0 when unset.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Auth_Recover_Pwd_Verify extends TRet_Abstract_Base {
	public int f_continuetimes;
}
