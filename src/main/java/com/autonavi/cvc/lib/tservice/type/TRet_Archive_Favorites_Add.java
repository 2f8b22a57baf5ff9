/*
 * Reply record adding a string record id to the shared fields.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Archive_Favorites_Add extends TRet_Abstract_Base {
	public String f_record_id;
}
