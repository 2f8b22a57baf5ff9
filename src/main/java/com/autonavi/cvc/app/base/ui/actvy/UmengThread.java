/*
 * Reports page pause or resume to the Umeng analytics agent off the calling thread. SetInfo must
 * run before the thread starts. statCode 1 ends the page and pauses, 2 starts the page and
 * resumes, and any other value does nothing. The page name comes from the owner's static activity
 * name.
 */
package com.autonavi.cvc.app.base.ui.actvy;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

class UmengThread implements Runnable  {
	Context context;
	int statCode;
	final ActvyBase owner;

	UmengThread(ActvyBase handler) {
		owner = handler;
		context = null;
		statCode = -1;
	}

	public void SetInfo(int result, Context ctx) {
		statCode = result;
		context = ctx;
	}

	public void run() {

		try {
			// Waits 10 ms before reporting; an interruption restores the interrupt flag and
			// reporting goes on.
			Thread.sleep(10);// 延迟处理
		} catch (Exception e) {
			Thread.currentThread().interrupt();
		}

		try {

			switch (statCode) {
			case 1:// 暂停
				if (context != null) {
					MobclickAgent.onPageEnd(owner.GetActvyName());
					MobclickAgent.onPause(context);
				}
				break;
			case 2:// 开始启动
				if (context != null) {
					MobclickAgent.onPageStart(owner.GetActvyName());
					MobclickAgent.onResume(context);
				}
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			// Failures from the agent are logged and not rethrown.
			Log.e(getClass().getName(), "UmengThread error:" + ex.getMessage());
		}
	}
}
