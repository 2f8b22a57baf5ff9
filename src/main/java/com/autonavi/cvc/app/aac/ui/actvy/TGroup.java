/*
 * One picker entry: admin's id and name label the group header, and citys lists the cities shown
 * when expanded.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import com.autonavi.cvc.lib.tservice.type.TRet_Violation_China2Admin;

import java.util.ArrayList;
import java.util.List;

class TGroup {
	final ActvyCitySelect activity;

	List citys;
	TRet_Violation_China2Admin.TAdmin admin;

	TGroup (ActvyCitySelect activity) {
		this.activity = activity;
		admin = new TRet_Violation_China2Admin.TAdmin();
		citys = new ArrayList();
	}
}
