/*
 * Posted 7500 ms after ringing starts, it unmutes the ring stream that the call listener muted.
 */
package com.autonavi.cvc.app.aac.ui.service;

import android.media.AudioManager;

class UnmuteRunnable implements Runnable {

	final ServiceInComing service;

	UnmuteRunnable(final ServiceInComing paramApp) {
		service = paramApp;
	}

	@Override
	public void run() {
		service.mAudioManager.setStreamMute(AudioManager.STREAM_RING, false); // 取消静音
	}

}
