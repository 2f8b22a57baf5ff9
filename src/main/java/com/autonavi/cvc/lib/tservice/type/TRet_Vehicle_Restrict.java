/*
 * Holds a string f_number and a list of date/restriction string pairs.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Vehicle_Restrict extends TRet_Abstract_Base {
	public String f_number;
	public List<Restrictions> restrictions = new ArrayList<Restrictions>();

	/**
	 * Both f_date and f_restrict are raw strings; nothing is parsed here.
	 */
	public static class Restrictions implements Serializable {
		public String f_date;
		public String f_restrict;
	}
}
