/*
 * Holds a total and a list of TShare_Poi entries, starting empty.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.util.ArrayList;
import java.util.List;

public class TRet_Mapapi_Poi_ extends TRet_Abstract_Base {
	public int f_total;
	public List<TShare_Poi> pois = new ArrayList<TShare_Poi>();
}
