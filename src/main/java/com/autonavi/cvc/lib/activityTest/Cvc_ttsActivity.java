/*
 * Test activity that loads the TTS engine from "/mnt/sdcard" and then plays a greeting.
 * setApplication must run before loadTTS, because the asset copy reads resources through the
 * stored Application.
 */
package com.autonavi.cvc.lib.activityTest;

import android.app.Activity;
import android.os.Bundle;

import com.autonavi.cvc.lib.init.TTS_load;
import com.autonavi.cvc.lib.tts.TTS;

public class Cvc_ttsActivity extends Activity{
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903040);
        TTS_load tts_load = new TTS_load();
		tts_load.setApplication(this.getApplication());
		tts_load.loadTTS("/mnt/sdcard");
		TTS.TTSPlay("欢迎");
    }
}
