/*
 * Shows the user registration agreement screen. Its OK button closes the screen with RESULT_OK and
 * a "flag" extra set to true, and both that button and the back key close with the same custom
 * transition.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;

public class ActvyUserProtocal extends ActvyBase {

	private Button btn_ok;
	@Override
	public void onAsInitControls() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);	
		switch (v.getId()) {
		case R.id.btn_ok:
			Intent intent =  new Intent();
			setResult(RESULT_OK,intent);
			intent.putExtra("flag", true);
			finish();
			// Called right after finish() so this animation pair replaces the default closing
			// transition. onBackPressed applies the same pair.
			overridePendingTransition(R.anim.asubn, R.anim.ascmn);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_actvy_user_protocal);
		getNaviBar().showBar(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("用户注册协议");
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.asubn, R.anim.ascmn);
	}
}
