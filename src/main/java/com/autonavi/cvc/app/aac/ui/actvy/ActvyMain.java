/*
 * Hosts the main tabbed screen. onAsInitControls registers five sub-activities under string IDs.
 * OnPreActivitySwitch can block a switch to the user tab until the user logs in. onCreate sets the
 * layout, opens any tab named in the "current_actvy" extra and starts the HudApp service, which
 * the exit dialog from onBackPressed later quits. The lifecycle callbacks share state:
 * AsEnv.InMain is true from onCreate to onDestroy, activityActive gates key handling from onResume
 * to onPause, and AsEnv.Location auto-positioning runs only from onStart to onStop.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.base.ui.actvy.ActvyGroupBase;
import com.autonavi.cvc.hud.broadcast.ServiceBroadcastReceiver;
import com.autonavi.cvc.hud.navi.HudApp;
import com.umeng.a.a_2;

public class ActvyMain extends ActvyGroupBase {
	public static final String ACTVY_SUB_HOME = "actvy_sub_home";
	public static final String ACTVY_SUB_MAP = "actvy_sub_map";
	public static final String ACTVY_SUB_CAR = "actvy_sub_carRadio";
	public static final String ACTVY_SUB_PARK = "actvy_sub_park";
	public static final String ACTVY_SUB_GAS = "actvy_sub_gas";
	public static final String ACTVY_SUB_USER = "actvy_sub_user";
	public static final String ACTVY_SUB_OTHER = "actvy_sub_other";
	View mViewHelp = null;
	ViewGroup mVg = null;
	
	HudApp hud; 
	/**
	 * Cleared in onPause and set again in onResume. While it is false, onKeyDown and onKeyUp
	 * return false without passing the key to the base class.
	 */
	boolean activityActive = true;

	@Override
	public boolean OnPreActivitySwitch(String ID, String newID) {
        // Returning false cancels the switch. For a user who is not logged in, the login screen
        // runs instead, and it is given a task that switches to the user tab.
        if (newID.equals(ACTVY_SUB_USER) && !AsEnv.User.isLogin())
        {
        	ActvyLogin.showLoginWithTask(this, new Runnable() {
				@Override
				public void run() {
					setCurrentActvy(ACTVY_SUB_USER);
				}
			});
        	return false;
        }
		return true;
	}
	
	LinearLayout mTabHost = null;
	ViewGroup mContent = null;
	ServiceBroadcastReceiver mesBroadcastReceiver = null;
	private void mesBroadcastListener() {
		// The null check means a second call does not register another receiver for the same
		// action.
		if (mesBroadcastReceiver == null) {
			mesBroadcastReceiver = new ServiceBroadcastReceiver(this);
	        IntentFilter myIntentFilter = new IntentFilter();
	        myIntentFilter.addAction("com.autonavi.cvc.hud.code");
	        registerReceiver(mesBroadcastReceiver, myIntentFilter);
		}
	}
	
	private void mesBroadcastRemove() {
		// Unregisters only when a receiver was created, because unregistering a receiver that was
		// never registered throws.
		if (mesBroadcastReceiver != null) {
			unregisterReceiver(mesBroadcastReceiver);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back never leaves the screen directly. It asks for confirmation, and Cancel only closes
		// the dialog.
		new AlertDialog.Builder(this).setTitle(AsEnv.App.getResources().getString(R.string.as_exit)).setMessage(AsEnv.App.getResources().getString(R.string.as_exit_tip)).
		setPositiveButton(AsEnv.App.getResources().getString(R.string.as_ok),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				// The HUD service is quit first because System.exit ends the whole process, not
				// just this activity.
				hud.appServiceQuit();
				System.exit(0);
			}
		})	
		.setNegativeButton(AsEnv.App.getResources().getString(R.string.as_cancel), null)
		.show();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onAsInitControls() {
		super.onAsInitControls();
		getNaviBar().showBar(false);
		addActvy(ACTVY_SUB_HOME, R.drawable.tab_home, AsEnv.App.getResources().getString(R.string.as_main_tip_home), ActvyMap.class);
		addActvy(ACTVY_SUB_MAP, R.drawable.tab_map, AsEnv.App.getResources().getString(R.string.as_menu_srch), ActvySearch.class);
		addActvy(ACTVY_SUB_CAR, R.drawable.tab_car, AsEnv.App.getResources().getString(R.string.as_car_ctrl), ActvyDrivingRadio.class);
		addActvy(ACTVY_SUB_USER, R.drawable.tab_user, AsEnv.App.getResources().getString(R.string.as_user), ActvyMainUser.class);
		addActvy(ACTVY_SUB_OTHER, R.drawable.tab_other, AsEnv.App.getResources().getString(R.string.as_other), ActvyOther.class);
		
		// The flag defaults to true, so help is shown only on the first run. It is written as
		// false and committed before showHelp is called.
		if (AsEnv.CfgR.getBoolean("FirstRunMain", true)){
			AsEnv.CfgW.putBoolean("FirstRunMain", false);
			AsEnv.CfgW.commit();
			showHelp();
		}
		Handler handler = new Handler();
		// Ten seconds (10000 ms) after setup, this removes the help view from mVg if one was set.
		// When mViewHelp is null, nothing happens.
		handler.postDelayed(new Runnable(){  
			@Override  
			public void run() {  
				if (mViewHelp !=null)
					mVg.removeView(mViewHelp);
			}  
		}, 10000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the main screen as alive in shared AsEnv state, and onDestroy clears it again.
		AsEnv.InMain = true;
			
		setContentView(R.layout.as_actvy_main);
		a_2.a();
		a_2.c(this);
        
		mTabHost = (LinearLayout)findViewById(R.id.mainTabs);
		mContent = (ViewGroup)findViewById(R.id.mainContent);
		
			// A caller can open a given tab by passing one of the ACTVY_SUB_* IDs in the
			// "current_actvy" extra. Without the extra, the default tab stays.
			String strCurrentTabName = getIntent().getStringExtra("current_actvy");
			if (strCurrentTabName != null)
				setCurrentActvy(strCurrentTabName);
			
			// The HudApp kept in hud is the one the exit dialog later asks to quit.
			hud=new HudApp(this);
			hud.appServiceStart();
		}

	@Override
	protected void onDestroy() {
		mesBroadcastRemove();
		if (AsEnv.Location!=null)
		AsEnv.Location.destory();
		AsEnv.InMain = false;
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!activityActive)
			return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {		
		if (!activityActive)
			return false;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityActive= false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityActive= true;
		String strCurrentTabName = this.getIntent().getStringExtra("current_actvy");
		SetActvyName("TAB类");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Auto-positioning is on only while the screen is started, and onStop turns it off again.
		if (AsEnv.Location!=null){
		AsEnv.Location.setAutoPosition(true);
		AsEnv.Location.setAllSuportCitys();
		}
	}
	
	@Override
	protected void onStop() {

		if (AsEnv.Location!=null)
		    AsEnv.Location.setAutoPosition(false);
		super.onStop();
	}

	public void setBarVisible(boolean visible) {
		if(visible){
			findViewById(R.id.linearLayout2).setVisibility(View.VISIBLE);
		}else{
			// Uses GONE rather than INVISIBLE, so the bar also gives up its layout space.
			findViewById(R.id.linearLayout2).setVisibility(View.GONE);
		}
	}
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
    //第一次用引导页
	public void showHelp(){
		return;
	}	
}
