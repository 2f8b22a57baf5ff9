/*
 * Runs a keyword search for points of interest through the AMap PoiSearch API and shows the hits
 * in a paged list. doSearchQuery runs the search on a worker thread and posts POISEARCH or ERROR
 * to the handler. The handler fetches the current page on another thread and converts it with
 * addDatas on the UI thread. The adapter then appends that page to the shared tShare_Pois list. A
 * "more" footer posts POISEARCH_NEXT for later pages, and tapping a row opens the map, parking or
 * gas screen depending on the checked tab.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.SearchRecentSuggestions;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.poisearch.PoiItem;
import com.amap.api.search.poisearch.PoiPagedResult;
import com.amap.api.search.poisearch.PoiSearch;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility.AsBase;
import com.iflytek.ui.RecognizerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 兴趣点搜索
 * 
 */
public class ActvyInterestPoint extends ActvyBase {
	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;
	ListView mPOIListView = null;

	POISearchByKeywordAdapter mAdapter = null;
	/**
	 * mpoisAll holds only the most recently fetched page, while tShare_Pois accumulates every page
	 * the list shows.
	 */
	ArrayList mPOIDataList = null;
	ArrayList mpoisAll = null;
	RecognizerDialog dialog;
	InputMethodManager imm;
	String mKeywords = "";
	// 热点穿行
	LinearLayout LinearLayout_qgs = null;
	/**
	 * When true, the query is built with an empty city, so the search is not limited to the
	 * current city.
	 */
	public boolean isQGS = false;// 事件默认关闭
	private ProgressDialog progDialog = null;// 进度框
	PoiPagedResult result = null;// 分页查询结果对象
	int pageCount = 0;// 总页数
	/**
	 * Page numbers are 1-based; doSearchQuery and the hot-spot click reset this to 1 before a
	 * fresh search.
	 */
	int curpage = 1;// 当前页数
	List poiItems = null;// 每页返回的 POI的集合
	PoiSearch poiSearch = null;

	TextView txt_carnumber;

	List tShare_Pois = new ArrayList();

	public static final int POISEARCH = 1000;
	public static final int ERROR = 1001;
	public static final int POISEARCH_NEXT = 1002;
	public static final int TYPE_SEARCH = 10;

	ToggleButton search_tab_poi = null;
	ToggleButton search_tab_parking = null;
	ToggleButton search_tab_gas = null;

	LinearLayout search_tab = null;
	View view_more = null;

	boolean isNeedClearData = false;

	/**
	 * 隐藏进度框
	 */
	final void dissmissProgressDialog() {
		// Safe to call before any search has run, because the dialog is created lazily in
		// showProgressDialog.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		// One dialog instance is reused across searches and reconfigured each time it is shown.
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索:\n");
		// 设置按空白屏幕不可取消
		progDialog.setCanceledOnTouchOutside(false);
		progDialog.setOnCancelListener(cancelListener);
		progDialog.show();
	}

