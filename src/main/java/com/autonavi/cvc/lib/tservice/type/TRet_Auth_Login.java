/*
 * Adds one profile object, reusing the item type defined in TRet_Auth_Myprofile.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Auth_Login extends TRet_Abstract_Base {
	/**
	 * Starts as an empty TItem, so it is non-null before any value is assigned.
	 */
	public TRet_Auth_Myprofile.TItem profile = new TRet_Auth_Myprofile.TItem();
}
