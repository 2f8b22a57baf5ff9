/*
 * Holds one list of description strings, initialised empty.
 */
package com.autonavi.cvc.lib.tservice.type;

import java.util.ArrayList;
import java.util.List;

public class TRet_Traffic_Status_Round_Route extends TRet_Abstract_Base {
	public List<String> descriptions = new ArrayList<String>();
}
