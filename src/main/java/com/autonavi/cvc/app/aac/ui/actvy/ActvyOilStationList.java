/*
 * Shows a paged list of gas stations around the current location, a passed POI or passed
 * coordinates, in one of two server sort orders picked with two toggle buttons. Each sort order
 * has its own OilStataionAdapter, whose GasQueryTask fetches pages and hands them to setData or
 * addData; on a fresh list the first row is expanded and its detail is requested. Tapping a row
 * toggles the adapter's one expanded row and loads station details through GasDetailTask into
 * mGasDetailMap, a cache shared by both adapters and read by showExpand and showPrice. Buttons
 * inside a row find their row by walking up the view tree to the item view, whose id getView sets
 * to the row position. Favourites are toggled with FavorTask and kept in sync by a listener on the
 * shared favourite store, added in onCreate and removed in onDestroy.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.account.AsUserFavorit;
import com.autonavi.cvc.app.aac.location.AsLocation;
import com.autonavi.cvc.app.aac.misc.GasGeoDataListItem;
import com.autonavi.cvc.app.aac.ui.view.VwImageItem;
import com.autonavi.cvc.app.aac.ui.view.VwLocation;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Query_Detail;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Query_Star;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Upload_Gas2Star;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Star;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Upload_Gas2Star;
import com.autonavi.cvc.lib.tservice.type.TShare_GasPrice;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;
import com.autonavi.minimap.map.GeoPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every row button and toolbar control, so all view clicks arrive
 * in onClick and are routed by view id.
 */
