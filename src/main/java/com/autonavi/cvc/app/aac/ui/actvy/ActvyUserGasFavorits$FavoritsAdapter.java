/*
 * Base list adapter over Favor_Browse entries that also listens for favorite events. setData
 * replaces the contents. onAfterAddFavorit appends an entry unless one with the same f_type and
 * f_uuid is already present, and onAfterDelFavorit removes the first such match. The remaining
 * event hooks are empty. None of these methods calls notifyDataSetChanged, so redraws come from
 * callers such as FavorTask.onPostTask and the activity's onResume.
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
import java.util.List;

/**
 * 收藏列表布局
 */
class ActvyUserGasFavorits$FavoritsAdapter extends BaseAdapter implements AsUserFavorit.IFavoritEvent {
	final ActvyUserGasFavorits favorits;
	List mDatas = new ArrayList();
	/**
	 * Position of the one expanded row; -1 means all rows are collapsed. The activity and the
	 * subclass both write it.
	 */
	int mExpandIndex = 0;

	ActvyUserGasFavorits$FavoritsAdapter(ActvyUserGasFavorits favorits) {
		super();
		this.favorits = favorits;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// share_item is inflated only when no recycled view is given. A recycled view is rebound
		// with this position's name, address and description.
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.share_item, null);

			TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse) getItem(position);

			TextView viewTxvDestName = ((TextView) convertView
					.findViewById(R.id.viewTxvDestName));
			viewTxvDestName.setText(f.f_name);
			TextView viewTxvDestNavi = ((TextView) convertView
					.findViewById(R.id.viewTxvDestNavi));
			viewTxvDestNavi.setText(f.f_address);
			TextView viewTxvContent = ((TextView) convertView
					.findViewById(R.id.viewTxvContent));
			viewTxvContent.setText(f.f_description);

		return convertView;
	}

	/**
	 * Copies the given entries into mDatas, so later changes to the caller's list do not affect
	 * the adapter.
	 */
	public void setData(List datas) {
		mDatas.clear();
		mDatas.addAll(datas);
	}

	@Override
	public void onAfterAddFavorit(TRet_Archive_Favorites_Browse.Favor_Browse favoritem) {
		// A null event entry is ignored.
		if(favoritem != null){
			int size = mDatas.size();
			for(int i = 0; i < size; i++){
				// Duplicates are detected by matching both f_type and f_uuid. Either field being
				// null on the incoming entry would throw here.
				if(favoritem.f_type.equals(((TRet_Archive_Favorites_Browse.Favor_Browse)mDatas.get(i)).f_type)){
					if(favoritem.f_uuid.equals(((TRet_Archive_Favorites_Browse.Favor_Browse)mDatas.get(i)).f_uuid)){
						return;
					}
				}
			}
			mDatas.add(favoritem);
		}
	}

		@Override
		public void onAfterDelFavorit(TRet_Archive_Favorites_Browse.Favor_Browse favoritem) {
			if(favoritem != null){
				int size = mDatas.size();
				for(int i = 0; i < size; i++){
					if(favoritem.f_type.equals(((TRet_Archive_Favorites_Browse.Favor_Browse)mDatas.get(i)).f_type)){
						if(favoritem.f_uuid.equals(((TRet_Archive_Favorites_Browse.Favor_Browse)mDatas.get(i)).f_uuid)){
							// The loop stops right after the removal, so size is never used
							// against the shortened list.
							mDatas.remove(i);
							break;
						}
					}
				}
			}	
		}

		@Override
		public void onAfterLoadFavorits() {

		}

		@Override
		public void onBeforeAddFavorit() {

		}

		@Override
		public void onBeforeDelFavorit() {

		}

		@Override
		public void onBeforeLoadFavorits() {

		}

}
