/*
 * Reply record adding one string, f_favor, to the shared fields.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Archive_Favorites_Browse_Exist extends TRet_Abstract_Base {
	public String f_favor;
}
