/*
 * A Runnable that cancels speech output with TTS.TTSCancel(true). It does so only when there is no
 * keyguard manager or the keyguard is not in restricted input mode.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import com.autonavi.cvc.lib.tts.TTS;

class ActvyParkingListSC$5 implements Runnable {
    final /* synthetic */ ActvyParkingListSC this$0;

    ActvyParkingListSC$5(ActvyParkingListSC activity) {
        super();
        this.this$0 = activity;
    }

    public void run() {
        if(this.this$0.keyguardManager == null || !this.this$0.keyguardManager.inKeyguardRestrictedInputMode()) {
            TTS.TTSCancel(true);
        }
    }
}
