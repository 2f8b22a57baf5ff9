/*
 * Walks through the TTS engine calls in order: it reads version info, initializes with a resource
 * file on external storage, queues a phrase with a 30000 ms timeout, registers a callback whose
 * handlers all return 0, selects the speaker role, waits, cancels, then installs an audio data
 * callback.
 */
package com.autonavi.cvc.lib.tts;

import android.os.Environment;

import java.io.File;

/** TTS用法举例 */
public class TTSCookbook {
	public static void startIntroduceTTS() {
		// 获取合成版本信息
		TTS.TTSGetVersion();
		
		// 使用TTS合成
		// 资源文件必须放在外存中
		String str = Environment.getExternalStorageState(); 
		// Init runs only when external storage reports mounted, and the resource path is the
		// storage root plus "/Resource.irf"; the play call after this block runs either way.
		if( str.equalsIgnoreCase(Environment.MEDIA_MOUNTED) ) {
			File sd = Environment.getExternalStorageDirectory();
			TTS.TTSInit(sd.getPath() + "/Resource.irf", TTS.getTTSPlayer(),false);
		}
		TTS.TTSPlay("这是初始测试", 30000, 0);
		
		// 设置合成状态的回调处理
		TTS.TTSSetSynthCallback(new TTS.ITTSSynthCallback() {
			public int OnSynthTextStart(int idWork, String desc) {
				return 0;
			}
			public int OnSynthTextComplete(int idWork, int status) {
				return 0;
			}
			public int OnSynthCancel(int idWork) {
				return 0;
			}
			public int OnSynthEnd(int idWork) {
				return 0;
			}
			public int OnSynthDiscard(int idWork) {
				return 0;
			}
		});

		// 设置语音输出角色
		TTS.TTSSetParam(TTS.ivTTS_PARAM_ROLE, TTS.ivTTS_ROLE_XIAOFENG);

		// 等待播放
		try {
			// Blocks the calling thread for 5000 ms so playback can proceed before the cancel
			// below.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}

		// 取消合成
		TTS.TTSCancel(false);

		// 设置TTS音频输出的回调数据
		TTS.TTSSetAudioCallback(new TTS.ITTSDataCallback() {
			public int write(byte[] data, int offset,int len) {
				return 0;
			}
		});
	}
	
}
