/*
 * Stores a TRet_Config_Base in the preferences under config_base as the string made by
 * AsBase.Obj2Str and reads it back with Str2Obj; both directions need AsApp to have set AsEnv.CfgR
 * and CfgW.
 */
package com.autonavi.cvc.app.aac;

import com.autonavi.cvc.lib.tservice.type.TRet_Config_Base;
import com.autonavi.cvc.lib.utility.AsBase;

public class AsBaseConfig {
	public static final String CONFIG_BASE = "config_base";
	//储存的配置信息
	public TRet_Config_Base getBaceConfig() {
		TRet_Config_Base base = (TRet_Config_Base) AsBase.Str2Obj(AsEnv.CfgR
				.getString(CONFIG_BASE, ""));
		return base;
	}

	public void setBaceConfig(TRet_Config_Base base) {
		AsEnv.CfgW.putString(CONFIG_BASE, AsBase.Obj2Str(base));
		AsEnv.CfgW.commit();
	}
}
