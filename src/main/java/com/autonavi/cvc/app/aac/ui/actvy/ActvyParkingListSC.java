/*
 * Shows the detail screen for one point of interest carried in the launching Intent, where the
 * "task_type" extra selects how the payload is read. createManager picks a POIManager
 * implementation. Its initView fills the shared name, address, distance, price and phone views,
 * and onCreate closes the screen if that fails. onClick sends button taps to nearby-category
 * searches, gas and parking lists, route planning to or from the POI, sharing, dialing, and a
 * favorite toggle run in the background by the single FavorTask. getQueryMethod runs an HTTP query
 * on a worker thread and posts the raw reply to handler, which parses it into JSONObject rows
 * shown by the nested LableAdapte grid adapter. Two geometry helpers work in map coordinates: one
 * computes the bounds of the traffic points, the other clips a target point to the visible map
 * edge.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.ThreadPoolUtils;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse_Exist;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Trafficinfo;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.tservice.type.TUtil_Traffic_Report;
import com.autonavi.cvc.lib.tts.TTS;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.minimap.map.CDPoint;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;
import com.autonavi.minimap.map.vmap.VirtualEarthProjection;
import com.ixvanor.rttapi.RTTConnector;
import com.ixvanor.rttapi.TrafficInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.miscwidgets.widget.MyGridView;

/**
 * 查看车友上传信息 poi 详情类
 */

@SuppressWarnings({"rawtypes","unchecked","deprecation"})
public class ActvyParkingListSC extends ActvyBase {
	// Intent extra key that GenPOIManager tries first, falling back to "poi_data" when it holds
	// nothing.
	public static final String POI_DETAIL_DATA = "poi_detail_data";
	// Read in onCreate to hide linearLayout_zfjz, and set to true on list Intents when the POI has
	// a nonzero latitude. Its value is the same string as the literal "fromActvyPOICategory" key
	// written beside it, so both puts write one extra.
	public static final String MARKED_FROM = "fromActvyPOICategory";
	public static final String TTAFFIC_ROAD_COORS = "traffic_road_coors";
	public static final String TRAFFIC_ROAD_NAME = "traffic_road_name";
	public static final String TTAFFIC_ROAD_LSC = "traffic_road_lsc";
	public static final String TTAFFIC_INFOR_COMMENTS = "traffic_infor_comments";
	String cityName;
	String cityadCode;
	// Read from the "poi_type" extra, which is separate from "task_type". The value 8 switches the
	// navigation bar title to the route-condition string, and the default 0 leaves the title
	// alone.
	int actvy_type = 0;

	RTTConnector mRTTConnector = null;
	TrafficInfo mTrafficInfo = null;
	Handler mHandler = new Handler();
	MyGridView gv_lablename = null;

	// Raw list of TRet_Mapapi_Trafficinfo.Trafficinfoitems read by CalcRouteBound, so each element
	// is cast when it is read.
	ArrayList mTrafficinfo = new ArrayList();
	String mStrTraInfoComments = "";

	// Progress dialog dismissed by cancelListener, by handler message 0, by getQueryMethod when no
	// network type is reported, and in onPause and onDestroy.
	ProgressDialog dialog;
	boolean isFirst = false;
	boolean isFromCategory = false;

	int mHeight;
	int contentHeight;
	String mLocationCode;
	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;

	// JSONObject rows parsed from the latest query reply by handler message 0. The grid adapter
	// keeps this same list object, not a copy, so clearing or filling it changes what the grid
	// shows. onClick also passes it to ActvyCarLable as "querys".
	public ArrayList arrayList = new ArrayList();
	// Runs parallel to arrayList by index: it holds the decoded add bitmap when that row's
	// f_view_info is empty, and null otherwise.
	public ArrayList arrayList_selector = new ArrayList();

	LableAdapte adapter;

	KeyguardManager keyguardManager;

	/* POI 的来源 */
	public static final int TYPE_GEN1 = 1, TYPE_GAS1 = 2, TYPE_PARK1 = 3,
			TYPE_Vehicle1 = 4, TYPE_GEO_REV1 = 5, TYPE_FAVOR1 = 6,
			TYPE_SHARE1 = 7, TYPE_TRAFFIC1 = 8, TYPE_MAPPOI = 9;
	// The "task_type" extra stored by createManager. onClick and the grid click listener switch on
	// it to decide which payload class "poi_data" holds.
	int type;

	// Strategy object for the current POI kind. It is null when createManager found no match, and
	// onCreate then finishes the activity.
	POIManager mPOIManager;

	String roadId, roadName;

	// Relative service paths. getQueryMethod appends a source id to whichever path it is given.
	public static final String gas_query_url = "ws/gas/report/query-list/",
			parking_query_url = "ws/parking/report/query-list/";

	TextView txv_call_info, mTxvName, mTxvInfo, mTxvDistance, mTxvPrice;

	/* Button */
	Button sc_btn_goto, sc_btn_from, sc_btn_share_poi, sc_btn_favorit,btn_bgcw;

	ImageView mBtnFavorit, iv_parking_lable;

	LinearLayout linearLayout_cybj, btn_sc_ms, btn_sc_qcjy, btn_sc_dlrk,
			btn_sc_jyz, btn_sc_tcc, btn_sc_chaoshi, btn_sc_cesuo, btn_sc_atm,
			btn_sc_binguan, linearLayout_zfjz, price_layout, call_layout;

	TextView tv_sc_tcc, tv_sc_jyz;

	/* 车友标记文字颜色 */
	int[] colorPalette = { Color.BLACK, Color.BLUE, Color.CYAN, Color.DKGRAY,
			Color.GRAY, Color.GREEN, Color.MAGENTA, Color.RED, Color.GRAY };

