/*
 * Runs a favorites browse command on a background thread, after calling onBeforeLoadFavorits on
 * each listener of the owning AsUserFavorit. The command result is returned to onPostExecute,
 * which leaves it unused, so the owner's list is not filled here.
 */
package com.autonavi.cvc.app.aac.account;

import android.os.AsyncTask;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_Favorites_Browse;

import java.util.Iterator;
import java.util.List;

class AsUserFavorit$LoadFavoritsTask extends AsyncTask<Integer, Object, _CmdRet>
{
    final AsUserFavorit owner;

    AsUserFavorit$LoadFavoritsTask(AsUserFavorit asuserfavorit)
    {
        super();
        owner = asuserfavorit;
    }

    @Override
    protected _CmdRet doInBackground(Integer ainteger[])
    {
        cmd_Archive_Favorites_Browse cmd_archive_favorites_browse = new cmd_Archive_Favorites_Browse();
        // Passes "50" as the fifth argument and null for the rest, whereas refreshFavorits passes
        // "60" and "1" as the fifth and sixth.
        cmd_archive_favorites_browse.putParams(null, null, null, null, "50", null, null);
        return cmd_archive_favorites_browse.exec(AsEnv.TServer);
    }

    @Override
    protected void onPostExecute(_CmdRet _cmdret)
    {
    }

    protected void onPreExecute()
    {
        Iterator iterator = ((List)owner.allListeners()).iterator();
        do
        {
            if (!iterator.hasNext())
                return;
            ((AsUserFavorit.IFavoritEvent)iterator.next()).onBeforeLoadFavorits();
        } while (true);
    }
}
