/*
 * Shows a list of points of interest and picks one of several adapters from what the starting
 * Intent carries: a serialized POI list, a category (vehicle or other), a keyword, or a list left
 * in AsEnv.Tmp under "poi_data". Each adapter holds its own rows and inflates the same item layout
 * with a ViewHolder-style tag. The category and keyword adapters also act as background tasks:
 * each completed fetch appends one page, advances the shared page counter mIdx, and shows an extra
 * "load more" row while the reported total is larger than what is loaded. Tapping that row starts
 * the next fetch if no task is running, and the top-bar button opens the map view with the
 * activity's mpois list.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.misc.CacheFetchTask;
import com.autonavi.cvc.app.aac.ui.view.maplayer.CollectionLayer;
import com.autonavi.cvc.app.aac.ui.view.maplayer.GasStationListLayer;
import com.autonavi.cvc.app.aac.ui.view.maplayer.ParkingListLayer;
import com.autonavi.cvc.app.base.ui.actvy.ActvyListBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Abstract_Base;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Poi_Around2Of2Latlng;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Poi_Search2With2Keyword;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Vehicle_Search;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Poi_;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Vehicle_Search;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;
import com.autonavi.minimap.map.CDPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActvyPOIList extends ActvyListBase{

	public static final String POI_CATEGORY = "poi_category";
	public static final String POI_KEYWORD = "poi_keyword";
	public static final String POI_DATA = "poi_data";
	public static final String ACTVY_TITLE = "actvy_title";
	public static final String CATEGORY_VEHICLE = "vehicle";
	/**
	 * Chosen once in onCreate and read by onListItemClick and by VehicleTask, which casts it to
	 * VehicleAdapter.
	 */
	TBaseAdapter mAdapter;
	String mCategory;
	/**
	 * Filled only by POIAdapter.addData; POISearchByKeywordAdapter keeps its own list, so the map
	 * button at the top bar sends only these rows.
	 */
	ArrayList mpois = new ArrayList();
	/**
	 * Copied into the Intent for ActvyParkingListSC when a POI row is tapped.
	 */
	boolean isFromCategory = false;
	Double mLatitude ;
	Double mLongitude ;
	/**
	 * Page number for the next fetch, starting at 1; it goes up by one only after a page has been
	 * added, so a failed fetch repeats the same page.
	 */
	int mIdx = 1; 
	@Override
	protected void onListItemClick(ListView arg0, View arg1, int arg2, long arg3) {
		// Each adapter decides what a tap does; the gas, parking, vehicle and collection adapters
		// ignore taps.
		mAdapter.onListItemClick(arg0, arg1, arg2, arg3);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent localIntent = getIntent();
		// Both coordinates default to 0 when the extras are absent, and POIAdapter.onExecTask
		// treats a latitude of 0 as that case.
		mLatitude = localIntent.getDoubleExtra("poi_data_latitude", 0) ;
		mLongitude = localIntent.getDoubleExtra("poi_data_longitude", 0) ;
		isFromCategory = localIntent.getBooleanExtra("fromActvyPOICategory", false);
		// The sources are checked in a fixed order: serialized list, then category, then keyword,
		// then the AsEnv.Tmp list. The first one present decides the adapter.
		Serializable ss = localIntent.getSerializableExtra("poi_data");
		if(ss != null)
		{
			
			mAdapter  = new POIAdapter(this);
			ArrayList list= (ArrayList) ss;
			// The whole list is passed as the total, so the list size equals mTotle and POIAdapter
			// shows no "load more" row.
			mAdapter.addData(list, list.size());
			
		}else if((mCategory = getIntent().getStringExtra(POI_CATEGORY))!=null){
			// The vehicle category is loaded by VehicleTask; any other category is loaded by
			// POIAdapter itself as the task.
			if(mCategory.equals(CATEGORY_VEHICLE))
			{
				mAdapter = new VehicleAdapter(this);
				startNewTask(new VehicleTask(this));
			}else
			{	
				mAdapter = new POIAdapter(this);
				startNewTask((POIAdapter)mAdapter);
			}
		}else if(getIntent().getStringExtra(POI_KEYWORD)!=null){
			mAdapter = new POISearchByKeywordAdapter(this,getIntent().getStringExtra(POI_KEYWORD));
			startNewTask((POISearchByKeywordAdapter)mAdapter);
		}else{
			// Holds a list whose element class picks the adapter. These adapters read "poi_data"
			// from AsEnv.Tmp inside addData, so addData must run before the remove call below.
			List mData = (List)AsEnv.Tmp.getObject(POI_DATA);
			if(mData.size()>0){
				// The class check uses equals, not instanceof, so a subclass of a listed class
				// matches no branch.
				if(mData.get(0).getClass().equals(ParkingListLayer.DrawData.class)){
					mAdapter = new ParkingAdapter(this);
					mAdapter.addData(mData, mData.size());
				}else if(mData.get(0).getClass().equals(GasStationListLayer.DrawData.class)){
					mAdapter = new GasAdapter(this);
					mAdapter.addData(mData, mData.size());
				}else if(mData.get(0).getClass().equals(TRet_Mapapi_Vehicle_Search.Poi_list.class)){
					mAdapter = new VehicleAdapter(this);
					mAdapter.addData(mData, mData.size());
				}else if(mData.get(0).getClass().equals(CollectionLayer.DrawData.class)){
					mAdapter = new CollectionAdapter(this);
					mAdapter.addData(mData, mData.size());
				}
			}else{
				// An empty list gets no adapter, but the empty view is still set, so the list
				// shows it.
				mList.setEmptyView(findViewById(android.R.id.empty));
			}
			// Clears the shared entry so a later screen does not reuse these rows.
			AsEnv.Tmp.remove(POI_DATA);
		}
		setListAdapter(mAdapter);
		
		this.rightBtn = ((Button)findViewById(R.id.topbar_btn_right));
		this.rightBtn.setBackgroundResource(R.drawable.cvc_menu_nav_status);
		this.rightBtn.setVisibility(View.VISIBLE);
		// The map screen gets task type 1003 and the activity's mpois list, which holds whatever
		// POIAdapter has loaded so far.
		this.rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent(ActvyPOIList.this, ActvyMapShow.class);
				localIntent.putExtra("task_type", 1003);
				localIntent.putExtra("Poi_List_Data", mpois);
				startActivity(localIntent);
			}
		});
	}

	@Override
    protected void onResume() {
    	super.onResume();
    	// Set on each resume, not just in onCreate.
    	SetActvyName("POI列表");
    }
	

