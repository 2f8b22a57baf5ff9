/*
 * List adapter for gas-station favorites that draws rows with the shared oil-station item layout
 * and opens one row at a time. mExpandIndex names the open row. getView reads the activity's
 * mGasDetailMap to fill the expanded part of a row. Most child views send their clicks to the
 * activity's onClick, which finds the row through the row view's id that getView sets to the
 * position. setData replaces the list, then fetches or reuses details for the first entry so that
 * row opens expanded.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.location.AsLocation;
import com.autonavi.cvc.app.aac.ui.view.VwImageItem;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Detail;

import java.util.List;

/**
 * 加油站Adapter
 */
class ActvyUserGasFavorits$GasFavoritsAdapter extends ActvyUserGasFavorits$FavoritsAdapter {
	final ActvyUserGasFavorits favorits;
	Context context;

	public ActvyUserGasFavorits$GasFavoritsAdapter(ActvyUserGasFavorits listbase, Context context) {
		super(listbase);
		this.favorits = listbase;
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		// A position equal to the data size is type 0, the footer with the more button; every
		// other position is type 1, a station row.
		return mDatas.size() == position ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ActvyOilStationList.ViewHodler vh = null;
		if (type == 0) {// 更多按钮
			if (convertView == null) { 
				convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.actvy_share_poi_list_footer, null);
				// The footer title's clicks go to the activity.
				convertView.findViewById(R.id.viewLlvFootTitle).setOnClickListener(favorits);
			}
			return convertView;
		} else {
			if (convertView == null) { 
				convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.actvy_oil_station_item, null);
				// The holder stores the child views in the view's tag, so recycled rows skip the
				// findViewById lookups.
				vh = new ActvyOilStationList.ViewHodler();
				vh.tv_position = (TextView) convertView.findViewById(R.id.console_station_number);
				vh.tlTxvName = (TextView) convertView
						.findViewById(R.id.tlTxvName);
				vh.tlTxvPrice = (TextView) convertView
						.findViewById(R.id.tlTxvPrice);
				// The price text gets its own listener for the price dialog instead of going
				// through the activity.
				vh.tlTxvPrice.setOnClickListener(new ActvyUserGasFavorits$GasFavoritsAdapter$1(this, position));
					
				vh.viewLlvTitle = convertView.findViewById(R.id.viewLlvTitle);
				vh.viewTxvAddress = (TextView) convertView
					.findViewById(R.id.viewTxvAddress);
				vh.viewTxvDistance = (TextView) convertView
					.findViewById(R.id.viewTxvDistance);
				vh.viewTxvGasType = (TextView) convertView
					.findViewById(R.id.viewTxvGasType);
				vh.viewLlvContent = convertView
					.findViewById(R.id.viewLlvContent);
				vh.viewImgLogo = (ImageView) convertView
					.findViewById(R.id.tlImgLogo);
				vh.viewImgLogo.setOnClickListener(favorits);

				((VwImageItem) convertView.findViewById(R.id.cp_presentation))
						.setOnClickListener(favorits);
				((VwImageItem) convertView.findViewById(R.id.cp_through_route))
						.setOnClickListener(favorits);
				((VwImageItem) convertView.findViewById(R.id.cp_readme))
						.setOnClickListener(favorits);
				((VwImageItem) convertView.findViewById(R.id.cp_discussion))
						.setOnClickListener(favorits);
				vh.vBtnPrice = (VwImageItem) convertView
						.findViewById(R.id.tlImgPrice);
				convertView.findViewById(R.id.tlImgPrice).setOnClickListener(
						favorits);
				convertView.findViewById(R.id.viewLlvTitle).setOnClickListener(
						favorits);
				// The brother section of the shared item layout is hidden for favorites.
				convertView.findViewById(R.id.console_item_brother).setVisibility(View.GONE);
				vh.vImgOpenState = (ImageView) convertView
						.findViewById(R.id.console_item_mark_updown);

				convertView.setTag(vh);
			} else {	
				vh = (ActvyOilStationList.ViewHodler) convertView.getTag();
			}

			// The row id is the position. The activity climbs from a clicked child to this view
			// and reads getId() to find the favorite, so the parent-chain depths used there depend
			// on this layout.
			convertView.setId(position);

			TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse)getItem(position);
			TRet_Gas_Query_Detail gas_detail = (TRet_Gas_Query_Detail) favorits.mGasDetailMap
					. get (f.f_uuid);
				
			// Numbering starts at 1, so position 0 shows "1.".
			vh.tv_position.setText(position + 1 + ".");
			vh.viewTxvGasType.setText(AsAAcBase.getGasType(Integer
					.parseInt(f.f_type)));

			// f_details must be non-null here. Its image reference and byte count go to the loader
			// together with mGasBitmap, the bitmap decoded in onCreate.
			AsEnv.Loader.LoadImage(vh.viewImgLogo, f.f_details.f_image, f.f_details.f_imagebytes.intValue(), favorits.mGasBitmap);

			// A blank name becomes the FavoriteName string. A name of three characters or fewer
			// gets the trimmed address prepended, e.g. address "North Rd" and name "Gas" give
			// "North RdGas".
			String nameString = f.f_name.trim();	
			if(nameString.equals("")){
				nameString = AsEnv.App.getResources().getString(R.string.FavoriteName);
			}else if (nameString.length() <= 3){
				nameString = f.f_address.trim() + nameString;
			}	
			vh.tlTxvName.setText(nameString);

			AsLocation l = AsEnv.Location.getLocation();
			// The current location and the favorite's latitude and longitude are passed to
			// AsEnv.ProjectHelp.a, and getDisDesc turns its result into the distance text.
			vh.viewTxvDistance.setText(AsAAcBase.getDisDesc(AsEnv.ProjectHelp
					.a(l.pos.lat, l.pos.lon, f.f_latitude,
							f.f_longitude)));
			
			// An empty f_price93 shows the no-price string. Otherwise the label is 92# when
			// f_adcode starts with "11" and 93# for any other adcode, and the price gets two
			// decimals, e.g. "7.456" becomes "92# 7.46" followed by the yuan string and "/升". A
			// non-numeric price makes parseDouble throw.
			if (f.f_details.f_price93.trim().equals("")) {// 价格为空时候
				vh.tlTxvPrice.setText(AsEnv.App.getResources().getString(
						R.string.GasPriceNone));
			} else {
				String oilType = f.f_details.f_adcode.startsWith("11") ? "92#" : "93#";							
				vh.tlTxvPrice.setText(String.format(oilType+" %.2f"
						+ AsEnv.App.getResources()
						.getString(R.string.ActvyGasYuan) + "/升",
						Double.parseDouble(f.f_details.f_price93)));
			}

			// Only the row at mExpandIndex opens, and its content becomes visible only once
			// details for its uuid are cached. With mExpandIndex at -1 every row takes the
			// collapsed branch.
			if (mExpandIndex == position) {// 展开
				if (gas_detail != null) {
					vh.viewTxvAddress.setText(""
							+ gas_detail.f_address);
					vh.viewLlvContent.setVisibility(View.VISIBLE);

					// The price button is enabled only when the details carry a 93 price.
					vh.vBtnPrice.setEnabled(gas_detail.f_price93 != null);// 有价格才可点击

					// mExpandClick is set by the activity when a click opens a row whose details
					// are cached. It is cleared here, so the scroll to the row is posted once per
					// click.
					if (favorits.mExpandClick) {
						favorits.mList.postDelayed(new ActvyUserGasFavorits$GasFavoritsAdapter$2(this, position), 10);				
						favorits.mExpandClick = false;
					}
				}
				vh.viewImgLogo.setClickable(true);
				vh.vImgOpenState
						.setImageResource(R.drawable.com_btn_close_style);
			} else {// 收缩
				// The collapsed branch resets every expanded-only setting, because a recycled view
				// may last have been drawn as the open row.
				vh.viewImgLogo.setClickable(false);
				convertView.findViewById(R.id.viewLlvTitle)
						.setBackgroundResource(
								R.drawable.com_list_item_style);
				vh.viewLlvContent.setVisibility(View.GONE);
				vh.vImgOpenState
						.setImageResource(R.drawable.com_btn_open_style);
			}
		}
		return convertView;
	}

	@Override
	public void setData(List datas) {
		// The base class copies the entries before the first one is examined.
		super.setData(datas);

		// 没有收藏时不展开任何一项
		if (datas.isEmpty()) {
			mExpandIndex = 0;
			return;
		}

		// The first favorite opens by default. Without cached details, its uuid becomes mExpandId
		// and a fetch starts, whose showExpand refreshes the list. With cached details, showExpand
		// runs at once.
		TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse) datas.get(0);		
		String id = ((TRet_Archive_Favorites_Browse.Favor_Browse) f).f_uuid;

		if (!favorits.mGasDetailMap.containsKey(id)) {
			favorits.mExpandId = id;
				
			mExpandIndex = 0;
			favorits.startNewTask(new ActvyUserGasFavorits$GasDetailTask(favorits, id)); // 展开task
		} else {
			if (favorits.mGasDetailMap.get(id) != null)
				favorits.showExpand((TRet_Gas_Query_Detail) favorits.mGasDetailMap
						.get(id));
		}
		// mExpandIndex ends at 0 on this path, so the first row is the open one.
		mExpandIndex = 0;
	}
}
