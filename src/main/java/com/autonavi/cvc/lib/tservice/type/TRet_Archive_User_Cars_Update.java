/*
 * Reply record adding an int id, 0 until set.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Archive_User_Cars_Update extends TRet_Abstract_Base {
	public int f_id;
}
