/*
 * AsyncTask that runs an AsProgressDialog's hooks, dismisses the dialog after onExec, and clears
 * its mRun when done so the dialog can run again.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.os.AsyncTask;

class RunProcess extends AsyncTask {

	final AsProgressDialog dialog;

	RunProcess(AsProgressDialog d) {
		
		this.dialog = d;
	}

	protected Object doInBackground(Object... arg0) {

		Object o = dialog.onExec();
		dialog.dismiss();
		return o;
	}

	protected void onPostExecute(Object result) {

		dialog.onPostExec(result);
		dialog.mRun = null;
	}

	protected void onPreExecute() {

		dialog.onPreExec();
	}
	
}
