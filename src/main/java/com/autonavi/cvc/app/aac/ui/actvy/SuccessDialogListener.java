/*
 * Handles the success dialog's button: it opens the code-entry screen with the mode flag, the
 * email or phone and the user name, then closes the first screen.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

class SuccessDialogListener implements OnClickListener{
	final RetrievePasswordTask task;
	SuccessDialogListener(RetrievePasswordTask fromTask) {
		task = fromTask;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 成功
		Intent intent = new Intent(task.activity, ActvyRetrievePassword2.class);
		// The flag travels as a String, which is why the next screen reads COMEFROM with
		// getStringExtra and parses it.
		intent.putExtra(ActvyRetrievePassword2.COMEFROM, task.activity.flag);/*上个页面的类型(邮箱,手机口令找回)*/
		intent.putExtra(ActvyRetrievePassword2.EMAILORPHONE, task.activity.edt_email.getText().toString().toString());/*手机号或邮箱*/
		intent.putExtra(ActvyRetrievePassword2.USERNAME, task.activity.edt_username.getText().toString());/*用户名*/
		task.activity.startActivity(intent);
		task.activity.finish();
	}
	
}
