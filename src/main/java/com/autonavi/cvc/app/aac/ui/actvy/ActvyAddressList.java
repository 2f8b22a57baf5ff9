/*
 * Runs a keyword place search through the AMap PoiSearch API, converts each page of PoiItem
 * results into TShare_Poi entries and shows them in a paged list that ends in a "load more" row.
 * doSearchQuery searches on a worker thread and posts message 1000 or 1001 to handler, which
 * fetches a page on another thread and fills the adapter back on the UI thread; message 1002
 * fetches the next page. Tapping a row opens a route or map screen chosen by the "address_type"
 * extra. A row's set button calls UpdateAddress, whose result reaches mHandler, and intentSuc then
 * stores the POI as home, company or other through InitDao and finishes. tShare_Pois, mpoisAll,
 * curpage, pageCount and result are shared by the search thread, the handlers and the adapter.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.poisearch.PoiItem;
import com.amap.api.search.poisearch.PoiPagedResult;
import com.amap.api.search.poisearch.PoiSearch;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.domain.UpdateAddressList;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.app.sql.InitDao;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility.AsBase;
import com.iflytek.ui.RecognizerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * LocationListener callbacks are all empty; positions are read on demand from AsEnv.Location
 * instead.
 */
public class ActvyAddressList extends ActvyBase implements LocationListener {

	/**************************************************************************
	 * MEMBERS
	 **************************************************************************/
	// title
	private ImageButton back = null;
	private TextView title = null;
	/**
	 * Holds the PoiItem page fetched most recently; each getPage call replaces it and addDatas
	 * reads it.
	 */
	List poiItems;// poi数据
	ArrayList mpois = new ArrayList();
	/**
	 * Paged result of the last searchPOI call; later pages are requested from it by page number.
	 */
	PoiPagedResult result;// poi返回的结果
	ArrayList mPOIDataList;
	String mKeywords = "";
	private Button rightBtn = null;
	ProgressDialog progDialog = null;// 进度框
	PoiSearch poiSearch;
	/**
	 * Compared with curpage to decide whether the "load more" row exists.
	 */
	int pageCount = 0;//一个关键字查找到的页面数
	/**
	 * 1-based; doSearchQuery resets it to 1 and message 1002 increments it before fetching.
	 */
	int curpage = 1;// 第几页
	/**
	 * Rows the adapter shows; every loaded page is appended here, and the map button sends the
	 * whole list.
	 */
	List<TShare_Poi> tShare_Pois = new ArrayList<TShare_Poi>();
	/**
	 * Staging list for the page just converted; cleared before a new page so addData appends only
	 * that page.
	 */
	ArrayList<TShare_Poi> mpoisAll = new ArrayList<TShare_Poi>();
	POISearchByKeywordAdapter mAdapter;
	LinearLayout LinearLayout_qgs = null;
	InputMethodManager imm;
	/**
	 * Nationwide mode: queries use an empty city, and the mask is disabled once results arrive.
	 */
	public boolean isQGS = false;
	ListView mPOIListView;
	Intent intent_type;
	RecognizerDialog dialog;
	public List arrayList;
	/**
	 * Used for both screens started from a row; RESULT_OK from either finishes this list too.
	 */
	public static int REQUEST_CODE_SPEED = 1;
	// function
	public void onAsInitControls() {
		back = (ImageButton) findViewById(R.id.actvy_def_navi_btn_back);
		back.setOnClickListener(this);// 返回

		rightBtn = (Button) findViewById(R.id.actvy_def_navi_btn_start);
		rightBtn.setBackgroundResource(R.drawable.navigate);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);// 地图

		title = (TextView) findViewById(R.id.actvy_def_navi_txv_caption);

