/*
 * Holds an int total and a list of companies with logo, names and telephone.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Insurance_Company_List extends TRet_Abstract_Base {
	public List<TCompany> companies = new ArrayList<TCompany>();
	public int f_total;

	/**
	 * f_id is an int here and defaults to 0, while the other fields are strings.
	 */
	public static class TCompany implements Serializable {
		public int f_id;
		public String f_logo;
		public String f_name;
		public String f_short;
		public String f_telephone;
	}
}
