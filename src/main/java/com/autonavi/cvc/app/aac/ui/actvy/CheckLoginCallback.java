/*
 * Lets code that runs after a successful login be passed around as a plain Runnable; run calls
 * onCheckLoginSuccess with a null view.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;

/** 登录成功后要执行的任务, 以 Runnable 交给 ActvyLogin */
public abstract class CheckLoginCallback implements Runnable {
	public abstract void onCheckLoginSuccess(View view);

	public void run() {
		onCheckLoginSuccess(null);
	}
}
