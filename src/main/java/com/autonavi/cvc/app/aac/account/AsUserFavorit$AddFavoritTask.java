/*
 * Sends one favorite to the server's add command on a background thread, after telling every
 * listener of the owning AsUserFavorit that an add is starting. onPreExecute runs first on the
 * calling thread and calls onBeforeAddFavorit on each listener. doInBackground then builds the
 * command from the favorite's fields and runs it against AsEnv.TServer. The command result is
 * returned, but onPostExecute leaves it unused and the owner's list is not touched here.
 */
package com.autonavi.cvc.app.aac.account;

import android.os.AsyncTask;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_Favorites_Add;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;

import java.util.Iterator;
import java.util.List;

class AsUserFavorit$AddFavoritTask extends AsyncTask<TRet_Archive_Favorites_Browse.Favor_Browse, Object, _CmdRet>
{
    TRet_Archive_Favorites_Browse.Favor_Browse favor;
    final AsUserFavorit owner;

    AsUserFavorit$AddFavoritTask(AsUserFavorit asuserfavorit)
    {
        super();
        owner = asuserfavorit;
    }

    @Override
    protected _CmdRet doInBackground(TRet_Archive_Favorites_Browse.Favor_Browse favors[])
    {
        // Only favors[0] is read, so executing with no argument throws
        // ArrayIndexOutOfBoundsException.
        favor = favors[0];
        cmd_Archive_Favorites_Add cmd_archive_favorites_add = new cmd_Archive_Favorites_Add();
        // Longitude and latitude become text by appending to an empty string, for example 116.39
        // becomes "116.39", and the last parameter is passed as null.
        cmd_archive_favorites_add.putParams(favor.f_uuid, favor.f_type, favor.f_use, (new StringBuilder()).append("").append(favor.f_longitude).toString(), (new StringBuilder()).append("").append(favor.f_latitude).toString(), favor.f_name, favor.f_address, favor.f_telephone, favor.f_description, null);
        return cmd_archive_favorites_add.exec(AsEnv.TServer);
    }

    @Override
    protected void onPostExecute(_CmdRet _cmdret)
    {
    }

    protected void onPreExecute()
    {
        List listeners = (List)owner.allListeners();
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((AsUserFavorit.IFavoritEvent)iterator.next()).onBeforeAddFavorit());
    }
}
