/*
 * Opens the app's private SharedPreferences file, named by CFG_NAME, for reading its main
 * settings.
 */
package com.autonavi.cvc.app.aac.misc;

import android.content.Context;
import android.content.SharedPreferences;

/** 配置文件管理 */
public class AsCfgMgr {
	public static final String CFG_NAME = "aac_config";

	/** 读取应用的主配置 */
	public static SharedPreferences getCfgRead(Context ctx) {
		return ctx.getSharedPreferences(CFG_NAME, Context.MODE_PRIVATE);
	}
}
