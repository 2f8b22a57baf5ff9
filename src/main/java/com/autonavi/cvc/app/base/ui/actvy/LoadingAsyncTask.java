/*
 * Task run by ActvyBase.startNewTask that ties the activity's wait panel to the task's life. The
 * panel is shown before execution when the notifier allows, and hidden on completion or
 * cancellation, which also clear the owner's mLoadingTask so a new task can start.
 */
package com.autonavi.cvc.app.base.ui.actvy;

import android.view.View;

import com.autonavi.cvc.lib.utility.AsTask;

class LoadingAsyncTask extends AsTask {
	final ActvyBase owner;

	LoadingAsyncTask(ActvyBase handler) {
		owner = handler;
	}

	@Override
	protected void onCancelled() {
		owner.mVwWait.setVisibility(View.GONE);
		owner.mLoadingTask = null;
		super.onCancelled();
	}

	final protected void onPostExecute(Object result) {
		owner.mVwWait.setVisibility(View.GONE);
		owner.mLoadingTask = null;
		super.onPostExecute(result);
	}

	final protected void onPreExecute() {
		super.onPreExecute();
		// A task cancelled before starting releases the owner's slot without showing the panel.
		if (isCancelled()) {
			owner.mLoadingTask = null;
			return;
		}
		// The panel stays hidden when the notifier reports isShowLoading as false; with no
		// notifier it is shown.
		if (mNotifier != null && !mNotifier.isShowLoading())
			return;
		owner.mVwWait.setVisibility(View.VISIBLE);
	}
}
