/*
 * A Runnable that replays a click: run passes the view captured at construction to the activity's
 * onClick, so posting it repeats that click later.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;

class ActvyParkingListSC$3 implements Runnable {
    final /* synthetic */ ActvyParkingListSC this$0;
    final View view;

    ActvyParkingListSC$3(ActvyParkingListSC activity, View view) {
        super();
        this.this$0 = activity;
        this.view = view;
    }

    public void run() {
        this.this$0.onClick(this.view);
    }
}
