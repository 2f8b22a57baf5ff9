/*
 * Shows a string array as list rows, building each row from the time_item layout with the string
 * in 20-size text; each position maps directly to its array index.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;

class ActvyCarSecretarySet$ListAdapter extends BaseAdapter {

	final ActvyCarSecretarySet set;
	String[] tempfix = null;

	public ActvyCarSecretarySet$ListAdapter(ActvyCarSecretarySet paramActvyCarSecretarySet, String[] paramArrayOfString )
	{
		set = paramActvyCarSecretarySet;
		tempfix = paramArrayOfString ;
	}


	public int getCount() {
		return tempfix.length;
	}

	public Object getItem(int location) {
		// Negative positions give null, while positions at or past the array length throw
		// ArrayIndexOutOfBoundsException.
		return location < 0 ? null : tempfix[location];
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no recycled row's
		// earlier text can carry over.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_item, null);
		TextView tv_tip_name = (TextView)view.findViewById(R.id.tv_tip_name);
		tv_tip_name.setTextSize(20);
		tv_tip_name.setText(this.tempfix[position].toString());
		return view;
	}
	
}
