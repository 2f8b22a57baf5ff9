/*
 * Adds or removes a favourite as a toggle driven by the favourite button's tag. onExecTask reads
 * the tag to choose between addFavorit and delFavorit. onPostTask reads the tag again to flip the
 * button's image and tag and to show a toast with the outcome. The tag must hold an integer
 * string, and mFavor must be set, through setFavorit or by FavorPOIManager, before the task runs.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

class ActvyParkingListSC$FavorTask implements ITaskDefine {
    final /* synthetic */ ActvyParkingListSC this$0;
    TRet_Archive_Favorites_Browse.Favor_Browse mFavor;

    ActvyParkingListSC$FavorTask(ActvyParkingListSC activity) {
        super();
        this.this$0 = activity;
    }

    public boolean isShowLoading() {
        return false;
    }

    public void onCancel() {
    }

    public Boolean onExecTask() {
        Boolean bRet = Boolean.valueOf(true);
        // Tag 0x7F020207 means add, and any other value means delete. A null id from addFavorit
        // counts as failure; otherwise the new id is stored on the record.
        if(Integer.parseInt(this.this$0.mBtnFavorit.getTag().toString()) == 0x7F020207) {
            String id = AsEnv.Favorit.addFavorit(this.mFavor);
            if(id == null) {
                bRet = Boolean.valueOf(false);
            }
            else {
                this.mFavor.f_id = id;
            }
        }
        else {
            bRet = Boolean.valueOf(AsEnv.Favorit.delFavorit(this.mFavor));
        }

        return bRet;
    }

    /**
     * This class leaves the tag unchanged between the two steps, so it still names the action just
     * tried. On success the tag flips to the other value. On failure it stays as it was, and one
     * of two failure messages is shown.
     */
    public void onPostTask(Boolean obj) {
        if(obj.booleanValue()) {
            if(Integer.parseInt(this.this$0.mBtnFavorit.getTag().toString()) == 0x7F020207) {
                this.this$0.mBtnFavorit.setImageResource(0x7F020208);
                this.this$0.mBtnFavorit.setTag(0x7F020208);
                Toast.makeText(this.this$0, AsEnv.App.getResources().getString(0x7F0700C5), 0).show();
            }
            else {
                this.this$0.mBtnFavorit.setImageResource(0x7F020207);
                this.this$0.mBtnFavorit.setTag(0x7F020207);
                Toast.makeText(this.this$0, AsEnv.App.getResources().getString(0x7F0700C6), 0).show();
            }
        }
        else if(Integer.parseInt(this.this$0.mBtnFavorit.getTag().toString()) == 0x7F020207) {
            Toast.makeText(this.this$0, AsEnv.App.getResources().getString(0x7F0700C7), 0).show();
        }
        else {
            Toast.makeText(this.this$0, AsEnv.App.getResources().getString(0x7F0700C8), 0).show();
        }
    }

    /**
     * The generic entry point; the result must be a Boolean or the cast throws.
     */
    public void onPostTask(Object result) {
        this.onPostTask(((Boolean)result));
    }

    public boolean onPreTask(_Ptr ptr) {
        return false;
    }

    public void setFavorit(TRet_Archive_Favorites_Browse.Favor_Browse favor) {
        this.mFavor = favor;
    }
}
