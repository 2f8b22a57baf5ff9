/*
 * Adds a single string f_id to the base.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Gas_Upload_Gas extends TRet_Abstract_Base {
	public String f_id;
}
