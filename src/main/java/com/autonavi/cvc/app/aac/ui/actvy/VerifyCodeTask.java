/*
 * Background task for the second recovery step: it sends the email or phone, the mode flag and the
 * user name from the starting intent, plus the typed code. A usable reply whose f_Result is "true"
 * opens ActvyRetrievePassword3 and closes this screen. Any other usable reply is reported as an
 * expired code. Error codes 111 and 112 get their own toasts, and everything else gets the general
 * error description.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Recover_Pwd_Verify;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Recover_Pwd_Verify;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

class VerifyCodeTask implements ITaskDefine{
	
	final ActvyRetrievePassword2 activity;
	
	VerifyCodeTask(ActvyRetrievePassword2 fromActvy){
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
		//邮箱或手机号码,手机或邮箱命令标识,验证码,用户名
		cmd_Auth_Recover_Pwd_Verify reg= new cmd_Auth_Recover_Pwd_Verify();
		// The code is sent exactly as typed, without the trimming the first step applies.
		reg.putParams(activity.getIntent().getStringExtra(ActvyRetrievePassword2.EMAILORPHONE),activity.getIntent().getStringExtra(ActvyRetrievePassword2.COMEFROM),activity.edt_verification_code.getText().toString(),activity.getIntent().getStringExtra(ActvyRetrievePassword2.USERNAME));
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
			TRet_Auth_Recover_Pwd_Verify data = (TRet_Auth_Recover_Pwd_Verify)r.data;
			if("true".equals(data.f_Result)){
				Toast.makeText(activity, "验证成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(activity, ActvyRetrievePassword3.class);
				activity.startActivity(intent);
				activity.finish();
			}else{
				//验证码过期
				Toast.makeText(activity, "验证码已失效,请重新获取验证码", Toast.LENGTH_SHORT).show();
			}
		}else{
			if(r != null && r.data != null){
				TRet_Auth_Recover_Pwd_Verify data = (TRet_Auth_Recover_Pwd_Verify)r.data;
				//验证错误
				if(r.getErrorCode() == 111){
					// f_continuetimes is the remaining attempt count, so a value of 2 shows that
					// two more tries are left. Returning here skips the general error toast below.
					Toast.makeText(activity, "验证错误,还可验证"+data.f_continuetimes+"次", Toast.LENGTH_SHORT).show();
					return;
				}
				//验证错误次数过多
				if(r.getErrorCode() == 112){
					Toast.makeText(activity, "验证错误次数过多,请于24小时之后重新获取验证码", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			AsAAcBase.AsToast(AsAAcBase.getErrDesc(r.getErrorCode()));
		}
	}
	
}
