/*
 * Runnable handed to the login check in the cp_readme branch of onClick; running it sends the
 * saved view back to the activity's onClick.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;

class ActvyUserGasFavorits$1 implements Runnable {
	final ActvyUserGasFavorits favorits;
	final View v;

	ActvyUserGasFavorits$1(ActvyUserGasFavorits favorits, View v) {
		super();
		this.favorits = favorits;
		this.v = v;
	}

	@Override
	public void run() {
		favorits.onClick(v);
	}

}
