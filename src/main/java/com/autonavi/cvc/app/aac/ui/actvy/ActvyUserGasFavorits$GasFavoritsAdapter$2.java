/*
 * Runnable that getView posts 10 ms after binding the expanded row. It selects that row's position
 * in the list so the row scrolls into view.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

class ActvyUserGasFavorits$GasFavoritsAdapter$2 implements Runnable {
	final ActvyUserGasFavorits$GasFavoritsAdapter adapter;
	final int position;

	ActvyUserGasFavorits$GasFavoritsAdapter$2(ActvyUserGasFavorits$GasFavoritsAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void run() {
		// The post delay lets the current layout pass finish before the selection changes.
		adapter.favorits.mList.setSelection(position);
	}

}
