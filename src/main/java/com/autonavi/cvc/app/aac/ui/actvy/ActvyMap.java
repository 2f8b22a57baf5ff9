/*
 * Hosts the home-screen map: it sets up the AMap view, the expandable path menu with its layer
 * chooser, the weather and city strip, and a home/company travel-time panel. Location fixes from
 * the AMap location proxy update the static current_lat/current_lon pair and the global AsEnv
 * position, which the camera, the own-position marker and the route requests all read. Network and
 * geocoding work runs as ThreadPoolUtils tasks that write into fields of this activity and then
 * post to mHandler, whose handleMessage applies the result to the UI. onAsInitControls must have
 * looked up the views before onCreate runs init and onClickListener, because both dereference
 * them.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.geocoder.Geocoder;
import com.autonavi.cvc.app.aac.AsApp;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.view.VwHomeWeatherinfo;
import com.autonavi.cvc.app.aac.util.AMapUtil;
import com.autonavi.cvc.app.aac.util.PathMenuAnimations;
import com.autonavi.cvc.app.aac.util.StringUtil;
import com.autonavi.cvc.app.aac.util.ThreadPoolUtils;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.app.sql.InitDao;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Info;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility.AsBase;

import java.util.HashMap;
import java.util.List;

import org.miscwidgets.widget.Panel;
import org.miscwidgets.widget.f;

/**
 * 首页地图
 */
