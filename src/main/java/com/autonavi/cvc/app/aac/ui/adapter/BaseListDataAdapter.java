/*
 * Base adapter backed by the raw list mList: the count and the items come from it, and each item's
 * id equals its position.
 */
package com.autonavi.cvc.app.aac.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 以 mList 为数据的列表适配器, 子类实现 getView */
public abstract class BaseListDataAdapter extends BaseAdapter {
	protected List mList = new ArrayList();

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
