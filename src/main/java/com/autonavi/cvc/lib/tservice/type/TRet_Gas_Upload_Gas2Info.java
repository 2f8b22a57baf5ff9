/*
 * Adds one string field, f_id, to TRet_Abstract_Base.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Gas_Upload_Gas2Info extends TRet_Abstract_Base {
	public String f_id;
}
