/*
 * Reads the preferred APN row from the telephony content provider and classifies the connection by
 * carrier and APN name. Anything unmatched, missing or failing falls back to wifi. The constructor
 * copies a carrier type and three strings from a d built on the context. a() calls b() and
 * compares name prefixes for that carrier.
 */
package com.iflytek.msc.a;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Apn设置信息读取类
 */
public class a {
	/**
	 * 运营商类型
	 */
	private d$a b_3;
	private String c;
	private String d_2;
	private String e;
	private List f;
	/**
	 * 上下文
	 */
	private Context a_3;

	final private static Uri g = Uri
			.parse("content://telephony/carriers");
	/**
	 * The preferred-APN URI that b() queries.
	 */
	final private static Uri h = Uri
			.parse("content://telephony/carriers/preferapn");

	public a(Context context) {
		this.a_3 = context;
		d simCardInfo = new d(this.a_3);
		b_3 = simCardInfo.d();
		c = simCardInfo.b();
		d_2 = simCardInfo.c();
		e = simCardInfo.a();
		f = new ArrayList();
	}

	/**
	 * Worked case: a China_Unicom carrier with APN name "3gwap" returns uniwap.
	 */
	public a$b a() {
		try {
			a$a defaultApn = b();
			if (defaultApn != null) {
				String nameLowerCase = defaultApn.a();
				String apnLowerCase = defaultApn.b();
				// A null carrier type or null name throws here, and the catch turns that into
				// wifi.
				switch (b_3) {
				case China_Mobile:
					if (nameLowerCase.startsWith("cmwap"))
						return a$b.cmwap;
					else
						return a$b.cmnet;
				case China_Unicom:
					// Unicom also accepts the "cmwap" prefix as its wap type.
					if (nameLowerCase.startsWith("uniwap")
							|| nameLowerCase.startsWith("3gwap")
							|| nameLowerCase.startsWith("cmwap"))
						return a$b.uniwap;
					else
						return a$b.uninet;
				case China_Telecom:
					// Telecom is the only case that also checks the apn column.
					if (nameLowerCase.startsWith("ctwap")
							|| (apnLowerCase != null && apnLowerCase
									.startsWith("ctwap")))
						return a$b.ctwap;
					else
						return a$b.ctnet;
				}
			}
		} catch (Exception ex) {
			System.out.print("");
		}
		// Reached with no preferred APN, on an exception, or for a carrier type outside the three
		// cases.
		return a$b.wifi;
	}

	public a$a b() {
		a$a resultApnEntry = null;
		Cursor preferApnCursor = a_3.getContentResolver().query(
				h, null, null, null, null);
		// Only the first row is read. An empty or null cursor yields null, which a() treats as
		// wifi.
		if (preferApnCursor != null && preferApnCursor.getCount() > 0) {
			preferApnCursor.moveToFirst();
			int idColIndex = preferApnCursor.getColumnIndex("_id");
			int nameColIndex = preferApnCursor.getColumnIndex("name");
			int apnColIndex = preferApnCursor.getColumnIndex("apn");
			int proxyColIndex = preferApnCursor.getColumnIndex("proxy");
			int portColIndex = preferApnCursor.getColumnIndex("port");
			int userColIndex = preferApnCursor.getColumnIndex("user");
			int passwdColIndex = preferApnCursor.getColumnIndex("password");
			resultApnEntry = new a$a(this);
			// A column missing from the provider (index -1) is skipped, leaving that value unset.
			if (idColIndex != -1) {
				resultApnEntry.a(preferApnCursor.getShort(idColIndex));
			}
			if (nameColIndex != -1) {
				resultApnEntry.a(preferApnCursor.getString(nameColIndex));
			}
			if (apnColIndex != -1) {
				resultApnEntry.b(preferApnCursor.getString(apnColIndex));
			}
			if (proxyColIndex != -1) {
				resultApnEntry.c(preferApnCursor.getString(proxyColIndex));
			}
			if (portColIndex != -1) {
				resultApnEntry.d(preferApnCursor.getString(portColIndex));
			}
			if (userColIndex != -1) {
				resultApnEntry.e(preferApnCursor.getString(userColIndex));
			}
			if (passwdColIndex != -1) {
				resultApnEntry.f(preferApnCursor.getString(passwdColIndex));
			}
			preferApnCursor.close();
		}
		return resultApnEntry;
	}

}
