/*
 * Builds the "more" page and reacts to its rows. onCreate sets the layout and hides the navigation
 * bar, then onAsInitControls looks up six row layouts, points their clicks at this activity's
 * onClick and shows the installed version. onClick switches on the clicked view's id to open
 * detail screens; feedback and share first require a login. The update row starts a
 * CheckVersionTask, which sends the local version to the server and then opens the upgrade screen,
 * shows an "already new" dialog or shows a network toast.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsFolders;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Software_Check_Update;
import com.autonavi.cvc.lib.tservice.type.TRet_Software_Check_Update;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多页面：关于、反馈、推荐、更新、软件信息、离线地图
 * 
 * */
public class ActvyOther extends ActvyBase {

	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;

	LinearLayout mLlAboutSoft = null;
	LinearLayout mLlFeedback = null;
	LinearLayout mLlRecommdation = null;
	LinearLayout mLlUpdate = null;
	LinearLayout mLlSoftwareInfo = null;
	LinearLayout mLlOfflinemap = null;
	TextView mTxvVersion = null;

	private SimpleAdapter mAdp;

	/**
	 * Read from AsEnv.App's resources while the instance is being constructed, before onCreate
	 * runs; the same text goes into both the smscontent and for.friend extras when sharing.
	 */
	final String mShareContent = AsEnv.App.getResources().getString(R.string.app_share_message);
	/**
	 * Filled only by _newItem; each entry is a map with the keys icon, text1 and text2.
	 */
	private List mListData = new ArrayList();

