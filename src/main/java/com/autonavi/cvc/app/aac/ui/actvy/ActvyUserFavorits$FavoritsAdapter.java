/*
 * Backs the favorites list with an in-memory copy of the favorite entries and keeps that copy in
 * step with add and delete events from the favorites store. setData fills the list with a filtered
 * snapshot, and the listener callbacks append or remove single entries afterwards. Rows are served
 * newest first because getItem reads the list from its end.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.account.AsUserFavorit;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * mDatas holds the entries in insertion order; the reversal happens only in getItem.
 */
class ActvyUserFavorits$FavoritsAdapter extends BaseAdapter implements AsUserFavorit.IFavoritEvent { List mDatas;
    int mExpandIndex;
    final ActvyUserFavorits favorits;

    ActvyUserFavorits$FavoritsAdapter(ActvyUserFavorits actvyuserfavorits) {
    	super();
    	this.favorits = actvyuserfavorits;
        mDatas = new ArrayList();
        mExpandIndex = 0;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int i) {
        // Position i maps to index size-1-i: with three entries, position 0 returns index 2, the
        // most recently appended.
        return mDatas.get(mDatas.size() - 1 - i);
    }

    /**
     * The id is the list position, not an entry key, so ids shift whenever entries are added or
     * removed.
     */
    public long getItemId(int i) {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        // A recycled row is reused as is, and its three text fields are overwritten for the new
        // entry.
        if (view == null) view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.as_list_user_favorit, null);
        TRet_Archive_Favorites_Browse.Favor_Browse favor_browse = (TRet_Archive_Favorites_Browse.Favor_Browse)getItem(i);
        ((TextView)view.findViewById(R.id.buddyname)).setText(favor_browse.f_name);
        ((TextView)view.findViewById(R.id.tv_address)).setText(favor_browse.f_address);
        ((TextView)view.findViewById(R.id.tv_decription)).setText(favor_browse.f_description);
        return view;
    }

    public void onAfterAddFavorit(TRet_Archive_Favorites_Browse.Favor_Browse favor_browse)
    {
        if (favor_browse != null)
        {
            // Entries match when both f_type and f_uuid are equal. A match stops the loop without
            // adding, so duplicates are never stored. A new entry goes to the end of mDatas, which
            // makes it position 0 on screen. No type check is made, unlike setData.
            int i = mDatas.size();
            int j = 0;
            do
            {
                if (j >= i)
                {
                    mDatas.add(favor_browse);
                    return;
                }
                if (favor_browse.f_type.equals(((TRet_Archive_Favorites_Browse.Favor_Browse)mDatas.get(j)).f_type) && favor_browse.f_uuid.equals(((TRet_Archive_Favorites_Browse.Favor_Browse)mDatas.get(j)).f_uuid))
                    break;
                j++;
            } while (true);
        }
    }

    public void onAfterDelFavorit(TRet_Archive_Favorites_Browse.Favor_Browse favor_browse)
    {
        if (favor_browse != null)
        {
            // Removes only the first entry matching on f_type and f_uuid; an unknown entry leaves
            // the list unchanged. The view reflects either change the next time
            // notifyDataSetChanged runs, as in the activity's onResume.
            int i = mDatas.size();
            int j = 0;
            do
            {
                if (j >= i)
                    return;
                if (favor_browse.f_type.equals(((TRet_Archive_Favorites_Browse.Favor_Browse)mDatas.get(j)).f_type) && favor_browse.f_uuid.equals(((TRet_Archive_Favorites_Browse.Favor_Browse)mDatas.get(j)).f_uuid))
                {
                    mDatas.remove(j);
                    return;
                }
                j++;
            } while (true);
        }
    }

    public void onAfterLoadFavorits()
    {
    }

    public void onBeforeAddFavorit()
    {
    }

    public void onBeforeDelFavorit()
    {
    }

    public void onBeforeLoadFavorits()
    {
    }

    public void setData(List list)
    {
        // Replaces the whole list. An f_type that is not a number throws NumberFormatException
        // from parseInt and stops the fill partway.
        mDatas.clear();
        Iterator iterator = list.iterator();
        do
        {
            if (!iterator.hasNext())
                return;
            TRet_Archive_Favorites_Browse.Favor_Browse favor_browse = (TRet_Archive_Favorites_Browse.Favor_Browse)iterator.next();
            // type 5 and untyped entries are not listed
            if (!favor_browse.f_type.equals("") && Integer.parseInt(favor_browse.f_type) != 5)
                mDatas.add(favor_browse);
        } while (true);
    }

}
