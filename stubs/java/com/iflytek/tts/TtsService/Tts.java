package com.iflytek.tts.TtsService;

// Stand-in for the speech SDK's offline synthesizer, of which the app only calls the release.
public class Tts {
	public static void JniDestory() {
	}
}
