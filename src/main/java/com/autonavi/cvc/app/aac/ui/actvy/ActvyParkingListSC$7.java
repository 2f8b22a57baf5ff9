/*
 * Cancel listener for the loading dialog. It finishes the activity and removes pending what-0
 * messages, so a query result that has not yet been handled is dropped.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.DialogInterface;

class ActvyParkingListSC$7 implements DialogInterface.OnCancelListener {
    final /* synthetic */ ActvyParkingListSC this$0;

    ActvyParkingListSC$7(ActvyParkingListSC activity) {
        super();
        this.this$0 = activity;
    }

    public void onCancel(DialogInterface dialog) {
        this.this$0.finish();
        this.this$0.handler.removeMessages(0);
    }
}
