/*
 * Reacts to phone call state changes for the incoming-call service. On ringing, with the
 * "OpenCalling" setting on, it mutes the ring stream, adjusts vibration and speaks the caller's
 * contact name or number through TTS. It then schedules runnables on the service's handler to
 * restore the ring and vibrate settings. On hang-up straight after ringing it cancels speech and
 * may ask the service to send an auto-reply SMS, while off-hook only cancels speech. It reads and
 * writes the service's timing and last-state fields.
 */
package com.autonavi.cvc.app.aac.ui.service;

import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.tts.TTS;

class CallStateListener extends PhoneStateListener {

	final ServiceInComing service;

	CallStateListener(final ServiceInComing app) {
		service = app;
	}

	public void onCallStateChanged(int state, String incomingNumber) {
		boolean isOpenCalling = AsEnv.CfgR.getBoolean("OpenCalling", false);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:// 0挂机

			// Only a ringing-to-idle transition with a non-blank number counts as an unanswered
			// call; idle after an answered call skips this branch.
			if (service.mLastState == TelephonyManager.CALL_STATE_RINGING && incomingNumber != null && !incomingNumber.trim().equals("")) {
				TTS.TTSCancel(true);
				if (isOpenCalling) {
					service.mEndTime = System.currentTimeMillis();
					// Ring duration runs from the start time stamped in the ringing case; the
					// delay setting is in seconds, so the default 30 becomes 30000 ms for
					// sendMSN's comparison.
					long timelong = service.mEndTime - service.mStartTime;
					int time = AsEnv.CfgR.getInt("AutoSendSmsDelayTime", 30)  * 1000;

					if (AsEnv.CfgR.getBoolean("AutoReply", false)) {
						service.sendMSN(timelong, time, incomingNumber);
					}
				}
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:// 1来电

			service.mStartTime = System.currentTimeMillis();
			if (isOpenCalling) {
				TTS.TTSCancel(true);
				// When no contact matches, the raw number is spoken instead.
				String myText = service.getContactNameByNumber(incomingNumber);
				if (myText == null) {
					myText = incomingNumber;
				}

				try {
					Thread.sleep(500);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The ring is muted so the spoken announcement can be heard; UnmuteRunnable
				// unmutes it 7500 ms later.
				service.mAudioManager.setStreamMute(AudioManager.STREAM_RING, true); // 设置静音
				if (service.mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {// 响铃
					if (service.mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION) == AudioManager.VIBRATE_SETTING_ON) {
						service.mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
						Log.d("ActivityLifecycle", "关闭振动");
					}
				} else if (service.mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {// 振动
					service.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					service.mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ONLY_SILENT);
					service.mIsRingVibrate = true;
				} else {
					service.mIsRingVibrate = false;
				}

				TTS.TTSPlay(service.getString(R.string.callin_notify_prefix) + myText + service.getString(R.string.callin_notify_affix));
				service.myHandle.postDelayed(service.mLisHandle, 7500);
				if (service.mIsRingVibrate) {
					service.myHandle.postDelayed(service.mRingVibrateHandle, 6500);
					service.myHandle.postDelayed(service.mVibrateHandle, 7500);
					// Cleared so the flag does not carry over to the next call.
					service.mIsRingVibrate = false;
				}
				if(service.mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION) == AudioManager.VIBRATE_SETTING_ON) {
					
					service.myHandle.postDelayed(service.mVibrateHandle, 7500);
				}			
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:// 2摘机
			TTS.TTSCancel(true);
		// OFFHOOK falls through here after cancelling speech.
		default:
			break;
		}
		// Recorded after handling so the next IDLE event can tell whether the phone was ringing.
		service.mLastState = state;
	}
}
