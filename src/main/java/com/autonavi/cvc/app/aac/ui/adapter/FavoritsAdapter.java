/*
 * Binds a list of favorite entries to rows of the myfavorits layout, showing each entry's name and
 * address. getItem reads the list back to front, and getView takes each row's data through
 * getItem, so the last list element appears in the first row.
 */
package com.autonavi.cvc.app.aac.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse.Favor_Browse;

import java.util.List;

/** 收藏列表，最新的排在最前 */
public class FavoritsAdapter extends BaseAdapter {

	private LayoutInflater _inflater = null;
	private ViewHolder _viewHolder = null;
	private List favor;

	public FavoritsAdapter(Context context, List favor) {
		_inflater = LayoutInflater.from(context);
		this.favor = favor;
	}

	@Override
	public int getCount() {
		return favor.size();
	}

	@Override
	public TRet_Archive_Favorites_Browse.Favor_Browse getItem(int position) {
		// Reverses the index: with 5 favorites, position 0 reads element 4 and position 4 reads
		// element 0. A position outside 0..size-1 gives a negative or too-large index, and the
		// list throws.
		return (TRet_Archive_Favorites_Browse.Favor_Browse) favor.get(favor
				.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated once and its child views are cached in a ViewHolder tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.myfavorits, null);
			_viewHolder = new ViewHolder();

			_viewHolder.name = (TextView) convertView.findViewById(R.id.tv_Name);
			_viewHolder.addr = (TextView) convertView.findViewById(R.id.tv_addr);

			_viewHolder.img_openup = (ImageView) convertView
					.findViewById(R.id.img_openup);
			convertView.setTag(_viewHolder);
		} else {
			_viewHolder = (ViewHolder) convertView.getTag();
		}
		Favor_Browse f = getItem(position);
		_viewHolder.name.setText(f.f_name);
		_viewHolder.addr.setText(f.f_address);
		// INVISIBLE hides the arrow in every row but keeps its space in the layout.
		_viewHolder.img_openup.setVisibility(View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {

		TextView name = null;
		TextView addr = null;
		ImageView img_openup = null;
	}
}
