/*
 * Holds a total and a list of plain suggestion strings, starting empty.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.util.ArrayList;
import java.util.List;

public class TRet_Mapapi_Suggestion extends TRet_Abstract_Base {
	public int f_total;
	public List<String> tip_list = new ArrayList<String>();
}
