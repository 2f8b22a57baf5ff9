/*
 * Composes and sends an SMS that either recommends the app to a friend, passes on traffic text, or
 * shares a place (POI, gas station, parking lot or favorite). The int extra under TYPE selects the
 * mode. For place modes, getInfoShare reads a serializable extra and starts LocationShareTask,
 * whose result fills the message with the server's link and stores the credits offered. The user
 * picks a contact through the system picker or types a number, and onClick checks the SIM,
 * airplane mode and an 11-digit mobile pattern before calling sendSMS. After a successful send,
 * friend mode runs the invite task, place modes add the stored credits locally, and both close the
 * screen.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_User_Location_Sharing;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_User_Invite_Friend;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Location_Sharing;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_User_Invite_Friend;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.util.ArrayList;

public class ActvySmsShare extends ActvyBase {

	/**
	 * Mode codes carried under the TYPE extra; getInfoShare and sendSMS branch on them. T_SOURCES
	 * matches no branch in getInfoShare or onCreate, so no content is loaded for it.
	 */
	public static final int T_FORFRIEND = 0;
	public static final int T_POI = 1;
	public static final int T_GAS = 2;
	public static final int T_PARK = 3;
	public static final int T_SOURCES = 4;
	public static final int T_FAVOR = 5;
	public static final int T_SHARETRAFFIC = 6;

	/**
	 * Extra keys under which the launching intent carries either the message text (for.friend,
	 * share.traffic) or the serialized item to share.
	 */
	public static final String TYPE_FORFRIEND = "for.friend";
	public static final String TYPE_POI = "poi.share";
	public static final String TYPE_GAS = "gas.share";
	public static final String TYPE_PARK = "park.share";
	public static final String TYPE_FAVOR = "favor.share";
	public static final String TYPE_SHARETRAFFIC = "share.traffic";

	/**
	 * Key of the int mode extra; when it is absent, onCreate falls back to 0, which is
	 * T_FORFRIEND.
	 */
	public static final String TYPE = "comment.type";

	Button mBtnContacter = null;
	Button mBtnSend = null;

	EditText mTxtContacter = null;
	EditText mTxtContent = null;

	/**
	 * Contact chosen through the picker. When its phone is non-empty, onClick sends to it instead
	 * of the text typed in mTxtContacter.
	 */
	ContacterPhone mConPh = null;
	/**
	 * The text that sendSMS actually sends. It is set from intent extras or by LocationShareTask,
	 * and sendSMS reads this field rather than mTxtContent's current text.
	 */
	String smsContent = null;
	int tag = 0;

	LocationShareTask mTask = null;

	String mUuid = "";
	String mType = "";
	String mLongitude = "";
	String mLatitude = "";
	String mName = "";
	/**
	 * Stays -1 until LocationShareTask succeeds; sendSMS treats both -1 and 0 as no reward.
	 */
	Integer mCredits = -1;

	String mUrl = "";

	String tPhone = "";// 接受短信的手机

	/**
	 * Mode code read from the TYPE extra in onCreate; it decides which branch sendSMS takes after
	 * a send.
	 */
	Integer mTypecomment = 0;

	TelephonyManager mTelMananer = null;
	private ImageButton back = null;
	private TextView title = null;

	/**
	 * Name and number of the picked contact. toString renders name<phone>, which is the form shown
	 * in the recipient field.
	 */
	class ContacterPhone {
		String name = "";
		String phone = "";

		ContacterPhone() {
			name = "";
			phone = "";
		}

		public String toString() {
			return name + "<" + phone + ">";
		}
	}

	/**
	 * Background request that registers a place share with the server. Its four fields shadow the
	 * activity's same-named fields and are copied at construction, while mName, smsContent,
	 * mCredits and mTxtContent belong to the enclosing activity.
	 */
	class LocationShareTask implements ITaskDefine {
		String mUuid = "";
		String mType = "";
		String mLongitude = "";
		String mLatitude = "";

		public LocationShareTask(String uuid, String type, String longitude,
				String latitude) {
			mUuid = uuid;
			mType = type;
			mLongitude = longitude;
			mLatitude = latitude;
		}

		@Override
		public boolean onPreTask(_Ptr ptrParam) {
			return false;
		}

		@Override
		public _CmdRet onExecTask() {
			cmd_Archive_User_Location_Sharing c = new cmd_Archive_User_Location_Sharing();
			c.putParams(mUuid, mType, mLongitude, mLatitude, null);
			return c.exec(AsEnv.TServer);
		}

		@Override
		public void onPostTask(Object nRet) {
			_CmdRet ret = (_CmdRet) nRet;
			// On usable data, the message becomes a resource string, the bracketed place name, a
			// second resource string and the returned URL, and the returned credits are kept for
			// sendSMS. Otherwise the error description is toasted and smsContent keeps its earlier
			// value.
			if (ret.IsDataUseable()) {
				TRet_Archive_User_Location_Sharing retCmd = (TRet_Archive_User_Location_Sharing) ret.data;
				smsContent = AsEnv.App.getResources().getString(2131165450)
						+ "[" + mName + "]," + AsEnv.App.getResources().getString(2131165451)
						+ retCmd.f_url;
				mCredits = retCmd.f_credits;
				mTxtContent.setText(smsContent);
			} else {
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(ret.getErrorCode()));
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public boolean isShowLoading() {
			return true;
		}
	}

	/**
	 * Given a picker cursor positioned on one contact row, queries that contact's phone rows and
	 * copies the name and every mobile-typed number into mConPh in turn, so the last mobile number
	 * wins. Returns mConPh as name<phone>, or an empty string when mConPh holds no number.
	 */
	private String getContactPhone(Cursor cursor) {
		// Contacts without any phone number skip the phone query entirely.
		if (cursor.getInt(cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
			int phoneColumn = cursor
					.getColumnIndex(ContactsContract.Contacts._ID);
			int phoneNum = cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			String userId = cursor.getString(phoneColumn);
			String name = cursor.getString(phoneNum);
			String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
					+ " = ?";
			Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					selection, new String[] { userId }, null);
			if (phones.moveToFirst()) {
				while (!phones.isAfterLast()) {
					int typePhoneColumn = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
					int typeColumn = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phoneType = phones.getInt(typeColumn);
					String phoneNumber = phones.getString(typePhoneColumn);
					switch (phoneType) {
					case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
						mConPh.name = name;
						// Removes the first three characters only when the number is longer than
						// 11 characters and contains +86. For example, a 14-character +86 prefix
						// followed by 11 digits keeps just the 11 digits, which the length check
						// in onClick requires.
						if (phoneNumber.length() > 11
								&& phoneNumber.contains("+86")) {
							phoneNumber = phoneNumber.substring(3,
									phoneNumber.length());
						}
						mConPh.phone = phoneNumber;
						break;
					default:
						break;
					}
					phones.moveToNext();
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		if (!mConPh.phone.equals("")) {
			return mConPh.toString();
		}
		return "";
	}

	/**
	 * Loads the content for mode v from the activity's intent. The text modes copy their string
	 * extra into the message and the edit box. Each item mode records an id, a server type code
	 * ("1" POI, "4" gas, "3" parking, or the favorite's own type), the coordinates and the name,
	 * then starts LocationShareTask, whose callback fills the message later.
	 */
	public void getInfoShare(int v) {
		Intent i = getIntent();
		switch (v) {
		case T_FORFRIEND:
			smsContent = i.getStringExtra("for.friend");
			mTxtContent.setText(smsContent);
			break;
		case T_POI:
			TShare_Poi poi = (TShare_Poi) i.getSerializableExtra(TYPE_POI);
			// Falls back to f_id when f_poiid is blank after trimming.
			mUuid = poi.f_poiid.trim().equals("") ? poi.f_id : poi.f_poiid;
			mType = "1";
			mLongitude = poi.f_longitude + "";
			mLatitude = poi.f_latitude + "";
			mName = poi.f_name;
			mTask = new LocationShareTask(mUuid, mType, mLongitude, mLatitude);
			startNewTask(mTask);
			break;
		case T_GAS:
			TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas) i
					.getSerializableExtra(TYPE_GAS);
			mUuid = gas.f_id;
			mType = "4";
			mLongitude = gas.f_longitude + "";
			mLatitude = gas.f_latitude + "";
			mName = gas.f_name;
			mTask = new LocationShareTask(mUuid, mType, mLongitude, mLatitude);
			startNewTask(mTask);
			break;
		case T_PARK:
			TRet_Parking_Query_List.Parking park = (TRet_Parking_Query_List.Parking) i
					.getSerializableExtra(TYPE_PARK);
			mUuid = park.f_id;
			mType = "3";
			// Parking entries hold their coordinates and name in the nested f_info, not on the
			// entry itself.
			mLongitude = park.f_info.f_longitude + "";
			mLatitude = park.f_info.f_latitude + "";
			mName = park.f_info.f_name;
			mTask = new LocationShareTask(mUuid, mType, mLongitude, mLatitude);
			startNewTask(mTask);
			break;
		case T_FAVOR:
			TRet_Archive_Favorites_Browse.Favor_Browse favor = (TRet_Archive_Favorites_Browse.Favor_Browse) i
					.getSerializableExtra(TYPE_FAVOR);
			mUuid = favor.f_uuid;
			mType = favor.f_type;
			mLongitude = favor.f_longitude + "";
			mLatitude = favor.f_latitude + "";
			mName = favor.f_name;
			mTask = new LocationShareTask(mUuid, mType, mLongitude, mLatitude);
			startNewTask(mTask);
			break;
		case T_SHARETRAFFIC:
			smsContent = i.getStringExtra(TYPE_SHARETRAFFIC);
			mTxtContent.setText(smsContent);
			break;
		}
	}

	/**
	 * Matches only 11 digits that start with 13 and any digit, 15 and any digit except 4, or 18
	 * and one of the listed third digits, followed by eight more digits. For example, 18812345678
	 * passes and 15412345678 fails at its third digit.
	 */
	public boolean isPhoneNum(String strphone) {
		String phoneRegex = "^((13[0-9])|(15[^4,\\D])|(18[0,2,3,5-9]))\\d{8}$";
		java.util.regex.Pattern phonePatter = java.util.regex.Pattern
				.compile(phoneRegex);
		java.util.regex.Matcher phoneMatcher = phonePatter.matcher(strphone);
		return phoneMatcher.matches();
	}

	/**
	 * Handles the back button, the contact picker (request code 0, answered in onActivityResult)
	 * and the send button.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.btn_contacter:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_send:

			mTelMananer = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			// sending needs an inserted SIM card and airplane mode switched off
			boolean open_state = mTelMananer.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
			boolean open_state_air = Settings.System.getInt(
					getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,
					0) != 0;
			if (open_state || open_state_air) {
				Toast.makeText(this,
						AsEnv.App.getResources().getString(2131165443),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The recipient field must not be empty. The picked contact's number is preferred
			// because, after a pick, the field holds name<phone> rather than a bare number.
			if (!mTxtContacter.getText().toString().equals("")
					&& !mTxtContacter.getText().toString().equals(null)) {

				if (mConPh.phone.equals("")) {
					tPhone = mTxtContacter.getText().toString();
				} else {
					tPhone = mConPh.phone;
				}

				// The length check runs before the pattern check, and both show the same toast, so
				// any entry that is not exactly 11 characters, such as an unstripped +86 number,
				// stops here.
				if (tPhone.length() != 11) {
					Toast.makeText(this,
							AsEnv.App.getResources().getString(2131165445),
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (!isPhoneNum(tPhone)) {
						Toast.makeText(this,
								AsEnv.App.getResources().getString(2131165445),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				sendSMS();
			} else {
				Toast.makeText(this,
						AsEnv.App.getResources().getString(2131165444),
						Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Splits smsContent into SMS-sized parts and sends them to tPhone; any exception while sending
	 * counts as failure. In friend mode, success starts mTaskFriend and closes the screen. In
	 * other modes, success adds mCredits locally when it is neither 0 nor -1, shows one of two
	 * resource toasts, and closes. A failure only shows a toast and keeps the screen open.
	 */
	public void sendSMS() {

		boolean result = true;
		try {
			SmsManager sms = SmsManager.getDefault();
			PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
					new Intent(), 0);
			ArrayList<String> divideContents = sms.divideMessage(smsContent);
			// sendMultipartTextMessage pairs these lists with the parts by index, so one entry is
			// added per part. The same empty broadcast intent serves as both the sent and the
			// delivery callback.
			ArrayList<PendingIntent> sentPIs = new ArrayList<PendingIntent>(
					divideContents.size());
			for (int i = 0; i < divideContents.size(); i++) {
				sentPIs.add(i, sentPI);
			}
			sms.sendMultipartTextMessage(tPhone, null, divideContents, sentPIs,
					sentPIs);

		} catch (Exception e) {
			result = false;
		}
		if (mTypecomment == T_FORFRIEND) {
			if (result) {
				startNewTask(mTaskFriend);
				finish();
			} else {
				Toast.makeText(
						this,
						AsEnv.App.getResources().getString(
								2131165446),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (result) {
				if (AsEnv.User.isLogin()) {
					if (mCredits != 0 && mCredits != -1) {
						AsEnv.User.addCreditLocal(mCredits);
						Toast.makeText(
								this,
								AsEnv.App.getResources().getString(
										2131165447)
										+ mCredits
										+ AsEnv.App.getResources().getString(
												2131165273),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								this,
								AsEnv.App.getResources().getString(
										2131165448),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							this,
							AsEnv.App.getResources().getString(
									2131165448),
							Toast.LENGTH_SHORT).show();
				}
				finish();
			} else {
				Toast.makeText(
						this,
						AsEnv.App.getResources().getString(
								2131165449),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Reports the friend invitation to the server after a successful send. Its callback adds the
	 * returned credits locally unless they are 0 or -1. It toasts through getBaseContext(),
	 * because sendSMS calls finish() right after starting this task.
	 */
	ITaskDefine mTaskFriend = new ITaskDefine() {

		@Override
		public boolean onPreTask(_Ptr ptrParam) {
			return false;
		}

		@Override
		public _CmdRet onExecTask() {

			cmd_Auth_User_Invite_Friend c = new cmd_Auth_User_Invite_Friend();

			return c.exec(AsEnv.TServer);
		}

		@Override
		public void onPostTask(Object nRet) {
			_CmdRet ret = (_CmdRet) nRet;
			if (ret.IsDataUseable()) {
				TRet_Auth_User_Invite_Friend retCmd = (TRet_Auth_User_Invite_Friend) ret.data;
				if (retCmd.f_credits != 0 && retCmd.f_credits != -1) {
					AsEnv.User.addCreditLocal(retCmd.f_credits);
					Toast.makeText(
							ActvySmsShare.this.getBaseContext(),
							AsEnv.App.getResources().getString(
									2131165452)
									+ retCmd.f_credits
									+ AsEnv.App.getResources().getString(
											2131165273),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							ActvySmsShare.this.getBaseContext(),
							AsEnv.App.getResources().getString(
									2131165453),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(ret.getErrorCode()));
			}
		}

		@Override
		public void onCancel() {

		}

		@Override
		public boolean isShowLoading() {
			return true;
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("推荐好友类");
	}

	/**
	 * Reads the mode before calling getInfoShare. For the two text modes, smsContent is set here
	 * and then set again from the same extra in getInfoShare. getInfoShare writes to mTxtContent,
	 * so the views must already be bound when it runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903081);
		getNaviBar().showBar(false);

		Intent intent = getIntent();
		setIntent(intent);

		mTypecomment = intent.getIntExtra(TYPE, 0);
		mConPh = new ContacterPhone();
		if (mTypecomment == T_FORFRIEND) {
			smsContent = intent.getStringExtra("for.friend");
		} else if (mTypecomment == T_SHARETRAFFIC) {
			smsContent = intent.getStringExtra("share.traffic");
		}

		getInfoShare(mTypecomment);
	}

	/**
	 * Binds the buttons and edit boxes that onClick and getInfoShare use. The title text is the
	 * same for every mode.
	 */
	@Override
	public void onAsInitControls() {
		mBtnContacter = this.InitButton(R.id.btn_contacter, true);
		mBtnSend = this.InitButton(R.id.btn_send, true);

		mTxtContacter = (EditText) findViewById(R.id.edt_contacter);
		mTxtContent = (EditText) findViewById(R.id.edt_content);

		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("推荐好友");

	}

	/**
	 * Handles the picker started with request code 0. It queries the picked contact URI, moves to
	 * its row, and puts getContactPhone's result into the recipient field. A cancelled pick leaves
	 * both the field and mConPh unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0: {
			if (resultCode == RESULT_OK) {
				Cursor cursor = managedQuery(data.getData(), null, null, null,
						null);
				cursor.moveToFirst();

				String phoneContact = getContactPhone(cursor);

				mTxtContacter.setText(phoneContact);
			}
			break;
		}
		default:
			break;
		}
	}

}
