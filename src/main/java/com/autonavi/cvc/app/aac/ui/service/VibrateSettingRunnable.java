/*
 * Run 7500 ms after a call announcement, it turns ringer vibration back on after the listener
 * limited it to silent mode.
 */
package com.autonavi.cvc.app.aac.ui.service;

import android.media.AudioManager;

class VibrateSettingRunnable implements Runnable {

	final ServiceInComing service;

	VibrateSettingRunnable(final ServiceInComing paramApp) {
		service = paramApp;
	}

	public void run() {
		service.mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
	}

}
