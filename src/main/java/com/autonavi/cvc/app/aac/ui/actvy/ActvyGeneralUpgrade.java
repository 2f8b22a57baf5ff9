/*
 * Shows a software update offered by a server check result, then downloads and installs the new
 * APK. onCreate sets AsEnv.InUpdating and reads the check result and caller type from the intent.
 * onAsInitControls builds the download URL from the first url entry, fills in the version and
 * description, and picks the general or major layout from the rule. The upgrade buttons call
 * updating(), which either installs a finished download or attaches a listener whose callbacks are
 * reposted to the UI thread for progress, failure and install. onStop cancels the download and
 * blocks dialogs, onRestart resumes it, and finish() clears InUpdating.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsDownloader;
import com.autonavi.cvc.app.aac.AsDownloader.IDownloadEvents;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Software_Check_Update;

import java.io.File;

/** 一般软件升级 */
public class ActvyGeneralUpgrade extends ActvyBase
{
	/**
	 * Intent extra key for the serialized check-update result; both onCreate and onAsInitControls
	 * read it.
	 */
	public static final String TAG_UPDATE = "update";
	/**
	 * Rule codes compared with the server's f_rule: "2" and "3" show the general layout, and "1"
	 * shows the major layout, which also blocks the back key.
	 */
	public static final String RULE_GER_UPDATE = "2";
	public static final String RULE_ADV_UPDATE = "3";
	public static final String RULE_MAJOR_UPDATE = "1";
	/**
	 * Intent extra key for an int naming the caller; TYPE_SPLASH callers are sent on to ActvyMain
	 * when they leave a non-major update.
	 */
	public final static String TYPE_CLASS = "type.calss";
	public final static Integer TYPE_SETTING = 1;
	public final static Integer TYPE_SPLASH = 2;
	TextView mTxvVersion = null; 		//版本号
	TextView mTxvUpdateCon = null;		//更多信息
	LinearLayout mProLinear = null; 	//download Prograss
	TextView mTxvProRate = null; 		//Download rate
	TextView mTxvProPercent = null;     //procent
	ProgressBar mProBar = null; 		//ProgressBar
	Button mTxvCancelUpdate = null; 	//取消更新
	LinearLayout mLlyGenUpdate = null; 	//定制按钮
	Button mBtnGenUpgrade = null; 		//upgrade
	Button mBtnGenFinish = null; 		//finish
	LinearLayout mLlyMajorUpdate = null;//大版本更新
	Button mBtnMajorUpdate = null; 		//升级
	Button mBtnMajorExit = null; 		//exit
	String mUpdateRule = "";			//定制规则
	String mDownUrl = "";				//down url
	String mFile = ""; 					//down file
	String mVersion = ""; 				//服务器返回的版本号
	String mDesc = "";					//服务器返回的更多信息
	AsDownloader mDown = null;			//download class instance
	/**
	 * Holds the result of the last IsFinished check made in updating().
	 */
	boolean bFinish;					//Finish report
	/**
	 * Set only when the rule is major; it makes onBackPressed show a toast instead of closing.
	 */
	boolean mBmajorupdate = false;		//大版本更新
	TRet_Software_Check_Update mRet = null;//结果构造
	Integer mTypeClass = 0;
	boolean mBDownloadSuccess = false;
	/**
	 * Cleared in onStop and set again in onRestart, so the failure and confirm dialogs are not
	 * built while the activity is stopped.
	 */
	boolean isShowDialog = true;/** dialog can be show or not */

	////////////////////////////////////////////////////////////////////////////

	/** Downloading progress report/显示下载进度 */
	public void downloadProgress(int getted,int total)
	{
		mTxvProRate.setText(getted+"/"+total); 						//下载率
		// The percent uses integer division, e.g. getted 300 of total 1200 gives "300/1200" and
		// 300*100/1200 = "25%".
		mTxvProPercent.setText(getted*100/total+"%"); 				//百分比
		// The float ratio times 100 is truncated to an int, so 1 of 3 sets the bar to 33.
		mProBar.setProgress((int)((float)getted/(float)total*100f)); //设置进度条
	}

