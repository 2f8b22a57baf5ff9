/*
 * Shows an AMap map in one of several modes, chosen by the int extra under TASK_TYPE: a planned
 * driving route between two points, a numbered list of gas, parking or other points with
 * previous/next stepping, a single point, or a long-press picker that returns a point. onCreate
 * queues SHOW_INIT to routeHandler, so init() runs on the main thread and reads the views and map
 * found by onAsInitControls. Route planning and reverse geocoding run on background threads. They
 * store their results in fields and post message codes back to routeHandler, which updates the UI.
 * In list modes, the fields position, markers, name and address are shared by marker clicks, the
 * arrow buttons and the bottom panel.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.geocoder.Geocoder;
import com.amap.api.search.route.Route;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.misc.GasGeoDataListItem;
import com.autonavi.cvc.app.aac.misc.ParkGeoDataListItem;
import com.autonavi.cvc.app.aac.ui.route.RouteOverlay;
import com.autonavi.cvc.app.aac.util.AMapUtil;
import com.autonavi.cvc.app.aac.util.ThreadPoolUtils;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility.AsBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.miscwidgets.widget.i;

/**
 * Registers itself with the map for camera, click, long-click, marker and load events, and acts as
 * the AMap location listener and the map's LocationSource. Every view click is dispatched through
 * the single onClick switch below.
 */
