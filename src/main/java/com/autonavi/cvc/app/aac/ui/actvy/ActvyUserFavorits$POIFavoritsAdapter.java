/*
 * Variant of the favorites adapter that writes row text only for entries whose type is not 5. It
 * keeps the parent's data handling and reversed ordering.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;

class ActvyUserFavorits$POIFavoritsAdapter extends ActvyUserFavorits$FavoritsAdapter {
	final ActvyUserFavorits favorits;

	ActvyUserFavorits$POIFavoritsAdapter(ActvyUserFavorits actvyuserfavorits) { 
		super(actvyuserfavorits);
		this.favorits = actvyuserfavorits;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) 
			view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.as_list_user_favorit, null);
		TRet_Archive_Favorites_Browse.Favor_Browse favor_browse = (TRet_Archive_Favorites_Browse.Favor_Browse)getItem(i);
		// A type-5 entry returns the view untouched, so a recycled row keeps the previous entry's
		// text. setData drops type 5, but onAfterAddFavorit does not, so such entries can still
		// reach this branch.
		if (!favor_browse.f_type.equals("") && Integer.parseInt(favor_browse.f_type) == 5) 
			return view;
		((TextView)view.findViewById(R.id.buddyname)).setText(favor_browse.f_name);
		((TextView)view.findViewById(R.id.tv_address)).setText(favor_browse.f_address);
		((TextView)view.findViewById(R.id.tv_decription)).setText(favor_browse.f_description);
		return view;
	}

}
