/*
 * Progress dialog that, when shown, runs subclass hooks through a RunProcess task: onPreExec and
 * onPostExec on the UI thread, and onExec in the background.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

public abstract class AsProgressDialog extends ProgressDialog {

	public abstract Object onPreExec();
	public abstract Object onExec();
	public abstract Object onPostExec(Object p);
	
	RunProcess mRun = null;
	
	public AsProgressDialog(Context context) {
		
		super(context);
		_Init();
	}

	public AsProgressDialog(Context context, int theme) {
		
		super(context, theme);
		_Init();
	}

	void _Init() {
		
		setTitle(" ");
		setIndeterminate(false);
		setCancelable(false);
		setOnCancelListener(null);
	}
	
	public void show() {
		
		// A non-null mRun means a run is in progress, so a second show does not start another.
		if(mRun == null) {
			
			mRun = new RunProcess(this);
			mRun.execute();
		}
		
		super.show();
	}
	
	public void show(String msg) {
		
		setMessage(msg);
		show();
	}
	
	public void cancel() {
		
		if(mRun != null) {
		
			mRun.cancel(true);
			mRun = null;
		}
		
		super.cancel();
	}
	
}
