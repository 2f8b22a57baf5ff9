/*
 * Shows the splash screen and decides where the app goes once the shared loader reports back.
 * onCreate either finishes at once when the app is already in its main or updating state, prepares
 * a deferred dialog when the network type is empty, or reads the loader's finished state and
 * otherwise registers this activity as its listener. The loader callbacks, the refresh button's
 * timeout runnable and the dialog buttons all end in finishSplash (opening ActvyMain) or an
 * upgrade screen. Each exit path removes this activity from AsEnv.Loading so no later callback
 * reaches it.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsLoading.ILoadingEvents;
import com.autonavi.cvc.app.aac.domain.Loading_Location;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Software_Check_Update;
import com.autonavi.cvc.lib.utility.AsBase;

public class ActvySplash extends ActvyBase implements View.OnClickListener,
		ILoadingEvents {
	ProgressBar mProgress = null;
	RelativeLayout relative = null;
	Loading_Location loading_Location;
	boolean isIntentMainClass = false;
	Button mRelayoutRegis, mButtonLogin, mButtonSkip, img_location_refresh;
	LinearLayout linear_location;
	Dialog dlg;
	/**
	 * Set in onCreate and cleared in OnLayoutFinish, so the dialog is shown once, after layout has
	 * finished.
	 */
	boolean isDlgShow = false;// 对话框是否等待显示

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.as_splash);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getNaviBar().showBar(false);

		if (AsEnv.InMain) {
			this.finish();
		} else if (AsEnv.InUpdating) {
			this.finish();
		} else {

			loading_Location = Loading_Location.getInstance();

			if ("".equals(AsBase.getNetworkType(AsEnv.App))) {

				dlg = new AlertDialog.Builder(this)
						.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// Consuming search and back keeps the dialog from being dismissed
								// by keys; together with setCancelable(false) only the two buttons
								// can close it.
								if (keyCode == KeyEvent.KEYCODE_SEARCH
										|| keyCode == KeyEvent.KEYCODE_BACK) {
									return true;
								}
								return false;
							}
						})
						.setTitle("提示")
						.setMessage("目前无网络,请确认网络连接,进入无网络模式？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int which) {
										// mProgress is bound in onAsInitControls; going on with
										// the result false leads through onLoading_SplashFinish to
										// ActvyMain.
										mProgress.setVisibility(View.GONE);
										onLoading_SplashFinish(false);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int which) {
										// Unregisters before killing the process so the loader
										// holds no reference to this activity.
										AsEnv.Loading.removeListener(ActvySplash.this);
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
										ActvyBase.finishAll(true);
									}
								}).create();

				dlg.setCancelable(false);
				dlg.setCanceledOnTouchOutside(false);

				isDlgShow = true;

			} else {

				// Results the loader already has are used at once, checked in this order: a
				// finished upgrade check, then a finished splash with its last success flag. Only
				// when neither is ready does the activity wait for callbacks.
				if (AsEnv.Loading.getUpgradeFinish())// 网络可用，判断升级是否结束
				{
					onLoading_NeedUpgrade(AsEnv.Loading.getSoftwareCheck());
				} else if (AsEnv.Loading.getSplashFinish()) // 判断登录过程是否结束
				{
					onLoading_SplashFinish(AsEnv.Loading.getLastSuccess());
				} else
					AsEnv.Loading.addListener(this);
			}
		}
	}

	/**
	 * Passes arg_autopass as true to ActvyMain, unlike _ToHome, then closes every activity through
	 * finishAll(true).
	 */
	final void finishSplash() {
		Intent intent = new Intent(this, ActvyMain.class);
		intent.putExtra("arg_autopass", true);
		startActivity(intent);
		finishAll(true);
	}

	/**
	 * 跳转到首页
	 */
	private void _ToHome() {
		// Unregisters first so a loader callback arriving after the skip cannot start ActvyMain a
		// second time.
		AsEnv.Loading.removeListener(this);
		startActivity(new Intent(this, ActvyMain.class));
		finishAll(true);
	}

	/**
	 * 跳转到登录界面
	 */
	private void _ToActvyLogin() {
		startActivity(new Intent(this, ActvyLogin.class));
	}

	/**
	 * 跳转到用户注册界面
	 */
	private void _ToActvyUserRegister() {
		startActivity(new Intent(this, ActvyUserRegister.class));
	}

	@Override
	public void finish() {
		// Every finish, including the early ones in onCreate, drops the loader listener.
		AsEnv.Loading.removeListener(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("首页");
	}

	@Override
	public void OnLayoutFinish() {
		super.OnLayoutFinish();

		if (isDlgShow) {
			isDlgShow = false;

			if (dlg != null) {
				dlg.show();
			}
		}

	}

	@Override
	public void onAsInitControls() {

		// mProgress, relative and linear_location are bound here and used later by onClick,
		// onLoading_SplashFinish and onBackPressed.
		mProgress = (ProgressBar) findViewById(R.id.aspb_wait);
		relative = (RelativeLayout) findViewById(R.id.ll_splash);
		mRelayoutRegis = (Button) findViewById(R.id.register);
		mButtonLogin = (Button) findViewById(R.id.login);
		mButtonSkip = (Button) findViewById(R.id.skip);
		linear_location = (LinearLayout) findViewById(R.id.linear_location);
		img_location_refresh = (Button) findViewById(R.id.img_location_refresh);

		mRelayoutRegis.setOnClickListener(this);
		mButtonLogin.setOnClickListener(this);
		mButtonSkip.setOnClickListener(this);
		img_location_refresh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			_ToActvyUserRegister();
			break;
		case R.id.login:
			_ToActvyLogin();
			break;
		case R.id.skip:
			_ToHome();
			break;
		case R.id.img_location_refresh:
			// Refreshing registers the listener again and restarts loading. It then arms a
			// 10-second (10000 ms) timeout that forces the finish path with false if the loader
			// stays silent.
			AsEnv.Loading.addListener(this);
			AsEnv.Loading.start();
			getWindow().getDecorView().postDelayed(mDoTimeoutFail, 1000 * 10);
			linear_location.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			relative.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Fallback for the refresh path: it is removed in onLoading_SplashFinish, so it only fires
	 * when no finish callback arrived within the delay.
	 */
	Runnable mDoTimeoutFail = new Runnable() {
		@Override
		public void run() {
			onLoading_SplashFinish(false);
		}
	};

	/**
	 * 加载
	 */
	@Override
	public void onLoading_SplashFinish(final boolean exceeded) {
		// The work is posted to the UI thread because it changes views. Cancelling the pending
		// timeout first keeps mDoTimeoutFail from running the finish a second time; either value
		// of exceeded still ends in finishSplash.
		runOnUiThread(new java.lang.Runnable() {
			@Override
			public void run() {
				getWindow().getDecorView().removeCallbacks(mDoTimeoutFail);
				mProgress.setVisibility(View.GONE);
				if (exceeded) {
					linear_location.setVisibility(View.GONE);
				}
				finishSplash();
				AsEnv.Loading.removeListener(ActvySplash.this);
			}
		});
	}

	@Override
	public void onLoading_TTSFinish() {

	}

	@Override
	public void onLoading_NeedUpgrade(TRet_Software_Check_Update info) {
		// For any non-null info whose f_code is not 6, opens the upgrade screen with the info and
		// the splash type and finishes. Otherwise the splash stays open, but the listener is
		// removed in every case.
		if (info != null && info.f_code != 6) {

			Intent intent = new Intent(this, ActvyGeneralUpgrade.class);
			intent.putExtra("update", info);
			intent.putExtra("type.calss", ActvyGeneralUpgrade.TYPE_SPLASH);
			this.startActivity(intent);
			finish();

		}
		AsEnv.Loading.removeListener(this);
	}

	@Override
	public void onBackPressed() {
		// While the progress bar is visible, back is ignored entirely because super is not called.
		// Once it is hidden, back kills the process.
		if (mProgress.getVisibility() == View.GONE) {
			AsEnv.Loading.removeListener(this);
			android.os.Process.killProcess(android.os.Process.myPid());
			ActvyBase.finishAll(true);
		}

	}
}
