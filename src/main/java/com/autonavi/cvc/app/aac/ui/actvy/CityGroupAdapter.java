/*
 * Builds the rows of the city picker, where each list entry is a TGroup: first a hot-city group,
 * then one group per province. setDataEx groups the raw city list by a province key derived from
 * each city id. updataProv then reorders and renames those groups once province names are known,
 * and both rebuild mList from scratch. getView shows a header for every position, but only the
 * position in mExpandIndex gets a table of clickable city cells, and a cell's click hands that
 * city back to ActvyCitySelect as the activity result.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.adapter.BaseListDataAdapter;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_China2Admin;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_City;
import com.autonavi.cvc.lib.utility.AsBase;

import java.util.Iterator;
import java.util.List;

class CityGroupAdapter extends BaseListDataAdapter {
	final ActvyCitySelect activity;

	CityGroupAdapter (ActvyCitySelect activity) {
		super ();
		this.activity = activity;
	}
	
	int mCount = 0;	
	List mdata;
	/**
	 * Position of the one expanded group. Starting at 0 opens the first entry; -1 collapses all.
	 */
	int mExpandIndex = 0;
	TGroup grpHot;

	// lays the cities out three per row
	void _setTableContent(TableLayout lyt, List data) {
		int count;

		lyt.setStretchAllColumns(true);
		// The row count is n/3 rounded up, and the last row holds n%3 cells when that is non-zero.
		// For 7 cities, count = 3 and remainder = 1, so rows 1 and 2 show cities 0–5 and row 3
		// shows city 6 alone. For 6 cities, count = 2 and both rows are full.
		count = (data.size()+2)/3;
		int remainder = data.size()%3;
		if (count == 0 && remainder <=3)
			count++;
		TableRow aTableRow;
		for (int i = 1; i <= count; i++) {
			aTableRow = new TableRow(activity);
			aTableRow.setClickable(false);
			aTableRow.setPadding(0, 15, 0, 15);
			TableRow.LayoutParams layoutTableRow = new TableRow.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			aTableRow.setLayoutParams(layoutTableRow);
			
			if (i > count)
				continue;
			// Only the last row can be short, and only when the city count is not a multiple of
			// three.
			if (i == count && remainder != 0) {
				for (int j = 1; j <= remainder; j++) {
					final TextView aTextView = new TextView(activity);
					// Cell j of row i shows data index (i-1)*3 + j-1, so row 2, cell 3 is index 5.
					aTextView.setText((CharSequence) (((TRet_Weather_City.TItem) data
							.get((i - 1) * 3 + j - 1)).f_name));
					// These values are copied into finals so the click listener keeps this city's
					// values after the loop moves on.
					final String id = ((TRet_Weather_City.TItem) data.get((i - 1) * 3 + j - 1)).f_id;
					final String  cityName = ((TRet_Weather_City.TItem) data.get((i - 1) * 3 + j - 1)).f_name;					
					
					final double latitude = ((TRet_Weather_City.TItem) data.get((i - 1) * 3 + j - 1)).f_latitude;
					final double longitude = ((TRet_Weather_City.TItem) data.get((i - 1) * 3 + j - 1)).f_longitude;					
					aTextView.setGravity(Gravity.CENTER);
					aTextView.setTextSize(18);
					aTextView.setTextColor(activity.csl);
					
					
	            	
					aTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
		            		intent.putExtra(ActvyCitySelect.CITY_OBJECT_NAME, cityName);
		            		intent.putExtra(ActvyCitySelect.CITY_OBJECT_ID, id);
		            		
		            		intent.putExtra(ActvyCitySelect.CITY_OBJECT_LAT, latitude);
		            		intent.putExtra(ActvyCitySelect.CITY_OBJECT_LON, longitude);
		            		
		        			// The result is set before finish so the caller receives these extras.
		        			// The toast below only warns; the activity closes either way.
		        			activity.setResult(activity.RESULT_OK,intent);
		        			
		        			if("".equals(AsBase.getNetworkType(AsEnv.App))) {
								AsAAcBase.AsToast("目前无网络,请确认网络连接");
							}
		            		
		        			activity.finish();
						}
					});
					
					aTableRow.addView(aTextView);
				}
			} else {
				// A full row gets the same cell setup and click result as the short-row branch
				// above, for three cities.
				for (int j = 1; j <= 3; j++) {
					final TextView aTextView = new TextView(activity);
					aTextView.setText((CharSequence) (((TRet_Weather_City.TItem) data
							.get((i - 1) * 3 + j - 1)).f_name));
					final String id = ((TRet_Weather_City.TItem) data.get((i - 1) * 3 + j - 1)).f_id;
					final String cityName = ((TRet_Weather_City.TItem) data.get((i - 1) * 3 + j - 1)).f_name;
					
					final double latitude = ((TRet_Weather_City.TItem) data.get((i - 1) * 3 + j - 1)).f_latitude;
					final double longitude = ((TRet_Weather_City.TItem) data.get((i - 1) * 3 + j - 1)).f_longitude;					
					aTextView.setGravity(Gravity.CENTER);
					aTextView.setTextSize(18);
					aTextView.setTextColor(activity.csl);

					aTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
		            		intent.putExtra(ActvyCitySelect.CITY_OBJECT_NAME, cityName);
		            		intent.putExtra(ActvyCitySelect.CITY_OBJECT_ID, id);
		            		
		            		intent.putExtra(ActvyCitySelect.CITY_OBJECT_LAT, latitude);
		            		intent.putExtra(ActvyCitySelect.CITY_OBJECT_LON, longitude);
		            		
		        			activity.setResult(activity.RESULT_OK,intent);
		        			
		        			if("".equals(AsBase.getNetworkType(AsEnv.App))) {
								AsAAcBase.AsToast("目前无网络,请确认网络连接");
							}
		            		
		        			activity.finish();				
						}
					});
					aTableRow.addView(aTextView);
				}
			}
			lyt.addView(aTableRow, new android.widget.TableLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	public void addHotCitys(List data) {
		// The hot group is added whenever data is non-empty, even if no city has f_hot == 1. It
		// comes before the province groups because both callers clear mList just before calling
		// this.
		if (data.size() != 0) {
			grpHot = new TGroup(activity);
			grpHot.admin.f_name = "热点城市";
			

			TRet_Weather_City.TItem aCity;
			for (int j = 0; j < data.size(); j++) {
				aCity = (TRet_Weather_City.TItem)data.get(j);
				if (aCity.f_hot == 1) {
					grpHot.citys.add(aCity);						
				}
			}
			mList.add(grpHot);
		}
	}
	
    @Override
	public View getView(int index, View aView, ViewGroup aVG) {
		Log.i("mira", "getView------------position = " + index);
		ViewHolder viewHolder;
        if (aView == null) {
            LayoutInflater inflater = LayoutInflater.from(aVG.getContext());
            aView = inflater.inflate(R.layout.page_weather_preview_child, null);

            viewHolder = new ViewHolder(activity);
            
            viewHolder.viewLlvTitle = aView.findViewById(R.id.this_city_list_province_name_title);
   
            // Header clicks go to ActvyCitySelect.onClick, which reads the parent's id (set below)
            // to find the position.
            viewHolder.viewLlvTitle.setOnClickListener(activity);

            viewHolder.txvtitleView = (TextView) aView.findViewById(R.id.this_city_list_province_name);
            
            viewHolder.viewImgExpand = (ImageView) aView.findViewById(R.id.this_city_list_province_status_img);
            viewHolder.mTableLayout = (TableLayout)aView.findViewById(R.id.balance);
            
            aView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)aView.getTag();
        }
        
        // Recycled views move between positions, so the id is reset on every bind to keep header
        // clicks pointing at the right group.
        aView.setId(index);
        
  
        TGroup aData = (TGroup)getItem(index);
        viewHolder.txvtitleView.setText(aData.admin.f_name);
        if (mExpandIndex == index) {
        	// The table is cleared and rebuilt on each bind because a recycled view may still hold
        	// another group's cells.
        	viewHolder.mTableLayout.removeAllViews(); 
        	viewHolder.viewImgExpand.setBackgroundResource(R.drawable.maincity_button_arrow);
        	_setTableContent(viewHolder.mTableLayout, aData.citys);
        	
        	viewHolder.mTableLayout.setVisibility(View.VISIBLE);
        }
        else {
        	viewHolder.viewImgExpand.setBackgroundResource(R.drawable.maincity_button_arrow_2);       	
        	viewHolder.mTableLayout.setVisibility(View.GONE);
        }
        
        
		return aView;
	}
    
	public void setDataEx(List data) {
		mdata = data;
		mList.clear();
		activity.mHashMap.clear();
		addHotCitys(mdata);
		
		String key;		

		Iterator it = data.iterator();
		TRet_Weather_City.TItem aCity;
		TGroup aGroup;
		while (it.hasNext()) {
			aCity = (TRet_Weather_City.TItem)it.next();
			// province key: first two digits of the city id followed by "0000"
			key = aCity.f_id.substring(0,2) + "0000";
			// For example, id "110105" gives key "110000". The first city with a new key creates
			// its group and later ones join it. f_id needs at least two characters or substring
			// throws.
			if (activity.mHashMap.containsKey(key) == false) {
				activity.mProvList.add(key);
				aGroup = new TGroup(activity);				
				aGroup.citys.add(aCity);
				activity.mHashMap.put(key, aGroup);               				
			}
			else {
				aGroup = (TGroup)activity.mHashMap.get(key);
				aGroup.citys.add(aCity);
			}
		}
		
		
		// If province names are already loaded, updataProv sets order and titles. Otherwise each
		// group is listed in mProvList order, titled with its bare key.
		if (activity.mAdmins.size() != 0) {
			updataProv();
		}
		else {		
			for (int i=0;i<activity.mProvList.size();i++) {	
				key = (String)activity.mProvList.get(i);
				aGroup = (TGroup)activity.mHashMap.get(key);
				
				aGroup.admin.f_id = key;
				aGroup.admin.f_name = key;
				mList.add(aGroup);						
			}				
		}
	}
	
	public void updataProv() {			
		// Rebuilds mList in the order of activity.mAdmins and titles each group with the admin's
		// name. Provinces absent from mAdmins are not listed, and setDataEx must have run first so
		// mdata and the map are filled.
		if (activity.mAdmins.size() != 0) {
			mList.clear();	
			addHotCitys(mdata);
			
			for (int i=0 ;i<activity.mAdmins.size(); i++) {
				TRet_Violation_China2Admin.TAdmin admin = (TRet_Violation_China2Admin.TAdmin) activity.mAdmins.get(i);
				// Each admin f_id must equal a key made by setDataEx (such as "110000"), because
				// the looked-up group is used without a null check.
				TGroup aGroup = (TGroup)activity.mHashMap.get(admin.f_id);
				
				aGroup.admin.f_name = admin.f_name;
				mList.add(aGroup);				
			}
		}
	}
}
