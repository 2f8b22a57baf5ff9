/*
 * Runs a navigation screen that plans a route to a destination passed in the intent, follows the
 * car along it on an AMap map, marks the route, and shows remaining distance and time, the next
 * road, a turn icon, a speed-limit badge and a lane graphic. onCreate builds the TBT engine with a
 * FrameForTBT and seeds it with the last known position. onResume starts location updates, and
 * openGPS then posts a single route request through createPathChoiceDialog. When notifyRouteResult
 * reports code 1, GPS navigation starts and refresMap draws the route. The navigation callbacks
 * (updateNaviInfo, onCarLocationChanged, showLaneInfo, hideLaneInfo, notifyRouteResult and others)
 * only store data and post messages, so all view changes happen in mHandler. Position fixes from
 * the platform LocationManager and from cradle broadcasts are converted and pushed into
 * mTbt.setGPSInfo, and stDGNaviInfor is the guidance snapshot shared by updateTBTInfo and
 * setMyMarker.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.AMapUtil;
import com.autonavi.cvc.app.aac.util.ThreadPoolUtils;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.hud.broadcast.GPSBroadcastReceiver;
import com.autonavi.cvc.hud.cradle.GpsInfo;
import com.autonavi.cvc.hud.inface.client.IGpsMessage;
import com.autonavi.cvc.hud.navi.HudApp;
import com.autonavi.cvc.hud.navi.SendMessage;
import com.autonavi.cvc.hud.util.HudState;
import com.autonavi.cvc.lib.tts.TTS;
import com.autonavi.tbt.Camera;
import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;
import com.autonavi.tbt.TBT;
import com.autonavi.tbt.navi.FrameForTBT;
import com.autonavi.tbt.navi.NmeaData;
import com.iflytek.tts.TtsService.Tts;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity itself is the listener for platform location, AMap location, map camera, click and
 * load events, and cradle GPS messages (gpsOpen and gpsClose through IGpsMessage), so all these
 * callbacks arrive as methods of this class.
 */
