/*
 * Shows nearby parking in two sort orders, each with its own lazily created adapter, and expands
 * one row at a time with details fetched on demand. The query origin comes from the intent (own
 * location, a passed POI, or passed coordinates); onCreate either waits for a location fix or
 * builds the list at once. mParkingDetailMap caches details by id for both adapters, and mExpandId
 * names the detail whose arrival should refresh the list. Row buttons all report to onClick, which
 * finds their data by climbing the view hierarchy to the row whose id is its position. Favourite
 * state lives in mFavors, kept in step by a listener on the shared favourites service.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.autonavi.cvc.app.aac.ui.view.VwLocation;
import com.autonavi.cvc.app.aac.ui.view.VwLocation.IVwLocationEvents;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingPrice;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActvyParkingList extends ActvyBase implements AdapterView.OnItemClickListener,
		VwLocation.IVwLocationEvents {
	InputMethodManager imm;
	public static final String PARKING_LIST_DATA = "parking_list_data";
	public static final String Parking_OR_Gas = "parking_or_gas";

	/**
	 * Sort codes sent with each query; ParkingTask also uses them to choose which map-point list
	 * receives its results.
	 */
	static final String ODER_BY_AUTO = "9";
	static final String ODER_BY_PRICE = "2";
	ActvyParkingList$ParkingAdapter mAutoAdapter = null;
	ActvyParkingList$ParkingAdapter mPriceAdapter = null;
	ActvyParkingList$ParkingAdapter mCurrAdapter;
	ListView mListView = null;
	/**
	 * Parking id to TRet_Parking_Query_Detail; showExpand only stores non-null details, and both
	 * adapters read this same cache.
	 */
	Map mParkingDetailMap = new HashMap();

	ToggleButton mAutoSortBtn;
	ToggleButton mPriceSortBtn;
	VwLocation mVwLocation = null;
	/**
	 * False between onStop and onResume, so favourite callbacks then skip refreshing the list.
	 */
	boolean mNeedUpdateUi = true;

	Bitmap mParkBitmap;
	boolean isNeedLocate = false; // 是否需要定位状态
	TShare_Poi mPoi = null; // 把poi传进来
	TRet_Gas_Query_List.Gas mGasPoi;
	/**
	 * 0 from the intent means no coordinates were passed, which the != 0.0 checks rely on.
	 */
	Double mLatitude;
	Double mLongitude;
	boolean isFromCategory = false;

	/**
	 * Chooses the distance origin in the adapter's getView.
	 */
	boolean isCurrLocationQuery = true; // 是否是定位制搜索

	/**
	 * Map points for each sort, recreated whenever that sort is shown, nulled in onDestroy and
	 * passed to the map screen by the right button.
	 */
	public List mParkDataAutoSortList;
	public List mParkDataPriceSortList;

	/**
	 * Set by a price tap and passed to showParkPrice so the dialog can share that parking.
	 */
	TRet_Parking_Query_List.Parking price_park;

	String sortType = ODER_BY_AUTO;
	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;
	private Intent intent = null;
	/**
	 * Id whose detail arrival should refresh the list; null lets a detail be cached without a
	 * refresh.
	 */
	String mExpandId = null;
	int mNeedScrollPos = -1;

	/**
	 * A null detail only shows an error toast; otherwise the detail is cached by id, and the list
	 * is refreshed only when it matches mExpandId.
	 */
	final void showExpand(TRet_Parking_Query_Detail park_detail, int duration) {
		if (park_detail == null) {
			Toast.makeText(this,
					getResources().getString(R.string.park_poi_detail_get_data_wrong),
					Toast.LENGTH_SHORT).show();
		} else {
			mParkingDetailMap.put(park_detail.f_id, park_detail);
			if (park_detail.f_id.equals(mExpandId)) {
				mCurrAdapter.notifyDataSetChanged();
			}
			if (mCurrAdapter.mExpandIndex == mNeedScrollPos) {
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 10);
			}
		}
	}

	/**
	 * Builds one line per price entry: vehicle type plus the free string when the price is 0,
	 * otherwise vehicle type, price type, the price to one decimal and a unit. Example: 3 on an
	 * hourly type gives "…3.0元/小时", while "包天" or "包夜" use the unit "元".
	 */
	final void showPrice(TRet_Parking_Query_Detail park_detail) {
		if (park_detail == null) {
			Toast.makeText(this,
					getResources().getString(R.string.park_poi_detail_get_data_wrong),
					Toast.LENGTH_SHORT);
		} else if (park_detail.prices.size() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.park_price_detail_empty),
					Toast.LENGTH_SHORT).show();
		} else {
			List prices = park_detail.prices;
			String park_price[] = new String[prices.size()];
			for (int i = 0; i < prices.size(); i++) {
				TShare_ParkingPrice tShare_ParkingPrice = (TShare_ParkingPrice) prices
						.get(i);
				String typestr = AsAAcBase.getPriceType(tShare_ParkingPrice.f_price_type);
				String vehicle_type = AsAAcBase.getvehicleType(tShare_ParkingPrice.f_vehicle_type);
				String unit = "元/小时";
				if (typestr.equals("包天") || typestr.equals("包夜")) {
					unit = "元";
				}
				if (tShare_ParkingPrice.f_price == 0) {
					park_price[i] = vehicle_type + "  "
							+ getResources().getString(R.string.free);
				} else {
					park_price[i] = vehicle_type + typestr + "   "
							+ String.format("%.1f", tShare_ParkingPrice.f_price)
							+ unit;
				}
			}

			showParkPrice(this, park_price, price_park);

		}
	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * An adapter is created only when null, and creating one starts its first load; an existing
	 * adapter is just attached again without reloading. With neither toggle checked only the cache
	 * hint is set.
	 */
	final void updateListView() {
		if (mAutoSortBtn.isChecked()) {
			mParkDataAutoSortList = new ArrayList();

			mExpandId = null;
			sortType = ODER_BY_AUTO;
			if (mAutoAdapter == null) {
				mAutoAdapter = new ActvyParkingList$ParkingAdapter(this, this, sortType);
			}
			mListView.setAdapter(mAutoAdapter);
			mCurrAdapter = mAutoAdapter;

		} else if (mPriceSortBtn.isChecked()) {
			mParkDataPriceSortList = new ArrayList();
			mExpandId = null;
			sortType = ODER_BY_PRICE;
			if (mPriceAdapter == null) {
				mPriceAdapter = new ActvyParkingList$ParkingAdapter(this, this, sortType);
			}
			mListView.setAdapter(mPriceAdapter);
			mCurrAdapter = mPriceAdapter;

		}
		mListView.setCacheColorHint(0);
	}
	/**
	 * IVwLocation事件： 位置改变
	 */
	@Override
	public void IVwLocation_PositionMove(double fromLatit, double fromLong,
			double toLatit, double toLong) {
		// Dropping all adapters makes each sort reload from scratch the next time it is shown.
		mCurrAdapter = null;
		mAutoAdapter = null;
		mPriceAdapter = null;
		updateListView();
	}

	void _handleInput() {
		// Without a fix no list is built here; IVwLocation_PositionMove rebuilds it when the
		// location view reports a move.
		if (!AsEnv.Location.hasFixed()) {
			AsEnv.Location.refreshPosition();
			
		} else {
			updateListView();
			
		}
	}

	// 收藏事件处理
	Map mFavors;
	/**
	 * Only type "3" favourites are tracked, matching getMapFavorits(3). List refreshes are posted
	 * with runOnUiThread and only made while mNeedUpdateUi is true and an adapter exists.
	 */
	AsUserFavorit.IFavoritEvent mFavorListener = new AsUserFavorit.IFavoritEvent() {
		@Override
		public void onBeforeLoadFavorits() {
		}

		@Override
		public void onAfterLoadFavorits() {
			// The whole map is replaced with the newly loaded favourites.
			mFavors = AsEnv.Favorit.getMapFavorits(3);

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
		public void onAfterAddFavorit(
				TRet_Archive_Favorites_Browse.Favor_Browse fav) {
			if (fav != null && fav.f_type.equals("3")) {
				// Ids already present are not replaced, so a repeated callback causes no second
				// refresh.
				if (!mFavors.containsKey(fav.f_uuid)) {
					mFavors.put(fav.f_uuid, fav);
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
		}

		@Override
		public void onBeforeDelFavorit() {
		}

		@Override
		public void onAfterDelFavorit(
				TRet_Archive_Favorites_Browse.Favor_Browse fav) {
			if (fav != null && fav.f_type.equals("3")) {
				if (mFavors.containsKey(fav.f_uuid)) {
					mFavors.remove(fav.f_uuid);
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
		}
	};

	/**
	 * A single instance serves every favourite tap; onClick reconfigures it with setFavorit before
	 * each start.
	 */
	ActvyParkingList$FavorTask mFavorTask = new ActvyParkingList$FavorTask(this);

	@Override
	public void onAsInitControls() {
		mListView = (ListView) findViewById(R.id.lisMna);
		// Tapping the empty view drops both adapters and reloads the current sort.
		findViewById(R.id.lofMna).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mAutoAdapter = null;
						mPriceAdapter = null;
						updateListView();
					}

				});

		mVwLocation = (VwLocation) findViewById(R.id.vwLocation);
		mVwLocation.setVisibility(View.GONE);
		// Registering this activity routes location moves to IVwLocation_PositionMove.
		mVwLocation.setListener(this);// 停车场需要定位，但不显示定位栏

		mAutoSortBtn = (ToggleButton) findViewById(R.id.toogle_auto_sort);
		mAutoSortBtn.setOnClickListener(this);
		// The auto-sort toggle starts checked so the first updateListView builds the auto-sort
		// list.
		mAutoSortBtn.setChecked(true);

		mPriceSortBtn = (ToggleButton) findViewById(R.id.toogle_price_sort);
		mPriceSortBtn.setOnClickListener(this);
		mPriceSortBtn.setChecked(false);

		back = (ImageButton) findViewById(R.id.vbnLte);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.vtvTle);
		title.setText("停车场");
		rightBtn = (Button) findViewById(R.id.vbnRte);
		rightBtn.setBackgroundResource(R.drawable.map_listcenter_select);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		if (getParent() != null)
			getParent().onBackPressed();
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {
		case R.id.toogle_auto_sort:
			getNaviBar().showButton(2, true);
			// 最好放在onclick前面
			if (imm != null && getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						2);
			}

			// The two toggles act as a radio pair: tapping the checked one checks it again, and
			// tapping the other unchecks its partner and switches the list.
			if (((ToggleButton) v).isChecked()) {
				mPriceSortBtn.setChecked(false);
				mListView.setVisibility(View.VISIBLE);
				updateListView();
			} else {
				((ToggleButton) v).setChecked(true);
			}
			break;
		case R.id.toogle_price_sort:
			getNaviBar().showButton(2, true);
			// 最好放在onclick前面
			if (imm != null && getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						2);
			}
			if (((ToggleButton) v).isChecked()) {
				mAutoSortBtn.setChecked(false);
				mListView.setVisibility(View.VISIBLE);
				updateListView();
			} else {
				((ToggleButton) v).setChecked(true);
			}
			break;

		case R.id.vbnRte:
			intent = new Intent(this, ActvyMapShow.class);
			intent.putExtra("task_type", 1002);
			// Sends the current sort's map points and the expanded row's position; the "expand_id"
			// extra holds a position, not an id.
			if (sortType.equals(ODER_BY_AUTO)) {
				intent.putExtra(PARKING_LIST_DATA, (Serializable) mParkDataAutoSortList);
			} else if (sortType.equals(ODER_BY_PRICE)) {
				intent.putExtra(PARKING_LIST_DATA, (Serializable) mParkDataPriceSortList);
			}
			if (mCurrAdapter != null) {
				intent.putExtra("expand_id", mCurrAdapter.mExpandIndex);
			}
			startActivity(intent);
			break;
		case R.id.vbnLte:
			this.finish();
			break;

		// For these two view ids the row is two parents above the clicked view. Tapping the
		// expanded row collapses it to -1; any other row becomes the expanded one and its detail
		// is fetched or read from the cache.
		case 2131034385:
		case 2131034675:
			View item = (View) v.getParent().getParent();
			int position = item.getId();
			if (mCurrAdapter.mExpandIndex == position) {
				mCurrAdapter.mExpandIndex = -1;
			} else {
				mCurrAdapter.mExpandIndex = position;
			}
			String id = ((TRet_Parking_Query_List.Parking) mCurrAdapter
					.getItem(position)).f_id;
			mExpandId = id;
			if (!mParkingDetailMap.containsKey(id)) {// 没有缓存就调接口加载
				startNewTask(new ActvyParkingList$ParkingDetailTask(this, id, false));
			} else if (mParkingDetailMap.get(id) != null) {
				showExpand(
						(TRet_Parking_Query_Detail) mParkingDetailMap.get(id),
						100);
			}
			break;
		case R.id.llvTitle:// 点击展开listview cell内容
			// The title is a direct child of the row, so one getParent() reaches the row;
			// mNeedScrollPos is set only when this tap expands it.
			View item_title = (View) v.getParent();
			int position_title = item_title.getId();
			if (mCurrAdapter.mExpandIndex == position_title) {
				mCurrAdapter.mExpandIndex = -1;
			} else {
				mCurrAdapter.mExpandIndex = position_title;
			}
			String id_title = ((TRet_Parking_Query_List.Parking) mCurrAdapter
					.getItem(position_title)).f_id;
			mExpandId = id_title;
			if (mCurrAdapter.mExpandIndex == position_title) {
				mNeedScrollPos = position_title;
			}
			if (!mParkingDetailMap.containsKey(id_title)) {// 没有缓存就调接口加载
				startNewTask(new ActvyParkingList$ParkingDetailTask(this, id_title, false));
			} else if (mParkingDetailMap.get(id_title) != null) {
				showExpand(
						(TRet_Parking_Query_Detail) mParkingDetailMap.get(id_title),
						100);
			}
			break;
		case R.id.vImgMore:
			mCurrAdapter.getMore();
			break;

		case R.id.park_share_btn:
			// Without a login, the login flow runs this same onClick again with the same view once
			// it finishes, and this call returns early.
			if (!AsEnv.User.isLogin()) {
				ActvyLogin.showCheckLoginWithTask(this,
						new Runnable() {
							@Override
							public void run() {
								onClick(v);
							}
						}, null);
				return;
			}
			// The share, navigation, intro and favourite buttons all sit four parents below the
			// row view.
			View item_share = (View) v.getParent().getParent().getParent()
					.getParent();
			TRet_Parking_Query_List.Parking parking_data_share = (TRet_Parking_Query_List.Parking) mCurrAdapter
					.getItem(item_share.getId());
			intent = new Intent(ActvyParkingList.this, ActvySmsShare.class);
			intent.putExtra("comment.type", 3);
			intent.putExtra("park.share", parking_data_share);
			startActivity(intent);
			break;
		case R.id.park_navi_btn:
			View item_navi = (View) v.getParent().getParent().getParent()
					.getParent();
			TRet_Parking_Query_List.Parking parking_data_navi = (TRet_Parking_Query_List.Parking) mCurrAdapter
					.getItem(item_navi.getId());
			intent = new Intent(ActvyParkingList.this, ActvyMapRoute.class);
			intent.putExtra("task_type", 1008);
			intent.putExtra("end_poi_name", parking_data_navi.f_info.f_name);

			LatLonPoint endPoi = new LatLonPoint(
					parking_data_navi.f_info.f_latitude,
					parking_data_navi.f_info.f_longitude);
			// The route starts at the located position; task_type is put twice, and the later
			// value 0 is the one the intent carries.
			LatLonPoint startPoi = new LatLonPoint(
					mVwLocation.getLocator().getLocation().pos.lat,
					mVwLocation.getLocator().getLocation().pos.lon);

			intent.putExtra("start_poi", startPoi);
			intent.putExtra("end_poi", endPoi);
			intent.putExtra("task_type", 0);
			startActivity(intent);
			break;
		case R.id.park_intro_btn:
			View item_intro = (View) v.getParent().getParent().getParent()
					.getParent();
			TRet_Parking_Query_List.Parking parking_data = (TRet_Parking_Query_List.Parking) mCurrAdapter
					.getItem(item_intro.getId());
			intent = new Intent(this, ActvyParkingListSC.class);
			intent.putExtra("fromActvyPOICategory", isFromCategory);
			intent.putExtra("task_type", 3);
			intent.putExtra("poi_data", parking_data);
			intent.putExtra(ActvyParkingList.Parking_OR_Gas, true);
			// The detail is attached only when it is already cached; the next screen then receives
			// just the list data.
			if (mParkingDetailMap.containsKey(parking_data.f_id)) {
				TRet_Parking_Query_Detail parking_Data_Detail = (TRet_Parking_Query_Detail) mParkingDetailMap
						.get(parking_data.f_id);
				intent.putExtra("poi_detail_data", parking_Data_Detail);
			}

			intent.putExtra("cur_start_pos", mVwLocation.getLocator()
					.getLocation().pos);
			startActivity(intent);
			break;
		case R.id.park_favorite_btn:
			if (!AsEnv.User.isLogin()) {
				ActvyLogin.showCheckLoginWithTask(this,
						new Runnable() {
							@Override
							public void run() {
								onClick(v);
							}

						}, null);
				return;
			}

			// Taps are ignored while IsTaskRunning() is true, so the shared FavorTask is not
			// reconfigured while it may be running.
			if (!IsTaskRunning()) {
				View item_favorite = (View) v.getParent().getParent()
						.getParent().getParent();
				TRet_Parking_Query_List.Parking parking_data_favor = (TRet_Parking_Query_List.Parking) mCurrAdapter
						.getItem(item_favorite.getId());
				mFavorTask.setFavorit(parking_data_favor);
				startNewTask(mFavorTask);
			}

			break;
		case R.id.tlTxvPrice:
			// The price text sits five parents below the row view, one level deeper than the
			// action buttons.
			View item_price = (View) v.getParent().getParent().getParent()
					.getParent().getParent();
			price_park = (TRet_Parking_Query_List.Parking) mCurrAdapter
					.getItem(item_price.getId());
			String id_price = ((TRet_Parking_Query_List.Parking) mCurrAdapter
					.getItem(item_price.getId())).f_id;
			// With mExpandId null, showExpand caches the fetched detail without refreshing the
			// list; the isClick value true makes the task open the price dialog.
			mExpandId = null;// 这样就不会展开

			if (!mParkingDetailMap.containsKey(id_price)) {// 没有缓存就调接口加载
				startNewTask(new ActvyParkingList$ParkingDetailTask(ActvyParkingList.this,
						id_price, true));
			} else {
				// A cached null detail shows a toast and stops here.
				if (mParkingDetailMap.get(id_price) == null) {
					Toast.makeText(this,
							"信息不存在",
							Toast.LENGTH_SHORT).show();
					return;
				}
				showPrice((TRet_Parking_Query_Detail) mParkingDetailMap
						.get(id_price));
			}
			break;
		case R.id.park_traffic:
			View item_traffic = (View) v.getParent().getParent().getParent()
					.getParent();
			TRet_Parking_Query_List.Parking parking_data_traffic = (TRet_Parking_Query_List.Parking) mCurrAdapter
					.getItem(item_traffic.getId());
			intent = new Intent(ActvyParkingList.this, ActvyMapShow.class);
			intent.putExtra("task_type", 1005);
			intent.putExtra("poi_data", parking_data_traffic);
			// type_position carries the row's list position.
			intent.putExtra("type_position", item_traffic.getId());
			if (mParkingDetailMap.containsKey(parking_data_traffic.f_id)) {
				TRet_Parking_Query_Detail parking_Data_Detail = (TRet_Parking_Query_Detail) mParkingDetailMap
						.get(parking_data_traffic.f_id);
				intent.putExtra("poi_detail_data", parking_Data_Detail);
			}

			intent.putExtra("my_poi", mVwLocation.getLocator().getLocation().pos);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		// A null item is the "more" row, so the tap loads the next page instead of expanding.
		if (mCurrAdapter.getItem(pos) == null) {
			mCurrAdapter.getMore();
		} else {

			if (mCurrAdapter.mExpandIndex == pos) {
				mCurrAdapter.mExpandIndex = -1;
			} else {
				mCurrAdapter.mExpandIndex = pos;
			}
			String parkId = ((TRet_Parking_Query_List.Parking) mCurrAdapter
					.getItem(pos)).f_id;
			mExpandId = parkId;
			if (!mParkingDetailMap.containsKey(parkId)) {// 没有缓存就调接口加载
				startNewTask(new ActvyParkingList$ParkingDetailTask(this, parkId, false));
			} else if (mParkingDetailMap.get(parkId) != null) {
				showExpand(
						(TRet_Parking_Query_Detail) mParkingDetailMap
								.get(parkId), 100);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by the sort toggles to hide the soft keyboard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		Intent intent = getIntent();
		isNeedLocate = intent.getBooleanExtra("isNeedLocate", false);
		mPoi = (TShare_Poi) intent.getSerializableExtra("poi_data");// 把poi传进来
		isCurrLocationQuery = intent.getBooleanExtra("isCurrLocationQuery",
				true);// 停车场列表是否根据定位进行搜索
		// A default of 0 means no coordinates for the later != 0.0 checks.
		mLatitude = intent.getDoubleExtra("poi_data_latitude", 0);// 把latitude传进来
		mLongitude = intent.getDoubleExtra("poi_data_longitude", 0);

		isFromCategory = intent.getBooleanExtra("fromActvyPOICategory", false);

		// The listener is registered here and removed in onDestroy; mFavors is seeded before any
		// list is built, so favourite state is known when rows first draw.
		AsEnv.Favorit.addListener(mFavorListener);
		mFavors = AsEnv.Favorit
				.getMapFavorits(3);
		setContentView(R.layout.parking_sort_list); // 停车场列表
		getNaviBar().showBar(false);

		mParkBitmap = BitmapFactory.decodeResource(
				AsEnv.App.getResources(), R.drawable.parking_icon_normal);
		
		if (isNeedLocate) {
			_handleInput();
		} else {
			updateListView();
		}

	}

	@Override
	protected void onDestroy() {
		// Nulling the map-point lists makes ParkingTask results that arrive later skip adding to
		// them.
		isNeedLocate = false;
		mParkDataAutoSortList = null;
		mParkDataPriceSortList = null;
		AsEnv.Favorit.removeListener(mFavorListener);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only getIntent changes; isNeedLocate, mPoi and the coordinates read in onCreate keep
		// their earlier values for this reload.
		setIntent(intent);
		if (isNeedLocate) {
			_handleInput();
		} else {
			updateListView();
		}
	}

	@Override
	protected void onResume() {
		SetActvyName("停车场列表");
		// Refresh is enabled again and the list redrawn to show favourite changes made while the
		// activity was stopped.
		mNeedUpdateUi = true;
		if (mCurrAdapter != null) {
			mCurrAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		mNeedUpdateUi = false;
		super.onStop();
	}

	/**
	 * Shows one black text line per price string in a dialog that closes on an outside touch. Its
	 * share button needs a login: without one the dialog closes and the login flow runs the click
	 * again later; with one it opens the price-sharing screen for price_park.
	 */
	public void showParkPrice(Context context, String[] park_price,
			final TRet_Parking_Query_List.Parking price_park) {
		final Dialog dialog = new Dialog(context, R.style.SearchDialog);
		View mView = LayoutInflater.from(context).inflate(
				R.layout.dialog_park_price, null);
		LinearLayout llvPrice = (LinearLayout) mView.findViewById(R.id.name);
		for (int i = 0; i < park_price.length; i++) {
			TextView t = new TextView(context);
			t.setTextColor(Color.BLACK);
			t.setTextSize(20);
			t.setText(park_price[i]);
			llvPrice.addView(t);
		}

		View vBack = (View) mView.findViewById(R.id.vImgLte);
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final View vShare = (View) mView.findViewById(R.id.btnParkPriceShare);
		vShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AsEnv.User.isLogin()) {
					dialog.dismiss();
					ActvyLogin.showCheckLoginWithTask(ActvyParkingList.this,
							new Runnable() {
								@Override
								public void run() {
									onClick(v);
								}
							}, null);
				} else {
					Intent intent = new Intent();
					intent.setClass(ActvyParkingList.this,
							ActvyShareParkingPrice.class);
					intent.putExtra("Park_Type", 2);
					intent.putExtra("poi_data", price_park);
					context.startActivity(intent);
					dialog.dismiss();
				}
			}
		});
		dialog.addContentView(mView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setTitle("");
		dialog.setContentView(mView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
