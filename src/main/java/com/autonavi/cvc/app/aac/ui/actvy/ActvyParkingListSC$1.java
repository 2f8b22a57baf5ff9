/*
 * Handles the result message the list query sends. It dismisses the progress dialog first, then
 * picks a path by the sign of arg1: it fills the grid with entries whose state exceeds 5, or it
 * shows one of two toasts.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Handler;
import android.os.Message;

import com.autonavi.cvc.app.aac.util.ToastUtil;

class ActvyParkingListSC$1 extends Handler {
    final /* synthetic */ ActvyParkingListSC this$0;

    ActvyParkingListSC$1(ActvyParkingListSC activity) {
        super();
        this.this$0 = activity;
    }

    public void handleMessage(Message msg) {
        this.this$0.dialog.dismiss();
        int i;
        // A positive arg1 means the query runnable found a non-empty list with a non-zero total,
        // so arrayList is already set.
        if(msg.arg1 > 0) {
            for(i = 0; i < this.this$0.arrayList.size(); ++i) {
                // getState must hold an integer string, or parseInt throws. For example, state "6"
                // is kept and "5" is skipped. Kept entries are added to the existing
                // arrayList_selector.
                if(Integer.parseInt(this.this$0.arrayList.get(i).getState()) > 5) {
                    this.this$0.arrayList_selector.add(this.this$0.arrayList.get(i));
                }
            }

            this.this$0.adapter = new ActvyParkingListSC$LableAdapte(this.this$0, this.this$0, this.this$0.arrayList_selector);
            this.this$0.gv_lablename.setAdapter(this.this$0.adapter);
            return;
        }

        // The query runnable sends -1 for a null list, an empty list or a zero total. Any other
        // value, including zero, reaches the last toast.
        if(msg.arg1 < 0) {
            ToastUtil.show(this.this$0, "\u6570\u636e\u83b7\u53d6\u5f02\u5e38\uFF0C\u8bf7\u91cd\u8bd5");
            return;
        }

        ToastUtil.show(this.this$0, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uFF0C\u8bf7\u7a0d\u540e\u91cd\u8bd5");
    }
}
