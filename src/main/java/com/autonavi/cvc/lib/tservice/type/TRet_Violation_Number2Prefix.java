/*
 * Holds a list of id/name prefix items, starting empty.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Violation_Number2Prefix extends TRet_Abstract_Base {
	public List<TItem> prefixs = new ArrayList<TItem>();

	/**
	 * Both fields are strings; this is separate from the other TItem classes.
	 */
	public static class TItem implements Serializable {
		public String f_id;
		public String f_name;
	}
}