		LinearLayout_qgs = (LinearLayout) findViewById(R.id.ll_mask);// 全国搜
		LinearLayout_qgs.setVisibility(View.VISIBLE);
		LinearLayout_qgs.setOnClickListener(this);
		mPOIListView = (ListView) findViewById(R.id.map_poi_search_test_listView);
		mPOIListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				Intent intent = null;
				// getItem returns null for the position equal to the list size, i.e. the "load
				// more" row, which sends the click to the paging branch below.
				TShare_Poi data = (TShare_Poi) mAdapter.getItem(position);
				AsEnv.Location.refreshPosition();
				// Type 4 opens the speed camera screen with start and end as {lon, lat} arrays;
				// any other type opens the map screen with task_type 4002 and the row position.
				if (intent_type.getIntExtra("address_type", 0) == 4) {
					if (data != null) {
						
						intent = new Intent(ActvyAddressList.this,
								ActvySpeedCameras.class);
						double[] startpos = { AsEnv.Location.getLocation().pos.lon,
								AsEnv.Location.getLocation().pos.lat };
						double[] endpos = {data.f_longitude, data.f_latitude};
						intent.putExtra("start_point", startpos);
						intent.putExtra("end_point", endpos);
						
						// The current position is also kept in the config as strings.
						AsEnv.CfgW.putString("f_longitude",AsEnv.Location.getLocation().pos.lon+"");
						AsEnv.CfgW.putString("f_latitude",AsEnv.Location.getLocation().pos.lat+"");
						AsEnv.CfgW.commit();
					}

				}else{
					AsEnv.Location.refreshPosition();
					intent = new Intent(ActvyAddressList.this, ActvyMapShow.class);
					intent.putExtra("task_type", 4002);
					intent.putExtra("type_position", position);
					intent.putExtra("poi_data", data);
					intent.putExtra("cur_start_pos", AsEnv.Location.getLocation().pos);
				}
				// Only a real POI starts a screen; a null item means the "load more" row was
				// tapped.
				if (intent != null && data != null) {
					startActivityForResult(intent, REQUEST_CODE_SPEED);
				} else {
					// Nothing happens while the base class reports a running task.
					if (IsTaskRunning()) {

					} else {
						// 点击"加载更多"行时加载下一页
						isNeedClearData = false;
						// The next page is requested only while pages remain; mpoisAll is emptied
						// so the coming addDatas holds just that page.
						if (pageCount > curpage) {
							mpoisAll.clear();
							handler.sendMessage(Message.obtain(
									handler, 1002));
						}

					}
				}
			}
		});
		
		// The mask is clickable only while the list is idle, so a touch that scrolls or flings
		// over it does not start a nationwide search.
		mPOIListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						LinearLayout_qgs.setClickable(true);
						break;
				// 当用户触摸滚动窗口，且手指离开还在滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						LinearLayout_qgs.setClickable(false);
						break;
				// 当惯性滚动时，用户手指已离开
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						LinearLayout_qgs.setClickable(false);
						break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.actvy_def_navi_btn_back:
			finish();// 左上角按钮返回
			break;
		case R.id.actvy_def_navi_btn_start:
			// The map button passes every row shown so far as a Serializable list with task_type
			// 1003.
			if (tShare_Pois == null) {
				ToastUtil.show(this, "暂无数据，请稍后重试");
			} else {
				Intent intent = new Intent(this, ActvyMapShow.class);
				intent.putExtra("task_type", 1003);
				intent.putExtra("Poi_List_Data", (Serializable) this.tShare_Pois);
				
				startActivity(intent);
			}
			break;
		case R.id.ll_mask:// 全国按钮
			// An empty network type aborts with a toast before any paging state is reset.
			if("".equals(AsBase.getNetworkType(AsEnv.App))){
				ToastUtil.show(this, "网络连接异常，请稍后重试");
				break;
			}
			// Switching to nationwide search restarts paging at page 1 and clears both lists
			// before querying without a city.
			isQGS = true;
			curpage = 1;
			isNeedClearData = true;
			if (mpoisAll != null) {
				mpoisAll.clear();
			}
			if (tShare_Pois != null) {
				tShare_Pois.clear();
			}
			doSearchQuery();
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 键盘
		this.setContentView(R.layout.actvy_poi_search);
		this.getNaviBar().showBar(false);

		mKeywords = getIntent().getStringExtra("search_text");
		// The search starts at once with the "search_text" extra; results arrive later through
		// handler.
		doSearchQuery();// 按传入的关键字搜索

		// 抬头
		title.setText("目的地周边");
		// 重置变量
		mIdx = 1;
		isNeedClearData = true;
		// Handler messages are queued on the main thread and run only after onCreate returns, so
		// intent_type is set before getView or a row click reads it.
		intent_type = getIntent();
		
		this.SetActvyName("目的地周边类，个人中心搜索地址以及播报路线查找地址列表通用类");
	}

	// ///////////////////////////////////////////////////////////////////////
	ProgressDialog mpDialog;

	/**
	 * Dismisses the search dialog only if one has been created.
	 */
	final void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	// 查找service成功返回后执行该方法始于mHandler
	final void intentSuc(String start_id,String id_ge) {
		
		// indexPoi, set by the row's set button, picks the POI; start_id and id_ge are elements 4
		// and 5 of the update reply. Types 1 and 2 delete the first stored home or company record
		// before adding the new one; type 3 adds an "other" record only when no stored record has
		// the same coordinates; other types write nothing.
		TShare_Poi data = tShare_Pois.get(indexPoi);
		switch (getIntent().getIntExtra("address_type", 0)) {
		case 1:			
			list_home = InitDao.InitFindHome(this);
			if(list_home.size() != 0){
				home_map = (HashMap) list_home.get(0);
				InitDao.InitDelHome(this, (Integer) home_map.get("_id"));
			}		
			
			InitDao.InitAddHome(this,""+id_ge,data.f_name,""+start_id,data.f_longitude,data.f_latitude);
			
			break;
		case 2:
			
			list_company = InitDao.InitFindCompany(this);
			if(list_company.size() != 0){
				company_map = (HashMap) list_company.get(0);
				InitDao.InitDelCompany(this, (Integer) company_map.get("_id"));
			}
			
			InitDao.InitAddCompany(this,""+id_ge,data.f_name,""+start_id,data.f_longitude,data.f_latitude);
			
			break;
		case 3:			
			if(!isInclude(data.f_latitude+"",data.f_longitude+"")){
				InitDao.InitAddOther(this,""+id_ge,data.f_name,""+start_id,data.f_longitude,data.f_latitude,data.f_address);
			}
			break;
		}

		// Reports RESULT_OK to the caller, which then sees the saved address.
		this.setResult(RESULT_OK);
		finish();
	}

	/**
	 * Shared by both progress dialogs: cancelling finishes the activity and drops queued update
	 * results (those messages have what 0) so intentSuc does not run afterwards.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			finish();
			mHandler.removeMessages(0);
		}
	};
	List list_other = null;
	List list_home;
	List list_company;
	HashMap home_map;
	HashMap company_map;
	HashMap other_map;
	
	
	/**
	 * One dialog is created lazily and reused; its text shows the current keywords.
	 */
	private void showProgressDialog() {

		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setCanceledOnTouchOutside(false);
		progDialog.setOnCancelListener(cancelListener);
		progDialog.setMessage("正在搜索:\n" + mKeywords);
		Log.d("ceshi", "1");
		progDialog.show();

	}

	/**
	 * 搜索结果列表的 adapter，有更多页时末尾附加一行"加载更多"
	 */
	class POISearchByKeywordAdapter extends BaseAdapter {
		int mTotle;
		Context context;

		/**
		 * Appends the given list to tShare_Pois whatever the second argument is; callers pass
		 * mpoisAll, which holds only the newest page.
		 */
		public void addData(Object data, int append) {
			List o_data = (List) data;
			tShare_Pois.addAll(o_data);
			this.notifyDataSetChanged();
		}

		/**
		 * While pages remain, one extra row is added for "load more" unless 100 or more rows are
		 * shown. Example: 20 per page, 10 pages: after page 1 the count is 21; after page 5 it is
		 * 100, so no extra row appears.
		 */
		public int getCount() {
			if (tShare_Pois == null) {	
				
				return 0;
			} else if (pageCount > curpage) {
				if (tShare_Pois.size() < 100)// 最多显示100条
					return tShare_Pois.size() + 1;
				else
					return tShare_Pois.size();
			} else {

				return tShare_Pois.size();
			}
		}

		/**
		 * Position equal to the list size is the "load more" row and yields null.
		 */
		public Object getItem(int position) {
			if (tShare_Pois == null || position == tShare_Pois.size()) {
				return null;
			} else {
				return tShare_Pois.get(position);
			}
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 marks the "load more" row, which exists only while pageCount exceeds curpage.
			if (pageCount > curpage && position == tShare_Pois.size()) {
				return 1;// 加载更多行

			} else {
				return 0;// 普通行
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (tShare_Pois == null || tShare_Pois.size() == 0) {
				return null;
			}
			ViewHandler viewHandler;
			if (getItemViewType(position) == 1) {// 加载更多行
				// The "load more" row uses the same layout with the POI block hidden and the row1
				// block shown.
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.actvy_address_list_item, null);// 要显示的视图
					viewHandler = new ViewHandler();
					viewHandler.llv_ctitle = (RelativeLayout) convertView
							.findViewById(R.id.linearLayout_ct);
					viewHandler.row1 = (LinearLayout) convertView
							.findViewById(R.id.llv_opt1);
					viewHandler.llv_ctitle.setVisibility(View.GONE);
					viewHandler.row1.setVisibility(View.VISIBLE);
				} else {
					viewHandler = (ViewHandler) convertView.getTag();
					viewHandler.llv_ctitle.setVisibility(View.GONE);
					viewHandler.row1.setVisibility(View.VISIBLE);
				}

			} else {// 普通行
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.actvy_address_list_item, null);// 要显示的视图
					viewHandler = new ViewHandler();
					viewHandler.llv_ctitle = (RelativeLayout) convertView
							.findViewById(R.id.linearLayout_ct);
					viewHandler.row1 = (LinearLayout) convertView
							.findViewById(R.id.llv_opt1);
					viewHandler.llv_ctitle.setVisibility(View.VISIBLE);
					viewHandler.row1.setVisibility(View.GONE);
					viewHandler.tv_position = (TextView) convertView
							.findViewById(R.id.tv_position);
					viewHandler.txvName = (TextView) convertView
							.findViewById(R.id.text_address_name);// 名称
					viewHandler.txvAddress = (TextView) convertView
							.findViewById(R.id.text_address);// 地址
					viewHandler.btn_set = (Button) convertView
							.findViewById(R.id.btn_set_address);
					convertView.setTag(viewHandler);
				} else {
					viewHandler = (ViewHandler) convertView.getTag();
				}
				if (getItemViewType(position) != 1) {
					final TShare_Poi data = (TShare_Poi) tShare_Pois
							.get(position);
					viewHandler.llv_ctitle.setVisibility(View.VISIBLE);
					viewHandler.row1.setVisibility(View.GONE);
					// Numbering is 1-based: position 0 shows "1.".
					viewHandler.tv_position.setText(position + 1 + ".");// 序号
					// The name falls back to the address when the POI has no name; a missing
					// address shows blank.
					viewHandler.txvName
							.setText(data.f_name != null ? data.f_name
									: data.f_address);// 名称
					viewHandler.txvAddress
							.setText(data.f_address != null ? data.f_address
									: "");// 地址
					
					// Speed camera lookups (type 4) hide the set button.
					if(intent_type.getIntExtra("address_type", 0) == 4){
						viewHandler.btn_set.setVisibility(View.GONE);
					}
					
					// Shows a spinner, records the row in indexPoi for intentSuc, and sends the
					// current position plus the POI coordinates as strings to UpdateAddress.
					viewHandler.btn_set.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							mpDialog = new ProgressDialog(ActvyAddressList.this);
							mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							mpDialog.setCancelable(true);
							mpDialog.setCanceledOnTouchOutside(false);
							mpDialog.setOnCancelListener(cancelListener);
							mpDialog.setMessage("正在设置中...");
							mpDialog.show();
							indexPoi = position;
							UpdateAddress(AsEnv.Location.getLocation().pos.lon
									, AsEnv.Location.getLocation().pos.lat
									, data.f_longitude+""
									, data.f_latitude+"");
							isWritedb = true;
						}
					});
				}
			}
			return convertView;
		}

	}

	/* 要处理位置变化的，重写下面的这段 */
	public void onLocationChanged(Location location) {
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * The search dialog is dismissed when the activity leaves the foreground so it does not
	 * outlive the window.
	 */
	protected void onPause() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}
	boolean isWritedb = false;
	boolean isNeedClearData = false;
	
	/**
	 * Position of the POI whose set button was pressed; intentSuc reads it.
	 */
	int indexPoi = 0;
	/**
	 * A logged-in user is sent to the main screen's user page and all activities are finished;
	 * otherwise RESULT_OK is returned and only this one finishes.
	 */
	public void SaveIntent(){
		if (AsEnv.User.isLogin()) {
			Intent intent = new Intent(ActvyAddressList.this, ActvyMain.class);
			intent.putExtra("current_actvy", "actvy_sub_user");
			startActivity(intent);
			finishAll(true);
		} else {
			this.setResult(RESULT_OK);
			finish();
		}
	}
	// 准备进入请求网络，数据库设置，与网络请求
	public void UpdateAddress(final double fromX, final double fromY,final String toX, final String toY) {
		// 只有网络连接上时，可以设置，否则给予提示
		if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
			// Offline: the set dialog is closed and a toast shown, with no request made.
			mpDialog.dismiss();
			ToastUtil.show(ActvyAddressList.this, "网络连接异常，请稍后重试");
		} else {
			new Thread(new Runnable() {
				public void run() {
					UpdateAddressList ul = new UpdateAddressList(ActvyAddressList.this, fromX, fromY,
							toX,toY);
					// arrayList is shared with mHandler; only when element 1 equals "1" is arg1
					// positive, which mHandler treats as the go-ahead to save.
					arrayList = ul.getUpdateAddresses();
					int temp = -1;
					if (arrayList != null && arrayList.size() != 0) {
					
						if (((String) arrayList.get(1)).equals("1")) {
							temp = 1;
						}
					}
					// A new Message has what 0, matching the removeMessages(0) call in
					// cancelListener.
					Message msg = new Message();
					msg.arg1 = temp;
					mHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {// arg1得到service取返回的结果
			// A positive arg1 passes reply elements 4 and 5 to intentSuc; anything else only shows
			// a toast.
			mpDialog.dismiss();
			if (msg.arg1 > 0) {
				intentSuc(((String)arrayList.get(4)).toString(),((String)arrayList.get(5)).toString());
			} else {
				ToastUtil.show(ActvyAddressList.this, "数据获取异常，请重试");
					
			}
		}
	};
	int mIdx = 1;
	// 填充数据和获得不同数据
	public void addDatas() {
		// Converts each PoiItem of the current page into a TShare_Poi tagged with the search
		// keywords and appends it to mpoisAll.
		for (int i = 0; i < poiItems.size(); i++) {
			TShare_Poi entry = new TShare_Poi();
			entry.f_name = ((PoiItem) poiItems.get(i)).getTitle();
			entry.f_address = ((PoiItem) poiItems.get(i)).getSnippet();
			entry.f_citycode = ((PoiItem) poiItems.get(i)).getCityCode();
			entry.f_id = ((PoiItem) poiItems.get(i)).getPoiId();
			entry.f_keywords = this.mKeywords;
			entry.f_latitude = ((PoiItem) poiItems.get(i)).getPoint()
					.getLatitude();
			entry.f_longitude = ((PoiItem) poiItems.get(i)).getPoint()
					.getLongitude();
			entry.f_tel = ((PoiItem) poiItems.get(i)).getTel();
			entry.f_distance = ((PoiItem) poiItems.get(i)).getDistance();
			entry.f_typecode = ((PoiItem) poiItems.get(i)).getTypeCode();
			entry.f_type = ((PoiItem) poiItems.get(i)).getTypeDes();
			// 统计序号
			entry.f_deep = mpoisAll.size() + i;
			mpoisAll.add(entry);
		}
	}

	// handle变量
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 1000: search done. getPage runs on a worker thread, then the UI thread converts the
			// page and builds a fresh adapter; an empty page only shows an error toast, and a null
			// result only closes the dialog.
			if (msg.what == 1000) {
				dissmissProgressDialog();// 解散进度框
				if (result != null) {// 获得结果
					new Thread(new Runnable() {
						public void run() {
							try {
								poiItems = result.getPage(curpage);// 你需要的那一页
								runOnUiThread(new Runnable() {// 放于此处用来实现在UI之后做下面的事情
											// 该方法用来向ui主体加信息
											public void run() {
												if (poiItems == null
														|| poiItems.size() == 0) {
													AsAAcBase.AsToast(AsEnv.App.getResources().getString(R.string.error_key));
												} else {
													// In nationwide mode the mask is disabled so the
													// same search cannot be started again.
													if(isQGS){
														LinearLayout_qgs.setEnabled(false);
													}
													addDatas();
													
													mAdapter = new POISearchByKeywordAdapter();
													mAdapter.addData(mpoisAll,
															pageCount);
													mPOIListView
															.setAdapter(mAdapter);
													
												}
											}
										});
							} catch (com.amap.api.search.core.AMapException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			} else if (msg.what == 1001) {
				// 1001: searchPOI threw AMapException on the worker thread.
				dissmissProgressDialog();
				Toast.makeText(getApplicationContext(), "搜索失败,请检查网络连接！",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 1002) {
				// 1002: loads the next page into the existing adapter so rows accumulate; if
				// getPage throws, the error is only printed and curpage stays incremented.
				new Thread(new Runnable() {
					public void run() {
						try {
							++curpage;
							poiItems = result.getPage(curpage);
							runOnUiThread(new Runnable() {
								public void run() {
									if (poiItems == null
											|| poiItems.size() == 0) {
										AsAAcBase.AsToast(AsEnv.App.getResources().getString(R.string.error_key));
									} else {
										if(isQGS){
											LinearLayout_qgs.setEnabled(false);
																					
										}
										addDatas();
										mAdapter.addData(mpoisAll, pageCount);
									}
								}
							});
						} catch (com.amap.api.search.core.AMapException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	};

	/**
	 * Saves the keywords to recent search suggestions, resets paging, shows the dialog and queries
	 * on a worker thread; message 1000 is sent even when the result is null.
	 */
	protected void doSearchQuery() {
		final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
				ActvyAddressList.this,
				"com.amapv2.cn.apis.poisearch.MySuggestionProvider", 1);
		suggestions.saveRecentQuery(mKeywords, null);// 保存搜索记录
		curpage = 1;
		showProgressDialog();// 弹出加载进度
		new Thread(new Runnable() {
			public void run() {
				try {
					if(isQGS){
						poiSearch = new PoiSearch(ActvyAddressList.this,
								new PoiSearch.Query(mKeywords, "",""));
					}else{
						poiSearch = new PoiSearch(ActvyAddressList.this,
								new PoiSearch.Query(mKeywords, "",AsEnv.Location.getCityName()));
					}
					// With 20 per page, the 100-row limit in getCount equals five pages.
					poiSearch.setPageSize(20);// 设置每页最多20条
					result = poiSearch.searchPOI();
					if (result != null) {
						pageCount = result.getPageCount(); // 总页数
					}
					handler.sendMessage(Message.obtain(handler, 1000));// 发送消息到handler
				} catch (AMapException e) {
					handler.sendMessage(Message.obtain(handler, 1001));
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Scans every stored "other" record and matches only when both stored latitude and longitude
	 * strings equal the POI's double values converted to strings.
	 */
	public boolean isInclude(String f_lat,String f_lon) {
		boolean isinclude = false;
		list_other = InitDao.InitFindOther(ActvyAddressList.this);
		if(list_other == null || list_other.size() == 0){
			
		}else{
			for (int i = 0; i < list_other.size(); i++) {
				other_map = (HashMap) list_other.get(i);
				if(other_map.get("latitude").toString().equals(f_lat)&& other_map.get("longitude").toString().equals(f_lon)){
					isinclude = true;
				}
			}
		}
		
		return isinclude;
	}
	/**
	 * Caches row views; llv_ctitle holds the POI content and row1 the "load more" content.
	 */
	class ViewHandler {
		TextView tv_position;
		TextView txvName;
		TextView txvAddress;
		Button btn_set;
		LinearLayout row1;
		RelativeLayout llv_ctitle;
	}
	
	/**
	 * When a screen opened from a row returns RESULT_OK this list finishes as well; other results
	 * keep it open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SPEED) {
			switch(resultCode) {
				case (RESULT_OK):
					finish();
				break;
			}
		}
	}
}
