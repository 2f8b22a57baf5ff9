/*
 * Background task for the first recovery step: it sends the email or phone, the mode flag and the
 * user name from ActvyRetrievePassword to the server. onExecTask builds and runs the request.
 * onPostTask then opens a dialog whose button goes to SuccessDialogListener or
 * FailureDialogListener. When no usable data came back, it toasts an error description instead.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Recover_Pwd_Apply;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Recover_Pwd_Apply;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

class RetrievePasswordTask implements ITaskDefine{
	final ActvyRetrievePassword activity;
	
	RetrievePasswordTask(ActvyRetrievePassword fromActvy){
		activity = fromActvy;
	}
	@Override
	public boolean isShowLoading() {
		return true;
	}

	@Override
	public void onCancel() {	
	}

	@Override
	public _CmdRet onExecTask() {
		cmd_Auth_Recover_Pwd_Apply reg= new cmd_Auth_Recover_Pwd_Apply();
		// Both fields are trimmed, so leading and trailing spaces are never sent.
		reg.putParams(activity.edt_email.getText().toString().trim(), activity.flag, activity.edt_username.getText().toString().trim());
		return reg.exec(AsEnv.TServer);
	}

	@Override
	public boolean onPreTask(_Ptr ptr) {
		return false;
	}
	@Override
	public void onPostTask(Object result) {
		onPostTask((_CmdRet)result);
	}
	public void onPostTask(_CmdRet r) {
		if(r.IsDataUseable()){
			TRet_Auth_Recover_Pwd_Apply data = (TRet_Auth_Recover_Pwd_Apply)r.data;
			// Only the exact string "true" counts as success. Any other value, including null,
			// shows the failure dialog.
			if ("true".equals(data.f_Result)) {// 验证成功后显示的界面
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle("提示");
				dialog.setMessage(activity.promptSuccess);
				dialog.setPositiveButton("确定",new SuccessDialogListener(this));
				dialog.show();
			} else { // 验证失败时显示的界面
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle("提示");
				dialog.setMessage(activity.promptFailure);
				dialog.setPositiveButton("确定",new FailureDialogListener(this));
				dialog.show();
			}
		}else{	
			// The server's error code is mapped to readable text before it is shown.
			AsAAcBase.AsToast(AsAAcBase.getErrDesc(r.getErrorCode()));
		}
	}
}
