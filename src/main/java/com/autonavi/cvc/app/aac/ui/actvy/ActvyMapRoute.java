/*
 * Collects a start, an optional via point and an end, looks up coordinates for typed names by POI
 * keyword search, and opens ActvyMapShow. Points come from the device location, a map picker,
 * favorites, the launch intent or a picked search hit, and a null point means its name still needs
 * a search. The right title button validates the texts and starts a chain: startSearchResult, then
 * passSearchResult when the via point is on, then endSearchResult. Each step either posts a search
 * message to mHandler or moves on. mHandler shows a pick dialog whose choice resumes the chain,
 * and ROUTE_SEARCH_RESULT launches the route.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.poisearch.PoiItem;
import com.amap.api.search.poisearch.PoiPagedResult;
import com.amap.api.search.poisearch.PoiSearch;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsSearchHistory;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.adapter.HistorySearchAdapter;
import com.autonavi.cvc.app.aac.ui.route.RouteSearchPoiDialog;
import com.autonavi.cvc.app.aac.util.PathMenuAnimations;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;

import java.io.Serializable;
import java.util.ArrayList;

import org.miscwidgets.widget.p;

public class ActvyMapRoute extends ActvyBase {
	
	/**
	 * The start defaults to the device location read when the activity object is built, which
	 * matches the current-location label that init puts in the start field. endPoint and passPoint
	 * begin null.
	 */
	public LatLonPoint startPoint = new LatLonPoint(AsEnv.Location.getLocation().pos.lat,
			AsEnv.Location.getLocation().pos.lon), endPoint, passPoint;// 起点、终点、途经点
	
	/**
	 * Each query is built by its *SearchResult method just before the search message is posted,
	 * and mHandler reads it when handling that message.
	 */
	PoiSearch.Query startQuery;// 起点查询条件
	PoiSearch.Query endQuery;// 终点查询条件
	PoiSearch.Query passQuery;
	
	/**
	 * These are rebuilt in mHandler each time a search message is handled.
	 */
	PoiPagedResult startSearchResult;// 起点查询结果
	PoiPagedResult endSearchResult;// 终点查询结果
	PoiPagedResult passSearchResult;

	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;
	private Button route_add_point;// 添加经过点
	private ImageView start_edit_del;//起点清除按钮
	private ImageView end_edit_del;//终点清除按钮
	private ImageView pass_edit_del;//途经点清除按钮
	private ImageView route_exchange_point;// 交换起点终点
	private Button route_currentpoint;// 当前位置点击按钮
	private Button route_mappoint;// 地图选点按钮
	private Button route_favoritespoint;// 收藏选点按钮

	ProgressDialog progDialog = null;// 搜索时进度条
	ListView history_list = null;
	AutoCompleteTextView startTextView,endTextView,passTextView;// 可以根据用户输入进行补齐的文本框
	public ArrayAdapter aAdapter;
	/**
	 * History entries fill history_list in init, and ROUTE_SEARCH_RESULT stores every resolved
	 * route here through setRouteHistory.
	 */
	AsSearchHistory his = new AsSearchHistory();

	String endPointName = null;
	/**
	 * getIntentDateSc sets this to true when the launch intent carries extras. While it is true,
	 * the right title button keeps the points from the intent instead of nulling hand-typed names.
	 */
	public boolean IntentCome = false;
	LinearLayout LinearLayout_qgs = null;
	/**
	 * The add-point button toggles this flag. While it is false the via field is hidden, passPoint
	 * is null and the chain skips passSearchResult.
	 */
	boolean isHasPassPoint = false;// 是否有途经点
	/**
	 * When true, queries pass an empty city, so the search is not limited to AsEnv's current city.
	 * Every pick from a result dialog sets it back to false.
	 */
	public boolean isQGS = false;// 是否不限城市搜索
	/**
	 * One flag covers all three fields. Once any point came from the map picker, or from an intent
	 * of type START_POINT_OTHER, the right title button keeps every typed point instead of
	 * clearing it.
	 */
	public boolean route_map_point = false;// 是否已通过地图选点

	/**
	 * Read from START_INTENT_TYPE in onCreate. The value 0 means no preset start: getIntentData
	 * acts only on non-zero values and getIntentDateSc only on 0.
	 */
	private int type;// 启动来源类型
	public static final String START_INTENT_TYPE = "start_intent_type";
	/**
	 * Values of START_INTENT_TYPE; each selects the label that getIntentData puts in the start
	 * field.
	 */
	public static final int START_POINT_OTHER = 1000;
	// 加油站
	public static final int START_POINT_GAS = 1001;
	// 停车场
	public static final int START_POINT_PARKING = 1002;

	/**
	 * Message codes for mHandler. The three search codes each run one POI lookup,
	 * ROUTE_SEARCH_RESULT builds the route and ROUTE_SEARCH_ERROR reports a failed lookup.
	 */
	public static final int ROUTE_START_SEARCH = 2000;
	public static final int ROUTE_END_SEARCH = 2001;
	public static final int ROUTE_SEARCH_RESULT = 2002;

	public static final int ROUTE_SEARCH_ERROR = 2004;
	public static final int ROUTE_PASS_SEARCH = 2005;
	public static final int INPUT_METHOD_SERVICE = 2006;
	
	//选点请求ID
	public static final int SELECT_START_POINT = 1;
	/**
	 * With SELECT_START_POINT and the favorites codes, these form six request codes that
	 * onActivityResult switches on, so all of them must stay distinct.
	 */
	public static final int SELECT_END_POINT = 2;
	public static final int SELECT_PASS_POINT = 5;
	
	//收藏选点请求ID
	public static final int FAVORITES_START_POINT = 3;
	public static final int FAVORITES_END_POINT = 4;
	public static final int FAVORITES_PASS_POINT = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.ui_route_search);
 
		getNaviBar().showBar(false);

		init();

		// This runs after init but before onResume, which needs type for getIntentData and
		// getIntentDateSc. A missing extra gives 0.
		type = getIntent().getIntExtra(START_INTENT_TYPE, 0);
		
	}

	@Override
	public void onAsInitControls() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("地图中路径规划");
		// Runs on every resume, so the launch intent's start and end values are read again each
		// time the activity comes back to the foreground.
		getIntentData();
		getIntentDateSc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle;
		// Only RESULT_OK results are used, so a cancelled picker leaves points and texts
		// unchanged. Map picks return a parcelable "point" and a "name"; favorites return a
		// serialized entry whose latitude and longitude build the point.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 地图选点
			case SELECT_START_POINT:
				bundle = data.getExtras();
				startPoint = bundle.getParcelable("point");
				String start_address = bundle.getString("name");
				startTextView.setText(start_address);
				route_map_point = true;
				break;
			case SELECT_END_POINT:
				bundle = data.getExtras();
				endPoint = bundle.getParcelable("point");
				String end_address = bundle.getString("name");
				endTextView.setText(end_address);
				route_map_point = true;
				break;
			case SELECT_PASS_POINT:
				bundle = data.getExtras();
				passPoint = bundle.getParcelable("point");
				String pass_address = bundle.getString("name");
				passTextView.setText(pass_address);
				route_map_point = true;
				break;
			// 收藏选点
			case FAVORITES_START_POINT:
				Bundle bundle_start = data.getExtras();
				Serializable serializable = bundle_start.getSerializable("favor_browse");
				TRet_Archive_Favorites_Browse.Favor_Browse favor_browse = (TRet_Archive_Favorites_Browse.Favor_Browse) serializable;
				startPoint = new LatLonPoint(favor_browse.f_latitude, favor_browse.f_longitude);
				// The right title button recognises this fixed label, so the favorite's
				// coordinates are kept rather than searched again.
				startTextView.setText("收藏选点");
				break;
			case FAVORITES_END_POINT:
				Bundle bundle_end = data.getExtras();
				Serializable serializable2 = bundle_end.getSerializable("favor_browse");
				TRet_Archive_Favorites_Browse.Favor_Browse favor_browse2 = (TRet_Archive_Favorites_Browse.Favor_Browse) serializable2;
				endPoint = new LatLonPoint(favor_browse2.f_latitude, favor_browse2.f_longitude);
				endTextView.setText("收藏选点");
				break;
			case FAVORITES_PASS_POINT:
				Bundle bundle_pass = data.getExtras();
				Serializable serializable3 = bundle_pass.getSerializable("favor_browse");
				TRet_Archive_Favorites_Browse.Favor_Browse favor_browse3 = (TRet_Archive_Favorites_Browse.Favor_Browse) serializable3;
				passPoint = new LatLonPoint(favor_browse3.f_latitude, favor_browse3.f_longitude);
				passTextView.setText("收藏选点");
				break;
			}
		}
	}

	/**
	 * Only logs the cancel; the posted search message is still handled and the chain goes on.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			System.out.println("Controler onCancel->");
		}
	};

	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			return false;
		}

	};

	public void showToast(String toast) {
		Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Binds the views and their listeners. The activity itself is the click listener for the back,
	 * search, exchange and add-point buttons and the three point-source buttons, and onClick
	 * dispatches them.
	 */
	private void init() {

		back = (ImageButton) this.findViewById(R.id.mapNaviRouteBack);
		back.setOnClickListener(this);

		rightBtn = (Button) this.findViewById(R.id.general_right_btn);
		rightBtn.setBackgroundResource(R.drawable.aas_history_del);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);

		title = (TextView) this.findViewById(R.id.title);
		title.setText("路线查询");

		route_exchange_point = (ImageView) this.findViewById(R.id.route_exchange_point);
		route_exchange_point.setOnClickListener(this);

		route_add_point = (Button) this.findViewById(R.id.route_add_point);
		route_add_point.setOnClickListener(this);
		
		//起点清除按钮
		start_edit_del = (ImageView) this.findViewById(R.id.route_editText_del);
		start_edit_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTextView.setText("");
			}});
		//终点清除按钮
		end_edit_del = (ImageView) this.findViewById(R.id.route_editText_del1);
		end_edit_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endTextView.setText("");
			}});
		//途经点清除按钮
		pass_edit_del = (ImageView) this.findViewById(R.id.route_editText_del2);
		pass_edit_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passTextView.setText("");
			}});
		
		// 可以根据用户输入进行补齐的文本框
		//1.起点
		startTextView = (AutoCompleteTextView) this.findViewById(R.id.route_starting_point);
		// The start field begins with the current-location label, matching startPoint's default.
		startTextView.setText(getResources().getString(R.string.position));
		// Clear-icon watcher: any change shows the clear icon and puts the cursor after the
		// inserted text, so typing 3 characters at offset 5 leaves it at 8. An empty field hides
		// the icon again.
		startTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence chars, int start, int before, int count) {
				start_edit_del.setVisibility(View.VISIBLE);
				startTextView.setSelection(start + count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().length()==0){
					start_edit_del.setVisibility(View.GONE);
				}
			}
		});
		//2.途经点
		passTextView = (AutoCompleteTextView) this.findViewById(R.id.route_pass_point);
		// Uses the same clear-icon and cursor handling as the start field.
		passTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence chars, int start, int before, int count) {
				pass_edit_del.setVisibility(View.VISIBLE);
				passTextView.setSelection(start + count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().length()==0){
					pass_edit_del.setVisibility(View.GONE);
				}
			}
		});
		//3.终点
		endTextView = (AutoCompleteTextView) this.findViewById(R.id.route_end_point);
		// Uses the same clear-icon and cursor handling as the start field.
		endTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence chars, int start, int before, int count) {
				end_edit_del.setVisibility(View.VISIBLE);
				endTextView.setSelection(start + count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().length()==0){
					end_edit_del.setVisibility(View.GONE);
				}
			}
		});

		startTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		endTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		passTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		route_currentpoint = (Button) this.findViewById(R.id.route_currentpoint);
		route_mappoint = (Button) this.findViewById(R.id.route_mappoint);
		route_favoritespoint = (Button) this.findViewById(R.id.route_favoritespoint);

		route_currentpoint.setOnClickListener(this);
		route_mappoint.setOnClickListener(this);
		route_favoritespoint.setOnClickListener(this);

		history_list = (ListView) this.findViewById(R.id.ui_listView_contents);
		// The history list gets its entries once, when the views are built.
		ArrayList<String> getRouteHistory = his.getRouteHistory();
		HistorySearchAdapter hAdapter = new HistorySearchAdapter(this, getRouteHistory);
		history_list.setAdapter(hAdapter);

		history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A history entry fills the start field if it has focus, otherwise the end field.
				// With neither focused, for example when the via field has focus, the click does
				// nothing.
				if (startTextView.isFocused()) {
					startTextView.setText((String) history_list.getItemAtPosition(position) + "");
				} else if (endTextView.isFocused()) {
					endTextView.setText((String) history_list.getItemAtPosition(position) + "");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		Intent intent = null;

		switch (v.getId()) {

		// Toggles the via field. Switching it off also clears passPoint and the text, so a hidden
		// via point is never routed. The button turns 90 degrees over 300 ms in the matching
		// direction.
		case R.id.route_add_point:// 添加的经过点
			if (isHasPassPoint) {
				isHasPassPoint = false;// 为false时passPoint为null
				passPoint = null;
				passTextView.setText("");
				passTextView.setVisibility(View.GONE);
				pass_edit_del.setVisibility(View.GONE);
				route_add_point.startAnimation(PathMenuAnimations.getRotateAnimation(90, 0, 300));
				route_add_point.setBackgroundResource(R.drawable.route_add_point);
			} else {
				isHasPassPoint = true;
				passTextView.setVisibility(View.VISIBLE);
				pass_edit_del.setVisibility(View.VISIBLE);
				route_add_point.startAnimation(PathMenuAnimations.getRotateAnimation(0, 90, 300));
				route_add_point.setBackgroundResource(R.drawable.route_add_point2);
			}
			break;

		case R.id.route_exchange_point:// 交换起始点终点
			// Swaps both points and both trimmed texts, so a null endPoint becomes a null
			// startPoint and is later searched by name.
			LatLonPoint tempPoint = startPoint;
			startPoint = endPoint;
			endPoint = tempPoint;
			String sp = startTextView.getText().toString().trim();
			String ep = endTextView.getText().toString().trim();
			if (sp != null) {
				endTextView.setText(sp);
			}
			if (ep != null) {
				startTextView.setText(ep);
			}
			break;

		case R.id.route_currentpoint:// 当前位置点击按钮
			// The focused field gets the current-location label and the device position. Any other
			// field already showing that label is cleared and its point nulled, so the current
			// location sits in at most one field. With no field focused, nothing changes.
			if (startTextView.isFocused()) {
				if (endTextView.getText().toString().trim() != null
						&& endTextView.getText().toString().trim()
								.equals(this.getResources().getString(R.string.position))) {
					endTextView.setText("");
					endPoint = null;
				}

				if (passTextView.getText().toString().trim() != null
						&& passTextView.getText().toString().trim()
								.equals(this.getResources().getString(R.string.position))) {
					passTextView.setText("");
					passPoint = null;
				}
				startTextView.setText(this.getResources().getString(R.string.position));
				startPoint = new LatLonPoint(AsEnv.Location.getLocation().pos.lat,
						AsEnv.Location.getLocation().pos.lon);
			} else if (endTextView.isFocused()) {
				if (startTextView.getText().toString().trim() != null
						&& startTextView.getText().toString().trim()
								.equals(this.getResources().getString(R.string.position))) {
					startTextView.setText("");
					startPoint = null;
				}

				if (passTextView.getText().toString().trim() != null
						&& passTextView.getText().toString().trim()
								.equals(this.getResources().getString(R.string.position))) {
					passTextView.setText("");
					passPoint = null;
				}
				endTextView.setText(this.getResources().getString(R.string.position));
				endPoint = new LatLonPoint(AsEnv.Location.getLocation().pos.lat,
						AsEnv.Location.getLocation().pos.lon);
			} else if (passTextView.isFocused()) {

				if (startTextView.getText().toString().trim() != null
						&& startTextView.getText().toString().trim()
								.equals(this.getResources().getString(R.string.position))) {
					startTextView.setText("");
					startPoint = null;
				}

				if (endTextView.getText().toString().trim() != null
						&& endTextView.getText().toString().trim()
								.equals(this.getResources().getString(R.string.position))) {
					endTextView.setText("");
					endPoint = null;
				}
				passTextView.setText(this.getResources().getString(R.string.position));
				passPoint = new LatLonPoint(AsEnv.Location.getLocation().pos.lat,
						AsEnv.Location.getLocation().pos.lon);
			}
			break;
		case R.id.route_mappoint:// 地图选点按钮
			// Opens the map picker with task_type 1. The request code records which focused field
			// receives the result, and with no field focused nothing starts.
			intent = new Intent(this, ActvyMapShow.class);
			intent.putExtra("task_type", 1);
			if (startTextView.isFocused()) {
				startActivityForResult(intent, SELECT_START_POINT);
			} else if (endTextView.isFocused()) {
				startActivityForResult(intent, SELECT_END_POINT);
			} else if (passTextView.isFocused()) {
				startActivityForResult(intent, SELECT_PASS_POINT);
			}
			break;
		case R.id.route_favoritespoint:// 收藏选点按钮
			// Without login the user goes to the login screen, which is started without a request
			// code, so no point is set on return.
			if (!AsEnv.User.isLogin()) {// false为没有登录
				intent = new Intent(this, ActvyLogin.class);
				intent.putExtra("route_favorites", true);
				startActivity(intent);
			} else {
				intent = new Intent(this, ActvyFavoritesList.class);
				if (startTextView.isFocused()) {
					startActivityForResult(intent, FAVORITES_START_POINT);
				} else if (endTextView.isFocused()) {
					startActivityForResult(intent, FAVORITES_END_POINT);
				} else if (passTextView.isFocused()) {
					startActivityForResult(intent, FAVORITES_PASS_POINT);
				}
			}
			break;
		// Hides the keyboard, then finishes the activity after a short delay.
		case R.id.mapNaviRouteBack:
			collapseSoftInputMethod();
			break;

		case R.id.general_right_btn:
			// 路线查询
			String startText = startTextView.getText().toString().trim();
			String endText = endTextView.getText().toString().trim();
			String passText = passTextView.getText().toString().trim();
			if (startText == null || startText.length() == 0) {
				Toast.makeText(this, "请选择起点", Toast.LENGTH_SHORT).show();
				break;
			}
			if (p.a(startText)) {
				ToastUtil.show(this, AsEnv.App.getResources().getString(2131165971));
				break;
			}
			if (endText == null || endText.length() == 0) {
				Toast.makeText(this, "请选择终点", Toast.LENGTH_SHORT).show();
				break;
			}
			if (p.a(endText)) {
				ToastUtil.show(this, AsEnv.App.getResources().getString(2131165971));
				break;
			}
			if (isHasPassPoint && (passText == null || passText.length() == 0)) {
				Toast.makeText(this, "请选择途径点", Toast.LENGTH_SHORT).show();
				break;
			}
			if (isHasPassPoint && p.a(passText)) {
				ToastUtil.show(this, AsEnv.App.getResources().getString(2131165971));
				break;
			}
			// 手动输入的地点需重新搜索坐标
			if (!IntentCome) {
				if (!startText.equals("当前地点") && !route_map_point
						&& !startText.equals("已选停车场")
						&& !startText.equals("收藏选点")
						&& !startText.equals("已选加油站")) {
					startPoint = null;
				}
				if (!endText.equals("当前地点") && !route_map_point
						&& !endText.equals("已选停车场")
						&& !endText.equals("收藏选点")
						&& !endText.equals("已选加油站")) {
					endPoint = null;
				}
				if (isHasPassPoint && !passText.equals("当前地点") && !route_map_point
						&& !passText.equals("已选停车场")
						&& !passText.equals("收藏选点")
						&& !passText.equals("已选加油站")) {
					passPoint = null;
				}
			}
			startSearchResult();
			break;

		default:
			break;
		}
	}

	/**
	 * 隐藏输入法并关闭页面
	 */
	public void collapseSoftInputMethod() {
		// 隐藏输入法
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for each field's window. A background thread then waits 300 ms and
		// calls finish; an interrupt cuts the wait short but the activity still finishes.
		im.hideSoftInputFromWindow(startTextView.getWindowToken(), 0);
		im.hideSoftInputFromWindow(passTextView.getWindowToken(), 0);
		im.hideSoftInputFromWindow(endTextView.getWindowToken(), 0);
		new Thread() {

			@Override
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}

				finish();
			}

		}.start();
	}

	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public void startSearchResult() {
		// 判断是否有途经点
		String sp = startTextView.getText().toString().trim();
		// A start that has both a point and non-empty text skips its search, and the chain moves
		// on to the via or end step. Otherwise a query from the trimmed text, limited to AsEnv's
		// city unless isQGS is set, goes into startQuery, a cancelable progress dialog opens, and
		// a worker thread posts ROUTE_START_SEARCH. The search itself then runs in mHandler, on
		// the looper mHandler was created with.
		if (startPoint == null || sp.equals("")) {

			if (isQGS) {
				startQuery = new PoiSearch.Query(sp, "", "");
			} else {
				startQuery = new PoiSearch.Query(sp, "", AsEnv.Location.getCityName());
			}

			progDialog = ProgressDialog.show(this, null, "正在搜索您所需起点信息...", true, true);
			progDialog.setCancelable(true);
			progDialog.setCanceledOnTouchOutside(false);
			progDialog.setOnCancelListener(cancelListener);

			Thread searchThread = new Thread(new Runnable() {
				public void run() {
					Message msg = Message.obtain(mHandler, ROUTE_START_SEARCH);
					mHandler.sendMessage(msg);
				}
			});

			searchThread.start();
		} else {
			if (isHasPassPoint) {
				passSearchResult();
			} else {
				endSearchResult();
			}
		}
	}

	public void passSearchResult() {
		String pp = passTextView.getText().toString().trim();
		// Follows the same pattern as startSearchResult for the via point. A via point that
		// already has a point and text goes straight to endSearchResult.
		if (passPoint == null || pp.equals("")) {

			if (isQGS) {
				passQuery = new PoiSearch.Query(pp, "", "");
			} else {
				passQuery = new PoiSearch.Query(pp, "", AsEnv.Location.getCityName());
			}

			progDialog = ProgressDialog.show(this, null, "正在搜索您所需途经点信息...", true, true);
			progDialog.setCancelable(true);
			progDialog.setCanceledOnTouchOutside(false);
			progDialog.setOnCancelListener(cancelListener);

			Thread searchThread = new Thread(new Runnable() {
				public void run() {
					Message msg = Message.obtain(mHandler, ROUTE_PASS_SEARCH);
					mHandler.sendMessage(msg);
				}
			});
			searchThread.start();
		} else {
			endSearchResult();
		}
	}

	public void endSearchResult() {
		String ep = endTextView.getText().toString().trim();
		// Last step of the chain. An end that still needs a name search posts ROUTE_END_SEARCH;
		// otherwise ROUTE_SEARCH_RESULT is posted at once to build the route.
		if (endPoint == null || ep.equals("")) {

			if (isQGS) {
				endQuery = new PoiSearch.Query(ep, "", "");
			} else {
				endQuery = new PoiSearch.Query(ep, "", AsEnv.Location.getCityName());
			}
			progDialog = ProgressDialog.show(this, null, "正在搜索您所需终点信息...", true, false);
			progDialog.setCancelable(true);
			progDialog.setCanceledOnTouchOutside(false);
			progDialog.setOnCancelListener(cancelListener);

			Thread searchThread = new Thread(new Runnable() {
				public void run() {
					Message msg = Message.obtain(mHandler, ROUTE_END_SEARCH);
					mHandler.sendMessage(msg);
				}
			});
			searchThread.start();
		} else {
			Message msg = Message.obtain(mHandler, ROUTE_SEARCH_RESULT);
			mHandler.sendMessage(msg);
		}
	}

	private void getIntentData() {
		// For a typed launch, the start point comes from the poi_data latitude and longitude
		// extras, which default to 0.0. The label depends on the type, and only START_POINT_OTHER
		// sets route_map_point. Any other non-zero type leaves the start field empty.
		if (type != 0) {
			double ntcLatitude = getIntent().getDoubleExtra("poi_data_latitude", 0.0);
			double ntcLongitude = getIntent().getDoubleExtra("poi_data_longitude", 0.0);
			startPoint = new LatLonPoint(ntcLatitude, ntcLongitude);
			String start_text = "";
			switch (type) {
			case START_POINT_OTHER:
				start_text = getResources().getString(R.string.position_select);
				route_map_point = true;
				break;
			case START_POINT_GAS:
				start_text = getResources().getString(R.string.set_price_gas);
				break;
			case START_POINT_PARKING:
				start_text = getResources().getString(R.string.set_price_parking);
				break;
			}
			startTextView.setText(start_text);
		}
	}

	private void getIntentDateSc() {
		// For an untyped launch with extras, the points come from start_poi and end_poi. task_type
		// 0 labels the start as the current place and the end with end_poi_name, task_type 1 does
		// the reverse, and any other value leaves the texts as they are.
		if (type == 0) {
			Bundle bundle = super.getIntent().getExtras();
			if (bundle != null) {
				IntentCome = true;
				startPoint = (LatLonPoint) bundle.get("start_poi");
				endPoint = (LatLonPoint) bundle.get("end_poi");
				endPointName = super.getIntent().getStringExtra("end_poi_name");
				int task_type = super.getIntent().getIntExtra("task_type", 0);
				switch (task_type) {
				case 0:
					startTextView.setText("当前地点");
					endTextView.setText(endPointName);
					break;
				case 1:
					startTextView.setText(endPointName);
					endTextView.setText("当前地点");
					break;
				}
			} else {
				IntentCome = false;
			}
		}
	}

	/**
	 * 点是否在北京市范围内(外接矩形)
	 */
	boolean isRangeBeijing(LatLonPoint point) {
		// Bounding-box test, inclusive on all sides, and null fails. A point at latitude 39.9,
		// longitude 116.4 passes, while longitude 121.5 fails the 117.51 limit. mHandler shows a
		// pick dialog only when the first hit passes this test.
		return point != null && point.getLatitude() >= 39.44 && point.getLatitude() <= 41.06
				&& point.getLongitude() >= 115.42 && point.getLongitude() <= 117.51;
	}

	/**
	 * 显示经过途经点的路线（ActvyMapShow 路径规划）
	 */
	void certainVia(LatLonPoint start, LatLonPoint end, LatLonPoint pass) {
		// Sends both points, the via point and the start and end names to ActvyMapShow in
		// SHOW_ROUTE mode. pass may be null, and the via name is not sent.
		Intent intent = new Intent(this, ActvyMapShow.class);
		intent.putExtra(ActvyMapShow.TASK_TYPE, ActvyMapShow.SHOW_ROUTE);
		intent.putExtra(ActvyMapShow.START_POINT, start);
		intent.putExtra(ActvyMapShow.END_POINT, end);
		intent.putExtra(ActvyMapShow.PASS_POINT, pass);
		intent.putExtra(ActvyMapShow.START_POINT_NAME, startTextView.getText().toString().trim());
		intent.putExtra(ActvyMapShow.END_POINT_NAME, endTextView.getText().toString().trim());
		startActivity(intent);
	}

	/**
	 * 显示起点到终点的路线，导航（含模拟导航）从路线页开始
	 */
	void certainRouteWithSimulator() {
		// Builds a route with no via point.
		certainVia(startPoint, endPoint, null);
	}

	/**
	 * Runs the lookup named by each message and drives the chain forward. Each lookup builds a
	 * PoiPagedResult from the matching query, and an exception while fetching posts
	 * ROUTE_SEARCH_ERROR and stops the chain.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// 起点收索
			case ROUTE_START_SEARCH:
				startSearchResult = new PoiPagedResult(ActvyMapRoute.this, startQuery);
				try {
					// This call only catches failures; the list used below comes from a second
					// getPois call.
					startSearchResult.getPois();
				} catch (Exception e) {
					e.printStackTrace();
					Message msg_error = Message.obtain(mHandler, ROUTE_SEARCH_ERROR);
					mHandler.sendMessage(msg_error);
					return;
				}
				ArrayList<PoiItem> startPoiList = startSearchResult.getPois();
				if (startPoiList != null && startPoiList.size() > 0) {
					final PoiItem poiItem = startPoiList.get(0);
					// If the first hit is inside the box, the search is repeated with the current
					// city, even when isQGS asked for no city limit, and the hits are offered in a
					// pick dialog. If it is outside, nothing is shown and the chain moves on with
					// startPoint unchanged; a start that is still null is then reported by
					// ROUTE_SEARCH_RESULT.
					if (isRangeBeijing(poiItem.getPoint())) {

						startQuery = new PoiSearch.Query(startTextView.getText().toString().trim(), "", AsEnv.Location.getCityName());
						
						startSearchResult = new PoiPagedResult(ActvyMapRoute.this, startQuery);
						try {
							startSearchResult.getPois();
						} catch (Exception e) {
							e.printStackTrace();
							Message msg_error = Message.obtain(mHandler, ROUTE_SEARCH_ERROR);
							mHandler.sendMessage(msg_error);
							return;
						}
						startPoiList = startSearchResult.getPois();
						if (startPoiList != null && startPoiList.size() > 0) {
							final RouteSearchPoiDialog dg = new RouteSearchPoiDialog(ActvyMapRoute.this,
									startPoiList);
							// Picking an item sets the start and continues the chain with the via
							// or end step.
							dg.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
								@Override
								public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem searchPoiItem) {
									startPoint = searchPoiItem.getPoint();
									startTextView.setText(searchPoiItem.getTitle());

									// 关键字+城市名搜索
									isQGS = false;
									if (isHasPassPoint) {
										passSearchResult();
									} else {
										endSearchResult();
									}
								}
							});

							// The negative button drops the result and runs the start search again
							// without a city limit.
							dg.setNegativeButton("轨迹定位", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dg.dismiss();
									isQGS = true;
									startSearchResult = null;
									startSearchResult();
								}
							});
							// The progress dialog closes before the pick dialog opens. The chain
							// then waits for the user, and the return skips the fallthrough below.
							progDialog.dismiss();
							try {
								dg.show();
							} catch (Exception e) {
							}
							return;
						}
						showToast("没有找到起" + startQuery.getContent() + "的结果");
					}
				} else {
					showToast("没有找到起" + startQuery.getContent() + "的结果");
				}
				// No pick dialog was shown, so the chain continues directly.
				if (isHasPassPoint) {
					passSearchResult();
				} else {
					endSearchResult();
				}
				break;
			// 搜索途经点
			case ROUTE_PASS_SEARCH:
				passSearchResult = new PoiPagedResult(ActvyMapRoute.this, passQuery);
				try {
					passSearchResult.getPois();
				} catch (Exception e) {
					e.printStackTrace();
					Message msg_error = Message.obtain(mHandler, ROUTE_SEARCH_ERROR);
					mHandler.sendMessage(msg_error);
					return;
				}
				ArrayList<PoiItem> nearpoilist = passSearchResult.getPois();
				if (nearpoilist != null && nearpoilist.size() > 0) {
					final PoiItem poiItem = nearpoilist.get(0);
					// Unlike the start search, the via hits are offered as they are, with no
					// repeated city search and no negative button. A first hit outside the box
					// moves on to the end search without any message.
					if (isRangeBeijing(poiItem.getPoint())) {
						final RouteSearchPoiDialog dg = new RouteSearchPoiDialog(ActvyMapRoute.this,
								nearpoilist);
						dg.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
							@Override
							public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem searchPoiItem) {
								passPoint = searchPoiItem.getPoint();
								passTextView.setText(searchPoiItem.getTitle());

								// 关键字+城市名搜索
								isQGS = false;
								endSearchResult();
							}
						});
						progDialog.dismiss();
						try {
							dg.show();
						} catch (Exception e) {
						}
						return;
					}
				} else {
					showToast("没有找到途" + passQuery.getContent() + "的结果");
				}
				endSearchResult();
				break;

			// 搜索终点
			case ROUTE_END_SEARCH:
				endSearchResult = new PoiPagedResult(ActvyMapRoute.this, endQuery);
				try {
					endSearchResult.getPois();
				} catch (Exception e) {
					e.printStackTrace();
					Message msg_error = Message.obtain(mHandler, ROUTE_SEARCH_ERROR);
					mHandler.sendMessage(msg_error);
					return;
				}
				// The progress dialog closes here for every end search that did not fail, before
				// any pick dialog opens.
				progDialog.dismiss();

				ArrayList<PoiItem> nearpoilistend = endSearchResult.getPois();
				if (nearpoilistend != null && nearpoilistend.size() > 0) {
					final PoiItem poiItem = nearpoilistend.get(0);
					if (isRangeBeijing(poiItem.getPoint())) {
						final RouteSearchPoiDialog dg = new RouteSearchPoiDialog(ActvyMapRoute.this,
								nearpoilistend);
						dg.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
							@Override
							public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem searchPoiItem) {
								endPoint = searchPoiItem.getPoint();
								endTextView.setText(searchPoiItem.getTitle());
								// 关键字＋城市名搜索
								isQGS = false;
								// Picking the end moves straight to building the route and closes
								// the pick dialog.
								Message msg = Message.obtain(mHandler, ROUTE_SEARCH_RESULT);
								mHandler.sendMessage(msg);
								dialog.dismiss();
							}
						});
						try {
							dg.show();
						} catch (Exception e) {
						}
						return;
					}
				} else {
					showToast("没有找到终" + endQuery.getContent() + "的结果");
				}
				// When no dialog was shown, the route is built from whatever endPoint holds, and a
				// null end is reported in that step.
				Message resultMsg = Message.obtain(mHandler, ROUTE_SEARCH_RESULT);
				mHandler.sendMessage(resultMsg);
				break;
			// 起终点合法
			case ROUTE_SEARCH_RESULT:
				progDialog.dismiss();
				// 计算路线
				if (startPoint == null) {
					Toast.makeText(ActvyMapRoute.this, "对不起，找不到起点", 5).show();
					return;
				}
				if (endPoint == null) {
					Toast.makeText(ActvyMapRoute.this, "对不起，找不到终点", 5).show();
					return;
				}

				String start_text = startTextView.getText().toString().trim();

				String end_text = endTextView.getText().toString().trim();
				// 缓存数据
				his.setRouteHistory(start_text, passTextView.getText().toString().trim(), end_text,
						startPoint, passPoint, endPoint);

				// The start and end are also published through AsEnv.MapData before the route
				// screen opens.
				AsEnv.MapData.setGpsPoint(startPoint);
				AsEnv.MapData.setDestinationPoint(endPoint);
				// The via route is used only when the via has both a point and a non-empty name.
				if (passPoint != null && !passTextView.getText().toString().trim().equals("")) {
					certainVia(startPoint, endPoint, passPoint);
				} else
					certainRouteWithSimulator();

				break;

			case ROUTE_SEARCH_ERROR:
				// A failed fetch from any step ends here; the chain stops and the user must start
				// the search again.
				progDialog.dismiss();
				showToast("请检查您的手机的网络设置，稍候重试");
				break;
			}

		}
	};
}
