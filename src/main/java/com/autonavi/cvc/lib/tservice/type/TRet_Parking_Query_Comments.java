/*
 * Holds a total and a list of comment records. These have the same fields as the gas comments but
 * are a separate class.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Parking_Query_Comments extends TRet_Abstract_Base {
	public List<Comments> comments = new ArrayList<Comments>();
	public int f_total;

	/**
	 * Not interchangeable with the gas Comments class despite having identical fields.
	 */
	public static class Comments implements Serializable {
		public String f_comment;
		public String f_data_source;
		public String f_id;
		public String f_last_update;
		public String f_username;
	}
}