	/** 开始下载时回调/downloading start*/
	public void downloadStart(int from , int total)
	{
		// Applies the same arithmetic as downloadProgress to the starting offset, so the bar
		// begins at that offset rather than at zero.
		mTxvProRate.setText(from+"/"+total);
		mTxvProPercent.setText(from*100/total+"%");
		mProBar.setProgress((int)((float)from/(float)total*100f));
	}

	@Override
	public void finish() //重写finish
	{
		// Clears the flag set at the start of onCreate whenever this activity leaves through
		// finish().
		AsEnv.InUpdating = false;
		super.finish();
	}

	/** Install Apk */
	public void installApk()
	{
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	//启动一个新的Activity
		it.setAction(Intent.ACTION_VIEW); 			//打开文件
		// The path comes from the downloader, so it names the file the downloader wrote; mDown
		// must be non-null here.
		mFile = mDown.getFilePath(); 				//获取地址
		// The APK MIME type sends this view intent to the package installer.
		it.setDataAndType(Uri.fromFile(new File(mFile)), "application/vnd.android.package-archive");
		startActivity(it);
	}
	@Override
	public void onAsInitControls()
	{
		// 获取url对象
		mRet = (TRet_Software_Check_Update) this.getIntent().getSerializableExtra(TAG_UPDATE);
		if (mRet.urls != null && mRet.urls.size() > 0)
		{
			mDownUrl = "http://"+mRet.urls.get(0).f_host+":"+mRet.urls.get(0).f_port+"/"+mRet.urls.get(0).f_path;
		}
		// 创建下载类的一个实例
		if(!mDownUrl.equals("")) mDown = new AsDownloader(mDownUrl,null);
		//获取版本号
		if(mRet.f_version != null && !mRet.f_version.equals("")) mVersion = mRet.f_version;
		mTxvVersion = (TextView)findViewById(R.id.txvversion);
		// The version label changes only when the server returned a non-empty version; otherwise
		// the layout's own text stays.
		if(!mVersion.equals("")) mTxvVersion.setText(AsEnv.App.getResources().getString(R.string.app_version_current)+"\n"+mVersion);
		//获取描述
		if(mRet.urls != null && mRet.urls.size() > 0) mDesc = mRet.urls.get(0).f_desc;
		mTxvUpdateCon = (TextView)findViewById(R.id.txvupdatecontext);
		// The description is taken from the first url entry's f_desc and shown under a heading
		// from resources.
		if(!mDesc.equals("")) mTxvUpdateCon.setText(AsEnv.App.getResources().getString(R.string.app_updateinfo_context)+"\n"+mDesc);
		//下载进度
		mProLinear = (LinearLayout) findViewById(R.id.txvdownprogress);
		//定制方式layout
		mLlyGenUpdate = (LinearLayout) this.findViewById(R.id.llygeneralupdata);
		mLlyMajorUpdate = (LinearLayout) this.findViewById(R.id.llymajorupdate);
		//download
		mTxvProRate = (TextView) findViewById(R.id.txvdownrate);
		mTxvProPercent = (TextView) findViewById(R.id.txvpercent);
		mProBar = (ProgressBar) findViewById(R.id.proloading);
		//button
		mBtnGenUpgrade = InitButton(R.id.btngupgrade , true); //定制升级
		mBtnGenFinish = InitButton(R.id.btngfinish , true);
		mBtnMajorUpdate = InitButton(R.id.btnmajorupdate , true); //大版本更新
		mBtnMajorExit = InitButton(R.id.btnmexit,true);
		//获取更新规则
		if(mRet.f_rule != null && !mRet.f_rule.equals("")) mUpdateRule = mRet.f_rule;
		//定制
		if(!mUpdateRule.equals(""))//updata_rule
		{
			// Rules 2 and 3 share the general layout; 8 and 0 are View.GONE and View.VISIBLE. Any
			// other rule value leaves both layouts as the XML defines them.
			if(mUpdateRule.equals(RULE_GER_UPDATE) || mUpdateRule.equals(RULE_ADV_UPDATE))
			{
				mLlyMajorUpdate.setVisibility(8);
				mLlyGenUpdate.setVisibility(0);
				this.setTitle(AsEnv.App.getResources().getString(R.string.app_upgrade));
			}
			if(mUpdateRule.equals(RULE_MAJOR_UPDATE))
			{
				mLlyGenUpdate.setVisibility(8);
				mLlyMajorUpdate.setVisibility(0);
				this.setTitle(AsEnv.App.getResources().getString(R.string.app_majorupdate));
				mBmajorupdate = true;
			}
		}
		// The cancel button pauses the download, then asks whether to quit or to continue in a new
		// thread.
		mTxvCancelUpdate = (Button)findViewById(R.id.btngupdownf);
		mTxvCancelUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The download is cancelled before the dialog appears, so nothing transfers while
				// the user decides.
				mDown.Cancel();
				AlertDialog.Builder builder = new AlertDialog.Builder(ActvyGeneralUpgrade.this);
				builder.setTitle(AsEnv.App.getResources().getString(R.string.app_prompt));
				builder.setMessage(AsEnv.App.getResources().getString(R.string.app_existwhitupdate));
				builder.setPositiveButton(AsEnv.App.getResources().getString(R.string.app_relay), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Splash callers with a non-major rule are sent on to ActvyMain before
						// finishing. The same test recurs in onClick, showDownFailDialog and
						// showUpdateDialog.
						if (mTypeClass == TYPE_SPLASH && !mUpdateRule.equals(RULE_MAJOR_UPDATE)) {
							Intent intent = new Intent(ActvyGeneralUpgrade.this, ActvyMain.class);
							startActivity(intent);
						}
						finishAll(true);
					}
				});
				builder.setNegativeButton(AsEnv.App.getResources().getString(R.string.app_contendown), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mDown.startInNewThread();
					}
				});
				builder.create().show();
			}
		});
	}

	@Override
	public void onBackPressed() //back
	{
		if (mBmajorupdate)
		{
			// A major update cannot be dismissed with back; a duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, AsEnv.App.getResources().getString(R.string.app_force_update), 0).show();
		} else
		{
			super.onBackPressed(); // 关闭更新界面
		}
	}
	@Override
	public void onClick(View v)
	{
		// The base class handles its own views first.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btngfinish : //done title
				if(mTypeClass == TYPE_SPLASH && !mUpdateRule.equals(RULE_MAJOR_UPDATE)){
					Intent intent = new Intent(ActvyGeneralUpgrade.this,ActvyMain.class);
					startActivity(intent);
				}
				finishAll(true);
				break;
			case R.id.btngupgrade : //update title
				updating();
				break;
			// Both upgrade buttons share updating(); which one is visible depends on the rule.
			case R.id.btnmajorupdate :
				updating();
				break;
			// Major exit finishes without opening ActvyMain, unlike the finish button.
			case R.id.btnmexit :
				finishAll(true);
				break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		//标识进入软件升级
		AsEnv.InUpdating = true;
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.actvy_generalupgrade);
		this.getNaviBar().showBar(false);

		Intent intent = getIntent();
		setIntent(intent);

		mRet = (TRet_Software_Check_Update)intent.getSerializableExtra(TAG_UPDATE);
		// A missing extra gives 0, which matches neither TYPE_SETTING nor TYPE_SPLASH.
		mTypeClass = intent.getIntExtra(TYPE_CLASS,0);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		isShowDialog = true;//show dialog

		// Resumes a download that onStop cancelled, unless it had already finished.
		if(mDown!=null && !mDown.IsFinished()) //download
		{
			mDown.startInNewThread();//new thread by down
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SetActvyName("软件升级");
	}

	@Override
	protected void onStop() /** 退出软件，当前页面停止 */
	{
		// Leaving the screen pauses the transfer and suppresses dialogs; onRestart undoes both.
		isShowDialog = false;
		if(mDown != null){
			mDown.Cancel();
		}
		super.onStop();
	}

	public void showDownFailDialog()
	{
		// While stopped, a failure is dropped silently instead of showing a dialog.
		if(!isShowDialog) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(ActvyGeneralUpgrade.this);
		builder.setTitle(AsEnv.App.getResources().getString(R.string.app_prompt));
		builder.setMessage(AsEnv.App.getResources().getString(R.string.app_download_fail));
		builder.setPositiveButton(AsEnv.App.getResources().getString(R.string.app_contendown_loading), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Retry reuses the same downloader and its attached listener.
				mDown.startInNewThread();
			}
		});
		builder.setNegativeButton(AsEnv.App.getResources().getString(R.string.app_giveup), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(mTypeClass == TYPE_SPLASH && !mUpdateRule.equals(RULE_MAJOR_UPDATE)){
					Intent intent = new Intent(ActvyGeneralUpgrade.this,ActvyMain.class);
					startActivity(intent);
				}
				finishAll(true);
			}
		});
		builder.create().show();
	}



	public void showUpdateDialog()
	{
		if(!isShowDialog) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(ActvyGeneralUpgrade.this);
		builder.setTitle(AsEnv.App.getResources().getString(R.string.app_erdata));
		builder.setMessage(AsEnv.App.getResources().getString(R.string.app_updateconfirm));
		// Positive installs the downloaded APK and finishes; negative leaves without installing.
		builder.setPositiveButton(AsEnv.App.getResources().getString(R.string.app_relay), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				installApk();
				finish();
			}
		});
		builder.setNegativeButton(AsEnv.App.getResources().getString(R.string.app_contendown), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(mTypeClass == TYPE_SPLASH && !mUpdateRule.equals(RULE_MAJOR_UPDATE)){
					Intent intent = new Intent(ActvyGeneralUpgrade.this,ActvyMain.class);
					startActivity(intent);
				}
				finishAll(true);
			}
		});
		builder.create().show();
	}

	/** Software updating*/
	public void updating()
	{
		if(mDown != null) //download instance
		{
			// A download that has already finished is not fetched again; the APK is installed and
			// the activity finishes.
			bFinish = mDown.IsFinished(); /** determine if it has finished downloading  */
			if(bFinish)
			{
				mFile = mDown.getFilePath();
				Toast.makeText(ActvyGeneralUpgrade.this,AsEnv.App.getResources().getString(R.string.app_contendowns),0).show();
				installApk();
				finish();
			} else
			{
				// All four action buttons are hidden while the progress panel shows, so none can
				// start a second download.
				mBtnGenFinish.setVisibility(8); //finish button
				mBtnGenUpgrade.setVisibility(8); //Upgrade
				mBtnMajorUpdate.setVisibility(8); //更新
				mBtnMajorExit.setVisibility(8); //exit
				mProLinear.setVisibility(0); //download progress click
				// The downloader's callbacks each repost their work with runOnUiThread, because
				// views may only be touched on the UI thread.
				mDown.addListener(new IDownloadEvents() {
					          
					@Override
					public void OnDownloadCancel(int from, int total)
					{
						//下载取消/download cancel
						runOnUiThread(new Runnable() {
							
							// Cancelling changes nothing on screen; the cancel button's own dialog
							// handles the user's choice.
							@Override
							public void run()
							{
								
							}
						});					}
					
					@Override
					public void OnDownloadFail(int id)
					{
						//下载失败/download fail
						runOnUiThread(new Runnable()
						{

							@Override
							public void run() {
								// A failure offers a retry or giving up.
								showDownFailDialog();
							}
						});
					}
					
					@Override
					public void OnDownloadProgress(final int getted, final int total)
					{
						runOnUiThread(new Runnable()
						{
							
							@Override
							public void run()
							{
								downloadProgress(getted, total);
							}
						});
					}
					
					@Override
					public void OnDownloadSuccess(final String filePath, int total)
					{
						runOnUiThread(new Runnable()
						{
							
							@Override
							public void run()
							{
								//安装Apk
								installApk();
								// Finishing after the installer starts also clears
								// AsEnv.InUpdating through the finish override.
								finish();
							}
						});
					}
					
					@Override
					public void OntDownloadStart(final int from, final int total)
					{
						runOnUiThread(new Runnable()
						{
							
							@Override
							public void run()
							{
								downloadStart(from, total);
							}
						});
					}
				});
				// The download starts only after the listener is attached, so its start and
				// progress events reach this screen.
				mDown.startInNewThread();
			}
		}
	}
}
