/*
 * Posted 6500 ms after a call announcement, it puts the ringer back into vibrate mode.
 */
package com.autonavi.cvc.app.aac.ui.service;

import android.media.AudioManager;

class RingerVibrateRunnable implements Runnable{

	final ServiceInComing service;
	
	RingerVibrateRunnable(final ServiceInComing paramApp) {
		service = paramApp;
	}
	
	public void run() {
		service.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	}

}
