/*
 * Prepares the TTS engine: loadTTS copies the bundled asset Resource.png to <path>/tts, hands that
 * file to TTS.TTSInit, and then raises the static mTTSFinish flag. setApplication must be called
 * first, because copyAssetsFile opens assets through App.
 */
package com.autonavi.cvc.lib.init;

import android.app.Application;

import com.autonavi.cvc.lib.tts.TTS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TTS_load {
	public Application App = null;
	public static boolean mTTSFinish = false;

	public void copyAssetsFile(String assetsFile, String desDir){
		File file = new File(desDir + "/" + assetsFile);
		byte[] buf = new byte[1024];
		
		// Copies only when the target is missing or shorter than 4096 bytes, so an existing full
		// copy is reused.
		if (!file.exists() || file.length() < (4 * 1024) ) {
			try {
				InputStream in = App.getResources().getAssets().open(assetsFile);
				File dir = new File(desDir);
				dir.mkdirs();
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				int len = 0;
				while ((len = in.read(buf, 0, 1024)) > 0) {
					out.write(buf, 0, len);
				}
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void loadTTS(String SdCardPath){
		// With an empty path nothing is copied or initialised, but mTTSFinish still becomes true,
		// e.g. "/mnt/sdcard" gives "/mnt/sdcard/tts/Resource.png".
		if (!SdCardPath.equals("")) {
			// 设置and更新参数文件，MMI
			copyAssetsFile("Resource.png", SdCardPath + "/tts");
			TTS.TTSInit(SdCardPath + "/tts/Resource.png",TTS.getTTSPlayer(), false);
	     }
		mTTSFinish = true;
		System.out.println(new StringBuilder(String.valueOf(mTTSFinish)).toString());
	}
	
	public void setApplication(Application a){
		App = a;
	}
}
