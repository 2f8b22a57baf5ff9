/*
 * Shows a static help screen from a layout, with a navigation-bar back button that closes the
 * activity and a label for this screen.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Bundle;
import android.view.View;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;

public class ActvyAutoAssistantHelp extends ActvyBase {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvy_autoassistant_help);

		// 导航栏
		getNaviBar().setButton(1,
				AsEnv.App.getResources().getString(R.string.nav_back),
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		// 设置活动中文名称
		SetActvyName("系统设置中软件帮助");

	}

	/**
	 * Left empty because this screen has no controls to bind beyond the layout and the
	 * navigation-bar button set up in onCreate.
	 */
	@Override
	public void onAsInitControls() {

	}
}
