/*
 * Lists search-history strings in search_history_item rows, in list order. getView shows an entry
 * as it is, unless the entry contains a comma; then only the part before the comma is turned into
 * a display name through AsSearchHistory.
 */
package com.autonavi.cvc.app.aac.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsSearchHistory;
import com.autonavi.cvc.app.aac.R;

import java.util.ArrayList;

// / 历史搜索
public class HistorySearchAdapter extends BaseAdapter {

	private LayoutInflater _inflater = null;
	private ViewHolder _viewHolder = null;
	private ArrayList history;

	public HistorySearchAdapter(Context context,
			ArrayList kitchenshowAdcodeRight) {
		_inflater = LayoutInflater.from(context);
		history = kitchenshowAdcodeRight;
	}

	public int getCount() {
		return history.size();
	}

	public String getItem(int position) {
		return (String) history.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows carry their ViewHolder in the tag, so only newly inflated rows call
		// findViewById.
		if (convertView == null) {
			convertView = _inflater
					.inflate(R.layout.search_history_item, null);
			_viewHolder = new ViewHolder();

			_viewHolder.point = (TextView) convertView
					.findViewById(R.id.tv_history);

			convertView.setTag(_viewHolder);
		} else {
			_viewHolder = (ViewHolder) convertView.getTag();
		}
		// Example: "home,work" has its first comma at index 4, so "home" is passed to
		// getRouteHistoryName. "park" has no comma, indexOf gives -1, and the whole string is
		// shown.
		int splitIndex = history.get(position).toString().indexOf(",");
		if (splitIndex >= 0) {
			String historyString = history.get(position).toString()
					.substring(0, splitIndex);
			_viewHolder.point.setText(AsSearchHistory
					.getRouteHistoryName(historyString));
		} else
			_viewHolder.point.setText(history.get(position).toString());

		return convertView;
	}

	class ViewHolder {

		TextView point = null;
	}
}
