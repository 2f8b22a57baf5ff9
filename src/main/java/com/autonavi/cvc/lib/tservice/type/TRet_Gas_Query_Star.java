/*
 * Holds two string counters, f_no and f_yes.
 */
package com.autonavi.cvc.lib.tservice.type;

public class TRet_Gas_Query_Star extends TRet_Abstract_Base {
	public String f_no;
	public String f_yes;
}
