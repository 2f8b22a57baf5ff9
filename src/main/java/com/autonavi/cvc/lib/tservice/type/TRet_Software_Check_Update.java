/*
 * Holds update metadata strings and a list of download addresses. Each address is split into host,
 * path, port and type.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Software_Check_Update extends TRet_Abstract_Base {
	public String f_last_update;
	public String f_md5;
	public String f_min_version;
	public String f_note;
	public String f_rule;
	public String f_size;
	public List<Urls> urls = new ArrayList<Urls>();

	/**
	 * f_port is a String, so a caller must parse it before using it as a number.
	 */
	public static class Urls implements Serializable {
		public String f_desc;
		public String f_host;
		public String f_path;
		public String f_port;
		public String f_type;
	}
}
