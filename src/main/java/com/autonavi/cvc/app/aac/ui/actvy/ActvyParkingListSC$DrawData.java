/*
 * A plain holder for a draw type and x, y coordinates, tied to the enclosing activity.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

class ActvyParkingListSC$DrawData {
    final /* synthetic */ ActvyParkingListSC this$0;
    int type;
    int x;
    int y;

    ActvyParkingListSC$DrawData(ActvyParkingListSC activity) {
        super();
        this.this$0 = activity;
    }
}
