/*
 * Second recovery screen: it takes the verification code the user received and submits it through
 * VerifyCodeTask. The email or phone, mode flag and user name come from the starting intent. Here
 * COMEFROM is the string flag ("1" for email, "2" for phone) set by the first screen, not the int
 * that screen reads. initView picks the hint text from it, or closes the screen when the extra is
 * absent.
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

import com.autonavi.cvc.app.aac.AsStaticCommon;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.utility.ITaskDefine;

/**
 * 找回密码验证码校验
 */
public class ActvyRetrievePassword2 extends ActvyBase {

	
	/*上个界面传过来的邮箱或者手机号*/
	public static final String EMAILORPHONE = "emailorphone";
	/*上个界面传过来的邮箱或者手机号的标识*/
	public static final String COMEFROM = "comefrom";
	/*上个界面传过来的用户名*/
	public static final String USERNAME = "username";
	/*验证码输入框*/
	
	EditText edt_verification_code;
	/*确定按钮*/
	private Button btn_ok;
	/*提示语句*/
	private TextView txt_View2 = null;
	/*返回按钮*/
	private ImageButton back = null;
	/*标题*/
	private TextView title = null;
	
	ITaskDefine taskDefine = new VerifyCodeTask(this);
	
	/*初始化界面*/
	public void initView() {
		// The flag is parsed with Integer.valueOf, so a non-numeric value throws. A number other
		// than 1 or 2 leaves the hint text unchanged.
		if (getIntent().getStringExtra(COMEFROM) != null)
			switch (Integer.valueOf(getIntent().getStringExtra(COMEFROM))) {
				case 1: // 接收到的是邮箱
					txt_View2.setText("您邮件收到的6位验证码。");
					break;
				case 2: // 接收到的是手机
					txt_View2.setText("您短信收到的6位验证码。");
					break;
			}
		else {
			ToastUtil.show(this, "参数接收异常，请稍后重试");
			finish();
		}
	}
	
	@Override
	public void onAsInitControls() {

		back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.txt_title);
		title.setText("验证码");
		edt_verification_code = (EditText)findViewById(R.id.edt_verification_code);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		txt_View2 = (TextView) findViewById(R.id.txt_mail);
	
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_ok:
				// Only non-empty input starts the task. VerifyCodeTask reads the code from this
				// same field when it runs.
				if (AsStaticCommon.isViewNotNull(edt_verification_code))
				{
					startNewTask(taskDefine);
				} else
					Toast.makeText(getApplicationContext(), "请您输入验证码", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		// Requested before super.onCreate and setContentView, because Android refuses window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.retrieve_mailt2);
		getNaviBar().showBar(false);
		
		
		initView();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("验证码类");
	}

}