	// The null check covers a cancel that arrives before any dialog has been assigned to the
	// field.
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialogInterface) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};

	// Inflates the layout, reads the Intent flags, builds the manager and lets it fill the views.
	// createManager writes to title and several layout fields, so those controls must already be
	// bound when it runs. If the manager is missing or initView returns false, the user sees an
	// error toast and the activity finishes.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actvy_parking_list_search);

		getNaviBar().showBar(false);

		actvy_type = getIntent().getIntExtra("poi_type", 0);

		mPOIManager = createManager();
		if (actvy_type == 8) {
			mVwNaviBar.setTitle(getResources().getString(R.string.str_RouteCondition));
		}

		isFromCategory = getIntent().getBooleanExtra(MARKED_FROM, false);
		
		// Opened from a category list, so the linearLayout_zfjz section is hidden.
		if(isFromCategory){
			linearLayout_zfjz.setVisibility(View.GONE);
		}

		// Reached with a null manager (unknown task_type, or a favorite whose f_type is blank) or
		// when updateViews fails, for example because the payload extra is absent.
		if (mPOIManager == null || !mPOIManager.initView()) {
			AsAAcBase.AsToast(getResources().getString(R.string.str_PoiDetailError));
			finish();
		} else {
			// The grid is bound only on the success path, and handler message 0 later sets its
			// adapter.
			gv_lablename = (MyGridView) findViewById(R.id.gv_lablename);
		}
	}

	// Binds the detail widgets to fields and registers this activity as the click listener of each
	// clickable one, so every tap arrives in onClick keyed by view id.
	@Override
	public void onAsInitControls() {
		txv_call_info = (TextView) findViewById(R.id.txv_call_info);
		mTxvName = (TextView) findViewById(2131034292);
		mTxvInfo = (TextView) findViewById(2131034382);
		mTxvDistance = (TextView) findViewById(2131034377);
		mTxvPrice = (TextView) findViewById(2131034385);
		mBtnFavorit = (ImageView) findViewById(2131034386);
		sc_btn_goto = (Button) findViewById(R.id.sc_btn_goto);
		sc_btn_from = (Button) findViewById(R.id.sc_btn_from);
		sc_btn_share_poi = (Button) findViewById(R.id.sc_btn_share_poi);
		sc_btn_favorit = (Button) findViewById(R.id.sc_btn_favorit);
		iv_parking_lable = (ImageView) findViewById(R.id.tv_sc_label);
		back = (ImageButton) findViewById(R.id.title_back_btn);
		back.setOnClickListener(this);
		title = (TextView) findViewById(2131034516);
		rightBtn = (Button) findViewById(R.id.title_other_btn);
		// Top-right button made visible. In onClick it opens the main screen and finishes all
		// activities.
		rightBtn.setBackgroundResource(2130837842);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		linearLayout_cybj = (LinearLayout) findViewById(2131034402);
		btn_sc_ms = (LinearLayout) findViewById(R.id.btn_sc_ms);
		btn_sc_qcjy = (LinearLayout) findViewById(R.id.btn_sc_qcjy);
		btn_sc_dlrk = (LinearLayout) findViewById(R.id.btn_sc_dlrk);
		btn_sc_jyz = (LinearLayout) findViewById(R.id.btn_sc_jyz);
		btn_sc_tcc = (LinearLayout) findViewById(R.id.btn_sc_tcc);
		btn_sc_chaoshi = (LinearLayout) findViewById(R.id.btn_sc_chaoshi);
		btn_sc_cesuo = (LinearLayout) findViewById(R.id.btn_sc_cesuo);
		btn_sc_atm = (LinearLayout) findViewById(R.id.btn_sc_atm);
		btn_sc_binguan = (LinearLayout) findViewById(R.id.btn_sc_binguan);
		linearLayout_zfjz = (LinearLayout) findViewById(2131034404);
		tv_sc_tcc = (TextView) findViewById(2131034425);
		tv_sc_jyz = (TextView) findViewById(2131034413);
		price_layout = (LinearLayout) findViewById(2131034383);
		call_layout = (LinearLayout) findViewById(2131034387);
		btn_bgcw = (Button) findViewById(R.id.tv_sc_bgcw);
		btn_bgcw.setOnClickListener(this);
		sc_btn_goto.setOnClickListener(this);
		sc_btn_from.setOnClickListener(this);
		sc_btn_share_poi.setOnClickListener(this);
		sc_btn_favorit.setOnClickListener(this);
		iv_parking_lable.setOnClickListener(this);
		btn_sc_ms.setOnClickListener(this);
		btn_sc_qcjy.setOnClickListener(this);
		btn_sc_dlrk.setOnClickListener(this);
		btn_sc_jyz.setOnClickListener(this);
		btn_sc_tcc.setOnClickListener(this);
		btn_sc_chaoshi.setOnClickListener(this);
		btn_sc_cesuo.setOnClickListener(this);
		btn_sc_cesuo.setOnClickListener(this);
		btn_sc_atm.setOnClickListener(this);
		btn_sc_binguan.setOnClickListener(this);
		// The tag records the drawable resource the favorite icon currently shows. Managers and
		// FavorTask always rewrite the tag and the background together, so getTag can be read back
		// as that resource.
		mBtnFavorit.setTag(Integer.valueOf(2130838023));
		mBtnFavorit.setOnClickListener(this);
	}

	// Maps "task_type" to a POIManager and adjusts the layout per kind. General POIs show the call
	// row and hide the user-mark area and report button. Gas and parking show the price row and
	// disable their own category button. For favorites the stored f_type picks the manager: "3"
	// parking, "4" gas, any other nonblank number the generic favorite manager. Unknown types
	// return null.
	POIManager createManager() {
		type = getIntent().getIntExtra("task_type", 0);
		POIManager manager;
		switch (type) {
		case TYPE_GEN1:
			title.setText("兴趣点详情");
			call_layout.setVisibility(View.VISIBLE);
			linearLayout_cybj.setVisibility(View.GONE);
			btn_bgcw.setVisibility(View.GONE);
			manager = new GenPOIManager();
			break;
		case TYPE_GAS1:
			title.setText("加油站详情");
			btn_sc_jyz.setClickable(false);
			price_layout.setVisibility(View.VISIBLE);
			tv_sc_jyz.setBackgroundResource(2130838219);
			manager = new GasPOIManager();
			break;
		case TYPE_PARK1:
			title.setText("停车场详情");
			price_layout.setVisibility(View.VISIBLE);
			btn_sc_tcc.setClickable(false);
			tv_sc_tcc.setBackgroundResource(2130838227);
			manager = new ParkPOIManager();
			break;
		case TYPE_Vehicle1:
			manager = new VehiclePOIManager();
			break;
		case TYPE_GEO_REV1:
			manager = new GeoRevPOIManager();
			break;
		case TYPE_FAVOR1: {
			TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data");
			// f_type is trimmed before the blank check, so whitespace counts as blank. A nonblank
			// value that is not a number makes parseInt throw NumberFormatException.
			if (!f.f_type.trim().equals("")) {
				switch (Integer.parseInt(f.f_type)) {
				case 3: {
					title.setText("停车场详情");
					btn_sc_tcc.setClickable(false);
					tv_sc_tcc.setBackgroundResource(2130838227);
					ParkPOIManager parkManager = new ParkPOIManager(f);
					price_layout.setVisibility(View.VISIBLE);
					manager = parkManager;
					// Returns right away, so the favorite branches never reach the shared return
					// at the end of the method.
					return manager;
				}
				case 4:
					title.setText("加油站详情");
					btn_sc_jyz.setClickable(false);
					price_layout.setVisibility(View.VISIBLE);
					tv_sc_jyz.setBackgroundResource(2130838219);
					manager = new GasPOIManager(f);
					return manager;
				default:
					manager = new FavorPOIManager();
					call_layout.setVisibility(View.VISIBLE);
					return manager;
				}
			}
		}
		// 收藏类型为空时落入 default
		default:
			manager = null;
			break;
		// Cases written after default still match their own values. Their position only matters
		// for fall-through.
		case TYPE_SHARE1:
			manager = new SharePOIManager();
			break;
		case TYPE_TRAFFIC1:
			manager = new TrafficInforManager();
			break;
		}
		return manager;
	}

	// 计算所有路况坐标点在地图坐标系下的外接矩形
    Rect CalcRouteBound() {
        // Starts left and top at a large sentinel and right and bottom at 0, so the first point
        // sets all four edges. With no points the sentinel rect comes back unchanged, with left
        // greater than right. For example, points (10,20) and (30,5) give left 10, right 30, top 5
        // and bottom 20.
        Rect bound = new Rect(0x0FFFFFFF, 0x0FFFFFFF,0, 0);
        if (mTrafficinfo!=null){
        if (mTrafficinfo.size() > 0){
        	for (int i=0;i< mTrafficinfo.size();i++){
        		for(int j=0;j<((TRet_Mapapi_Trafficinfo.Trafficinfoitems) mTrafficinfo.get(i)).f_location.size();j++){

        			// Coordinates are stored as strings and parsed with Double.parseDouble, so a
        			// malformed value throws NumberFormatException out of this method.
        			Double mLatitude = Double.parseDouble(((TRet_Mapapi_Trafficinfo.Location)((TRet_Mapapi_Trafficinfo.Trafficinfoitems) mTrafficinfo.get(i)).f_location.get(j)).f_latitude);
        			Double mLongitude = Double.parseDouble(((TRet_Mapapi_Trafficinfo.Location)((TRet_Mapapi_Trafficinfo.Trafficinfoitems) mTrafficinfo.get(i)).f_location.get(j)).f_longitude);
        			// Longitude is passed first. The bound is kept in map units, not in degrees.
        			GeoPoint mGeoPoint = AsAAcBase.coord_Earth2Map(mLongitude,mLatitude);
                    if (mGeoPoint.x < bound.left) {
                        bound.left = mGeoPoint.x;
                    }
                    if (mGeoPoint.x > bound.right) {
                        bound.right = mGeoPoint.x;
                    }
                    if (mGeoPoint.y < bound.top) {
                        bound.top = mGeoPoint.y;
                    }
                    if (mGeoPoint.y > bound.bottom) {
                        bound.bottom = mGeoPoint.y;
                    }
        		}
        	}	
        }
        }
        return bound; 
    }

	/**
	 * 目标点在可见地图边界之外时, 返回起点到目标点连线与地图边界的交点, 否则返回目标点
	 */
	GeoPoint calcIntersection(int startX, int startY, int x, int y, MapView view) {
		// Works in the map coordinates returned by fromPixels. The visible area runs from topLeft
		// (pixel 0,0) to bottomRight (the view's width and height).
		int width = view.getWidth();
		int height = view.getHeight();
		GeoPoint topLeft = view.fromPixels(0, 0);
		GeoPoint bottomRight = view.fromPixels(width, height);
		GeoPoint result = new GeoPoint();
		// Models the line through start and target as y = slope * x + intercept. When x equals
		// startX the float division gives an infinite or NaN slope rather than an exception.
		float slope = (float) (y - startY) / (x - startX);
		float intercept = startY - startX * slope;
		// Chooses which horizontal edge the line is first projected onto: the top edge when the
		// target lies above the start, the bottom edge otherwise.
		boolean upward = y < startY;
		int edgeX;
		if (upward) {
			edgeX = (int) ((topLeft.y - intercept) / slope);
		} else {
			edgeX = (int) ((bottomRight.y - intercept) / slope);
		}
		int edgeY;
		// If that crossing lies past the left or right edge, x is clamped to the edge and y is
		// recomputed from the line. Example: view (0,0) to (100,100), start (50,50), target
		// (250,-50). Then slope is -0.5 and intercept 75, edgeX = 150 is past the right edge, so
		// the crossing becomes (100,25).
		if (edgeX < topLeft.x) {
			edgeY = (int) (topLeft.x * slope + intercept);
			edgeX = topLeft.x;
		} else if (edgeX > bottomRight.x) {
			edgeY = (int) (bottomRight.x * slope + intercept);
			edgeX = bottomRight.x;
		} else if (upward) {
			edgeY = topLeft.y;
		} else {
			edgeY = bottomRight.y;
		}
		// The target counts as inside when it lies before the edge crossing along the direction of
		// travel, and it is then returned as given. In the example, 25 < -50 is false, so (100,25)
		// is returned.
		boolean inside = false;
		if (upward) {
			if (edgeY < y) {
				inside = true;
			}
		} else if (edgeY > y) {
			inside = true;
		}
		if (!inside) {
			x = edgeX;
			y = edgeY;
		}
		result.x = x;
		result.y = y;
		return result;
	}

	// Opens ActvyPOIList for a category code string and title, centred on this POI when its
	// payload has a nonzero latitude. Each branch writes its own task_type code: 1004 for gas,
	// 1005 for parking, 1006 for the rest. With latitude 0 only the category and title are sent.
	// TYPE_Vehicle1, TYPE_SHARE1, TYPE_TRAFFIC1 and any unlisted type still start the Intent, with
	// no extras.
	public void SelectorMethod(String str, String str1) {

		Intent intent = new Intent(ActvyParkingListSC.this, ActvyPOIList.class);
		switch (getIntent().getIntExtra("task_type",0)) {
		case TYPE_GEN1:

			TShare_Poi tsp = (TShare_Poi) getIntent().getSerializableExtra("poi_data");
			// A latitude of exactly 0 is read as no usable coordinate, so the list gets no centre
			// point.
			if(tsp.f_latitude != 0){

				intent.putExtra("isCurrLocationQuery" , false);
				intent.putExtra(MARKED_FROM, true);
				intent.putExtra("task_type", 1006);
				intent.putExtra("poi_category", str);
				intent.putExtra("actvy_title", str1);
				intent.putExtra("poi_data_latitude", tsp.f_latitude);
				intent.putExtra("poi_data_longitude", tsp.f_longitude);
				intent.putExtra("fromActvyPOICategory", true);
				
				
			}else{
				
				intent.putExtra("poi_category", str);
				intent.putExtra("actvy_title", str1);
				
			}

			break;

		case TYPE_GAS1:
			TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas) getIntent().getSerializableExtra("poi_data");
			if(gas.f_latitude != 0){
				intent.putExtra("isCurrLocationQuery" , false);
				intent.putExtra(MARKED_FROM, true);
				intent.putExtra("task_type", 1004);
				intent.putExtra("poi_category", str);
				intent.putExtra("actvy_title", str1);
				intent.putExtra("poi_data_latitude", gas.f_latitude);
				intent.putExtra("poi_data_longitude", gas.f_longitude);
				intent.putExtra("fromActvyPOICategory", true);

			}else{
				
				intent.putExtra("poi_category", str);
				intent.putExtra("actvy_title", str1);
				
			}

			break;

		case TYPE_PARK1:
			TRet_Parking_Query_List.Parking parking = (TRet_Parking_Query_List.Parking) getIntent()
					.getSerializableExtra("poi_data");
			
			if(parking.f_info.f_latitude != 0){
				intent.putExtra("isCurrLocationQuery" , false);
				intent.putExtra(MARKED_FROM, true);
				intent.putExtra("task_type", 1005);
				intent.putExtra("poi_category", str);
				intent.putExtra("actvy_title", str1);
				intent.putExtra("poi_data_latitude", parking.f_info.f_latitude);
				intent.putExtra("poi_data_longitude", parking.f_info.f_longitude);
				intent.putExtra("fromActvyPOICategory", true);
				
			}else{
				
				intent.putExtra("poi_category", str);
				intent.putExtra("actvy_title", str1);
				
			}


			break;

		case TYPE_Vehicle1:

			break;

		case TYPE_GEO_REV1:
			TRet_Mapapi_Geo_Reverse.Poi_list p = (TRet_Mapapi_Geo_Reverse.Poi_list) getIntent().getSerializableExtra("poi_data");
			
			if(p.f_latitude != 0){
				intent.putExtra("isCurrLocationQuery" , false);
				intent.putExtra(MARKED_FROM, true);
				intent.putExtra("task_type", 1006);
				intent.putExtra("poi_category", str);
				intent.putExtra("actvy_title", str1);
				intent.putExtra("poi_data_latitude", p.f_latitude);
				intent.putExtra("poi_data_longitude", p.f_longitude);
				intent.putExtra("fromActvyPOICategory", true);
			}else{
				
				intent.putExtra("poi_category", str);
				intent.putExtra("actvy_title", str1);
				
			}
			break;
			
		case TYPE_FAVOR1:
			TRet_Archive_Favorites_Browse.Favor_Browse p1 = (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data");
			
			if(p1.f_latitude != 0){
				intent.putExtra("isCurrLocationQuery" , false);
				intent.putExtra(MARKED_FROM, true);
				intent.putExtra("task_type", 1006);
				intent.putExtra("poi_category", str);
				intent.putExtra("actvy_title", str1);
				intent.putExtra("poi_data_latitude", p1.f_latitude);
				intent.putExtra("poi_data_longitude", p1.f_longitude);
				intent.putExtra("fromActvyPOICategory", true);
			}else{
				
				intent.putExtra("poi_category", str);
				intent.putExtra("actvy_title", str1);
					
			}
			break;
		}
		// Started in every case, including the branches that add no extras.
		startActivity(intent);
	}

	// Fills a caller-built Intent for the gas or parking list screen but does not start it;
	// onClick starts it right after. Without a POI latitude it falls back to the current map
	// centre, converted from map pixels with VirtualEarthProjection, and sets "current_actvy".
	// Favorites without a latitude get no extras at all.
	public void Selector_JJZ_TCC(Intent it) {
		switch (getIntent().getIntExtra("task_type",0)) {
		case TYPE_GEN1:
			TShare_Poi tsp = (TShare_Poi) getIntent().getSerializableExtra("poi_data");
			if (tsp.f_latitude != 0) {
				it.putExtra("isCurrLocationQuery" , false);
				it.putExtra(MARKED_FROM, true);
				it.putExtra("task_type", 1006);
				it.putExtra("poi_data_latitude", tsp.f_latitude);
				it.putExtra("poi_data_longitude", tsp.f_longitude);
				it.putExtra("fromActvyPOICategory", true);
					
			} else {
				it.putExtra("current_actvy", "actvy_sub_gas");
				GeoPoint geoPointMaP = AsEnv.Location.getMapCenter();
				
				CDPoint cdPoint = VirtualEarthProjection.PixelsToLatLong(geoPointMaP.x, geoPointMaP.y, 20);
				// cdPoint.y is stored as latitude and cdPoint.x as longitude.
				it.putExtra("poi_data_latitude", cdPoint.y);
				it.putExtra("poi_data_longitude", cdPoint.x);

			}

			break;

		case TYPE_GAS1:
			TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas) getIntent()
					.getSerializableExtra("poi_data");
			
			// These branches put MARKED_FROM, which is the same key as "fromActvyPOICategory", so
			// they carry the same flag as the general and favorite branches.
			if(gas.f_latitude != 0){
				it.putExtra("isCurrLocationQuery" , false);
				it.putExtra(MARKED_FROM, true);
				it.putExtra("task_type", 1004);
				it.putExtra("poi_data_latitude", gas.f_latitude);
				it.putExtra("poi_data_longitude", gas.f_longitude);
			}else{
				it.putExtra("current_actvy", "actvy_sub_gas");
				GeoPoint geoPointMaP = AsEnv.Location.getMapCenter();
				
				CDPoint cdPoint = VirtualEarthProjection.PixelsToLatLong(geoPointMaP.x, geoPointMaP.y, 20);
				it.putExtra("poi_data_latitude", cdPoint.y);
				it.putExtra("poi_data_longitude", cdPoint.x);
			}

			break;

		case TYPE_PARK1:
			TRet_Parking_Query_List.Parking parking = (TRet_Parking_Query_List.Parking) getIntent()
					.getSerializableExtra("poi_data");
			
			if(parking.f_info.f_latitude != 0){
				it.putExtra("isCurrLocationQuery" , false);
				it.putExtra(MARKED_FROM, true);
				it.putExtra("task_type", 1005);
				it.putExtra("poi_data_latitude", parking.f_info.f_latitude);
				it.putExtra("poi_data_longitude", parking.f_info.f_longitude);
			}else{
				it.putExtra("current_actvy", "actvy_sub_gas");
				GeoPoint geoPointMaP = AsEnv.Location.getMapCenter();
				
				CDPoint cdPoint = VirtualEarthProjection.PixelsToLatLong(geoPointMaP.x, geoPointMaP.y, 20);
				it.putExtra("poi_data_latitude", cdPoint.y);
				it.putExtra("poi_data_longitude", cdPoint.x);
			}
			
			break;
			
		case TYPE_FAVOR1:
			TRet_Archive_Favorites_Browse.Favor_Browse p1 = (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data");
			
			if(p1.f_latitude != 0){
				it.putExtra("isCurrLocationQuery" , false);
				it.putExtra(MARKED_FROM, true);
				it.putExtra("task_type", 1006);
				it.putExtra("poi_data_latitude", p1.f_latitude);
				it.putExtra("poi_data_longitude", p1.f_longitude);
				it.putExtra("fromActvyPOICategory", true);
			}
			
			break;
		}

	}

	// Created while the activity object is constructed, so it handles messages on the main looper.
	// That lets it touch views for replies posted from getQueryMethod's worker thread. Only what 0
	// is handled.
	Handler handler = new Handler() {
		/* 车友标记图标 */
		int[] gridIcons = { R.drawable.su, R.drawable.zhi, R.drawable.cheng,
				R.drawable.su, R.drawable.zhi, R.drawable.cheng, R.drawable.su,
				R.drawable.zhi, R.drawable.cheng };

		@Override
		public void handleMessage(Message msg) {
			Bundle args = msg.getData(); // 取出bundle验证网络请求是否正常返回
			String retstr = "";
			switch (msg.what) {
			case 0: // 车友标记查询结果
				if (dialog != null) {
					dialog.dismiss();
				}
				
				retstr = args.getString("RetString");
				// When checkError rejects the reply, the method returns before the lists are
				// cleared, so the grid keeps its earlier rows.
				if (!ProtocolManager.checkError(retstr, ActvyParkingListSC.this)) {
					return;
				}
				
				arrayList.clear();
				arrayList_selector.clear();
				
				// The reply text is rewritten before parsing. Each "{" is replaced by the text of
				// a synthetic row whose f_view_info is "{" and icon empty, followed by a comma.
				// Unless the reply is exactly two characters long, each "}" is then replaced by
				// itself, a comma and a synthetic row holding "}", including braces just inserted.
				// String.replace is literal, so braces inside string values are rewritten too.
				if(retstr.length() == 2) { 
					retstr = retstr.replace("{", "{\"f_view_info\":\"{\",\"f_view_icon\":\"\"},");
				} else {
					retstr = retstr.replace("{", "{\"f_view_info\":\"{\",\"f_view_icon\":\"\"},");
					retstr = retstr.replace("}", "},{\"f_view_info\":\"}\",\"f_view_icon\":\"\"}");
				}
				
				// A parse failure is only printed. Rows added before the failure stay in both
				// lists, and the adapter is still rebuilt below.
				try {
					JSONArray json = new JSONArray(retstr);
					for (int i = 0; i < json.length(); i++) {
						JSONObject json1 = json.getJSONObject(i);

						// getString throws JSONException when f_view_info is missing, and the
						// catch below then ends the loop.
						if (json1.getString("f_view_info").equals("")) {
							arrayList_selector.add(Util.getBitmapFromRes(ActvyParkingListSC.this, R.drawable.add));
						} else {
							arrayList_selector.add(null);
						}
						arrayList.add(json1);
					}
				
				} catch (Exception e) {
               e.printStackTrace();
				}
				
				TRet_Archive_Favorites_Browse.Favor_Browse f = (type == TYPE_FAVOR1)
						? (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data")
						: null;
				// For favorites whose f_type is 3 or 4, labels are shortened. The gate is the
				// length of the whole serialized row, and the label becomes its first six
				// characters plus "...". For example, "停车场收费便宜" becomes "停车场收费便...".
				if (f != null && !f.f_type.trim().equals("")) {
					 if(Integer.parseInt(f.f_type) == 4 || Integer.parseInt(f.f_type) == 3){
						 try {
							 for(int i=0;i<arrayList.size();i++){
								 if(arrayList.get(i).toString().length() >= 8){
									 ((JSONObject) arrayList.get(i)).put("f_view_info", ((JSONObject) arrayList.get(i)).getString("f_view_info").substring(0,6) + "...");
								 }
							 }
						 } catch (JSONException e) {
							 e.printStackTrace();
						 }
					 }
				}

				// A new adapter is built for each reply. It shares arrayList, so its mListViews
				// cache is sized to the rows present now.
				adapter = new ActvyParkingListSC.LableAdapte(ActvyParkingListSC.this, arrayList, gridIcons, 0);
				gv_lablename.setAdapter(adapter);
				gv_lablename.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {

						Intent intent = new Intent(ActvyParkingListSC.this,
								ActvyCarLable.class);
						
						// Only the last cell, which the adapter draws as the add box, reacts. It
						// opens ActvyCarLable with task_type 2 for gas, 3 for parking, or 6 for
						// favorites of type 3 or 4, passing the original payload. Taps on other
						// cells and other task types do nothing.
						if(position == (arrayList.size() - 1)){
							switch(getIntent().getIntExtra("task_type" , 0)){
							case TYPE_GAS1:
								intent.putExtra("task_type", 2);
								TRet_Gas_Query_List.Gas gas_T = (TRet_Gas_Query_List.Gas) getIntent().getSerializableExtra("poi_data");
							    intent.putExtra("poi_data", gas_T);
							    startActivity(intent);
								break;
								
							case TYPE_PARK1:
								intent.putExtra("task_type", 3);
								TRet_Parking_Query_List.Parking parking_T = (TRet_Parking_Query_List.Parking) getIntent().getSerializableExtra("poi_data");
								intent.putExtra("poi_data", parking_T);
								startActivity(intent);
								
								break;
								
							case TYPE_FAVOR1:
								TRet_Archive_Favorites_Browse.Favor_Browse favot_T = (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data");
								if (favot_T.f_type.trim().equals("")) {
									return;
								} else {
									switch (Integer.parseInt(favot_T.f_type)) {
									case 4:
										intent.putExtra("task_type", 6);
										intent.putExtra("poi_data" ,(TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data"));
										startActivity(intent);
										break;
									case 3:
										intent.putExtra("task_type", 6);
										intent.putExtra("poi_data" ,(TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data"));
										startActivity(intent);
										break;
									}
								}
								
								break;
							}
						}
							
					}
				});
				
				break;

			}
		}
	};

	// Sends an HTTP task to task_url + source_id with postData and a "POI_category" header on a
	// pooled thread. A non-null reply goes to handler as message 0 under "RetString". A null reply
	// sends no message, so the handler's dialog dismissal does not run.
	public void getQueryMethod(String task_url, String source_id, final String category, String postData) {
       
		// When getNetworkType returns an empty string, no request is made and dialog is dismissed;
		// that call assumes dialog was already assigned.
		if("".equals(AsBase.getNetworkType(AsEnv.App))){
    		   dialog.dismiss();
    		   return;
    	}    	    

		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> otherHeader = new ArrayList<BasicNameValuePair>();
				// The category goes in a request header, not in the URL or the body.
				otherHeader.add(new BasicNameValuePair("POI_category",String.format("%s", category)));
				String taskRet = AsAAcBase.getTaskService(true).doHttpTask(task_url + source_id, postData, false, otherHeader, null, 2);
                
				if (taskRet != null) {
					Message msg = handler.obtainMessage();
					msg.what = 0;
					Bundle b = new Bundle();
					b.putString("RetString", taskRet);
					msg.setData(b);
					msg.sendToTarget();
				}
			}
		});
	}
	
	// Delays the TTS stop by three seconds. Any pending stop is removed first, so repeated pauses
	// leave a single scheduled stop. dialog is dismissed so no window outlives the paused screen.
	@Override
	protected void onPause() {
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			

		if (runStopTTS != null) {
			mHandler.removeCallbacks(runStopTTS);
			mHandler.postDelayed(runStopTTS,3 * 1000);
		}
		
		if(dialog != null){
			dialog.dismiss();
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("兴趣点查看详情类");
	}

	@Override
	protected void onDestroy() {
		if(dialog != null){
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		TTS.TTSCancel(true);
		super.onBackPressed();

	}

	// 内部类，实现GridView-Adapter封装
	public class LableAdapte extends BaseAdapter {

		/**
		 * Cache of scaled icon bitmaps, one slot per row, filled lazily by getView. It is sized
		 * once, from the row count at construction.
		 */
		public ArrayList<Bitmap> mListViews;
		/**
		 * Holder for the current getView call. getView reassigns it before every use, so it
		 * carries no state between rows.
		 */
		ViewHolder holder;

		private int[] array_id;

		private ArrayList<JSONObject> mSubViews;

		private LayoutInflater mInflater;

		/**
		 * infos is kept by reference, so it is the activity's arrayList itself. The trailing int
		 * parameter is not stored.
		 */
		@SuppressWarnings("unchecked")
		LableAdapte(Context context, ArrayList infos, int[] arry_id,
				int i) {
			mListViews = new ArrayList<Bitmap>();
			for (int k = 0; k < infos.size(); k++) {
				mListViews.add(null);
			}
			mInflater = LayoutInflater.from(context);
			mSubViews = infos;
			array_id = arry_id;
		}

		public int getCount() {
			return mSubViews.size();
		}

		/**
		 * Returns the position, not the row, so callers index arrayList themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView's holder when one is present. The last cell is styled as the add box,
		 * and every other cell gets array_id[position] as its icon. An empty f_view_icon hides the
		 * comment image. Otherwise that icon is used as an index into array_id, and the picture is
		 * decoded, scaled once and cached in mListViews.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			if (view == null) {

				holder = new ViewHolder();

				view = mInflater.inflate(R.layout.comments_gridview_item, null);
				
				holder.iv = (ImageView) view.findViewById(R.id.iv_comment);
				holder.iv_comments = (ImageView) view.findViewById(R.id.iv_comment_bg);
				holder.tv = (TextView) view.findViewById(R.id.tv_comment);
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();

			// This check matches the click listener, which also treats the last position as the
			// add action.
			if (position == (mSubViews.size() - 1)) {
				Util.setDrawableBg(holder.iv_comments, AsEnv.App.getResources().getDrawable(R.drawable.objects_count_box));
				Util.setDrawableBg(holder.iv, AsEnv.App.getResources().getDrawable(R.drawable.objects_count_add));
			} else {
				holder.iv.setBackgroundResource(array_id[position]);
			}
			
			try {
				if (mSubViews.get(position).getString("f_view_icon").equals("")) {
					
					holder.iv_comments.setVisibility(View.GONE);

					holder.tv.setText(mSubViews.get(position).getString(
							"f_view_info"));
				} else {

					holder.tv.setText(mSubViews.get(position).getString(
							"f_view_info"));

					if (mListViews.get(position) == null) {
						// f_view_icon must parse as an int inside array_id. A non-numeric value
						// throws NumberFormatException, which this JSONException catch does not
						// handle.
						Bitmap bm = BitmapFactory.decodeResource(getResources(), array_id[Integer.parseInt(mSubViews.get(position).getString("f_view_icon"))]);
						Bitmap b = ThumbnaiBitmap(bm);
						mListViews.set(position, b);
					}

					holder.iv_comments.setBackgroundDrawable(new BitmapDrawable(mListViews.get(position))); 

				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Set on each bind, because a recycled view would otherwise keep the previous row's
			// color.
			holder.tv.setTextColor(colorPalette[position % colorPalette.length]);

			return view;
		}

		class ViewHolder {
			/* 每张静态图片 */
			private ImageView iv;
			
			private ImageView iv_comments;
			
			private TextView tv;
		}

		/**
		 * Scales the bitmap to one fifth of the screen width by one sixth of it, using integer
		 * division. Example: a 720-pixel screen and a 48x48 bitmap give scales of 144/48 = 3 and
		 * 120/48 = 2.5, so the result is 144x120.
		 */
		private Bitmap ThumbnaiBitmap(Bitmap bm) {
			int width = ActvyParkingListSC.this.getWindowManager().getDefaultDisplay().getWidth();
			Matrix m2 = new Matrix();
			m2.postScale((float) (width / 5) / bm.getWidth(), (float) (width/6) / bm.getHeight());
			return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),m2, true);
		}

	}

	// Handles every click registered in onAsInitControls. Category buttons call SelectorMethod
	// with pipe-separated codes. Gas and parking buttons build list Intents through
	// Selector_JJZ_TCC. Goto and from build route Intents. Share and favorite run after a login
	// check when the user is not logged in.
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent it;
		switch (v.getId()) {
		case R.id.btn_sc_ms:
			// With isShort true, categoryString appends "0" to each code, so 50100 becomes
			// "501000|". The four ranges join into one string that ends in "|".
			SelectorMethod("050000|050400|" + categoryString(50100, 50123, true)
							+ categoryString(50200, 50217, true) 
							+ categoryString(50300, 50310, true) 
							+ categoryString(50500, 50504, true), AsEnv.App.getResources().getString(R.string.estate));
			break;
			
		case R.id.btn_sc_qcjy:
			SelectorMethod("010700", AsEnv.App.getResources().getString(R.string.automobile));
			break;
			
		case R.id.btn_sc_chaoshi:
			SelectorMethod("060400", AsEnv.App.getResources().getString(R.string.super_market));
			break;
			
		case R.id.btn_sc_cesuo:
			SelectorMethod("200300", AsEnv.App.getResources().getString(R.string.wc_public));
			break;
			
		case R.id.btn_sc_binguan:
			// With isShort false the codes are used unchanged, giving "100101|" up to "100105|".
			SelectorMethod("100000|100200|100201|" + categoryString(100101,100105,false), AsEnv.App.getResources().getString(R.string.hotel));
			break;
			
		case R.id.btn_sc_atm:
			SelectorMethod(categoryString(160300,160345,false), AsEnv.App.getResources().getString(R.string.atm));
			break;
		case R.id.btn_sc_dlrk:
			SelectorMethod("190304|190305|190308|190309", AsEnv.App.getResources().getString(R.string.subway_bus));
			break;
		case R.id.btn_sc_jyz:
			it = new Intent(ActvyParkingListSC.this,ActvyOilStationList.class);
			// The extras depend on the original task_type, and the centre falls back to the map
			// centre when the POI has no latitude.
			Selector_JJZ_TCC(it);
			startActivity(it);
			break;
		case R.id.btn_sc_tcc:// 停车场详细
			it = new Intent(ActvyParkingListSC.this, ActvyParkingList.class);
			Selector_JJZ_TCC(it);
			startActivity(it);
			break;
			
		// Speech is cancelled before finishing, the same as onBackPressed.
		case R.id.title_back_btn:
			TTS.TTSCancel(true);
			finish();
			break;
			
		case R.id.title_other_btn:
			startActivity(new Intent(ActvyParkingListSC.this,ActvyMain.class));
			finishAll(true);
			break;
		
		// After login, onClick runs again with the same view. When the user is already logged in,
		// nothing happens here.
		case R.id.tv_sc_more_comments:
			if (!AsEnv.User.isLogin()) {
				ActvyLogin.showCheckLoginWithTask(this, new CheckLoginCallback() {
					public void onCheckLoginSuccess(View view) {
						onClick(v);
					}
				},null);
			}
			break;
			
		case R.id.tv_sc_label:
			// With no marks, a toast is shown and the method returns before any Intent is built.
			if(arrayList.size()==0){
				ToastUtil.show(ActvyParkingListSC.this,"暂无车友标记");
				return;
			}
			it = new Intent(ActvyParkingListSC.this,ActvyCarLable.class);
			// The current rows go under "querys". The payload added next depends on type, and for
			// other types the Intent is built but never started.
			it.putParcelableArrayListExtra("querys", arrayList);
			
			switch(type){
			case TYPE_GAS1:

				it.putExtra("task_type", 2);
			    TRet_Gas_Query_List.Gas gas = (TRet_Gas_Query_List.Gas) getIntent().getSerializableExtra("poi_data");
			    it.putExtra("poi_data", gas);
			    startActivity(it);

			    break;
			    
			case TYPE_PARK1:

				it.putExtra("task_type", 3);
				TRet_Parking_Query_List.Parking parking = (TRet_Parking_Query_List.Parking) getIntent().getSerializableExtra("poi_data");
				it.putExtra("poi_data", parking);
			    startActivity(it);
			   
				break;
				
			case TYPE_FAVOR1:
				
				TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data");
				if (f.f_type.trim().equals("")) {
					 return;
				} else {
					switch (Integer.parseInt(f.f_type)) {
					case 4:
						it.putExtra("task_type", 6);
						it.putExtra("poi_data", (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data"));
						startActivity(it);
						break;
					case 3:
						it.putExtra("task_type", 6);
						it.putExtra("poi_data", (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data"));
						startActivity(it);
						
						break;
					}
				}
				
				break;
			}
			
			break;
			
		case R.id.tv_sc_bgcw :
			// Opens the report screen that matches the POI kind: ActvyGasJC for gas or gas
			// favorites, ActvyParkingJC for parking or parking favorites. Other types and other
			// favorite f_type values do nothing.
			switch(type){
			     
				case TYPE_GAS1:
					it = new Intent(this, ActvyGasJC.class);
				    it.putExtra("task_type", 2);
				    TRet_Gas_Query_List.Gas gas =  (TRet_Gas_Query_List.Gas) getIntent().getSerializableExtra("poi_data");
				    it.putExtra("poi_data" , gas);
				    startActivity(it);
					break;
			
				case TYPE_PARK1:
					it = new Intent(ActvyParkingListSC.this, ActvyParkingJC.class);
				    it.putExtra("task_type", 3);
					TRet_Parking_Query_List.Parking parking = (TRet_Parking_Query_List.Parking) getIntent().getSerializableExtra("poi_data");
					it.putExtra("poi_data" ,parking);
					startActivity(it);
					break;
					
				case TYPE_FAVOR1:
					
					TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data");
					if (f.f_type.trim().equals("")) {
						return;
					} else {
						switch (Integer.parseInt(f.f_type)) {
						case 4:
							it = new Intent(ActvyParkingListSC.this, ActvyGasJC.class);
							it.putExtra("task_type", 6);
							it.putExtra("poi_data", (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data"));
							startActivity(it);
							break;
						case 3:
							it = new Intent(ActvyParkingListSC.this, ActvyParkingJC.class);
							it.putExtra("task_type", 6);
							it.putExtra("poi_data", (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data"));
							startActivity(it);
							break;
						}
					}
					
					break;
				}
			break;
			
		// Dialing is left to the manager, and the managers that dial return early when the phone
		// text is blank.
		case R.id.txv_call_info:
			mPOIManager.callAction();
			break;
			
		case R.id.sc_btn_goto:

            // Builds a route from the refreshed current location to this POI. tPath values 3, 2, 6
            // and 1 match TYPE_PARK1, TYPE_GAS1, TYPE_FAVOR1 and TYPE_GEN1. Any other value leaves
            // end as null.
            int tPath = getIntent().getIntExtra("task_type" , 0);
            Intent it1 = new Intent(ActvyParkingListSC.this , ActvyMapRoute.class);
			LatLonPoint end = null;
			
            // The position is refreshed before it is read, so the start point reflects the latest
            // fix the location service holds.
            AsEnv.Location.refreshPosition();
            double latitude = (double) AsEnv.Location.getLocation().pos.lat;
            double logtitude = (double) AsEnv.Location.getLocation().pos.lon;
            LatLonPoint startPoi = new LatLonPoint(latitude, logtitude);

            if(tPath == 3){
				it1.putExtra("task_type" , 1008);
				TRet_Parking_Query_List.Parking park_t = (TRet_Parking_Query_List.Parking) getIntent().getSerializableExtra("poi_data");
				it1.putExtra("end_poi_name", park_t.f_info.f_name);
				end = new LatLonPoint(park_t.f_info.f_latitude, park_t.f_info.f_longitude);
            }else if(tPath == 2){
                it1.putExtra("task_type" , 1007);
				TRet_Gas_Query_List.Gas gas_t = (TRet_Gas_Query_List.Gas) getIntent().getSerializableExtra("poi_data");
				it1.putExtra("end_poi_name" , gas_t.f_name);
				end = new LatLonPoint(gas_t.f_latitude, gas_t.f_longitude);

			}else if(tPath == 6){

				it1.putExtra("task_type" , 1009);
				TRet_Archive_Favorites_Browse.Favor_Browse fr = (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getExtras().get("poi_data");
				it1.putExtra("end_poi_name" ,fr.f_name);
				end = new LatLonPoint(fr.f_latitude, fr.f_longitude);
				
			}else if(tPath == 1){
				
				it1.putExtra("task_type" , 1009);
				TShare_Poi s = (TShare_Poi) getIntent().getSerializableExtra("poi_data");
				it1.putExtra("end_poi_name" , s.f_name);
				end = new LatLonPoint(s.f_latitude , s.f_longitude);
			}
            
            it1.putExtra("start_poi" , startPoi);
			it1.putExtra("end_poi" , end);
			// This put replaces the code a branch wrote (1007 to 1009), so ActvyMapRoute receives
			// task_type 0.
			it1.putExtra("task_type" , 0);
			startActivity(it1);
			break;
			
		case R.id.sc_btn_from:
			
		     // Same payload handling as goto, with the roles reversed further down. The final put
		     // of task_type 1 replaces the branch codes 1009 to 1012.
		     int tPath1 = getIntent().getIntExtra("task_type" , 0);
		     Intent it2 = new Intent(this , ActvyMapRoute.class);
			 LatLonPoint end1 = null;
				
	            AsEnv.Location.refreshPosition();
	            double latitude_f = (double) AsEnv.Location.getLocation().pos.lat;
	            double logtitude_f = (double) AsEnv.Location.getLocation().pos.lon;
	            LatLonPoint startPoi_f = new LatLonPoint(latitude_f, logtitude_f);

	            if(tPath1 == 3){
	            	
					it2.putExtra("task_type" , 1011);
					TRet_Parking_Query_List.Parking park_t_f = (TRet_Parking_Query_List.Parking) getIntent().getSerializableExtra("poi_data");
					it2.putExtra("end_poi_name", park_t_f.f_info.f_name);
					end1 = new LatLonPoint(park_t_f.f_info.f_latitude, park_t_f.f_info.f_longitude);
					
	            }else if(tPath1 == 2){
	            	
					it2.putExtra("task_type" , 1010);
					TRet_Gas_Query_List.Gas gas_t_f = (TRet_Gas_Query_List.Gas) getIntent().getSerializableExtra("poi_data");
					it2.putExtra("end_poi_name" , gas_t_f.f_name);
					end1 = new LatLonPoint(gas_t_f.f_latitude, gas_t_f.f_longitude);

				}else if(tPath1 == 6){
					
					it2.putExtra("task_type" , 1012);
					TRet_Archive_Favorites_Browse.Favor_Browse fr_f = (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getExtras().get("poi_data");
					it2.putExtra("end_poi_name" ,fr_f.f_name);
					end1 = new LatLonPoint(fr_f.f_latitude, fr_f.f_longitude);
					
				}else if(tPath1 == 1){
					
					it2.putExtra("task_type" , 1009);
					TShare_Poi s = (TShare_Poi) getIntent().getSerializableExtra("poi_data");
					it2.putExtra("end_poi_name" , s.f_name);
					end1 = new LatLonPoint(s.f_latitude , s.f_longitude);
					
				}
	            
	            // 从该 POI 出发到当前位置
	            it2.putExtra("start_poi" , end1);
				it2.putExtra("end_poi" , startPoi_f);
				it2.putExtra("task_type" , 1);
				startActivity(it2);
		
			break;
			
		case R.id.sc_btn_share_poi:
			// 分享 ...
			if (!AsEnv.User.isLogin()) {
				// When the user is not logged in, sharing runs from the login callback, and the
				// return skips the direct call below, so each click shares at most once.
				ActvyLogin.showCheckLoginWithTask(this, new CheckLoginCallback() {
					public void onCheckLoginSuccess(View view) {
						mPOIManager.shareAction();
					}
				},null);
				return;
			}
			mPOIManager.shareAction();
			break;
		
		case R.id.sc_btn_favorit:
			// 收藏...
			if(!AsEnv.User.isLogin()){
				ActvyLogin.showCheckLoginWithTask(this, new CheckLoginCallback() {
					public void onCheckLoginSuccess(View view) {
						// IsTaskRunning keeps the shared mFavorTask from starting a second time
						// while a toggle is still in progress.
						if(!IsTaskRunning()){
						    startNewTask(mFavorTask);
						}
					}
				},null);
				
			}else{
			    if(!IsTaskRunning()){
				    startNewTask(mFavorTask);
			    }
			}

			break;
		}
	}

	FavorTask mFavorTask = new FavorTask(this);
	// Toggle flow: doAsTask fetches the favorite state through the manager, onTaskSuc calls favor
	// or unfavor to invert it and updates the icon, and onTaskFail starts a login and reruns the
	// task after a successful login.
	class FavorTask extends AsTaskBase {

		/**
		 * True while the POI is not a favorite, meaning the next action adds it.
		 */
		boolean needFavor;

		TRet_Archive_Favorites_Browse_Exist favor;

		public FavorTask(Context appctx) {
			super(appctx, R.string.task_doing);
		}

		// 查询当前 POI 的收藏状态
		protected Boolean doAsTask() {
			// POIManagerBase, VehiclePOIManager and TrafficInforManager return null here, so for
			// those kinds doAsTask returns false.
			favor = mPOIManager.getFavorExist();

			if (favor == null) {
				return false;
			}

			return true;
		}

		@SuppressWarnings("static-access")
		protected void onTaskSuc() {
			// "N" means not yet a favorite. Any other value is treated as already favorited. The
			// tag and background are first set to match the fetched state.
			if (favor.f_favor.equals("N")) {
				needFavor = true;
				mBtnFavorit.setTag(Integer.valueOf(R.drawable.btn_save_unfocused));
			} else {
				needFavor = false;
				mBtnFavorit.setTag(Integer.valueOf(R.drawable.btn_unsave_unfocused));
			}

			mBtnFavorit.setBackgroundResource((Integer) mBtnFavorit.getTag());

			// After a successful call, needFavor flips and f_favor follows it. Example: starting
			// from "N", needFavor is true, favor() succeeds, needFavor becomes false and f_favor
			// becomes "Y". A failed call leaves both unchanged.
			if (needFavor) {
				if (mPOIManager.favor()) {
					needFavor = !needFavor;
					favor.f_favor = !needFavor ? "Y" : "N";
				}

			} else {
				if (mPOIManager.unfavor()) {
					needFavor = !needFavor;
					favor.f_favor = !needFavor ? "Y" : "N";
				}
			}

			// The icon shows the state after the attempt: btn_save_unfocused while the POI is
			// still not a favorite, btn_unsave_unfocused once it is one.
			mBtnFavorit.setTag(needFavor ? Integer.valueOf(R.drawable.btn_save_unfocused): Integer.valueOf(R.drawable.btn_unsave_unfocused));
			mBtnFavorit.setBackgroundResource((Integer) mBtnFavorit.getTag());
		}

		/**
		 * Reached when doAsTask returns false. After a successful login the same task starts again
		 * if it is not already running.
		 */
		protected void onTaskFail() {
			ActvyLogin.Login(ActvyParkingListSC.this, new CheckLoginCallback() {
				public void onCheckLoginSuccess(View view) {
					if(!IsTaskRunning()){
						startNewTask(mFavorTask);
					}
				}
			},null);
		}

		protected void onTaskFinish(boolean ret) {
		}
	}

	// Posted with a delay from onPause so that speech stops shortly after the screen leaves the
	// foreground.
	Runnable runStopTTS = new Runnable() {
		public void run() {
			TTS.TTSCancel(true);
		}
	};

	// Per-kind contract. initView fills the detail views from the Intent and reports success.
	// getFavorExist, favor and unfavor back FavorTask. shareAction and callAction back the share
	// button and the phone row.
	interface POIManager {
		boolean initView();

		void shareAction();

		TRet_Archive_Favorites_Browse_Exist getFavorExist();

		boolean favor();

		boolean unfavor();

		void callAction();
	}


	// Builds a pipe-terminated list of every code from categoryStart to categoryEnd inclusive,
	// with "0" appended to each code when isShort is true. Example: (50300, 50302, true) gives
	// "503000|503010|503020|". When start exceeds end, nothing is appended.
	public String categoryString(int categoryStart, int categoryEnd, boolean isShort) {
		StringBuffer sb = new StringBuffer();
		String pre = "";
		if (isShort)
			pre = "0";

		for (int i = categoryStart; i <= categoryEnd; i++)
			sb.append(i + pre + "|");
		return sb.toString();
	}

	// Default manager: updateViews succeeds, the favorite queries return null or false, and share
	// and call do nothing. Subclasses override updateViews to read their payload and fill views,
	// and initView just passes that result on.
	class POIManagerBase implements POIManager {
		public boolean initView() {

			if (!updateViews()) {
				return false;
			}

			return true;
		}

		protected boolean updateViews() {
			return true;
		}

		public void shareAction() {
		}

		public TRet_Archive_Favorites_Browse_Exist getFavorExist() {
			return null;
		}

		public boolean favor() {
			return false;
		}

		public boolean unfavor() {
			return false;
		}

		public void callAction() {
			
		}

		protected String getShareText() {
			return "";
		}

		// 由收藏记录生成分享用的 POI
		protected TShare_Poi sharePoiFromFavor(TRet_Archive_Favorites_Browse.Favor_Browse favorPoi) {
			// Copies identity, name, address, city, coordinates and phone, with f_tele going into
			// f_phone. Other TShare_Poi fields, such as f_avg_price shown by the gas and parking
			// views, keep whatever the new object starts with.
			TShare_Poi sharePoi = new TShare_Poi();
			sharePoi.f_id = favorPoi.f_id;
			sharePoi.f_name = favorPoi.f_name;
			sharePoi.f_address = favorPoi.f_address;
			sharePoi.f_cityname = favorPoi.f_cityname;
			sharePoi.f_latitude = favorPoi.f_latitude;
			sharePoi.f_longitude = favorPoi.f_longitude;
			sharePoi.f_phone = favorPoi.f_tele;
			return sharePoi;
		}
	}

	// Reads no payload and accepts any Intent, so the views keep their layout content and every
	// favorite operation uses the base defaults.
	class VehiclePOIManager extends POIManagerBase {
		protected boolean updateViews() {

			return true;
		}
	}

	// General POI carried as a TShare_Poi. Its favorite record is looked up, added and removed by
	// f_id.
	class GenPOIManager extends POIManagerBase {
		TShare_Poi poi;


		protected boolean updateViews() {

			// POI_DETAIL_DATA takes precedence. "poi_data" is read only when that extra is absent.
			poi = (TShare_Poi) getIntent().getSerializableExtra(POI_DETAIL_DATA);
			if (poi == null) {
				poi = (TShare_Poi) getIntent().getSerializableExtra("poi_data");
			}
			
			if (poi == null) {
				return false;
			}

			mTxvName.setText(poi.f_name);
			mTxvInfo.setText(poi.f_address);
			
			String str_distance = AsBase.calDistanceinfo(poi.f_latitude, poi.f_longitude);
			mTxvDistance.setText(str_distance);
			// A phone that is blank after trimming shows a placeholder. callAction applies the
			// same test to skip dialing.
			if (poi.f_phone.trim().length() == 0)
				txv_call_info.setText("暂无电话信息!");
			else
				txv_call_info.setText(poi.f_phone);
			return true;
		}

		public TRet_Archive_Favorites_Browse_Exist getFavorExist() {
			return AsEnv.Archive.getFavorExist(poi.f_id);
		}

		public boolean favor() {
			return AsEnv.Archive.favorAdd(poi.f_id, poi);
		}

		public boolean unfavor() {
			return AsEnv.Archive.favorCancel(poi.f_id);
		}

		public void callAction() {
			if (poi.f_phone.trim().length() == 0) {
				return;
			}
			
			Intent callIntent = new Intent();
			callIntent.setAction(android.content.Intent.ACTION_CALL);
			// ACTION_CALL places the call directly instead of opening the dialer, so the app needs
			// the CALL_PHONE permission.
			callIntent.setData(Uri.parse("tel:" + poi.f_phone));
			startActivity(callIntent);
		}

		protected String getShareText() {
			return this.poi.getShareText();
		}
	}


	// Traffic report read from the "traffic_data" extra. It shows the report description where
	// other kinds show an address, and it offers no favorite support.
	class TrafficInforManager extends POIManagerBase {
		TUtil_Traffic_Report ur;
		TShare_Poi poi;

		protected boolean updateViews() {
			ur = (TUtil_Traffic_Report) getIntent().getSerializableExtra("traffic_data");
			if (ur == null) {
				return false;
			}

			// Name, coordinates and phone come from the embedded share_poi. Only the description
			// comes from the report itself.
			poi = ur.share_poi;

			mTxvName.setText(poi.f_name);
		
			mTxvInfo.setText(ur.f_desc);
			
			String str_distance = AsBase.calDistanceinfo(poi.f_latitude, poi.f_longitude);
			mTxvDistance.setText(str_distance);
			
			if(poi.f_phone.trim().length() == 0)
				txv_call_info.setText("暂无电话信息!");
			else
				txv_call_info.setText(poi.f_phone);
			
			return true;
		}

		public TRet_Archive_Favorites_Browse_Exist getFavorExist() {
			return null;
		}

		public boolean favor() {
			return false;
		}

		public boolean unfavor() {
			return false;
		}

		public void callAction() {
			if (poi.f_phone.trim().length() == 0) {
				return;
			}

			Intent callIntent = new Intent();
			callIntent.setAction(android.content.Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + poi.f_phone));
			startActivity(callIntent);
		}

		protected String getShareText() {
			return this.poi.getShareText();
		}
	}

	// Shared POI. When the user is logged in, updateViews queries the favorite state at once to
	// pick the icon; otherwise it shows the unsaved icon.
	class SharePOIManager extends POIManagerBase {
		TShare_Poi poi;

		protected boolean updateViews() {

			poi = (TShare_Poi) getIntent().getSerializableExtra("poi_data");
			if (poi == null) {
				return false;
			}

			if (AsEnv.User.isLogin()) {
				// Assigns the field favor declared further down in this class. Inside a method a
				// field can be used before its textual declaration.
				favor = AsEnv.Archive.getFavorExist(poi.f_id);
				mBtnFavorit.setTag(favor.f_favor.equals("Y") ? Integer.valueOf(R.drawable.btn_save_unfocused)
						: Integer.valueOf(R.drawable.btn_unsave_unfocused));
				mBtnFavorit.setBackgroundResource((Integer) mBtnFavorit.getTag());
			} else {
				mBtnFavorit.setTag(R.drawable.btn_unsave_unfocused);
				mBtnFavorit.setBackgroundResource((Integer) mBtnFavorit.getTag());
			}

			mTxvName.setText(poi.f_name);

			// A blank address falls back to the city name followed by "附近".
			String addr = (poi.f_address.trim().length() == 0) ? (poi.f_cityname + "附近")
					: poi.f_address;
			
			mTxvInfo.setText(addr);
			
			String str_distance = AsBase.calDistanceinfo(poi.f_latitude, poi.f_longitude);
            mTxvDistance.setText(str_distance);
			
			// A price is shown only for these four category codes. For any other code the price
			// text is cleared.
			if (poi.f_type.equals("050100") || poi.f_type.equals("050200")
					|| poi.f_type.equals("050215") || poi.f_type.equals("060400")) {
				mTxvPrice.setText("价格:" + poi.f_avg_price + "元");
			} else {
				mTxvPrice.setText("");
			}

			if(poi.f_phone.trim().length() == 0)
				txv_call_info.setText("暂无电话信息!");
			else
				txv_call_info.setText(poi.f_phone);
				
			
			return true;
		}
		
		public TRet_Archive_Favorites_Browse_Exist getFavorExist() {
			return AsEnv.Archive.getFavorExist(poi.f_id);
		}
		TRet_Archive_Favorites_Browse_Exist favor;
		
		public boolean favor() {
			return AsEnv.Archive.favorAdd(poi.f_id, poi);
		}
		
		public boolean unfavor() {
			return AsEnv.Archive.favorCancel(poi.f_id);
		}
		
		protected String getShareText() {
			return this.poi.getShareText();
		}
		
		public void callAction() {
			if (poi.f_phone.trim().length() == 0) {
				return;
			}
			
			Intent callIntent = new Intent();
			callIntent.setAction(android.content.Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + poi.f_phone));
			startActivity(callIntent);
		}
		
	}

	// Reverse-geocoded POI. The saved icon depends on the stored favorite's f_to_route being
	// nonblank, the phone row always shows the placeholder, and callAction stays the base no-op.
	class GeoRevPOIManager extends POIManagerBase {
		TRet_Mapapi_Geo_Reverse.Poi_list poi;
		protected boolean updateViews() {
			poi = (TRet_Mapapi_Geo_Reverse.Poi_list) getIntent().getSerializableExtra("poi_data");
			if (poi == null) {
				return false;
			}

			TRet_Archive_Favorites_Browse.Favor_Browse favor = AsEnv.Archive
					.getFavorByPOIId(poi.f_id);
			if(favor == null){
				mBtnFavorit.setTag(R.drawable.btn_unsave_unfocused);
			}else if(!favor.f_to_route.trim().equals("")){
				mBtnFavorit.setTag(R.drawable.btn_save_unfocused);
			}else{
				mBtnFavorit.setTag(R.drawable.btn_unsave_unfocused);
			}
			mBtnFavorit.setBackgroundResource((Integer) mBtnFavorit.getTag());
			
			mTxvName.setText(poi.f_name);
			
			String addr = (poi.f_address.trim().length() == 0) ? (poi.f_cityname + "附近") : poi.f_address;
			
			mTxvInfo.setText(addr);
			String str_distance = AsBase.calDistanceinfo(poi.f_latitude, poi.f_longitude);
            mTxvDistance.setText(str_distance);
			
			txv_call_info.setText("暂无电话信息!");
			
			return true;
		}
		
		protected String getShareText() {
			return this.poi.getShareText();
		}
		
		public TRet_Archive_Favorites_Browse_Exist getFavorExist() {
			// The favorite state comes from the payload object itself rather than from a lookup in
			// AsEnv.Archive.
			return this.poi.get_favorite_exist();
		}
		
		public boolean favor() {
			return AsEnv.Archive.favorAdd(poi.f_id, poi);
		}
		
		public boolean unfavor() {
			return AsEnv.Archive.favorCancel(this.poi.f_id);
		}
		
	}
	
	// Record opened from favorites, so the icon starts as saved without querying the archive.
	class FavorPOIManager extends POIManagerBase {
		TRet_Archive_Favorites_Browse.Favor_Browse poi;

		protected boolean updateViews() {
			poi = (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getSerializableExtra("poi_data");
			if (poi == null) {
				return false;
			}
			
			mBtnFavorit.setTag(R.drawable.btn_save_unfocused);
			mBtnFavorit.setBackgroundResource((Integer) mBtnFavorit.getTag());

			mTxvName.setText(poi.f_name);

			String addr = (poi.f_address.trim().length() == 0) ? (poi.f_cityname + "附近"): poi.f_address;
			mTxvInfo.setText(addr);
			String str_distance = AsBase.calDistanceinfo(poi.f_latitude, poi.f_longitude);
            mTxvDistance.setText(str_distance);
			// convTels's result is written back into the record so that the call row and
			// callAction use the same number.
			poi.f_tele = AsBase.convTels(poi.f_tele);
			
			if (poi.f_tele.trim().length() == 0){
				txv_call_info.setText("暂无电话信息!");
			}else{
				txv_call_info.setText(poi.f_tele);
			}
			
			return true;
		}
		
		public TRet_Archive_Favorites_Browse_Exist getFavorExist() {
			// A blank f_type yields null, the same as an absent record, and favor below refuses
			// such records in the same way.
			if(!poi.f_type.trim().equals("")){
				return AsEnv.Archive.getFavorExist(poi.f_id);
			}
			
			return null;
		}
		
		public boolean unfavor() {
			return AsEnv.Archive.favorCancel(poi.f_id);
		}
		
		public boolean favor() {
			if(!poi.f_type.trim().equals("")){
				TShare_Poi shar = sharePoiFromFavor(poi);
				return AsEnv.Archive.favorAdd(poi.f_id, shar);
			}
			
			return false;
		}
		
		public void callAction() {
			if (poi.f_tele.trim().length() == 0) {
				return;
			}
			
			Intent callIntent = new Intent();
			callIntent.setAction(android.content.Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + poi.f_tele));
			// Numbers longer than 11 characters are split on ";" or "," and only the first part is
			// dialed. For example, "0101234;0105678" dials "0101234".
			if(poi.f_tele.length() > 11){
				String[] parts = poi.f_tele.split(";|,");
			    callIntent.setData(Uri.parse("tel:" + parts[0]));
			}
			
			startActivity(callIntent);
		}
		
	}

	// Gas station from one of three sources, normalized into poi1: a favorite record given to the
	// constructor, a Gas list item in "poi_data", or a ready TShare_Poi in "poi_gas_data". Every
	// later call uses poi1.
	class GasPOIManager extends POIManagerBase {

		TRet_Gas_Query_List.Gas poi;
		TShare_Poi poi1;
		TRet_Archive_Favorites_Browse.Favor_Browse favorPoi;

		GasPOIManager() {
		}

		GasPOIManager(TRet_Archive_Favorites_Browse.Favor_Browse favorPoi) {
			this.favorPoi = favorPoi;
		}

		protected boolean updateViews() {
			if (favorPoi != null) {
				poi1 = sharePoiFromFavor(favorPoi);
			} else {
				poi = (TRet_Gas_Query_List.Gas) getIntent().getSerializableExtra("poi_data");
				if (poi == null) {
					// "poi_gas_data" is checked only when "poi_data" is absent. If both are
					// missing, updateViews fails and onCreate finishes the activity.
					if (getIntent().getSerializableExtra("poi_gas_data") == null) {
						return false;
					} else {
						poi1 = (TShare_Poi) getIntent().getSerializableExtra("poi_gas_data");
					}

				} else {
					poi1 = new TShare_Poi();

					// Copied field by field. f_cityname is not among the copied fields.
					poi1.f_id = poi.f_id;
					poi1.f_source_id = poi.f_source_id;
					poi1.f_name = poi.f_name;
					poi1.f_avg_price = poi.f_avg_price;
					poi1.f_distance = poi.f_distance;
					poi1.f_address = poi.f_address;
					poi1.f_latitude = poi.f_latitude;
					poi1.f_longitude = poi.f_longitude;
					poi1.f_phone = poi.f_phone;
				}
			}

			// The icon shows saved only when a stored favorite exists and its f_to_route is
			// nonblank; otherwise it shows unsaved.
			TRet_Archive_Favorites_Browse.Favor_Browse favor = AsEnv.Archive
					.getFavorByPOIId(poi1.f_id);
			if (favor == null) {
				mBtnFavorit.setTag(R.drawable.btn_unsave_unfocused);
			} else if (!favor.f_to_route.trim().equals("")) {
				mBtnFavorit.setTag(R.drawable.btn_save_unfocused);
			} else {
				mBtnFavorit.setTag(R.drawable.btn_unsave_unfocused);
			}

			mBtnFavorit.setBackgroundResource((Integer) mBtnFavorit.getTag());

			mTxvName.setText(poi1.f_name);
			String addr = (poi1.f_address.trim().length() == 0) ? (poi1.f_cityname + "附近")
					: poi1.f_address;
			mTxvInfo.setText(addr);
			String str_distance = AsBase.calDistanceinfo(poi1.f_latitude,poi1.f_longitude);
            mTxvDistance.setText(str_distance);
			
			mTxvPrice.setText("价格:" + poi1.f_avg_price + "元");

			// The converted phone is stored back into poi1, so the call row and callAction agree.
			poi1.f_phone = AsBase.convTels(poi1.f_phone);
			
			if (poi1.f_phone.trim().length() == 0)
				txv_call_info.setText("暂无电话信息!");
			else
				txv_call_info.setText(poi1.f_phone);

			// The base updateViews only returns true, and its result is not used here.
			super.updateViews();

			return true;
		}

		public TRet_Archive_Favorites_Browse_Exist getFavorExist() {
			return AsEnv.Archive.getFavorExist(poi1.f_id);
		}

		public boolean favor() {
			return AsEnv.Archive.favorAdd(poi1.f_id, poi1);
		}

		public boolean unfavor() {
			return AsEnv.Archive.favorCancel(poi1.f_id);
		}

		public void callAction() {
			if (poi1.f_phone.trim().length() == 0) {
				return;
			}
			
			Intent callIntent = new Intent();
			callIntent.setAction(android.content.Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + poi1.f_phone));
			startActivity(callIntent);
		}

		protected String getShareText() {
			return poi1.getShareText();
		}
	}

	// Parking version of GasPOIManager. It takes a favorite record or a Parking item whose f_info
	// fields are copied into poi1. There is no second fallback extra, and the phone is not passed
	// through convTels.
	class ParkPOIManager extends POIManagerBase {

		TRet_Parking_Query_List.Parking poi;
		TShare_Poi poi1;
		TRet_Archive_Favorites_Browse.Favor_Browse favorPoi;

		ParkPOIManager() {
		}

		ParkPOIManager(TRet_Archive_Favorites_Browse.Favor_Browse favorPoi) {
			this.favorPoi = favorPoi;
		}

		protected boolean updateViews() {
			if (favorPoi != null) {
				poi1 = sharePoiFromFavor(favorPoi);
			} else {
				// A missing "poi_data" fails updateViews and closes the screen through onCreate.
				poi = (TRet_Parking_Query_List.Parking) getIntent().getSerializableExtra("poi_data");
				if (poi == null) {
					return false;
				}

				poi1 = new TShare_Poi();
				poi1.f_id = poi.f_info.f_id;
				poi1.f_source_id = poi.f_info.f_source_id;
				poi1.f_name = poi.f_info.f_name;
				poi1.f_avg_price = poi.f_info.f_avg_price;
				poi1.f_distance = poi.f_info.f_distance;
				poi1.f_address = poi.f_info.f_address;
				poi1.f_latitude = poi.f_info.f_latitude;
				poi1.f_longitude = poi.f_info.f_longitude;
				poi1.f_phone = poi.f_info.f_phone;
			}

			TRet_Archive_Favorites_Browse.Favor_Browse favor = AsEnv.Archive
					.getFavorByPOIId(poi1.f_id);
			if (favor == null) {
				mBtnFavorit.setTag(R.drawable.btn_unsave_unfocused);
			} else if (!favor.f_to_route.trim().equals("")) {
				mBtnFavorit.setTag(R.drawable.btn_save_unfocused);
			} else {
				mBtnFavorit.setTag(R.drawable.btn_unsave_unfocused);
			}

			mBtnFavorit.setBackgroundResource((Integer) mBtnFavorit.getTag());

			mTxvName.setText(poi1.f_name);
			String addr = (poi1.f_address.trim().length() == 0) ? (poi1.f_cityname + "附近") : poi1.f_address;
			mTxvInfo.setText(addr);
			String str_distance = AsBase.calDistanceinfo(poi1.f_latitude,poi1.f_longitude);
            mTxvDistance.setText(str_distance);
			
			// Uses the fee label "收费" where the gas manager uses "价格".
			mTxvPrice.setText("收费:" + poi1.f_avg_price + "元");

			if (poi1.f_phone.trim().length() == 0)
				txv_call_info.setText("暂无电话信息!");
			else
				txv_call_info.setText(poi1.f_phone);

			super.updateViews();

			return true;
		}

		public TRet_Archive_Favorites_Browse_Exist getFavorExist() {
			return AsEnv.Archive.getFavorExist(poi1.f_id);
		}

		public boolean favor() {
			return AsEnv.Archive.favorAdd(poi1.f_id, poi1);
		}

		public boolean unfavor() {
			return AsEnv.Archive.favorCancel(poi1.f_id);
		}

		public void callAction() {
			if (poi1.f_phone.trim().length() == 0) {
				return;
			}
			
			Intent callIntent = new Intent();
			callIntent.setAction(android.content.Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + poi1.f_phone));
			startActivity(callIntent);
		}

		protected String getShareText() {
			return poi1.getShareText();
		}
	}
	
	
}
