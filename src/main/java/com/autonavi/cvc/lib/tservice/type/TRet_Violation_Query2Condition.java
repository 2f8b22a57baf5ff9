/*
 * Holds a list of condition items, and getCheckCodeField picks out the one whose name is "code".
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Violation_Query2Condition extends TRet_Abstract_Base {
	public List<TItem> conditions = new ArrayList<TItem>();

	/// the check-code condition ("code"), null when the city asks for none
	public TItem getCheckCodeField() {
		// A linear scan that returns the first match, so a later duplicate is never seen.
		for (TItem item : conditions) {
			// The literal goes first so that a null f_name compares false instead of throwing.
			if ("code".equals(item.f_name)) return item;
		}
		return null;
	}

	public static class TItem implements Serializable {
		public String f_desc;
		public String f_id;
		public String f_imageurl;
		public String f_name;
		/**
		 * f_optional is a String and is not parsed into a boolean.
		 */
		public String f_optional;
	}
}
