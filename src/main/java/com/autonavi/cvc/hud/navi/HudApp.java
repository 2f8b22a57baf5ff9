/*
 * Implements IHudApp by turning each lifecycle event into a broadcast Intent sent through the
 * Context given to the constructor. The events are navigation start and end, HUD service start and
 * quit, and Bluetooth connect and disconnect, and each uses a fixed action string under
 * com.autonavi.cvc.hud with no extras. Installation is checked by asking the PackageManager for
 * package com.autonavi.cvc.hud. gotoApp uses that check either to launch that package and
 * broadcast the target app's package and name, or to fall back to the download dialog. Both
 * dialogs can only be closed with a button, and only the positive button acts.
 */
package com.autonavi.cvc.hud.navi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.autonavi.cvc.hud.inface.client.IHudApp;

public class HudApp implements IHudApp {
	/**
	 * Returned by appDownloadUrl and opened by the download dialog's positive button.
	 */
	private String downLoadUrl = "http://hud-download.example/madmin/upload/HudService.apk";
	/**
	 * The constructor's argument; every broadcast, dialog and package lookup goes through it.
	 */
	Context context = null;

	public HudApp(Context context) {
		this.context = context;
	}

	@Override
	public void appBluetoothCon() {
		Intent intent = new Intent();
		// Receivers match on this action string alone, since the Intent carries no extras.
		intent.setAction("com.autonavi.cvc.hud.BlueStart");
		context.sendBroadcast(intent);

	}

	@Override
	public void appBluetoothDiscon() {
		Intent intent = new Intent();
		intent.setAction("com.autonavi.cvc.hud.BlueEnd");
		context.sendBroadcast(intent);
	}

	@Override
	public void appCloseNavi() {
		Intent intent = new Intent();
		intent.setAction("com.autonavi.cvc.hud.NaviEnd");
		context.sendBroadcast(intent);
	}

	@Override
	public void appDownloadDialog() {
		// AlertDialog.Builder needs a Context that can show windows, such as an Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("智航客下载提示");
		builder.setMessage("您还未安装智航客客户端，是否下载安装。");
		// Non-cancelable, so Back or an outside tap cannot dismiss it; the user must pick one of
		// the two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// Goes through appDownloadUrl rather than the field, so a subclass
						// overriding that method changes the target.
						String url = appDownloadUrl();
						// ACTION_VIEW on an http URL hands the link to whichever app handles it;
						// if none does, startActivity throws ActivityNotFoundException.
						Intent downLoad = new Intent(Intent.ACTION_VIEW);
						downLoad.setData(Uri.parse(url));
						context.startActivity(downLoad);
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					// Empty handler: pressing the button only closes the dialog.
					public void onClick(DialogInterface dialog, int which) {

					}

				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public String appDownloadUrl() {
		return downLoadUrl;
	}

	@Override
	public void appOpenNavi() {

		Intent intent = new Intent();
		intent.setAction("com.autonavi.cvc.hud.NaviStart");
		context.sendBroadcast(intent);

	}

	@Override
	public void appServiceQuit() {
		Intent intent = new Intent();
		intent.setAction("com.autonavi.cvc.hud.HudEnd");
		context.sendBroadcast(intent);
	}

	@Override
	public void appServiceStart() {
		Intent intent = new Intent();
		intent.setAction("com.autonavi.cvc.hud.HudStart");
		context.sendBroadcast(intent);
	}

	@Override
	public void appUpgradeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("HUD升级提示");
		builder.setMessage("HUD发现新版本，更新后才能正常使用HUD功能，是否升级？");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// getLaunchIntentForPackage returns the main launch Intent of the HUD
						// package, or null when the package has no launch entry.
						Intent intent = context.getPackageManager()
								.getLaunchIntentForPackage("com.autonavi.cvc.hud");

						context.startActivity(intent);
					}

				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}

				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void gotoApp(String packName, String name) {

		// 先判断app是否安装
		// 未安装，则启动下载提示框
		if (isAppInstalled()) {
			// 打开
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage("com.autonavi.cvc.hud");
			// The same package and name go both into the launch Intent's extras and into the
			// StartApp broadcast below, so the HUD app can read them from its starting Intent or
			// from a receiver.
			intent.putExtra("package", packName);
			intent.putExtra("name", name);
			// 打开hudapp
			context.startActivity(intent);
			// 将包名发送给hudapp
			Intent dataIntent = new Intent();
			dataIntent.putExtra("package", packName);
			dataIntent.putExtra("name", name);
			dataIntent.setAction("com.autonavi.cvc.hud.StartApp");
			context.sendBroadcast(dataIntent);
		} else {
			// Not installed: show the download prompt instead of launching anything.
			appDownloadDialog();
		}

	}

	@Override
	public boolean isAppInstalled() {
		PackageInfo packageInfo = null;
		// Flag 0 asks for no extra details; only whether the lookup succeeds matters.
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					"com.autonavi.cvc.hud", 0);

		} catch (PackageManager.NameNotFoundException e) {

			// A missing package is the not-installed case: the trace is printed, packageInfo stays
			// null and false is returned.
			e.printStackTrace();
		}
		return packageInfo != null;
	}

}
