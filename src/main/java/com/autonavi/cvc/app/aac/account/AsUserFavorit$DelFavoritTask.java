/*
 * Sends a delete for one favorite on a background thread, after calling onBeforeDelFavorit on
 * every listener of the owning AsUserFavorit. The server command is keyed only by the favorite's
 * f_id. Its result is returned to onPostExecute, which does nothing with it, so the owner's list
 * and the onAfterDelFavorit callbacks stay as they were.
 */
package com.autonavi.cvc.app.aac.account;

import android.os.AsyncTask;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_Favorites_Delete;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;

import java.util.Iterator;
import java.util.List;

class AsUserFavorit$DelFavoritTask extends AsyncTask<TRet_Archive_Favorites_Browse.Favor_Browse, Object, _CmdRet>
{
    TRet_Archive_Favorites_Browse.Favor_Browse favor;
    final AsUserFavorit owner;

    AsUserFavorit$DelFavoritTask(AsUserFavorit asuserfavorit)
    {
        super();
        owner = asuserfavorit;
    }

    @Override
    protected _CmdRet doInBackground(TRet_Archive_Favorites_Browse.Favor_Browse favors[])
    {
        // Only the first argument is used, and it must carry the server record id in f_id, such as
        // the one addFavorit stores.
        favor = favors[0];
        cmd_Archive_Favorites_Delete cmd_archive_favorites_delete = new cmd_Archive_Favorites_Delete();
        cmd_archive_favorites_delete.putParams(favor.f_id, null);
        return cmd_archive_favorites_delete.exec(AsEnv.TServer);
    }

    @Override
    protected void onPostExecute(_CmdRet _cmdret)
    {
    }

    protected void onPreExecute()
    {
        // The loop returns once the iterator is exhausted, so every listener is called exactly
        // once in list order.
        Iterator iterator = ((List)owner.allListeners()).iterator();
        do
        {
            if (!iterator.hasNext())
                return;
            ((AsUserFavorit.IFavoritEvent)iterator.next()).onBeforeDelFavorit();
        } while (true);
    }
}
