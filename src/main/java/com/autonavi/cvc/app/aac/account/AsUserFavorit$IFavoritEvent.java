/*
 * Declares the callbacks a favorites listener receives: the Before methods fire as a background
 * task starts, and the After methods fire once AsUserFavorit has changed or reloaded its list. The
 * casts in the tasks and in AsUserFavorit use the interface nested in AsUserFavorit, which has the
 * same six methods.
 */
package com.autonavi.cvc.app.aac.account;

import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;

public interface AsUserFavorit$IFavoritEvent
{

    public abstract void onAfterAddFavorit(TRet_Archive_Favorites_Browse.Favor_Browse favor_browse);

    public abstract void onAfterDelFavorit(TRet_Archive_Favorites_Browse.Favor_Browse favor_browse);

    public abstract void onAfterLoadFavorits();

    public abstract void onBeforeAddFavorit();

    public abstract void onBeforeDelFavorit();

    public abstract void onBeforeLoadFavorits();
}