public class ActvyMap extends ActvyBase implements View.OnLongClickListener,
        AMapLocationListener, 
        AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener,
        AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMapLongClickListener,
        AMap.OnMarkerClickListener, VwHomeWeatherinfo.IWeatherInfoEventListener,f{
	   /**
     * 底部top panel
     */
    private Panel mPanelTop;
    /**
     * 4秒刷新记录
     */
    protected static final int STOP=1001;
    /**
     * 天气
     */
    private VwHomeWeatherinfo mVwWeather = null;
    /**
     * 城市选择RelativeLayout
     */
    private LinearLayout current_city_layout = null;
    /**
     * 窗口切换类对象
     */
    private Intent intent = null;
	
    //===============
    /** 路线等child控制按钮 */
    private RelativeLayout mPathMenuChildBtn = null;
    /** 中部标签图标 */
    private ImageView mPathMenuParentBtn = null;
    /** 路线规划 */
    private ImageButton map_left_road_btn = null;
    /** 我要去 */
    private ImageButton map_left_goto_btn = null;
    /** 周边 */
    private ImageButton map_left_around_btn = null;
    /** 信号灯 */
    private ImageButton map_left_traffic_lights_btn = null;
    /** Child按钮状态  */
    private boolean areButtonsShowing = false;
    /** Child按钮状态   */
    private boolean isShowing = false;   
    /** 经典 灰度 彩色 切换 覆盖物 */
    private RelativeLayout map_layer_choose = null;
    /** 卫星视图 */
    private ImageView map_layer_satellite = null;
    /** 常规视图 */
    private ImageView map_layer_normal = null;
 
    //=============================
    /** 当前城市 */
    public TextView tv_city;
    /** 限行 */
    public TextView tv_restrict;
    /** 不限行 */
    private TextView tv_no_restrict;
    /** 定位 */
    public Button goto_my_position;
    /** 回家公司背景 */
    private ImageButton info_iv_home;
    /** 设置按钮*/
    private ImageButton info_iv_set;
    /**
     * Becomes visible and clickable only when AsApp.isOpenCarLinked is set; ActvyMapPanelListener
     * hides it when the top panel closes and shows it again on open under the same condition.
     */
    RelativeLayout panel_layer;
    //=======================
    private List list_other = null;
    /** 回家、公司编辑*/
    List list_home, list_company;
    /** 查找数据库List*/
    public List arrayList;
    boolean isWritedb = false;
    /**时间轴编辑*/
    ImageView info_iv_bg, info_iv_left, info_iv_right;
    /**数据库编辑*/
    Integer home_id, company_id;
    /**时间轴编辑*/
    ProgressBar info_progressBar;
    /** 回家地址 */
    HashMap home_map;
    /** 公司地址*/
    HashMap company_map;
    /** 快捷入口按钮*/
    private ImageView bg_findParking, bg_findOilStation, bg_inquireTraffic, bg_inquireCZMS;
    /** true 公司 false 回家*/
    public static boolean isClick = false;
    /** 全局地图缩放*/
    public static float CAMERA_ZOOM = 17;
    /**
     * Static, like CAMERA_ZOOM, so the last zoom and tilt stored by onCameraChangeFinish carry
     * over to later camera moves in the process, such as city jumps and onGoToMyPosition.
     */
    public static float CAMERA_TILT = 45;
    /**时间控制*/
    int progressTick = 0;
    /** 提示按钮消失*/
    private ImageView iv_point;
    /** 展示预计用时 */
    private TextView tv_time, map_min;
    private Thread thread;
    /**路况光柱以及下标*/
    private static boolean trafficChecked = false;
    /**
     * Set true by mHandler when a long-press geocoding result arrives; the info window's title,
     * nearby and route buttons open their screens only while it is true, and otherwise show a
     * please-wait toast.
     */
    public boolean isLoading = false;
    /**限行城市名称*/
    public String cityName = null;
    
    private LocationManager mLocatinManager;
    /**
     * A new proxy is obtained on every onResume; onDestroy removes this listener's updates before
     * destroying it.
     */
    private LocationManagerProxy mAMapLocManager = null;	 
    private CameraPosition mMyPosition;//摄像机定位对象

    //=======================================
    /***** 浮窗 *****/
    /** 浮窗 */
    private View mMarkerWindow;
    /** 横屏时更改Action的标识 */
    public static boolean Land_isChangeCity = false;
    /** 竖屏时更改Action的标识 */
    public static boolean Port_isChangeCity = false;

    /** 点击或搜索选择城市请求标识 */
    public static final int REQUESTCODE_SELECT_CITY = 4000;

    /**
     * -1 means no fix yet: both recentering methods move the camera only when neither value is -1,
     * and ResetVar puts both back to -1, so the next fix always passes the change check in
     * onLocationChanged.
     */
    public static double current_lat = -1, current_lon = -1;
    /**
     * Route-time message codes; a manual refresh, onPause, onStop and onDestroy cancel pending
     * ones with removeMessages, which ends the repeating home/company cycle in mHandler.
     */
    public static final int HOME_WHAT = 4001;
    public static final int COMPANY_WHAT = 4002;
    /**
     * Posted by ActvyMapAddressLookup: the error code shows a failure toast, the result code
     * carries the pressed LatLng in msg.obj.
     */
    public static final int LONG_PRESSED_ERROR = 3002;
    public static final int LONG_PRESSED_RESULT = 3003;
    /**
     * Built with the no-argument Handler constructor during construction, so it binds to the
     * looper of the thread that creates the activity; the pool tasks post here and their results
     * are applied on that thread.
     */
    Handler mHandler = new ActvyMapHandler(this);
    /**
     * Written by the lookup task on a pool thread before it posts LONG_PRESSED_RESULT; the handler
     * uses it as the marker title.
     */
    String longPressedAddr = null;
    //========================

    /** 地图实例 */
	public AMap mMap; // 地图对象
	//===========
	Geocoder coder;
	/**
	 * POI built from the last long-press geocode; sent as poi_data when the marker title is
	 * tapped.
	 */
	TShare_Poi t_poiPoi;
	/** 长按选中的位置 */
	LatLng point;
	
	/**
	 * 初始化步骤
	 */
	private void init() {
        // Map listeners and the shared info-window view are set up only while mMap is still null,
        // so a repeated call does not register them twice; the view lookups below run on every
        // call.
        if (mMap == null) {
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            mMap.getUiSettings().setZoomControlsEnabled(false);
    		mMap.getUiSettings().setScaleControlsEnabled(true);
    		mMap.setOnCameraChangeListener(this);
    		mMap.setOnMapLongClickListener(this);
        	mMap.setOnMapClickListener(this);
        	mMap.setOnMarkerClickListener(this);
        	mMap.setOnInfoWindowClickListener(this);
        	mMap.setInfoWindowAdapter(this);
        	mMap.setOnMapLoadedListener(this);
        	//初始化地图
            LayoutInflater inflater = this.getLayoutInflater();
            // One view is inflated and reused for every marker's info window; getInfoWindow
            // rebinds its children each time it is asked for it.
            mMarkerWindow = inflater.inflate(R.layout.marker_info_window, null);  
        } 
        // Offsets are computed from this activity before any pathAmni call runs the in and out
        // animations.
        PathMenuAnimations.initOffset(this);//初始化动画
        //=========
        // 子图标区
        mPathMenuChildBtn = (RelativeLayout) this.findViewById(R.id.map_left_btn_rl);
        // 父图标
        mPathMenuParentBtn = (ImageView) this.findViewById(R.id.map_parent_menu_btn);
        // Menu, layer and position buttons all route to onClick on this activity, which switches
        // on the view id.
        mPathMenuParentBtn.setOnClickListener(this);
        // 路线规划
        map_left_road_btn = (ImageButton) this.findViewById(R.id.map_left_road_btn);
        // 我要去
        map_left_goto_btn = (ImageButton) this.findViewById(R.id.map_left_goto_btn);
        // 路况
        map_left_traffic_lights_btn = (ImageButton) this.findViewById(R.id.map_left_traffic_lights_btn);
        map_left_around_btn =(ImageButton)this.findViewById(R.id.map_left_around_btn);
        //周边跳转
        map_left_around_btn.setOnClickListener(this);
        // 绑定子图标区点击事件
        map_left_road_btn.setOnClickListener(this);
        map_left_goto_btn.setOnClickListener(this);
        map_left_traffic_lights_btn.setOnClickListener(this);
        // 定位
        goto_my_position = (Button) findViewById(R.id.goto_my_position);
        goto_my_position.setOnClickListener(this);
      //经典 灰度 彩色 切换
        map_layer_choose = (RelativeLayout) findViewById(R.id.map_layer_choose);
        map_layer_choose.setOnClickListener(this);
        map_layer_satellite = (ImageView) findViewById(R.id.map_layer_satellite);
        map_layer_normal = (ImageView) findViewById(R.id.map_layer_normal);
        map_layer_satellite.setOnClickListener(this);
        map_layer_normal.setOnClickListener(this);
        
        panel_layer = (RelativeLayout)findViewById(R.id.panel_layer);
        
        getApplication();
        // panel_layer is only made visible and clickable in car-linked mode; otherwise it keeps
        // the visibility from the layout.
        if (AsApp.isOpenCarLinked) { 
        panel_layer.setVisibility(View.VISIBLE);
        panel_layer.setOnClickListener(this);
        }
        
        // Needs mPanelTop, which onAsInitControls assigns; the ActvyMapPanelListener passed here
        // toggles panel_layer as the panel opens and closes.
        mPanelTop.a(new ActvyMapPanelListener(this));

    }
    
    /**
     * 地图上路线规划等child按钮的点击事件
     */
    private void pathAmni() {
        // areButtonsShowing holds the menu state and flips at the end of both branches. Opening
        // shows the children, animates them in over 300 ms and rotates the parent from 0 to -270
        // degrees; closing reverses this and also hides the layer chooser and clears isShowing, so
        // the next road-button press opens the chooser again.
        if (!areButtonsShowing) {
            mPathMenuChildBtn.setVisibility(View.VISIBLE);
            PathMenuAnimations.startAnimationsIn(mPathMenuChildBtn, 300);
            mPathMenuParentBtn.startAnimation(PathMenuAnimations.getRotateAnimation(0, -270, 300));
        } else {
            PathMenuAnimations.startAnimationsOut(mPathMenuChildBtn, 300);
            mPathMenuParentBtn.startAnimation(PathMenuAnimations.getRotateAnimation(-270, 0, 300));
            map_layer_choose.setVisibility(View.GONE);
            isShowing = false;
            mPathMenuChildBtn.setVisibility(View.GONE);
        }
        areButtonsShowing = !areButtonsShowing;
    }
    
    
    /**
     * 获取时间
     */
    public void ProgressShow() {
        // ActvyMapProgressTask posts STOP after about five one-second sleeps, and the handler then
        // hides the progress bar.
        ThreadPoolUtils.execute(new ActvyMapProgressTask(this));
    }
	

    /**
     * 重置变量
     */
    public void ResetVar() {
    	// With amaplocation cleared and the coordinates back at -1, the next fix counts as a
    	// change and recentering is refused until it arrives.
    	amaplocation = null;
        current_lat = -1;
        current_lon = -1;
    }
	
    /**
	 * 初始化时间轴view
	 */
     public void ShowViewInit() {
         // Puts the time panel into its loading state: background shown, both arrows hidden,
         // progress bar shown; the STOP message later hides the bar and shows the left arrow.
         info_progressBar.setVisibility(View.GONE);
         info_iv_bg.setVisibility(View.VISIBLE);
         info_iv_left.setVisibility(View.GONE);
         info_iv_right.setVisibility(View.GONE);
         info_progressBar.setVisibility(View.VISIBLE);
         // Each call starts a new timer task, and each task resets the shared progressTick to 0.
         ProgressShow();
     }
     
     /**
      * 联网调用远程服务
      * 
      * @param from_x
      * @param from_y
      * @param toX
      * @param toY
      * @param what
      * @param isTimeOver 为true时延迟60秒发送结果
      */
     public void UpdateAddress(double from_x,double from_y, String toX, String toY,
     		int what, boolean isTimeOver) {
    	 // When the reported network type is empty, only an error toast is shown and no task
    	 // starts, so no result message follows; the progress bar a caller may have started is
    	 // still stopped by its own timer.
    	 if("".equals(AsBase.getNetworkType(AsEnv.App))){
    		 Toast.makeText(ActvyMap.this, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
    	 }else{
         // Every caller here passes longitude as from_x and latitude as from_y, and the stored
         // longitude and latitude strings as toX and toY. The task stores its list in arrayList
         // and posts what now, or 60 s later when isTimeOver is true.
         ThreadPoolUtils.execute(new ActvyMapAddressUpdate(this,from_x, from_y, toX, toY, what, isTimeOver));
    	 }
     }

    /**
     * 把网络获取的时间信息存入公司记录
     * 
     * @param time
     * @param time_value
     * @param id
     */
    public void UpdateCompanySql(String time, String time_value, int id) {

        // InitDao writes the time into the company row and the returned list replaces
        // list_company.
        list_company = InitDao.InitUpdateCompany(this, time, time_value, id);

        // company_map and the time label are refreshed only when no home row exists, and the label
        // only while company is selected (isClick true); with a home row both steps are skipped.
        if (list_home == null || list_home.size() == 0) {
            if (list_company.size() != 0) {
                company_map = (HashMap) list_company.get(0);
                if (isClick) {
                    setTime(time);
                }

            }
        }

    }
    	
    /**
     * 把网络获取的时间信息存入回家记录
     * 
     * @param time
     * @param time_value
     * @param id
     */
    public void UpdateHomeSql(String time, String time_value, int id) {
    	
        // The returned list replaces list_home; the label shows the new time only while home is
        // selected (isClick false).
        list_home = InitDao.InitUpdateHome(this, time, time_value, id);

        if (list_home.size() != 0) {
            home_map = (HashMap) list_home.get(0);
            if (!isClick) {
                setTime(time);
            }
        }
    }

   /**
     * 查找数据库获取到公司
     */
    public void findCompany() {

        // 查找显示数据库内的信息
        list_company = InitDao.InitFindCompany(this);

        // Without a company row nothing changes. With one and no home row, company becomes the
        // selected target and its route time is requested; a home row means findHome has already
        // started the home request, so this depends on findHome running first, as onResume does.
        if (list_company.size() != 0) {
            company_map = (HashMap) list_company.get(0);
            // company_id is the row id the handler passes to UpdateCompanySql when the result
            // comes back.
            company_id = (Integer) company_map.get("_id");

            if (list_home == null || list_home.size() <= 0) {
            	isClick = true;// 之前都没有自动设公司回家
            	info_iv_home.setBackgroundResource(R.drawable.map_home_bg);
            	info_iv_set.setBackgroundResource(R.drawable.map_company_bg_gray);
            	ShowViewInit();
            	// Route from the global position to the stored company coordinates, answered as
            	// COMPANY_WHAT without delay.
            	UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat,
            			company_map.get("longitude").toString(), company_map.get("latitude").toString(),
            			COMPANY_WHAT, false);
            }
        }
    }
    
    /**
     * 查找数据库获取到回家
     */
    public void findHome() {

        // 查找显示数据库内的信息
        list_home = InitDao.InitFindHome(this);

        // A home row makes home the selected target, greys its button and starts its route
        // request; with no row the time label reads "--" with unit "min".
        if (list_home.size() != 0) {
            home_map = (HashMap) list_home.get(0);
            // home_id is the row id the handler passes to UpdateHomeSql.
            home_id = (Integer) home_map.get("_id");
            isClick = false;
            // 用数据库的自动获取回家的 路程 以及距离
            info_iv_home.setBackgroundResource(R.drawable.map_home_bg_gray);
            info_iv_set.setBackgroundResource(R.drawable.map_company_bg);
            ShowViewInit();
            UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat,
            		home_map.get("longitude").toString(), home_map.get("latitude").toString(),
            		HOME_WHAT, false);

        } else {
            tv_time.setText("--");
            map_min.setText("min");
        }
    }
    
     // 根据 经纬度获取 位置 信息
        public void getAddress(LatLng latLng) {
        	// The lookup runs on the pool; its result or failure returns to mHandler as
        	// LONG_PRESSED_RESULT or LONG_PRESSED_ERROR.
        	ThreadPoolUtils.execute(new ActvyMapAddressLookup(this,latLng));
    	}
        
         
        
        @Override
    	public View getInfoContents(Marker marker) {
    		// Hands back the same shared view that getInfoWindow fills.
    		return mMarkerWindow;
    	}

    	@Override
    	public View getInfoWindow(final Marker marker) {

    		View infoContent = mMarkerWindow;

    		// Click handlers are rebound on each call so the title, nearby and route children
    		// reach onClick, which reads point and t_poiPoi from the last long press.
    		mMarkerWindow.findViewById(R.id.iv_maker_buscTrip).setOnClickListener(this);
    		mMarkerWindow.findViewById(R.id.tv_marker_title).setOnClickListener(this);
    		mMarkerWindow.findViewById(R.id.iv_marker_route).setOnClickListener(this);
        	//自定义城区名称　和样式
    		TextView tv_marker_title = (TextView)mMarkerWindow.findViewById(R.id.tv_marker_title);
         	// The title comes from the marker: the loading placeholder while geocoding runs, the
         	// address once the handler re-adds the marker.
         	tv_marker_title.setText(marker.getTitle());
    		return infoContent;
    	}
    	
    	
        @Override
    	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    		super.onActivityResult(requestCode, resultCode, data);
    		// Cancelled or failed returns are ignored for every request code.
    		if (resultCode != RESULT_OK) {
    			return;
    		} 
    		switch (requestCode) {
    		case REQUESTCODE_SELECT_CITY:
    			 cityName = data.getStringExtra("city_object_name");
    			// Coordinates default to 0 when an extra is missing.
    			double lat = data.getDoubleExtra("city_object_lat", 0);
    			double lon = data.getDoubleExtra("city_object_lon", 0);
    			tv_city.setText(cityName);
    			// The restriction label shows only when the chosen name equals the Beijing string;
    			// any other city shows the no-restriction label instead.
    			if(!cityName.equals("北京")){
    				tv_restrict.setVisibility(View.GONE);
    				tv_no_restrict.setVisibility(View.VISIBLE);
    			}else{
    				tv_no_restrict.setVisibility(View.GONE);
    				tv_restrict.setVisibility(View.VISIBLE);
    			}
    			// The camera moves to the city with the current static zoom and tilt, and only
    			// when AMapUtil.checkReady accepts the map.
    			if (AMapUtil.checkReady(this, mMap)) {
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(lat,lon)).zoom(CAMERA_ZOOM).tilt(CAMERA_TILT).build()));
                }
    			break;

    		default:
    			break;
    		}
    	}
        
    	 @Override
    		public void onCameraChange(CameraPosition position) {}

    		@Override
    		public void onCameraChangeFinish(CameraPosition position) {
    			// Storing the final zoom and tilt in the statics lets later camera moves reuse
    			// them.
    			if (CAMERA_ZOOM != position.zoom) {
    				CAMERA_ZOOM = position.zoom;
    			}
    			if (CAMERA_TILT != position.tilt) {
    				CAMERA_TILT = position.tilt;
    			}
    		}
    		
    		
    	
    		@Override
    		public void onInfoWindowClick(Marker marker) {
    			// Re-runs getInfoWindow only to rebind the child click handlers on the shared
    			// view; the returned view is discarded.
    			getInfoWindow(marker);
    		}

    		@Override
    		public void onLocationChanged(Location loc) {
    			
    		}
    		AMapLocation amaplocation = null;
    		@Override
    		public void onLocationChanged(AMapLocation loc) {
    			// A fix is applied only when it differs from the stored pair, so repeated
    			// identical fixes do not redraw the marker. Example: after ResetVar the pair is
    			// (-1, -1), so a fix at (39.9, 116.4) differs and is stored.
    			if (loc != null && (current_lat != loc.getLatitude() || current_lon != loc.getLongitude())) {
    				amaplocation=loc;
    				current_lat = loc.getLatitude();
    				current_lon = loc.getLongitude();
    				// Route requests and the nearby screen read AsEnv's shared position, so it
    				// follows every accepted fix.
    				AsEnv.Location.getLocation().pos.lat = loc.getLatitude();
    				AsEnv.Location.getLocation().pos.lon = loc.getLongitude();
    				//绘制定位点的方法体
    				setMyMarker();
    				// Only the first accepted fix moves the camera; ResetVar does not reset
    				// isFirstSetPosition, so later fixes in the same instance leave the camera
    				// where it is.
    				if(isFirstSetPosition){
    					isFirstSetPosition = false;
    					onGoToMyPosition(null);
    				}
    			}
    		}

        
      
        @Override
    	public boolean onLongClick(View v) {
    		// With a stored record, a long press on the company or home button opens the user page
    		// when logged in, or login otherwise; with no record it does nothing. Returning true
    		// consumes the long press, so no click follows it.
    		switch (v.getId()) {
    		case R.id.info_iv_set:
    			if (list_company.size() != 0) {
    				if (AsEnv.User.isLogin()) {
    					intent = new Intent(ActvyMap.this, ActvyMain.class);
    					this.intent.putExtra("current_actvy",
    							"actvy_sub_user");
    					ActvyMap.this.startActivity(intent);
    					finishAll(true);
    				} else {
    					intent = new Intent(ActvyMap.this,ActvyLogin.class);
    					ActvyMap.this.startActivity(intent);
    				}
    			}

    			break;
    		case R.id.info_iv_home:
    			if (list_home.size() != 0) {
    				if (AsEnv.User.isLogin()) {
    					intent = new Intent(ActvyMap.this, ActvyMain.class);
    					this.intent.putExtra("current_actvy",
    							"actvy_sub_user");
    					ActvyMap.this.startActivity(intent);
    					finishAll(true);
    				} else {
    					intent = new Intent(ActvyMap.this,
    							ActvyLogin.class);
    					ActvyMap.this.startActivity(intent);
    				}
    			}
    			break;
    		}

    		return true;
    	}
        
        @Override
		public void onMapClick(LatLng point) {
        	// clear removes every marker, the long-press marker and the own-position marker alike,
        	// so setMyMarker draws the own-position marker again.
        	mMap.clear();//清除当前所有marker
        	setMyMarker();
        }

        @Override
		public void onMapLoaded() {}

        @Override
		public void onMapLongClick(final LatLng point) { 
        	// Resetting isShowing means the next road-button press opens the layer chooser.
        	isShowing = false;
        	mMap.clear();//清除当前所有marker
        	MarkerOptions markerOptions = new MarkerOptions();
    		markerOptions.position(point);
    		// A placeholder with a loading title appears at once; the handler clears it and adds
    		// the geocoded marker when the lookup finishes.
    		markerOptions.title("加载中...");
    		Marker marker = mMap.addMarker(markerOptions);
    		marker.showInfoWindow();
    		//发起长按位置的地理编码
    		getAddress(point);
    		
    	}
        
        @Override
		public boolean onMarkerClick(Marker marker) {
			// Returning false leaves the marker tap to the map's default handling.
			return false;
		}

		@Override
		public void onPanelClosed(Panel panel) {}

		@Override
		public void onPanelOpened(Panel panel) {}

        @Override
        public void onAsInitControls() {
            // Every view that init, onClickListener and the weather calls in onCreate dereference
            // is looked up in this method.
            mPanelTop = (Panel) findViewById(R.id.map_top_layer);   
            mPanelTop.a(true, false);
            mPanelTop.a(this);
            
            //查询天气信息，如果更新，则更新ui数据。
            mVwWeather = (VwHomeWeatherinfo) findViewById(R.id.vw_home_weatherinfo);
            // Weather detail taps come back to onShowWeatherDetail; the refresh and restriction
            // listeners bound here are unbound in onDestroy.
            mVwWeather.setEventListener(this);
            mVwWeather.bindRefreshListence();
            mVwWeather.setNeedUpdateUi(true);
            mVwWeather.bindRestrictTaskListence();
            mVwWeather.queryWeatherOrRestrict();

            current_city_layout = (LinearLayout)findViewById(R.id.current_city_layout);
            current_city_layout.setOnClickListener(this);
            tv_city = (TextView) findViewById(R.id.tv_city);
            tv_restrict = (TextView) findViewById(R.id.tv_restrict);
            tv_no_restrict = (TextView)findViewById(R.id.tv_no_restrict);
            
            info_iv_left = (ImageView) findViewById(R.id.info_iv_left); 
            info_iv_right = (ImageView) findViewById(R.id.info_iv_right);
            info_iv_home = (ImageButton) findViewById(R.id.info_iv_home);
            info_iv_set = (ImageButton) findViewById(R.id.info_iv_set);
            info_iv_bg = (ImageView) findViewById(R.id.info_iv_bg);
            info_progressBar =(ProgressBar) findViewById(R.id.info_progressBar);
            bg_findParking = (ImageView)findViewById(R.id.bg_findParking);
            bg_findOilStation = (ImageView)findViewById(R.id.bg_findOilStation);
            bg_inquireTraffic = (ImageView)findViewById(R.id.bg_inquireTraffic);
            bg_inquireCZMS = (ImageView)findViewById(R.id.bg_inquireCZMS);
            iv_point = (ImageView) findViewById(R.id.iv_point);
            tv_time = (TextView) findViewById(R.id.tv_time);
            map_min = (TextView)findViewById(R.id.map_min);
        }

        @Override
        public void onClick(View view) {
            // ActvyBase.onClick runs first for every view, then the id switch.
            super.onClick(view); 
            switch (view.getId()) {
            
			case R.id.map_parent_menu_btn:
			    if(mPanelTop.a()){
                    mPanelTop.a(false, true);   
                }
                pathAmni();
				break;
			case R.id.map_left_road_btn:
				// isShowing follows the layer chooser, which the road button toggles between
				// VISIBLE and INVISIBLE.
				if (!isShowing) {
                    map_layer_choose.setVisibility(View.VISIBLE);
                    isShowing = true;
                } else {
                    map_layer_choose.setVisibility(View.INVISIBLE);
                    isShowing = false;
                }
                mPanelTop.a(false, true);
                // Map taps are detached here so onMapClick cannot clear markers while the chooser
                // is in play; choosing satellite or normal attaches this listener again.
                mMap.setOnMapClickListener(null);
				break;
				
			case R.id.current_city_layout:
				if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
					ToastUtil.show(ActvyMap.this, "网络连接异常，请稍后重试...");
					break;
				}
				getApplication();
				// The flag records which layout asked for the change: car-linked mode sets
				// Land_isChangeCity, any other mode sets Port_isChangeCity.
				if (AsApp.isOpenCarLinked) {
					Land_isChangeCity = true;
				} else {
					Port_isChangeCity = true;
				}
				this.intent = new Intent(ActvyMap.this,
						ActvyCitySelect.class);
				// The choice returns through onActivityResult under REQUESTCODE_SELECT_CITY.
				startActivityForResult(this.intent, REQUESTCODE_SELECT_CITY);
				break;
				
	    	case R.id.map_left_goto_btn:
			    this.startActivity(new Intent(ActvyMap.this,ActvyMapRoute.class));
			    pathAmni();
			    break;
			    
		    case R.id.map_left_around_btn: {
		    	// Nearby search centred on the global position, tagged with ActvyMap_Poi = 1; the
		    	// menu closes afterwards.
		    	Intent intent = new Intent(ActvyMap.this,ActvyPOICategory.class);
		    	//将当前定位坐标传入周边
		    	intent.putExtra("poi_data_latitude",AsEnv.Location.getLocation().pos.lat);
		        intent.putExtra("poi_data_longitude",AsEnv.Location.getLocation().pos.lon);
		    	intent.putExtra("ActvyMap_Poi", 1);
		        ActvyMap.this.startActivity(intent);
		        pathAmni();
			    break;
		    }
			case R.id.map_left_traffic_lights_btn:
			    // trafficChecked is static, so the toggle survives this activity instance; the
			    // background follows it and onTrafficToggled applies it to the map.
			    if (trafficChecked) {
			    	map_left_traffic_lights_btn.setBackgroundResource(R.drawable.map_traffic_btn); 
			        trafficChecked = false;
			    } else {
			    	map_left_traffic_lights_btn.setBackgroundResource(R.drawable.map_traffic_btn_pressed); 
			        trafficChecked = true; 
			    }
			    onTrafficToggled(trafficChecked);
				break;
			case R.id.goto_my_position:
				onGoMyPosition(goto_my_position);
				break;
			case R.id.map_layer_choose:
				// Tapping the chooser itself hides it, clears isShowing and closes the menu.
				if (map_layer_choose.isShown()) {
					map_layer_choose.setVisibility(View.GONE);
				}
				isShowing = false;
				pathAmni();
				break;
			case R.id.map_layer_satellite:
			   	map_layer_normal.setBackgroundResource(R.drawable.map_layer_normal_bg);
			    map_layer_satellite.setBackgroundResource(R.drawable.map_layer_satellite_bg_pressed);
			    map_layer_choose.setVisibility(View.INVISIBLE);
				isShowing = false;
				pathAmni();
				mMap.setMapType(AMap.MAP_TYPE_SATELLITE);//设置为卫星视图
				mMap.setOnMapClickListener(this);
				break;
			case R.id.map_layer_normal:
				map_layer_normal.setBackgroundResource(R.drawable.map_layer_normal_bg_pressed);
			    map_layer_satellite.setBackgroundResource(R.drawable.map_layer_satellite_butbg);
			    map_layer_choose.setVisibility(View.INVISIBLE);
				isShowing = false;
				pathAmni();
				mMap.setMapType(AMap.MAP_TYPE_NORMAL);//设置为普通视图
				mMap.setOnMapClickListener(this);
				break;
				
            case R.id.tv_marker_title:
                // Opens the parking list for the geocoded POI with the current position as start,
                // only after a lookup result has arrived.
                if (isLoading) {
                    intent = new Intent(this, ActvyParkingListSC.class);
                    intent.putExtra("task_type", 1);
                    intent.putExtra("poi_data", t_poiPoi);
                    intent.putExtra("cur_start_pos",AsEnv.Location.getLocation().pos);
                    startActivity(intent);
                } else {
                    Toast.makeText(this,"正在获取中，请稍后...", Toast.LENGTH_SHORT).show();
                }
                
                break;
            case R.id.iv_maker_buscTrip:
                
                if (isLoading) {
                    
                    Intent intent = new Intent(this, ActvyPOICategory.class);
                    // point is the last long-pressed position, stored by the handler together with
                    // the result.
                    intent.putExtra("poi_data_latitude", point.latitude);
                    intent.putExtra("poi_data_longitude", point.longitude);
                    intent.putExtra("ActvyMap_Poi", 1);
                    
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "正在获取中，请稍后...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_marker_route: //路线
                if (isLoading) {
                    Intent intent = new Intent(this, ActvyMapRoute.class);
                    // Route screen with the pressed coordinates as destination and
                    // start_intent_type 1000.
                    intent.putExtra("start_intent_type", 1000);
                    intent.putExtra("poi_data_latitude", point.latitude);
                    intent.putExtra("poi_data_longitude", point.longitude);
                    startActivity(intent);
                } else {
                    Toast.makeText(this,"正在获取中，请稍后...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.info_iv_set:
				// Company becomes the selected target and the highlights swap before the record
				// check.
				isClick = true;// 公司
				info_iv_home.setBackgroundResource(R.drawable.map_home_bg);
				info_iv_set.setBackgroundResource(R.drawable.map_company_bg_gray);
				// No company row: logged-in users go to the user page, others to login.
				if (list_company.size() == 0) {
					if (AsEnv.User.isLogin()) {
						intent = new Intent(ActvyMap.this, ActvyMain.class);
						this.intent.putExtra("current_actvy",
								"actvy_sub_user");
						ActvyMap.this.startActivity(intent);
						finishAll(true);
					} else {
						intent = new Intent(ActvyMap.this,
								ActvyLogin.class);
						ActvyMap.this.startActivity(intent);
					}
				}else {
					// Pending home and company results are dropped so the alternating refresh
					// restarts from the request made here.
					mHandler.removeMessages(HOME_WHAT);
					mHandler.removeMessages(COMPANY_WHAT);
					ShowViewInit();
					UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat,
							company_map.get("longitude").toString(), company_map.get("latitude").toString(),
							COMPANY_WHAT, false);
					isWritedb = true;
				}
			break;
		case R.id.info_iv_home:
				isClick = false;// 回家
				info_iv_home.setBackgroundResource(R.drawable.map_home_bg_gray);
        		info_iv_set.setBackgroundResource(R.drawable.map_company_bg);
				
				// No home row: logged-in users go to the user page, others to login.
				if (list_home.size() == 0) {
					if (AsEnv.User.isLogin()) {
						intent = new Intent(ActvyMap.this, ActvyMain.class);
						this.intent.putExtra("current_actvy",
								"actvy_sub_user");
						ActvyMap.this.startActivity(intent);
						finishAll(true);
					} else {
						intent = new Intent(ActvyMap.this,
								ActvyLogin.class);
						ActvyMap.this.startActivity(intent);
					}
				}else {
   	         		// Pending results are dropped so the cycle restarts from this home request.
   	         		mHandler.removeMessages(HOME_WHAT);
					mHandler.removeMessages(COMPANY_WHAT);
					ShowViewInit();
					UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat,
							home_map.get("longitude").toString(), home_map.get("latitude").toString(),
							HOME_WHAT, false);
					isWritedb = true;
				}
			break;
		case R.id.bg_findParking:
			intent = new Intent(ActvyMap.this,
					ActvyParkingList.class);
			intent.putExtra("isNeedLocate", true);
			ActvyMap.this.startActivity(intent);
			break;
		case R.id.bg_findOilStation:
			intent = new Intent(ActvyMap.this,
					ActvyOilStationList.class);
			intent.putExtra("isNeedLocate", true);
			ActvyMap.this.startActivity(intent);
			break;
		case R.id.bg_inquireTraffic:
			intent = new Intent(ActvyMap.this,
			ActvyRouteReport.class);
			ActvyMap.this.startActivity(intent);
			break;
		case R.id.bg_inquireCZMS:
			
			intent = new Intent(ActvyMap.this,
					ActvyCarLinked.class);
			ActvyMap.this.startActivity(intent);
			break;
		default:
                break;
            }
        }
        
        /**
    	 * 绑定点击与长按事件
    	 */
        public void onClickListener(){
        	// Home and company buttons get both click and long click; the shortcut images get
        	// click only.
        	info_iv_home.setOnClickListener(this);
    		info_iv_home.setOnLongClickListener(this);
    		info_iv_set.setOnClickListener(this);
    		info_iv_set.setOnLongClickListener(this);

    		bg_findParking.setOnClickListener(this);
    		bg_findOilStation.setOnClickListener(this);
    		bg_inquireTraffic.setOnClickListener(this);
    		bg_inquireCZMS.setOnClickListener(this);
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            // Order matters: the layout and its controls must exist before init dereferences the
            // panel and buttons, and coder must exist before any long press starts
            // ActvyMapAddressLookup.
            super.onCreate(savedInstanceState);   
            setContentView(R.layout.actvy_map);
            getNaviBar().showBar(false);
            // Publishes this instance globally as AsEnv.ActMap.
            AsEnv.ActMap = this;
            init();
            coder = new Geocoder(this);
            onClickListener();
            mVwWeather.Refresh();
            mVwWeather.RefreshUI();
        }

        @Override
        protected void onDestroy() {
        	mVwWeather.unBindRefreshListence();
        	mVwWeather.unBindRestrictTaskListence();
            // Updates are removed before the proxy is destroyed, and pending route messages are
            // cleared so none reach the finishing activity.
            if(mAMapLocManager != null){
        		mAMapLocManager.removeUpdates(this);
        		mAMapLocManager.destory();
        	}
        	mAMapLocManager = null;
        	ResetVar();
        	mHandler.removeMessages(HOME_WHAT);
    		mHandler.removeMessages(COMPANY_WHAT);
    	    super.onDestroy();
        }
        
        @Override
        protected void onPause() {
            super.onPause();  
            // Dropping pending route messages stops the delayed refresh cycle while the screen is
            // in the background; onResume restarts it through findHome and findCompany.
            mHandler.removeMessages(HOME_WHAT);
    		mHandler.removeMessages(COMPANY_WHAT);
        }

        @Override
		public void onProviderDisabled(String provider) {
    		
    	}

		@Override
		public void onProviderEnabled(String provider) {
			if (provider != null) {
				mLocatinManager.getLastKnownLocation(provider);
				mLocatinManager.requestLocationUpdates(provider, 1000, 0,this);
				
			}
		}

		@Override
        protected void onResume() {
            SetActvyName("首页地图");   
            //启动定位
            mAMapLocManager = LocationManagerProxy.getInstance(this);
    		// Asks the "lbs" provider for updates with 1 and 1 as the minimum time and distance
    		// arguments.
    		mAMapLocManager.requestLocationUpdates("lbs",1 , 1,this);
            
            // findHome must come first: findCompany checks list_home to decide whether to request
            // the company route.
            findHome();
    		findCompany();
    		
    		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    		if(mTelephonyMgr != null){
    			String iccidStr = mTelephonyMgr.getSimSerialNumber();
    			if(iccidStr == null || "".equals(iccidStr)){
    			mTelephonyMgr.getDeviceId();
    			}
    		}
    		isHudFirst = AsEnv.CfgR.getBoolean("hudfirsh", true);
    			
    		// iv_point stays visible only when the hudfirsh setting (default true) and HudOne are
    		// both true.
    		if (isHudFirst) {
    			iv_point.setVisibility(View.VISIBLE);

    		} else {
    			iv_point.setVisibility(View.GONE);
    		}

    		if (!HudOne) {
    			iv_point.setVisibility(View.GONE);
    			
    		} 
            super.onResume();
        }
        @Override
		public void onSelectedCity(String city) {}
        
		public void onShowPress(MotionEvent event) {}
        
        @Override
        public void onShowWeatherDetail(final Object object) {
            // The object must be a TRet_Weather_Info.TItem, whose adcode, city and date go to the
            // weather detail screen; null shows an error toast instead.
            if (object != null) {
                TRet_Weather_Info.TItem forecast = (TRet_Weather_Info.TItem) object;
                Intent dtlIntent = new Intent(this, ActvyWeatherInfo.class);
                dtlIntent.putExtra("code", forecast.f_adcode);
                dtlIntent.putExtra("city", forecast.f_city);
                dtlIntent.putExtra("date", forecast.f_date);
                this.startActivity(dtlIntent);
            } else {
                Toast.makeText(this, AsEnv.App.getResources().getString(R.string.weather_detail_err), Toast.LENGTH_SHORT).show();
            }
        }
        
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        protected void onStop() {
        	super.onStop();
            // After a stop the position reads -1 until a fresh fix arrives.
            ResetVar();
            mHandler.removeMessages(HOME_WHAT);
    		mHandler.removeMessages(COMPANY_WHAT);
        }
        
        /**
         * 设定地图路况的显示
         * 
         * @param checked
         *            true: on; false: off
         */
        public void onTrafficToggled(boolean checked) {
            if (AMapUtil.checkReady(this, mMap)) {
                mMap.setTrafficEnabled(checked);
            }
        }

        /**
         * 将地图移动到当前定位位置
         */
        public void onGoMyPosition(Button btn) 
        {
            // Recentres at a fixed zoom of 17, unlike onGoToMyPosition, which uses CAMERA_ZOOM.
            // When a city has been picked, the labels switch back to the restriction label and
            // AsEnv.city.
            if (current_lat != -1 && current_lon != -1) 
            {
            	if (cityName != null){

            		tv_no_restrict.setVisibility(View.GONE);
            		tv_restrict.setVisibility(View.VISIBLE);
            		if(AsEnv.city!=null){
            		tv_city.setText(AsEnv.city +"");
            		}
            	} 
            	mMyPosition = new CameraPosition.Builder().target(new LatLng(current_lat,current_lon)).zoom(17).tilt(CAMERA_TILT).build();
                if (AMapUtil.checkReady(this, mMap)) {
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mMyPosition));
                }
            } else {
            	
                ToastUtil.show(this, "正在获取您当前的位置");
            }
        }
        
        /**
         * 定义一个标记位，用于初始化定位
         */
        boolean isFirstSetPosition = true;
        /**
         * Called once from onLocationChanged for the first fix; uses the stored zoom and tilt.
         */
        public void onGoToMyPosition(View view) 
        {
        	if (current_lat != -1 && current_lon != -1) {
            	mMyPosition = new CameraPosition.Builder().target(new LatLng(current_lat,current_lon)).zoom(CAMERA_ZOOM).tilt(CAMERA_TILT).build();
                if (AMapUtil.checkReady(this, mMap)) {
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mMyPosition));
                }
            } else {
            	ToastUtil.show(this, "正在获取您当前的位置");
            }
        }
        /**
         * 地图放大
         * 
         * @param view
         */
        public void onZoomIn(View view) {
            if (AMapUtil.checkReady(this, mMap)) {
                mMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        }

        /**
         * 地图缩小
         * 
         * @param view
         */
        public void onZoomOut(View view) {
            if (AMapUtil.checkReady(this, mMap)) {
                mMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        }
        
        // 绘制个人位置的大头针
        Marker markerMyLocation=null;
        public void setMyMarker(){
        	// Draws when either coordinate is nonzero; the previous own marker is removed first,
        	// so at most one exists, and anchor (0.5, 0.5) centres the icon on the fix.
        	if((current_lat!=0)||(current_lon!=0))
        	{
        		if(markerMyLocation!=null){
        			markerMyLocation.remove();
        		}
                markerMyLocation = mMap.addMarker(new MarkerOptions().position(new LatLng(current_lat, current_lon))
              .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_mythis))
              .anchor(0.5f, 0.5f)
              );
        	}
              
        }
        
    	/**
    	 * 预估时间的调用方法
    	 * 
    	 * @param time
    	 */
    	public void setTime(String time) {

    		// The parsed timeTool value picks the unit: 60 or more shows "H" with the TimeUtils
    		// form (75 gives "H"), anything below, such as 45, shows "45" with "min". A value that
    		// is not an integer makes parseInt throw NumberFormatException.
    		if (Integer.parseInt(StringUtil.timeTool(time)) >= 60) {
    			map_min.setText("H");
    			tv_time.setText(StringUtil.TimeUtils(StringUtil.timeTool(time)));
    		} else {
    			map_min.setText("min");
    			tv_time.setText(StringUtil.timeTool(time));
    		}
    	}

    	/**
    	 * toast
    	 * 
    	 * @param str
    	 */
    	public void showToast(String str) {
    		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    	}
}
