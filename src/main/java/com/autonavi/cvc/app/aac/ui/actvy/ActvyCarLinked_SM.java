/*
 * Shows a static guide for connecting the phone to the car. onCreate loads the carlink_sm layout
 * and hides the navigation bar, onAsInitControls sets the header title and wires the back button,
 * and onClick finishes the screen when that button is pressed.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;

/**
 * 手机与车机连接时的操作说明
 */
public class ActvyCarLinked_SM extends ActvyBase{
	/**返回**/
	private ImageButton back = null;
	private TextView title = null;
	
	@Override
	public void onAsInitControls() {
		back = (ImageButton) findViewById(R.id.fore_front_left_button);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.fore_front_title);
		title.setText("手机-车机连接操作");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.fore_front_left_button:
				finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carlink_sm);
		getNaviBar().showBar(false);
	}
	
	protected void onResume() {
		super.onResume();
		SetActvyName("手机-车机连接操作");
	}
}
