// Stand-in for the speech SDK's recognition dialog: there is no microphone, so the user types the phrase and it comes back as the one result.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
		super(context);
		final EditText text = new EditText(context);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.addView(text);
		box.addView(ok);
		setContentView(box);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(new RecognizerResult(text.getText().toString()));
				dismiss();
				listener.onResults(results, true);
				listener.onEnd(null);
			}
		});
	}

	/**
	 * The engine, parameters and grammar are ignored, as is the sample rate below; whatever they
	 * are, the typed text comes back as the result.
	 */
	public void setEngine(String engine, String params, String grammar) {
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}
}
