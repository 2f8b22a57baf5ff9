/*
 * Runnable that showExpand posts 10 ms after drawing the scroll target; it resets mNeedScrollPos
 * to -1.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

class ActvyUserGasFavorits$4 implements Runnable {
	final ActvyUserGasFavorits favorits;

	ActvyUserGasFavorits$4(ActvyUserGasFavorits favorits) {
		super();
		this.favorits = favorits;
	}

	@Override
	public void run() {
		favorits.mNeedScrollPos = -1;
	}

}
