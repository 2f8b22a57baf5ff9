/*
 * Flattens an ExpandableListAdapter into one list: each group occupies one row, followed by rows
 * for all its children, with no collapsing. getPosition maps a flat row to a group and child and
 * writes the result into the shared mPos point, which every lookup method reads right after
 * computing it. Group rows use view type 0 and are disabled; child rows use type 1 and can be
 * clicked.
 */
package com.autonavi.cvc.app.base.ui.actvy;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class CategoryListAdapter extends BaseAdapter {
	final ActvyCategoryListBase owner;

	CategoryListAdapter(ActvyCategoryListBase handler) {
		owner = handler;
	}

	// x为分组序号，y为0表示分组本身，否则为子项序号加1
	private void getPosition(int pos) {
		Point gPos = mPos;
		int cnt = owner.mExpandAdapter.getGroupCount();

		for (int g = 0, c = 0; g < cnt; g++, c++) {
			if (pos == c) {
				gPos.x = g;
				gPos.y = 0;
				break;
			}

			int sub = owner.mExpandAdapter.getChildrenCount(g);
			if (c + sub >= pos) {
				gPos.x = g;
				gPos.y = pos - c;
				break;
			}

			c += sub;
		}
	}

	/**
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		// Total rows are one per group plus every child, e.g. 2 + 2 + 3 = 7 for the example above.
		int g, c, group, sub;
		group = owner.mExpandAdapter.getGroupCount();
		c = group;
		for (g = 0; g < group; g++) {
			sub = owner.mExpandAdapter.getChildrenCount(g);
			c += sub;
		}

		return c;
	}

	/**
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		getPosition(position);
		// Subtracting one from y converts the 1-based row offset into the child index.
		if (mPos.y == 0)
			return owner.mExpandAdapter.getGroup(mPos.x);
		else
			return owner.mExpandAdapter.getChild(mPos.x, mPos.y - 1);
	}

	/**
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		getPosition(position);
		if (mPos.y == 0)
			return owner.mExpandAdapter.getGroupId(mPos.x);
		else
			return owner.mExpandAdapter.getChildId(mPos.x, mPos.y - 1);
	}

	/**
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	public int getItemViewType(int position) {
		getPosition(position);
		if (mPos.y == 0)
			return 0;
		else
			return 1;
	}

	/**
	 * @see android.widget.ListAdapter#getView(int,
	 *      android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		getPosition(position);
		// Groups are always drawn as expanded, and children never as the last child.
		if (mPos.y == 0)
			return owner.mExpandAdapter.getGroupView(mPos.x, true, convertView,
					parent);
		else
			return owner.mExpandAdapter.getChildView(mPos.x, mPos.y - 1, false,
					convertView, parent);
	}

	/**
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	public boolean isEnabled(int position) {
		getPosition(position);
		// Only child rows can be selected or clicked.
		return (mPos.y != 0);
	}

	Point mPos = new Point();
}
