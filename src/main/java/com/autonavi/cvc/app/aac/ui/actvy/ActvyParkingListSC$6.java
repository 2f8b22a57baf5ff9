/*
 * A background query job. It builds a QueryList from the captured url and ids, stores the
 * resulting list on the activity, and posts a Message to the activity's handler with arg1 set to 1
 * on success or -1 otherwise.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Message;

import com.autonavi.cvc.app.aac.domain.QueryList;

class ActvyParkingListSC$6 implements Runnable {
    final /* synthetic */ ActvyParkingListSC this$0;
    final String id;
    final String parkorGasId;
    final String typeId;
    final String url;

    ActvyParkingListSC$6(ActvyParkingListSC activity, String url, String id, String parkorGasId, String typeId) {
        super();
        this.this$0 = activity;
        this.url = url;
        this.id = id;
        this.parkorGasId = parkorGasId;
        this.typeId = typeId;
    }

    public void run() {
        // Starts at -1 so that a null list, an empty list or a zero total all report failure. For
        // example, three rows with a total of 0 still send -1.
        int state = -1;
        Message m = new Message();
        QueryList local_query = new QueryList(this.this$0, this.url, this.id, this.parkorGasId, this.typeId);
        this.this$0.arrayList = local_query.getQueryList();
        if(this.this$0.arrayList != null && (this.this$0.arrayList.size() != 0) && local_query.getTotal() != 0) {
            state = 1;
        }

        // A new Message has a what of 0, which is the value the dialog's cancel listener removes
        // from the handler.
        m.arg1 = state;
        this.this$0.handler.sendMessage(m);
    }
}
