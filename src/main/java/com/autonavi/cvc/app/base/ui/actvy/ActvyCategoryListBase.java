/*
 * Base for list screens that show a two-level grouped list in one flat ListView. onCreate installs
 * base_list_layout and a CategoryListAdapter, and setAdapter supplies the ExpandableListAdapter
 * that the flat adapter reads. Item clicks are forwarded to the subclass's onListItemClick.
 */
package com.autonavi.cvc.app.base.ui.actvy;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import com.autonavi.cvc.app.aac.R;

/*
 *  存在多级选项，依赖 CategoryListAdapter
 */
public abstract class ActvyCategoryListBase extends ActvyBase {
	protected ListView mList;
	protected CategoryListAdapter mAdapter;
	ExpandableListAdapter mExpandAdapter;

	private OnItemClickListener mOnClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			onListItemClick((ListView) parent, view, position, id);
		}
	};

	/**
	 * Call after the expandable data changes, so the flat list recounts groups and children.
	 */
	public void notifyDatasetChange() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAsInitControls() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through ActvyBase.setContentView, so the list layout sits inside the shared frame.
		setContentView(R.layout.base_list_layout);
		mAdapter = new CategoryListAdapter(this);
		mList = (ListView) findViewById(android.R.id.list);
		mList.setOnItemClickListener(mOnClickListener);
	}

	protected abstract void onListItemClick(ListView list, View view,
			int position, long id);

	public void setAdapter(ExpandableListAdapter adapter) {
		mExpandAdapter = adapter;
		// mExpandAdapter must be set before the list queries mAdapter, which reads it for every
		// count and position.
		mList.setAdapter(mAdapter);
	}
}
