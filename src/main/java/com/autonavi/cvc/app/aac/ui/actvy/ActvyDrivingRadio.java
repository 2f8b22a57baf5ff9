/*
 * Drives an in-car traffic radio screen that turns nearby road conditions, traffic on the user's
 * selected roads and incoming SMS into a queue of spoken messages. Network results from the login
 * and surrounding-traffic worker threads, the road task and PostText all arrive on the UI thread,
 * become SMSMessage entries in mMessages, and readMessage speaks the queue head through TTS. When
 * TTS reports that utterance ended, readMessage runs again, so the queue drains one entry at a
 * time. SMS that arrive while nothing is being read wait in mMsTemp behind a spoken reminder until
 * the user chooses broadcast or ignore. Lifecycle callbacks start and stop the radar, the GPS feed
 * loop, the SMS receiver and the call service, and stops are delayed so short screen switches do
 * not tear them down.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.domain.TrafficRound;
import com.autonavi.cvc.app.aac.domain.TrafficRoundList;
import com.autonavi.cvc.app.aac.ui.service.ServiceInComing;
import com.autonavi.cvc.app.aac.util.NetUtils;
import com.autonavi.cvc.app.aac.util.ThreadPoolUtils;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.as.AsJni;
import com.autonavi.cvc.lib.tts.TTS;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;
import com.autonavi.trafficradar.FrameForTrafficRadar;
import com.autonavi.trafficradar.TrafficRadar;
import com.autonavi.trafficradar.TrafficReaderInit;
import com.ixvanor.rttapi.NetworkException;
import com.ixvanor.rttapi.RTTConnector;
import com.ixvanor.rttapi.TrafficInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;

import org.miscwidgets.widget.Panel;
import org.xmlpull.v1.XmlPullParserException;

public class ActvyDrivingRadio extends ActvyBase implements
		AMapLocationListener, CompoundButton.OnCheckedChangeListener, org.miscwidgets.widget.f {
	/**
	 * Static, so the radar and its frame are shared by every instance and replaced each time
	 * initTraffivReader runs.
	 */
	public static FrameForTrafficRadar m_stFrame = null;
	public static TrafficRadar m_stTrafficRadar = null;
	private static final String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Listening switches shared across instances; RTTListen is reset from config in
	 * setDrivingRadioStatus when the city is supported, while the other two are only read here.
	 */
	public static boolean RTTListen = true;
	public static boolean CallListen = false;
	public static boolean MessageListen = false;

	ScrollView mScrollView = null;
	LinearLayout mMSNLayout = null;
	Button mBtnBroadcast = null;
	Button mBtnAllIgnore = null;
	TextView mTxtSMSAlert = null;
	Panel mTrafficPanel = null;
	/**
	 * True while an SMS from the queue is being spoken; new SMS then go straight into mMessages
	 * instead of being held in mMsTemp.
	 */
	boolean isReadingMSN = false;
	/**
	 * Work id of the last utterance started by playText; the TTS callbacks ignore every id that
	 * does not match it.
	 */
	int mReadId = -1;
	/**
	 * Queue of SMSMessage entries still to be spoken; index 0 is always the next one read.
	 */
	List mMessages = new ArrayList();
	/**
	 * SMS held back until the user taps broadcast, which moves them into mMessages, or ignore,
	 * which drops them.
	 */
	List mMsTemp = new ArrayList();
	Handler mHandler = new Handler();
	boolean isShowDialog = true;
	static final int STOP_ALL_INTERVAL = 3000;// 停止一切服务间隔。毫秒
	static final int UNENABLE_INTERVAL = 1000; // 暂停切换间隔。毫秒
	static final int STOP_INTERVAL = 1000 * 60; // 停止耳麦通知。毫秒
	boolean mGPS_status = false;
	RTTConnector mRTTConnector = null;
	TrafficInfo mTrafficInfo = null; // 路况信息
	LinearLayout mLLVoiceReco = null;
	LinearLayout mLLAllIgrone = null;
	LinearLayout mLLAllBroadcast = null;
	ToggleButton mTogBtnRTTListen = null;
	ImageView iv_road_broadcast = null; // 路况播报
	ImageView iv_road_hot = null; // 热点内容
	ImageView iv_road_shopping = null; // 车载购物
	Intent intent = null;
	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;
	Button mBtnPra = null;
	String mContext = "";
	String mCompareContext = "";
	boolean mFirstOpenTraffic = true;
	boolean bFinish;

	public static final int TRAFFIC = 1001;
	public static final int LOGIN = 1000;
	public static final int PLAY_TEXT = 1002;
	ProgressDialog progDialog;
	private LocationManagerProxy mAMapLocationManager;
	private LocationManagerProxy mAMapLocManager = null;

	// UI
	LinearLayout mVwContentRoot;

	// data
	private static final int TYPE_MESSAGE_MSM = 3;
	/**
	 * Message type codes stored in SMSMessage.type; readMessage picks its layout and spoken text
	 * from them.
	 */
	private static final int TYPE_MESSAGE_MSNREMIND = 5;
	private static final int TYPE_MESSAGE_TRAFFIC = 1;// 路况信息
	private static final int TYPE_MESSAGE_TRAFFIC_AROUND = 6; // 周边路况
	public String pincode = "";
	ArrayList arrayList = new ArrayList();
	List msgList;
	/**
	 * Seed for _genID; the first id handed out is 100.
	 */
	static int mIdcounter = 100;
	static
	{
		// Loaded once when the class is initialised, before any instance builds a TrafficRadar.
		System.loadLibrary("TrafficRadar");
	}
	/**
	 * Synchronized because ids are drawn both from the UI thread and from the SMS receiver path;
	 * each call returns the current value and then increments it, so 100, 101, 102 and so on.
	 */
	static synchronized int _genID() {
		return mIdcounter++;
	}

	private void hideTrafficPanel() {
		mTrafficPanel.a(false, true);
	}

	/**
	 * Turns the sms_name/sms_content pair left in AsEnv.Tmp by SmsReceiver into queue entries, and
	 * does nothing unless the OpenSecretary option is on.
	 */
	final void initSMSMessage() {
		if (!AsEnv.CfgR.getBoolean("OpenSecretary", false)) {
			return;
		}

		if (AsEnv.Tmp.getString("sms_name") != null) {
			SMSMessage msg = new SMSMessage(this);
			msg = setPlayContents(AsEnv.Tmp.getString("sms_name"),
					AsEnv.Tmp.getString("sms_content"), TYPE_MESSAGE_MSM,
					_genID());
			// While another SMS is being read the new one joins the live queue; otherwise it is
			// held and only a spoken reminder is queued.
			if (isReadingMSN) {
				mMessages.add(msg);
			} else {
				mMsTemp.add(msg);
			}

			// The pair is removed at once so the same SMS is not picked up twice.
			AsEnv.Tmp.remove("sms_name");
			AsEnv.Tmp.remove("sms_content");
			// Example: with the counter at 100 the held SMS gets id 100 and the reminder gets 101
			// + 121 = 222; the reminder is spoken now, and the label shows the count of held SMS.
			if (!isReadingMSN) {
				String msgcontent = getResources().getString(
						R.string.act_drive_radio_msnremind)
						+ "[n1]"
						+ msg.name
						+ getResources().getString(
								R.string.act_drive_radio_msnarrive);

				SMSMessage drivemsg = setPlayContents("MSNRemind", msgcontent,
						TYPE_MESSAGE_MSNREMIND, _genID() + 121);
				mMessages.add(drivemsg);
				readMessage();
				mTxtSMSAlert
						.setText(getResources().getString(
								R.string.act_drive_radio_msn)
								+ mMsTemp.size()
								+ getResources().getString(
										R.string.act_drive_radio_msgnum));
			} else {
				mTxtSMSAlert
						.setText(getResources().getString(
								R.string.act_drive_radio_msn)
								+ mMessages.size()
								+ getResources().getString(
										R.string.act_drive_radio_msgnum));

			}
		}
	}

	/***
	 * 检测已经设置的路
	 */
	private void listenerSetRoads() {
		// Selected roads are stored as a comma-separated list of road ids; an empty list sends the
		// user to the road selection screen.
		String selectedRoads = AsEnv.CfgR.getString("SelectedRoadsName", "");
		if (selectedRoads.equals("")) {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.act_drive_radio_noset_lisener),
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, ActvySetRoads.class));
			// 跳转到设置路的界面
		} else {
			// With no connector nothing is requested; onSetRTTConnector normally sets it during
			// setDrivingRadioStatus.
			if (mRTTConnector != null) {
				startNewTask(new RequestTrafficTask(this, selectedRoads));
			}
		}

	}

	/***
	 * 初始化交通连接器
	 */
	private void onSetRTTConnector() {
		// One connector per device code; RequestTrafficTask uses it to fetch traffic by road id.
		mRTTConnector = RTTConnector.getInstance(this, AsJni.GetDeviceCode());
	}

	/**
	 * Background task that fetches traffic for every selected road id and hands the collected
	 * TrafficInfo list to getSetRoadMessage on completion.
	 */
	class RequestTrafficTask implements ITaskDefine {
		private final ActvyDrivingRadio radio;
		ArrayList infos = null;
		String selectroads = "";

		public RequestTrafficTask(ActvyDrivingRadio radio, String str) {
			this.radio = radio;
			infos = null;
			selectroads = str;
		}

		public void onCancel() {
		}

		/**
		 * Requests run one after another on the task thread; each result is also written to
		 * radio.mTrafficInfo, so that field ends up holding the last road's result.
		 */
		public Boolean onExecTask() {
			try {
				String cityCode = AsEnv.Location.getCityadCode();
				// Without a city code no request is made and the task reports failure, which shows
				// the network toast.
				if (cityCode.equals("")) {
					return false;
				}
				infos = new ArrayList();
				// Example: "12,34" splits into two ids, giving two requests and two entries in
				// infos.
				String[] splits = selectroads.split(",");
				for (int m = 0; m < splits.length; m++) {
					String id = splits[m].toString();
					radio.mTrafficInfo = radio.mRTTConnector
							.requestTrafficByID(cityCode, id);
					infos.add(radio.mTrafficInfo);
				}
			} catch (NetworkException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		public boolean onPreTask(_Ptr arg0) {
			return false;
		}

		/**
		 * A true result speaks the collected traffic; false, from a missing city code or a
		 * NetworkException, shows a network error toast.
		 */
		public void onPostTask(Boolean result) {
			if (result) {
				radio.getSetRoadMessage(infos);
			} else {
				Toast.makeText(
						radio,
						radio.getResources().getString(
								R.string.act_drive_radio_sklisten_net),
						Toast.LENGTH_SHORT).show();
			}
		}

		public boolean isShowLoading() {
			return true;
		}

		/**
		 * Generic entry point; the result must be a Boolean or this cast fails.
		 */
		public void onPostTask(Object result) {
			onPostTask((Boolean) result);
		}
	}
	/**
	 * Receives worker-thread results on the UI thread and turns them into spoken queue entries.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Login success leads straight on to the surrounding-traffic request, which needs the
			// pincode.
			case LOGIN:
				// 登录结果返回
				if (msg.arg1 > 0) {
					// Index 2 is the position of "pincode" in the label list built in Login.
					pincode = msgList.get(2).toString();
					PlayTrafficRadarAround();
				} else {
					progDialog.dismiss();
					ToastUtil.show(ActvyDrivingRadio.this, "数据解析异常，请稍后重试...");
				}
				break;
			// The loading dialog is closed whether or not traffic came back; on success every
			// round description is joined into one traffic message.
			case TRAFFIC:

				// 周边路况返回

				progDialog.dismiss();

				// arrayList was assigned by the worker in PlayTrafficRadarAround before it sent
				// this message.
				if (msg.arg1 > 0) {
					StringBuilder b = new StringBuilder();
					for (int i = 0; i < arrayList.size(); i++) {
						TrafficRound round = (TrafficRound) arrayList.get(i);
						b.append("" + round.getDescription());
					}
					SMSMessage msg1 = setPlayContents("Traffic", b.toString(),
							TYPE_MESSAGE_TRAFFIC, _genID() + 222);
					mMessages.add(msg1);
					readMessage();
				}
				break;
			// Text posted through PostText with flag 1 is queued and read like any other traffic
			// message.
			case PLAY_TEXT:
				String longTxt = (String) msg.obj;
				SMSMessage msg2 = setPlayContents("Traffic", longTxt,
						TYPE_MESSAGE_TRAFFIC, _genID() + 222);
				mMessages.add(msg2);
				readMessage();
				break;
			}
		}
	};

	/**
	 * Re-enables the listening toggle after the short lock set in isCheckedChangedRTT.
	 */
	Runnable runSetChecked = new Runnable() {
		public void run() {
			mTogBtnRTTListen.setEnabled(true);
		}
	};

	/**
	 * Starts speech and records its work id so the TTS callbacks can tell this screen's utterances
	 * apart; clearing mIsCancelTTS marks speech as active again.
	 */
	private int playText(String msg) {

		mReadId = TTS.TTSPlay(msg, 30000, 2000);
		mIsCancelTTS = false;
		return mReadId;
	}

	/**
	 * Speaks the queue head, or tidies the UI when the queue is empty; OnSynthEnd calls it again,
	 * so each finished utterance starts the next one.
	 */
	final void readMessage() {
		// Listener is re-added every time because stopAllServces and onStop remove it; controls
		// stay locked while speaking.
		if (mMessages.size() > 0) {
			TTS.addListener(mSynthCallback);
			showTrafficPanel();
			setContralsEnable(false);
			SMSMessage msg = (SMSMessage) mMessages.get(0);
			// A reminder keeps the SMS layout with the broadcast option visible so the user can
			// choose to hear the held messages.
			if (msg.type == TYPE_MESSAGE_MSNREMIND) {
				msg.workid = playText(msg.content);
				removeContents(TYPE_MESSAGE_MSNREMIND, msg.id);
				mLLAllBroadcast.setVisibility(View.VISIBLE);
				mMSNLayout.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
			} else if (msg.type == TYPE_MESSAGE_MSM) {

				// Marks SMS reading so that SMS arriving meanwhile go into the live queue instead
				// of mMsTemp; the counter shows what is left after removal.
				isReadingMSN = true;
				msg.workid = playText(getResources().getString(
						R.string.act_drive_radio_systemsays)
						+ "[n1]"
						+ msg.name
						+ getResources().getString(
								R.string.act_drive_radio_saidis)
						+ msg.content);
				removeContents(TYPE_MESSAGE_MSM, msg.id);
				mTxtSMSAlert
						.setText(getResources().getString(
								R.string.act_drive_radio_msn)
								+ mMessages.size()
								+ getResources().getString(
										R.string.act_drive_radio_msgnum));

				mMSNLayout.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
			} else if (msg.type == TYPE_MESSAGE_TRAFFIC) {
				removeContents(TYPE_MESSAGE_TRAFFIC, msg.id);
				msg.workid = playText(msg.content);
				mTxtHelp.setText(msg.content);
				mMSNLayout.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
			} else if (msg.type == TYPE_MESSAGE_TRAFFIC_AROUND) {
				removeContents(TYPE_MESSAGE_TRAFFIC_AROUND, msg.id);
				msg.workid = playText(msg.content);
				mTxtHelp.setText(msg.content);
				mMSNLayout.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
			}
		} else {
			// Empty queue: keep the SMS layout if held SMS still wait for a decision, otherwise
			// close the panel.
			if (mMsTemp.size() > 0) {
				mMSNLayout.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
			} else {
				mMSNLayout.setVisibility(View.GONE);
				hideTrafficPanel();
			}
			setContralsEnable(true);
			isReadingMSN = false;
		}
	}

	/**
	 * Builds a queue entry; workid stays -1 until readMessage assigns the TTS id.
	 */
	final SMSMessage setPlayContents(String name, String content, int type,
			int id) {
		SMSMessage msg = new SMSMessage(this);
		msg.name = name;
		msg.content = content;
		msg.type = type;
		msg.id = id;

		return msg;
	}

	/**
	 * The handle button is brought to the front so it stays reachable above the panel content.
	 */
	private void showTrafficPanel() {
		mBtnHandle.setVisibility(View.VISIBLE);
		mBtnHandle.bringToFront();
		mTrafficPanel.a(true, true);
	}

	/**
	 * Callbacks are matched against mReadId and then forwarded to the UI thread, since they can
	 * arrive on another thread.
	 */
	TTS.ITTSSynthCallback mSynthCallback = new TTS.ITTSSynthCallback() { // 异步调用
																			// 这里不一定在UI线程调用
		@Override
		public int OnSynthCancel(int text_id) {

			// A cancelled utterance unlocks the controls but does not advance the queue.
			if (mReadId == text_id) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setContralsEnable(true);
						isReadingMSN = false;
					}
				});
			}

			return 0;
		}

		@Override
		public int OnSynthDiscard(int text_id) {
			if (mReadId == text_id) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setContralsEnable(true);
						isReadingMSN = false;
					}
				});
			}
			return 0;
		}

		@Override
		public int OnSynthEnd(int text_id) {
			// Only a normal end moves on to the next queued message.
			if (mReadId == text_id) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						readMessage();
					}
				});
			}
			return 0;
		}

		@Override
		public int OnSynthTextComplete(int text_id, int postion) {
			if (mReadId == text_id) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

					}
				});
			}
			return 0;
		}

		@Override
		public int OnSynthTextStart(int text_id, String text) {
			if (mReadId == text_id) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
			return 0;
		}
	};

	/**
	 * Receives SMS broadcasts, keeps only messages newer than the last one handled, resolves the
	 * sender's contact name and passes each message to initSMSMessage.
	 */
	class SmsReceiver extends BroadcastReceiver {
		private final ActvyDrivingRadio radio;
		SmsMessage[] message = null;

		private static final String mACTION = "android.provider.Telephony.SMS_RECEIVED";

		SmsReceiver(ActvyDrivingRadio radio) {
			this.radio = radio;
		}

		/**
		 * Looks the number up in the contacts; if nothing matches it retries with a +86 prefix and
		 * returns null when both lookups fail.
		 */
		private String getContactNameByNumber(Context context, String number) {
			Uri uri = Uri.parse("content://com.android.contacts/"
					+ "data/phones/filter/" + number);
			ContentResolver resolver = context.getContentResolver();
			Cursor c = resolver.query(uri,
					new String[] { "display_name" }, null, null,
					null);

			String temp = null;
			if (c.moveToFirst()) {
				temp = c.getString(0);
			}

			if (temp == null) {
				c.close();
				uri = Uri.parse("content://com.android.contacts/"
						+ "data/phones/filter/+86" + number);
				c = resolver.query(uri,
						new String[] { "display_name" }, null,
						null, null);

				if (c.moveToFirst()) {
					temp = c.getString(0);
				}
			}

			c.close();
			return (temp == null ? null : temp);
		}

		public void onReceive(Context context, Intent intent) {
			// Under dual network mode SMS are ignored entirely.
			if (AsEnv.isDualNetwork) {
				return;
			}
			if (intent.getAction().equals(mACTION)) {
				try {
					Bundle bundle = intent.getExtras();

					Object messages[] = (Object[]) bundle.get("pdus");
					if (messages != null && messages.length > 0) {
						message = new SmsMessage[messages.length];
						for (int i = 0; i < messages.length; i++) {
							byte[] pdu = (byte[]) messages[i];
							// mLastTimestamp only moves forward, so a PDU whose timestamp is not
							// newer leaves its slot null and is skipped below.
							if (radio.mLastTimestamp < SmsMessage
									.createFromPdu(pdu).getTimestampMillis()) {
								message[i] = SmsMessage.createFromPdu(pdu);
								radio.mLastTimestamp = SmsMessage
										.createFromPdu(pdu)
										.getTimestampMillis();
							}
						}
					}

					for (SmsMessage msg : message) {
						// 已处理过的短信未放入数组
						if (msg == null) {
							continue;
						}
						String content = msg.getMessageBody();
						String phonenumber = msg.getOriginatingAddress();
						// Numbers starting with "+" lose their first three characters, e.g.
						// "+8613800000000" becomes "13800000000" before the contact lookup.
						if (phonenumber.startsWith("+")) {
							phonenumber = phonenumber.substring(3);
						}
						String name = getContactNameByNumber(context,
								phonenumber);

						// The sender name falls back to the number when no contact is found or the
						// name is blank.
						AsEnv.Tmp.remove("sms_name");
						AsEnv.Tmp.remove("sms_content");
						AsEnv.Tmp.putString(
								"sms_name",
								name == null || name.trim().equals("") ? phonenumber
										: name);
						AsEnv.Tmp.putString("sms_content", content);
						// Handled one message at a time because AsEnv.Tmp holds only one
						// name/content pair.
						radio.initSMSMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * One queued item to speak: SMS, SMS reminder or traffic text, identified by type and id.
	 */
	class SMSMessage {
		private final ActvyDrivingRadio radio;
		int id;
		String name;
		String content;
		int type;
		/**
		 * TTS work id of the utterance speaking this entry; -1 until readMessage plays it.
		 */
		int workid;

		SMSMessage(ActvyDrivingRadio radio) {
			this.radio = radio;
			workid = -1;
		}
	}

	/**
	 * Scheduled by stopAllServces so the call service only stops after STOP_INTERVAL;
	 * startAllServces cancels it.
	 */
	Runnable runStopCallService = new Runnable() {
		public void run() {

			stopCallService();
		}
	};

	/***
	 * 停止所有需要监听的服务，包括来电播报，短信通知，设定播报路况程序等
	 * 
	 */
	Runnable runStopAllService = new Runnable() {
		// Runs STOP_ALL_INTERVAL after onPause; services stay on only when this screen is still
		// top of the activity stack and the screen is off.
		public void run() {

			Activity acTop = null;

			try {
				// An empty stack leaves acTop null, which stops everything.
				acTop = (Activity) ActvyBase.Acts.peek();
			} catch (EmptyStackException e) {

			}

			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean powerScreen = powerManager.isScreenOn();
			boolean bRunning = (acTop != null
					&& acTop instanceof ActvyDrivingRadio && !powerScreen);

			if (!bRunning) {
				stopAllServces();
			}
		}
	};

	/**
	 * Runs the surrounding-traffic query on a pool thread with the login pincode and current
	 * position, then reports status 1 or -1 to mhandler as TRAFFIC.
	 */
	public void PlayTrafficRadarAround() {
		if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
			progDialog.dismiss();
			ToastUtil.show(ActvyDrivingRadio.this, "网络连接异常，请稍后重试...");
		} else {
			// With no network type the dialog is closed and a toast shown instead.
			ThreadPoolUtils.execute(new Runnable() {

				public void run() {
					int status = 0;

					TrafficRoundList msg = new TrafficRoundList(
							ActvyDrivingRadio.this,
							getResources().getString(R.string.immediate),
							TrafficReaderInit.InitTrafficRound(pincode,
									AsEnv.Location.getLocation().pos.lon,
									AsEnv.Location.getLocation().pos.lat));

					arrayList = msg.getTrafficRoundList();

					// Success needs both a list and status 0 from TrafficRoundList.
					if (arrayList != null && msg.getStatus() == 0) {
						status = 1;
					} else {
						status = -1;
					}

					Message what = new Message();
					what.arg1 = status;
					what.what = TRAFFIC;

					mhandler.sendMessage(what);
				}
			});
		}

	}

	/**
	 * Set by onRestart so the following onResume does not start the services a second time.
	 */
	boolean mBStartAllService = false;

	/***
	 * 启动所有需要监听的服务，包括来电播报，短信通知，设定播报路况程序等 开启语音
	 * 
	 */
	private void startAllServces() {

		// Pending delayed stops are cancelled first, otherwise they would undo this start.
		if (runStopCallService != null) {
			mHandler.removeCallbacks(runStopCallService);
		}

		if (runStopAllService != null) {
			mHandler.removeCallbacks(runStopAllService);
		}

		// If speech was cancelled while away, the controls would otherwise stay locked.
		if (mIsCancelTTS) {
			setContralsEnable(true);
		}
		// Each service starts only when its listening switch is on.
		if (RTTListen) {
			m_stTrafficRadar.openTrafficRadio();
		}
		if (CallListen) {
			startCallService();
		}
		if (MessageListen) {
			startSMSService();
		}
		if (mSynthCallback != null) {
			TTS.addListener(mSynthCallback);
		}
	}

	/**
	 * True after speech was cancelled by stopAllServces or onRestart; cleared when playText starts
	 * new speech.
	 */
	boolean mIsCancelTTS = false;
	/**
	 * Timestamp of the newest SMS handled, used by SmsReceiver to skip PDUs already processed.
	 */
	long mLastTimestamp = 0L;

	/***
	 * 关闭所有需要监听的服务，包括来电播报，短信通知，设定播报路况程序等 暂停语音
	 * 
	 */
	final void stopAllServces() {

		// Speech is cancelled only when the current TTS utterance belongs to this screen and the
		// app is on top, so other speech is left alone.
		setControlAppByScreen(true);
		if (mReadId == TTS.TTSGetCurrentWorkId()) {// 正在播报本界面的语音
			if (appStackTop()) {
				TTS.TTSCancel(true);
			}
			mIsCancelTTS = true;
			// An id of -1 empties the whole queue, not just traffic entries.
			removeContents(TYPE_MESSAGE_TRAFFIC, -1);
		}
		TTS.removeListener(mSynthCallback);

		// The call service is stopped only after STOP_INTERVAL, so returning within a minute keeps
		// it running.
		if (runStopCallService != null) {
			mHandler.removeCallbacks(runStopCallService);
			mHandler.postDelayed(runStopCallService, STOP_INTERVAL);
		}
		stopSMSService();
		if (mRTTConnector != null) {
			mRTTConnector.stopFrontTrafficListener();
		}

	}

	LocationManager mLocatinManager;
	LocationManager mLocationManager;

	/**
	 * Sends the location to the radar with the current date and time from getTimeByCalendar, then
	 * asks the radar for traffic.
	 */
	final void updateGPSView(Location location) {
		if (location != null) {
			getTimeByCalendar();
			m_stTrafficRadar.setGPSInfor(2, location.getLongitude(),
					location.getLatitude(), location.getSpeed(),
					location.getBearing(), year, month, day, hour, minute,
					second);
			m_stTrafficRadar.requestTrafficRadar(0, null);
		}

	}

	/**
	 * Registers for "lbs" updates every 1 ms or 1 m; onLocationChanged(AMapLocation) keeps the
	 * latest fix for the GPS loop.
	 */
	public void InitLocation() {
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		mAMapLocManager.requestLocationUpdates("lbs",
				1L, 1.0F, ActvyDrivingRadio.this);

	}

	// 注册
	public void Login() {
		// Posts a login form on a pool thread and reports LOGIN with arg1 1 when the first parsed
		// value is "0", otherwise -1.
		if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
			progDialog.dismiss();
			ToastUtil.show(ActvyDrivingRadio.this, "网络连接异常，请稍后重试...");
		} else {
			ThreadPoolUtils.execute(new Runnable() {

				public void run() {
					Message what = new Message();
					String url = "http://traffic.example:8888/RouteStatusService/Handle.do?";
					List param = TrafficReaderInit.InitLogin();
					String msgStr = NetUtils.createPostConnection(
							ActvyDrivingRadio.this, url, param, true);
					if (msgStr != null) {
						InputStream is = NetUtils.String2InputStream(msgStr);
						try {
							if (is != null) {
								// Labels in this order fix the list positions: status at 0,
								// pincode at 2.
								List<String> labelList = new ArrayList<String>();
								labelList.add("status");
								labelList.add("timestamp");
								labelList.add("pincode");
								labelList.add("pid");
								msgList = NetUtils.parseXML(labelList, is);

								if (msgList.size() != 0) {
									// An empty parse result sends no message, so the dialog stays
									// until cancelled or paused.
									what.arg1 = msgList.get(0).equals("0") ? 1
											: -1;
									what.what = LOGIN;
									mhandler.sendMessage(what);
								}
							}
							is.close();
						} catch (XmlPullParserException e) {

							e.printStackTrace();
						} catch (IOException e) {

							e.printStackTrace();
						}

					} else {
						// 返回注册状态
						what.arg1 = -1;
						// A null response counts as a failed login.
						what.what = LOGIN;
						mhandler.sendMessage(what);
					}
				}
			});
		}
	}

	/**
	 * 弹出加载
	 */
	public void setLicenseAgreement() {
		// Shows the wait indicator, then after 4000 ms stores the ordered flag and rebuilds the
		// screen through setDrivingRadioStatus.
		showWait(true);

		this.getWindow().getDecorView().postDelayed(new Runnable() {

			public void run() {
				showWait(false);
				AsEnv.CfgW.putBoolean("status_trafficradio_ordered", true);
				AsEnv.CfgW.commit();
				setDrivingRadioStatus();
			}
		}, 4000);
	}

	int day;
	int month;
	int year;
	int hour;
	int minute;
	int second;

	// 获取当前的时间
	public void getTimeByCalendar() {
		Calendar calender = Calendar.getInstance();
		year = calender.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added; January becomes 1.
		month = calender.get(Calendar.MONTH) + 1;
		day = calender.get(Calendar.DAY_OF_MONTH);
		hour = calender.get(Calendar.HOUR);
		minute = calender.get(Calendar.MINUTE);
		second = calender.get(Calendar.SECOND);
	}

	@Override
	protected void OnAsScreenPower(boolean state) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Title removal must come before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setDrivingRadioStatus();
	}
	/***
	 * 初始化
	 */
	public void setDrivingRadioStatus() {
		// Builds the whole screen: layout, radar, controls and connector, then a loading dialog
		// that the login or traffic result closes.
		setContentView(R.layout.act_drive_widget);
		getNaviBar().showBar(false);
		initTraffivReader();
		setControls();
		onSetRTTConnector();

		// The cancel listener only closes the dialog; background work keeps running.
		progDialog = showProgress(this, null, "正在加载...", true, true);
		progDialog.setOnCancelListener(cancelListener);
		progDialog.show();

		// RTTListen follows the OpenIxvaNor option only in supported cities; elsewhere it keeps
		// its previous value and a toast is shown.
		if (!AsEnv.Location.isSupportCity()) {
			Toast.makeText(
					this,
					getResources()
							.getString(R.string.act_drive_not_checkcity),
					Toast.LENGTH_SHORT).show();
		} else {
			if (AsEnv.CfgR.getBoolean("OpenIxvaNor", true)) {
				RTTListen = true;
			} else {
				RTTListen = false;
			}
		}
		TTS.addListener(mSynthCallback);
		setControlAppByScreen(false);

	}

	public void initTraffivReader() {
		// The SIM serial number identifies the device to the radar, with the device id as fallback
		// when it is missing or empty.
		String imsiID = "";
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			imsiID = tm.getSimSerialNumber();
			if (imsiID == null || "".equals(imsiID)) {
				imsiID = tm.getDeviceId();
			}
		}
		// A new radar and frame replace the static instances each time this runs.
		m_stTrafficRadar = new TrafficRadar();
		m_stFrame = new FrameForTrafficRadar(this, m_stTrafficRadar);
		m_stTrafficRadar.init(m_stFrame, "ford", "0", imsiID);

	}

	/**
	 * Returns null when the own package cannot be found, which appStackTop treats as not on top.
	 */
	public PackageInfo getPackageInfo() {
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(this.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	@Override
	protected void onDestroy() {
		// Drops queued messages and stops speech, radar and the GPS loop before the activity goes
		// away.
		mMessages.clear();
		TTS.TTSCancel(true);
		TTS.removeListener(mSynthCallback);
		if (m_stTrafficRadar != null) {
			m_stTrafficRadar.closeTrafficRadio();
		}

		m_stTrafficRadar.closeTrafficRadio();
		mhandler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The stop-all check is delayed by STOP_ALL_INTERVAL and rescheduled each pause, so only
		// the last pause counts.
		isShowDialog = false;

		if (runStopAllService != null) {
			mHandler.removeCallbacks(runStopAllService);
			mHandler.postDelayed(runStopAllService, STOP_ALL_INTERVAL);
		}
		if (progDialog != null) {
			progDialog.dismiss();
		}
		m_stTrafficRadar.closeTrafficRadio();
		mhandler.removeCallbacks(runnable);
		super.onPause();
	}

	@Override
	protected void onRestart() {

		// Marks speech as cancelled so startAllServces re-enables the controls, and sets the flag
		// that makes the next onResume skip its own start.
		mIsCancelTTS = true;
		mBStartAllService = true;
		startAllServces();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Re-applies the switches, logs in again and checks GPS each time the screen returns.
		SetActvyName("交通");
		isCheckedChangedRTT();
		isCheckedChangedCall();
		isCheckedChangedMessage();
		Login();
		isShowDialog = true;

		// After onRestart this is skipped, then the flag is cleared for the next resume.
		if (!mBStartAllService) {
			startAllServces();
		}

		if (mTogBtnRTTListen != null && mTogBtnRTTListen.isChecked()) {
			setGPSStatus();
		}

		mBStartAllService = false;
		InitLocation();

		super.onResume();
	}

	@Override
	protected void onStop() {
		// Speech is cancelled only while this app is still on top; switching to another app leaves
		// it playing.
		if (appStackTop()) { // 屏蔽程序切换
			TTS.TTSCancel(true);
		}

		TTS.removeListener(mSynthCallback);
		m_stTrafficRadar.closeTrafficRadio();
		mhandler.removeCallbacks(runnable);
		super.onStop();
	}

	/**
	 * Compares the package of the top running task with the own package; true when it contains the
	 * own package name.
	 */
	public boolean appStackTop() {
		PackageInfo pi = getPackageInfo();
		if (pi == null) {
			return false;
		}
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager
				.getRunningTasks(1);
		ComponentName top = runningTaskInfos.get(0).topActivity;
		String packageName = top.getPackageName();
		return packageName != null && packageName.indexOf(pi.packageName) >= 0;
	}

	/**
	 * Removes queue entries by id: -1 clears every entry of any type, -2 removes the first entry
	 * of the given type, and any other id removes the first entry matching both type and id.
	 */
	public void removeContents(int type, int id) {
		if (mMessages != null) {
			if (mMessages.size() > 0) {
				if (id == -1) {
					mMessages.removeAll(mMessages);
				} else if (id == -2) {
					// Break right after removal keeps the iterator from being used after the list
					// changed.
					synchronized (mMessages) {
						Iterator it = mMessages.iterator();
						while (it.hasNext()) {
							SMSMessage msg = (SMSMessage) it.next();
							if (msg.type == type) {
								mMessages.remove(msg);
								break;
							}
						}
					}
				} else {
					synchronized (mMessages) {
						Iterator it = mMessages.iterator();
						while (it.hasNext()) {
							SMSMessage msg = (SMSMessage) it.next();
							if (msg.type == type && msg.id == id) {
								mMessages.remove(msg);
								break;
							}
						}
					}
				}
			}
		}

		// Clearing with id -1 and the SMS type also drops every held SMS, even when the queue was
		// already empty.
		if (id == -1 && type == TYPE_MESSAGE_MSM) {
			mMsTemp.removeAll(mMsTemp);
		}
	}

	/**
	 * Moves every held SMS into the spoken queue in one step and empties mMsTemp.
	 */
	public void addMessagesTo() {
		synchronized (mMessages) {
			if (mMsTemp.size() > 0) {
				mMessages.addAll(mMsTemp);
				mMsTemp.removeAll(mMsTemp);
			}
		}
	}

	@Override
	public void onAsInitControls() {

	}

	SmsReceiver smsReceiver;

	/***
	 * 耳麦开启短信监听
	 */
	public void startSMSService() {
		// A new receiver is created on every call; stopSMSService unregisters the one last stored.
		smsReceiver = new SmsReceiver(this);
		IntentFilter iFilter = new IntentFilter(ACTION_SMS_RECEIVER);
		// Priority 1000 asks for the SMS broadcast ahead of lower-priority receivers.
		iFilter.setPriority(1000);
		registerReceiver(smsReceiver, iFilter);
	}

	/***
	 * 耳麦暂时停止短信监听
	 */
	public void stopSMSService() {
		// Null check keeps repeated stops from unregistering twice.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	/**
	 * Looks up every view and wires click handlers to this activity; onClick depends on these ids.
	 */
	public void setControls() {
		mLLAllIgrone = (LinearLayout) findViewById(R.id.msnall_layout);// 全部忽略与全部广播布局
		mLLAllIgrone.setOnClickListener(this);
		mLLAllBroadcast = (LinearLayout) findViewById(R.id.msnremind_layout);// 全部广播
		mLLAllBroadcast.setOnClickListener(this);

		mTxtSMSAlert = (TextView) findViewById(R.id.msnremind_text);// 新短信条数
		mBtnBroadcast = (Button) findViewById(R.id.msnremind_broadcast_btn);// 全部广播
		mBtnAllIgnore = (Button) findViewById(R.id.msnvoice_ignore_btn); // 全部忽略
		mMSNLayout = (LinearLayout) findViewById(R.id.msn_layout);// 短信广播布局
		mScrollView = (ScrollView) findViewById(R.id.traffic_scroll);// 路况播报布局

		mTrafficPanel = (Panel) findViewById(R.id.traffic_panel); // 从底部网上拉出来的布局
		mTrafficPanel.a(this);
		mBtnHandle = (Button) findViewById(R.id.traffic_btn); // 路况播放隐藏拖动条

		mTxtHelp = (TextView) findViewById(R.id.traffic_textview);
		mVwContentRoot = (LinearLayout) findViewById(R.id.VwContentRoot);

		mBtnBroadcast.setOnClickListener(this);
		mBtnAllIgnore.setOnClickListener(this);
		mTogBtnRTTListen = (ToggleButton) findViewById(R.id.rtt_Listen);
		mTogBtnRTTListen.setOnCheckedChangeListener(this);
		iv_road_broadcast = (ImageView) findViewById(R.id.iv_road_broadcast);
		iv_road_broadcast.setOnClickListener(this);
		iv_road_hot = (ImageView) findViewById(R.id.iv_road_hot);
		iv_road_hot.setOnClickListener(this);
		iv_road_shopping = (ImageView) findViewById(R.id.iv_road_shopping);
		iv_road_shopping.setOnClickListener(this);

		back = (ImageButton) findViewById(R.id.navi_bar_back_btn);
		back.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.navi_bar_title);
		title.setText("行车电台");
		rightBtn = (Button) findViewById(R.id.navi_bar_function_btn);
		rightBtn.setBackgroundResource(R.drawable.sec_set_bg); // 设置按钮图片
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		case R.id.navi_bar_function_btn: // 设置按钮
			startActivity(new Intent(this, ActvyDrivingRadioSec.class));
			break;
		case R.id.iv_road_broadcast:// 路况播报;
			// Reading the selected roads needs a network; speech in progress is cancelled first.
			if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
				progDialog.dismiss();
				ToastUtil.show(ActvyDrivingRadio.this, "网络连接异常，请稍后重试...");
			} else {
				TTS.removeListener(mSynthCallback);
				TTS.TTSCancel(true);
				String cityName = AsEnv.CfgR.getString("SelectedRoadsCity", "");
				// Roads chosen for another city are cleared, so listenerSetRoads sends the user
				// back to selection.
				if (!AsEnv.Location.getCityName().equals(cityName)) {

					AsEnv.CfgW.putString("SelectedRoadsName", "");
					AsEnv.CfgW.commit();
				}
				listenerSetRoads(); // 播报已经设定的路况信息
			}

			break;
		case R.id.iv_road_hot:// 热点内容
			if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
				progDialog.dismiss();
				ToastUtil.show(ActvyDrivingRadio.this, "网络连接异常，请稍后重试...");
			} else {
				intent = new Intent(this, ActvyDesroadSelect.class);
				intent.putExtra("type.content", TYPE_MESSAGE_TRAFFIC);
				startActivity(intent);
			}

			break;
		case R.id.iv_road_shopping:// 车载购物
			if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
				progDialog.dismiss();
				ToastUtil.show(ActvyDrivingRadio.this, "网络连接异常，请稍后重试...");
			} else {
				intent = new Intent(this, ActvyDesroadSelect.class);
				intent.putExtra("type.content", 2);
				startActivity(intent);
			}

			break;
		case R.id.msnall_layout:
			// Tapping either layout acts like tapping its button.
			mBtnAllIgnore.performClick();
			break;
		case R.id.msnremind_layout:
			mBtnBroadcast.performClick();
			break;
		case R.id.msnvoice_ignore_btn:
			mMSNLayout.setVisibility(View.GONE);
			setContralsEnable(true);
			// Id -1 empties the whole queue and all held SMS, then the panel closes or reading
			// continues with what is left.
			removeContents(TYPE_MESSAGE_MSM, -1);
			removeContents(TYPE_MESSAGE_MSM, -2);
			removeContents(TYPE_MESSAGE_MSNREMIND, -2);
			if (mMessages.size() == 0) {
				hideTrafficPanel();
			} else {
				readMessage();
			}
			break;
		// Drops the pending reminder, moves the held SMS into the queue and starts reading them.
		case R.id.msnremind_broadcast_btn:
			removeContents(TYPE_MESSAGE_MSNREMIND, -2);
			mLLAllBroadcast.setVisibility(View.GONE);
			addMessagesTo();
			readMessage();
			break;

		default:
			break;
		}

	}

	// 在混合选择模式下，监听事件发生改变
	public void isCheckedChangedRTT() {
		// With listening on and a network, the radar opens and the GPS loop starts after
		// UNENABLE_INTERVAL; without a network it is closed.
		if (RTTListen) {
			if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
				m_stTrafficRadar.closeTrafficRadio();
				mhandler.removeCallbacks(runnable);
			} else {
				m_stTrafficRadar.openTrafficRadio();
				mhandler.postDelayed(runnable, UNENABLE_INTERVAL);
			}
		} else {
			// Toggle is locked for UNENABLE_INTERVAL; runSetChecked unlocks it.
			mTogBtnRTTListen.setEnabled(false);
			mHandler.postDelayed(runSetChecked, UNENABLE_INTERVAL);
			if (mRTTConnector != null) {
				m_stTrafficRadar.closeTrafficRadio();
				mhandler.removeCallbacks(runnable);
			}
		}
	}

	// 直接监听耳麦电话接入开关设置
	public void isCheckedChangedCall() {
		// Applies the call switch directly each time the screen resumes.
		if (CallListen) {
			startCallService();
		} else {
			stopCallService();
		}
	}

	Intent mCallService = null;

	// 直接开启电话监听服务
	public void startCallService() {
		// The intent is created once and reused, so start and stop target the same service.
		if (mCallService == null) {
			mCallService = new Intent(this, ServiceInComing.class);
		}
		startService(mCallService);
	}

	// 直接关闭电话监听服务
	public void stopCallService() {
		if (mCallService == null) {
			mCallService = new Intent(this, ServiceInComing.class);
		}
		stopService(mCallService);
	}

	// 耳麦监听短信开关
	public void isCheckedChangedMessage() {
		if (MessageListen) {
			startSMSService();
		} else {
			stopSMSService();
		}
	}

	// 监听GPS
	Runnable runnable = new Runnable() {
		// Feeds the latest location to the radar every UNENABLE_INTERVAL while both a location and
		// a network are present.
		public void run() {
			// Losing the network closes the radar; having no location yet simply ends the loop.
			if (aMapLocation != null) {
				updateGPSView(aMapLocation);
				if (!"".equals(AsBase.getNetworkType(AsEnv.App))) {
					mhandler.postDelayed(this, UNENABLE_INTERVAL);
					return;
				} else {
					m_stTrafficRadar.closeTrafficRadio();
				}
			}
			mhandler.removeCallbacks(runnable);
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	/**
	 * 跳转GPS
	 */
	public void showOpenGPSDialog() {
		// Confirm opens the system location settings; cancel turns the listening toggle off.
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.gps_enabled))
				.setMessage(
						getResources().getString(R.string.being_useful_gps))
				.setPositiveButton(
						getResources().getString(R.string.standard_ensure),
						new android.content.DialogInterface.OnClickListener() {

							// 点击"确认"按钮之后的操作
							public void onClick(DialogInterface dialog,
									int which) {
								startActivityForResult(
										new Intent(
												Settings.ACTION_LOCATION_SOURCE_SETTINGS),
										0);
							}
						})
				.setNegativeButton(
						AsEnv.App.getResources().getString(
								R.string.standard_cancel),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mTogBtnRTTListen.setChecked(false);
							}
						}).show();
	}

	/**
	 * 检查GPS是否打开
	 */
	public void setGPSStatus() {
		// Only reports GPS state through a dialog when GPS is off; mGPS_status keeps the last
		// result.
		String str = Context.LOCATION_SERVICE;
		mLocationManager = (LocationManager) getSystemService(str);
		String provider = LocationManager.GPS_PROVIDER;
		mGPS_status = mLocationManager.isProviderEnabled(provider);
		if (!mGPS_status) {
			showOpenGPSDialog();
		}
	}

	/**
	 * Concatenates the traffic strings of every road into one message; entries with no list are
	 * skipped, and a null or empty argument does nothing.
	 */
	public void getSetRoadMessage(ArrayList arrayList) {
		mContext = "";
		if (arrayList != null && arrayList.size() > 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				TrafficInfo info = (TrafficInfo) arrayList.get(i);
				StringBuilder builder = new StringBuilder("");
				List context = info.getTrafficList();
				if (context != null) {
					for (int j = 0; j < context.size(); j++) {
						String str = (String) context.get(j);
						builder.append("" + str);
					}
					mContext = mContext + builder.toString();
				}
			}

			// Example: two roads returning "A。" and "B。" give "A。B。", queued as "A\n\nB\n\n".
			if (!mContext.equals("")) {
				SMSMessage msg = setPlayContents("Traffic",
						arrangeContext(mContext), TYPE_MESSAGE_TRAFFIC,
						_genID() + 232);
				mMessages.add(msg);
				readMessage();
			} else {
				AsAAcBase.AsToast("此区域暂无路况信息");
			}

		}
	}

	/**
	 * Breaks text at each "。" with a blank line after every piece; the separator itself is
	 * dropped.
	 */
	public String arrangeContext(String context) {
		String result = "";
		String[] splits = context.split("。");
		if (splits.length > 0) {
			for (int i = 0; i < splits.length; i++) {
				result += splits[i].toString() + "\n\n";
			}
		}
		// Example: "A。B" becomes "A\n\nB\n\n"; an input of only "。" splits into nothing and is
		// returned unchanged.
		return result.equals("") ? context : result;
	}

	/**
	 * Dismissing the dialog does not stop the running login or traffic request.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface arg0) {
			if (progDialog != null) {
				progDialog.dismiss();
			}
		}
	};
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onPanelOpened(Panel panel) {

	}

	@Override
	public void onPanelClosed(Panel panel) {
		// Closing the panel stops speech and discards every queued and held message.
		TTS.TTSCancel(true);
		isReadingMSN = false;
		mMSNLayout.setVisibility(View.GONE);

		if (mMessages.size() > 0) {
			mMessages.removeAll(mMessages);
		}
		if (mMsTemp.size() > 0) {
			mMsTemp.removeAll(mMsTemp);
		}
	}
	/**
	 * 是否能后操控，重要提示音播报时，不允许点击
	 * 
	 * @param isEnable
	 */
	public void setContralsEnable(boolean isEnable) {
		// Enabling happens only in supported cities; disabling always applies.
		if (mTogBtnRTTListen != null) {
			if (isEnable) {
				if (AsEnv.Location.isSupportCity()) {
					mTogBtnRTTListen.setEnabled(true);
				}
			} else {
				mTogBtnRTTListen.setEnabled(false);
			}
		}
	}

	Button mBtnHandle;
	TextView mTxtHelp;

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onProviderEnabled(String provider) {
		if (provider != null) {
			mLocatinManager.getLastKnownLocation(provider);
			mLocatinManager
					.requestLocationUpdates(provider, 1000, 0, this);
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	AMapLocation aMapLocation;

	/**
	 * Stored for the GPS loop; the loop reads only this field.
	 */
	@Override
	public void onLocationChanged(AMapLocation arg0) {
		aMapLocation = arg0;
	}

	/**
	 * Speaks without the queue and without recording the id, so the TTS callbacks ignore this
	 * speech.
	 */
	public void PlayText(final TextView text, final String str) {
		text.setText(str);
		TTS.TTSPlay(str, 30000, 2000);
	}

	/**
	 * Only flag 1 sets PLAY_TEXT; any other flag sends what 0, which mhandler ignores.
	 */
	public void PostText(final String str, int postFlag) {
		Message message = new Message();
		if (postFlag == 1) {
			message.what = PLAY_TEXT;
		}
		message.obj = str;
		mhandler.sendMessage(message);

	}
}
