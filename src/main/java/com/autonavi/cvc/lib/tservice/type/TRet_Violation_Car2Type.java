/*
 * Holds a list of car types, each an int id and a name.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Violation_Car2Type extends TRet_Abstract_Base {
	public List<TItem> cartypes = new ArrayList<TItem>();

	/**
	 * f_id is an int that defaults to 0, unlike the string ids elsewhere.
	 */
	public static class TItem implements Serializable {
		public int f_id;
		public String f_name;
	}
}
