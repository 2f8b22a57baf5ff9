/*
 * Adapter that shows each saved address as a numbered row containing the address and a road name.
 * Each list element must be a HashMap holding "address" and "name" keys. getView inflates a fresh
 * row on every call and hides the row's delete button.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;

import java.util.HashMap;
import java.util.List;

class OthersAddressAdapyer extends BaseAdapter {

	Context context;
	List list;
	LayoutInflater inflater;
	final ActvyResouteReportList activity;
	
	public OthersAddressAdapyer(ActvyResouteReportList fromActvy,Context context, List list) {
		activity = fromActvy;
		this.context = context;
		this.list = list;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list makes this throw, so the activity must load its list before the adapter is used.
	 */
	@Override
	public int getCount() {
		// count of list
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// item of list;
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// id of list item;
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.other_address_list,null);
		
		TextView txtaddress = (TextView) view.findViewById(R.id.txt_address);
		TextView txtmessages = (TextView) view.findViewById(R.id.txt_messages);
		TextView txtListNum = (TextView) view.findViewById(R.id.txt_list_num);
		Button deleteOther = (Button) view.findViewById(R.id.btn_delete_other);
		
		// 常用地址列表中不提供删除
		deleteOther.setVisibility(View.GONE);
		
		// A missing "address" or "name" key throws here when toString is called on null.
		HashMap mapMessage = (HashMap) list.get(position);
		// Numbering starts at 1, so position 0 shows "1.".
		txtListNum.setText((position+1)+".");

		txtaddress.setText(mapMessage.get("address").toString());

		// An empty name falls back to a placeholder text for unknown road details.
		if(mapMessage.get("name").toString() == null || mapMessage.get("name").toString().equals("")){
			txtmessages.setText("未知详细道路信息");
		}else{
			txtmessages.setText(mapMessage.get("name").toString());
		}
		
		return view;
	}
	
}
