/*
 * Holds a total and a list of picture records. Each Pictures entry embeds its own Thumb with
 * separate byte count, size and URL. Both the list and each thumb start out initialised.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Auth_User_Picture_Upload extends TRet_Abstract_Base {
	public int f_total;
	public List<Pictures> pictures = new ArrayList<Pictures>();

	/**
	 * f_bytes is an int and reads 0 when unset, and f_thumb is created with the entry.
	 */
	public static class Pictures implements Serializable {
		public int f_bytes;
		public String f_id;
		public String f_lastupdate;
		public String f_name;
		public Thumb f_thumb = new Thumb();
		public String f_type;
		public String f_url;
	}

	/**
	 * Unlike the other size fields here, f_size is a String while f_bytes is an int.
	 */
	public static class Thumb implements Serializable {
		public int f_bytes;
		public String f_size;
		public String f_url;
	}
}