	View.OnClickListener listener2 = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};

	/**
	 * Maps list positions to screens: 0 opens share, 1 feedback, 2 help, 3 the update check and 5
	 * the disclaimer; any other position does nothing.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			switch (position) {
			case 0:
				Intent i = new Intent();
				i.setClass(ActvyOther.this, ActvySmsShare.class);
				i.putExtra("smscontent", mShareContent);
				i.putExtra("comment.type", 0);
				i.putExtra("for.friend", mShareContent);
				startActivity(i);
				break;
			case 1:
				Intent intent2 = new Intent();
				intent2.setClass(ActvyOther.this, ActvyUserFeedback.class);
				startActivity(intent2);
				break;
			case 2:
				Intent intent3 = new Intent(ActvyOther.this, ActvyAutoAssistantHelp.class);
				startActivity(intent3);
				break;
			case 3:// 版本更新
				startNewTask(new CheckVersionTask());
				break;
			
			case 5:// 免责声明
				// An empty network type counts as offline, so the user sees a toast instead of the
				// disclaimer page.
				if(!"".equals(AsBase.getNetworkType(ActvyOther.this)))
				{ 	
					Intent intent6 = new Intent();
					intent6.setClass(ActvyOther.this, ActvyFreeStatement.class);
					startActivity(intent6);
				}
				else
				{	
					Toast.makeText(ActvyOther.this,getResources().getString(R.string.network_not_open), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Formats the version as "name (code)", so versionName 2.1 with versionCode 15 gives "2.1
	 * (15)". If the package lookup fails, it returns the localized unknown-version string. It
	 * feeds the version label and the software-info screen.
	 */
	String _getVersion() {
		PackageInfo pi;

		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			return AsEnv.App.getResources().getString(R.string.local_const_unknow);
		}

		return String.format("%s (%d)", pi.versionName, pi.versionCode);
	}

	/**
	 * Appends one row map, boxing the icon int, to the end of mListData.
	 */
	void _newItem(int ip, String str1, String str2) {
		Map item = new HashMap();
		item.put("icon", ip);
		item.put("text1", str1);
		item.put("text2", str2);
		mListData.add(item);
	}

	/**
	 * Returns only versionName, without the code; CheckVersionTask sends this value to the server
	 * and compares it with the server's version.
	 */
	public String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// 获取当前应用的包信息
		PackageInfo packInfo = null;
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		version = packInfo.versionName;
		return version;
	}

	/**
	 * After hiding the back button and setting the title, it registers this activity on each row,
	 * so every row click lands in onClick below.
	 */
	@Override
	public void onAsInitControls() {
		back = (ImageButton) findViewById(R.id.top_bar_button_back);
		back.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.bar_title);
		title.setText("更多");

		mLlAboutSoft = (LinearLayout)findViewById(R.id.llAboutSoft);
		mLlAboutSoft.setOnClickListener(this);
		mLlFeedback = (LinearLayout)findViewById(R.id.llFeedback);
		mLlFeedback.setOnClickListener(this);
		mLlRecommdation = (LinearLayout)findViewById(R.id.llRecommdation);
		mLlRecommdation.setOnClickListener(this);
		mLlUpdate = (LinearLayout)findViewById(R.id.llUpdate);
		mLlUpdate.setOnClickListener(this);
		mLlSoftwareInfo = (LinearLayout)findViewById(R.id.llSoftwareInfo);
		mLlSoftwareInfo.setOnClickListener(this);
		mLlOfflinemap = (LinearLayout)findViewById(R.id.llOfflinemap);
		mLlOfflinemap.setOnClickListener(this);
		
		mTxvVersion = (TextView)findViewById(R.id.txvVersion);
		mTxvVersion.setText(_getVersion());
	}

	@Override
	public void onClick(final View v) {
		// The base class handles the click first, before the row dispatch below.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.llAboutSoft:
			if(!"".equals(AsBase.getNetworkType(this)))
			{	
				Intent intent6 = new Intent();
				intent6.setClass(ActvyOther.this, ActvyFreeStatement.class);
				startActivity(intent6);
			}
			else
			{	
				Toast.makeText(this,getResources().getString(R.string.network_not_open), Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.llFeedback:
			// When not logged in, it shows the login prompt with a Runnable that calls onClick
			// again with the same view. When that Runnable runs, the login check repeats and takes
			// the else branch if the user has logged in by then.
			if (!AsEnv.User.isLogin()) {
				ActvyLogin.showCheckLoginWithTask(this, new Runnable() {					
					@Override
					public void run() {
						onClick(v);
					}
				}, null);
			} else {
				Intent intent = new Intent();
				intent.setClass(ActvyOther.this, ActvyUserFeedback.class);
				startActivity(intent);
			}
			break;
		case R.id.llRecommdation:
			// Same re-entry pattern as feedback, so sharing also opens only for a logged-in user.
			if (!AsEnv.User.isLogin()) {
				ActvyLogin.showCheckLoginWithTask(this, new Runnable() {					
					@Override
					public void run() {
						onClick(v);
					}
				}, null);
			} else {
				Intent i = new Intent();
				i.setClass(ActvyOther.this, ActvySmsShare.class);
				i.putExtra("smscontent", mShareContent);
				i.putExtra("comment.type", 0);
				i.putExtra("for.friend", mShareContent);
				startActivity(i);
			}
			break;
		case R.id.llUpdate:
			// Any exception thrown while starting the task is swallowed, so a failed start leaves
			// the page unchanged and shows no message.
			try {
				startNewTask(new CheckVersionTask());
			} catch (Exception e) {
			}
			break;
		case R.id.llSoftwareInfo:
			Intent intent = new Intent(ActvyOther.this,ActvySoftwareInfor.class);
			// Passes the "name (code)" string, not the bare versionName.
			intent.putExtra("software_version", _getVersion());
			startActivity(intent);
			break;
		case R.id.llOfflinemap:
			startActivity(new Intent(ActvyOther.this, ActvyOffLineMap.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity的头
		setContentView(R.layout.other_list);
		getNaviBar().showBar(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is set again on every resume, not just at creation.
		SetActvyName("更多");
	}

	/**
	 * Update check run through the ITaskDefine callbacks: onExecTask builds and executes the
	 * server command, and onPostTask turns the returned result into UI.
	 */
	class CheckVersionTask implements ITaskDefine<_CmdRet> {

		String mVesion, mSysVesion;

		CheckVersionTask() {
			// Both values are captured once, when the task is constructed on the click.
			mVesion = getVersionName();
			mSysVesion = "android" + Build.VERSION.RELEASE;
		}

		@Override
		public boolean isShowLoading() {
			// Asks for a loading indicator while the check runs.
			return true;
		}

		@Override
		public boolean onPreTask(_Ptr ptNextShowDesc) {
			return false;
		}

		@Override
		public _CmdRet onExecTask() {
			cmd_Software_Check_Update cmd = new cmd_Software_Check_Update();
			// Sends the app channel and the local versionName.
			cmd.putParams(AsEnv.Channel, mVesion);
			return cmd.exec(AsEnv.TServer);
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onPostTask(_CmdRet ret) {
			// A result whose data is not usable is reported with the network-not-open toast.
			if (ret.IsDataUseable()) {
				TRet_Software_Check_Update _ret = (TRet_Software_Check_Update) ret.data;
				// f_code 为 6 时表示已是最新版本
				if (_ret != null && _ret.f_code != 6) {
					// Opens the upgrade screen only when the server's version string differs from
					// the local versionName. For example, with local "2.1", a server reply of
					// "2.2" with f_code 5 opens the upgrade screen, while "2.1" with f_code 5 does
					// nothing.
					if (!_ret.f_version.equals(mVesion)) {
						Intent i = new Intent(ActvyOther.this, ActvyGeneralUpgrade.class);
						i.putExtra("update", (TRet_Software_Check_Update) _ret);
						i.putExtra("type.calss", ActvyGeneralUpgrade.TYPE_SETTING);
						startActivity(i);
					}
				} else {
					// Reached when the data is null or f_code is 6; it clears the public temp
					// folder, then tells the user the app is current.
					AsFolders.clearFolder(AsFolders.getPublicTempFolder());
					AlertDialog.Builder adb1 = new AlertDialog.Builder(ActvyOther.this);
					adb1.setTitle(AsEnv.App.getResources().getString(R.string.alert_tip));
					adb1.setMessage(AsEnv.App.getResources().getString(R.string.already_new));
					adb1.setPositiveButton(AsEnv.App.getResources().getString(R.string.confirm),
														new DialogInterface.OnClickListener() {
						// The confirm button's listener is empty, so pressing it only closes the
						// dialog.
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					adb1.create().show();
				}

			} else {
				Toast.makeText(ActvyOther.this,AsEnv.App.getResources().getString(R.string.network_not_open),Toast.LENGTH_SHORT).show();
			}

		}

	}
}
