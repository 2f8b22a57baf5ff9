/*
 * Settings screen where three rows each turn a listen option on or off, plus two buttons that open
 * further settings screens. A tap on a row or on its switch sets the matching static flag on
 * ActvyDrivingRadio, writes the same boolean to AsEnv.CfgW, and commits it. On each resume the
 * switches are reset from the static flags, so those flags, not the stored values, decide what is
 * shown. onResume uses the switches, so onAsInitControls must have bound them by then.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;

/**
 * Settings screen with three listen switches. Each switch keeps a static flag on ActvyDrivingRadio
 * and a stored boolean in AsEnv.CfgW in step. The keys are OpenIxvaNor, OpenCalling and
 * OpenSecretary, and onCheckedChanged and onClick must use the same key for a switch.
 */
public class ActvyDrivingRadioSec extends ActvyBase implements OnCheckedChangeListener {

	Button mBtnSetRoads = null;
	Button mBtnSetCallReply = null;

	/**
	 * Each switch pairs with one of the row layouts below, and a tap on either one changes the
	 * same setting.
	 */
	ToggleButton mTogBtnRTTListen = null;
	ToggleButton mTogBtnCallListen = null;
	ToggleButton mTogBtnMessageListen = null; 
	
	RelativeLayout mTarTrafficListen = null;
	RelativeLayout mTarCallListen = null;
	RelativeLayout mTarMSNListen = null;
	
	  Intent intent = null;
	  
	  Button btn_setting = null;
	  
	  Button mBtnPra = null;
	  
	  private ImageButton back = null;
	  private TextView title = null;
	
	@Override
	protected void OnAsScreenPower(boolean aPowerState) {
	}
	
	//添加view动作
	
	@Override
	public void onAsInitControls() {
		
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		
		//实时路况设置
		Drawable img = getResources()
				.getDrawable(R.drawable.sys_car_set_road_gray_ico);
		// / 这一步必须要做,否则不会显示.
		img.setBounds(60, 0, img.getIntrinsicWidth()+60, img.getIntrinsicHeight());
		// The bounds set above push the icon 60 px right of the button's left edge. For example, a
		// 32 px wide icon spans x 60 to 92. setCompoundDrawables draws the icon at those bounds.
		mBtnSetRoads = InitButton(R.id.set_roads, true);
		mBtnSetRoads.setCompoundDrawables(img, null, null, null);
		
		//来电秘书设置
		Drawable  imgSetConfig= getResources()
				.getDrawable(R.drawable.sys_car_config_gray_ico);
		// / 这一步必须要做,否则不会显示.
		imgSetConfig.setBounds(60, 0, imgSetConfig.getIntrinsicWidth()+60, imgSetConfig.getIntrinsicHeight());
		mBtnSetCallReply = InitButton(R.id.set_call_reply, true);
		mBtnSetCallReply.setCompoundDrawables(imgSetConfig, null, null, null);
		
		//实时路况开关
		mTarTrafficListen = (RelativeLayout)findViewById(R.id.tar_traffic_listen);
		// Both the row and the switch inside it get listeners, so a tap anywhere on the row can
		// flip the switch.
		mTarTrafficListen.setOnClickListener(this);
		mTogBtnRTTListen = (ToggleButton)findViewById(R.id.tog_btn_traffic_listen);
		mTogBtnRTTListen.setOnCheckedChangeListener(this);
		
		//来电秘书开关
		mTarCallListen = (RelativeLayout)findViewById(R.id.tar_call_listen);
		mTarCallListen.setOnClickListener(this);
		mTogBtnCallListen   = (ToggleButton)findViewById(R.id.tog_btn_call_listen);
		mTogBtnCallListen.setOnCheckedChangeListener(this);
		
		//MSN秘书开关
		mTarMSNListen = (RelativeLayout)findViewById(R.id.tar_msn_listen); 
		mTarMSNListen.setOnClickListener(this);
		mTogBtnMessageListen = (ToggleButton)findViewById(R.id.tog_btn_msn_listen);
		mTogBtnMessageListen.setOnCheckedChangeListener(this);
	}

