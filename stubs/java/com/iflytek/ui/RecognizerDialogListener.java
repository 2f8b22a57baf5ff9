// Stand-in for the speech SDK's recognition dialog listener: results, then the end (error null when none).
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	public void onEnd(SpeechError error);
}
