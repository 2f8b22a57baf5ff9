/*
 * Handles the failure dialog's button for a recovery request; a click adds nothing beyond the
 * dialog's own dismissal.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class FailureDialogListener implements OnClickListener{
	final RetrievePasswordTask task;
	FailureDialogListener(RetrievePasswordTask fromTask) {
		task = fromTask;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	
	}
	
}
