/*
 * Turns a list of Query objects into label rows of the dialog_parkinglabel layout, each showing
 * the query's name. getView inflates a fresh row on every call. It picks the highlighted
 * background when the query's tag is 1 and the plain one otherwise.
 */
package com.autonavi.cvc.app.aac.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.domain.Query;

import java.util.ArrayList;

public class ParkingLableAdapte extends BaseAdapter {
	public ArrayList arrayList;

	private LayoutInflater inflater;

	private Context context;

	TextView btn_lable;

	public ParkingLableAdapte(Context context, ArrayList arrayList) {
		super();
		this.context = context;
		this.arrayList = arrayList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is replaced, so recycled rows are never reused here.
		convertView = inflater.inflate(R.layout.dialog_parkinglabel, null);
		btn_lable = (TextView) convertView.findViewById(R.id.btn_parkinglabel);
		Query query = (Query) arrayList.get(position);
		// Example: a query with tag 1 gets map_search_hot_bg_1, while tag 0 or tag 2 gets
		// map_search_hot_bg.
		if (query.getTag() == 1) {
			btn_lable.setBackgroundResource(R.drawable.map_search_hot_bg_1);
		} else {
			btn_lable.setBackgroundResource(R.drawable.map_search_hot_bg);
		}
		btn_lable.setText(query.getName().toString());

		return convertView;
	}

}