public class ActvyOilStationList
extends ActvyBase
implements android.widget.AdapterView.OnItemClickListener,
		   VwLocation.IVwLocationEvents {

	Dialog bad_reason_dialog;
	LinearLayout linear_reason;
	View v1;
	
	/**
	 * Map-ready copies of the loaded stations, one list per sort order, appended by GasQueryTask
	 * and passed to the map screen by the right title button; updateListView starts a new list and
	 * onDestroy sets both to null, after which GasQueryTask skips appending.
	 */
	public List mGasDataAutoSortList;
	public List mGasDataPriceSortList;
	
	final int DIALOG_PRICE = 1; 
	
	/**
	 * Placeholder image given to the image loader for station logos, decoded once in onCreate.
	 */
	Bitmap     mGasBitmap;
	
	TShare_Poi        mPoi;
	/**
	 * Coordinates from the launching intent, defaulting to 0; a latitude of 0 is treated as "no
	 * coordinates given" by both the distance text and the query.
	 */
	Double			  mLatitude;
	Double			  mLongitude;
	
	/**
	 * Favourites of type 4 keyed by their uuid, which FavorTask sets to the station id, so a
	 * station is a favourite exactly when its id is a key here.
	 */
	Map        mFavors;


	static class ViewHodler {
		TextView tlTxvName;        //品牌圆加名称
		TextView tlTxvPrice;       //单价
		
		ImageView viewImgLogo; //标志
		Button viewBtnGood;   //点赞
		TextView viewTxvAddress; //地址
		TextView viewTxvDistance;//距离
		TextView viewTxvGasType; //加油站类型，字符串
		Button viewBtnBad;    //吐糟
		View viewLlvContent;   //扩起的列表
		View viewLlvTitle;  //标题
		TextView tv_position;
		VwImageItem vBtnPrice;
		
		ImageView vImgOpenState;
	}

	/**
	 * List adapter for one sort order: holds the loaded stations, the server's total count and
	 * which single row is expanded, and owns the query task that loads further pages.
	 */
	class OilStataionAdapter 
	extends BaseAdapter {
		List mData = null;
		/**
		 * Total station count reported by the server, which can exceed the rows loaded so far;
		 * used to decide whether a "load more" row is shown.
		 */
		int mCount = 0;
		/**
		 * Position of the expanded row, or -1 when every row is collapsed.
		 */
		int mExpandIndex = -1;
		Context context;
		/**
		 * One task instance is reused for every page so that its page counter carries on from one
		 * request to the next.
		 */
		GasQueryTask mGasTask;

		/**
		 * Creating an adapter immediately starts loading the first page, so updateListView
		 * triggers a query exactly when it has to build a new adapter.
		 */
		public OilStataionAdapter(Context con, String type) {
			mData = new ArrayList();
			context = con;
			mGasTask = new GasQueryTask(type, this);
			ActvyOilStationList.this.startNewTask(mGasTask);
		}

		/**
		 * Replaces the rows with the first page and expands row 0: if its detail is not cached it
		 * records the id in mExpandId and starts a detail task, otherwise it shows the cached
		 * detail right away.
		 */
		public void setData(List ds, int count) {
			mData.clear();
			mData.addAll(ds);
			mCount = count;
			
			// Reads the first item, so this is meant for a non-empty first page; GasQueryTask
			// calls it only when the server total is above zero.
			String id = ((TRet_Gas_Query_List.Gas)mData.get(0)).f_id;
			
 		    if(!mGasDetailMap.containsKey(id)) {
 		    	mExpandId = id;
 		    	mExpandIndex = 0;
 		    	ActvyOilStationList.this.startNewTask(new GasDetailTask(id,false));
 		    } else {
 		    	TRet_Gas_Query_Detail gasDetail = (TRet_Gas_Query_Detail)mGasDetailMap.get(id);
 		    	if(gasDetail != null)
 		    	ActvyOilStationList.this.showExpand(gasDetail);
 		    }
 		    
 		    // Row 0 is marked expanded in both branches, including the cached-detail branch where
 		    // the index was not set above.
 		    mExpandIndex = 0;
		}

		/**
		 * Appends a later page; the total count from the first page is kept.
		 */
		public void addData(List ds) {
			mData.addAll(ds);
		}

		public int getTotal() {
			return mCount;
		}

		// type 0 is the trailing "load more" row shown while more items remain
		@Override
		public int getItemViewType(int position) {
			return mCount > mData.size() && position == mData.size() ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			// Adds one trailing "load more" row while fewer rows are loaded than the total, but
			// only below 100 loaded rows. Example: total 25 with 10 loaded gives 11 rows, the 11th
			// being the footer; total 150 with 100 loaded gives 100 rows and no footer.
			return mCount > mData.size() && mData.size() < 100 ? mData.size() + 1
					: mData.size();
		}

		@Override
		public Object getItem(int position) {
			// The footer position returns null, which onItemClick uses to tell a "load more" tap
			// from a station tap.
			return mCount > mData.size() && mData.size() == position ? null : mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The footer row is inflated once and recycled; its button routes to onClick, which
			// asks the current adapter for the next page.
			if (getItemViewType(position) == 0) {
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.lsvit_status_more, null);
					convertView.findViewById(R.id.viewBtnMore).setOnClickListener(ActvyOilStationList.this);
				}
				return convertView;
			}
			
			ViewHodler h;
			// Lookups and listeners are set only when a new item view is inflated; recycled views
			// reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.itm_lsv_oilstation, null);
				
				h = new ViewHodler();
				h.tv_position = (TextView)convertView.findViewById(R.id.tv_position);
				
				h.tlTxvName = (TextView) convertView.findViewById(R.id.txv_gas_name); 
				h.tlTxvPrice = (TextView) convertView.findViewById(R.id.lsvit_gas_price);
				h.tlTxvPrice.setOnClickListener(ActvyOilStationList.this);
				h.viewLlvTitle = convertView.findViewById(R.id.llvTitle);
				
				h.viewTxvAddress = (TextView) convertView.findViewById(R.id.lsvit_gas_address);
				h.viewTxvDistance = (TextView) convertView.findViewById(R.id.lsvit_gas_distanc);
				h.viewTxvGasType = (TextView) convertView.findViewById(R.id.lsvit_gas_type);
				h.viewLlvContent = convertView.findViewById(R.id.llvContent);
				h.viewImgLogo = (ImageView) convertView.findViewById(R.id.aiv_gas_logo);
		 
				((VwImageItem) convertView.findViewById(R.id.viewBtnMap)).setOnClickListener(ActvyOilStationList.this);
				((VwImageItem) convertView.findViewById(R.id.viewBtnRoute)).setOnClickListener(ActvyOilStationList.this);
				((VwImageItem) convertView.findViewById(R.id.viewBntParking)).setOnClickListener(ActvyOilStationList.this);
				((VwImageItem) convertView.findViewById(R.id.viewBtnSubmit)).setOnClickListener(ActvyOilStationList.this);
				
				h.vBtnPrice = (VwImageItem)convertView.findViewById(R.id.viewBtnPrice);
				h.vBtnPrice.setOnClickListener(ActvyOilStationList.this);
				convertView.findViewById(R.id.llvTitle).setOnClickListener(ActvyOilStationList.this);
				convertView.findViewById(R.id.llvTxt).setVisibility(View.GONE);
				
				h.vImgOpenState = (ImageView)convertView.findViewById(R.id.aiv_show);
				convertView.setTag(h);
			} else {
				h = (ViewHodler)convertView.getTag();
			}

			// The row position is stored as the item view's id, which the onClick handlers read
			// back after climbing from a button to this view.
			convertView.setId(position);
			TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas)mData.get(position);
			TRet_Gas_Query_Detail gasDetail = (TRet_Gas_Query_Detail)mGasDetailMap.get(gas.f_id);
			h.tv_position.setText((position + 1)+".");
			// The station type arrives as a numeric string and is parsed before being turned into
			// a display name.
			h.viewTxvGasType.setText(AsAAcBase.getGasType(Integer.parseInt(gas.f_type)));
			AsEnv.Loader.LoadImage(h.viewImgLogo, gas.f_picture.f_thumb,gas.f_picture.f_thumbbytes,mGasBitmap);
			
			// A blank name is replaced by a generic label, and a name of three characters or fewer
			// gets the address put in front. Example: name "ABC" with address "X Road" is shown as
			// "X RoadABC".
			String name = gas.f_name.trim();
			if(name.equals("")){
				name = AsEnv.App.getResources().getString(R.string.All_Public_MarkName);
			}
			else if(name.length()<=3){
				name = gas.f_address.trim() + name;
			}
			
			h.tlTxvName.setText(name);
			
			// Distance is measured from the live location when the list was opened for the current
			// location, otherwise from the passed POI, otherwise from the passed coordinates when
			// their latitude is not 0.
			if (isCurrLocationQuery) {
				AsLocation l = mVwLocation.getLocator().getLocation();
				h.viewTxvDistance.setText(AsAAcBase.getDisDesc(
						AsEnv.ProjectHelp.a(l.pos.lat, l.pos.lon, gas.f_latitude, gas.f_longitude)));
			} else {
				if (mPoi != null) {
					h.viewTxvDistance.setText(AsAAcBase.getDisDesc(
							AsEnv.ProjectHelp.a(mPoi.f_latitude, mPoi.f_longitude, gas.f_latitude, gas.f_longitude)));
				} else if(mLatitude!=0){
					h.viewTxvDistance.setText(AsAAcBase.getDisDesc(
							AsEnv.ProjectHelp.a(mLatitude.doubleValue(), mLongitude.doubleValue(), gas.f_latitude, gas.f_longitude)));
				}
			}
			
			// A blank price string shows a "no price" text; otherwise it is parsed and printed
			// with two decimals. Example: "6.5" becomes "93# 6.50" plus the unit and "/升".
			if(gas.f_price93.trim().equals(""))
				h.tlTxvPrice.setText(AsEnv.App.getResources().getString(R.string.Gas_List_NoPrice));
			else {
				// The grade label depends only on whether the station's area code starts with
				// "11": "92#" if it does, "93#" if not.
				String gasType = gas.f_adcode.startsWith("11") ? "92#" : "93#";
				h.tlTxvPrice.setText(String.format(gasType+" %.2f"+AsEnv.App.getResources().getString(R.string.Gas_List_PriceUnit)+"/升",Double.parseDouble(gas.f_price93)));
			}
			
			// The detail panel is shown only once the detail for this station is in the cache;
			// until then the expanded row shows only its title with the shrink icon.
			if (mExpandIndex == position) {
				if(gasDetail != null){
					h.viewTxvAddress.setText(gasDetail.f_address+"");
					
					h.viewLlvContent.setVisibility(View.VISIBLE);
					// The price button is enabled only when the detail carries a 93 price.
					h.vBtnPrice.setEnabled(gasDetail.f_price93 != null);
					
					// mExpandClick is consumed by the first expanded row drawn after it was set,
					// so it acts once per tap.
					if(mExpandClick) {
						mListView.postDelayed(new Runnable() {
							
							@Override
							public void run() {
							}
						}, 10);
						
						mExpandClick = false;
					}
				}
				
				h.viewImgLogo.setClickable(true);
				h.vImgOpenState.setImageResource(R.drawable.shrink);
			} else {
				// Collapsed rows are reset fully here because item views are recycled and may
				// still carry an expanded row's state.
				h.viewImgLogo.setClickable(false);
				convertView.findViewById(R.id.llvTitle).setBackgroundResource(R.drawable.green_bg);
				h.viewLlvContent.setVisibility(View.GONE);
				h.vImgOpenState.setImageResource(R.drawable.open);
			}
			
			return convertView;
		}
		
		/**
		 * Re-runs the shared query task, which requests the page after the last one that loaded
		 * successfully.
		 */
		public void getMore() {
			ActvyOilStationList.this.startNewTask(mGasTask);
		}
	}

	/**
	 * Caches a fetched detail and redraws the list only when it belongs to the row currently
	 * awaited in mExpandId, so details that arrive for a row the user has moved away from update
	 * the cache without a redraw.
	 */
	final void showExpand(TRet_Gas_Query_Detail gas) {
		if(gas == null) {
			// A null detail shows an error toast and is not cached, so the next tap on that row
			// fetches it again.
			Toast.makeText(this, AsEnv.App.getResources().getString(R.string.Gas_List_DetailDataErr), 0).show();
			return ;
		}
		
		mGasDetailMap.put(gas.f_id, gas);
		
		if(gas.f_id.equals(mExpandId)){
			mCurrAdapter.notifyDataSetChanged();
		}
		if(mCurrAdapter.mExpandIndex == mNeedScrollPos) {
			mListView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				}
			}, 10);
		}
	}
	
	/**
	 * Caches the detail and opens a dialog with its prices; the labels and the first two prices
	 * follow the same "11" area-code rule as the list, 92#/95# or 93#/97#.
	 */
	final void showPrice(TRet_Gas_Query_Detail gasDetail){
		if(gasDetail == null) {
			Toast.makeText(this, AsEnv.App.getResources().getString(R.string.Gas_List_DetailDataErr), 0).show();
			return ;
		}
		
		mGasDetailMap.put(gasDetail.f_id, gasDetail);
		
		final View dialogview = getLayoutInflater().inflate(R.layout.dlg_gas_price, null);
		final Dialog dialog;
		// -1 marks "no price found" for the third price line.
		double price= -1;
		
		((TextView)dialogview.findViewById(R.id.txv_gasprice1)).setText(gasDetail.f_adcode.startsWith("11")?"92#":"93#");
		((TextView)dialogview.findViewById(R.id.txv_gasprice2)).setText(gasDetail.f_adcode.startsWith("11")?"95#":"97#");
		
		
		((TextView)dialogview.findViewById(R.id.tlTxvPrice97)).setText(gasDetail.f_price97.trim().equals("")?AsEnv.App.getResources().getString(R.string.Gas_List_NoPrice):
			String.format("%.2f"+AsEnv.App.getResources().getString(R.string.Gas_List_PriceUnit)+"/升", Double.parseDouble(gasDetail.f_price97)));
		((TextView)dialogview.findViewById(R.id.tlTxvPrice93)).setText(gasDetail.f_price93.trim().equals("")?AsEnv.App.getResources().getString(R.string.Gas_List_NoPrice):
			String.format("%.2f"+AsEnv.App.getResources().getString(R.string.Gas_List_PriceUnit)+"/升", Double.parseDouble(gasDetail.f_price93)));
		 
		// Takes the first entry of the detail's price list whose price type is 4; later entries of
		// that type are ignored.
		Iterator gasGetter = gasDetail.f_price.iterator();
		
		while(gasGetter.hasNext()){
			TShare_GasPrice gas = (TShare_GasPrice)gasGetter.next();
		
			if(gas.f_price_type == 4) {
				price = gas.f_price;
				break;
			}
		}
		
		if(price != -1) { 
			((TextView)dialogview.findViewById(R.id.tlTxvPrice)).setText(String.format("%.2f"+AsEnv.App.getResources().getString(R.string.Gas_List_PriceUnit)+"/升",price));
		} else ((TextView)dialogview.findViewById(R.id.tlTxvPrice)).setText(AsEnv.App.getResources().getString(R.string.Gas_List_NoPrice));
		
		((TextView)dialogview.findViewById(R.id.aitx_gases_time)).setText(AsEnv.App.getResources().getString(R.string.Gas_List_UpdateTime)+gasDetail.f_TimeStamp);
		dialog = new Dialog(this,R.style.DlgBase);
		dialog.addContentView(dialogview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		dialog.setContentView(dialogview);
		dialogview.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Contributing a price needs a login: without one the dialog closes and the login flow is
		// started with a task that runs this same handler again afterwards.
		dialogview.findViewById(R.id.btnContributed).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!AsEnv.User.isLogin()){
					dialog.dismiss();
					ActvyLogin.showCheckLoginWithTask(ActvyOilStationList.this, new Runnable() {
						
						@Override
						public void run() {
							onClick(v);
						}
					}, null);
				}else{
					Intent intent = new Intent();
					intent.setClass(ActvyOilStationList.this, ActvyShareGasPrice.class);
					intent.putExtra("Gas_Type", 2);
					// gas_price is the list item whose price label was tapped, set in onClick just
					// before the detail was requested.
					intent.putExtra("poi_data", gas_price);
					startActivity(intent);
					
					dialog.dismiss();
				}
			}
		});
		
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();
	}
	
	/**
	 * Sort codes sent to the server as the query type; each adapter is built with one of them and
	 * keeps it for all its pages.
	 */
	static final String ODER_BY_PRICE = "3";
	static final String ODER_BY_AUTO = "9";

	/**
	 * Sort code of the list currently shown, used to choose which map-ready list the map button
	 * sends.
	 */
	String sortType = ODER_BY_AUTO;
	/**
	 * Station whose price label was tapped last, handed to the price-sharing screen from the price
	 * dialog.
	 */
	TRet_Gas_Query_List.Gas gas_price;

	ToggleButton mAutoSortBtn, mPriceSortBtn;
	
	/**
	 * Read from the launching intent; when set, queries use the live location and its city code
	 * instead of the passed POI or coordinates.
	 */
	boolean isNeedLocate = false;
	boolean isFromCategory = false;
	/**
	 * Chooses the distance origin in getView: the live location when true, otherwise the passed
	 * POI or coordinates.
	 */
	boolean isCurrLocationQuery = true;
	private ImageButton back;
	private Button rightBtn;
	private TextView title;
	private Intent intent;
	
	/**
	 * Row index set when a title tap expands a row; showExpand compares it with the adapter's
	 * expanded index.
	 */
	int mNeedScrollPos = -1;
	String mShowPriceId = null;
	/**
	 * Id of the station whose detail the list is waiting to show; showExpand redraws only for this
	 * id.
	 */
	String mExpandId = null;
	/**
	 * Set when a tap expands a row whose detail is already cached, and cleared when that row is
	 * drawn.
	 */
	boolean mExpandClick = false;

	/**
	 * The location view stays hidden but still supplies the locator that distances, queries and
	 * map intents read.
	 */
	@Override
	public void onAsInitControls() {
		mListView = (ListView) findViewById(R.id.lsvCnt);
		
		// Dropping both adapters makes updateListView build a new one for the checked sort, which
		// starts a fresh first-page query; the detail cache is kept.
		findViewById(R.id.viewBtnRefresh).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAutoAdapter = null;
				mPriceAdapter = null;
				
				updateListView();
			}
		});
		mVwLocation = (VwLocation) findViewById(R.id.vwLocation);
		mVwLocation.setVisibility(View.GONE);
		mVwLocation.setListener(this);

		mAutoSortBtn = (ToggleButton) findViewById(R.id.autoSortGasBtn);
		mAutoSortBtn.setOnClickListener(this);
		// The automatic sort is checked at start, so the first updateListView shows the automatic
		// list.
		mAutoSortBtn.setChecked(true);
		
		mPriceSortBtn = (ToggleButton) findViewById(R.id.priceSortBtn);
		mPriceSortBtn.setOnClickListener(this);
		mPriceSortBtn.setChecked(false);
		
		back = (ImageButton)findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.txv_title);
		title.setText("加油站");
		rightBtn = (Button)findViewById(R.id.btn_right);
		rightBtn.setBackgroundResource(R.drawable.map_content_change);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}

    @Override
    public void onBackPressed() {
    	if(getParent() != null)
    		getParent().onBackPressed();
    	else super.onBackPressed();
    }
    
	/**
	 * Shows the adapter for whichever sort toggle is checked, building it if needed, and makes it
	 * the current adapter that all row handlers use. A new map-ready list is started for that sort
	 * before any query result can append to it.
	 */
	final void updateListView() {
		mShowPriceId = null;
		mExpandId = null;

		if (mAutoSortBtn.isChecked()) {
			mGasDataAutoSortList = new ArrayList();			
			sortType = ODER_BY_AUTO;
			// An existing adapter is reattached as it is, with its pages and expanded row, and no
			// new query is started.
			if (mAutoAdapter == null)
				mAutoAdapter = new OilStataionAdapter(this, sortType);
			
			mListView.setAdapter(mAutoAdapter);
			mCurrAdapter = mAutoAdapter;
		} else {
			mGasDataPriceSortList = new ArrayList();			
			sortType = ODER_BY_PRICE;          

			if (mPriceAdapter == null)
				mPriceAdapter = new OilStataionAdapter(this, sortType);
			
			mListView.setAdapter(mPriceAdapter);
			mCurrAdapter = mPriceAdapter;
			mListView.setCacheColorHint(0);
		}

		mListView.setCacheColorHint(0);
	}

	/**
	 * Without a location fix it only asks for a new position and leaves the list unloaded; with a
	 * fix it loads the list.
	 */
	void _handleInput() {
		if (!AsEnv.Location.hasFixed()) {
			AsEnv.Location.refreshPosition();
			return;
		}
		
		updateListView();
	}

	InputMethodManager imm;

	@Override
	public void onClick(View v) {
		// The base class sees every click before the routing below.
		super.onClick(v);

		switch (v.getId()) {
			case R.id.viewBtnMore:
				mCurrAdapter.getMore();
				break;
			// The two toggles behave like radio buttons: tapping the checked one would uncheck it,
			// so it is checked again and nothing reloads; when one becomes checked, the other is
			// unchecked and the list switches.
			case R.id.autoSortGasBtn:
				
				getNaviBar().showButton(2, true);
				if (imm != null && getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				if (!((ToggleButton) v).isChecked()) {
					((ToggleButton) v).setChecked(true);
				} else {
					mPriceSortBtn.setChecked(false);
					mListView.setVisibility(View.VISIBLE);
					updateListView();
				}
				break;
			case R.id.priceSortBtn:
				getNaviBar().showButton(2, true);
			    if (imm != null && getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);		
				
				if (!((ToggleButton) v).isChecked()) {
					((ToggleButton) v).setChecked(true);
				} else {
					mAutoSortBtn.setChecked(false);
					mListView.setVisibility(View.VISIBLE);
					updateListView();
				}
				break;
			case R.id.lsvit_gas_price:
			{
				// Climbs five levels from the price label to the item view whose id is the row
				// position; the count must match the nesting of the item layout.
				View cell = (View) v.getParent().getParent().getParent().getParent().getParent();
				
				gas_price = (TRet_Gas_Query_List.Gas)mCurrAdapter.getItem(cell.getId());
				
				String gasId = ((TRet_Gas_Query_List.Gas)mCurrAdapter.getItem(cell.getId())).f_id;	
				// Clearing mExpandId keeps showExpand from redrawing the list when this detail
				// arrives, since this tap opens the price dialog instead.
				mExpandId = null;
				
				// A missing detail is fetched with the click flag set so that the price dialog
				// opens when it arrives; a cached null shows "not found".
				if(!mGasDetailMap.containsKey(gasId)) {
					startNewTask(new GasDetailTask(gasId,true));
				} else {
					if(mGasDetailMap.get(gasId) == null) {
						Toast.makeText(this, "信息不存在", Toast.LENGTH_SHORT).show();
					} else {
						showPrice((TRet_Gas_Query_Detail)mGasDetailMap.get(gasId));
					}
				}
				
				break;
			}
			case R.id.viewBtnExpand:
			case R.id.viewBtnGood:	
				{
				// Tapping the same row again collapses it (index -1); tapping another row moves
				// the single expanded row there.
				int pos = ((View) v.getParent().getParent()).getId();
				
				if (mCurrAdapter.mExpandIndex == pos)
					mCurrAdapter.mExpandIndex = -1;
				else mCurrAdapter.mExpandIndex = pos;
				
				String gasId = ((TRet_Gas_Query_List.Gas)mCurrAdapter.getItem(pos)).f_id;	
				
				mShowPriceId = null;
				mExpandId = gasId;
				
				if(!mGasDetailMap.containsKey(gasId)) {
					startNewTask(new GasDetailTask(gasId,false));
				} else {
					if(mGasDetailMap.get(gasId) != null) {
						showExpand((TRet_Gas_Query_Detail)mGasDetailMap.get(gasId));
					}
				}
				}
				break;
			
			case R.id.llvTitle:
			{		
				// The title bar sits directly inside the item view, so one parent step reaches the
				// row position.
				int pos = ((View) v.getParent()).getId();
				
				if (mCurrAdapter.mExpandIndex == pos)
					mCurrAdapter.mExpandIndex = -1;
				else mCurrAdapter.mExpandIndex = pos;
				
				String gasId = ((TRet_Gas_Query_List.Gas)mCurrAdapter.getItem(pos)).f_id;	
				
				mShowPriceId = null;
				mExpandId = gasId;
				
				// Only an expanding tap records the row in mNeedScrollPos; a collapsing tap leaves
				// the previous value.
				if(mCurrAdapter.mExpandIndex == pos)mNeedScrollPos = pos;
				if(!mGasDetailMap.containsKey(gasId)) {
					startNewTask(new GasDetailTask(gasId,false));
				} else {
					if(mGasDetailMap.get(gasId) != null) {
						// mExpandClick is true only when this tap expanded the row, not when it
						// collapsed it.
						mExpandClick = mCurrAdapter.mExpandIndex == pos;
						showExpand((TRet_Gas_Query_Detail)mGasDetailMap.get(gasId));
					}
				}
			}
			break;
				
			// Opens the map screen for this station with its list item, its position and the live
			// location; the cached detail is added when present.
			case R.id.viewBtnMap: {
				View cell = (View) v.getParent().getParent().getParent().getParent();

				TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas)mCurrAdapter.getItem(cell.getId());
				
				Intent i = new Intent(ActvyOilStationList.this, ActvyMapShow.class);
				i.putExtra("task_type", 1004);
				i.putExtra("type_position", cell.getId());
				i.putExtra("poi_data", gas);
				
				if( mGasDetailMap.containsKey(gas.f_id))
				i.putExtra("poi_detail_data", (TRet_Gas_Query_Detail)mGasDetailMap.get(gas.f_id));
				
				i.putExtra("my_poi", mVwLocation.getLocator().getLocation().pos);
				startActivity(i);
				break;
			}

			// Opens the parking list near this station, with its detail when cached and the live
			// location as starting point.
			case R.id.viewBntParking: {
				View cell = (View) v.getParent().getParent().getParent().getParent();

				TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas)mCurrAdapter.getItem(cell.getId());
				
				Intent i = new Intent(ActvyOilStationList.this, ActvyParkingListSC.class);
				i.putExtra("fromActvyPOICategory", isFromCategory);
				i.putExtra("task_type", 2);
				i.putExtra("poi_data", gas);
				i.putExtra("parking_or_gas",false);
				
				if( mGasDetailMap.containsKey(gas.f_id))
				i.putExtra("poi_detail_data", (TRet_Gas_Query_Detail)mGasDetailMap.get(gas.f_id));
				
				i.putExtra("cur_start_pos", mVwLocation.getLocator().getLocation().pos);
				startActivity(i);
				break;
			}
			// Opens route planning from the live location to the station's coordinates.
			case R.id.viewBtnRoute:{
				View cell = (View) v.getParent().getParent().getParent().getParent();

				TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas)mCurrAdapter.getItem(cell.getId());
				
				Intent i = new Intent(ActvyOilStationList.this, ActvyMapRoute.class);
				i.putExtra("task_type", 1007);
				
				i.putExtra("end_poi_name", gas.f_name);				
				LatLonPoint endPoint = new LatLonPoint(gas.f_latitude,
						gas.f_longitude);
				LatLonPoint startPoint = new LatLonPoint(
						mVwLocation.getLocator().getLocation().pos.lat,
						mVwLocation.getLocator().getLocation().pos.lon);
				i.putExtra("start_poi", startPoint);
				i.putExtra("end_poi", endPoint);
				
				// Intent extras are keyed by name, so this second put replaces the 1007 stored
				// above and the route screen receives 0.
				i.putExtra("task_type", 0);
				startActivity(i);
			}
			break;

			// Sharing needs a login; the login flow re-runs this handler with the same view
			// afterwards.
			case R.id.viewBtnSubmit:
				if(!AsEnv.User.isLogin()){
					ActvyLogin.showCheckLoginWithTask(ActvyOilStationList.this, new Runnable() {
						
						@Override
						public void run() {
							onClick(v);
						}
					}, null);
				}else{
					View cell = (View) v.getParent().getParent().getParent().getParent();

					TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas)mCurrAdapter.getItem(cell.getId());
					
					Intent i = new Intent(ActvyOilStationList.this, ActvySmsShare.class);
					i.putExtra("comment.type", 2);
					i.putExtra("gas.share", gas);
					startActivity(i);
				}
				break;
			case R.id.btn_back:
				finish();
			    break;
			// Sends the map-ready list of the shown sort and the expanded row index to the map
			// screen.
			case R.id.btn_right:
				intent = new Intent(ActvyOilStationList.this, ActvyMapShow.class);
				intent.putExtra("task_type", 1001);
				if(sortType.equals(ODER_BY_AUTO)) {
					intent.putExtra("gas_list_data", (Serializable)mGasDataAutoSortList);
				}else if(sortType.equals(ODER_BY_PRICE)) {
					intent.putExtra("gas_list_data", (Serializable)mGasDataPriceSortList);
				}
				
				if(mCurrAdapter!=null) intent.putExtra("expand_id",mCurrAdapter.mExpandIndex);
				startActivity(intent);
				break;
			
			// Adds or removes the row's station as a favourite; FavorTask decides which from the
			// current favourites map.
			case R.id.viewBtnFavor:
				if(!AsEnv.User.isLogin()){
					ActvyLogin.showCheckLoginWithTask(ActvyOilStationList.this, new Runnable() {
						
						@Override
						public void run() {
							onClick(v);
						}
					}, null);
				}else{
				// Skipped while any task is running, so a second tap cannot start the shared
				// favourite task while it is still busy.
				if(!IsTaskRunning()) {
					View cell = (View) v.getParent().getParent().getParent().getParent().getParent();
					
					TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas)mCurrAdapter.getItem(cell.getId());
					mFavorTask.setFavorit(gas);
					startNewTask(mFavorTask);
				}
				}
				break;
			case R.id.viewBtnPrice:
				if(!AsEnv.User.isLogin()){
					ActvyLogin.showCheckLoginWithTask(ActvyOilStationList.this, new Runnable() {
						
						@Override
						public void run() {
							onClick(v);
						}
					}, null);
				}else{
				if(!IsTaskRunning()) {
					View cell = (View) v.getParent().getParent().getParent().getParent();
					
					TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas)mCurrAdapter.getItem(cell.getId());
					mFavorTask.setFavorit(gas);
					startNewTask(mFavorTask);
				}
				}
				break;
		}
	}

	public static final String GAS_LIST_DATA = "gas_list_data";

	/**
	 * Reads the query origin from the intent, registers the favourite listener and loads the
	 * type-4 favourites before the layout is set, then loads the list or first waits for a
	 * location fix.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		isNeedLocate = this.getIntent().getBooleanExtra("isNeedLocate",false);		
		mPoi = (TShare_Poi) this.getIntent().getSerializableExtra("poi_data");
		isCurrLocationQuery = this.getIntent().getBooleanExtra("isCurrLocationQuery", true);
		// Missing extras default to 0, which the distance and query code treat as "no
		// coordinates".
		mLatitude = this.getIntent().getDoubleExtra("poi_data_latitude",0);
		mLongitude = this.getIntent().getDoubleExtra("poi_data_longitude",0);
		
		isFromCategory = this.getIntent().getBooleanExtra("fromActvyPOICategory",false);
		
		
		AsEnv.Favorit.addListener(mFavorListener);
		mFavors = AsEnv.Favorit.getMapFavorits(4);
		
		setContentView(R.layout.activity_gas_list);
		
		getNaviBar().showBar(false);
		
		mGasBitmap = BitmapFactory.decodeResource(
				AsEnv.App.getResources(), R.drawable.gas_default);
		
		if (isNeedLocate)
			_handleInput();
		else
			updateListView();
	}
	
	/**
	 * Setting the map-ready lists to null makes any later query result skip appending to them.
	 */
	@Override
	protected void onDestroy() {
		isNeedLocate = false;
		
		mGasDataAutoSortList = null;
		mGasDataPriceSortList = null;
		
		AsEnv.Favorit.removeListener(mFavorListener);
		super.onDestroy();
	}
	
	VwLocation mVwLocation = null;
	
	ListView mListView = null;
    OilStataionAdapter mCurrAdapter = null;
	OilStataionAdapter mAutoAdapter = null;
	OilStataionAdapter mPriceAdapter = null;
	/**
	 * Station details keyed by station id, shared by both adapters and kept across refreshes and
	 * location changes; only showExpand and showPrice add entries.
	 */
	Map mGasDetailMap = new HashMap();

	/**
	 * A location move drops every adapter so the list is rebuilt and queried again around the new
	 * position.
	 */
	@Override
	public void IVwLocation_PositionMove(double opx, double opy, double npx,
			double npy) {
		mCurrAdapter = null;
		mAutoAdapter = null;
		mPriceAdapter = null;
		updateListView();
	}

	
	/**
	 * Uploads a rating for one station (id, type and optional text) and, on success, reloads that
	 * station's rating counts.
	 */
	class StarSubmitTask
	implements ITaskDefine {
		final ActvyOilStationList owner;

		String mId;
		int type;
		String desc = null;

		StarSubmitTask() {
			owner = ActvyOilStationList.this;
		}

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public _CmdRet onExecTask() {
			cmd_Gas_Upload_Gas2Star cmd = new cmd_Gas_Upload_Gas2Star();
			cmd.putParams(mId, type, desc);
			return cmd.exec(AsEnv.TServer);
		}

		/**
		 * On success the station's id becomes the awaited row and a GasStarTask refreshes its
		 * counts; a credit value other than 0 and -1 is added to the local user and announced,
		 * otherwise a toast shows that no credit was earned.
		 */
		public void onPostTask(_CmdRet rs) {
			if (rs.IsDataUseable()) {
				TRet_Gas_Upload_Gas2Star ret = (TRet_Gas_Upload_Gas2Star) rs.data;
				owner.mExpandId = mId;
				owner.startNewTask(new GasStarTask(mId));
				
	    		if(ret.f_credits != 0 && ret.f_credits != -1){
	    			
	    			AsEnv.User.addCreditLocal(ret.f_credits);
	    			AsAAcBase.AsToast(AsEnv.App.getResources().getString(R.string.Comment_Earn_Credit_1)+ret.f_credits+AsEnv.App.getResources().getString(R.string.Comment_Earn_Credit_2));
	    		}else{
	    			AsAAcBase.AsToast(AsEnv.App.getResources().getString(R.string.Comment_ReCommit_Earn_Credit));
	    		}
			} else {
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(rs.getErrorCode()));
			}
		}

		@Override
		public void onPostTask(Object o) {
			onPostTask((_CmdRet) o);
		}

		@Override
		public boolean onPreTask(_Ptr maxProg) {
			return false;
		}

		@Override
		public void onCancel() {
		}

		public void setDesc(String des) {
			desc = des;
		}

		/**
		 * Takes the station id from the row that holds the submit button, climbing five parent
		 * levels to the item view.
		 */
		public void setSubmitBtn(View bntSbt) {
			View cell = (View) bntSbt.getParent().getParent().getParent().getParent().getParent();
			
			TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas)owner.mCurrAdapter.getItem(cell.getId());
			mId = gas.f_id;
		}
	}

	/**
	 * False between onStop and onResume, so favourite events update the map without redrawing a
	 * list that is not visible.
	 */
	boolean mNeedUpdateUi = true;

	/**
	 * Keeps mFavors in step with the shared favourite store; each redraw is posted with
	 * runOnUiThread because the adapter must be notified on the UI thread.
	 */
	AsUserFavorit.IFavoritEvent mFavorListener = new AsUserFavorit.IFavoritEvent() {

		@Override
		public void onBeforeLoadFavorits() {
		}

		@Override
		public void onAfterLoadFavorits() {
			// A full reload replaces the map, which also picks up entries added or removed
			// elsewhere.
			mFavors = AsEnv.Favorit.getMapFavorits(4);
			if (mNeedUpdateUi && mCurrAdapter != null) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mCurrAdapter.notifyDataSetChanged();
					}
				});
			}
		}

		@Override
		public void onBeforeAddFavorit() {
		}

		@Override
		public void onAfterAddFavorit(final TRet_Archive_Favorites_Browse.Favor_Browse f) {
			if (f == null)
				return;

			// Only type "4" favourites belong in this map; other favourite types are ignored.
			if (!f.f_type.equals("4"))
				return;

			// A favourite already in the map, for example one FavorTask has just inserted, is
			// neither stored again nor redrawn.
			if (!mFavors.containsKey(f.f_uuid)) {
				mFavors.put(f.f_uuid, f);
				
				if (mNeedUpdateUi && mCurrAdapter != null) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mCurrAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}

		@Override
		public void onBeforeDelFavorit() {
		}

		@Override
		public void onAfterDelFavorit(final TRet_Archive_Favorites_Browse.Favor_Browse f) {
			if (f == null)
				return;
	
			if (!f.f_type.equals("4"))
				return;
	
			// Only a favourite actually in the map is removed and followed by a redraw.
			if (mFavors.containsKey(f.f_uuid)) {
				mFavors.remove(f.f_uuid);
				
				if (mNeedUpdateUi && mCurrAdapter != null) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mCurrAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	};

	/**
	 * Toggles one station between favourite and not; setFavorit must be called before the task is
	 * started.
	 */
	class FavorTask
	implements ITaskDefine {
		final ActvyOilStationList owner;
		TRet_Gas_Query_List.Gas gas;

		boolean isAdd;

		FavorTask() {
			owner = ActvyOilStationList.this;
		}
		
		public void setFavorit(TRet_Gas_Query_List.Gas f) {
			gas = f;
			// The direction is fixed when the task is prepared: add when the station id is not yet
			// a key in mFavors, otherwise remove.
			isAdd = !owner.mFavors.containsKey(gas.f_id);
		}

		@Override
		public boolean isShowLoading() {
			return false;
		}

		/**
		 * Returns true on success; removing a station that is no longer in the map counts as
		 * success.
		 */
		@Override
		public Boolean onExecTask() {
			if (isAdd) {
				// The favourite record copies the station's id as uuid, its position, name and two
				// prices, and is tagged with type "4".
				TRet_Archive_Favorites_Browse.Favor_Browse fav = new TRet_Archive_Favorites_Browse.Favor_Browse();
				fav.f_uuid = gas.f_id;
				fav.f_address = gas.f_address;
				fav.f_latitude = gas.f_latitude;
				fav.f_longitude = gas.f_longitude;
				fav.f_name = gas.f_name;
				fav.f_details.f_price93 = gas.f_price93;
				fav.f_details.f_price97 = gas.f_price97;
				fav.f_type = "4";

				// A null id from the store means the add failed; on success the returned id is
				// stored on the record.
				String r = AsEnv.Favorit.addFavorit(fav);
				if (r == null)
					return false;

				fav.f_id = r;
				// The listener may already have inserted this uuid, so the map is only written
				// when the key is still missing.
				if (!owner.mFavors.containsKey(fav.f_uuid)) {
					owner.mFavors.put(fav.f_uuid, fav);
				}

				return true;
			} else {
				if (owner.mFavors.containsKey(gas.f_id)) {
					// Deletion passes the record held in mFavors, the one that carries the store's
					// id.
					return AsEnv.Favorit.delFavorit((TRet_Archive_Favorites_Browse.Favor_Browse)owner.mFavors.get(gas.f_id));
				} else {
					return true;
				}
			}
		}

		/**
		 * Shows one of four toasts from the add/remove direction and the result.
		 */
		public void onPostTask(Boolean r) {
			if (r) {
				if(isAdd){
					Toast.makeText(owner, AsEnv.App.getResources().getString(R.string.FavorListDlg_FavorOK), 0).show();
				}else{
					Toast.makeText(owner, AsEnv.App.getResources().getString(R.string.AllPublic_CancelStar), 0).show();
				}
			} else {
				if (isAdd) {
					Toast.makeText(owner, AsEnv.App.getResources().getString(R.string.FavorListDlg_FavorFailed), 0).show();
				} else {
					Toast.makeText(owner, AsEnv.App.getResources().getString(R.string.AllPublic_CancelStarErr), 0).show();
				}
			}
		}

		@Override
		public void onPostTask(Object o) {
			onPostTask((Boolean) o);
		}

		@Override
		public boolean onPreTask(_Ptr maxProg) {
			return false;
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * One shared instance serves every favourite tap; the IsTaskRunning checks in onClick stop it
	 * being reused while busy.
	 */
	FavorTask mFavorTask = new FavorTask();

	/**
	 * A tap on the footer (null item) loads the next page; a tap on a station toggles its
	 * expansion and shows or fetches its detail.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mCurrAdapter.getItem(position) == null) {
			mCurrAdapter.getMore();
			return ;
		}
				
		if (mCurrAdapter.mExpandIndex == position)
			mCurrAdapter.mExpandIndex = -1;
		else mCurrAdapter.mExpandIndex = position;
		
		String gasId = ((TRet_Gas_Query_List.Gas)mCurrAdapter.getItem(position)).f_id;	
		
		mShowPriceId = null;
		mExpandId = gasId;
		if(!mGasDetailMap.containsKey(gasId)) {
			startNewTask(new GasDetailTask(gasId,false));
		} else {
			if(mGasDetailMap.get(gasId) != null) {
				// mExpandClick is true only when this tap expanded the row, not when it collapsed
				// it.
				mExpandClick = mCurrAdapter.mExpandIndex == position;
				showExpand((TRet_Gas_Query_Detail)mGasDetailMap.get(gasId));
			}
		}
	}

	/**
	 * Stores the new intent and reloads as at the end of onCreate; the flags read in onCreate are
	 * not read again here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		if (isNeedLocate)
			_handleInput();
		else
			updateListView();
	};
	
	/**
	 * Re-enables favourite redraws and redraws the current list so favourite changes made while
	 * stopped are shown.
	 */
	@Override
	protected void onResume() {
		SetActvyName("加油站列表");
		mNeedUpdateUi = true;
		
		if(mCurrAdapter != null)
		mCurrAdapter.notifyDataSetChanged();
		
		super.onResume();
	}

	@Override
	protected void onStop() {
		mNeedUpdateUi = false;
		super.onStop();
	}

	/**
	 * Fetches one station's detail; when created from a price-label tap it also opens the price
	 * dialog after caching the result.
	 */
	class GasDetailTask 
	implements ITaskDefine {
		final ActvyOilStationList owner;
		String mId;
		boolean misClick;
		
		public GasDetailTask(String id,boolean isClick) {
			owner = ActvyOilStationList.this;
			mId = id;
			misClick = isClick;
		}

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public _CmdRet onExecTask() {
			cmd_Gas_Query_Detail cmd = new cmd_Gas_Query_Detail();
			cmd.putParams(mId);
			return cmd.exec(AsEnv.TServer);
		}

		public void onPostTask(_CmdRet rs) {
			if (rs.IsDataUseable()) {
				TRet_Gas_Query_Detail ret = (TRet_Gas_Query_Detail)rs.data;
				// showExpand runs first so the detail is cached, and the list redrawn if the row
				// is awaited, before the price dialog reads it.
				owner.showExpand(ret);
				if(misClick) owner.showPrice(ret);
			} else {
				// Errors are shown only while this screen is active.
				if(owner.IsActive())
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(rs.getErrorCode()));
			}
		}

		@Override
		public void onPostTask(Object o) {
			onPostTask((_CmdRet) o);
		}

		@Override
		public boolean onPreTask(_Ptr maxProg) {
			// Hides the refresh view, which GasQueryTask sets as the list's empty view, while a
			// detail is loading.
			findViewById(R.id.viewBtnRefresh).setVisibility(View.GONE);
			return false;
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * Loads one page of stations for one sort order into its adapter; the page number moves
	 * forward only after a page with results has been handled.
	 */
	class GasQueryTask 
	implements ITaskDefine {
		final ActvyOilStationList owner;
		String mType = null;
		OilStataionAdapter mAdapter;
		/**
		 * Page numbers start at 1; page 1 replaces the adapter's rows and later pages are
		 * appended.
		 */
		int mPagenum = 1;

		public GasQueryTask(String type, OilStataionAdapter adapter) {
			owner = ActvyOilStationList.this;
			// The empty view is removed while loading so the refresh view does not appear before
			// the first answer.
			if(owner.mListView != null)owner.mListView.setEmptyView(null);
			mType = type;
			mAdapter = adapter;
		}

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public _CmdRet onExecTask() {
			cmd_Gas_Query_List cmd = new cmd_Gas_Query_List();
			
			// The query origin is the live location with its city code when isNeedLocate is set,
			// otherwise the passed POI with its city code, otherwise the passed coordinates
			// without a city code when their latitude is not 0.
			if (isNeedLocate) {
				AsLocation l = mVwLocation.getLocator().getLocation();
				cmd.putParams(l.pos.lat, l.pos.lon, 3000, mType, 10, mPagenum,l.cityCode);
			} else {
				if (mPoi != null) {
					cmd.putParams(mPoi.f_latitude, mPoi.f_longitude, 3000, mType, 10, mPagenum,mPoi.f_citycode);
				}else{
					if(mLatitude!=0)
					cmd.putParams(mLatitude.doubleValue(), mLongitude.doubleValue(), 3000, mType, 10, mPagenum,null);
				}
			}
			return cmd.exec(AsEnv.TServer);
		}

		public void onPostTask(_CmdRet rs) {
			// From now on an empty list shows the refresh view, whose click rebuilds the adapters.
			if(owner.mListView != null)owner.mListView.setEmptyView(owner.findViewById(R.id.viewBtnRefresh));
			
			if (rs.IsDataUseable()) {
				TRet_Gas_Query_List ret = (TRet_Gas_Query_List) rs.data;
				List gas = ret.gas;
				
				// Each station is converted to map coordinates and appended to the map-ready list
				// of this task's sort, skipped when that list has been set to null.
				for(int i = 0; i < gas.size(); i++) {
					TRet_Gas_Query_List.Gas resut = (TRet_Gas_Query_List.Gas)gas.get(i);
					GeoPoint mTemp = AsAAcBase.coord_Earth2Map(resut.f_longitude, resut.f_latitude);
					GasGeoDataListItem gasItm = new GasGeoDataListItem();
					gasItm.point_x = mTemp.x;
					gasItm.point_y = mTemp.y;
					gasItm.orgData = resut;
					
					if(mType.equals(ODER_BY_AUTO) && mGasDataAutoSortList != null)
						mGasDataAutoSortList.add(gasItm);
					else if(mType.equals(ODER_BY_PRICE) && mGasDataPriceSortList != null)
						mGasDataPriceSortList.add(gasItm);
				}
				
				// Only a positive total fills the adapter; a total of 0 leaves the rows unchanged
				// and shows a "nothing found" toast while the screen is active.
				if (ret.f_total > 0) {
					if (mPagenum == 1) {
						mAdapter.setData(ret.gas, ret.f_total);
					} else {
						mAdapter.addData(ret.gas);
					}
					
					// A failed or empty answer does not advance the page, so the next "load more"
					// asks for the same page again.
					++mPagenum;
					
					mAdapter.notifyDataSetChanged();
				} else {
					if(owner.IsActive())
					Toast.makeText(getBaseContext(), AsEnv.App.getResources().getString(R.string.Gas_List_NoItemFound), 0).show();
					
				}
			} else {
				if(owner.IsActive())
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(rs.getErrorCode()));
			}
		}

		@Override
		public void onPostTask(Object o) {
			onPostTask((_CmdRet) o);
		}

		@Override
		public boolean onPreTask(_Ptr maxProg) {
			return false;
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * Reloads the rating counts of one station and writes them into its cached detail.
	 */
	class GasStarTask 
	implements ITaskDefine {
		final ActvyOilStationList owner;
		String mId;
		
		public GasStarTask(String id) {
			owner = ActvyOilStationList.this;
			mId = id;
		}

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public _CmdRet onExecTask() {
			cmd_Gas_Query_Star cmd = new cmd_Gas_Query_Star();
			cmd.putParams(mId);
			return cmd.exec(AsEnv.TServer);
		}

		public void onPostTask(_CmdRet rs) {
			if (rs.IsDataUseable()) {
				TRet_Gas_Query_Star ret = (TRet_Gas_Query_Star)rs.data;
				TRet_Gas_Query_Detail gas = (TRet_Gas_Query_Detail)owner.mGasDetailMap.get(mId);
				// Counts are written only into a detail already in the cache; with no cached
				// detail the result is dropped.
				if(gas != null) {
					gas.f_yes = ret.f_yes;
					gas.f_no = ret.f_no;
					owner.mCurrAdapter.notifyDataSetChanged();
				}
			} else {
				if(owner.IsActive())
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(rs.getErrorCode()));
			}
		}

		@Override
		public void onPostTask(Object o) {
			onPostTask((_CmdRet) o);
		}

		@Override
		public boolean onPreTask(_Ptr maxProg) {
			return false;
		}

		@Override
		public void onCancel() {
		}
	}
}