 	// CompoundButton 切换监听
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Runs when the user flips a switch, and also when code calls setChecked with a new state,
		// as onClick and onResume do. arg1 is the new state. Each case sets the static flag and
		// writes the key before committing.
		switch (arg0.getId()) {
		case R.id.tog_btn_traffic_listen:
			if (arg1) {
				ActvyDrivingRadio.RTTListen = true;
				AsEnv.CfgW.putBoolean("OpenIxvaNor", true);
			} else {
				ActvyDrivingRadio.RTTListen = false;
				AsEnv.CfgW.putBoolean("OpenIxvaNor", false);
			}
			// Each switch change is committed on its own, so every tap is stored as it happens.
			AsEnv.CfgW.commit();
			break;
		case R.id.tog_btn_call_listen:
			if (arg1) {
				ActvyDrivingRadio.CallListen = true;
				AsEnv.CfgW.putBoolean("OpenCalling", true);
			} else {
				ActvyDrivingRadio.CallListen = false;
				AsEnv.CfgW.putBoolean("OpenCalling", false);
			}
			AsEnv.CfgW.commit();
			break;
		case R.id.tog_btn_msn_listen:
			if (arg1) {
				ActvyDrivingRadio.MessageListen = true;
				AsEnv.CfgW.putBoolean("OpenSecretary", true);
			} else {
				ActvyDrivingRadio.MessageListen = false;
				AsEnv.CfgW.putBoolean("OpenSecretary", false);
			}
			AsEnv.CfgW.commit();
			break;
		default:
			break;
		}
	}

	// 动作监听
	@Override
	public void onClick(View arg0) {
		// super.onClick runs first so the base class sees every click, including back.
		super.onClick(arg0);
		switch (arg0.getId()) {
		//设置路况
		case R.id.set_roads:
			// Road settings open only when AsEnv.Location reports the current city as supported.
			// Otherwise a short toast shows the location_statu string and no screen opens.
			boolean mIsSupport = AsEnv.Location.isSupportCity();
			if(mIsSupport){					
				/// 现在状态能够支持定位就进行跟随.				
			    startActivity(new Intent(this,ActvySetRoads.class));
			}else{
				Toast.makeText(this,this.getResources().getString(R.string.location_statu), Toast.LENGTH_SHORT).show();
			}
			break;
		//设置来电秘书
		case R.id.set_call_reply:
			startActivity(new Intent(this,ActvyCarSecretarySet.class));
			break;
		//实时路况开关
		case R.id.tar_traffic_listen:
			// Flips the switch from its current state. setChecked also fires onCheckedChanged
			// above, which sets the same flag and key, so the end state matches a direct tap on
			// the switch.
			if(mTogBtnRTTListen.isChecked()){
				mTogBtnRTTListen.setChecked(false);
				ActvyDrivingRadio.RTTListen = false;
				AsEnv.CfgW.putBoolean("OpenIxvaNor", false);
			}else{
				mTogBtnRTTListen.setChecked(true);
				ActvyDrivingRadio.RTTListen = true;
				AsEnv.CfgW.putBoolean("OpenIxvaNor", true);
			}
			AsEnv.CfgW.commit();
			break;
		//来电秘书开关
		case R.id.tar_call_listen:
			// Works like the traffic row, except the flag is set before the switch. Both paths
			// write the same value, so the order does not change what is stored.
			if(mTogBtnCallListen.isChecked()){
				ActvyDrivingRadio.CallListen = false;
				mTogBtnCallListen.setChecked(false);
				AsEnv.CfgW.putBoolean("OpenCalling", false);
			}else{
				ActvyDrivingRadio.CallListen = true;
				mTogBtnCallListen.setChecked(true);
				AsEnv.CfgW.putBoolean("OpenCalling", true);
			}
			AsEnv.CfgW.commit();
			break;
		//MSN开关
		case R.id.tar_msn_listen:
			// Works like the traffic row, for the OpenSecretary key and the MessageListen flag.
			if(mTogBtnMessageListen.isChecked()){
				mTogBtnMessageListen.setChecked(false);
				ActvyDrivingRadio.MessageListen = false;
				AsEnv.CfgW.putBoolean("OpenSecretary", false);
			}else{
				ActvyDrivingRadio.MessageListen = true;
				mTogBtnMessageListen.setChecked(true);
				AsEnv.CfgW.putBoolean("OpenSecretary", true);
			}
			AsEnv.CfgW.commit();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/// 程序开始
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.broadcast_set_list);
		getNaviBar().showBar(false);
	}
	
	/// 运行后操作
	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("交通设置");
		// The switches follow the static flags. setChecked fires onCheckedChanged only when a
		// switch actually changes state, and that rewrites and commits the same value. For
		// example, if RTTListen is true and the switch is off, the switch turns on and OpenIxvaNor
		// is stored as true.
		if(ActvyDrivingRadio.RTTListen){
			mTogBtnRTTListen.setChecked(true);
		}else{
			mTogBtnRTTListen.setChecked(false);
		}
		if(ActvyDrivingRadio.CallListen){
			mTogBtnCallListen.setChecked(true);
		}else{
			mTogBtnCallListen.setChecked(false);
		}
		if(ActvyDrivingRadio.MessageListen){
			mTogBtnMessageListen.setChecked(true);
		}else{
			mTogBtnMessageListen.setChecked(false);
		}	
	}
}
