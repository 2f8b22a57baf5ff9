/*
 * Shows a fixed array of hot-place names, one button per search_history_hot_item row. The count,
 * the items and each row's text all come straight from the array passed to the constructor,
 * indexed by position.
 */
package com.autonavi.cvc.app.aac.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.autonavi.cvc.app.aac.R;

/** 热门地点 */
public class HotPointAdapter extends BaseAdapter {

	private LayoutInflater _inflater = null;
	private ViewHolder _viewHolder = null;
	private String[] _hot_points;

	public HotPointAdapter(Context context, String[] hotPoints) {
		_inflater = LayoutInflater.from(context);
		_hot_points = hotPoints;
	}

	@Override
	public int getCount() {
		return _hot_points.length;
	}

	@Override
	public String getItem(int position) {
		return _hot_points[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated and their button is cached in a ViewHolder tag. Recycled rows
		// reuse the cached button and only get new text.
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.search_history_hot_item,
					null);
			_viewHolder = new ViewHolder();

			_viewHolder.point = (Button) convertView.findViewById(R.id.btn_hot);

			convertView.setTag(_viewHolder);
		} else {
			_viewHolder = (ViewHolder) convertView.getTag();
		}

		_viewHolder.point.setText(_hot_points[position]);

		return convertView;
	}

	class ViewHolder {

		Button point = null;
	}
}
