/*
 * Registers this device with the server once per AsLoading. It sends the native device code, the
 * channel and a platform string made of "android" plus the OS release.
 */
package com.autonavi.cvc.app.aac;

import android.os.Build;

import com.autonavi.cvc.lib.tservice.as.AsJni;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_User_Device;

class UserDeviceRunnable implements Runnable {

	final AsLoading loading;

	UserDeviceRunnable(AsLoading loading) {
		this.loading = loading;
	}

	public void run() {
		String platform = "android";
		platform += Build.VERSION.RELEASE;
		cmd_Auth_User_Device cmd = new cmd_Auth_User_Device();
		cmd.putParams(AsJni.GetDeviceCode(), AsEnv.Channel, platform);
		cmd.exec(AsEnv.TServer).IsDataUseable();
	}
}
