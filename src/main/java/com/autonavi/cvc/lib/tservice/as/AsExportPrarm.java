/*
 * Holds a Context and a language code in static fields shared across the process. Both start as
 * null, and each setter call replaces the earlier value.
 */
package com.autonavi.cvc.lib.tservice.as;

import android.content.Context;

public class AsExportPrarm {

	public static String language = null;
	public static Context context = null;


	public static void setContext(Context context) {
		AsExportPrarm.context = context;
	}

	public static void setLanguage(String language) {
		AsExportPrarm.language = language;
	}

}
