/*
 * Shows a driving route as a list of turn-by-turn steps, with four buttons that each pick one of
 * four route types by index. onCreate reads the start, pass and end points from the intent and
 * calls setCurPath. setCurPath takes the route for the chosen index from the shared
 * ActvyMapShow.routeList cache. If the route is missing, searchRouteResult computes it on a worker
 * thread, stores it in the cache and, through routeHandler on the main thread, calls setCurPath
 * again. The back button returns the chosen index to the caller, and the right button starts
 * navigation from the current location.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.route.DriveSegment;
import com.amap.api.search.route.Route;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.utility.AsBase;

import java.util.List;

public class ActvyManeuverList extends ActvyBase implements AdapterView.OnItemClickListener {
	/**
	 * Lists a route's steps from index 1 onward, because setCurPath shows step 0 separately as the
	 * start road.
	 */
	class RouteAdapter extends BaseAdapter {
		
		Route route;
		
		public int getCount() {
			// One row per step after the first: a route with 5 steps gives 4 rows, and no route
			// gives an empty list.
			return route == null ? 0 : route.getStepCount() - 1;
		}
		
		public String getItem(int position) {
			// Rows are shifted by one, so row 0 shows the description of step 1.
			return route == null ? null : route.getStepedDescription(position + 1);
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when the list supplies one, and inflates the item layout
			// only when it does not.
			if (convertView == null)
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.as_actvy_maneuver_item, null);
			// The step's action text chooses the row icon through getManeuverImage.
			DriveSegment step = (DriveSegment) route.getStep(position + 1);
			((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(getManeuverImage(step.getActionDescription()));
			((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position));
			return convertView;
		}
		
		public void setData(Route route) {
			this.route = route;
		}
		
	}
	Intent mIntent;
	ImageButton back = null;
	Button rightBtn = null;
	ImageButton routeChooseBtn = null;
	TextView title = null;
	RouteAdapter mRouteAdapter;
	Button[] mTabButton;
	/**
	 * Route endpoints taken from the intent extras. searchRouteResult plans between startPoint and
	 * endPoint, while passPoint is only forwarded to navigation.
	 */
	LatLonPoint startPoint=null	;
	LatLonPoint passPoint=null	;
	LatLonPoint endPoint=null	;
	/**
	 * Display name of the start point. Navigation is allowed only when it equals the
	 * current-location text.
	 */
	String startPointName=null;

	Dialog dialog;
	/**
	 * Message codes for routeHandler. An error carries its text in obj, while a result carries
	 * nothing because the route is already in the cache.
	 */
	public static final int ROUTE_SEARCH_ERROR = 3000;
	public static final int ROUTE_SEARCH_RESULT = 3001;

	ProgressDialog progDialog = null;
	/**
	 * Created on the main thread, so messages sent from the search thread are handled where
	 * dialogs and views may be touched.
	 */
	Handler routeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ROUTE_SEARCH_RESULT) {
				if (progDialog != null && progDialog.isShowing()){
					progDialog.dismiss();progDialog=null;
				}
				
				// Runs setCurPath again for the type that was searched, which now reads the route
				// the worker put in the cache.
				setCurPath(mCurPath, 0);
			} else if (msg.what == ROUTE_SEARCH_ERROR) {
				if (progDialog != null && progDialog.isShowing()){
					progDialog.dismiss();progDialog=null;
				}
				showToast( (String) msg.obj);
			}
		}
	};
	

	/**
	 * Maps a step's action text (left turn, right turn, keep left, enter roundabout and so on) to
	 * an icon resource. Any text that is not matched keeps the transorder_go default.
	 */
	public int getManeuverImage(String dir) {
		int resId = R.drawable.transorder_go;
		if (dir.equals("左转"))
			resId = R.drawable.left;
		else if (dir.equals("右转"))
			resId = R.drawable.right;
		else if (dir.equals("向左前方行驶"))
			resId = R.drawable.slight_left;
		else if (dir.equals("向右前方行驶"))
			resId = R.drawable.transorder_go;
		else if (dir.equals("向左后方行驶"))
			resId = 2130837734;
		else if (dir.equals("向右后方行驶"))
			resId = 2130837735;
		else if (dir.equals("左转调头"))
			resId = R.drawable.turn_around;
		else if (dir.equals("直行"))
			resId = R.drawable.straight;
		else if (dir.equals("靠左"))
			resId = R.drawable.turnleft;
		else if (dir.equals("靠右"))
			resId = R.drawable.turnright;
		else if (dir.equals("进入环岛"))
			resId = R.drawable.ramp;
		else if (dir.equals("离开环岛"))
			resId = R.drawable.rampright;
		else if (dir.equals("减速行驶"))
			resId = R.drawable.go;
		else if (dir.equals("直行"))
			resId = R.drawable.straight;

		return resId;
	}

	@Override
	public void onAsInitControls() {
		
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Buttons 1 to 4 select route types 0 to 3.
		switch (view.getId()) {
		case R.id.maneuver_btn1:
			setCurPath(0, 0);
			break;
		case R.id.maneuver_btn2:
			setCurPath(1, 0);
			break;
		case R.id.maneuver_btn3:
			setCurPath(2, 0);
			break;
		case R.id.maneuver_btn4:
			setCurPath(3, 0);
			break;
		case R.id.leftBtn0:
					// Back gives the index of the shown route type to the caller as "route_choose"
					// and closes the screen.
					Intent intent = new Intent();
					intent.putExtra("route_choose", mCurPath);
					setResult(Activity.RESULT_OK, intent);
					finish();
					
					break;
		case R.id.rightBtn0:// 进入导航
			String netType = AsBase.getNetworkType(AsEnv.App);
			// An empty network type is treated as no connection.
			if ("".equals(netType)) {
				Toast.makeText(this, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}else{
				// If the end point exactly equals the current fix, there is nothing to drive, so
				// only a notice is shown.
				if (endPoint.getLongitude() == AsEnv.Location.getLocation().pos.lon && endPoint.getLatitude() == AsEnv.Location.getLocation().pos.lat) {
					showDialog("您已经在终点位置了!");
				} else {
					
					// Only routes planned from the current location can be navigated, because
					// navigation below always starts from the live position, not from startPoint.
					if (!startPointName.equals("当前地点")) {
						showDialog("只有从当前点出发的路径才可以导航!");
						return ;
					}
					// Refreshes the fix so the start array sent to ActvySpeedCameras holds the
					// latest position, stored as {longitude, latitude}.
					AsEnv.Location.refreshPosition();
					intent = new Intent(ActvyManeuverList.this, ActvySpeedCameras.class);
					double[] startPos = new double[]{AsEnv.Location.getLocation().pos.lon,  AsEnv.Location.getLocation().pos.lat};
					double[] endPos = new double[]{endPoint.getLongitude(),  endPoint.getLatitude()};
					intent.putExtra("start_point", startPos);
					intent.putExtra("end_point", endPos);
					intent.putExtra("pass_poi", passPoint);
					
					// The same start position is also saved to config as strings under f_longitude
					// and f_latitude.
					AsEnv.CfgW.putString("f_longitude", ""+AsEnv.Location.getLocation().pos.lon);
					AsEnv.CfgW.putString("f_latitude", ""+AsEnv.Location.getLocation().pos.lat);
					AsEnv.CfgW.commit();
					startActivity(intent);
			}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Index of the selected route type, -1 until setCurPath first runs. It indexes mode,
	 * DRIVING_TYPE and mTabButton, so it must be 0 to 3.
	 */
	int mCurPath = -1;
	/**
	 * Modes passed to Route.calculateRoute, indexed by mCurPath: type 2 searches with mode 12.
	 */
	int mode[] = {10, 11, 12, 13};
    
	final void setCurPath(int id, int offsetX) {
		// Set before any search starts, so the worker thread and routeHandler both use this type.
		mCurPath = id;
		Route route;
		// A type missing from the cache starts an asynchronous search and returns, and the views
		// are filled later when the result arrives.
		if( ActvyMapShow.routeList != null && ActvyMapShow. routeList.containsKey(ActvyMapShow. DRIVING_TYPE[id]) ==false){
			 searchRouteResult(startPoint, endPoint);
			 return ;
		}else{
			 route = (Route) ActvyMapShow. routeList.get(ActvyMapShow. DRIVING_TYPE[id]);


			 mRouteAdapter.setData(route);
			 mRouteAdapter.notifyDataSetChanged();
			 // Enables all four buttons, then disables the selected one, so the current type
			 // cannot be picked again.
			 for (int i = 0; i < mTabButton.length; ++i)
				 mTabButton[i].setEnabled(true);
			 mTabButton[id].setEnabled(false);
			 CheckedTextView startText = ((CheckedTextView) findViewById(R.id.manv_pln_from));

			 // Step 0 is not in the list, and its road name serves as the start text.
			 DriveSegment step = (DriveSegment) route.getStep(0);
			 String add =step.getRoadName();
			 startText.setText(add);
			 //endText
			 String endPoint = this.getIntent().getStringExtra("end_poi_name");
			 if(endPoint==null)
				 endPoint="未知道路";

			 CheckedTextView endText = ((CheckedTextView) findViewById(R.id.manv_pln_to));
			 endText.setText(endPoint);
			 TextView routeLength = (TextView) findViewById(R.id.manv_pln_len);
			 // Lengths over 1000 are shown in km with a fraction, so 2500 gives 2.5km. Exactly
			 // 1000 stays as 1000m.
			 if(route.getLength()>1000)
				 add="全程约" + route.getLength() / 1000D + "km";
			 else{
				 add="全程约" + route.getLength()  + "m";
			 }
			 routeLength.setText(add);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		mIntent = getIntent();
		mTabButton = new Button[4];
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_actvy_maneuver);
		getNaviBar().showBar(false);
		back = (ImageButton) findViewById(R.id.leftBtn0);
		rightBtn = (Button) findViewById(R.id.rightBtn0);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.as_btn_startnavi);
		rightBtn.setOnClickListener(this);
		routeChooseBtn = (ImageButton) findViewById(R.id.routeChooseImgBtn);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.titleTxt0);
		title.setText("路线规划");
		 mRouteAdapter = new RouteAdapter();
		 ((ListView) findViewById(R.id.maneuver_lv)).setAdapter(mRouteAdapter);
		((ListView) findViewById(R.id.maneuver_lv)).setOnItemClickListener(this);
		mTabButton[0] = (Button) findViewById(R.id.maneuver_btn1);
		mTabButton[1] = (Button) findViewById(R.id.maneuver_btn2);
		mTabButton[2] = (Button) findViewById(R.id.maneuver_btn3);
		mTabButton[3] = (Button) findViewById(R.id.maneuver_btn4);
		mTabButton[0].setText(AsEnv.App.getResources().getString(R.string.as_maneuver_list_minCost));
		mTabButton[1].setText(AsEnv.App.getResources().getString(R.string.as_maneuver_list_minTime));
		mTabButton[2].setText(AsEnv.App.getResources().getString(R.string.as_maneuver_list_minDist));
		mTabButton[3].setText(AsEnv.App.getResources().getString(R.string.as_maneuver_list_hww));
		((Button) findViewById(R.id.maneuver_btn5)).setText(AsEnv.App.getResources().getString(R.string.as_maneuver_list_simulate));
		mTabButton[0].setOnClickListener(this);
		mTabButton[1].setOnClickListener(this);
		mTabButton[2].setOnClickListener(this);
		mTabButton[3].setOnClickListener(this);
		((Button) findViewById(R.id.maneuver_btn5)).setOnClickListener(this);
		((Button) findViewById(R.id.maneuver_btn6)).setOnClickListener(this);
        ((CheckedTextView) findViewById(R.id.manv_pln_from)).setOnClickListener(this);
        ((CheckedTextView) findViewById(R.id.manv_pln_to)).setOnClickListener(this);
        
        this.startPointName =  getIntent().getStringExtra("start_poi_name");
        startPoint = (LatLonPoint) getIntent().getExtras().get("start_poi");
           
            endPoint = (LatLonPoint) getIntent().getExtras().get("end_poi");
            passPoint = (LatLonPoint) getIntent().getExtras().get("pass_poi");
            // Defaults to type 0 when the extra is missing.
            int route_choose  = getIntent().getIntExtra("route_choose", 0);
            // Both points are needed to look up or plan a route. Otherwise the screen shows an
            // error toast and closes.
            if (startPoint!=null&&endPoint!=null)
            	setCurPath(route_choose, 0);
            else
            {
            	//错误
            	ToastUtil.show(this, "参数错误，重新规划");
            	finish();
            }
            
            
	}

	
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
	}

	private void showMapWithBubble(int position) {
	}

	@Override
    protected void onNewIntent(Intent intent) {
        mIntent = intent;
        super.onNewIntent(intent);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("路线规划");
	}
	
	/**
	 * Cancelling the progress dialog abandons the search: the screen finishes and any queued
	 * result message is dropped.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			finish();
			routeHandler.removeMessages(ROUTE_SEARCH_RESULT);
		}
	};
	public void searchRouteResult(LatLonPoint startPoint,LatLonPoint endPoint) { 
		 // An indeterminate, cancelable progress dialog. Touching outside does not cancel it, but
		 // back does.
		 progDialog = ProgressDialog.show(this, null, "正在获取线路", true,
             true);
		 progDialog.setCancelable(true);
		 progDialog.setCanceledOnTouchOutside(false);
		 progDialog.setOnCancelListener(cancelListener);
		 
		 // Built before the thread starts, so the worker captures fixed endpoints.
		 final Route.FromAndTo fromAndTo = new Route.FromAndTo(startPoint, endPoint);
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// A blocking call, so it runs on its own thread. It reads mCurPath at the
					// moment it runs.
					List<Route> res = Route.calculateRoute(ActvyManeuverList.this, fromAndTo, mode[mCurPath]);
					 // If the dialog was cancelled, the result is dropped and no message is sent.
					 // Only the first route returned is cached.
					 if(progDialog.isShowing()){
						 if (res != null && res.size() > 0) {
							 ActvyMapShow.routeList.put(ActvyMapShow.DRIVING_TYPE[mCurPath],res.get(0));
							 }
						Message msg = new Message();
						msg.what = ROUTE_SEARCH_RESULT;
						routeHandler.sendMessage(msg);
					 }
				} catch (AMapException e) {
					Message msg = new Message();
					msg.what = ROUTE_SEARCH_ERROR;
					msg.obj =  e.getErrorMessage();
					routeHandler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}
	 

	public   void showDialog(String msg){
		dialog = new AlertDialog.Builder(this)
		.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Swallows the back and search keys, so the dialog can only be closed with its OK
				// button.
				if(keyCode == KeyEvent.KEYCODE_SEARCH||keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}else{
					return false;
				}
			}
		})
        .setTitle("提示")
        .setMessage(msg)
        .setPositiveButton("确定",
          new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
            	  dialog.dismiss();
              }
          })
          .create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	 public   void showToast(String msg){
		
		 Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	 }
}
