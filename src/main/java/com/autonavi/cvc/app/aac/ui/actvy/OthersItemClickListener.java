/*
 * Handles a tap on a saved address. It reads the tapped row's latitude and longitude from the
 * activity's list, because the position indexes the same list the adapter shows. These become
 * endPoint, and ActvyMapShow opens with task type 1000, startPoint, endPoint and a fixed start
 * name. Afterwards the current position is written to config and committed.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.aac.AsEnv;

import java.util.HashMap;

class OthersItemClickListener implements OnItemClickListener {
	final ActvyResouteReportList activity;

	OthersItemClickListener(ActvyResouteReportList fromActvy) {
		activity = fromActvy;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		HashMap li = (HashMap) activity.other_list.get(arg2);

		activity.endPoint = new LatLonPoint(Double.parseDouble(li.get("latitude").toString()),
				Double.parseDouble(li.get("longitude").toString()));

		Intent intent = new Intent(activity, ActvyMapShow.class);
		intent.putExtra("task_type", 1000);
		// 地图上展示的起点
		intent.putExtra("start_poi", activity.startPoint);
		// 地图上展示的终点
		intent.putExtra("end_poi", activity.endPoint);
		// 起点名称
		intent.putExtra("start_poi_name", "当前地点");
		
		activity.startActivity(intent);
		
		AsEnv.CfgW.putString("f_longitude", AsEnv.Location.getLocation().pos.lon+"");
		AsEnv.CfgW.putString("f_latitude", AsEnv.Location.getLocation().pos.lat+"");
		AsEnv.CfgW.commit();
	}

}
