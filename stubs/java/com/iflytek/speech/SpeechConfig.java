package com.iflytek.speech;

// Stand-in for the speech SDK's settings: the sample rates.
public class SpeechConfig {
	public enum RATE {
		rate16k
	}
}
