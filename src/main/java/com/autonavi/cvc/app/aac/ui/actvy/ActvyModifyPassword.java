/*
 * Lets a user change their password and then sends them back to login. onAsInitControls binds the
 * three password fields and the navigation bar buttons. The save button's onClick checks the input
 * locally before starting mTask. The task sends the old and new passwords through
 * cmd_Auth_Updatepassword to AsEnv.TServer. On success onPostTask logs the user out and opens the
 * login screen; otherwise it shows the mapped error. A shared TextWatcher warns about long input,
 * and showWarnDialog asks for confirmation when the new password equals the old one.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Updatepassword;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

/**
 * 修改密码
 */
public class ActvyModifyPassword extends ActvyBase {

	/**
	 * These fields are assigned in onAsInitControls and read by both onClick and mTask, so the
	 * task must not start before the controls are set up.
	 */
	EditText mEdtOldPassword = null;
	EditText mEdtNewPassword = null;
	EditText mEdtRePassword = null;
	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;
	// /修改密码任务
	ITaskDefine mTask = new ITaskDefine<_CmdRet>() {

		// //任务提交前进行的处理
		@Override
		public boolean onPreTask(_Ptr ext) {
			return false;
		}

		// //任务执行
		@Override
		public _CmdRet onExecTask() {
			// These reads skip the trim that onClick applies, so leading or trailing spaces are
			// sent as part of the passwords.
			String strOldPassword = mEdtOldPassword.getText().toString();
			String strNewPassword = mEdtNewPassword.getText().toString();
			cmd_Auth_Updatepassword cmd = new cmd_Auth_Updatepassword();
			cmd.putParams(strOldPassword, strNewPassword);
			return cmd.exec(AsEnv.TServer);
		}

		// //任务执行完毕后进行的处理
		@Override
		public void onPostTask(_CmdRet ret) {
			// IsDataUseable decides success; otherwise AsAAcBase.getErrDesc turns the error code
			// into text, which is shown as a toast.
			if (ret.IsDataUseable()) {
				Toast.makeText(
						ActvyModifyPassword.this,
						AsEnv.App.getResources().getString(
								R.string.str_auth_modify_sucess),
						Toast.LENGTH_SHORT).show();
				// The user is logged out before ActvyLogin opens with the int extra
				// "ActvyModifyPassword" set to 1, and finish removes this screen from the back
				// stack.
				AsEnv.User.Logout();
				Intent intent = new Intent(ActvyModifyPassword.this,ActvyLogin.class);
				intent.putExtra("ActvyModifyPassword", 1);
				startActivity(intent);
				ActvyModifyPassword.this.finish();
			} else
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(ret.getErrorCode()));
		}

		// //任务是否显示进度条提示，override此方法，并返回false则不带进度条
		public boolean isShowLoading() {
			return true;
		}

		// //任务被撤销时的操作
		@Override
		public void onCancel() {
		}
	};

	// //登录信息的合法性检查，当前总是通过
	public boolean checkUserNamePasswordLegal(String strUserName) {
		return true;
	}

	@Override
	public void onAsInitControls() {
		mEdtOldPassword = InitEditText(R.id.edt_old_password);
		mEdtNewPassword = InitEditText(R.id.edt_new_password);
		// The new and repeat fields share one watcher instance; the old-password field gets none.
		mEdtNewPassword.addTextChangedListener(textWatcher);
		mEdtRePassword = InitEditText(R.id.edt_re_password);
		mEdtRePassword.addTextChangedListener(textWatcher);

		// //初始化标题栏控件
		back = (ImageButton) this.findViewById(R.id.btn_navibar_left);
		back.setOnClickListener(this);
		// 修改标题栏
		title = (TextView) this.findViewById(R.id.tv_navibar_title);
		title.setText("修改密码");

		// The right-hand bar button becomes the save button, and its clicks reach onClick through
		// this listener.
		rightBtn = (Button) this.findViewById(R.id.bt_naviba_right);
		rightBtn.setBackgroundResource(R.drawable.selector_pref_save);
		rightBtn.setText("保存");
		rightBtn.setTextColor(getResources().getColor(R.color.white_label));
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}

	/**
	 * 是否正在保存用户密码修改请求中。 true：正在保存。<br />
	 * false：没有保存请求。
	 */
	boolean isSaveing = false;

	@Override
	public void onBackPressed() {
		// Back presses are ignored while isSaveing is true.
		if (!isSaveing) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click goes through super.onClick first, then the view id is matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_navibar_left:
			finish();
			break;
		// 确定按钮
		case R.id.bt_naviba_right:
			// The checks run in order, and only the first one that fails shows a message. For
			// example, old "pass01" with new and repeat "abc12" passes the empty and match checks,
			// but length 5 < 6 shows the length toast and no request is sent. An empty repeat
			// field is caught by the match check, not the empty check.
			String strOldPassword = mEdtOldPassword.getText().toString().trim();
			String strNewPassword = mEdtNewPassword.getText().toString().trim();
			String strRePassword = mEdtRePassword.getText().toString().trim();
			if (strOldPassword.equals("") || strNewPassword.equals("")) {
				Toast.makeText(
						this,
						AsEnv.App.getResources().getString(
								R.string.str_auth_vc_edt_password),
						Toast.LENGTH_SHORT).show();
			} else if (!strNewPassword.equals(strRePassword)) {
				Toast.makeText(
						this,
						AsEnv.App.getResources().getString(
								R.string.str_auth_not_password),
						Toast.LENGTH_SHORT).show();
			} else if (strNewPassword.length() < 6) {
				// 小于6位
				Toast.makeText(
						this,
						AsEnv.App.getResources().getString(
								R.string.str_auth_err_password),
						Toast.LENGTH_SHORT).show();
			} else if (strNewPassword.equals(strOldPassword)) {
				// A new password equal to the old one is not rejected; the dialog lets the user
				// confirm and send it anyway.
				showWarnDialog();
			} else {
				startNewTask(mTask);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actvy_modify_password);
		getNaviBar().showBar(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("修改用户密码类");
	}

	TextWatcher textWatcher = new TextWatcher() {
		// 文本
		private CharSequence temp;

		/**
		 * 文本改变前调用
		 */
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		/**
		 * 文本变化时调用
		 */
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		/**
		 * 文本变化后调用
		 */
		public void afterTextChanged(Editable s) {
			// This fires once the length reaches 30, so a 30-character value already triggers it,
			// and it fires again on every later edit. It only warns and does not trim the text.
			if (s.length() >= 30) {
				Toast.makeText(ActvyModifyPassword.this, "密码不能大于30个字符",
						Toast.LENGTH_SHORT).show();
			}

		}
	};
	
	/**
	 * 弹窗，确认修改密码与旧密码相同？
	 */
	public void showWarnDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AsEnv.App.getResources().getString(R.string.title_warn));
		builder.setMessage(AsEnv.App.getResources().getString(
				R.string.str_auth_modify_the_same));
		// The positive button starts the same mTask as the direct save path; the negative button
		// only closes the dialog.
		builder.setPositiveButton(
				AsEnv.App.getResources().getString(R.string.bt_query),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 调用网络修改
						startNewTask(mTask);
					}
				});
		builder.setNegativeButton(
				AsEnv.App.getResources().getString(R.string.bt_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

}