	/**
	 * 进度框取消监听
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Only POISEARCH messages still queued are removed, so a result that has not been
			// posted yet can still arrive after finish.
			finish();
			// 退出时清空
			handler.removeMessages(POISEARCH);
		}
	};

	Handler handler = new Handler() {

		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == POISEARCH) {
				dissmissProgressDialog();// 隐藏对话框
				// A null result still reaches this branch because doSearchQuery posts POISEARCH
				// regardless; the dialog is then closed and nothing else is shown.
				if (result != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// 在从服务器中取到POI 信息的集合
								poiItems = result.getPage(curpage);
								runOnUiThread(new Runnable() {
									public void run() {
										// 做查询 成功时的UI更新
										if (poiItems != null
												&& poiItems.size() != 0) {
											// addDatas must run before the adapter is fed, because
											// it rebuilds mpoisAll from poiItems.
											addDatas();
											// A new adapter still shows earlier pages, because
											// every adapter instance reads the activity's shared
											// tShare_Pois list.
											mAdapter = new POISearchByKeywordAdapter();
											mAdapter.addData(mpoisAll, pageCount);
											if (isQGS) {
												LinearLayout_qgs
														.setEnabled(false);
											}
											// The footer is offered only while more pages exist
											// and fewer than 5 have been loaded. For example, with
											// pageCount 8 it appears for pages 1 to 4 and is
											// removed at page 5, capping the list at 100 items
											// with a page size of 20. Removing it first avoids
											// adding a second copy.
											if (pageCount > curpage
													&& curpage < 5) {
												mPOIListView
														.removeFooterView(view_more);
												mPOIListView
														.addFooterView(
																view_more,
																null, true);
											} else {
												mPOIListView
														.removeFooterView(view_more);
											}
											mPOIListView.setAdapter(mAdapter);
											mAdapter.notifyDataSetChanged();
										} else {
											AsAAcBase
													.AsToast(AsEnv.App
															.getResources()
															.getString(
																	R.string.soso_no_point));
										}
									}
								});
							} catch (AMapException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			} else if (msg.what == ERROR) {
				dissmissProgressDialog();// 隐藏对话框
				// 做查询 不成功时的UI更新
				Toast.makeText(getApplicationContext(), "搜索失败,请检查网络连接！",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == POISEARCH_NEXT) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// The page number is advanced on the worker thread before the fetch,
							// so curpage already names the new page when the UI runnable checks
							// the footer condition.
							curpage++;
							// 在从服务器中取到POI 信息的集合
							poiItems = result.getPage(curpage);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (poiItems.size() != 0) {
										addDatas();
										if (pageCount > curpage
												&& curpage < 5) {
											mPOIListView
													.removeFooterView(view_more);
											mPOIListView.addFooterView(
													view_more, null, true);
										} else {
											mPOIListView
													.removeFooterView(view_more);
										}
										// This appends only the new page: addDatas replaced
										// mpoisAll with this page's items, and addData adds it
										// onto tShare_Pois.
										mAdapter.addData(mpoisAll, pageCount);
									} else {
										AsAAcBase
												.AsToast(AsEnv.App
														.getResources()
														.getString(
																R.string.soso_no_point));
									}
								}
							});
						} catch (AMapException e) {
							e.printStackTrace();
						}

					}
				}).start();
			}
			// This runs on the UI thread right after the worker thread starts, not after the page
			// arrives, and undoes the disabling done in doSearchQuery.
			LinearLayout_qgs.setClickable(true);
			mPOIListView.setEnabled(true);
		}
	};

	/**
	 * 添加到mpoisAll
	 */
	public void addDatas() {
		// 每次都用新的列表保存当前页的数据
		mpoisAll = new ArrayList();
		for (int i = 0; i < poiItems.size(); i++) {
			TShare_Poi poi = new TShare_Poi();
			poi.f_name = ((PoiItem) poiItems.get(i)).getTitle();
			poi.f_address = ((PoiItem) poiItems.get(i)).getSnippet();
			poi.f_citycode = ((PoiItem) poiItems.get(i)).getCityCode();
			poi.f_id = ((PoiItem) poiItems.get(i)).getPoiId();
			poi.f_keywords = mKeywords;
			poi.f_latitude = ((PoiItem) poiItems.get(i)).getPoint()
					.getLatitude();
			poi.f_longitude = ((PoiItem) poiItems.get(i)).getPoint()
					.getLongitude();
			poi.f_tel = ((PoiItem) poiItems.get(i)).getTel();
			poi.f_distance = ((PoiItem) poiItems.get(i)).getDistance();
			poi.f_typecode = ((PoiItem) poiItems.get(i)).getTypeCode();
			poi.f_type = ((PoiItem) poiItems.get(i)).getTypeDes();
			poi.f_deep = mpoisAll.size() + i;
			mpoisAll.add(poi);
		}
	}

	protected void doSearchQuery() {

		LinearLayout_qgs.setClickable(false);// 设置不可点击
		mPOIListView.setEnabled(false);// 设置不可点击
		// The keyword is stored in the recent-query history of the named suggestions provider
		// before the search begins.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
				"com.amapv2.cn.apis.poisearch.MySuggestionProvider",
				SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
		suggestions.saveRecentQuery(mKeywords, null);
		curpage = 1;
		showProgressDialog();// 显示进度框
		// The network search runs off the UI thread; all results go back through the handler,
		// which runs on the thread that created it.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					if (isQGS) {
						poiSearch = new PoiSearch(ActvyInterestPoint.this,
								new com.amap.api.search.poisearch.PoiSearch.Query(
										mKeywords, "", ""));
					} else {
						poiSearch = new PoiSearch(ActvyInterestPoint.this,
								new com.amap.api.search.poisearch.PoiSearch.Query(
										mKeywords, "", AsEnv.Location
												.getCityName()));
					}
					// Each page holds up to 20 items, which, together with the 5-page cap in the
					// handler, bounds the list at 100 rows.
					poiSearch.setPageSize(20);

