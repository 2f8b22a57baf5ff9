/*
 * Per-car violation query state, kept in AsCars.mMapViolate by car id: loaded conditions, entered
 * check code, running task and whether a query has finished.
 */
package com.autonavi.cvc.app.aac.account;

import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Query2Condition;

class AsCars$TViolationDefs {
	final AsCars owner;
	TRet_Archive_User_Cars.TCarInfo car = null;
	TRet_Violation_Query2Condition conds = null;
	AsCars$ViolationTask task = null;
	String checkCode = null;
	boolean queryed = false;
	AsCars$TViolationDefs(AsCars sender) {
		owner = sender;
	}
}
