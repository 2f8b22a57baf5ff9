/*
 * Holds one series together with its list of models and a total.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.util.ArrayList;
import java.util.List;

public class TRet_Config_Cars_Model extends TRet_Abstract_Base {
	public int f_total;
	public List<TShare_CarModel> models = new ArrayList<TShare_CarModel>();
	/**
	 * Pre-created so its fields can be read even when nothing has been filled in.
	 */
	public TShare_CarSerie serie = new TShare_CarSerie();
}
