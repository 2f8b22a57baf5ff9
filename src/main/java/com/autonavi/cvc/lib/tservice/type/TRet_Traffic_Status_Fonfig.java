/*
 * Holds an int f_fcdconfig, a list of per-adcode host entries and a list of public adcode/name
 * pairs. Each hostlist groups business items and hot-road items, and both lists start empty. The
 * class names hostlist and f_Public must be used exactly as written.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Traffic_Status_Fonfig extends TRet_Abstract_Base {
	public int f_fcdconfig;
	public List<hostlist> f_hostlist = new ArrayList<hostlist>();
	public List<f_Public> f_public = new ArrayList<f_Public>();

	/**
	 * f_roadcount is a String, and f_roadnames is a single string rather than a list.
	 */
	public static class BusinessItem implements Serializable {
		public String f_id;
		public String f_lcs;
		public String f_level;
		public String f_name;
		public String f_roadcount;
		public String f_roadnames;
	}

	public static class HotroadsItem implements Serializable {
		public String f_id;
		public String f_lcs;
		public String f_name;
	}

	public static class f_Public implements Serializable {
		public String f_adcode;
		public String f_name;
	}

	/**
	 * Every entry carries its own adcode, so lookups go by comparing f_adcode.
	 */
	public static class hostlist implements Serializable {
		public String f_adcode;
		public List<BusinessItem> f_business = new ArrayList<BusinessItem>();
		public List<HotroadsItem> f_hotroads = new ArrayList<HotroadsItem>();
	}
}
