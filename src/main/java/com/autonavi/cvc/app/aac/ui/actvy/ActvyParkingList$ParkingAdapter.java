/*
 * Backs the parking ListView with a list of parking entries that grows page by page, plus an
 * optional trailing "more" row. Construction clears the list's empty view and immediately starts
 * this adapter's own ParkingTask, which later calls setData for page one and addData for later
 * pages. getMore reruns that same task, so its page counter advances. mCount holds the server's
 * total and decides whether the extra row exists. mExpandIndex marks the single row drawn
 * expanded, and getView fills it from the owner's mParkingDetailMap cache, so a detail fetched by
 * ParkingDetailTask appears on the next notifyDataSetChanged.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.location.AsLocation;
import com.autonavi.cvc.app.aac.ui.view.VwImageItem;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;

import java.util.ArrayList;
import java.util.List;

class ActvyParkingList$ParkingAdapter extends BaseAdapter {
	final ActvyParkingList owner;
	/**
	 * Raw list of TRet_Parking_Query_List.Parking objects; getView and the owner's click handlers
	 * cast each element.
	 */
	List mData = null;
	/**
	 * Total count reported by the server for the whole query, not the number loaded so far.
	 */
	int mCount = 0;
	/**
	 * Position of the one expanded row; the owner's click handlers set -1 to collapse every row.
	 */
	int mExpandIndex = 0;
	Context context;
	/**
	 * One task per adapter, so its page counter belongs to this sort order alone.
	 */
	ActvyParkingList$ParkingTask mParkingTask;

	public ActvyParkingList$ParkingAdapter(ActvyParkingList owner,
			Context context, String sortType) {
		this.owner = owner;
		this.context = context;
		// The empty view is removed while loading so it does not show over an empty list;
		// ParkingTask.onPostTask sets it again.
		if (owner.mListView != null) {
			owner.mListView.setEmptyView(null);
		}
		mData = new ArrayList();
		mParkingTask = new ActvyParkingList$ParkingTask(owner, sortType, this);
		owner.startNewTask(mParkingTask);// 启动加载任务

	}

	@Override
	public int getItemViewType(int position) {
		int size = mData.size();
		// Type 0 is the "more" row, which exists only at the position equal to the loaded size
		// while the total is larger. Example: 10 loaded and a total of 25 makes position 10 type
		// 0.
		if (mCount > size && size == position) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	public void getMore() {
		owner.startNewTask(mParkingTask);
	}

	@Override
	public int getCount() {
		int size = mData.size();
		// The extra row is offered only while fewer items are loaded than the total and fewer than
		// 100 are loaded. Example: 20 loaded with a total of 35 gives 21 rows; 100 loaded with a
		// total of 250 gives 100 rows and no way to load more.
		if (mCount > size && size < 100) {
			return size + 1;
		} else {
			return size;
		}
	}

	@Override
	public Object getItem(int index) {
		int size = mData.size();
		// Null marks the "more" row; the owner's onItemClick relies on it to call getMore instead
		// of expanding.
		if (mCount > size && size == index) {
			return null;
		} else {
			return mData.get(index);
		}
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	public void addData(List data) {
		// Appends a later page; mCount stays at the total from the first page.
		mData.addAll(data);
	}

	public void setData(List data, int count) {
		// Page one replaces everything, including data left from an earlier load of this adapter.
		mData.clear();
		mData.addAll(data);
		mCount = count;

		// 设置第一条数据展开加载信息
		String id = ((TRet_Parking_Query_List.Parking) mData.get(0)).f_id;
		// With no cache entry the first row becomes mExpandId and its detail is fetched;
		// showExpand refreshes the list when that detail arrives because the ids match.
		if (!owner.mParkingDetailMap.containsKey(id)) {// 没有缓存就调接口加载
			owner.mExpandId = id;
			mExpandIndex = 0;
			owner.startNewTask(new ActvyParkingList$ParkingDetailTask(owner,
					id, false));
		} else if (owner.mParkingDetailMap.get(id) != null) {
			// A cached detail is passed straight to showExpand, which re-stores it and refreshes
			// the list if it is the one named by mExpandId.
			owner.showExpand(
					(TRet_Parking_Query_Detail) owner.mParkingDetailMap
							.get(id), 100);
		}
		mExpandIndex = 0;// 默认展开第一条
	}

	public int getTotal() {
		return mCount;
	}

	@Override
	public View getView(int index, View view, ViewGroup Parent) {
		// The "more" row only needs inflating; its vImgMore click reaches the owner's onClick,
		// which calls getMore.
		if (getItemViewType(index) == 0) {
			if (view == null) {
				view = LayoutInflater.from(Parent.getContext()).inflate(
						R.layout.item_more, null);
				view.findViewById(R.id.vImgMore).setOnClickListener(owner);

			}

		} else {
			ActvyParkingList$ViewHodlerN vh;
			// A new row is inflated and wired once, and its holder is kept as the tag; every
			// clickable child reports to the owner's onClick.
			if (view == null) {
				view = LayoutInflater.from(Parent.getContext()).inflate(
						R.layout.parking_item, null);
				vh = new ActvyParkingList$ViewHodlerN();
				vh.tv_position = (TextView) view.findViewById(R.id.tv_number);
				vh.vLlvTitle = view.findViewById(R.id.llvTitle);
				vh.vLlvTitle.setOnClickListener(owner);
				vh.vLlvTitleUnexpend = view.findViewById(R.id.llvTitleUnexpend);
				vh.vLlvContent = view.findViewById(R.id.llvContent);
				
				vh.tlTxvName = (TextView) view.findViewById(R.id.tlTxvName);
				vh.vTxvPrice = (TextView) view.findViewById(R.id.tlTxvPrice);
				vh.tlTxvDistance = (TextView) view
						.findViewById(R.id.tlTxvDistance);
				vh.vImgLogo = (ImageView) view.findViewById(R.id.flip1);
				vh.vImgLogo.setImageBitmap(owner.mParkBitmap);
				vh.tlTxvPrice = (TextView) view.findViewById(R.id.tlTxvPrice);
				vh.tlTxvPrice.setOnClickListener(owner);
				vh.vTxvCarNum = (TextView) view.findViewById(R.id.vTxvCarNum);
				vh.vTxvAddress = (TextView) view
						.findViewById(R.id.park_address);
				vh.vTxvParkingType = (TextView) view
						.findViewById(R.id.park_type);
				VwImageItem vb;
				vb = (VwImageItem) view.findViewById(R.id.park_traffic);
				vb.setOnClickListener(owner);
				vb = (VwImageItem) view.findViewById(R.id.park_navi_btn);
				vb.setOnClickListener(owner);
				vb = (VwImageItem) view.findViewById(R.id.park_share_btn);
				vb.setOnClickListener(owner);
				vb = (VwImageItem) view.findViewById(R.id.park_intro_btn);
				vb.setOnClickListener(owner);
				vb = (VwImageItem) view.findViewById(R.id.park_favorite_btn);
				vb.setOnClickListener(owner);
				vh.vBtnPrice = vb;
				view.findViewById(2131034652).setVisibility(view.VISIBLE);

				vh.vImgOpenState = (ImageView) view.findViewById(R.id.flip2);

				view.setTag(vh);

			} else {
				vh = (ActvyParkingList$ViewHodlerN) view.getTag();

			}

			// The row's id is set to its position; the owner's onClick handlers climb a fixed
			// number of getParent() steps to this view and read getId() to find the item, so
			// changing the layout nesting breaks those lookups.
			view.setId(index);

			TRet_Parking_Query_List.Parking dataItem = (TRet_Parking_Query_List.Parking) mData
					.get(index);

			TRet_Parking_Query_Detail park_detail = (TRet_Parking_Query_Detail) owner.mParkingDetailMap
					.get(dataItem.f_id);

			// Numbering is 1-based, so position 0 shows "1.".
			vh.tv_position.setText((index + 1) + ".");

			// mParkBitmap is the default picture used alongside the thumbnail.
			AsEnv.Loader.LoadImage(vh.vImgLogo,
					dataItem.f_info.f_picture.f_thumb,
					dataItem.f_info.f_picture.f_thumbbytes, owner.mParkBitmap);
			String name = dataItem.f_info.f_name.trim();
			if (name.equals("")) {
				name = AsEnv.App.getResources().getString(R.string.no_name);
			} else if (name.length() <= 3 && !dataItem.f_info.f_address.trim().equals("")) {
				name = name + " [" + dataItem.f_info.f_address.trim() + "]";
			}
			vh.tlTxvName.setText(name);
			
			// 显示距离
			if (owner.isCurrLocationQuery) {
				AsLocation currLocation = owner.mVwLocation.getLocator()
						.getLocation();
				vh.tlTxvDistance
						.setText(AsAAcBase.getDisDesc(AsEnv.ProjectHelp.a(
								currLocation.pos.lat, currLocation.pos.lon,
								dataItem.f_info.f_latitude,
								dataItem.f_info.f_longitude)));
			} else if (owner.mPoi != null) {
				vh.tlTxvDistance
						.setText(AsAAcBase.getDisDesc(AsEnv.ProjectHelp.a(
								owner.mPoi.f_latitude, owner.mPoi.f_longitude,
								dataItem.f_info.f_latitude,
								dataItem.f_info.f_longitude)));
			} else if (owner.mLatitude != 0.0) {
				vh.tlTxvDistance
						.setText(AsAAcBase.getDisDesc(AsEnv.ProjectHelp.a(
								owner.mLatitude, owner.mLongitude,
								dataItem.f_info.f_latitude,
								dataItem.f_info.f_longitude)));
			}
			
			// 左上角显示价格
			// 列表数据有没包含价格信息
			String parkPrice = "";
			// Blank or "-1" shows unknown, a value that parses to zero shows free, and anything
			// else shows one decimal followed by the currency string. Example: "5" becomes "5.0"
			// plus the yuan string.
			if (dataItem.f_info.f_price.trim().equals("")
					|| (dataItem.f_info.f_price.trim()).equals("-1")) {// 未知
				parkPrice = owner.getString(R.string.unknown);
                vh.tlTxvPrice.setText(parkPrice);
			} else if (Float.parseFloat(dataItem.f_info.f_price.trim()) == 0) {// 免费
				parkPrice = owner.getString(R.string.free);
				vh.tlTxvPrice.setText(parkPrice);
			} else {
				parkPrice = String.format("%.1f"+AsEnv.App
						.getResources().getString(R.string.yuan),
						Double.parseDouble(dataItem.f_info.f_price));
                vh.tlTxvPrice.setText(parkPrice);
			}
			
			// 展开内容
			if (mExpandIndex == index) {

				if (park_detail != null) {
					vh.vTxvPrice.setText(parkPrice);// 右侧显示停车价格
					
					if (AsEnv.parkingTypeMap
							.containsKey((String) dataItem.f_info.f_type)) {
						vh.vTxvParkingType
								.setText((CharSequence) AsEnv.parkingTypeMap
										.get((String) dataItem.f_info.f_type));
					}
					// A place count of zero or below is shown as unknown.
					if (dataItem.f_info.f_total > 0) {
						vh.vTxvCarNum
								.setText(AsEnv.App.getResources()
										.getString(R.string.total_place) + ":" + dataItem.f_info.f_total);
					} else {
						vh.vTxvCarNum
								.setText(AsEnv.App.getResources()
										.getString(R.string.total_place) + ":未知");
					}

					vh.vTxvAddress.setText("停车场"
							+ park_detail.f_info.f_address);

					vh.vImgLogo.setClickable(true);
					vh.vLlvContent.setVisibility(vh.vLlvContent.VISIBLE);
					vh.vImgOpenState.setImageResource(R.drawable.list_close);
				}
			} else {
				// Rows that are not expanded reset every expandable part, which matters because
				// recycled views may still carry an expanded state.
				vh.vImgLogo.setClickable(false);
				vh.vLlvTitle.setBackgroundResource(R.drawable.item_top);
				vh.vLlvTitleUnexpend.setVisibility(View.VISIBLE);
				vh.vLlvContent.setVisibility(View.GONE);					
				vh.vImgOpenState.setImageResource(R.drawable.list_open);
			}

		}
		return view;

	}
}
