/*
 * Holds one brand, a total, and a list of that brand's series.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.util.ArrayList;
import java.util.List;

public class TRet_Config_Cars_Series extends TRet_Abstract_Base {
	/**
	 * Initialised to an empty brand, so it is non-null by default.
	 */
	public TShare_CarBrand brand = new TShare_CarBrand();
	public int f_total;
	public List<TShare_CarSerie> series = new ArrayList<TShare_CarSerie>();
}
