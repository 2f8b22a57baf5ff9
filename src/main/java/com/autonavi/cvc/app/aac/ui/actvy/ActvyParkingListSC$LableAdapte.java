/*
 * Binds a list of Query items to rows. Each row is a newly inflated label button that shows the
 * item's name. Its text color is picked at random from the owning activity's colorPalette. The
 * adapter reads the public arrayList directly, so edits to that list appear once the list view
 * refreshes.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.autonavi.cvc.app.aac.domain.Query;

import java.util.ArrayList;
import java.util.Random;

class ActvyParkingListSC$LableAdapte extends BaseAdapter {
    
	final ActvyParkingListSC activity;
    private Context context;
    private LayoutInflater inflater;
    public ArrayList<Query> arrayList;
    Button btn_lable;

    public ActvyParkingListSC$LableAdapte(ActvyParkingListSC activity, Context context, ArrayList<Query> arrayList) {
    	
    	this.activity = activity;
		this.context = context;
		this.arrayList = arrayList;
		this.inflater = (LayoutInflater) this.context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          // Every call inflates a new row and ignores convertView, so rows are never reused.
          convertView = inflater.inflate(R.layout.aac_lable_item,null);
        btn_lable = (Button) convertView.findViewById(R.id.btn_lable);
        Query item = arrayList.get(position);
        btn_lable.setText(item.getName().toString());
        // nextInt(9) yields 0 to 8, so colorPalette needs at least nine entries; a row's color can
        // change each time it is rebuilt.
        int n = new Random().nextInt(9);
        btn_lable.setTextColor(activity.colorPalette[n]);
        return convertView;
    }

}
