/*
 * Holds a total and a list of pictures whose element type is the Pictures class defined in the
 * upload type.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.util.ArrayList;
import java.util.List;

public class TRet_Auth_User_Picture_List extends TRet_Abstract_Base {
	public int f_total;
	/**
	 * Starts empty rather than null, so it is safe to iterate right away.
	 */
	public List<TRet_Auth_User_Picture_Upload.Pictures> pictures = new ArrayList<TRet_Auth_User_Picture_Upload.Pictures>();
}
