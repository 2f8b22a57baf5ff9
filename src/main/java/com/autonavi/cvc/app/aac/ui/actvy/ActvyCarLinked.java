/*
 * Shows the car mode settings screen. It offers a toggle that flips the application-wide
 * isOpenCarLinked flag, an entry to the phone-to-car connection guide (ActvyCarLinked_SM) and a
 * launcher for the HUD app. onCreate loads the carlink layout and builds the HudApp and HudState
 * helpers, onAsInitControls finds the views and routes their clicks to onClick, and onResume
 * decides whether the iv_point marker is shown. The stored "hudfirsh" config entry and the HudOne
 * field are written by the HUD click branch and read back in onResume.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsApp;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.hud.navi.HudApp;
import com.autonavi.cvc.hud.util.HudState;

/**
 * 车载模式
 */
public class ActvyCarLinked extends ActvyBase {
	
	/**返回**/
	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;
	
	RelativeLayout car_linked_layout;
	ImageView car_linked_btn;
	ImageView iv_honda;//Honda操作
	ImageView hud_app;//HUD应用
	ImageView iv_point;
	
	HudApp hud;
	HudState hudState;
	@Override
	public void onAsInitControls() {
		// 标题
		back = (ImageButton) findViewById(R.id.fore_front_left_button);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.fore_front_right_button);
		rightBtn.setBackgroundResource(R.drawable.back_empty);
		// The right header button is kept invisible, so this screen only offers the back button.
		rightBtn.setVisibility(View.INVISIBLE);
		rightBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.fore_front_title);
		title.setText("车载模式");
		
		car_linked_layout = (RelativeLayout) findViewById(R.id.car_linked_layout);
		car_linked_btn = (ImageView) findViewById(R.id.car_linked_btn);
		// The toggle icon shows the flag as it is when the controls are built, and onClick keeps
		// icon and flag in step afterwards.
		if(((AsApp)getApplication()).isOpenCarLinked){
			car_linked_btn.setBackgroundResource(R.drawable.shareopen);
		}else{
			car_linked_btn.setBackgroundResource(R.drawable.shareclose);
		}
		car_linked_layout.setOnClickListener(this);
		car_linked_btn.setOnClickListener(this);
		iv_honda = (ImageView) findViewById(R.id.iv_honda);
		iv_honda.setOnClickListener(this);
		hud_app= (ImageView) findViewById(R.id.hud_app);
		hud_app.setOnClickListener(this);
		iv_point = (ImageView) findViewById(R.id.iv_point);
		
		

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.fore_front_left_button:
				finish();
				break;
			case R.id.car_linked_layout:
			case R.id.car_linked_btn:
				// Both the whole row and the icon land here. Icon, toast and flag are flipped
				// together, then ActvyMain is started and finishAll(true) is called.
				if(((AsApp)getApplication()).isOpenCarLinked){
					car_linked_btn.setBackgroundResource(R.drawable.shareclose);
					ToastUtil.show(ActvyCarLinked.this, "车载模式关闭，切换到竖屏模式。");
					((AsApp)getApplication()).isOpenCarLinked = false;
				}else{
					car_linked_btn.setBackgroundResource(R.drawable.shareopen);
					ToastUtil.show(ActvyCarLinked.this, "车载模式开始，切换到横屏模式。");
					((AsApp)getApplication()).isOpenCarLinked = true;
				}
				Intent intent=new Intent(ActvyCarLinked.this,ActvyMain.class);
				startActivity(intent);
				finishAll(true);
				break;
			case R.id.iv_honda:
				Intent intent2=new Intent(ActvyCarLinked.this,ActvyCarLinked_SM.class);
				startActivity(intent2);
				break;
			case R.id.hud_app:
				// The first-time marker is cleared, in stored config and in HudOne, only when the
				// HUD app is installed. gotoApp is called either way.
				if(hud.isAppInstalled()){
					AsEnv.CfgW.putBoolean("hudfirsh", false);
					HudOne = false;
				}
				hud.gotoApp("com.autonavi.cvc.app.aac", "高德车友圈");
				break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carlink);
		getNaviBar().showBar(false);
		
		// hud is created here before any click can reach the hud_app branch of onClick, which
		// dereferences it.
		hud = new HudApp(this);
		hudState = new HudState(this);
		
	}
	protected void onResume() {
		super.onResume();
		// The marker is shown only if the stored flag (true when never written) and HudOne are
		// both true. Either one being false hides it.
		isHudFirst = AsEnv.CfgR.getBoolean("hudfirsh", true);
		Log.d("ceshi", "onResume:"+isHudFirst);
		if(isHudFirst){
			iv_point.setVisibility(View.VISIBLE);
		}else{
			iv_point.setVisibility(View.GONE);
		}
		if(!HudOne){
			iv_point.setVisibility(View.GONE);
		}
		SetActvyName("车载模式");
	}
}
