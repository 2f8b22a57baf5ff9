/*
 * Background service that watches call state and holds the state shared with its listener and
 * delayed runnables. This includes the audio manager, the handler they run on, ring timing and the
 * last call state. It looks up a caller's contact name and sends an auto-reply SMS to a mobile
 * number whose unanswered ring lasted too long. Listening starts in onCreate and stops in
 * onDestroy.
 */
package com.autonavi.cvc.app.aac.ui.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyCarSecretarySet;

import java.util.ArrayList;

public class ServiceInComing extends Service {

	/**
	 * Seeded in onCreate with the current call state, then overwritten by the listener after every
	 * event.
	 */
	int mLastState = TelephonyManager.CALL_STATE_IDLE;
	private TelephonyManager telephonyManager = null;
	AudioManager mAudioManager = null;
	CallStateListener mListener;
	boolean mFlag = true;
	/**
	 * Stamped when ringing starts; mEndTime minus this value gives the ring duration.
	 */
	long mStartTime;
	long mEndTime;
	int mVolume = 0;
	/**
	 * Set in the ringing case when the phone was in vibrate mode, and cleared once the restore
	 * runnables are posted.
	 */
	boolean mIsRingVibrate = false;
	/**
	 * Created on the thread that constructs the service, so posted runnables run on that thread.
	 */
	Handler myHandle = new Handler();

	Runnable mLisHandle = new UnmuteRunnable(this);
	Runnable mVibrateHandle = new VibrateSettingRunnable(this);
	Runnable mRingVibrateHandle = new RingerVibrateRunnable(this);

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service only runs when started.
		return null;
	}

	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		// Seeding with the live state keeps a call already in progress from looking like a new
		// transition.
		mLastState = telephonyManager.getCallState();
		mListener = new CallStateListener(this);
		telephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	public void onDestroy() {
		telephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	final String getContactNameByNumber(String phoneNumber) {
		String mResult = null;
		// Asks the contacts phone-filter URI for a display name and takes the first row.
		Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phoneNumber);
		ContentResolver resolver = getApplicationContext().getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { "display_name" }, null, null, null);
		if (cursor.moveToFirst()) {
			mResult = cursor.getString(0);
		}
		// If the bare number finds nothing, the lookup is repeated with the +86 prefix in front of
		// the number.
		if (mResult == null) {
			cursor.close();
			uri = Uri.parse("content://com.android.contacts/data/phones/filter/+86" + phoneNumber);
			cursor = resolver.query(uri, new String[] { "display_name" }, null, null, null);
			if (cursor.moveToFirst()) {
				mResult = cursor.getString(0);
			}
		}
		cursor.close();
		if (mResult != null) {
			return mResult;
		} else {
			return null;
		}
	}

	final void sendMSN(long timelong, int time, String number) {
		// A ring of 35000 ms against a 30000 ms threshold sends, while one of 20000 ms does not;
		// the number must also pass isMobileNum.
		if (timelong > time && isMobileNum(number)) {
			SmsManager smsManager = SmsManager.getDefault();
			// One PendingIntent wrapping an empty intent serves as both sent and delivery report
			// for every part.
			PendingIntent mPI = PendingIntent.getService(this, 0, new Intent(), 0);
			try {
				String msnContent = AsEnv.CfgR.getString("AutoSendSmsContent", ActvyCarSecretarySet.ARG_CONTENT).toString();
				// An empty configured text falls back to the default ARG_CONTENT, sent as a single
				// message.
				if (msnContent.equals(null) || msnContent.equals("")) {
					smsManager.sendTextMessage(number, null, ActvyCarSecretarySet.ARG_CONTENT, mPI, mPI);
				} else {
					// divideMessage splits text that does not fit one SMS into parts, and the
					// sent-intent list gets one entry per part.
					ArrayList<String> divideContents = smsManager.divideMessage(msnContent);
					ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(divideContents.size());
					for (int i = 0; i < divideContents.size(); i++) {
						sentIntents.add(i, mPI);
					}
					smsManager.sendMultipartTextMessage(number, null, divideContents, sentIntents, sentIntents);
				}

				mFlag = true;
			} catch (Exception exception) {
				Log.e("callservice", "SendException", exception);
			}
		}
	}

	/**
	 * A number counts as mobile when it starts with "1" and has 11 characters after trimming;
	 * startsWith checks the untrimmed string.
	 */
	boolean isMobileNum(final String number) {
		return number.startsWith("1") && number.trim().length() == 11;
	}
}
