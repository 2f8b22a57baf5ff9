/*
 * Holds a total and a list of admin entries with ids, names and codes.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Violation_China2Admin extends TRet_Abstract_Base {
	public List<TAdmin> admins = new ArrayList<TAdmin>();
	public int f_total;

	/**
	 * Every field is a String, including f_subcode and f_short.
	 */
	public static class TAdmin implements Serializable {
		public String f_id;
		public String f_name;
		public String f_prename;
		public String f_short;
		public String f_subcode;
	}
}
