/*
 * Applies the pool tasks' results on the thread that created the activity. Route results drive a
 * refresh cycle: HOME_WHAT saves the home time and then asks for the company route at once when a
 * company exists, and COMPANY_WHAT saves the company time and asks for home, or company again when
 * there is no home, 60 seconds later, so with both records the two alternate. The long-press codes
 * place the geocoded marker or report failure, and STOP ends the progress animation.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.util.NetUtils;

import java.util.HashMap;

class ActvyMapHandler
extends Handler
{
	final ActvyMap outer;

	ActvyMapHandler(final ActvyMap map)
	{
		super();
		outer = map;
	}

	public void handleMessage(final Message msg)
	{
		// Positive only when ActvyMapAddressUpdate found "1" in entry 1; any other value skips
		// both route branches and the cycle stops.
		final boolean isTimeOver = msg.arg1 > 0;

		switch (msg.what)
		{
		case ActvyMap.COMPANY_WHAT: // 更新公司到家的时间以及距离
			if (isTimeOver)
			{
				if (ActvyMap.isClick)
				{
					// The stored company time is shown before the new one is saved.
					outer.setTime(outer.company_map.get("time").toString());
				}

				if (outer.arrayList.size() != 0)
				{
					// Entry 5 goes in as the time and entry 4 as the time value, each through
					// NetUtils.parseIntToString.
					outer.UpdateCompanySql(NetUtils.parseIntToString(outer.arrayList.get(5).toString()),
							NetUtils.parseIntToString(outer.arrayList.get(4).toString()), outer.company_id);

					// No home row: repeat the company request after 60 s.
					if (outer.list_home.size() == 0 && outer.list_company.size() != 0)
					{
						outer.ShowViewInit();
						outer.arrayList.clear();
						outer.UpdateAddress(AsEnv.Location.getLocation().pos.lon,
								AsEnv.Location.getLocation().pos.lat,
								outer.company_map.get("longitude").toString(),
								outer.company_map.get("latitude").toString(),
								ActvyMap.COMPANY_WHAT, true);
					}

					// A home row exists: switch to the home request after 60 s.
					if (outer.list_home.size() != 0)
					{
						outer.ShowViewInit();
						outer.arrayList.clear();
						outer.UpdateAddress(AsEnv.Location.getLocation().pos.lon,
								AsEnv.Location.getLocation().pos.lat,
								outer.home_map.get("longitude").toString(),
								outer.home_map.get("latitude").toString(),
								ActvyMap.HOME_WHAT, true);
					}
				}
			}

			break;

		case ActvyMap.HOME_WHAT: // 更新回家到公司的时间以及距离
			if (isTimeOver)
			{
				if (outer.arrayList.size() != 0)
				{
					outer.UpdateHomeSql(NetUtils.parseIntToString(outer.arrayList.get(5).toString()),
							NetUtils.parseIntToString(outer.arrayList.get(4).toString()), outer.home_id);

					// company_map is reloaded from list_company before the company request goes
					// out without delay.
					if (outer.list_company.size() != 0)
					{
						outer.arrayList.clear();
						outer.company_map = (HashMap) outer.list_company.get(0);
						outer.UpdateAddress(AsEnv.Location.getLocation().pos.lon,
								AsEnv.Location.getLocation().pos.lat,
								outer.company_map.get("longitude").toString(),
								outer.company_map.get("latitude").toString(),
								ActvyMap.COMPANY_WHAT, false);
					}

					else
					{
						outer.ShowViewInit();
						outer.arrayList.clear();
						outer.UpdateAddress(AsEnv.Location.getLocation().pos.lon,
								AsEnv.Location.getLocation().pos.lat,
								outer.home_map.get("longitude").toString(),
								outer.home_map.get("latitude").toString(),
								ActvyMap.HOME_WHAT, true);
					}
				}
				else
				{
					// A positive flag with an empty list shows a refresh-error toast and ends the
					// cycle.
					Toast.makeText(outer, "数据刷新异常", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case ActvyMap.LONG_PRESSED_ERROR: // 位置获取失败
			outer.showToast("位置获取失败");
			break;

		case ActvyMap.LONG_PRESSED_RESULT: // 长按地图的结果
			{
				outer.mMap.clear();// 清除当前所有marker
				// point is kept for the info window's nearby and route buttons.
				outer.point = (LatLng) msg.obj;
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(outer.point);
				markerOptions.title(outer.longPressedAddr);
				Marker marker = outer.mMap.addMarker(markerOptions);
				marker.showInfoWindow();
				// Enables the info-window buttons.
				outer.isLoading = true;
				outer.setMyMarker();
			}
			break;

		case ActvyMap.STOP: // 刷新4次
			outer.info_iv_right.setVisibility(View.GONE);
			outer.info_iv_left.setVisibility(View.VISIBLE);
			outer.info_iv_bg.setVisibility(View.VISIBLE);
			outer.info_progressBar.setVisibility(View.GONE);
			// Resets the counter that ActvyMapProgressTask also uses.
			outer.progressTick = 0;// 进度条结束
			break;
		}
	}
}
