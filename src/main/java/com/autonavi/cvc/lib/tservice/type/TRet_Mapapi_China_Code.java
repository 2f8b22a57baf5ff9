/*
 * Holds a total and a list of entries with adcode, name, pinyin and short name.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRet_Mapapi_China_Code extends TRet_Abstract_Base {
	public List<China_Code> chinaCode = new ArrayList<China_Code>();
	public int f_total;

	/**
	 * All four fields are strings, so adcodes keep any leading zeros.
	 */
	public static class China_Code implements Serializable {
		public String f_adcode;
		public String f_name;
		public String f_pinyin;
		public String f_short;
	}
}
