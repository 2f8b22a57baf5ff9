/*
 * Base for list screens: onCreate sets the shared actvy_list_base layout, and item taps on
 * android.R.id.list go to onListItemClick, which each subclass implements. getListView and
 * setListAdapter depend on mList, so they only work once the layout has been set in onCreate.
 */
package com.autonavi.cvc.app.base.ui.actvy;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;

/*
 *  列表界面, 布局中有 android.R.id.list
 */
public abstract class ActvyListBase extends ActvyBase {
	public ListView mList;
	/** 标题栏的标题 */
	protected TextView title;
	protected Button rightBtn;

	/**
	 * Forwards each tap to onListItemClick, casting the parent to ListView.
	 */
	private OnItemClickListener mOnClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			onListItemClick((ListView) parent, view, position, id);
		}
	};

	@Override
	public void onAsInitControls() {
		mList = (ListView) findViewById(android.R.id.list);
		mList.setOnItemClickListener(mOnClickListener);
		title = (TextView) findViewById(R.id.mTxtTitle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mList and title are set by onAsInitControls, which setContentView calls.
		setContentView(R.layout.actvy_list_base);
	}

	public ListView getListView() {
		return mList;
	}

	public void setListAdapter(ListAdapter adapter) {
		// mList is null until the layout has been set, so calling this earlier throws a
		// NullPointerException.
		mList.setAdapter(adapter);
	}

	protected abstract void onListItemClick(ListView list, View view,
			int position, long id);
}
