/*
 * Lists downloaded offline map cities in offmap_item rows. Each row shows a city's name, its size
 * converted from bytes to megabytes, a fixed downloaded label and a visible divider line. All of
 * these are read by position from the list of OfflineMapCity objects passed to the constructor.
 */
package com.autonavi.cvc.app.aac.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.autonavi.cvc.app.aac.R;

import java.util.List;

public class OffLineMapAdapter extends BaseAdapter {

	private LayoutInflater _inflater = null;
	private ViewHolder _viewHolder = null;
	private List mdownCityList;

	public OffLineMapAdapter(Context context, List kitchenroom) {
		_inflater = LayoutInflater.from(context);
		mdownCityList = kitchenroom;
	}

	@Override
	public int getCount() {
		return mdownCityList.size();
	}

	@Override
	public String getItem(int position) {
		// List elements must be OfflineMapCity instances, because getItem and getView both cast
		// them.
		return ((OfflineMapCity) mdownCityList.get(position)).getCity();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.offmap_item, null);
			_viewHolder = new ViewHolder();
			_viewHolder.cityName = (TextView) convertView
					.findViewById(R.id.tv_city_name);
			_viewHolder.citySize = (TextView) convertView
					.findViewById(R.id.tv_city_size);
			_viewHolder.cityDown = (TextView) convertView
					.findViewById(R.id.tv_downstate);
			_viewHolder.view_line = convertView.findViewById(R.id.View01);
			convertView.setTag(_viewHolder);
		} else {
			_viewHolder = (ViewHolder) convertView.getTag();
		}
		_viewHolder.cityName.setText(((OfflineMapCity) mdownCityList
				.get(position)).getCity());
		// Dividing by the float 1024*1024 keeps the fraction: 1572864 bytes shows as "1.5MB" and
		// 5242880 as "5.0MB". Longer fractions are printed unrounded.
		_viewHolder.citySize.setText(((OfflineMapCity) mdownCityList
				.get(position)).getSize() / (1024 * 1024f) + "MB");
		// Every row gets the same downloaded label, whatever the city's state.
		_viewHolder.cityDown.setText("已下载");
		_viewHolder.view_line.setVisibility(View.VISIBLE); 
		return convertView;
	}

	class ViewHolder {
		TextView cityName = null;
		TextView citySize = null;
		TextView cityDown = null;
		View view_line = null;
	}
}
