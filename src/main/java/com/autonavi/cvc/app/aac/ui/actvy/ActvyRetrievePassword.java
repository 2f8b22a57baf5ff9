/*
 * First screen of password recovery: it collects a user name plus a registered email or phone
 * number and asks the server to send a verification code. The COMEFROM int extra picks the mode
 * and so sets flag and the three prompt texts. RetrievePasswordTask reads flag and both input
 * fields when the button is pressed. Its dialogs then show promptSuccess or promptFailure.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsStaticCommon;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.utility.ITaskDefine;

public class ActvyRetrievePassword extends ActvyBase {

	public static final String COMEFROM = "comefrom";
	/*flag为后台接口所用标识*/
	String flag ="";
	String promptSuccess ="";
	String promptFailure ="";
	private String promptNull ="";
	public static final int EMAIL = 0;
	public static final int PHONE = 1;
	/*确定按钮*/
	private Button btn_retrieve = null;
	/*提示语句*/
	private TextView txt_View1 = null;
	/*输入的邮箱或手机号码*/
	EditText edt_email = null;
	/*用户名*/
	EditText edt_username =null;
	/*返回按钮*/
	private ImageButton back = null;
	/*标题*/
	private TextView title = null;

	ITaskDefine defineTask = new RetrievePasswordTask(this);

	/*初始化界面*/
	public void initView() {
		// Example: an extra of 0 selects the email texts, while a missing extra defaults to 1 and
		// selects the phone texts. This writes to txt_View1, so onAsInitControls must already have
		// bound it.
		switch (getIntent().getIntExtra(COMEFROM, 1)) {
		case EMAIL:
			/*邮箱口令找回*/
			flag = "1";
			promptSuccess = "您将收到一封来自\"高德车友圈\"的邮件，请您查看邮件，输入\"验证码\"找回。";
			promptFailure = "您填写的邮箱与注册的邮箱不符";
			promptNull = "请您填写邮箱";
			txt_View1.setText("请您输入注册的邮箱：");
			break;
		case PHONE:
			/*手机口令找回*/
			flag = "2";
			promptSuccess = "您将收到一条来自\"高德车友圈\"的短信，请您查看短信，输入\"验证码\"找回。";
			promptFailure = "您填写的手机与注册的手机号不符";
			promptNull = "请您填写手机号";
			txt_View1.setText("请您输入注册的手机号：");
			break;
		}
	}

	@Override
	public void onAsInitControls() {

		back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.txt_title);
		title.setText("找回密码");
		
		btn_retrieve = (Button) findViewById(R.id.btn_retrieve);
		btn_retrieve.setOnClickListener(this);
		
		txt_View1 = (TextView) findViewById(R.id.mobielnumber);
		
		edt_email = (EditText) findViewById(R.id.edt_mobilenumber);
		edt_username = (EditText) findViewById(R.id.txt_user);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retrieve:
			// The user name is checked first, so an empty name gets its own toast even when the
			// email or phone field is also empty. The request task starts only when both fields
			// are filled.
			if (AsStaticCommon.isViewNotNull(edt_username)) {
				if (AsStaticCommon.isViewNotNull(edt_email)) {
					startNewTask(defineTask);
				} else {
					Toast.makeText(getApplicationContext(), promptNull, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请您填写用户名", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.retrieve_mailt);
		getNaviBar().showBar(false);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("忘记密码，邮箱找回以及手机号找回");
	}

}
