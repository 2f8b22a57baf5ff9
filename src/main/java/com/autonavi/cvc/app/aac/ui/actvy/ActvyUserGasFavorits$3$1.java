/*
 * Runnable handed to the login check by the revise-price listener; running it calls that
 * listener's onClick again with the saved view.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;

class ActvyUserGasFavorits$3$1 implements Runnable {
	final View v;
	final ActvyUserGasFavorits$3 listener;

	ActvyUserGasFavorits$3$1(ActvyUserGasFavorits$3 listener, View v) {
		super();
		this.listener = listener;
		this.v = v;
	}

	@Override
	public void run() {
		listener.onClick(v);
	}

}