/**
 * Row view holder stored in each item view's tag, so reused rows skip the findViewById lookups.
 */
static class ViewHandler
{
	TextView tv_position;
	TextView txvName;
	TextView txvAddress;
	TextView txvDistance;
}
/**
 * Shows gas station rows from GasStationListLayer draw data; the distance is computed from each
 * station's coordinates to the current location.
 */
static class GasAdapter extends TBaseAdapter
{
	List mDataArray = new ArrayList();
	public GasAdapter(ActvyPOIList actvyPOIList) {
		super(actvyPOIList);
	}
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		
		ViewHandler localViewHandler;
		if(arg1 == null)
		{
			LayoutInflater li = LayoutInflater.from(arg2.getContext());  
			arg1 = li.inflate(R.layout.lv_parking_item, null);
			localViewHandler = new ViewHandler();
			localViewHandler.tv_position = (TextView)arg1.findViewById(R.id.tv_position);
			localViewHandler.txvAddress = (TextView)arg1.findViewById(R.id.txv_address);
			localViewHandler.txvName = (TextView)arg1.findViewById(R.id.txv_name);
			localViewHandler.txvDistance = (TextView)arg1.findViewById(R.id.txv_distance);
			arg1.setTag(localViewHandler);
		}else
		{
			localViewHandler = (ViewHandler)arg1.getTag();
		}
		TRet_Gas_Query_List.Gas data = ((GasStationListLayer.DrawData)mDataArray.get(arg0)).bufData.orgData;
		// The int addition runs before the string concatenation, so position 0 shows "1.".
		localViewHandler.tv_position.setText(arg0+1+".");
		localViewHandler.txvName.setText(data.f_name+"");
		localViewHandler.txvAddress.setText(data.f_address+"");
		// getDistance takes the item's latitude and longitude first, then the current location's
		// latitude and longitude, and getDisDesc formats the result.
		localViewHandler.txvDistance.setText(AsAAcBase.getDisDesc(AsEnv.ProjectHelp.getDistance(data.f_latitude, data.f_longitude
				,AsEnv.Location.getLocation().pos.lat,AsEnv.Location.getLocation().pos.lon)));
		return arg1;
	}
	
	@Override
	public void addData(Object arg0,int total){
		// The rows come from AsEnv.Tmp, not from arg0; onCreate passes the same list as arg0, so
		// either source gives the same rows.
		List mDataArray1 = (List)AsEnv.Tmp.getObject("poi_data");
		mDataArray.addAll(mDataArray1);
		// The base call sets the list's empty view; no notifyDataSetChanged is needed here because
		// setListAdapter runs afterwards in onCreate.
		super.addData(arg0,total);
	}
	
	@Override
	public int getCount() {
    	return mDataArray.size();
    }

    @Override
    public Object getItem(int position) {
    	return mDataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}
}