public class ActvyMapShow extends ActvyBase implements
		AMapLocationListener,OnCameraChangeListener, OnMapClickListener,
		OnMapLoadedListener, OnMapLongClickListener, OnMarkerClickListener,
		LocationSource{
	
	public AMap mMap;
	/**
	 * Static zoom used by both onGoToMyPosition overloads whenever a camera position is built, so
	 * a change here affects every later camera move in any instance.
	 */
	public static float CAMERA_ZOOM = 17f;//地图显示的倍率 
	/**
	 * Static tilt used in the same camera builds. SELECT_ROUTE_POI sets it to 0 and the value
	 * outlives the activity, which is why onCreate writes 45 back before any mode runs.
	 */
	public static float CAMERA_TILT = 45f; //地图的可视角度0-90
	private CameraPosition myPosition;
	/**
	 * Output slot of PointSymbol. Callers always call PointSymbol first and then read this field
	 * for the marker icon, so the two calls must stay adjacent and in that order.
	 */
	public BitmapDescriptor _bitmapDescriptor; 
	private ImageButton back = null;//返回键
	private Button rightBtn = null;//导航键
	public TextView tv_poi_position = null; //PoiPosition
	private Button btn_point_sure = null;//地图标点后确认的按钮
	private ImageView map_route_previous = null;//路径切换的上一条
	private ImageView map_route_next = null;//路径切换的下一条
	private RelativeLayout route_choose_layout = null;//路径选择的layout 
	
	/**
	 * Intent extra key for the int mode that init, onClick, onMarkerClick and onMapLongClick
	 * switch on. A missing extra gives 0, which matches no case, so init does nothing.
	 */
	public static final String TASK_TYPE = "task_type";//任务光标
	public static final int SELECT_ROUTE_POI = 1;//选点地图
	
	/******************路径规划判断光标******************************************************/
	public static final int SHOW_ROUTE = 1000;//显示路径(地点选择时)
	public static final int SHOW_GAS_GOTO = 1007;//显示加油站路径
	public static final int SHOW_PARKING_GOTO = 1008;//显示停车场路径
	public static final int SHOW_OTHER_GOTO = 1009;//显示其他兴趣点路径
	public static final int SHOW_GAS_COME = 1010;//获取加油站路径，并导航
	public static final int SHOW_PARKING_COME = 1011;//获取停车路径，并导航
	public static final int SHOW_OTHER_COME = 1012;//获取其他兴趣点路径，并导航
	/*************************************************************************************/
	
	/******************周围兴趣点列表的地图******************************************************/
	public static final int SHOW_GAS_LIST = 1001;//加油站列表地图显示
	public static final int SHOW_PARKING_LIST = 1002;//停车场列表地图显示
	public static final int SHOW_OTHER_LIST = 1003;//其他兴趣点列表地图显示
	
	/**
	 * Has the same value, 4002, as SHOW_DOWN_VIEW. The task-type switches and routeHandler's
	 * message switch are separate, and no code here posts a task type as a message, so the two
	 * never meet in one switch.
	 */
	public static final int SHOW_INTEREST_POSITION = 4002;//兴趣点展示
	public static final int SHOW_GAS_POSITION = 1004;//加油站展示
	public static final int SHOW_PARKING_POSITION = 1005;//停车场展示
	public static final int SHOW_OTHER_POSITION= 1006;//其他兴趣点展示
	public static final int SHOW_DOWN_VIEW = 4002;//显示单个兴趣点的底部气泡
	public static final int SHOW_DOWN_VIEW_LIST = 4003;//显示列表中当前兴趣点的底部气泡
	public static final int SHOW_INIT = 4004;//初始化
	
	/**
	 * The four codes below are message codes for routeHandler only. The background route search
	 * and geocoding threads post them to get work back onto the main thread.
	 */
	public static final int ROUTE_SEARCH_ERROR = 3000; //路线规划失败
	public static final int ROUTE_SEARCH_RESULT = 3001;//路线规划成功
	public static final int LONG_PRESSED_ERROR = 3002;//长按地图失败
	public static final int LONG_PRESSED_RESULT = 3003;//长按地图成功
	
	/******************Type*********************************************************************/
	public static final String TYPE_GEN = "type_gen";//普通
	public static final String TYPE_GAS = "type_gas";//加油站
	public static final String TYPE_PARK = "type_park";//停车场
	public static final String TYPE_FAVOR = "type_favor";//收藏
	public static final String TYPE_POSITION = "type_position";//兴趣点的POSITION
	/*************************************************************************************/
	
	/******************List数据************************************************************/
	public List mGasData;
	public List mParkingData;
	public List mpois;
	/*************************************************************************************/
	
	
	/******************表示终点和起点的字段*******************************************************/
	public static final String START_POINT = "start_poi";
	public static final String END_POINT = "end_poi";
	public static final String START_POINT_NAME = "start_poi_name";
	public static final String END_POINT_NAME = "end_poi_name";
	public static final String MY_POINT = "my_poi";
	public static final String PASS_POINT = "pass_poi";
	
	/*************************************************************************************/
	
	/*******传递兴趣点数据*******************************************************************/
	public static final String POI_DATA = "poi_data";
	public static final String POI_DATA_LONGITUDE = "poi_data_longitude";
	public static final String POI_DATA_LATITUDE = "poi_data_latitude";
	public static final String POI_TYPE = "poi_type";
	public static final String POI_DETAIL_DATA = "poi_detail_data";
	/*************************************************************************************/
	
	public static double current_lat= -1;//当前纬度
	public static double current_lon= -1;//当前经度
	
	/******************活动间跳转光标************************************************************/
	public static final int REQUESTCODE_ROUTE_CHOOSE = 4001;
	/*************************************************************************************/
	
	public static String[] DRIVING_TYPE = {  
		"default",
		"save_money", 
		"least_distance",
		"no_fast_road"
	};
	/**
	 * Static map from a DRIVING_TYPE key to a Route. onCreate replaces it with a fresh HashMap, so
	 * routes never carry over to a new instance.
	 */
	public static Map routeList=null;
	
	public TextView title;
	public LinearLayout map_down_search;//中间搜索框
	public LinearLayout map_down_route;//中间路径
	public LinearLayout map_down_navigation;//中间开始导航
	public RelativeLayout relative_info;//兴趣点气泡
	public RelativeLayout relative_down_view;//底部包含兴趣点气泡的RelativeLayout
	public RelativeLayout relative_map_point;//地图选点确定的布局view
	public RelativeLayout relative_choose;//选择气泡的布局View
	public ImageView iv_mapshow_top;//上一个气泡
	public ImageView iv_mapshow_next;//下一个气泡
	public ImageView iv_info;//气泡信息
	public int list_index;//记录滚动的位置id
	/**
	 * Zero-based item index from the intent. The single-point modes show item_position+1 as the
	 * marker number and as the panel prefix, so 0 shows "1.".
	 */
	int item_position;//传递过来的点击的item位置
	public String name;//兴趣点名称
	public String address;//兴趣点地址
	int taskType;//传递过来的任务类型
	TRet_Gas_Query_List.Gas gas;//加油站兴趣点
	TRet_Parking_Query_List.Parking parking;//停车场兴趣点
	TRet_Archive_Favorites_Browse.Favor_Browse mFavor;//收藏兴趣点
	 TShare_Poi tShare_Pois;//共享及通用兴趣点
	/**
	 * Reused by the single-point branches of init. Each branch fills it, adds the marker, then
	 * assigns a fresh MarkerOptions.
	 */
	MarkerOptions options;
	double latitude = 0.0;
	double longitude = 0.0;
	public int MapClick = 1;
	private int routeRoadIndex = 0;
	boolean isFirstSetPosition = true;
	/**
	 * Created in onResume and torn down and nulled in onPause and onDestroy, so each resume
	 * registers a fresh location subscription.
	 */
	private LocationManagerProxy mAMapLocManager = null;
	/**
	 * Map location callback handed over in activate and cleared in deactivate; onLocationChanged
	 * forwards fixes only while it is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activty_aac_map_show_layout);  
		super.getNaviBar().showBar(false);
		
		// Replaces the static route map so onActivityResult can only find routes computed by this
		// instance.
		routeList = new HashMap();//初始化存放路径所用的MAP
		CAMERA_TILT = 45f; //地图的可视角度0-90
		
		// The geocoder is needed before any long press can call getAddress.
		coder = new Geocoder(this);//初始化地址编码对象
		// The thread does nothing but post SHOW_INIT. routeHandler belongs to the main thread, so
		// init still runs there, after the message already queued ahead of it. This keeps init
		// after onCreate returns.
		new Thread(){
			@Override
			public void run(){
				routeHandler.sendEmptyMessage(SHOW_INIT);
			}
		}.start();
	}
	
	@Override
	public void onAsInitControls() {
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			// Built-in zoom buttons are off and the scale bar is on; onZoomIn and onZoomOut
			// animate one zoom step each.
			mMap.getUiSettings().setZoomControlsEnabled(false);
			mMap.getUiSettings().setScaleControlsEnabled(true);
			mMap.setOnCameraChangeListener(this);
			mMap.setOnMapClickListener(this);
			mMap.setOnMapLongClickListener(this);
			mMap.setOnMarkerClickListener(this);
			mMap.setOnMapLoadedListener(this);
		}
		back = (ImageButton) findViewById(R.id.aac_btn_back);
		rightBtn = (Button) findViewById(R.id.aac_btn_naviBar_btn_right);
		rightBtn.setBackgroundResource(R.drawable.bg_as_navibar_btn_right);
		rightBtn.setPadding(20, 5, 20, 5);
		rightBtn.setText("导航");
		tv_poi_position = (TextView) findViewById(R.id.tv_poi_position);
		map_down_search = (LinearLayout) findViewById(R.id.relative_middle_search);
		map_down_route = (LinearLayout) findViewById(R.id.relative_routeline);
		map_down_navigation = (LinearLayout) findViewById(R.id.relative_startnavigation);
		iv_info = (ImageView) findViewById(R.id.iv_info);
		routeChooseBtn = (Button) findViewById(R.id.btn_route_poi_choose_route);
		btn_point_sure = (Button) findViewById(R.id.btn_point_sure);
		title = (TextView) findViewById(R.id.aac_tv_naviBar_title);
		relative_down_view = (RelativeLayout) findViewById(R.id.info);
		relative_map_point = (RelativeLayout) findViewById(R.id.relative_mappoint_info);
		relative_info = (RelativeLayout) findViewById(R.id.relative_info);
		relative_choose = (RelativeLayout) findViewById(R.id.relative_choose);
		iv_mapshow_top = (ImageView) findViewById(R.id.iv_mapshow_top);
		// Selection starts at index 0, so there is no previous item and the previous arrow starts
		// disabled.
		iv_mapshow_top.setEnabled(false);
		iv_mapshow_next = (ImageView) findViewById(R.id.iv_mapshow_next);
		map_route_previous = (ImageView) findViewById(R.id.btn_route_poi_pre);
		map_route_next = (ImageView) findViewById(R.id.btn_route_poi_next);
		route_choose_layout = (RelativeLayout) findViewById(R.id.route_choose_layout);
		// Must come after all findViewById calls, because it registers this activity on each of
		// those views.
		OnSetClickListener();
	}
	
	/**
	 * Reads the mode and the item index from the intent and sets up markers, panel text, title and
	 * camera for that mode. List branches number their markers 1..n and preselect item 0.
	 * Single-point branches add one marker and post SHOW_DOWN_VIEW. Route branches start planning.
	 */
	final void init() {
		taskType = getIntent().getIntExtra(TASK_TYPE,0);//获取intent传递的参数
		item_position = getIntent().getIntExtra(TYPE_POSITION,0);//获取地图展开的item位置
		switch (taskType) {
		case SHOW_ROUTE://显示路径
		case SHOW_GAS_GOTO://显示加油站路径
		case SHOW_PARKING_GOTO://显示停车场路径
		case SHOW_OTHER_GOTO://显示其他兴趣点路径
		case SHOW_GAS_COME://获取加油站路径，并导航
		case SHOW_PARKING_COME://获取停车路径，并导航
		case SHOW_OTHER_COME://获取其他兴趣点路径，并导航
			rightBtn.setVisibility(View.VISIBLE);
			relative_down_view.setVisibility(View.GONE);
			// The points arrive as LatLonPoint extras; both may be absent, which the check below
			// handles.
			startPoint = (LatLonPoint) this.getIntent().getExtras().get(ActvyMapShow.START_POINT);
			endPoint = (LatLonPoint) this.getIntent().getExtras().get(ActvyMapShow.END_POINT);
			startPointName = this.getIntent().getStringExtra(ActvyMapShow.START_POINT_NAME);
			endPointName = this.getIntent().getStringExtra(ActvyMapShow.END_POINT_NAME);
			if(endPointName == null)
			{
				endPointName = "未知道路";
			}
			passPoint = (LatLonPoint) this.getIntent().getExtras().get(ActvyMapShow.PASS_POINT);
			// Holds zero or one via point. searchRouteResult picks the overload that takes via
			// points only when this list is not empty.
			ArrayList passPois = new ArrayList();
			if(passPoint != null)
			{
				passPois.add(passPoint);
			}
			// Planning needs both ends. Without them a toast is shown, but the title, the route
			// chooser and the camera are still set up.
			if(startPoint != null && endPoint != null)
			{
				searchRouteResult(startPoint, endPoint, passPois);//路径规划
			}
			else
			{
				ToastUtil.show(this, "初始化位置失败，请稍后重试...");
			}
			title.setText("路径规划");
			route_choose_layout.setVisibility(View.VISIBLE);
			// Centres on the start point, not the route, using the static zoom and tilt.
			if(startPoint != null)
			{
				onGoToMyPosition(startPoint.getLatitude (),startPoint.getLongitude ());
			}
			
			break;
		case SHOW_GAS_LIST://加油站列表地图显示
			// Adds the current-location marker before the list markers.
			setMyMarker();
			// The extra is cast to a raw List, and each element is later cast to
			// GasGeoDataListItem, so a list of any other element type fails at the first get.
			mGasData = (List)this.getIntent().getSerializableExtra("gas_list_data");		
			if(mGasData != null && mGasData.size() != 0)
			{
				relative_choose.setVisibility(View.VISIBLE);		
				// One marker per item. For three items the markers show 1, 2 and 3, carry the
				// objects 0, 1 and 2, and sit at markers indexes 0, 1 and 2.
				for(int i=0;i<mGasData.size();i++)
				{	
					TRet_Gas_Query_List.Gas gas = ((GasGeoDataListItem)mGasData.get(i)).orgData;
					MarkerOptions options = new MarkerOptions();		
					options.position(new LatLng(gas.f_latitude,gas.f_longitude));
					Marker marker;	
					// Item 0 is the preselected one: it gets the choose=true icon, fills name and
					// address, and posts SHOW_DOWN_VIEW_LIST. The handler runs later and reads
					// position, still 0, so the panel shows "1.".
					if(i == 0)
					{
						PointSymbol(getMarkerView(i+1,true));
						name = gas.f_name;
						address = SetOilPrice(gas.f_price93, gas.f_price97);	
						message = new Message();
						message.what= SHOW_DOWN_VIEW_LIST;
						routeHandler.sendMessage(message);
						
					}
					else{	
					PointSymbol(getMarkerView(i+1,false));
					}
					// Uses the icon that PointSymbol just built for this item, so the PointSymbol
					// call above must not be moved below this line.
					options.icon(_bitmapDescriptor);
					marker = mMap.addMarker(options);
					// The index set here is what MarkerClick reads back as an Integer to know
					// which list item was tapped.
					marker.setObject(i);
					markers.add(marker);
					title.setText("地图列表");
				}	
				// Centres the camera on item 0, the preselected one.
				onGoToMyPosition(((GasGeoDataListItem)mGasData.get(0)).orgData.f_latitude, ((GasGeoDataListItem)mGasData.get(0)).orgData.f_longitude);
			}
			else
			{
				ToastUtil.show(this, "信息获取失败，请稍后重试");
			}			
			break;
		case SHOW_PARKING_LIST://停车场列表地图显示
			setMyMarker();
			mParkingData = (List)this.getIntent().getSerializableExtra("parking_list_data");
			if(mParkingData != null && mParkingData.size() != 0)
			{		
				relative_choose.setVisibility(View.VISIBLE);
				
				for(int i=0;i<mParkingData.size();i++)
				{				
					TRet_Parking_Query_List.Parking parking = ((ParkGeoDataListItem)mParkingData.get(i)).orgData;
					MarkerOptions options = new MarkerOptions();
					options.position(new LatLng(parking.f_info.f_latitude,parking.f_info.f_longitude));
					Marker marker;
					if(i == 0)
					{
						PointSymbol(getMarkerView(i+1,true));
						name = parking.f_info.f_name;
						// The parking price is shown as the raw field followed by the
						// yuan-per-hour unit text.
						address = parking.f_info.f_price+"元/时";
						message = new Message();
						message.what= SHOW_DOWN_VIEW_LIST;
						routeHandler.sendMessage(message);
						
					}
					else{	
					PointSymbol(getMarkerView(i+1,false));
					}
					
					
					options.icon(_bitmapDescriptor);
					marker = mMap.addMarker(options);
					marker.setObject(i);
					markers.add(marker);
					title.setText("地图列表");
				}
				
				onGoToMyPosition(((ParkGeoDataListItem)mParkingData.get(0)).orgData.f_info.f_latitude, ((ParkGeoDataListItem)mParkingData.get(0)).orgData.f_info.f_longitude);
			}
			else
			{
				ToastUtil.show(this, "信息获取失败，请稍后重试");
			}
			
			break;
		case SHOW_OTHER_LIST://其他兴趣点列表地图显示
			setMyMarker();
			// Unlike the gas and parking branches, the extra is cast to ArrayList, and its
			// elements must be TShare_Poi.
			mpois = (ArrayList) this.getIntent().getSerializableExtra("Poi_List_Data");
			if(mpois != null && mpois.size() != 0)
			{
				relative_choose.setVisibility(View.VISIBLE);
				
				for(int i=0;i<mpois.size();i++)
				{			
					TShare_Poi tShare_Poi = ((TShare_Poi) mpois.get(i));					
					MarkerOptions options = new MarkerOptions();
				
					options.position(new LatLng(tShare_Poi.f_latitude,tShare_Poi.f_longitude));
					// Gives the marker a title for its info window, which the gas and parking list
					// markers do not get.
					options.title(tShare_Poi.f_name);
					Marker marker;
					if(i == 0)
					{
						PointSymbol(getMarkerView(i+1,true));
						name = tShare_Poi.f_name;
						address = tShare_Poi.f_address;
						message = new Message();
						message.what= SHOW_DOWN_VIEW_LIST;
						routeHandler.sendMessage(message);
						
					}
					else{	
					PointSymbol(getMarkerView(i+1,false));
					}
					
					options.icon(_bitmapDescriptor);
					marker = mMap.addMarker(options);		
					marker.setObject(i);
					markers.add(marker);				
					title.setText("地图列表");
				}
				
				onGoToMyPosition(((TShare_Poi)mpois.get(0)).f_latitude, ((TShare_Poi)mpois.get(0)).f_longitude);
			}
			else
			{
				ToastUtil.show(this, "信息获取失败，请稍后重试");
			}
			
			break;
		case SHOW_GAS_POSITION://加油站展示
			// Unlike the list modes, there is no null check, so this mode requires the POI_DATA
			// extra.
			gas = (TRet_Gas_Query_List.Gas) this.getIntent().getExtras().get(POI_DATA);
			options = new MarkerOptions();
			options.position(new LatLng(gas.f_latitude,gas.f_longitude));
			// A single point uses the choose=false layout and is numbered from item_position. The
			// marker object is set to 1, which onMarkerClick does not read in this mode.
			PointSymbol(getMarkerView(item_position+1,false));
			options.icon(_bitmapDescriptor);
			Marker marker = mMap.addMarker(options);
			marker.setObject(1);
			marker.showInfoWindow();
			options = new MarkerOptions();
			// The location marker is added after the POI marker here, the reverse of the list
			// modes.
			setMyMarker();	
			name = gas.f_name;
			address = SetOilPrice(gas.f_price93, gas.f_price97);
			// Posts SHOW_DOWN_VIEW, so the panel is numbered from item_position and not from
			// position.
			message = new Message();
			message.what= SHOW_DOWN_VIEW;
			routeHandler.sendMessage(message);
			title.setText("地图位置");
			onGoToMyPosition(gas.f_latitude,gas.f_longitude);
			break;
		case SHOW_PARKING_POSITION://停车场展示
			parking = (TRet_Parking_Query_List.Parking) this.getIntent().getExtras().get(POI_DATA);
			options = new MarkerOptions();
			options.position(new LatLng(parking.f_info.f_latitude,parking.f_info.f_longitude));
			
			
			PointSymbol(getMarkerView(item_position+1,false));
			options.icon(_bitmapDescriptor);
			// The marker is added and tagged in one chain; no info window is opened for parking.
			mMap.addMarker(options).setObject(1);
			setMyMarker();		
			name = parking.f_info.f_name;
			address = parking.f_info.f_price+"元/时";
			message = new Message();
			message.what= SHOW_DOWN_VIEW;
			routeHandler.sendMessage(message);
			title.setText("地图位置");
			onGoToMyPosition(parking.f_info.f_latitude,parking.f_info.f_longitude);
			break;
		case SHOW_OTHER_POSITION://其他兴趣点展示
			// Reads a favorite record here, while SHOW_INTEREST_POSITION below reads a TShare_Poi
			// under the same POI_DATA key.
			mFavor = (TRet_Archive_Favorites_Browse.Favor_Browse) this.getIntent().getExtras().get(POI_DATA);
			options = new MarkerOptions();
			options.position(new LatLng(mFavor.f_latitude,mFavor.f_longitude));
			PointSymbol(getMarkerView(item_position+1,false));
			options.icon(_bitmapDescriptor);
			options.title(mFavor.f_name);
			Marker marker1 = mMap.addMarker(options);
			marker1.showInfoWindow();
			marker1.setObject(1);
			options = new MarkerOptions();
			setMyMarker();	
			name = mFavor.f_name;
			address = mFavor.f_address;
			message = new Message();
			message.what= SHOW_DOWN_VIEW;
			routeHandler.sendMessage(message);
			title.setText("地图位置");
			onGoToMyPosition(mFavor.f_latitude,mFavor.f_longitude);
			break;
		case SHOW_INTEREST_POSITION://兴趣点展示
			tShare_Pois = (TShare_Poi) this.getIntent().getExtras().get(POI_DATA);
			options = new MarkerOptions();
			options.position(new LatLng(tShare_Pois.f_latitude,tShare_Pois.f_longitude));
			PointSymbol(getMarkerView(item_position+1,false));
			options.icon(_bitmapDescriptor);
			options.title(tShare_Pois.f_name);
			Marker marker0 = mMap.addMarker(options);
			marker0.showInfoWindow();
			marker0.setObject(1);
			options = new MarkerOptions();
			setMyMarker();	
			name = tShare_Pois.f_name;
			address = tShare_Pois.f_address;
			message = new Message();
			message.what= SHOW_DOWN_VIEW;
			routeHandler.sendMessage(message);
			title.setText("地图位置");
			onGoToMyPosition(tShare_Pois.f_latitude,tShare_Pois.f_longitude);
			break;
		// Picker mode: the bottom panel is hidden and the static tilt is set to 0, which the later
		// camera calls in this activity use. No marker exists until onMapLongClick places one.
		case SELECT_ROUTE_POI:
			relative_down_view.setVisibility(View.GONE);
			title.setText("长按地图选点");	
			
			CAMERA_TILT = 0f; //地图的可视角度0-90		
			
			setMyMarker();				
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Writes the name, the address and the number prefix into the bottom bubble and makes the
	 * bubble layout visible. It looks the views up by id on every call, and routeHandler always
	 * calls it on the main thread.
	 */
	final void initPanel(String poi_position,String name,String address) {
		((TextView) findViewById(R.id.tv_title)).setText(name);
		((TextView) findViewById(R.id.tv_address)).setText(address);
		this.tv_poi_position.setText(poi_position);
		i.a(this.tv_poi_position);
		i.a((TextView) findViewById(R.id.tv_title));
		i.a((TextView) findViewById(R.id.tv_address));
	
		((RelativeLayout) findViewById(R.id.info)).setVisibility(View.VISIBLE);//显示兴趣点气泡
}
	
	
	
	/**
	 * Uses the intent field, so the caller must assign intent to the target activity just before
	 * calling. It adds the type code and the coordinates under the POI_DATA_LATITUDE and
	 * POI_DATA_LONGITUDE keys, then starts it.
	 */
	public void IntentActvy(int taskType,double latitude,double longitude){
		intent.putExtra("start_intent_type", taskType);//起点类型
		intent.putExtra(ActvyMapShow.POI_DATA_LATITUDE, latitude);//传递终点需要
		intent.putExtra(ActvyMapShow.POI_DATA_LONGITUDE, longitude);
		startActivity(intent);
	}
	
	/**
	 * Written by the route-search thread and read by routeHandler on the main thread once
	 * ROUTE_SEARCH_RESULT arrives.
	 */
	List routeResult;
	/**
	 * Main-thread handler. Every background result and every deferred panel update runs through
	 * this switch, which keeps all view and map changes on the UI thread.
	 */
	Handler routeHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Closes the progress dialog and shows a dialog that cannot be cancelled. keylistener
			// swallows the first Back press, so the only way out is OK, which finishes the
			// activity.
			case ROUTE_SEARCH_ERROR:
				progDialog.dismiss();	
				(new AlertDialog.Builder(ActvyMapShow.this))
				.setTitle("提示")
				.setMessage("路线规划参数异常,请稍后重试")
				.setCancelable(false)
				.setOnKeyListener(keylistener)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
					public void onClick(DialogInterface dialog, int which) {
						ActvyMapShow.this.finish();
					}
				}).show();
								
				break;
			case ROUTE_SEARCH_RESULT://路线规划成功
				progDialog.dismiss();
				
				// Only the first route of the result is drawn; it is also stored under
				// DRIVING_TYPE[0] so that onActivityResult can redraw it later.
				if (routeResult != null && routeResult.size() > 0) {
					route = (Route) routeResult.get(0);
					routeList.put(DRIVING_TYPE[0],route);
					if (route != null) {
						
						// Builds a new overlay for this route. routeChooseBtn is given to it and
						// then shows the overlay's current road info.
						routeOverlay = new RouteOverlay(ActvyMapShow.this, mMap, route,
								routeChooseBtn);
						routeOverlay.removeFormMap(); 
						routeOverlay.addMarkerLine();
						routeChooseBtn.setText(routeOverlay.getCurRoadInfo());
					}
				}
				break;
			// The long press cleared the map, location marker included, so setMyMarker puts the
			// location marker back on both the failure and the success path.
			case LONG_PRESSED_ERROR://反地理编码没能成功解析			
				((TextView) findViewById(R.id.tv_mappoint_name)).setText("位置名称获取失败");
				setMyMarker();		
					break;
			case LONG_PRESSED_RESULT://反地理编码成功解析
				((TextView) findViewById(R.id.tv_mappoint_name)).setText(longPressedAddr);
				setMyMarker();					
				break;
			// Used by the single-point modes, so the prefix comes from item_position.
			case SHOW_DOWN_VIEW://首次进入兴趣点地图，进行兴趣点展示,点击底部搜索，路径,导航控件
				if(name != null && address != null)
				{
					initPanel((item_position+1)+".", name, address);											
				}	
				break;
			// Used by the list modes, so the prefix comes from position. The name and address are
			// the values the fields hold when the message is handled, not when it was posted.
			case SHOW_DOWN_VIEW_LIST://标点后底部气泡的内容改变，和中间展示的气泡
				if(name != null && address != null)
				{			
					initPanel((position+1)+".", name, address);	
				}
				break;			
			// Deferred from onCreate so init runs after setup has found the views.
			case SHOW_INIT:
				init();
				break;
			}
		}
		
	};
	  public Route route = null;
	  /**
	   * Index of the chosen route type. It is passed to ActvyManeuverList and replaced by the
	   * "route_choose" value that comes back.
	   */
	  private int mCurPath = 0;
	  ProgressDialog progDialog = null;// 进度框
	 
	  /**
	   * 搜索起点到终点的路线
	   */
	  public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint,final ArrayList passPoint) {
		  
		    progDialog = ProgressDialog.show(this, null, "正在获取线路",
					true, true);
			progDialog.setCancelable(true);
			progDialog.setCanceledOnTouchOutside(false);
			// Cancelling the dialog finishes the activity through cancelListener.
			progDialog.setOnCancelListener(cancelListener);
		  
		   final Route.FromAndTo fromAndTo = new Route.FromAndTo(
				    startPoint, endPoint);
		   new Thread(new Runnable() {
				@Override
				public void run() {				
					try {
						if(fromAndTo != null)
						{
							if(passPoint != null && passPoint.size()>0)
							{				
								routeResult = Route.calculateRoute(ActvyMapShow.this, fromAndTo, 10,passPoint);
							}
							else
							{
								routeResult = Route.calculateRoute(ActvyMapShow.this, fromAndTo, 10);
							}									
							// Posts only when the dialog is still showing and there is at least
							// one route. After a cancel or an empty result nothing is posted, and
							// the dialog closes only on cancel, onPause or onDestroy.
							if(progDialog.isShowing() && (routeResult!=null && routeResult.size()>0))
							{
								routeHandler.sendMessage(Message.obtain(routeHandler, ROUTE_SEARCH_RESULT));									
							}
						}
						
					} catch (AMapException e) {
						Message message = new Message();
						message.what = ROUTE_SEARCH_ERROR;
						message.obj = e.getErrorMessage();
						routeHandler.sendMessage(message);
					}				
				}				
			}).start();		  
	  }	
	  RouteOverlay routeOverlay = null;
	  
	  Button routeChooseBtn;
	  
	  
	/**
	 * Renders a view that is not attached to any window into the marker icon. It measures with
	 * UNSPECIFIED so the view takes its content size, lays it out at the origin, builds the
	 * drawing cache, and creates the descriptor from a bitmap of the whole cache. A null view
	 * leaves _bitmapDescriptor unchanged, so the caller reuses the previous icon.
	 */
	public void PointSymbol(View view){
		
		if(view != null){
			int width = View.MeasureSpec.makeMeasureSpec(0,   
					View.MeasureSpec.UNSPECIFIED);                
			int height = View.MeasureSpec.makeMeasureSpec(0,   
					View.MeasureSpec.UNSPECIFIED); 
			
			view.measure(width, height);         
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());    
	    
	    
			// 利用layout中各个控件构建出一个bitmap   
			
			view.buildDrawingCache();   
			Bitmap bitmap = view.getDrawingCache();   
			_bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(), bitmap.getHeight()));  
			// The cache bitmap is recycled after the descriptor has been created from it, never
			// before.
			if(bitmap != null && !bitmap.isRecycled()){
					bitmap.recycle();
			}
		}
	}
	
	
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		
	}



	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		
	}



	@Override
	public void onMapClick(LatLng point) {
		
	}
	
	/**
	 * Moves the highlight from the old selection to the tapped marker when they differ, updates
	 * position and posts a panel refresh, then sets the arrows. For count 3 and a tap on index 2,
	 * previous is enabled and next is disabled; for count 1 both are disabled.
	 */
	public void MarkerClick(Marker marker,int count){
		
		// The marker object must be an Integer set by the list branches of init; a repeat tap on
		// the current item skips the icon swap.
		if((Integer) marker.getObject() != position){
			
			PointSymbol(getMarkerView(((Integer) marker.getObject())+1,true));
			marker.setIcon(_bitmapDescriptor);
			
			// The old selection's marker is found through markers.get(position), which relies on
			// markers index i matching list index i.
			PointSymbol(getMarkerView(position+1,false));
			((Marker) markers.get(position)).setIcon(_bitmapDescriptor);
			
			position = (Integer) marker.getObject();	
			message = new Message();
			message.what = SHOW_DOWN_VIEW_LIST;
			routeHandler.sendMessage(message);
		}
		if((Integer) marker.getObject() != 0){
			iv_mapshow_top.setEnabled(true);
		}
		if((Integer) marker.getObject() == 0){
			iv_mapshow_top.setEnabled(false);
		}
		if((Integer) marker.getObject() != count-1){
			iv_mapshow_next.setEnabled(true);
		}
		if((Integer) marker.getObject() == count-1){
			iv_mapshow_next.setEnabled(false);
		}
	}
	
	/**
	 * Called by the arrow buttons after position has already moved: it highlights the new item and
	 * restores the neighbour's plain icon. pre=true means the previous arrow, so the old item is
	 * position+1; for example, going from 2 to 1 highlights "2" and sets markers[2] back to "3".
	 */
	public void ReplaceView(boolean pre){
		
		message = new Message();
		message.what = SHOW_DOWN_VIEW_LIST;
		routeHandler.sendMessage(message);
		// The icon number is position+1 because the visible numbers start at 1 while the indexes
		// start at 0.
		PointSymbol(getMarkerView(position+1,true));
		((Marker) markers.get(position)).setIcon(_bitmapDescriptor);
		if(pre){	
		PointSymbol(getMarkerView(position+2,false));
		((Marker) markers.get(position+1)).setIcon(_bitmapDescriptor);
		}else{
		PointSymbol(getMarkerView(position,false));
		((Marker) markers.get(position-1)).setIcon(_bitmapDescriptor);
		}
	}
	
	/**
	 * Swallows the first Back press, where the repeat count is 0, so the route error dialog stays
	 * until OK; other keys pass through.
	 */
	DialogInterface.OnKeyListener keylistener =new DialogInterface.OnKeyListener()   
	{     
		       public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {          
		    	   if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){               
		    		   return true;          
		    	   }else {               
		    		   return false;           
		    	   }       
		       }  
	};
	
	/**
	 * Fires when the route progress dialog is cancelled. It finishes the activity and removes any
	 * queued ROUTE_SEARCH_RESULT, so no overlay is drawn on a finishing activity.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			ActvyMapShow.this.finish();
			routeHandler.removeMessages(ROUTE_SEARCH_RESULT);
			
		}
	};
	
	Geocoder coder;
	/**
	 * Label built by getAddress on the pool thread and shown by the LONG_PRESSED_RESULT handler.
	 */
	String longPressedAddr = null;
	
	/**
	 * Built from the picked point; btn_point_sure returns its name, or an empty-string resource
	 * when it is still null.
	 */
	TShare_Poi t_poiPoi;
	/**
	 * Reverse-geocodes on the thread pool and uses the first address of the first result list. The
	 * label is admin area, sub-locality and feature name joined with nothing between them. A null
	 * or empty outer list posts LONG_PRESSED_ERROR. An empty first inner list posts nothing, so
	 * the label keeps its previous text.
	 */
	public void getAddress(final LatLng latLng){
		ThreadPoolUtils.execute(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					// Passes 3, 3, 3 and 500 to the library call as written.
					List<List<Address>> fromLocation = coder.getFromLocation(latLng.latitude, latLng.longitude, 3,3,3,500);
					if(fromLocation != null && fromLocation.size()>0){
						List<Address> addressList = fromLocation.get(0);
						if(addressList != null && addressList.size()>0){
							Address address = addressList.get(0);
							longPressedAddr = address.getAdminArea()+address.getSubLocality()+address.getFeatureName();
							t_poiPoi = new TShare_Poi();
							t_poiPoi.f_name = longPressedAddr;
							t_poiPoi.f_address = "";
							t_poiPoi.f_citycode = address.getCountryCode();
							t_poiPoi.f_cityname = address.getCountryName();
							t_poiPoi.f_data_type = "";
							// The id is the LatLng's string form, while the stored coordinates
							// come from the geocoded address, not from the tap.
							t_poiPoi.f_id = latLng.toString();
							t_poiPoi.f_latitude = address.getLatitude();
							t_poiPoi.f_longitude = address.getLongitude();
							routeHandler.sendMessage(Message.obtain(routeHandler, LONG_PRESSED_RESULT,latLng));
						}
					}
					else
					{
						routeHandler.sendEmptyMessage(LONG_PRESSED_ERROR);
					}
				} catch (AMapException e) {
					Message message = new Message();
					message.what = LONG_PRESSED_ERROR;
					routeHandler.sendMessage(message);
				}										
			}
		});
	} 
	@Override
	public void onMapLongClick(LatLng point) {
		switch(taskType){
		case SELECT_ROUTE_POI:
			mMap.clear();
			startMk = mMap.addMarker(new MarkerOptions()
			.anchor(0.5f, 1)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.bg_as_map_default_mark_point))
			.position(point));
			relative_map_point.setVisibility(View.VISIBLE);
			getAddress(point);
			break;
		}
		
	}
	
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		switch(taskType){
		case SHOW_INTEREST_POSITION:
			break;
		case SHOW_GAS_LIST:
			MarkerClick(marker, mGasData.size());
			name = ((GasGeoDataListItem)mGasData.get(position)).orgData.f_name;
			address = SetOilPrice(((GasGeoDataListItem)mGasData.get(position)).orgData.f_price93.trim(), ((GasGeoDataListItem)mGasData.get(position)).orgData.f_price97.trim());	
			break;
		case SHOW_PARKING_LIST:
			MarkerClick(marker, mParkingData.size());
			name = ((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_name;
			address = ((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_price+"元/时";
			break;
		case SHOW_OTHER_LIST:
			MarkerClick(marker, mpois.size());
			name = ((TShare_Poi) mpois.get(position)).f_name;
			address = ((TShare_Poi) mpois.get(position)).f_address;
			break;
		case SELECT_ROUTE_POI:
			break;
		}	
		onGoToMyPosition(marker.getPosition().latitude, marker.getPosition().longitude);
		return true;
	}
	
	/**
	 * Builds the price line with two labelled parts. A null price is skipped, a blank one shows
	 * the no-price resource, and any other value is parsed and printed with two decimals. For
	 * example, price93 "7.5" and price97 null give "92# 7.50", then the yuan resource, then "/升".
	 * A value that is not a number throws NumberFormatException.
	 */
	public String SetOilPrice(String price93,String price97){
		String str = "";
		if(price93!=null){
			if(price93.trim().equals("")){
			 str="92# "+AsEnv.App.getResources().getString(R.string.app_map_show_no_price);
			}else{
				str = String.format("92# %.2f"+AsEnv.App.getResources().getString(R.string.app_gas_price_yuan)+"/升", Double.parseDouble(price93));
			}
		}
		if(price97!=null){
			if(price97.trim().equals("")){
				 str+="  95# "+AsEnv.App.getResources().getString(R.string.app_map_show_no_price);
			}else{
			str +="  "+String.format("95# %.2f"+AsEnv.App.getResources().getString(R.string.app_gas_price_yuan)+"/升", Double.parseDouble(price97));
			}
		}		
		return str;
	}
	
	/**
	 * Prepares but does not start a navigation intent to ActvySpeedCameras. It refreshes the
	 * location, stores the start point as {lon, lat} in "start_point" and saves both values as
	 * strings in config. Each caller then adds "end_point" in the same lon-then-lat order and
	 * calls startActivity.
	 */
	public void StartPoint(){
		AsEnv.Location.refreshPosition();
		intent = new Intent(this, ActvySpeedCameras.class);
		double[] p1 = new double[] { AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat };
		intent.putExtra("start_point", p1);//传递起点需要
		AsEnv.CfgW.putString("f_longitude",AsEnv.Location.getLocation().pos.lon+"");
		AsEnv.CfgW.putString("f_latitude",AsEnv.Location.getLocation().pos.lat+"");
		AsEnv.CfgW.commit();
	}

	
	private Marker startMk;
	
		/**
		 * Index of the selected list item, shared by MarkerClick, ReplaceView, the arrow buttons,
		 * the panel handler and every list branch of onClick.
		 */
		public int position = 0;
		String press_content = null;
	/**
	 * Routes every clickable view to this activity's onClick, which dispatches on the view id.
	 */
	public void OnSetClickListener(){
		rightBtn.setOnClickListener(this);
		map_down_search.setOnClickListener(this);
		map_down_route.setOnClickListener(this);
		map_down_navigation.setOnClickListener(this);
		iv_info.setOnClickListener(this);
		btn_point_sure.setOnClickListener(this);
		back.setOnClickListener(this);
		routeChooseBtn.setOnClickListener(this);
		iv_mapshow_top.setOnClickListener(this);
		iv_mapshow_next.setOnClickListener(this);
		map_route_previous.setOnClickListener(this);
		map_route_next.setOnClickListener(this);
		relative_info.setOnClickListener(this);
	}
	
	Intent intent = null;
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.aac_btn_back:
			this.finish();
			break;
		case R.id.btn_point_sure:
						
			// startMk is set only by a long press, so this button relies on the confirm layout
			// being shown only after onMapLongClick.
			LatLonPoint pointGeo = AMapUtil.convertToLatLonPoint(startMk.getPosition());
			mMap.clear();
			Bundle data = new Bundle();
			data.putParcelable("point", pointGeo);
			if(t_poiPoi != null)
			{
				data.putString("name", t_poiPoi.f_name);
			}
			else
			{
				data.putString("name", this.getResources().getString(R.string.as_empty));
			}
			// The result reuses the launching intent with "point" and "name" added, and the
			// activity then closes.
			setResult(RESULT_OK, this.getIntent().putExtras(data));
			this.finish();
			break;
		// Needs both ends; it hands the points, the names and the current route index to the
		// maneuver list and waits for a result under REQUESTCODE_ROUTE_CHOOSE.
		case R.id.btn_route_poi_choose_route:
			if(startPoint != null && endPoint != null){
				intent = new Intent(this, ActvyManeuverList.class);
				intent.putExtra(START_POINT, startPoint);
				intent.putExtra(PASS_POINT, passPoint);
				intent.putExtra(END_POINT, endPoint);
				intent.putExtra("route_choose", mCurPath);
				intent.putExtra(START_POINT_NAME, startPointName);
				intent.putExtra(END_POINT_NAME, endPointName);
				startActivityForResult(intent, REQUESTCODE_ROUTE_CHOOSE);
			}
			else
			{
				ToastUtil.show(this, "起始点或终点数据异常...");
			}		
			break;
		case R.id.iv_mapshow_top://地图上一条
				// Decrements without a lower check, relying on this arrow being disabled at index
				// 0 by this line's check, by MarkerClick and by onAsInitControls.
				position = position - 1;							
				if(position == 0){
					this.iv_mapshow_top.setEnabled(false);
				}
				this.iv_mapshow_next.setEnabled(true);
				switch(taskType){
				case SHOW_GAS_LIST:
					if(mGasData != null && mGasData.size() != 0)
					{				
						name = ((GasGeoDataListItem)mGasData.get(position)).orgData.f_name;
						address = SetOilPrice(((GasGeoDataListItem)mGasData.get(position)).orgData.f_price93, ((GasGeoDataListItem)mGasData.get(position)).orgData.f_price97);
						ReplaceView(true);
					}
					break;
				case SHOW_PARKING_LIST:
					if(mParkingData != null && mParkingData.size() != 0)
					{
						
						name = ((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_name;
						address = ((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_price+"元/时";
						ReplaceView(true);
					}
					break;
				case SHOW_OTHER_LIST:
					if(mpois != null && mpois.size() != 0)
					{
						
						name = ((TShare_Poi) mpois.get(position)).f_name;
						address = ((TShare_Poi) mpois.get(position)).f_address;
						ReplaceView(true);
						
					}
					break;
				}			
				// Recentres using markers.get(position), so it depends on markers matching the
				// list index for index.
				onGoToMyPosition(((Marker)markers.get(position)).getPosition().latitude, ((Marker)markers.get(position)).getPosition().longitude);
				break;
		case R.id.iv_mapshow_next://地图下一条
			// The previous arrow is enabled before any check, and position is advanced only inside
			// a non-empty list branch; next is disabled once position reaches size-1.
			this.iv_mapshow_top.setEnabled(true);
			switch(taskType){
			case SHOW_GAS_LIST:
				if(mGasData != null && mGasData.size() != 0)
				{
					
					position = position + 1;
					if(position== mGasData.size()-1){
						this.iv_mapshow_next.setEnabled(false);
					}									
					name = ((GasGeoDataListItem)mGasData.get(position)).orgData.f_name;
					address = SetOilPrice(((GasGeoDataListItem)mGasData.get(position)).orgData.f_price93.toString(), ((GasGeoDataListItem)mGasData.get(position)).orgData.f_price97.toString());
					ReplaceView(false);										
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_PARKING_LIST:
				if(mParkingData != null && mParkingData.size() != 0)
				{	
					
					position = position + 1;
					if(position== mParkingData.size()-1){
						this.iv_mapshow_next.setEnabled(false);
					}		
					
					name = ((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_name;
					address = ((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_price+"元/时";				
					ReplaceView(false);
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_OTHER_LIST:
				if(mpois != null && mpois.size() != 0)
				{
					
					position = position + 1;
					if(position== mpois.size()-1){
						this.iv_mapshow_next.setEnabled(false);
					}
					
					name = ((TShare_Poi) mpois.get(position)).f_name;
					address = ((TShare_Poi) mpois.get(position)).f_address;		
					ReplaceView(false);
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			}
			
			// Recentres on the new selection through the same markers index.
			onGoToMyPosition(((Marker)markers.get(position)).getPosition().latitude, ((Marker)markers.get(position)).getPosition().longitude);			
			break;
		// Opens ActvyPOICategory at the current item's coordinates. The type code passed to
		// IntentActvy differs from branch to branch as written here.
		case R.id.relative_middle_search://点击弹出周边搜索
			switch(taskType){
			case SHOW_GAS_LIST:
				if(mGasData != null && mGasData.size() != 0)
				{
					intent = new Intent(this, ActvyPOICategory.class);
					IntentActvy(SHOW_ROUTE, ((GasGeoDataListItem)mGasData.get(position)).orgData.f_latitude, ((GasGeoDataListItem)mGasData.get(position)).orgData.f_longitude);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_PARKING_LIST:
				if(mParkingData != null && mParkingData.size() != 0)
				{
					intent = new Intent(this, ActvyPOICategory.class);
					IntentActvy(SHOW_PARKING_LIST, ((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_latitude, ((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_longitude);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_OTHER_LIST:
				if(mpois != null && mpois.size() != 0)
				{
					intent = new Intent(this, ActvyPOICategory.class);
					IntentActvy(SHOW_GAS_LIST, ((TShare_Poi) mpois.get(position)).f_latitude, ((TShare_Poi) mpois.get(position)).f_longitude);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_GAS_POSITION:				
				intent = new Intent(this, ActvyPOICategory.class);
				IntentActvy(SHOW_GAS_LIST, gas.f_latitude, gas.f_longitude);	
				break;
			case SHOW_PARKING_POSITION:
				intent = new Intent(this, ActvyPOICategory.class);
				IntentActvy(SHOW_PARKING_LIST, parking.f_info.f_latitude, parking.f_info.f_longitude);
				break;
			case SHOW_OTHER_POSITION:
				intent = new Intent(this, ActvyPOICategory.class);
				IntentActvy(SHOW_ROUTE, mFavor.f_latitude, mFavor.f_longitude);
				break;
			case SHOW_INTEREST_POSITION:
				intent = new Intent(this, ActvyPOICategory.class);
				IntentActvy(SHOW_ROUTE, tShare_Pois.f_latitude, tShare_Pois.f_longitude);
				break;
			}
			break;
			
		// Same dispatch as the search button, but opens ActvyMapRoute.
		case R.id.relative_routeline://点击弹出路线
			switch(taskType){
			case SHOW_GAS_LIST:
				if(mGasData != null && mGasData.size() != 0)
				{
					intent = new Intent(this, ActvyMapRoute.class);
					IntentActvy(SHOW_GAS_LIST, ((GasGeoDataListItem)mGasData.get(position)).orgData.f_latitude, ((GasGeoDataListItem)mGasData.get(position)).orgData.f_longitude);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_PARKING_LIST:
				if(mParkingData != null && mParkingData.size() != 0)
				{
					intent = new Intent(this, ActvyMapRoute.class);
					IntentActvy(SHOW_PARKING_LIST, ((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_latitude, ((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_longitude);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_OTHER_LIST:
				if(mpois != null && mpois.size() != 0)
				{
					intent = new Intent(this, ActvyMapRoute.class);
					IntentActvy(SHOW_ROUTE, ((TShare_Poi) mpois.get(position)).f_latitude, ((TShare_Poi) mpois.get(position)).f_longitude);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_GAS_POSITION:				
				intent = new Intent(this, ActvyMapRoute.class);
				IntentActvy(SHOW_GAS_LIST, gas.f_latitude, gas.f_longitude);	
			
				break;
			case SHOW_PARKING_POSITION:
				intent = new Intent(this, ActvyMapRoute.class);
				IntentActvy(SHOW_PARKING_LIST, parking.f_info.f_latitude, parking.f_info.f_longitude);
				break;
			case SHOW_OTHER_POSITION:
				intent = new Intent(this, ActvyMapRoute.class);
				IntentActvy(SHOW_ROUTE, mFavor.f_latitude, mFavor.f_longitude);
				break;
			case SHOW_INTEREST_POSITION:
				intent = new Intent(this, ActvyMapRoute.class);
				IntentActvy(SHOW_ROUTE, tShare_Pois.f_latitude, tShare_Pois.f_longitude);
				break;
			}
			break;
		// StartPoint builds the intent, so it must run before "end_point" is added. The end point
		// is {lon, lat}, matching the order of the start point.
		case R.id.relative_startnavigation:			
			switch(taskType){
			case SHOW_GAS_LIST:
				if(mGasData != null && mGasData.size() != 0)
				{
					StartPoint();
					double[] p2 = new double[] { ((GasGeoDataListItem)mGasData.get(position)).orgData.f_longitude,((GasGeoDataListItem)mGasData.get(position)).orgData.f_latitude };
					intent.putExtra("end_point", p2);//传递终点需要
					startActivity(intent);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_PARKING_LIST:
				if(mParkingData != null && mParkingData.size() != 0)
				{
					StartPoint();
					double[] p2 = new double[] { ((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_longitude,((ParkGeoDataListItem)mParkingData.get(position)).orgData.f_info.f_latitude };
					intent.putExtra("end_point", p2);//传递终点需要
					startActivity(intent);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_OTHER_LIST:
				if(mpois != null && mpois.size() != 0)
				{
					StartPoint();
					double[] p2 = new double[] { ((TShare_Poi) mpois.get(position)).f_longitude,((TShare_Poi) mpois.get(position)).f_latitude };
					intent.putExtra("end_point", p2);//传递终点需要
					startActivity(intent);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_GAS_POSITION:				
				StartPoint();
				double[] pg = new double[] { gas.f_longitude,gas.f_latitude };
				intent.putExtra("end_point", pg);//传递终点需要
				startActivity(intent);
				break;
			case SHOW_PARKING_POSITION:
				StartPoint();
				double[] pp = new double[] { parking.f_info.f_longitude,parking.f_info.f_latitude };
				intent.putExtra("end_point", pp);//传递终点需要
				startActivity(intent);
				break;
			case SHOW_OTHER_POSITION:
				StartPoint();
				double[] pm = new double[] { mFavor.f_longitude,mFavor.f_latitude };
				intent.putExtra("end_point", pm);//传递终点需要
				startActivity(intent);
				break;
			case SHOW_INTEREST_POSITION:
				StartPoint();
				double[] pi = new double[] { tShare_Pois.f_longitude,tShare_Pois.f_latitude };
				intent.putExtra("end_point", pi);//传递终点需要
				startActivity(intent);
				break;
			}
			break;
		// The bubble and its info icon both open ActvyParkingListSC. TASK_TYPE is 2 for gas, 3 for
		// parking, 1 for TShare_Poi and 6 for a favorite, with the current location passed as
		// "cur_start_pos".
		case R.id.relative_info:
		case R.id.iv_info:
			switch(taskType){
			case SHOW_GAS_LIST:
				if(mGasData != null && mGasData.size() != 0)
				{
					intent = new Intent(this, ActvyParkingListSC.class);
					intent.putExtra(TASK_TYPE, 2);
					intent.putExtra(POI_DATA, ((GasGeoDataListItem)mGasData.get(position)).orgData);
					intent.putExtra("cur_start_pos", AsEnv.Location.getLocation().pos);
					startActivity(intent);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_PARKING_LIST:
				if(mParkingData != null && mParkingData.size() != 0)
				{
					intent = new Intent(this, ActvyParkingListSC.class);
					intent.putExtra(TASK_TYPE, 3);
					intent.putExtra(POI_DATA, ((ParkGeoDataListItem)mParkingData.get(position)).orgData);
					intent.putExtra("cur_start_pos", AsEnv.Location.getLocation().pos);
					startActivity(intent);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_OTHER_LIST:
				if(mpois != null && mpois.size() != 0)
				{
					intent = new Intent(this, ActvyParkingListSC.class);
					intent.putExtra(TASK_TYPE, 1);
					intent.putExtra(POI_DATA, (Serializable)mpois.get(position));
					intent.putExtra("cur_start_pos", AsEnv.Location.getLocation().pos);
					startActivity(intent);
					break;
				}
				else
				{
					ToastUtil.show(this, "信息获取失败，请稍后重试");
				}
				break;
			case SHOW_GAS_POSITION:				
				intent = new Intent(this, ActvyParkingListSC.class);
				intent.putExtra(TASK_TYPE, 2);
				intent.putExtra(POI_DATA, gas);
				intent.putExtra("cur_start_pos", AsEnv.Location.getLocation().pos);
				startActivity(intent);
				break;
			case SHOW_PARKING_POSITION:
				intent = new Intent(this, ActvyParkingListSC.class);
				intent.putExtra(TASK_TYPE, 3);
				intent.putExtra(POI_DATA, parking);
				intent.putExtra("cur_start_pos", AsEnv.Location.getLocation().pos);
				startActivity(intent);
				break;
			case SHOW_OTHER_POSITION:
				intent = new Intent(this, ActvyParkingListSC.class);
				intent.putExtra(TASK_TYPE, 6);
				intent.putExtra(POI_DATA, mFavor);
				intent.putExtra("cur_start_pos", AsEnv.Location.getLocation().pos);
				startActivity(intent);
				break;
			case SHOW_INTEREST_POSITION:
				intent = new Intent(this, ActvyParkingListSC.class);
				intent.putExtra(TASK_TYPE, 1);
				intent.putExtra(POI_DATA, tShare_Pois);
				intent.putExtra("cur_start_pos", AsEnv.Location.getLocation().pos);
				startActivity(intent);
				break;
			}
			break;
		// The navigation bar button, which init only makes visible in the route modes.
		case R.id.aac_btn_naviBar_btn_right:
			Route_Speed();
			break;
		// Steps the route overlay back. A false return from showPrePopInfo shows a toast, and the
		// button text is refreshed either way.
		case R.id.btn_route_poi_pre://上一条路线
			if(routeOverlay != null){
				if(!routeOverlay.showPrePopInfo()){
					ToastUtil.show(this, "已到达起点");
				}
			}
			
			if(routeOverlay != null){
				routeChooseBtn.setText(routeOverlay.getCurRoadInfo());
			}
			break;
		// Steps the route overlay forward; the toast appears when showNextPopInfo returns false.
		case R.id.btn_route_poi_next://下一条路线
			if(routeOverlay != null){
				if(!routeOverlay.showNextPopInfo()){
					ToastUtil.show(this, "已到达终点");
				}
			}
			if(routeOverlay != null){
				routeChooseBtn.setText(routeOverlay.getCurRoadInfo());
			}
			break;
		}
	}
	
	/**
	 * 跳到测速摄像头界面，并进行导航
	 */
	public void Route_Speed(){
		if(endPoint == null){
			ToastUtil.show(this, "数据异常，请稍后重试");//起点或终点信息缺失
		}else if("".equals((AsBase.getNetworkType(AsEnv.App)))){
			ToastUtil.show(this, "网络连接异常，请稍后重试");
		}else if(endPoint.getLongitude()==AsEnv.Location.getLocation().pos.lon&&endPoint.getLatitude()==AsEnv.Location.getLocation().pos.lat){
			showDialog("您已经在终点位置了!");
		}else{
			if(!startPointName.equals("当前地点")){
				showDialog("只有从当前点出发的路径才可以导航!");
			}else{		
				StartPoint();
				double[] p2 = new double[] { endPoint.getLongitude(), endPoint.getLatitude() };		
				intent.putExtra("end_point", p2);//传递终点需要
				intent.putExtra(PASS_POINT, passPoint);//途经点
				startActivity(intent);
			}

		}
	}
	
	/**
	 * Shows a modal notice: Back and Search are swallowed, touches outside and cancelling are off,
	 * so only OK closes it.
	 */
	public void showDialog(String msg){
		dialog = new AlertDialog.Builder(this)
		.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override  
	        public boolean onKey(DialogInterface dialog, int keyCode,  
	                KeyEvent event) {  
	            if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {  
	                return true;  
	            }  
	            return false;  
	        }  
		})
		.setTitle("提示")
		.setMessage(msg)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
            @Override

            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();

            }

        }).create(); 
		
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	Dialog dialog;
	Message message;
	/**
	 * The one current-location marker; setMyMarker removes it before it adds a new one.
	 */
	Marker marker;
	
	/**
	 * Inflates a numbered marker view. choose=true inflates lay_as_map_point_detail_bg and
	 * choose=false inflates lay_as_map_point_detail_bg_choose; both must contain
	 * tv_markt_detail_num.
	 */
	private View getMarkerView(int item_num,boolean choose) {		

		View markerView;
		if(choose)
		{
			markerView = getLayoutInflater().inflate(R.layout.lay_as_map_point_detail_bg,
					null);
		}
		else
		{
			markerView = getLayoutInflater().inflate(R.layout.lay_as_map_point_detail_bg_choose, null);
		}
		
		
		TextView tv_markt_detail_num = (TextView)markerView.findViewById(R.id.tv_markt_detail_num);		
		tv_markt_detail_num.setText(String.valueOf(item_num));
		return markerView;
	}
	
	/**
	 * Marker i belongs to list item i. It is filled only by the list branches of init and read by
	 * index everywhere else.
	 */
	private List<Marker> markers = new ArrayList<Marker>();
	private LocationManagerProxy mAMapLocationManager;
	private LocationManager mLocatinManager;

    
	@Override
    protected void onResume(){
		SetActvyName("地图展示类");
		mAMapLocManager = LocationManagerProxy.getInstance(this);
        mAMapLocManager.requestLocationUpdates(
        "lbs", 1, 1, this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		// Closes the route progress dialog before the activity leaves the screen.
		if(progDialog != null)
		{
			progDialog.dismiss();
		}		
		// Unsubscribes, destroys the proxy and nulls the field, so onResume makes a new one and
		// onDestroy skips the teardown.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
			mAMapLocManager = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(progDialog != null)
		{
			progDialog.dismiss();
		}
		
		if(mAMapLocManager != null){
			mAMapLocManager.removeUpdates(this);
            mAMapLocManager.destory();
        }
        mAMapLocManager = null;
		
		super.onDestroy();
		
	}
	
	/**
	 * 设置当前位置
	 */
	public void setMyMarker() {
		if(marker != null)
		{
			marker.remove();				
		}
				
		marker = mMap.addMarker(new MarkerOptions()
				.position(new LatLng(
						AsEnv.Location.getLocation().pos.lat,
						AsEnv.Location.getLocation().pos.lon))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.location_marker))
				.anchor(.5f, .5f));
	}
	
	/**
	 * Same as the coordinate overload but centred on AsEnv.Location. The camera only animates when
	 * AMapUtil.checkReady allows it, yet the zoom is still copied into ActvyMap.CAMERA_ZOOM.
	 */
	public void onGoToMyPosition(View view) {
		myPosition = new CameraPosition.Builder()
				.target(new LatLng(AsEnv.Location.getLocation().pos.lat,AsEnv.Location.getLocation().pos.lon))
				.zoom(CAMERA_ZOOM) // 设置地图缩放级别
				.tilt(CAMERA_TILT) // 设置倾斜角0-90
				.build();// 将定位参数设置为中心
		if (AMapUtil.checkReady(this, mMap)) {
			mMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(myPosition));
		}
		
		ActvyMap.CAMERA_ZOOM = myPosition.zoom;
	}
	
	/**
	 * Animates to the point with the static zoom and tilt; for example, in picker mode the tilt is
	 * 0, so the view is flat.
	 */
	public void onGoToMyPosition(double latitude,double longitude) {
		myPosition = new CameraPosition.Builder()
				.target(new LatLng(latitude, longitude))
				.zoom(CAMERA_ZOOM) // 设置地图缩放级别
				.tilt(CAMERA_TILT) // 设置倾斜角0-90
				.build();// 将定位参数设置为中心
		if (AMapUtil.checkReady(this, mMap)) {
			mMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(myPosition));
		}
		
		ActvyMap.CAMERA_ZOOM = myPosition.zoom;
	}
	
	/**
	 * Animates one zoom step in, and onZoomOut one step out, when the map is ready.
	 */
	public void onZoomIn(View view) {
		if (AMapUtil.checkReady(this, mMap)) {
			mMap.animateCamera(CameraUpdateFactory.zoomIn());
		}
	}

	public void onZoomOut(View view) {
		if (AMapUtil.checkReady(this, mMap)) {
			mMap.animateCamera(CameraUpdateFactory.zoomOut());
		}
	}
	
	@Override
	public void onMapLoaded() {
		
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {			
		if (mListener != null) {
			mListener.onLocationChanged(aLocation); // 显示系统小蓝点
		}		
		if(aLocation != null){
			if(current_lat != aLocation.getLatitude() || current_lon != aLocation.getLongitude()){
				current_lat = aLocation.getLatitude();
				current_lon = aLocation.getLongitude();
				setMyMarker();
			}	
		}
	}
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {

	}
	@Override
	public void onProviderEnabled(String provider) {
		if (provider != null) {
			mLocatinManager.getLastKnownLocation(provider);
			mLocatinManager.requestLocationUpdates(provider, 1000, 0, this);
		}
	}
	
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Called by the map when its location layer turns on; it stores the callback that
	 * onLocationChanged forwards to.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		this.mListener = listener;
	}

	/**
	 * Clears the callback and tears down mAMapLocationManager if it is set. This field is separate
	 * from mAMapLocManager, which onPause manages.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}
	
	/**
	 * Route endpoints, names and via point, set by init in the route modes and reused by the route
	 * chooser and Route_Speed.
	 */
	LatLonPoint startPoint = null;
	LatLonPoint endPoint = null;
	String endPointName = null;
	LatLonPoint passPoint = null;
	String startPointName;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			
			switch(requestCode){
			case REQUESTCODE_ROUTE_CHOOSE:
				int route_choose = data.getIntExtra("route_choose", 0);
				mCurPath = route_choose;
				if(routeList.get(DRIVING_TYPE[mCurPath]) != null){
					route = (Route) routeList.get(DRIVING_TYPE[mCurPath]);//加载数据
					routeOverlay = new RouteOverlay(this, mMap, route, routeChooseBtn);
					routeOverlay.removeFormMap(); 
					routeOverlay.addMarkerLine();
				}
				break;
			}
		}
	}
	

}
