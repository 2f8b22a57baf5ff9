/*
 * Lets the user pick a city from province groups. MyTask loads the city list, then MyTaskProv
 * loads province names, and CityGroupAdapter turns both into expandable rows in the list view.
 * Tapping a group header toggles which single group is expanded. Tapping a city returns RESULT_OK
 * with its name, id, latitude and longitude as extras and finishes; the back button returns
 * RESULT_CANCELED. Cities and province names are kept in static lists, so a later instance reuses
 * them instead of fetching again.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_China2Admin;
import com.autonavi.cvc.lib.utility.ITaskDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActvyCitySelect extends ActvyBase implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String CURRENT_CITY_NAME = "current_city_name";
	public static final String CITY_OBJECT_NAME = "city_object_name";
	public static final String CITY_OBJECT_ID = "city_object_id";
	
	public static final String CITY_OBJECT_LAT = "city_object_lat";
	public static final String CITY_OBJECT_LON = "city_object_lon";
	
	private ImageButton back = null;
	private TextView title = null;
	
	
	Map mParkingDetailMap = new HashMap();

	/**
	 * Static, so it outlives this activity: onCreate fetches only while it is empty, and onResume
	 * regroups from it.
	 */
	static List mCities = new ArrayList();
	static List mAdmins = new ArrayList();


 	CityGroupAdapter myCityAdapter = null;
 	

	TextView mTxtCityLocation = null;
 	ListView mLvw = null;
 	ColorStateList csl;

	@Override
	public void onAsInitControls() {
		mLvw = (ListView)findViewById(R.id.weather_preview);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_detail_black:
			this.setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.this_city_list_province_name_title:
			// the row's id holds its list position (set in the adapter's getView)
			View parent = (View)v.getParent();
			int id = parent.getId();
			// Only one group is open at a time. Tapping the open group sets -1, which matches no
			// position, so every group collapses.
			if (myCityAdapter.mExpandIndex == id) {
				myCityAdapter.mExpandIndex = -1;
			}
			else {
				myCityAdapter.mExpandIndex = id;				
			}
			myCityAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_weather_citys_preview);
		getNaviBar().showBar(false);
		
		back = (ImageButton) this.findViewById(R.id.ib_detail_black);
		back.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.title_request);
		title.setText("城市选择");
		
		if (myCityAdapter == null) {
			myCityAdapter = new CityGroupAdapter(this);
		}		
		if (mCities.size() <= 0) {
			startNewTask(mTask);				
		}		
		// mLvw is assigned in onAsInitControls, which must have run by now or this call throws.
		mLvw.setAdapter(myCityAdapter);
		
		// The adapter reads this as the text colour of every city cell, so it must be set before
		// an expanded group is drawn.
		csl = (ColorStateList) getBaseContext().getResources().getColorStateList(R.drawable.color_star_state_list);
	}
	
	ITaskDefine mTask = new MyTask(this);

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int index, long arg3) {
		if (myCityAdapter.mExpandIndex == index) {
			myCityAdapter.mExpandIndex = -1;
		}
		else {
			myCityAdapter.mExpandIndex = index;				
		}
		myCityAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		SetActvyName("天气预报城市选择");
		if (myCityAdapter != null) {
			// With cached cities the groups are rebuilt here, since setDataEx clears and refills
			// the adapter's list and the province map.
			if (mCities.size() != 0){
				myCityAdapter.setDataEx(mCities);
			}
			
			myCityAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * Maps a province key such as "110000" to its TGroup; setDataEx fills it and updataProv looks
	 * groups up in it.
	 */
	HashMap mHashMap = new HashMap();
	ITaskDefine mTaskProv = new MyTaskProv(this);
	/**
	 * Province keys in the order setDataEx first met them; this sets the group order until
	 * province names arrive.
	 */
	List mProvList = new ArrayList();
	
	void updataData(TRet_Abstract_Base ret) {
		TRet_Violation_China2Admin violationProv = (TRet_Violation_China2Admin)ret;
		// Stored statically, so a later instance's MyTask skips the province fetch.
		mAdmins = violationProv.admins;
		myCityAdapter.updataProv();
		Log.i("mira","updataData ------ ret.admins size = " + violationProv.admins.size());
		if (myCityAdapter != null) {		
			myCityAdapter.notifyDataSetChanged();
		}
	}
}