/**
 * Same as GasAdapter, but the name, address and coordinates are read from the nested f_info of
 * each parking record.
 */
static class ParkingAdapter extends TBaseAdapter
{
	List mDataArray = new ArrayList();   
	 
	public ParkingAdapter(ActvyPOIList actvyPOIList) {
		super(actvyPOIList);
	}
	
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		ViewHandler localViewHandler;
		if(arg1 == null)
		{
			LayoutInflater li = LayoutInflater.from(arg2.getContext());  
			arg1 = li.inflate(R.layout.lv_parking_item, null);
			localViewHandler = new ViewHandler();
			localViewHandler.tv_position = (TextView)arg1.findViewById(R.id.tv_position);
			localViewHandler.txvAddress = (TextView)arg1.findViewById(R.id.txv_address);
			localViewHandler.txvName = (TextView)arg1.findViewById(R.id.txv_name);
			localViewHandler.txvDistance = (TextView)arg1.findViewById(R.id.txv_distance);
			arg1.setTag(localViewHandler);
		}else
		{
			localViewHandler = (ViewHandler)arg1.getTag();
		}
		TRet_Parking_Query_List.Parking data = ((com.autonavi.cvc.app.aac.ui.view.maplayer.ParkingListLayer.DrawData)mDataArray.get(arg0)).bufData.orgData;
		localViewHandler.tv_position.setText(arg0+1+".");
		localViewHandler.txvName.setText(data.f_info.f_name+"");
		localViewHandler.txvAddress.setText(data.f_info.f_address+"");
		localViewHandler.txvDistance.setText(AsAAcBase.getDisDesc(AsEnv.ProjectHelp.getDistance(data.f_info.f_latitude, data.f_info.f_longitude
				,AsEnv.Location.getLocation().pos.lat,AsEnv.Location.getLocation().pos.lon)));
		return arg1;
	}
	
	@Override
	public void addData(Object arg0,int total){
		
		// Like GasAdapter, it takes its rows from AsEnv.Tmp, so it depends on onCreate calling it
		// before the entry is removed.
		List mDataArray1 = (List)AsEnv.Tmp.getObject("poi_data");
		mDataArray.addAll(mDataArray1);
		super.addData(arg0,total);
	} 
	
	@Override
	public int getCount() {
    	return mDataArray.size();
    }

    @Override
    public Object getItem(int position) {
    	return mDataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}
}

