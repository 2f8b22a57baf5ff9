/*
 * Close-button listener for the price dialog built in showPrice; a click dismisses the dialog it
 * was created with.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Dialog;
import android.view.View;

class ActvyUserGasFavorits$2 implements View.OnClickListener {
	final ActvyUserGasFavorits favorits;
	final Dialog dialog;

	ActvyUserGasFavorits$2(ActvyUserGasFavorits favorits, Dialog dialog) {
		super();
		this.favorits = favorits;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
