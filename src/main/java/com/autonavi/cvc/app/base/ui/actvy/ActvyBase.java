/*
 * Base activity for the app's screens. It wraps each subclass layout inside a shared frame with a
 * title bar, help panel and wait panel. It keeps a static stack of live activities for back
 * navigation and bulk closing, and counts started activities to raise app-level start and stop
 * events. Dialog IDs carry a type in bits 12–13 and a base flag in bit 14, and onCreateDialog
 * routes on them to the subclass factory hooks. Subclasses must call setContentView before using
 * the title bar or wait panel, and must implement onAsInitControls, which setContentView calls
 * last.
 */
package com.autonavi.cvc.app.base.ui.actvy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.MapsInitializer;
import com.autonavi.cvc.app.aac.AsApp;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyShareParkingPrice;
import com.autonavi.cvc.app.aac.ui.view.VwHelpPanel;
import com.autonavi.cvc.app.aac.ui.view.VwLayoutMark;
import com.autonavi.cvc.app.aac.ui.view.VwLayoutMark.LayoutFinish;
import com.autonavi.cvc.app.aac.ui.view.VwNaviBar;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.cvc.lib.utility.ITaskDefine;

import java.io.File;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public abstract class ActvyBase extends FragmentActivity implements
		OnClickListener, LayoutFinish {

	/**
	 * Return codes of startNewTask: OK when a task was started or reattached, PENDING when a
	 * different task is already running.
	 */
	public static final int TASK_START_OK = 1;// 成功启动
	public static final int TASK_START_FAIL = 2;// 启动失败
	public static final int TASK_START_PENDING = 3;// pending

	public static final int DLG_TYPE_ALERT = 0;
	public static final int DLG_TYPE_PROGRESS = 1;

	/**
	 * Bits 12–13 of a dialog ID hold its type, and bit 14 (BASEDLG_MASK) marks dialogs this class
	 * builds itself.
	 */
	public static final int DLG_TYPE_MASK = 0x3000;
	public static final int BASEDLG_MASK = 0x4000;

	/**
	 * Works out to 0x4001: id 1, alert type 0, base flag set.
	 */
	public static final int DLG_MESSAGE = GenBaseDlgID(1, DLG_TYPE_ALERT);

	// current string of msg dialog show
	String mMsgShow = "";

	/**
	 * 页面名称
	 */
	protected static String actvy_name;

	/**
	 * 页面堆栈
	 */
	public static Stack Acts = new Stack();

	/**
	 * 界面布局
	 */
	int mLayoutResID = -1;

	/**
	 * 是否锁屏
	 */
	boolean mLockScreen = false;

	protected boolean isHudFirst;

	/**
	 * 引导面板
	 */
	protected VwHelpPanel mVwHelpPanel = null;

	/**
	 * Actvy标题栏
	 */
	protected VwNaviBar mVwNaviBar = null;

	/**
	 * 唤醒锁
	 */
	protected PowerManager.WakeLock mScreenLock = null;

	/**
	 * 等待窗口
	 */
	protected ViewGroup mVwWait = null;

	/**
	 * 是否第一次显示该界面
	 */
	protected boolean mIsFirstShowActvy = true;

	/**
	 * Actvy是否激活
	 */
	protected boolean mIsActive = false;

	/**
	 * 后台加载进程
	 */
	LoadingAsyncTask mLoadingTask = null;

	/**
	 * 调用系统初始化皮肤
	 */
	protected void OnAsSetTheme() {
		setTheme(R.style.Ast_DefaultTheme);
	}

	/**
	 * 对话框产生函数，可以再次产生对话框
	 */
	@Override
	protected Dialog onCreateDialog(int dlgId) {
		// IDs with bit 14 set are handled here; all others go to the subclass hooks according to
		// the type in bits 12–13.
		if ((dlgId & BASEDLG_MASK) != 0) {
			/**
			 * 通用对话框
			 */
			if (dlgId == DLG_MESSAGE) {
				AlertDialog.Builder bld = new AlertDialog.Builder(this);
				// mMsgShow is read only when the dialog is created, so showMsgDialog removes the
				// cached dialog first to make new text appear.
				bld.setMessage(mMsgShow);
				bld.setPositiveButton(
						AsEnv.App.getResources().getString(R.string.btn_ok),
						null);
				return bld.create();
			}
			/**
			 * 非通用对话框
			 */
			else {
				return super.onCreateDialog(dlgId);
			}
		} else {
			// Example: GenDlgID(5, DLG_TYPE_PROGRESS) is 0x1005, GetDlgType gives 1, so
			// onNewProgressDialog(0x1005) builds it; types 2 and 3 return null.
			switch (GetDlgType(dlgId)) {
			case DLG_TYPE_ALERT:
				return onNewAlertDialog(dlgId, new AlertDialog.Builder(this));
			case DLG_TYPE_PROGRESS:
				return onNewProgressDialog(dlgId);
			default:
				return null;
			}
		}
	}

	/**
	 * Subclass hook for alert-type IDs; it receives a fresh builder bound to this activity and
	 * returns null unless overridden.
	 */
	protected Dialog onNewAlertDialog(int dlgId, AlertDialog.Builder bld) {
		return null;
	}

	protected Dialog onNewProgressDialog(int dlgId) {
		return null;
	}

	/**
	 * 用户点击事件
	 */
	public void onClick(View v) {
	}

	protected void OnAsScreenPower(boolean screenOn) {
	}

	@Override
	public void OnLayoutFinish() {
	}

	/**
	 * Number of this app's activities between onStart and onStop, shared by all instances;
	 * mAppStarted records whether AsEnv.App.onStart has run without a matching onStop.
	 */
	static int mStartActvyCount = 0;
	public static boolean mAppStarted = false;

	/**
	 * Posted 100 ms after each onStop; it ends the app session only if the count is still zero by
	 * then, so an activity started within that window keeps the session open.
	 */
	static Runnable mStopRun = new Runnable() {

		@Override
		public void run() {
			if (mAppStarted) {
				if (mStartActvyCount == 0) {
					mAppStarted = false;
					AsEnv.App.onStop();
				}
			}
		}
	};

	/**
	 * Run synchronously from onStart; only the first start after the count leaves zero calls
	 * AsEnv.App.onStart.
	 */
	static Runnable mStartRun = new Runnable() {
		@Override
		public void run() {
			if (mStartActvyCount > 0) {
				if (!mAppStarted) {
					mAppStarted = true;
					AsEnv.App.onStart();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Points the map SDK cache at external storage before anything else, or at an empty path
		// when no card is mounted.
		MapsInitializer.sdcardDir = getSdCacheDir(ActvyBase.this);

		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top activity of the current task; orientation is forced before super.onCreate,
		// except when that top activity is ActvySpeedCameras.
		List<RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
		ComponentName ComponetInfo = runningTaskInfo.get(0).topActivity;
		String mainKey = ComponetInfo.getClassName();
		if (!mainKey
				.equals("com.autonavi.cvc.app.aac.ui.actvy.ActvySpeedCameras")) {
			if (AsApp.isOpenCarLinked) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		super.onCreate(savedInstanceState);
		mControlAppByScreen = true;
		mIsActive = true;
		// Per-class flag keyed by getClass().toString(); it defaults to true until finish stores
		// false.
		mIsFirstShowActvy = AsEnv.CfgR.getBoolean(getClass().toString(), true);
		OnAsSetTheme();
		// Every created activity is pushed here; finish pops it and onResume moves it back to the
		// top.
		Acts.push(this);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	static BroadcastReceiver mKeyguradListener = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	protected void onStart() {
		// The count is raised before mStartRun checks it, so the first started activity flips
		// mAppStarted to true.
		mStartActvyCount++;
		mStartRun.run();
		mIsActive = true;
		super.onStart();
	}

	/**
	 * 初始化控件
	 */
	public abstract void onAsInitControls();

	@Override
	public void setContentView(int layoutResID) {
		// Subclass layouts are nested inside base_mainly_layout; the placeholder TextView makes
		// the framework build its content frame, which is then emptied and refilled.
		mLayoutResID = layoutResID;
		LayoutInflater inflater = LayoutInflater.from(this);
		super.setContentView(new TextView(this));
		ViewGroup vwroot = (ViewGroup) findViewById(android.R.id.content);
		vwroot.removeAllViews();
		AsBase.AppendSubViews(this, vwroot, R.layout.base_mainly_layout);
		View vwLay = inflater.inflate(layoutResID, null);
		ViewGroup vwContainer_mainly = (ViewGroup) findViewById(R.id.panContainer_mainly);
		VwLayoutMark vwLayoutMark = (VwLayoutMark) findViewById(R.id.VwLayoutMark);
		// The layout mark reports back through OnLayoutFinish, which subclasses may override.
		vwLayoutMark.setLayoutNotifier(this);

		vwContainer_mainly.addView(vwLay);
		// These lookups assign the panels used by showWait, setTitle, getNaviBar and the loading
		// task; before this call they are null.
		mVwHelpPanel = (VwHelpPanel) findViewById(R.id.panHelp);
		mVwWait = (ViewGroup) findViewById(R.id.panWait);
		mVwNaviBar = (VwNaviBar) findViewById(R.id.panNaviBar);
		mVwNaviBar.setTitle(getTitle().toString());

		// Runs last so subclasses can find their views inside the inflated layout.
		onAsInitControls();
	}

	/**
	 * 为按钮设置点击处理函数
	 */
	protected Button InitButton(int id, boolean evtclick) {
		Button cmd = (Button) findViewById(id);
		if (evtclick) {
			cmd.setOnClickListener(this);
		}
		return cmd;
	}

	/**
	 * 获得文本框对象
	 */
	protected TextView InitTextView(int id) {
		// Delegates with null text, which leaves the view's current content unchanged.
		return (TextView) InitTextView(id, null);
	}

	/**
	 * 获得文本框对象，并且设置内容
	 */
	protected TextView InitTextView(int id, String text) {
		TextView vwText = (TextView) findViewById(id);
		if (text != null) {
			vwText.setText(text);
		}
		return vwText;
	}

	/**
	 * 获得编辑框对象
	 */
	protected EditText InitEditText(int id) {
		// Casts the view found by id, so the id must refer to an EditText.
		return (EditText) InitTextView(id, null);
	}

	/**
	 * 获得编辑框对象，并且设置内容
	 */
	protected EditText InitEditText(int id, String text) {
		return (EditText) InitTextView(id, text);
	}

	/**
	 * 功能：根据控件Id，获取下拉栏
	 * 
	 * @return 下拉栏
	 */
	protected Spinner InitSpinner(int id) {
		return (Spinner) findViewById(id);
	}

	/**
	 * 退出Activity，并且关闭Activity
	 */
	public void finish() {
		try {
			// Pops only when the top entry has this activity's component name; an empty stack is
			// ignored.
			if (((Activity) Acts.peek()).getComponentName().equals(
					getComponentName())) {
				Acts.pop();
			}
		} catch (EmptyStackException ex) {
		}

		// 保存进入状态
		if (mIsFirstShowActvy) {
			// After the first finish, the per-class flag is stored as false, so later instances
			// see mIsFirstShowActvy as false.
			AsEnv.CfgW.putBoolean(getClass().toString(), false);
			AsEnv.CfgW.commit();
		}
		super.finish();
	}

	/**
	 * 返回界面处理
	 */
	void dispatchActivityResult(String who, int requestCode, int resultCode,
			Intent data) {
		// 如果函数名为空，使用startActivityForResult，
		if (who == null) {
			// Only results without a target name, as from startActivityForResult, reach
			// onActivityResult here.
			onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * @return 标题栏
	 */
	public VwNaviBar getNaviBar() {
		return mVwNaviBar;
	}

	public void setTitle(CharSequence title) {
		// Needs setContentView to have run first, since mVwNaviBar is assigned there.
		mVwNaviBar.setTitle(title.toString());
		super.setTitle(title);
	}

	/**
	 * 根据资源Id获取字符串
	 */
	public String T(int resId) {
		return getText(resId).toString();
	}

	/**
	 * 显示后台加载窗口
	 */
	public void showWait(boolean showWait) {
		// Switches between VISIBLE and GONE; requires mVwWait from setContentView.
		mVwWait.setVisibility(showWait ? View.VISIBLE : View.GONE);
	}

	/**
	 * 暂停 统计Actvy名称
	 */
	@Override
	protected void onPause() {
		// Pause reporting runs on a separate thread; see UmengThread.
		mIsActive = false;
		// 向友盟报告activity暂停
		NotifyUmeng(1, this);
		super.onPause();
	}

	public boolean IsActive() {
		return mIsActive;
	}

	protected boolean IsFirstShowActvy() {
		return mIsFirstShowActvy;
	}

	public void cancleAsyncTask(boolean isCancle) {
		if (mLoadingTask != null) {
			// true detaches the notifier and runs the task's cancel cleanup directly, which hides
			// the wait panel and clears mLoadingTask; false asks the task to cancel with
			// interruption.
			if (isCancle) {
				mLoadingTask.setNotifier(null);
				mLoadingTask.onCancelled();
			} else {
				mLoadingTask.cancel(true);
			}
		}
	}

	/**
	 * 开始启动任务
	 */
	public synchronized int startNewTask(ITaskDefine notifier) {
		// Only one task per activity: a new one starts only when none is held.
		if (mLoadingTask == null) {
			mLoadingTask = new LoadingAsyncTask(this);
			mLoadingTask.setNotifier(notifier);
			mLoadingTask.execute();
			return TASK_START_OK;
		} else {
			// When the notifier matches the running task, the wait panel is shown again and the
			// notifier reattached; a different notifier gets PENDING and is not queued. notifier
			// must be non-null here.
			if (notifier.equals(mLoadingTask.getExecute())) {
				mVwWait.setVisibility(View.VISIBLE);
				mLoadingTask.setNotifier(notifier);
				return TASK_START_OK;
			}
			return TASK_START_PENDING;
		}
	}

	/**
	 * 判断是否有任务在执行
	 * */
	public boolean IsTaskRunning() {
		// A task whose notifier was detached by cancleAsyncTask(true) counts as not running.
		return (mLoadingTask != null && mLoadingTask.getNotifier() != null);
	}

	/**
	 * 恢复
	 * 
	 */
	@Override
	protected void onResume() {
		mIsActive = true;
		int indexOfThis = Acts.indexOf(this);
		// Moves this activity to the top if it is stacked below others. For example, in stack [A,
		// B, C], resuming A gives [B, C, A]. An absent or already-top activity is left as is.
		if (indexOfThis < Acts.size() - 1 && indexOfThis != -1) {
			Acts.remove(indexOfThis);
			Acts.push(this);
		}
		// 向友盟报告activity开始，在子线程中调用
		NotifyUmeng(2, this);
		super.onResume();
	}

	private void NotifyUmeng(int what, Context context) {
		// Each report gets its own short-lived thread; what is 1 for pause and 2 for resume.
		UmengThread umengThread = new UmengThread(this);
		umengThread.SetInfo(what, context);
		Thread threadUmeng = new Thread(umengThread, "ThreadUmeng" + what);
		threadUmeng.start();
	}

	/**
	 * 停止
	 */
	@Override
	protected void onStop() {
		// The decrement happens now, but the zero check is deferred 100 ms through mStopRun.
		mStartActvyCount--;
		getWindow().getDecorView().postDelayed(mStopRun, 100);// 延迟100Ms
		mIsActive = false;
		if (mLockScreen) {// 锁屏
			AsEnv.ScreenLock.release();
		}
		super.onStop();
	}

	public HashMap onRetainNonConfigurationChildInstances() {
		return null;
	}

	/**
	 * 关闭所有界面
	 */
	public static void finishAll(boolean clearAll) {
		// Ends when the stack is empty, relying on each finish to pop its own top entry.
		while (!Acts.empty()) {
			Activity act = (Activity) Acts.peek();
			act.finish();
		}
	}

	static boolean mControlAppByScreen = true;

	public static void setControlAppByScreen(boolean value) {
		mControlAppByScreen = value;
	}

	static final int GenBaseDlgID(int id, int dlgType) {
		// Keeps the low 12 bits of id, puts dlgType at bit 12 and sets bit 14; dlgType must fit in
		// two bits to stay clear of the flag bit.
		return (id & 0xfff) | (dlgType << 12) | BASEDLG_MASK;
	}

	public static final int GetDlgType(int id) {
		// Example: (0x4001 & 0x3000) >> 12 gives 0, the alert type.
		return (id & DLG_TYPE_MASK) >> 12;
	}

	public static final int GenDlgID(int id, int dlgType) {
		// Same as GenBaseDlgID but without bit 14, so these IDs are routed to onNewAlertDialog or
		// onNewProgressDialog.
		return (id & 0xfff) | (dlgType << 12);
	}

	/**
	 * 显示消息对话框，每次重新创建对话框
	 */
	public void showMsgDialog(String msg) {
		mMsgShow = msg;
		// Removing the dialog first forces onCreateDialog to rebuild it with the new message.
		removeDialog(DLG_MESSAGE);
		showDialog(DLG_MESSAGE);
	}

	/**
	 * 显示对话框，对话框消失后，再次创建对话框
	 */
	public void showDialogAlwaysCreate(int dlg) {
		super.removeDialog(dlg);
		super.showDialog(dlg);
	}

	/**
	 * Actvy名称
	 */
	protected void SetActvyName(String name) {
		// actvy_name is static, so the last name set by any instance is the one every instance
		// reports.
		actvy_name = name;
	}

	/**
	 * 获得Actvy名称
	 */
	protected String GetActvyName() {
		return actvy_name;
	}

	/**
	 * 获取锁屏监听
	 */
	public static BroadcastReceiver getKeyguardListener() {
		return mKeyguradListener;
	}

	/**
	 * 后退到指定页面
	 */
	public static void BackTo(Class cls) {
		// Finishes from the top down until an activity of exactly cls is on top; if none is
		// stacked, every activity is finished.
		while (!Acts.empty()) {
			Activity act = (Activity) Acts.peek();
			if (cls.equals(act.getClass())) {
				break;
			} else {
				act.finish();
			}
		}
	}

	/**
	 * 根据界面类名，获取对应的Activity
	 */
	public static Activity getLastActvyByClass(Class actvyClass) {
		Object[] acts = Acts.toArray();
		// Searches from the top of the stack, so the most recently stacked match wins; subclasses
		// of actvyClass do not match.
		for (int i = acts.length - 1; i >= 0; i--) {
			if (actvyClass.equals(acts[i].getClass())) {
				return (Activity) acts[i];
			}
		}
		return null;
	}

	/**
	 * 应用是否已启动
	 */
	public static boolean IsAppStarted() {
		return mAppStarted;
	}

	public static boolean HudOne = true;

	public static Dialog showDialogPrice(final Context context,
			String[] radioPrice) {
		final Dialog mDialog = new Dialog(context,
				R.style.Ast_CustomProgressDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.layout_dlg_price, null);
		LinearLayout llPrice = (LinearLayout) dialogView
				.findViewById(R.id.llPrice);
		// Adds one black 20-unit text line per price string, in array order.
		for (int i = 0; i < radioPrice.length; i++) {
			TextView price = new TextView(context);
			price.setTextColor(Color.BLACK);
			price.setTextSize(20);
			price.setText(radioPrice[i]);
			llPrice.addView(price);
		}
		dialogView.findViewById(R.id.btncancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
		// Share opens ActvyShareParkingPrice with the given context, then dismisses the dialog.
		dialogView.findViewById(R.id.btnshare).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.setClass(context, ActvyShareParkingPrice.class);
						context.startActivity(it);
						mDialog.dismiss();
					}
				});
		mDialog.addContentView(dialogView, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mDialog.setTitle("");
		mDialog.setContentView(dialogView);
		// 点击对话框外部，dialog消失
		mDialog.setCanceledOnTouchOutside(true);
		// The dialog is shown here before it is returned, unlike in showProgress.
		mDialog.show();
		return mDialog;
	}

	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		// A null or empty title leaves the dialog untitled; the dialog is returned unshown, so the
		// caller must call show.
		if (null != title && !title.equals("")) {
			dialog.setTitle(title);
		}
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	protected String getSdCacheDir(Context context) {
		// With storage mounted, returns aacsdk/aacofflineMap under the external root with a
		// trailing slash, creating both folders if they are absent; otherwise returns an empty
		// string.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 获取到sd卡对应的存储目录
			File fileExternal = Environment.getExternalStorageDirectory();
			// 获取到 应用程序 对应一个 缓存目录
			File fileDir = new File(fileExternal, "aacsdk");
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
			File dirMap = new File(fileDir, "aacofflineMap");
			if (!dirMap.exists()) {
				dirMap.mkdir();
			}

			return dirMap.toString() + "/";
		}
		return "";
	}
}