/**
 * Shows vehicle search results, filled either from the AsEnv.Tmp list in onCreate or by
 * VehicleTask after a fetch.
 */
static class VehicleAdapter extends TBaseAdapter
{
	List mDataArray = new ArrayList();
	public VehicleAdapter(ActvyPOIList actvyPOIList) {
		super(actvyPOIList);
	}
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		ViewHandler localViewHandler;
		if(arg1 == null)
		{
			LayoutInflater li = LayoutInflater.from(arg2.getContext());  
			arg1 = li.inflate(R.layout.lv_parking_item, null);
			localViewHandler = new ViewHandler();
			localViewHandler.tv_position = (TextView)arg1.findViewById(R.id.tv_position);
			localViewHandler.txvAddress = (TextView)arg1.findViewById(R.id.txv_address);
			localViewHandler.txvName = (TextView)arg1.findViewById(R.id.txv_name);
			localViewHandler.txvDistance = (TextView)arg1.findViewById(R.id.txv_distance);
			arg1.setTag(localViewHandler);
		}else
		{
			localViewHandler = (ViewHandler)arg1.getTag();
		}
		TRet_Mapapi_Vehicle_Search.Poi_list data = (TRet_Mapapi_Vehicle_Search.Poi_list)mDataArray.get(arg0);
		localViewHandler.tv_position.setText(arg0+1+".");
		localViewHandler.txvName.setText(data.f_name+"");
		localViewHandler.txvAddress.setText(data.f_address+"");
		localViewHandler.txvDistance.setText(AsAAcBase.getDisDesc(AsEnv.ProjectHelp.getDistance(data.f_latitude, data.f_longitude
				,AsEnv.Location.getLocation().pos.lat,AsEnv.Location.getLocation().pos.lon)));
		return arg1;
	}
	
	@Override
	public void addData(Object arg0,int total){
		// Unlike the gas, parking and collection adapters, it appends the list passed in. This
		// lets VehicleTask add fetched results after the adapter is already attached to the list.
		List mDataArray1 = (List) arg0;
		mDataArray.addAll(mDataArray1);
		// The list is already showing when VehicleTask calls this, so the refresh is needed for
		// the new rows to appear.
		notifyDataSetChanged();
		super.addData(arg0,total);
	}
	
	@Override
	public int getCount() {
    	return mDataArray.size();
    }

    @Override
    public Object getItem(int position) {
    	return mDataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}
}


/**
 * Shows the favorite entries carried in CollectionLayer draw data, read from the favor field of
 * each item.
 */
static class CollectionAdapter extends TBaseAdapter
{
	List mDataArray = new ArrayList();
	public CollectionAdapter(ActvyPOIList actvyPOIList) {
		super(actvyPOIList);
	}
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		ViewHandler localViewHandler;
		if(arg1 == null)
		{
			LayoutInflater li = LayoutInflater.from(arg2.getContext());  
			arg1 = li.inflate(R.layout.lv_parking_item, null);
			localViewHandler = new ViewHandler();
			localViewHandler.tv_position = (TextView)arg1.findViewById(R.id.tv_position);
			localViewHandler.txvAddress = (TextView)arg1.findViewById(R.id.txv_address);
			localViewHandler.txvName = (TextView)arg1.findViewById(R.id.txv_name);
			localViewHandler.txvDistance = (TextView)arg1.findViewById(R.id.txv_distance);
			arg1.setTag(localViewHandler);
		}else
		{
			localViewHandler = (ViewHandler)arg1.getTag();
		}
		TRet_Archive_Favorites_Browse.Favor_Browse favor = ((CollectionLayer.DrawData)mDataArray.get(arg0)).favor;
		localViewHandler.tv_position.setText(arg0+1+".");
		localViewHandler.txvName.setText(favor.f_name+"");
		localViewHandler.txvAddress.setText(favor.f_address+"");
		localViewHandler.txvDistance.setText(AsAAcBase.getDisDesc(AsEnv.ProjectHelp.getDistance(favor.f_latitude, favor.f_longitude
				,AsEnv.Location.getLocation().pos.lat,AsEnv.Location.getLocation().pos.lon)));
		return arg1;
	}
	
	@Override
	public void addData(Object arg0,int total){
		// Takes its rows from AsEnv.Tmp, as GasAdapter does.
		List mDataArray1 = (List)AsEnv.Tmp.getObject("poi_data");
		mDataArray.addAll(mDataArray1);
		super.addData(arg0,total);
	}
	
	@Override
	public int getCount() {
    	return mDataArray.size();
    }

    @Override
    public Object getItem(int position) {
    	return mDataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	}
}

