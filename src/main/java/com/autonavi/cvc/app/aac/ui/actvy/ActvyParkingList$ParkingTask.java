/*
 * Loads one page of parking results for one sort order; each adapter owns one instance and reruns
 * it for every page. The query origin is the owner's own location when isNeedLocate is set, else
 * the passed POI, else the passed coordinates. Results go to the adapter (replace on page one,
 * append afterwards) and, as map points, to the owner's list for the same sort, which the map
 * screen receives. mPagenum advances only after a successful load with a total above zero, so a
 * failed or empty load is retried for the same page.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.location.AsLocation;
import com.autonavi.cvc.app.aac.misc.ParkGeoDataListItem;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;
import com.autonavi.minimap.map.GeoPoint;

import java.util.List;

/**
 * 加载数据任务
 * 
 */
class ActvyParkingList$ParkingTask implements ITaskDefine {
	final ActvyParkingList owner;
	String mType = null;
	ActvyParkingList$ParkingAdapter mAdapter;
	/**
	 * 1-based page number sent with the query; 1 makes onPostTask call setData, higher values call
	 * addData.
	 */
	int mPagenum = 1;

	public ActvyParkingList$ParkingTask(ActvyParkingList owner, String type,
			ActvyParkingList$ParkingAdapter adapter) {
		this.owner = owner;
		this.mType = type;
		mAdapter = adapter;
	}

	@Override
	public boolean onPreTask(_Ptr obj) {
		return false;
	}

	@Override
	public _CmdRet onExecTask() {
		cmd_Parking_Query_List cmd = new cmd_Parking_Query_List();

		// With isNeedLocate false, no POI and a latitude of 0.0, no branch sets parameters and the
		// command runs without putParams.
		if (owner.isNeedLocate) {
			AsLocation location = owner.mVwLocation.getLocator().getLocation();
			cmd.putParams(
					location.pos.lat,
					location.pos.lon,
					1000,
					mType,
					10,
					mPagenum,
					location.cityCode);
		} else if (owner.mPoi != null) {
			cmd.putParams(
					owner.mPoi.f_latitude,
					owner.mPoi.f_longitude,
					1000,
					mType,
					10,
					mPagenum, 
					owner.mPoi.f_citycode);
		} else if (owner.mLatitude != 0.0) {
			cmd.putParams(owner.mLatitude, owner.mLongitude,
					1000, mType,
					10,
					mPagenum, null);
		}
		return cmd.exec(AsEnv.TServer);
	}

	public void onPostTask(_CmdRet result) {
		// Restores the empty view that the adapter constructor removed, so an empty result now
		// shows lofMna, whose click reloads the list.
		if(owner.mListView!=null){
			owner.mListView.setEmptyView(owner.findViewById(R.id.lofMna));
		}
		if (result.IsDataUseable()) {
			TRet_Parking_Query_List ret = (TRet_Parking_Query_List) result.data;
			List data = (List) ret.parking;

			// 将数据存入全局list里，传入mapview显示
			for (int i = 0; i < data.size(); i++) {
				TRet_Parking_Query_List.Parking parking = (TRet_Parking_Query_List.Parking) data
						.get(i);

				GeoPoint point = AsAAcBase.coord_Earth2Map(
						parking.f_info.f_longitude, parking.f_info.f_latitude);
				ParkGeoDataListItem parkGadata = new ParkGeoDataListItem();
				parkGadata.type = Integer.parseInt(parking.f_info.f_type);
				parkGadata.point_x = point.x;
				parkGadata.point_y = point.y;
				parkGadata.orgData = parking;

				// 传入停车场数据
				if (mType.equals("9") && owner.mParkDataAutoSortList != null) {
					owner.mParkDataAutoSortList.add(parkGadata);

				} else if (mType.equals("2")
						&& owner.mParkDataPriceSortList != null) {
					owner.mParkDataPriceSortList.add(parkGadata);

				}
			}

			// A total of zero shows the no_findpark toast and leaves both the adapter and mPagenum
			// unchanged.
			if (ret.f_total > 0) {
				if (mPagenum == 1) {
					mAdapter.setData(ret.parking, ret.f_total);
				} else {
					mAdapter.addData(ret.parking);
				}
				mPagenum++;
				mAdapter.notifyDataSetChanged();
			} else {
				if (owner.IsActive()) {
					Toast.makeText(owner.getBaseContext(),
							AsEnv.App.getResources().getString(R.string.no_findpark), Toast.LENGTH_SHORT)
							.show();
				}
			}

		} else {
			if (owner.IsActive()) {
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(result.getErrorCode()));
			}
		}
	}

	@Override
	public void onPostTask(Object o) {
		onPostTask((_CmdRet) o);
	}

	@Override
	public boolean isShowLoading() {
		return true;
	}

	@Override
	public void onCancel() {

	}
}