public class ActvySpeedCameras extends ActvyBase implements LocationListener,
		AMapLocationListener, OnCameraChangeListener, OnMapClickListener,
		OnMapLoadedListener,IGpsMessage {

	/**
	 * Bottom-panel labels: the remaining-distance value, the remaining-time value, the time unit
	 * (MIN or H) and the distance unit (M or KM), which are filled by updateTBTInfo and
	 * calcRestDistanceString.
	 */
	private TextView tv_distance_down, tv_time_down, tv_min_down, tv_m_down;
	private TextView next_point;

	/**
	 * Intent extra keys for double arrays; onCreate reads both and finishes the screen if either
	 * is missing, and only the end point is passed to requestRoute.
	 */
	public final static String START_POINT_LON_LAT = "start_point";
	public final static String END_POINT_LON_LAT = "end_point";
	/**
	 * Values of Message.what posted to mHandler; the public callback methods below are the
	 * producers, and handleMessage is the single consumer.
	 */
	private final static int UPDATE_TBT_GUIDANCE_INFO = 1000;
	private final static int SHOW_MARQUEE_INFO_TEXT = 1001;
	private final static int ON_END_EMULATOR_NAVI = 1002;
	private final static int ON_END_GPS_NAVI = 1003;
	private final static int SHOW_ROUTE_REQUEST_ING = 1004;
	private final static int NOTIFY_ROUTE_CALCULATION_RESULT = 1005;
	private final static int ON_CAR_LOCATION_CHANGE = 1006;
	private final static int CHOOSE_ROUTE_CALCULATION_CATELOG = 1007;
	private final static int UPDATE_GPS_VIEW_INFO = 1008;
	private final static int NAVI_SPEED_LIMIT = 1009;
	private final static int SHOW_OFF_ROUTE_FOR_HINT = 1010;
	private final static int QUIT = 1011;
	private final static int ERROR = 1012;
	private static final int TIME_OUT = 1013;
	private static final int VIEW_SHOW = 1014;
	private static final int SHOW_LANE_INFO = 1015;
	private static final int HIDE_LANE_INFO = 1016;
	/**
	 * These two are not message codes but the values naviType can hold; cancel and back-confirm
	 * use them to decide which engine mode to stop.
	 */
	private static final int START_EMULATOR_NAVIGATION = 2001;
	private static final int START_GPS_NAVIGATION = 2002;

	/**
	 * gpsOpen sends this 2000 ms after each cradle fix so the cradle icon falls back to its idle
	 * image once fixes stop arriving.
	 */
	private static final int UPDATE_CRADLE = 2000;
	/**
	 * Static engine frame created in onCreate and handed to mTbt.init; each new instance of the
	 * activity replaces it.
	 */
	public static FrameForTBT mFrame;
	/**
	 * Number of lane entries read from each lane byte array, so arrays passed to
	 * createLaneInfoBitmap need eight entries unless a 0x0F entry ends the first array earlier.
	 */
	private static final int MAX_LANE_NUM = 8;
	// When calculate every single lane info,should subtract one bit mask .
	private static final int SINGLE_LANE_MASK = 0x0F;

	static DecimalFormat dFormat = new DecimalFormat("##.#");
	/**
	 * Pair of points tested by isInclude; both must be set before it is called, because it
	 * projects them without a null check.
	 */
	public LatLng latLng1, latLng2;

	HudApp hud;
	ImageView hud_app;
	ImageView ivLaneInfoView;
	SendMessage sendMes;
	
	/**
	 * Shows the HUD entry only when HudApp reports its app as installed; onResume calls this so
	 * the entry appears after the user returns from installing it.
	 */
	public void IsAppInstalled()
	{
		if (hud.isAppInstalled()) {
			linear_hud.setVisibility(View.VISIBLE);
		}else {
			linear_hud.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Schedules VIEW_SHOW 20 seconds ahead from a pool thread; the handler hides the bottom panel
	 * and calls this again, so the check repeats every 20 s. Callers first remove pending
	 * VIEW_SHOW messages so that each user action restarts the countdown, and because the post
	 * happens asynchronously the new message is queued only after execute returns.
	 */
	public void ViewDelayed()
	{
		ThreadPoolUtils.execute(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = VIEW_SHOW;
				mHandler.sendMessageDelayed(message, 20000);

			}
		});
	}

	private AlertDialog mAlertDialog;
	public AMap mMap;

	/**
	 * Last camera target built by setMyMarker or onGoMyPosition and passed to animateCamera.
	 */
	private CameraPosition mMyPosition;
	/**
	 * Captured once in init and used by toScreenLocation for isInclude.
	 */
	Projection projection;

	// / 下标控件
	LinearLayout linear_down_view;
	private LinearLayout linear_hud;
	// 结束
	private ImageView iv_end;
	private Polyline polyline;

	/**
	 * Route strategy passed as the first argument of requestRoute; createPathChoiceDialog only
	 * ever assigns 0 to 4, so any other config value leaves the previous value (initially 0).
	 */
	private int routetype = 0;
	private TextView tv_next_distance;
	/**
	 * The speed limit is spoken once per activity instance: updateTBTInfo clears this after the
	 * first announcement and the shown code never sets it back.
	 */
	private boolean isPlaySound = true;

	TextView speed_cameras_text;
	/**
	 * Each lane tile is 50 by 50 pixels, so a lane bitmap is 50 times the lane count wide and 50
	 * high.
	 */
	private static int BMP_LANEINFO_W = 50;
	private static int BMP_LANEINFO_H = 50;

	private Point carPosition = new Point();
	/**
	 * lat, lon and carDir are copied from every DGNaviInfo in updateNaviInfo.
	 */
	private double lat = 0;
	private double lon = 0;
	private int carDir = 0;

	/**
	 * Latest guidance snapshot; updateNaviInfo replaces the reference rather than copying fields,
	 * and the empty initial instance lets updateTBTInfo and setMyMarker read it before the first
	 * update.
	 */
	private DGNaviInfo stDGNaviInfor = new DGNaviInfo();

	private ImageView speed_rate_limiting;
	private Button btn_speed_limit;

	/**
	 * The only car marker on the map; setMyMarker removes it before adding a fresh one so at most
	 * one is shown.
	 */
	Marker markerMyLocation = null;

	/**
	 * Created on the first onCarLocationChanged, which copies the fields into it before posting
	 * ON_CAR_LOCATION_CHANGE, so the handler always finds it non-null.
	 */
	CarLocation carLocation;

	/**
	 * Raw list of LatLng route points filled by refresPass and read by refresEnd and the polyline;
	 * refresMap and the GPS-navigation end clear it.
	 */
	public ArrayList arrayList = new ArrayList();
	/**
	 * In the shown code this is never set to false, so playSound always speaks the text as well as
	 * displaying it.
	 */
	private boolean isSpeedCameras = true;

	/**
	 * Read from the intent in onCreate; the start array is only checked for null, while the end
	 * array is sent to requestRoute.
	 */
	private double[] startPoiLonLat = null, endPoiLonLat = null;
	/**
	 * Optional via point read from the "pass_poi" extra; when present, createPathChoiceDialog adds
	 * it to the route request.
	 */
	LatLonPoint passPoint = null;

	/**
	 * Raw "routestatues" config value read in createPathChoiceDialog before it is copied into
	 * routetype.
	 */
	public int route_type = 0;
	

	/**
	 * Static engine instance, replaced on each onCreate, that every navigation call in this class
	 * goes through.
	 */
	public static TBT mTbt;
	
	/**
	 * Parsed from the Build.VERSION.SDK string and compared with ICE_CREAM_SANDWICH in onCreate.
	 */
	private int sysVersion;
	private LocationManager mLocatinManager;

	/**
	 * Result of mTbt.init; openGPS treats 0 as an initialization failure and finishes the screen
	 * instead of requesting a route.
	 */
	private int isInitTBT = 0;	
	/**
	 * The TIME_OUT handler only dismisses the progress dialog and shows the timeout toast while
	 * this is false.
	 */
	boolean isNoTimeOut=true;
	/**
	 * Stays 0 until a successful route sets START_GPS_NAVIGATION, and decides which stop call the
	 * cancel and back-confirm handlers make.
	 */
	int naviType=0;

	/**
	 * setMyMarker overwrites the zoom from the remaining segment distance, and
	 * onCameraChangeFinish copies back the user's zoom and tilt, so a manual tilt persists in
	 * later camera moves.
	 */
	public float CAMERA_ZOOM = 17;
	public float CAMERA_TILT = 45;
	public Button goto_my_position;
	public static int indexCameraPoint=0;
	
	/**
	 * AMap location proxy created in each onResume and destroyed in onDestroy; platform fixes are
	 * only forwarded to the engine while this is non-null.
	 */
	private LocationManagerProxy mAMapLocManager = null;	

	/**
	 * -1 marks that no AMap fix has arrived yet; onGoMyPosition checks both values before moving
	 * the camera.
	 */
	public static double current_lat = -1;
	public static double current_lon = -1;

	/**
	 * True between onCameraChange and onCameraChangeFinish, that is while the map camera is
	 * moving.
	 */
	public boolean CameraChange = false;
	boolean mGPS_status = false;

	/**
	 * Set true after a cradle fix marked 'A' and false after any other cradle message.
	 */
	public static boolean cradleUpdate = false;
	HudState hudState;
	/**
	 * Exit ordinal taken from roundabout prompts in playSound.
	 */
	int roundExport=0;
	
	/**
	 * 消息处理
	 */
	Handler mHandler = new Handler() {
		// Runs on the thread that created the activity, so every view change posted by the engine
		// callbacks is applied here.
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 更新导航信息
			case UPDATE_TBT_GUIDANCE_INFO:
				// Reads stDGNaviInfor when the message is handled, so if several updates are
				// queued each one shows the newest snapshot.
				updateTBTInfo();
				break;
			// 恢复cradle图标
			case UPDATE_CRADLE:
				hud_app.setImageResource(R.drawable.app_t);
				break;
			// 显示提示文字
			case SHOW_MARQUEE_INFO_TEXT:
				String mText1 = (String) msg.obj;
				speed_cameras_text.setText(mText1);
				break;
			// gps导航结束
			case ON_END_GPS_NAVI:
				// Stops GPS navigation, drops the drawn route points and cancels any speech in
				// progress.
				mTbt.stopNavi();
				arrayList.clear();
				TTS.TTSCancel(true);
				break;
			// 路径规划中
			case SHOW_ROUTE_REQUEST_ING:
				// Only one progress dialog exists at a time; a repeated request while it is
				// showing is ignored and queues no extra TIME_OUT.
				if (mpDialog != null && mpDialog.isShowing()) {
					break;
				} else {
					mpDialog = new ProgressDialog(ActvySpeedCameras.this);
					mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mpDialog.setMessage("路径请求中...");
					mpDialog.setCancelable(true);
					mpDialog.setCanceledOnTouchOutside(false);
					// Cancelling by the back key (the dialog is cancelable, but touching outside
					// does not cancel it) runs cancelListener, which leaves the screen.
					mpDialog.setOnCancelListener(cancelListener);
					mpDialog.show();
					
					Message message = new Message();
					message.what = TIME_OUT;
					// Arms the timeout 3 seconds after the dialog appears; a route result arriving
					// sooner dismisses the dialog itself.
					mHandler.sendMessageDelayed(message, 3000);
				}
				return;
			case NOTIFY_ROUTE_CALCULATION_RESULT:
				// The int from notifyRouteResult was boxed to Integer when it was placed in obj.
				int mCode = (Integer) msg.obj;
				createNotifyRouteResultDialog(mCode);
				break;
			// 更新车辆位置
			case ON_CAR_LOCATION_CHANGE:
				// Reads the copy made by onCarLocationChanged, which is always created before this
				// message is posted.
				setMyMarker(carLocation.m_Latitude, carLocation.m_Longitude);
				break;
			// 选择路径类型
			case CHOOSE_ROUTE_CALCULATION_CATELOG:
				createPathChoiceDialog();
				break;
			// 更新gps数据
			case UPDATE_GPS_VIEW_INFO:
				Object gpsData = msg.obj;
				new DecimalFormat("#0.0");
				break;
			// 偏航
			case SHOW_OFF_ROUTE_FOR_HINT:
				ToastUtil.show(ActvySpeedCameras.this,"前方路况变化，重新计算路线中...");
				break;
			// 退出导航
			case QUIT:
				TTS.TTSCancel(true);
				finish();
				break;
			// 导航错误
			case ERROR:
				// Compares against the texts produced by calcRouteResultString for codes 2 and 3:
				// these network failures keep the screen open and ask to retry, while any other
				// failure finishes the activity. Changing those strings changes which branch runs.
				if ((msg.obj.equals("网络请求超时")|| msg.obj.equals("网络请求失败")) ) {
					ToastUtil.show(ActvySpeedCameras.this,(String) msg.obj + ",请稍后重试");	
				}else {
					ToastUtil.show(ActvySpeedCameras.this,(String) msg.obj + ",请重新开启");
					TTS.TTSCancel(true);
					finish();	
				}
				break;
			case TIME_OUT:
				if (!isNoTimeOut) {
					if (mpDialog != null && mpDialog.isShowing()) {
						mpDialog.dismiss();
					}
					ToastUtil.show(ActvySpeedCameras.this,
							"请求超时，请重新开启电子眼");
				}

				break;
			case VIEW_SHOW:
				// Hides the bottom panel after 20 s of no interaction and reschedules the next
				// check.
				if (linear_down_view.isShown()) {
					linear_down_view.setVisibility(View.GONE);
				}

				ViewDelayed();
				break;
			case SHOW_LANE_INFO:
				// Bitmap built by createLaneInfoBitmap on the calling thread; CENTER shows it at
				// its natural size without scaling.
				Bitmap bm = (Bitmap) msg.obj;
				ivLaneInfoView.setScaleType(ImageView.ScaleType.CENTER);
				ivLaneInfoView.setImageBitmap(bm);
				ivLaneInfoView.setVisibility(View.VISIBLE);
				break;
			case HIDE_LANE_INFO:
				// INVISIBLE, not GONE, so the lane area keeps its place in the layout.
				ivLaneInfoView.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}

		}
	};
	int CurSpeed;
	/**
	 * 路径请求进度框
	 */
	ProgressDialog mpDialog = null;

	/**
	 * Runs when the user cancels the route-request dialog: it finishes the screen, drops a pending
	 * progress message, stops whichever engine mode naviType records, cancels speech and unwinds
	 * the activity stack with BackToAct.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			finish();
			mHandler.removeMessages(SHOW_ROUTE_REQUEST_ING);
			if (naviType==START_EMULATOR_NAVIGATION) {
				mTbt.stopEmulatorNavi();
				onEmulatorNaviEnd();				
			}
			if (naviType==START_GPS_NAVIGATION) {
				mTbt.stopNavi();				
			}
			TTS.TTSCancel(true);
			BackToAct();
		}
	};

	/**
	 * Order matters: the engine and its frame are built and initialized first, then the intent is
	 * read, then the engine is seeded with a position before the views, HUD helper and cradle
	 * receiver are set up.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sysVersion = Integer.parseInt(Build.VERSION.SDK);
		setContentView(R.layout.frm_actvy_speed_cameras);

		getNaviBar().showBar(false);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mTbt = new TBT();

		mFrame = new FrameForTBT(this, mTbt);
		// The device id prefers the SIM serial and falls back to the device id, and it stays empty
		// when no TelephonyManager is available.
		String deviceID = "";
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager != null){
			deviceID  = telephonyManager.getSimSerialNumber();
	        if(deviceID == null || "".equals(deviceID)){
	        	deviceID = telephonyManager.getDeviceId();
	        }
		}		
		
		// Engine data lives under "/Acc" on external storage; the return value is kept for the
		// check in openGPS.
		isInitTBT = mTbt.init(mFrame, Environment.getExternalStorageDirectory().getPath() + "/Acc", "AN_Amap_ADR_FC", "0",deviceID);

		// 获取地图起始点，终点信息
		startPoiLonLat = getIntent().getDoubleArrayExtra(START_POINT_LON_LAT);
		endPoiLonLat = getIntent().getDoubleArrayExtra(END_POINT_LON_LAT);
		passPoint = (LatLonPoint)getIntent().getExtras().get("pass_poi");
		// finish() does not end this method, so the steps below still run after the toast.
		if (startPoiLonLat == null || endPoiLonLat == null) {
			ToastUtil.show(this, "导航地点获取失败，请重新进入导航播报。");
			finish();
		}

		/* 判断系统版本 */
		if (sysVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& !Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
			ToastUtil.show(this, "导航模式需要手机安装SD卡，请稍后重试...");
			finish();
		} else {
			mTbt.setCarLocation(2, AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat);
			mTbt.openTrafficRadio();

			init();
			hud = new HudApp(ActvySpeedCameras.this);
			gpsBroadcastListener();
		}

	}


	GPSBroadcastReceiver gpsBroadcastReceiver=null;
	
	/**
	 * gps广播注册
	 */
	private void gpsBroadcastListener(){
		 if (gpsBroadcastReceiver==null) {
			gpsBroadcastReceiver=new GPSBroadcastReceiver(this,ActvySpeedCameras.this);
			IntentFilter filter=new IntentFilter();
			filter.addAction("com.autonavi.cvc.hud.Gps");
			registerReceiver(gpsBroadcastReceiver, filter);
		}
	}
	
	/**
	 * gps广播反注册
	 */
	private void gpsBroadcastRemove(){
		// Unregisters the receiver in onDestroy; the field keeps its reference afterwards.
		if (gpsBroadcastReceiver!=null) {
			unregisterReceiver(gpsBroadcastReceiver);
		}
	}
	
	/**
	 * 初始化View和Marker
	 */
	private void init() {
		// The map is configured only once: zoom buttons off, scale bar on, and this activity set
		// as the camera, load and click listener.
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.amap)).getMap();

			mMap.getUiSettings().setZoomControlsEnabled(false);			
			mMap.getUiSettings().setScaleControlsEnabled(true);
			mMap.setOnCameraChangeListener(this);
			mMap.setOnMapLoadedListener(this);
			mMap.setOnMapClickListener(this);

		}
		projection = mMap.getProjection();
		next_point = (TextView) findViewById(R.id.next_point);
		speed_cameras_text = (TextView) findViewById(R.id.speed_cameras_text);
		speed_rate_limiting = (ImageView) findViewById(R.id.speed_rate_limiting);
		btn_speed_limit = (Button) findViewById(R.id.btn_speed_limit);
		goto_my_position = (Button) findViewById(R.id.goto_my_position);
		// Clicks on these views go to onClick, which also restarts the 20-second panel timer.
		goto_my_position.setOnClickListener(this);
		/**** ------------------- 结束-------------------- ***/
		iv_end = (ImageView) findViewById(R.id.iv_end);
		iv_end.setOnClickListener(this);

		/** 下标控件 ***/

		linear_down_view = (LinearLayout) findViewById(R.id.linear_down_view);
		tv_distance_down = (TextView) findViewById(R.id.tv_distance_down);
		tv_m_down = (TextView) findViewById(R.id.tv_m_down);
		
		tv_time_down = (TextView) findViewById(R.id.tv_time_down);
		tv_min_down = (TextView) findViewById(R.id.tv_min_down);
		
		
		tv_next_distance = (TextView) findViewById(R.id.tv_next_distance);
		
		linear_hud = (LinearLayout) findViewById(R.id.linear_hud);
		linear_hud.setOnClickListener(this);
		
		hud_app = (ImageView) findViewById(R.id.iv_map_visual);
		hud_app.setOnClickListener(this);
		ivLaneInfoView = (ImageView) findViewById(R.id.lane_info_view);

	}

	/**
	 * 选择模拟导航和gps导航
	 */
	private void naviStart() {
		// Non-cancelable dialog offering real GPS navigation or simulated navigation; isNavi
		// records which one was chosen.
		AlertDialog.Builder builder = new AlertDialog.Builder(ActvySpeedCameras.this);
		builder.setTitle("导航准备就绪");
		builder.setMessage("导航准备就绪，请选择导航方式");
		builder.setCancelable(false);

		builder.setPositiveButton("导航开始", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				startGPSNavi();
				isNavi = true;
			}
		});

		builder.setNegativeButton("模拟导航", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startEmulatorNavi();
				isNavi = false;
			}
		});

		AlertDialog myDialog = builder.create();
		// 显示对话框
		myDialog.show();
	}

	/**
	 * 模拟导航
	 */
	final void startEmulatorNavi() {
		// Starts the simulated drive and then redraws the route, because refresMap reads the
		// engine's current segments.
		mTbt.startEmulatorNavi();
		refresMap();

	}

	/**
	 * gps导航
	 */
	final void startGPSNavi() {
		// Starts real GPS navigation and then redraws the route from the engine's segments.
		mTbt.startGPSNavi();
		refresMap();

	}

	/**
	 * 更新gps信息
	 * 
	 * @param location
	 */
	private void updateGPSView(Location location) {
		// Converts a platform Location into NmeaData and pushes it into the engine; a null
		// location does nothing.
		Date date;
		NmeaData data;
		NmeaData gprmcInfo = null;
		if (location != null) {
			date = new Date();
			date.setTime(location.getTime());
			data = new NmeaData();
			data.m_Longitude = location.getLongitude();
			data.m_Latitude = location.getLatitude();
			data.m_Altitude = location.getAltitude();
			// Location speed is in metres per second, and multiplying by 3.6 gives km/h: for
			// example 10 m/s becomes 36.0.
			data.m_Speed = location.getSpeed() * 3.6;
			// The "0" pattern rounds to a whole number with DecimalFormat's default half-even
			// rule, so 36.4 gives 36 and 12.5 gives 12.
			CurSpeed = Integer.parseInt(new DecimalFormat("0").format(data.m_Speed));
			data.m_Track = location.getBearing();
			// Location offers none of these fields, so they are filled with constants, and the
			// horizontal accuracy is placed in m_Pdop.
			data.m_MagVariation = 45;

			data.m_Pdop = location.getAccuracy();
			data.m_Hdop = 1;
			data.m_Vdop = 1;

			data.m_NumSats = 4;
			data.m_FixedMode = 4;

			// Date.getYear counts from 1900 and getMonth starts at 0, hence the offsets; all
			// fields are in the device's local time zone.
			data.m_BJYear = date.getYear() + 1900;
			data.m_BJMonth = date.getMonth() + 1;
			data.m_BJDay = date.getDate();
			data.m_BJHour = date.getHours();
			data.m_BJMinute = date.getMinutes();
			data.m_BJSecond = date.getSeconds();

			data.m_ValidChar = 'A';
			data.m_LastFixQuality = 1;
			data.m_HasCoordEverBeenValid = true;
			gprmcInfo = data;

			Message message = new Message();
			message.what = UPDATE_GPS_VIEW_INFO;
			message.obj = gprmcInfo;
			mHandler.sendMessage(message);
			// Arguments are type 1, longitude, latitude, speed in km/h, track, and then the date
			// and time fields.
			mTbt.setGPSInfo(1, gprmcInfo.m_Longitude, gprmcInfo.m_Latitude,
					gprmcInfo.m_Speed, gprmcInfo.m_Track, gprmcInfo.m_BJYear,
					gprmcInfo.m_BJMonth, gprmcInfo.m_BJDay, gprmcInfo.m_BJHour,
					gprmcInfo.m_BJMinute, gprmcInfo.m_BJSecond);
		}
	}


	/**
	 * Converts the remaining route time in seconds into minutes and hours rounded to one decimal:
	 * 5400 s gives 1.5 H, 1800 s gives hour 0.5 and so shows 30.0 MIN, and 45 s gives 0.8 min,
	 * which is below 1, so it shows 1.
	 */
	final void updateTBTInfo() {

		float time = stDGNaviInfor.m_RouteRemainTime;
		float min=Math.round((time / 60)*10)/10f;
		float hour=Math.round((time / 3600)*10)/10f;
		if (hour>=1) {
			tv_min_down.setText("H");
			setTimeText(hour+"");
		}else {
			tv_min_down.setText("MIN");
			if (min>=1) {
				setTimeText(min + "");		
			}else {
				setTimeText("1");
			}
		}
	
		
		// calcRestDistanceString also sets the KM or M unit label as a side effect.
		tv_distance_down.setText(calcRestDistanceString(stDGNaviInfor.m_RouteRemainDis));
		
		next_point.setText(stDGNaviInfor.m_NextRoadName + "");
		tv_next_distance.setText(calcNextDistanceString(stDGNaviInfor.m_SegRemainDis));
		int iconID = 0;
		// Maps the engine's turn icon code to a drawable; a code that is not listed leaves iconID
		// at 0, and setBackgroundResource(0) removes the background.
		switch (stDGNaviInfor.m_Icon) {
		case 10:
			iconID = R.drawable.m_5;
			break;
		case 14:
			iconID = R.drawable.n_5;
			break;
		case 16:
			iconID = R.drawable.n_6;
			break;
		case 13:
			iconID = R.drawable.n_7;
			break;
		case 15:
			iconID = R.drawable.n_8;
			break;
		case 12:
		case 11:
			iconID = R.drawable.n_9;
			break;
		case 6:
			iconID = R.drawable.m_9;
			break;
		case 8:
			iconID = R.drawable.m_10;
			break;
		case 9:
			iconID = R.drawable.m_11;
			break;
		case 7:
			iconID = R.drawable.m_12;
			break;
		case 5:
			iconID = R.drawable.m_13;
			break;
		case 4:
			iconID = R.drawable.m_14;
			break;
		case 3:
			iconID = R.drawable.m_15;
			break;
		case 2:
			iconID = R.drawable.m_16;
			break;
		case 1:
			iconID = R.drawable.m_17;
			break;
		}

		// 设置icon
		speed_rate_limiting.setBackgroundResource(iconID);

		// 电子眼prompt信息
		if (stDGNaviInfor.m_CameraSpeed != 0) {
			// Limits from 20 to 120 in steps of 10 get a badge value and a spoken sentence; any
			// other non-zero value shows 0 with no text.
			btn_speed_limit.setVisibility(View.VISIBLE);
			String mText = null;
			int mSpeed;
			switch (stDGNaviInfor.m_CameraSpeed) {
			case 20:
				mSpeed = 20;
				mText = "当前道路限速二十公里";
				break;
			case 30:
				mSpeed = 30;
				mText = "当前道路限速三十公里";
				break;
			case 40:
				mSpeed = 40;
				mText = "当前道路限速四十公里";
				break;
			case 50:
				mSpeed = 50;
				mText = "当前道路限速五十公里";
				break;
			case 60:
				mSpeed = 60;
				mText = "当前道路限速六十公里";
				break;
			case 70:
				mSpeed = 70;
				mText = "当前道路限速七十公里";
				break;
			case 80:
				mSpeed = 80;
				mText = "当前道路限速八十公里";
				break;
			case 90:
				mSpeed = 90;
				mText = "当前道路限速九十公里";
				break;
			case 100:
				mSpeed = 100;
				mText = "当前道路限速一百公里";
				break;
			case 110:
				mSpeed = 110;
				mText = "当前道路限速一百一十公里";
				break;
			case 120:
				mSpeed = 120;
				mText = "当前道路限速一百二十公里";
				break;
			default:
				mSpeed = 0;
				mText = null;
				break;
			}
			btn_speed_limit.setText(mSpeed + "");
			// 限速提示只播报一次
			if (isPlaySound) {
				playSound(0, mText);
				isPlaySound = false;
			}
		} else {
			btn_speed_limit.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 在地图上标出所有电子眼
	 */
	public void AddCameraMark() {
		// Adds one centered marker per engine camera, using one icon for type 0 and another icon
		// for every other type.
		Camera[] Cameras;
		Camera cCamera;
		Cameras = mTbt.getAllCamera();
		for (int i = 0; i < Cameras.length; i++) {
			cCamera = Cameras[i];
			if (cCamera.m_CameraType == 0) {
				mMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(cCamera.m_Latitude, cCamera.m_Longitude))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.mark_collection_r))
						.anchor(0.5f, 0.5f));
			} else {
				mMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(cCamera.m_Latitude, cCamera.m_Longitude))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.mark_collection_bar))
						.anchor(0.5f, 0.5f));
			}
		}
	}
	
	
	/**
	 *退出导航方法
	 */
	public void BackToAct() {
		
		// Finishes activities from the top of Acts until one of the five listed screens is on top
		// or the stack is empty. peek() removes nothing, so the loop only advances if finishing an
		// activity takes it off Acts.
		while (!Acts.empty()) {
			Activity act = (Activity) Acts.peek();
			if (ActvyRouteReport.class.equals(act.getClass())
					||ActvyMap.class.equals(act.getClass())
					||ActvySearch.class.equals(act.getClass())
					||ActvyLogin.class.equals(act.getClass())
					||ActvyMainUser.class.equals(act.getClass())) {
				break;
			} else {
				act.finish();
			}			
		}
	}

	/**
	 * 语音播报多个参数
	 * 
	 * @param type
	 * @param text
	 */
	public void playSound(int type, String text) {
		
		// Extracts the roundabout exit ordinal from the prompt: for example, text containing
		// "经过环岛走第二" sets roundExport to 2. The checks run in order, so the first ordinal that
		// matches wins.
		if(text.indexOf("经过环岛走第") >= 0){
			if(text.indexOf("第一") >= 0){
				roundExport = 1;
			}else if(text.indexOf("第二") >= 0){
				roundExport = 2;
			}else if(text.indexOf("第三") >= 0){

				roundExport = 3;
			}else if(text.indexOf("第四") >= 0){
				roundExport = 1;
			}else if(text.indexOf("第五") >= 0){
				roundExport = 5;
			}else if(text.indexOf("第六") >= 0){
				roundExport = 6;
			}else if(text.indexOf("第七") >= 0){

				roundExport = 7;
			}else if(text.indexOf("第八") >= 0){
				roundExport = 8;
			}else if(text.indexOf("第九") >= 0){

				roundExport = 9;
			}
		}
		
		// Both branches display the text; speech is skipped only for type 1 while isSpeedCameras
		// is false.
		if (type == 1 && isSpeedCameras == false) {
			postText(text,1);
		} else {
			postText(text,1);
			TTS.TTSPlay(text);
		}

	}

	/**
	 * Despite its name, shows no dialog: it copies the configured strategy, sends the route
	 * request, and posts SHOW_ROUTE_REQUEST_ING. routetype only ever holds 0 to 4, so the request
	 * is always made.
	 */
	final void createPathChoiceDialog() {		
		route_type=AsEnv.CfgR.getInt("routestatues", 0);	
		switch (route_type) {
		case 0:
			routetype=0;
			break;
		case 1:
			routetype=1;
			break;
		case 2:
			routetype=2;
			break;
		case 3:
			routetype=3;
			break;
		case 4:
			routetype=4;
			break;
		default:
			break;
		}
		if (routetype >= 0) {
			//路径规划获取带途径点的数据。
			if (passPoint!=null) {
				// The via point is sent as longitude then latitude, with a via count of 1; without
				// a via point the count is 0 and the array is null.
				double passPoiLonLat[] = new double[2];
				passPoiLonLat[0] = passPoint.getLongitude();//经度
				passPoiLonLat[1] = passPoint.getLatitude();//纬度
				mTbt.requestRoute(routetype, 0, 1, endPoiLonLat, 1,passPoiLonLat);
			}else {
				mTbt.requestRoute(routetype, 0, 1, endPoiLonLat, 0, null);
			}
			Message message = new Message();
			message.what = SHOW_ROUTE_REQUEST_ING;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * 屏蔽返回键
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Asks the user to enable location: the positive button opens the system location settings,
	 * and the negative button finishes the screen.
	 */
	public void showOpenGPSDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(2131165897))
				.setMessage("请开启GPS连接，否则无法开始导航，是否开启GPS？")
				.setCancelable(false)
				.setOnKeyListener(keylistener)
				.setPositiveButton(getResources().getString(2131165307),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								// When the user comes back from settings, onResume runs openGPS
								// again, which re-checks the provider and continues if it is now
								// enabled.
								startActivityForResult(intent, 0);
							}
						})
				.setNegativeButton(
						AsEnv.App.getResources().getString(R.string.btn_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						}).show();
	}

	/**
	 * Only mode 1 sets a message code; any other mode posts what 0, which handleMessage sends to
	 * its default branch, so nothing is displayed.
	 */
	public void postText(String text,int mode) {
		Message message = new Message();
		if (mode == 1) {
			message.what = SHOW_MARQUEE_INFO_TEXT;
		}
		message.obj = text;
		mHandler.sendMessage(message);

	}

	/**
	 * 导航路径计算结果
	 * @param result
	 */
	public void notifyRouteResult(int result) {
		Message message = new Message();
		message.what = NOTIFY_ROUTE_CALCULATION_RESULT;
		message.obj = result;
		mHandler.sendMessage(message);
	}

	/**
	 * At 1000 m and above, the distance is shown in km with one decimal: 2000 gives "2.0km" and
	 * 1500 gives "1.5km", while 999 stays "999m".
	 */
	private String calcNextDistanceString(int segRemainDis) {
		float disf = (float) segRemainDis;
		String dis;
		
		if(segRemainDis >= 1000){
			dis = Math.round((disf / 1000)*10)/10f + "km";
		}else{
			dis = segRemainDis + "m";
		}
		return dis;
	}

	/**
	 * 計算剩餘距離
	 * @param segRemainDis
	 * @return
	 */
	private String calcRestDistanceString(int segRemainDis) {
		float disf = (float) segRemainDis;
		String dis;
		
		if(segRemainDis >= 1000){
			float restDis = Math.round((disf / 1000)*10)/10f;
			dis =  restDis + "";
			tv_m_down.setText("KM");
		}else{
			dis = segRemainDis + "";
			tv_m_down.setText("M");
		}
		return dis;
	}

	/**
	 * 路徑規劃結果
	 * @param code
	 * @return
	 */
	private String calcRouteResultString(int code) {
		String result = "";
		switch (code) {
		case 1:// 路径计算成功
			result = "路径计算成功";
			break;
		case 2:// 网络请求超时
			result = "网络请求超时";
			break;
		case 3:// 网络请求失败
			result = "网络请求失败";
			break;
		case 4:// 请求参数错误
			result = "请求参数错误";
			break;
		case 5:// 返回数据格式错误
			result = "返回数据格式错误";
			break;
		case 6:// 起点周围没有道路
			result = "起点周围没有道路";
			break;
		case 7:// 起点在步行街
			result = "起点在步行街";
			break;
		case 8:// 终点周围没有道路
			result = "终点周围没有道路";
			break;
		case 9:// 终点在步行街
			result = "终点在步行街";
			break;
		case 10:// 途经点周围没有道路
			result = "途经点周围没有道路";
			break;
		case 11:// 途经点在步行街
			result = "途经点在步行街";
			break;
		default:
			result = "未知错误";
			break;
		}

		return result;
	}
	
	public void drawRoutes() {
		
	}

	boolean isNavi=true;
	/**
	 * 路劲规划消息
	 */
	public void createNotifyRouteResultDialog(int code) {
		String message = calcRouteResultString(code);
		postText(message,1);
		
		if (code == 1) {
			isNoTimeOut=true;
			naviType=START_GPS_NAVIGATION;
			startGPSNavi();
			isNavi = true;
		} else {
			Log.d("erro:", message);
			Message message1 = new Message();
			message1.obj = message;
			message1.what = ERROR;
			mHandler.sendMessage(message1);
		}
		if (mpDialog != null) {
			mpDialog.dismiss();
		}

	}

	
	/**
	 * Copies the four fields into this activity's own CarLocation, so the handler reads a stable
	 * copy instead of the caller's object.
	 */
	public void onCarLocationChanged(CarLocation carLocation) {
		if (this.carLocation==null) {
			this.carLocation=new CarLocation();
		}
		this.carLocation.m_CarDir=carLocation.m_CarDir;
		this.carLocation.m_Latitude=carLocation.m_Latitude;
		this.carLocation.m_Longitude=carLocation.m_Longitude;
		this.carLocation.m_Speed=carLocation.m_Speed;
		Message message = new Message();
		message.what = ON_CAR_LOCATION_CHANGE;
		mHandler.sendMessage(message);
	}

	
	/**
	 * The bitmap is built on the calling thread; when there are no lanes, nothing is posted and
	 * any previous lane image stays visible until hideLaneInfo.
	 */
	public void showLaneInfo(byte[] minLaneInfo, byte[] maxLaneInfo) {
		// 转换为内部数据
		Bitmap bitmap = createLaneInfoBitmap(minLaneInfo, maxLaneInfo);
		if (bitmap != null) {
			Message message = new Message();
			message.what = SHOW_LANE_INFO;
			message.obj = bitmap;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Maps lane shape ids 0 to 12 to background tiles, decoding a fresh bitmap on each call; any
	 * other id returns null, and that tile is skipped.
	 */
	private Bitmap getBackLaneBitmapById(int laneId) {
		Bitmap bitmap = null;
		switch (laneId) {
		// 左转车道
		case 0:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_left);
			break;
		// 左直车道
		case 1:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_straight_left);
			break;
		// 左右转车道
		case 2:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_left_right);
			break;
		// 直行车道
		case 3:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_straight);
			break;
		// 直右车道
		case 4:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_straight_right);
			break;
		// 右转车道
		case 5:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_right);
			break;
		// 左直右车道
		case 6:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_left_straight_right);
			break;
		// 调头车道
		case 7:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_around);
			break;
		// 调头直行车道
		case 8:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_around_straight);
			break;
		// 调头左车道
		case 9:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_around_left);
			break;
		// 调头左直车道
		case 10:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_around_left_straight);
			break;
		// 调头左右
		case 11:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_around_left_right);
			break;
		// 调头左直右
		case 12:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_background_around_left_straight_right);
			break;
		default:
			break;
		}
		return bitmap;
	}

	/**
	 * Picks the highlight tile from the lane shape and the lane action; a combination not listed
	 * here returns null, and no highlight is drawn for that lane.
	 */
	private Bitmap getForeLaneBitmapById(int laneId, int laneAction) {
		Bitmap bitmap = null;
		switch (laneId) {
		// 左转车道
		case 0:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_left_highlight);
			break;
		// 左直车道
		case 1:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_straight_left_highlight);
			break;
		// 左右转车道
		case 2:
			if (laneAction == 0) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_left_recommand_highlight);
			} else if (laneAction == 1) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_right_recommand_highlight);
			}
			break;
		// 直行车道
		case 3:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_straight_highlight);
			break;
		// 直右车道
		case 4:
			if (laneAction == 0) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_straight_recommand_highlight);
			} else if (laneAction == 3) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_straight_right_highlight);
			}
			break;
		// 右转车道
		case 5:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_right_highlight);
			break;
		// 左直右车道
		case 6:
			if (laneAction == 1) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_left_recommand_straight_highlight);
			} else if (laneAction == 3) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_right_recommand_straight_highlight);
			}
			break;
		// 调头车道
		case 7:
			if (laneAction == 0) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_around_recommand_highlight);
			} else if (laneAction == 1) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_around_recommand_straight_highlight);
			} else if (laneAction == 3) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_right_recommand_around_highlight);
			}

			break;
		// 调头直行车道
		case 8:
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_lane_around_straight_highlight);
			break;
		// 调头左车道
		case 9:
			if (laneAction == 0) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_left_recommand_around_highlight);
			} else if (laneAction == 5) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_around_left_highlight);
			}
			break;
		// 调头左直车道
		case 10:
			if (laneAction == 0) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_around_left_straight_recommand_highlight);
			} else if (laneAction == 8) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_around_left_straight_highlight);
			}
			break;
		// 调头左右
		case 11:
			if (laneAction == 1) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_around_left_right_recommand_highlight);
			} else if (laneAction == 5) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_around_left_right_highlight);
			}
			break;
		// 调头左直右
		case 12:
			if (laneAction == 3) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_around_left_straight_right_recommand_highlight);
			} else if (laneAction == 8) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_lane_around_left_straight_right_highlight);
			}
			break;
		default:
			break;
		}
		return bitmap;
	}

	/**
	 * Both arrays start filled with 0x0F, which marks an empty lane. Shapes are read from minLanes
	 * until the first 0x0F, with ids 13 and 14 folded to 0 and 11, and totalNum counts them. For
	 * example, minLanes {0,3,5,15,…} gives three lanes and a 150x50 bitmap with left, straight and
	 * right backgrounds at x 0, 50 and 100. A maxLanes entry 0 at index 1 then adds a straight
	 * highlight at x 50.
	 */
	public Bitmap createLaneInfoBitmap(byte[] minLanes, byte[] maxLanes) {
		int totalNum = 0;
		short[] backLaneIds = new short[MAX_LANE_NUM];
		short[] foreLaneIds = new short[MAX_LANE_NUM];

		for (int i = 0; i < MAX_LANE_NUM; i++) {
			backLaneIds[i] = SINGLE_LANE_MASK;
			foreLaneIds[i] = SINGLE_LANE_MASK;
		}

		// 偏移转换,减少逆向车道数量
		for (int i = 0; (i < MAX_LANE_NUM) && (SINGLE_LANE_MASK != minLanes[i]); i++) {
			backLaneIds[i] = (short) minLanes[i];
			if (13 == backLaneIds[i]) {
				backLaneIds[i] = 0;
			}
			if (14 == backLaneIds[i]) {
				backLaneIds[i] = 11;
			}
			totalNum++;
		}
		// All eight action entries are converted; positions past totalNum keep shape 0x0F, for
		// which getForeLaneBitmapById returns null, so nothing is drawn there.
		for (int i = 0; i < MAX_LANE_NUM; i++) {
			foreLaneIds[i] = (short) maxLanes[i];
			if (13 == foreLaneIds[i]) {
				foreLaneIds[i] = 0;
			}
			if (14 == foreLaneIds[i]) {
				foreLaneIds[i] = 11;
			}
		}
		// 总车道数为0，返回空
		if(totalNum == 0)
			return null;
		// With ARGB_8888, unpainted areas stay transparent.
		Bitmap bitmap = Bitmap.createBitmap(BMP_LANEINFO_W * totalNum,
				BMP_LANEINFO_H, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Bitmap bgbitmap = null;
		for (int i = 0; i < totalNum; i++) {
			bgbitmap = getBackLaneBitmapById(backLaneIds[i]);
			if (bgbitmap != null)
				canvas.drawBitmap(bgbitmap, BMP_LANEINFO_W * i, 0, null);
		}

		Bitmap hightlightbitmap = null;
		for (int i = 0; i < MAX_LANE_NUM; i++) {
			if (foreLaneIds[i] != SINGLE_LANE_MASK) {
				hightlightbitmap = getForeLaneBitmapById(backLaneIds[i],
						foreLaneIds[i]);
				if (hightlightbitmap != null)
					canvas.drawBitmap(hightlightbitmap, BMP_LANEINFO_W * i, 0,
							null);
			}
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	/**
	 * Posted like the other callbacks so the view is changed only inside handleMessage.
	 */
	public void hideLaneInfo() {
		Message msg = new Message();
		msg.what = HIDE_LANE_INFO;
		mHandler.sendMessage(msg);
	}

	/**
	 * An empty string leaves the current time text unchanged.
	 */
	public void setTimeText(String text) {
		if (!text.equals("") && text != null) {
			tv_time_down.setText(text);
		}

	}

	/**
	 * An empty string leaves the current distance text unchanged.
	 */
	public void setDistanceText(String text) {
		if (!text.equals("") && text != null) {
			tv_distance_down.setText(text);
		}
	}

	
	boolean isFirstSetPosition=true;
	
	/**
	 * Latest AMap fix, stored by onLocationChanged(AMapLocation) whenever the coordinates change.
	 */
	AMapLocation amaplocation=null;
	/**
	 * Chooses the zoom from the remaining segment distance: 3000 m gives 15 and 500 m gives 17,
	 * while 100000 m and above keeps the current zoom, which may be the user's. A position of
	 * exactly (0,0) is skipped; otherwise the car marker is replaced and the camera animates to it
	 * using the car's heading.
	 */
	public void setMyMarker(double lat, double lon) {
		if (stDGNaviInfor.m_SegRemainDis >= 50000 && stDGNaviInfor.m_SegRemainDis < 100000) {
			CAMERA_ZOOM = 11;
		} else if (stDGNaviInfor.m_SegRemainDis >= 20000 && stDGNaviInfor.m_SegRemainDis < 50000) {
			CAMERA_ZOOM = 12;
		} else if (stDGNaviInfor.m_SegRemainDis >= 10000 && stDGNaviInfor.m_SegRemainDis < 20000) {
			CAMERA_ZOOM = 13;
		} else if (stDGNaviInfor.m_SegRemainDis >= 5000 && stDGNaviInfor.m_SegRemainDis < 10000) {
			CAMERA_ZOOM = 14;
		} else if (stDGNaviInfor.m_SegRemainDis >= 2000 && stDGNaviInfor.m_SegRemainDis < 5000) {
			CAMERA_ZOOM = 15;
		} else if (stDGNaviInfor.m_SegRemainDis >= 1000 && stDGNaviInfor.m_SegRemainDis < 2000) {
			CAMERA_ZOOM = 16;
		} else if (stDGNaviInfor.m_SegRemainDis >= 0 && stDGNaviInfor.m_SegRemainDis < 1000) {
			CAMERA_ZOOM = 17;
		} 
		if (lat != 0 || lon != 0) {
			if (markerMyLocation != null) {
				markerMyLocation.remove();
			}
			markerMyLocation = mMap
					.addMarker((new MarkerOptions()
							.position(new LatLng(lat, lon))
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
							.anchor(0.5f, 0.5f)));
			
			mMyPosition = new CameraPosition.Builder()
					.target(new LatLng(lat, lon)).zoom(CAMERA_ZOOM)
					.tilt(CAMERA_TILT).bearing(stDGNaviInfor.m_CarDirection)
					.build();
			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mMyPosition));		
		}
		

	}

	/**
	 * Marks the last route point, so refresPass must have added at least one point before this is
	 * called, as refresMap ensures.
	 */
	public void refresEnd() {
		mMap.addMarker((new MarkerOptions().position(
				new LatLng(
						((LatLng) arrayList.get(arrayList.size() - 1)).latitude,
						((LatLng) arrayList.get(arrayList.size() - 1)).longitude))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.amap_end))
				.anchor(0.5f, 0.5f)));
	}

	/**
	 * Segment coordinates come as longitude, latitude pairs, so d[1] and d[0] are the first
	 * point's latitude and longitude.
	 */
	public void refresStart() {
		double d[] = mTbt.getSegCoor(0);
		mMap.addMarker((new MarkerOptions().position(
				new LatLng(d[1], d[0]))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.amap_start))
				.anchor(0.5f, 0.5f)));
	}

	/**
	 * Flattens every segment's longitude, latitude pairs into LatLng points:
	 * {116.3,39.9,116.4,39.95} adds two points. A null segment is skipped.
	 */
	public void refresPass() {
		for (int i = 0; i < mTbt.getSegNum(); i++) {
			double d[] = mTbt.getSegCoor(i);
			if (d != null) {
				for (int j = 0; j < d.length; j += 2) {
					arrayList.add(new LatLng(d[j + 1], d[j]));
				}
			}

		}
	}

	/**
	 * clear() removes every marker and line, including the car marker, so the start point, route
	 * points, end point, an 18-pixel polyline and the car marker are all rebuilt in that order.
	 */
	public void refresMap() {
		mMap.clear();
		arrayList.clear();
		refresStart();
		refresPass();
		refresEnd();
		polyline = mMap.addPolyline((new PolylineOptions()).addAll(arrayList)
				.width(18)
				.color(getResources().getColor(R.color.share_red_color)));
		setMyMarker(stDGNaviInfor.m_Latitude, stDGNaviInfor.m_Longitude);
	}

	/**
	 * 跟随移动
	 */
	public void onGoMyPosition(Button btn_position) {
		if (current_lat != -1 && current_lon != -1) {
			mMyPosition = new CameraPosition.Builder()
					.target(new LatLng(current_lat, current_lon)).zoom(17)
					.tilt(CAMERA_TILT).build();
			if (AMapUtil.checkReady(this, mMap)) {
				mMap.animateCamera(CameraUpdateFactory
						.newCameraPosition(mMyPosition));
			}

		} else {
			ToastUtil.show(this, "正在获取您当前的位置");
		}
	}

	public Point toScreenLocation(LatLng mylatLng) {
		return projection.toScreenLocation(mylatLng);
	}

	/**
	 * Points with longitude exactly 0 are skipped, and the box is padded by 0.0001 degrees on each
	 * side: points (39.9,116.3) and (39.95,116.4) give a south-west corner of (39.8999,116.2999)
	 * and a north-east corner of (39.9501,116.4001). Null or empty input returns null.
	 */
	public LatLngBounds getExtent(ArrayList arrayList) {
		if (arrayList == null || arrayList.size() == 0) {
			return null;
		} else {
			double max_lat = -1;
			double min_lat = 9999;
			double max_lon = -1;
			double min_lon = 9999;
			LatLngBounds latlng = null;

			LatLngBounds.Builder builder = LatLngBounds.builder();
			for (Object item : arrayList) {
				LatLng localLatLng = (LatLng) item;
				if (localLatLng.longitude == 0.0D) {
					continue;
				}
				if (localLatLng.latitude > max_lat) {
					max_lat = localLatLng.latitude;
				}
				if (localLatLng.latitude < min_lat) {
					min_lat = localLatLng.latitude;
				}
				if (localLatLng.longitude > max_lon) {
					max_lon = localLatLng.longitude;
				}
				if (localLatLng.longitude < min_lon) {
					min_lon = localLatLng.longitude;
				}
				builder = builder.include(localLatLng);
			}
			latlng = new LatLngBounds(new LatLng(min_lat - 0.0001,
					min_lon - 0.0001), new LatLng(max_lat + 0.0001, max_lon
					+ 0.0001));

			return latlng;
		}
	}

	/**
	 * 重新规划路线
	 */
	public void reroute() {
		AsEnv.Location.refreshPosition();
		
		mTbt.setCarLocation(2,
				AsEnv.Location.getLocation().pos.lon,
				AsEnv.Location.getLocation().pos.lat);
		mTbt.reroute(-1);
		Message message = new Message();
		message.what = SHOW_ROUTE_REQUEST_ING;
		mHandler.sendMessage(message);
	}

	/**
	 * Keeps a reference to the caller's DGNaviInfo instead of a copy, and then lets the handler
	 * redraw from it.
	 */
	public void updateNaviInfo(DGNaviInfo stDGNaviInfor) {
		lat = stDGNaviInfor.m_Latitude;
		lon = stDGNaviInfor.m_Longitude;
		carDir = stDGNaviInfor.m_CarDirection;
		this.stDGNaviInfor = stDGNaviInfor;
		Message message = new Message();
		message.what = UPDATE_TBT_GUIDANCE_INFO;
		mHandler.sendMessage(message);

		mTbt.getRouteLength();
		mTbt.getRouteLength();
		int restLength = stDGNaviInfor.m_RouteRemainDis;

	}

	/**
	 * 电子眼模拟导航结束
	 */
	public void onEmulatorNaviEnd() {
		Message message = new Message();
		message.what = ON_END_EMULATOR_NAVI;
		mHandler.sendMessage(message);
	}

	public void setRoutePrepared(boolean isSuccess) {
	}

	/**
	 * 路况变化，重新计算路线
	 */
	public void tmcReroute() {
		Message message = new Message();
		message.what = SHOW_OFF_ROUTE_FOR_HINT;
		mHandler.sendMessage(message);

		reroute();

	}

	/**
	 * GPS导航结束
	 */
	public void onGPSNaviEnd() {
		Message message = new Message();
		message.what = ON_END_GPS_NAVI;
		mHandler.sendMessage(message);
	}

	/**
	 * Accuracy 1 and power 1 are Criteria.ACCURACY_FINE and POWER_LOW; speed and bearing are
	 * required because updateGPSView forwards both to the engine.
	 */
	public Criteria getCriteria() {
		Criteria local = new Criteria();
		local.setAccuracy(1);
		local.setSpeedRequired(true);
		local.setCostAllowed(true);
		local.setBearingRequired(true);
		local.setAltitudeRequired(false);
		local.setPowerRequirement(1);
		return local;
	}

	/**
	 * True only when both latLng1 and latLng2 project inside the screen, with the edges inclusive.
	 */
	public boolean isInclude() {
		int scrwidth = getWindowManager().getDefaultDisplay().getWidth();
		int scrheight = getWindowManager().getDefaultDisplay().getHeight();

		Point die = toScreenLocation(latLng1);
		Point end = toScreenLocation(latLng2);

		if (die.x >= 0 && die.x <= scrwidth && die.y >= 0
				&& die.y <= scrheight && end.x >= 0 && end.x <= scrwidth
				&& end.y >= 0 && end.y <= scrheight) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Platform fixes reach the engine only while the AMap proxy exists, that is between onResume
	 * and onDestroy.
	 */
	public void onLocationChanged(Location location) {
		if (location != null && mAMapLocManager!=null) {
			updateGPSView(location);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null
				&& (current_lat != location.getLatitude()|| current_lon != location.getLongitude())) {
			amaplocation=location;
			current_lat = location.getLatitude();
			current_lon = location.getLongitude();
		}

	}

	/**
	 * updateGPSView(null) does nothing; duration 1 is Toast.LENGTH_LONG.
	 */
	public void onProviderDisabled(String provider) {
		updateGPSView(null);
		Toast.makeText(getApplicationContext(), "GPS不可用，请检查是否开启GPS", 1).show();
	}

	/**
	 * Feeds the provider's last known fix and then registers for updates every 1000 ms with no
	 * minimum distance.
	 */
	public void onProviderEnabled(String provider) {
		if (null != provider) {
			Location location = mLocatinManager.getLastKnownLocation(provider);
			updateGPSView(location);
			mLocatinManager.requestLocationUpdates(provider, 1000, 0, this);
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Ensures that openGPS checks engine initialization and requests a route at most once per
	 * activity instance.
	 */
	private boolean isOpeGps=true;

	/**
	 * Runs on every onResume. When GPS is off it asks the user to enable it. Otherwise it
	 * registers with the best matching provider and feeds its last fix. Only the first time, it
	 * either finishes the screen on a failed engine init or posts the route request.
	 */
	public void openGPS() {
		mLocatinManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (mLocatinManager != null) {
			mGPS_status = mLocatinManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!mGPS_status) {
				showOpenGPSDialog();
			} else {
				String provider = mLocatinManager.getBestProvider(getCriteria(),
						true);
				if (provider != null) {
					mLocatinManager.requestLocationUpdates(provider, 1000, 0,
							this);
					updateGPSView(mLocatinManager
							.getLastKnownLocation(provider));
					if (isOpeGps) {
						if (isInitTBT==0) {
							Toast.makeText(this, "电子眼初始化失败", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Message message = new Message();
							message.what = CHOOSE_ROUTE_CALCULATION_CATELOG;
							mHandler.sendMessage(message);	
						}						
						isOpeGps=false;
					}

				}
			}
		}
	}

	/**
	 * Marks that the camera is moving until onCameraChangeFinish runs.
	 */
	public void onCameraChange(CameraPosition pos) {
		CameraChange = true;
	}

	/**
	 * Copies the final zoom and tilt so that later calls to setMyMarker keep the user's tilt; the
	 * zoom is overwritten again when the remaining distance falls in one of its ranges.
	 */
	public void onCameraChangeFinish(CameraPosition pos) {
		if (CAMERA_ZOOM != pos.zoom) {
			CAMERA_ZOOM = pos.zoom;
		}

		if (CAMERA_TILT != pos.tilt) {
			CAMERA_TILT = pos.tilt;
		}
		CameraChange = false;
	}

	public void onAsInitControls() {

	}

	/**
	 * super.onClick runs first. Both HUD views open the companion app when it is installed or
	 * offer a download otherwise, and every click restarts the 20-second panel timer.
	 */
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.goto_my_position:
			onGoMyPosition(goto_my_position);
			break;
		case R.id.iv_end:// gps结束
			onBackPressed();
			break;
		case R.id.linear_hud:
			if (hud.isAppInstalled()) {
				hud.gotoApp("com.autonavi.cvc.app.aac", "高德车友圈");	
			}else{
				hud.appDownloadDialog();
			}			
			break;		
		case R.id.iv_map_visual:
			if (hud.isAppInstalled()) {
				hud.gotoApp("com.autonavi.cvc.app.aac", "高德车友圈");	
			}else{
				hud.appDownloadDialog();
			}

			break;
		}
		mHandler.removeMessages(VIEW_SHOW);
		ViewDelayed();
	}

	/**
	 * Tears down in order: cradle receiver, AMap updates, both engine modes, TTS native resources,
	 * progress dialog and the pending panel timer, before super.onDestroy.
	 */
	protected void onDestroy() {
		gpsBroadcastRemove();
		if (mAMapLocManager!=null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
		
		mTbt.stopEmulatorNavi();
		mTbt.stopNavi();
		Tts.JniDestory();
		if (mpDialog!=null) {
			mpDialog.dismiss();
		}		
		mHandler.removeMessages(VIEW_SHOW);
		super.onDestroy();
		
	}

	/**
	 * A new AMap proxy is requested on each resume with "lbs" updates every 1 ms or 1 m; openGPS
	 * then re-checks GPS, and the HUD visibility and panel timer are refreshed.
	 */
	protected void onResume() {
		SetActvyName("电子眼导航");
		mAMapLocManager=LocationManagerProxy.getInstance(this);
		mAMapLocManager.requestLocationUpdates("lbs", 1, 1f, this);
		openGPS();
		IsAppInstalled();
		mHandler.removeMessages(VIEW_SHOW);
		ViewDelayed();
		super.onResume();
	}

	/**
	 * Dismisses the progress dialog so it is not left attached while the screen is paused.
	 */
	protected void onPause() {
		if (mpDialog!=null) {
			mpDialog.dismiss();
		}

		super.onPause();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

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

	public void onTrafficToggled(boolean toggle) {
		if (AMapUtil.checkReady(this, mMap)) {
			mMap.setTrafficEnabled(toggle);
		}
	}

	
	/**
	 * super is not called, so back only opens a confirmation dialog; confirming stops the engine
	 * mode recorded in naviType, cancels speech and unwinds the stack with BackToAct.
	 */
	public void onBackPressed() {

		AlertDialog alertDialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ActvySpeedCameras.this);
		alertDialog = builder
				.setTitle(AsEnv.App.getResources().getString(R.string.app_name))
				.setMessage("确定结束当前导航吗？")
				.setPositiveButton(
						AsEnv.App.getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (naviType==START_EMULATOR_NAVIGATION) {
									mTbt.stopEmulatorNavi();
									onEmulatorNaviEnd();				
								}
								if (naviType==START_GPS_NAVIGATION) {
									mTbt.stopNavi();
								}
								TTS.TTSCancel(true);																
								BackToAct();
							}
						})
				.setNegativeButton(
						AsEnv.App.getResources().getString(R.string.cancel), null)
				.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mHandler.removeMessages(VIEW_SHOW);
			ViewDelayed();
			// 假如是手机返回键
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onMapClick(LatLng arg0) {
		if (linear_down_view.isShown()) {
			linear_down_view.setVisibility(View.GONE);
		}else {
			linear_down_view.setVisibility(View.VISIBLE);
		}	
		mHandler.removeMessages(VIEW_SHOW);
		ViewDelayed();
		
	}
	
	@Override
	public void gpsOpen(GpsInfo gpsInfo) {
			hud_app.setImageResource(R.drawable.app_t_bar);
			Message msgCloseGps = new Message();
			msgCloseGps.what=UPDATE_CRADLE;
			mHandler.removeMessages(msgCloseGps.what);
			mHandler.sendMessageDelayed(msgCloseGps, 2000);

			if (gpsInfo!=null && gpsInfo.m_ValidChar=='A') {
				cradleUpdate = true;
				Message message = new Message();
				message.what = UPDATE_GPS_VIEW_INFO;
				mHandler.sendMessage(message);
				mTbt.setGPSInfo(1, gpsInfo.m_Longitude, gpsInfo.m_Latitude,gpsInfo.m_Speed, gpsInfo.m_Track, gpsInfo.m_BJYear,gpsInfo.m_BJMonth, gpsInfo.m_BJDay, gpsInfo.m_BJHour,gpsInfo.m_BJMinute, gpsInfo.m_BJSecond);
				
				writeToSD("Cradle消息：",gpsInfo.m_Longitude+">>"+gpsInfo.m_Latitude+">>"+gpsInfo.m_Speed+">>"+gpsInfo.m_Track+">>"+gpsInfo.m_BJYear+">>"+gpsInfo.m_BJMonth+">>"+gpsInfo.m_BJDay+">>"+gpsInfo.m_BJHour+">>"+gpsInfo.m_BJMinute+">>"+gpsInfo.m_BJSecond);
			}else{
				cradleUpdate = false;
				writeToSD("Cradle消息null：",gpsInfo.m_Longitude+">>"+gpsInfo.m_Latitude+">>"+gpsInfo.m_Speed+">>"+gpsInfo.m_Track+">>"+gpsInfo.m_BJYear+">>"+gpsInfo.m_BJMonth+">>"+gpsInfo.m_BJDay+">>"+gpsInfo.m_BJHour+">>"+gpsInfo.m_BJMinute+">>"+gpsInfo.m_BJSecond);
			}	
	}

	@Override
	public void gpsClose() {
		
	}
	
	/**
	 * 
	 * @param type 类型 
	 * @param content  数据内容
	 */
	public void writeToSD(String type,final String content){
		//获得日志格式时间
		Date date = new Date();
		// The log time is day:hour:minute:second in local time, and the yyyyMMddkkmmss timestamp
		// below is computed but not written.
		date.setTime(System.currentTimeMillis());
		String logTime = date.getDate()
		+ ":" + date.getHours()
		+ ":" + date.getMinutes()
		+":"+date.getSeconds();		
		
		//获得文件命名时间
		String timestamp = DateFormat.format("yyyyMMddkkmmss",date).toString();
		
		//获得SD存放路径
		String path = Environment.getExternalStorageDirectory() + "/0_Cradle_Gps_Log.txt";
		Log.v("---->", "-------->"+path);
		// Opens the file in append mode so each call adds one line to the same external-storage
		// file; an IOException is only printed.
		try {
			FileWriter fwr= new FileWriter(path,true);
			BufferedWriter brout= new BufferedWriter(fwr);
			brout.write(logTime+"，类型=》"+type+"，内容=》"+content);
			brout.newLine();
			brout.flush();
			brout.close();
			fwr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
