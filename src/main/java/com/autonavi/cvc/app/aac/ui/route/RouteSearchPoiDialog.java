/*
 * Builds a dialog entirely in code: a list of POI search results that fills the remaining height,
 * with a hidden button below it. Tapping a row closes the dialog and hands that POI to the
 * OnListItemClick listener, if one is set. setNegativeButton supplies the button's text and click
 * handler and makes the button visible.
 */
package com.autonavi.cvc.app.aac.ui.route;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.search.poisearch.PoiItem;

import java.util.List;

/**
 * 路线规划时, 关键字搜到多个地点, 列出让用户选一个.
 */
public class RouteSearchPoiDialog extends Dialog {
	/** 选中了列表中的一项 */
	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, PoiItem searchPoiItem);
	}

	final List<PoiItem> mPois;
	OnListItemClick mListener = null;
	final Button mBtnNegative;

	public RouteSearchPoiDialog(Context context, List<PoiItem> pois) {
		super(context);
		// The adapter reads this list on every call, so its size and order decide the rows.
		mPois = pois;
		setTitle("请选择地点");
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(context);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mPois.size();
			}

			@Override
			public Object getItem(int position) {
				return mPois.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses convertView when one is given; rows use the platform two-line layout,
				// with the title on top and the snippet below.
				View v = convertView != null ? convertView : getLayoutInflater().inflate(
						android.R.layout.simple_list_item_2, parent, false);
				PoiItem poi = mPois.get(position);
				((TextView) v.findViewById(android.R.id.text1)).setText(poi.getTitle());
				((TextView) v.findViewById(android.R.id.text2)).setText(poi.getSnippet());
				return v;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes first, and then the listener receives the dialog itself and
				// the tapped POI.
				dismiss();
				// With no listener set, a tap only closes the dialog.
				if (mListener != null)
					mListener.onListItemClick(RouteSearchPoiDialog.this, mPois.get(position));
			}
		});
		// Height 0 with weight 1 lets the list take all the space left above the button.
		root.addView(list, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		mBtnNegative = new Button(context);
		// GONE rather than INVISIBLE, so the hidden button takes no space until setNegativeButton
		// shows it.
		mBtnNegative.setVisibility(View.GONE);
		root.addView(mBtnNegative, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	public void setOnListClickListener(OnListItemClick listener) {
		mListener = listener;
	}

	public void setNegativeButton(String text, View.OnClickListener click) {
		mBtnNegative.setText(text);
		mBtnNegative.setOnClickListener(click);
		mBtnNegative.setVisibility(View.VISIBLE);
	}
}