					result = poiSearch.searchPOI();
					if (result != null) {
						// pageCount keeps its previous value if the search returns null.
						pageCount = result.getPageCount();// 总页数

					}
					handler.sendMessage(Message.obtain(handler, POISEARCH));

				} catch (AMapException e) {
					handler.sendMessage(Message.obtain(handler, ERROR));
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * 地址数据适配
	 */
	class POISearchByKeywordAdapter extends BaseAdapter {

		Context context = null;
		int mTotle = 0;

		/**
		 * pageTotle is not used; the method only appends the given list to tShare_Pois and
		 * refreshes the view.
		 */
		public void addData(Object obj, int pageTotle) {
			List data = (List) obj;
			tShare_Pois.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tShare_Pois.size();
		}

		@Override
		public Object getItem(int position) {
			return tShare_Pois.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Returns null when the shared list is empty; getCount is then 0, so the list normally
			// makes no such call.
			if (tShare_Pois != null && tShare_Pois.size() != 0) {
				View v = convertView;
				ViewHandler handler = null;
				// Rows are recycled: a new view is inflated only when none is passed in, and its
				// ViewHandler is kept in the tag so later calls skip findViewById.
				if (v == null) {
					LayoutInflater inflater = LayoutInflater.from(parent
							.getContext());
					v = inflater.inflate(R.layout.search_by_keword_list_item,
							null);
					handler = new ViewHandler();
					handler.txvName = (TextView) v
							.findViewById(R.id.textView_name);
					handler.txvAddress = (TextView) v
							.findViewById(R.id.textView_address);
					handler.tv_position = (TextView) v
							.findViewById(R.id.txt_CarNum);
					v.setTag(handler);
				} else {
					handler = (ViewHandler) v.getTag();
				}
				TShare_Poi route = (TShare_Poi) tShare_Pois.get(position);
				// Row numbers are 1-based, so position 0 shows "1.".
				handler.tv_position.setText((position + 1) + ".");
				// When a POI has no name, its address is shown in the name slot instead.
				handler.txvName
						.setText(route.f_name != null ? route.f_name
								: route.f_address);
				handler.txvAddress.setText(route.f_address == null ? ""
						: route.f_address);
				return v;
			}
			return null;
		}
	}

	class ViewHandler {
		TextView txvName;
		TextView txvAddress;
		TextView tv_position;
	}

	@Override
	public void onAsInitControls() {
		back = (ImageButton) findViewById(R.id.show_poi_imgbtn_back);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.show_poi_titlebtn_right);
		rightBtn.setBackgroundResource(R.drawable.map_mark_view);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.show_poi_txt_title);
		LinearLayout_qgs = (LinearLayout) findViewById(R.id.LinearLayout_qgs);
		LinearLayout_qgs.setVisibility(View.VISIBLE);
		LinearLayout_qgs.setOnClickListener(this);

		view_more = View.inflate(this, R.layout.more_list_item, null);
		txt_carnumber = (TextView) view_more.findViewById(R.id.txt_carnumber);
		txt_carnumber.setOnClickListener(this);

		mPOIListView = (ListView) findViewById(R.id.show_poi_list_POIData);
		mPOIListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// The screen opened depends on the checked tab. The POI tab opens the map with
				// task_type 4002, the row index, the POI and the current location. The parking and
				// gas tabs pass only the POI coordinates and a type string.
				TShare_Poi poi = (TShare_Poi) mAdapter.getItem(position);
				Intent intent_gas = null;
				if (search_tab_poi.isChecked()) {
					intent_gas = new Intent(ActvyInterestPoint.this,
							ActvyMapShow.class);
					intent_gas.putExtra("task_type", 4002);
					intent_gas.putExtra("type_position", position);
					intent_gas.putExtra("poi_data", poi);
					intent_gas.putExtra("cur_start_pos",
							AsEnv.Location.getLocation().pos);
				} else if (search_tab_parking.isChecked()) {
					intent_gas = new Intent(ActvyInterestPoint.this,
							ActvyParkingList.class);
					intent_gas.putExtra("poi_type", "type_park");
					intent_gas.putExtra("poi_data_latitude", poi.f_latitude);
					intent_gas.putExtra("poi_data_longitude", poi.f_longitude);
				} else if (search_tab_gas.isChecked()) {
					intent_gas = new Intent(ActvyInterestPoint.this,
							ActvyOilStationList.class);
					intent_gas.putExtra("poi_type", "type_gas");
					intent_gas.putExtra("poi_data_latitude", poi.f_latitude);
					intent_gas.putExtra("poi_data_longitude", poi.f_longitude);
				}
				startActivity(intent_gas);
			}
		});
		// While the list is flung or dragged, the hot-spot layout ignores taps; it is re-enabled
		// once scrolling stops.
		mPOIListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case ListView.OnScrollListener.SCROLL_STATE_FLING:
					LinearLayout_qgs.setClickable(false);// 设置不可点击
					break;
				case ListView.OnScrollListener.SCROLL_STATE_IDLE:
					LinearLayout_qgs.setClickable(true);// 设置可点击
					break;
				case ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					LinearLayout_qgs.setClickable(false);// 设置不可点击
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_tab_poi:
			// The three toggles act as a radio group. Tapping the already-checked toggle flips it
			// off, so it is set back on and nothing else changes. Otherwise the other two are
			// unchecked.
			if (!((ToggleButton) v).isChecked()) {
				((ToggleButton) v).setChecked(true);
				return;
			} else {
				search_tab_parking.setChecked(false);
				search_tab_gas.setChecked(false);

			}
			break;
		case R.id.search_tab_parking:
			if (!((ToggleButton) v).isChecked()) {
				((ToggleButton) v).setChecked(true);
				return;
			} else {
				search_tab_poi.setChecked(false);
				search_tab_gas.setChecked(false);

			}
			break;
		case R.id.search_tab_gas:
			if (!((ToggleButton) v).isChecked()) {
				((ToggleButton) v).setChecked(true);
				return;
			} else {
				search_tab_poi.setChecked(false);
				search_tab_parking.setChecked(false);

			}
			break;
		case R.id.show_poi_imgbtn_back:
			finish();
			break;
		case R.id.show_poi_titlebtn_right:

			// The map is opened only when at least one result has been loaded.
			if (tShare_Pois == null || tShare_Pois.size() == 0) {
				ToastUtil.show(ActvyInterestPoint.this, "暂无数据，请稍后重试");
				return;
			}

			Intent intent = new Intent();
			intent.setClass(ActvyInterestPoint.this, ActvyMapShow.class);
			intent.putExtra("task_type", 1003);
			// The whole accumulated list from all loaded pages is passed to the map with task_type
			// 1003.
			intent.putExtra("Poi_List_Data", (Serializable) tShare_Pois);
			startActivity(intent);
			break;
		case R.id.LinearLayout_qgs:
			// An empty network-type string is treated as having no connection, and the search is
			// not started.
			if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
				ToastUtil.show(ActvyInterestPoint.this, "网络连接异常，请稍后重试");
				return;
			}
			// A hot-spot search starts over: the footer, the page counter and both result lists
			// are reset before doSearchQuery runs with isQGS set.
			mPOIListView.removeFooterView(view_more);
			isQGS = true;
			curpage = 1;
			isNeedClearData = true;
			if (this.mpoisAll != null)
				this.mpoisAll.clear();
			if (tShare_Pois != null) {
				tShare_Pois.clear();
			}
			doSearchQuery();
			break;
		case R.id.txt_carnumber:
			if (!IsTaskRunning()) {
				isNeedClearData = false;
				// More pages are requested only while the last loaded page is below pageCount;
				// otherwise the footer is removed.
				if (pageCount > curpage) {
					mpoisAll.clear();
					handler.sendMessage(Message.obtain(handler, POISEARCH_NEXT));
				} else {
					mPOIListView.removeFooterView(view_more);
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.search_poi);
		getNaviBar().showBar(false);

		// The search keyword comes from the "search_text" extra; it is used for the query, the
		// recent-query history and each POI's f_keywords.
		mKeywords = getIntent().getStringExtra("search_text");

		title.setText("兴趣点");

		// The POI, parking and gas tabs are looked up, wired and shown only when the caller passes
		// type TYPE_SEARCH (10). The row-click handler reads these toggles.
		if (getIntent().getIntExtra("type", 0) == TYPE_SEARCH) {

			search_tab = (LinearLayout) findViewById(R.id.search_tab);

			search_tab_poi = (ToggleButton) findViewById(R.id.search_tab_poi);
			search_tab_parking = (ToggleButton) findViewById(R.id.search_tab_parking);
			search_tab_gas = (ToggleButton) findViewById(R.id.search_tab_gas);
			search_tab_poi.setOnClickListener(this);
			search_tab_parking.setOnClickListener(this);
			search_tab_gas.setOnClickListener(this);
			search_tab_poi.setChecked(true);
			search_tab_parking.setChecked(false);
			search_tab_gas.setChecked(false);

			search_tab.setVisibility(View.VISIBLE);
		}

		curpage = 1;
		isNeedClearData = true;
		// The first search starts as soon as the screen is created, scoped to the current city
		// because isQGS is still false.
		doSearchQuery();

	}

	@Override
	protected void onPause() {
		// The progress dialog is closed whenever the activity leaves the foreground, so a search
		// still running does not leave it on screen.
		dissmissProgressDialog();// 隐藏对话框
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("兴趣点列表");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The dialog is dismissed again on stop in case it was shown after onPause.
		dissmissProgressDialog();// 隐藏对话框
	}
}
