/*
 * Base adapter for an auto-complete field that shows saved history until a typed query brings back
 * results. The filter's performFiltering passes the text to the subclass's onQueryServer, and
 * publishResults copies the returned list into m_db. getCount and getItem read m_db when it has
 * entries and fall back to the shared history list from SimpleObjectDB when it is empty.
 * Subclasses supply the server query and can react to results in onGetQueryResult.
 */
package com.autonavi.cvc.app.aac.ui.adapter;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;

import java.util.ArrayList;
import java.util.List;

/********************************************************************************
 * 带历史记录的查询框
 */
public abstract class HistoryTextViewAdapter extends BaseAdapter implements
		Filterable {
	protected abstract List onQueryServer(CharSequence constraint);

	protected abstract void onGetQueryResult(List queryList);

	protected abstract void onInitQuery();

	Application m_app;
	/**
	 * Holds the latest query results; each publishResults call empties it and refills it.
	 */
	List m_db = null;
	SimpleObjectDB m_historydb = null;
	HistoryTextViewFilter m_filter = null;
	/**
	 * Text of the most recent non-empty query. It is set at the start of performFiltering and
	 * checked again after the server call.
	 */
	String m_filterStr = null;

	public HistoryTextViewAdapter(Application app, String historyDb) {
		m_app = app;
		m_db = new ArrayList();
		m_historydb = SimpleObjectDB.getObject(historyDb);

		m_filter = new HistoryTextViewFilter(this);
	}

	public int getCount() {
		// An empty result set, including the one left by blank input, makes the list show the
		// saved history instead.
		if (m_db.size() == 0)
			return m_historydb.size();
		return m_db.size();
	}

	public Filter getFilter() {
		return m_filter;
	}

	public Object getItem(int position) {
		if (m_db.size() == 0)
			return m_historydb.get(position);
		else
			return m_db.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater factory = LayoutInflater.from(m_app);
			convertView = factory.inflate(
					R.layout.map_search_input_autotext_item, null);
		}

		// Any item type works here, because only its toString is shown, next to a fixed info icon.
		Object obj = getItem(position);

		((ImageView) convertView.findViewById(android.R.id.icon))
				.setImageResource(android.R.drawable.ic_dialog_info);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(obj
				.toString());

		return convertView;

	}

	class HistoryTextViewFilter extends Filter {
		final HistoryTextViewAdapter adapter;

		HistoryTextViewFilter(HistoryTextViewAdapter historytextviewadapter) {
			super();
			adapter = historytextviewadapter;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// We implement here the filter logic
			if ((constraint != null) && (constraint.length() != 0)) {
				// performFiltering runs on the Filter's worker thread, so the server call below
				// does not block the UI thread.
				adapter.m_filterStr = constraint.toString();

				List addressList = adapter.onQueryServer(constraint.toString());
				// Results are kept only if m_filterStr still holds this same text after the query
				// returns. Otherwise count stays 0 and values stays null.
				if (constraint.toString().equals(adapter.m_filterStr)) {
					if (addressList != null) {
						// Set result and return
						results.count = addressList.size();
						results.values = addressList;
						adapter.onGetQueryResult(addressList);
					}
				}
			} else {
				// Blank input produces an empty list with count 0, so publishResults clears m_db
				// and the saved history shows again.
				List list = new ArrayList();
				results.values = list;
				results.count = list.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// publishResults runs on the UI thread. m_db is cleared even when values is null, as
			// it is after a null server reply.
			adapter.m_db.clear();
			if (results.values != null) {
				adapter.m_db.addAll((List) results.values);
			}

			// Zero results invalidate the data set instead of reporting a change.
			if (results.count > 0) {
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetInvalidated();
			}
		}
	}
}
