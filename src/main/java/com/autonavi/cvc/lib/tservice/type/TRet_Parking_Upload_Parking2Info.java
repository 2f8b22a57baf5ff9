/*
 * Adds one string f_id to the base fields.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Parking_Upload_Parking2Info extends TRet_Abstract_Base {
	public String f_id;
}
