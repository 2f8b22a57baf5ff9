/*
 * Holds a list of TShare_CarBrand entries and an int total.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.util.ArrayList;
import java.util.List;

public class TRet_Config_Cars_Brand extends TRet_Abstract_Base {
	/**
	 * Starts empty rather than null.
	 */
	public List<TShare_CarBrand> brands = new ArrayList<TShare_CarBrand>();
	public int f_total;
}
