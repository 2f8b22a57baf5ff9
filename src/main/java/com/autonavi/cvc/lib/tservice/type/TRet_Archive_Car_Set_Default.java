/*
 * Reply record that adds one int id to the shared fields.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Archive_Car_Set_Default extends TRet_Abstract_Base {
	public int f_id;
}
