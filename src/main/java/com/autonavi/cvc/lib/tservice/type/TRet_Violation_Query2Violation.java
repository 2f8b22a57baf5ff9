/*
 * Holds records as generic rows. Each TItem is a list of name/value field pairs, so columns are
 * found by name.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Violation_Query2Violation extends TRet_Abstract_Base {
	public List<TItem> record = new ArrayList<TItem>();

	public static class TItem implements Serializable {
		public List<field> fields = new ArrayList<field>();
	}

	/**
	 * The lower-case class name must be used as written; both members are strings.
	 */
	public static class field implements Serializable {
		public String f_name;
		public String f_value;
	}
}