/**
 * Fetches vehicle search results through CacheFetchTask and hands them to the activity's
 * VehicleAdapter.
 */
static class VehicleTask extends CacheFetchTask
{
	final ActvyPOIList actvy;

	@Override
	public int getCacheFetch_ExpireValue() {
		// Evaluates to 604800; CacheFetchTask sets its unit and how it is applied.
		return 3600 * 24* 7;
	}

	VehicleTask(ActvyPOIList actvy)
	{
		this.actvy = actvy;
	}
	
	

	@Override
	public void onCacheFetch_CmdExecFail(int arg0, TRet_Abstract_Base arg1) {
		 // On failure only a toast is shown; the adapter stays as it was, so the list keeps
		 // showing its empty view or earlier rows.
		 Toast.makeText(actvy, AsEnv.App.getResources().getString(R.string.taxi_msg_failed), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCacheFetch_CmdExecOK(TRet_Abstract_Base arg0,
			boolean arg1) {
		TRet_Mapapi_Vehicle_Search res = (TRet_Mapapi_Vehicle_Search)arg0;
		List poi_list = res.poi_list;
		// This cast holds because onCreate creates a VehicleAdapter before it starts this task.
		VehicleAdapter mAdapterV = (VehicleAdapter)actvy.mAdapter;
		mAdapterV.addData(poi_list, poi_list.size());
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public cmd_Abstract_Base onCacheFetch_NewCmd() {
		cmd_Mapapi_Vehicle_Search mCmd;
		mCmd = new cmd_Mapapi_Vehicle_Search();
		// The area code comes from the "adcode" Intent extra; the other arguments are fixed.
		mCmd.putParams(actvy.getIntent().getStringExtra("adcode"), null, "300", null);
		return mCmd;
	}

	
	
}

/**
 * Loads POIs around a point for mCategory, one page at a time, and acts both as the list adapter
 * and as the task that fetches pages. Its rows are stored in the activity's mpois.
 */
static class POIAdapter extends TBaseAdapter implements ITaskDefine
{
	/**
	 * Total result count reported by the last page; it is compared with the loaded count to decide
	 * whether a "load more" row is shown.
	 */
	int mTotle;
	POIAdapter(ActvyPOIList actvyPOIList) {
		super(actvyPOIList);
	
	}

	@Override
	public int getCount() {
    	// An extra row is added only while more results exist and fewer than 100 are loaded. For
    	// example, total 45 with 20 loaded gives 21 rows, but total 300 with 100 loaded gives
    	// exactly 100 rows and no further paging.
    	return (actvy.mpois==null)?0:(mTotle>actvy.mpois.size() && actvy.mpois.size()<100)?actvy.mpois.size()+1
    			:actvy.mpois.size();
    }

    @Override
    public Object getItem(int position) {
    	// The position equal to the list size is the "load more" row, and it returns null;
    	// onListItemClick uses that null to start the next fetch.
    	return (actvy.mpois!=null && position!=actvy.mpois.size())?actvy.mpois.get(position):null;
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }
    public int getViewTypeCount()
    {
    	return 2;
    }
    public int getItemViewType(int position)
    {
    	//0: poi item, 1: load more
    	return ((mTotle>actvy.mpois.size() && position == actvy.mpois.size()))?1:0;
    }
    public void addData(Object arg0,int total)
    {
    	List pois = (List)arg0;
    	actvy.mpois.addAll(pois);
    	// Each page replaces the total with the server's latest value.
    	mTotle = total;
    	notifyDataSetChanged();
    	super.addData(arg0,total);
    }
    @Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
    	// When nothing has been loaded yet, no row view is built.
    	if(actvy.mpois!=null && actvy.mpois.size()!=0)
    	{
    		if(getItemViewType(arg0) == 0)
    		{
    			ViewHandler localViewHandler;
    			if(arg1 == null)
    			{
    				LayoutInflater li = LayoutInflater.from(arg2.getContext());  
    				arg1 = li.inflate(R.layout.lv_parking_item, null);
    				localViewHandler = new ViewHandler();
    				localViewHandler.tv_position = (TextView)arg1.findViewById(R.id.tv_position);
    				localViewHandler.txvAddress = (TextView)arg1.findViewById(R.id.txv_address);
    				localViewHandler.txvName = (TextView)arg1.findViewById(R.id.txv_name);
    				localViewHandler.txvDistance = (TextView)arg1.findViewById(R.id.txv_distance);
    				arg1.setTag(localViewHandler);
    			}else
    			{
    				localViewHandler = (ViewHandler)arg1.getTag();
    			}
    			if(actvy.mpois.size() == arg0 && mTotle >actvy.mpois.size())
    				{
    					
    					localViewHandler.txvName.setText(AsEnv.App.getResources().getString(R.string.cvc_string_load_more));
    				}else{
    					TShare_Poi poi = (TShare_Poi)actvy.mpois.get(arg0);
    					localViewHandler.tv_position.setText(arg0+1+".");
    					localViewHandler.txvName.setText((poi.f_name==null)?"":poi.f_name);
    					localViewHandler.txvAddress.setText((poi.f_address==null)?"":poi.f_address);
    					localViewHandler.txvDistance.setText(AsAAcBase.getDisDesc(poi.f_distance));
    				}
    			
    			
    		}
    		else if(getItemViewType(arg0)== 1)
    		{
    			if(arg1 == null)
    			{
    				LayoutInflater li = LayoutInflater.from(arg2.getContext());  
    				// The "load more" layout is inflated once per null convertView and has no
    				// holder; because there are two view types, ListView only offers it back for
    				// type-1 positions.
    				arg1 = li.inflate(R.layout.lv_parking_item_t, null);
    			}
    		}
    	}else
    	{
    		arg1 = null;
    	}
    	
		
		
		return arg1;
	}
	@Override
	public boolean isShowLoading() {
		return true;
	}


	@Override
	public void onCancel() {
		
	}


	@Override
	public void onPostTask(Object arg0) {
		_CmdRet cmdRet = (_CmdRet)arg0;
		// The page counter moves only after usable data arrives; on error a toast shows the error
		// description and the same page is requested on the next tap.
		if(cmdRet.IsDataUseable())
		{
			TRet_Mapapi_Poi_ data = (TRet_Mapapi_Poi_)cmdRet.data;
			addData(data.pois, data.f_total);
			actvy.mIdx++;
		}else{
			AsAAcBase.AsToast(AsAAcBase.getErrDesc(cmdRet.getErrorCode()));
		}
	}


	@Override
	public boolean onPreTask(_Ptr arg0) {
		return false;
	}


	@Override
	public _CmdRet onExecTask() {
		cmd_Mapapi_Poi_Around2Of2Latlng cmd = new cmd_Mapapi_Poi_Around2Of2Latlng();
		// A latitude of 0 means no coordinates arrived in the Intent; otherwise the given point is
		// used.
		if(actvy.mLatitude  == 0 )
			{
			 	
				cmd.putParams(((CDPoint) null).x, ((CDPoint) null).y, null, true, actvy.mCategory, null, 50000, 20, actvy.mIdx, 1);
		    }
			else
			{
				// Longitude is passed before latitude. The page number mIdx selects which slice
				// the server returns.
				cmd.putParams(actvy.mLongitude, actvy.mLatitude, null, true, actvy.mCategory, null, 50000, 20, actvy.mIdx, 1);
			}
		return cmd.exec(AsEnv.TServer);
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// A real POI opens the detail screen with task type 1 and the category flag; a null item
		// is the "load more" row.
		TShare_Poi poi = (TShare_Poi)getItem(position);
		if (poi != null ) {
			Intent localIntent1 = new Intent(actvy, ActvyParkingListSC.class);
			localIntent1.putExtra("task_type", 1);
			localIntent1.putExtra("poi_data", poi);
			localIntent1.putExtra("fromActvyPOICategory", actvy.isFromCategory);
			actvy.startActivity(localIntent1);
	    }else if(!actvy.IsTaskRunning())
	    {
	    	actvy.startNewTask(this);
	    }
	}
	
}

/**
 * Keyword search in the current city, paged like POIAdapter but stored in its own mpois list.
 * Unlike POIAdapter, it has no 100-row limit on the "load more" row.
 */
static class POISearchByKeywordAdapter extends TBaseAdapter implements ITaskDefine
{
	String mKeywords;
	int mTotle;
    ArrayList mpois = new ArrayList();
	public POISearchByKeywordAdapter(ActvyPOIList actvyPOIList,String keywords) {
		super(actvyPOIList);
		mKeywords = keywords;
	}

	@Override
	public int getCount() {
    	// Example: total 45 with 40 loaded gives 41 rows, where row 40 is "load more"; once the
    	// count reaches the total, the extra row disappears.
    	return (mpois==null)?0:(mTotle>mpois.size())?mpois.size()+1
    			:mpois.size();
    }

    @Override
    public Object getItem(int position) {
    	return (mpois!=null && position!=mpois.size())?mpois.get(position):null;
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }
    public int getViewTypeCount()
    {
    	return 2;
    }
    public int getItemViewType(int position)
    {
    	//0: poi item, 1: load more
    	return ((mTotle>mpois.size() && position == mpois.size()))?1:0;
    }
    public void addData(Object arg0,int total)
    {
    	List pois = (List)arg0;
    	mpois.addAll(pois);
    	mTotle = total;
    	notifyDataSetChanged();
    	super.addData(arg0,total);
    }
    @Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
    	if(mpois==null)
    	{
    		arg1 = null;
    	}else
    	{
    		if(getItemViewType(arg0) == 0)
    		{
    			ViewHandler localViewHandler;
    			if(arg1 == null)
    			{
    				LayoutInflater li = LayoutInflater.from(arg2.getContext());  
    				arg1 = li.inflate(R.layout.lv_parking_item, null);
    				localViewHandler = new ViewHandler();
    				localViewHandler.tv_position = (TextView)arg1.findViewById(R.id.tv_position);
    				localViewHandler.txvAddress = (TextView)arg1.findViewById(R.id.txv_address);
    				localViewHandler.txvName = (TextView)arg1.findViewById(R.id.txv_name);
    				localViewHandler.txvDistance = (TextView)arg1.findViewById(R.id.txv_distance);
    				arg1.setTag(localViewHandler);
    			}else
    			{
    				localViewHandler = (ViewHandler)arg1.getTag();
    			}
    			if(mpois.size() == arg0 && mTotle >mpois.size())
    				{
    					
    					localViewHandler.txvName.setText(AsEnv.App.getResources().getString(R.string.cvc_string_load_more));
    				}else{
    					TShare_Poi poi = (TShare_Poi)mpois.get(arg0);
    					localViewHandler.tv_position.setText(arg0+1+".");
    					localViewHandler.txvName.setText((poi.f_name==null)?"":poi.f_name);
    					localViewHandler.txvAddress.setText((poi.f_address==null)?"":poi.f_address);
    					localViewHandler.txvDistance.setText(AsAAcBase.getDisDesc(poi.f_distance));
    				}
    			
    			
    		}
    		else if(getItemViewType(arg0)== 1)
    		{
    			if(arg1 == null)
    			{
    				LayoutInflater li = LayoutInflater.from(arg2.getContext());  
    				arg1 = li.inflate(R.layout.lv_parking_item_t, null);
    			}
    		}
    	}
		
		return arg1;
	}
	@Override
	public boolean isShowLoading() {
		return true;
	}


	@Override
	public void onCancel() {
		
	}


	@Override
	public void onPostTask(Object arg0) {
		_CmdRet cmdRet = (_CmdRet)arg0;
		if(cmdRet.IsDataUseable())
		{
			TRet_Mapapi_Poi_ data = (TRet_Mapapi_Poi_)cmdRet.data;
			// An empty page shows the "no results" toast and leaves mIdx and the rows unchanged.
			if(data.pois.size() != 0)
			{
				addData(data.pois, data.f_total);
				actvy.mIdx++;
			}else
			{
				AsAAcBase.AsToast(AsEnv.App.getResources().getString(R.string.cvc_string_search_no));
			}
			
		}else{
			AsAAcBase.AsToast(AsAAcBase.getErrDesc(cmdRet.getErrorCode()));
		}
	}


	@Override
	public boolean onPreTask(_Ptr arg0) {
		return false;
	}


	@Override
	public _CmdRet onExecTask() {
		cmd_Mapapi_Poi_Search2With2Keyword cmd = new cmd_Mapapi_Poi_Search2With2Keyword();
		// Searches in the city code from AsEnv.Location, 20 results per page, with mIdx as the
		// page number.
		cmd.putParams(mKeywords, AsEnv.Location.getCityCodeRight(), 20, actvy.mIdx, null, null);
		_CmdRet ret = cmd.exec(AsEnv.TServer);
		if(ret.IsDataUseable())
		{
			TRet_Mapapi_Poi_ data = (TRet_Mapapi_Poi_)ret.data;
			List<TShare_Poi> pois = data.pois;
			// The current position is read once, so every POI in the page is measured from the
			// same point.
			double lon = AsEnv.Location.getLocation().pos.lon;
			double lat = AsEnv.Location.getLocation().pos.lat;
			for(int i = 0;i < pois.size();i++)
			{
				TShare_Poi poi = pois.get(i);
				// The server result gets its distances filled in here, in the background task,
				// because getView displays f_distance as stored.
				poi.f_distance = AsEnv.ProjectHelp.getDistance(poi.f_latitude, poi.f_longitude, lat, lon);
			}
		}
		return ret;
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		TShare_Poi poi = (TShare_Poi)getItem(position);
		if(poi == null)
		{
			// Only the "load more" row reacts to a tap; tapping a POI row does nothing.
			if(!actvy.IsTaskRunning())
				actvy.startNewTask(this);
		}
	}
}
/**
 * Base for every adapter here; it keeps the owning activity so subclasses can reach its list, its
 * shared fields and its task methods.
 */
public static abstract class TBaseAdapter extends BaseAdapter
{
	final ActvyPOIList actvy;
	public TBaseAdapter(ActvyPOIList actvyPOIList) {
		actvy = actvyPOIList;
	}
	/**
	 * Subclasses call this after adding their rows, so the list switches to the empty view when
	 * their count is zero.
	 */
	void addData(Object arg0,int total)
	{
		actvy.mList.setEmptyView(actvy.findViewById(android.R.id.empty));
	}
	/**
	 * Called from the activity's onListItemClick with the same arguments, so each adapter handles
	 * taps on its own rows.
	 */
	abstract void onListItemClick(ListView l, View v, int position, long id);
	
}

}
