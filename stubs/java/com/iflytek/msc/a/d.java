// Stand-in for the speech SDK's SIM card reader: a() country, b() operator code (MCC+MNC), c() operator name, d() the operator.
package com.iflytek.msc.a;

import android.content.Context;
import android.telephony.TelephonyManager;

public class d {
	private TelephonyManager tm;

	public d(Context context) {
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String a() {
		return tm.getSimCountryIso();
	}

	public String b() {
		return tm.getSimOperator();
	}

	public String c() {
		return tm.getSimOperatorName();
	}

	/** null for an operator other than the three. */
	public d$a d() {
		String op = b();
		if ("46000".equals(op) || "46002".equals(op) || "46007".equals(op))
			return d$a.China_Mobile;
		if ("46001".equals(op) || "46006".equals(op))
			return d$a.China_Unicom;
		if ("46003".equals(op) || "46005".equals(op) || "46011".equals(op))
			return d$a.China_Telecom;
		return null;
	}
}
