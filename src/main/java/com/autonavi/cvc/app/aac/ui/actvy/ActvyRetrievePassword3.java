/*
 * Final step of password recovery: the user types a new password twice, and the click handler
 * checks length and then equality before it runs taskdef. That task sends the first field to the
 * server through cmd_Auth_Recover_Pwd_Update. The reset counts as done only when the reply's
 * f_Result is the string "true"; that sets the static isReSet flag and closes the screen. Any
 * close that goes through finish() also clears the server cookie.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Bundle;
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
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Recover_Pwd_Update;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

public class ActvyRetrievePassword3 extends ActvyBase {
	private ImageButton back = null;
	private TextView title = null;
	EditText edt_password1;
	private EditText edt_password2;
	private Button btn_ok;
	public static boolean isReSet = false;
	/**
	 * Started by startNewTask only after validation. onExecTask reads edt_password1 alone because
	 * onClick has already required both fields to match.
	 */
	ITaskDefine taskdef = new ITaskDefine() {

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public void onCancel() {

		}

		@Override
		public _CmdRet onExecTask() {
			cmd_Auth_Recover_Pwd_Update cmd = new cmd_Auth_Recover_Pwd_Update();
			cmd.putParams(edt_password1.getText().toString());
			return cmd.exec(AsEnv.TServer);
		}

		public void onPostTask(_CmdRet Ret) {
			if (Ret.IsDataUseable()) {
				String result = Ret.data.f_Result;
				// The literal comes first, so a null f_Result goes to the failure toast instead of
				// throwing.
				if ("true".equals(result)) {
					Toast.makeText(ActvyRetrievePassword3.this, "密码重置成功",
							Toast.LENGTH_SHORT).show();
					isReSet = true;
					// This calls the overridden finish, so the session cookie is cleared after a
					// successful reset as well.
					finish();
				} else {
					Toast.makeText(ActvyRetrievePassword3.this, "密码重置失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(Ret.getErrorCode()));
			}

		}

		@Override
		public void onPostTask(Object Ret) {
			// The result arrives typed as Object; this casts it and hands it to the typed overload
			// above.
			onPostTask((_CmdRet) Ret);

		}

		@Override
		public boolean onPreTask(_Ptr arg) {
			return false;
		}
	};

	@Override
	public void finish() {
		super.finish();
		// The cookie is cleared after super.finish, both on the back-button click and after a
		// successful reset.
		AsEnv.TServer.clearCookie();
	}

	public boolean isLengthOK() {
		// Raw character count, untrimmed: six spaces pass, while any five characters fail.
		if (edt_password1.getText().length() >= 6) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断两次密码是否一致
	 */
	public boolean isPassword2OK() {
		if (edt_password1.getText().toString()
				.equals(edt_password2.getText().toString())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onAsInitControls() {
		back = (ImageButton) this.findViewById(R.id.actvy_abar_btn_back);
		back.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.actvy_navi_bar_title);
		title.setText("重设密码");
		edt_password1 = (EditText) this.findViewById(R.id.actvy_retrieve3_edt1);
		edt_password2 = (EditText) this.findViewById(R.id.actvy_retrieve3_edt2);
		btn_ok = (Button) this.findViewById(R.id.actvy_retrieve3_btn);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.actvy_abar_btn_back:
			finish();
			break;
		case R.id.actvy_retrieve3_btn:
			// Length is checked first, so a short pair that also mismatches shows only the length
			// message.
			if (!isLengthOK()) {
				Toast.makeText(this, "密码长度至少为六位!", Toast.LENGTH_SHORT).show();
				return;
			} else if (!isPassword2OK()) {
				Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			startNewTask(taskdef);

			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, which runs just
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvy_retrieve3);
		getNaviBar().showBar(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("重设密码类");
	}
}
