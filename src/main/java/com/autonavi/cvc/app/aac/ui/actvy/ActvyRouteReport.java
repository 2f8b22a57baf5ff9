/*
 * Runs a route-launch screen with a keyword box backed by query history, shortcut rows for a
 * stored home, company, other addresses and a previously saved position, and a popup of five radio
 * buttons that hold a route option. onCreate sets the layout, and onAsInitControls, an override of
 * the base-class hook, wires the views and builds the popup. onResume reloads the saved addresses
 * from their DAOs and refreshes startPoint from the current location, so onClick works from data
 * no older than the last resume. Navigation rows open the map screen with startPoint and an
 * endPoint, and keyword searches open the address list. Shared preferences carry the route option
 * and the saved coordinates between visits, while the nested adapter pages keyword POI results
 * through task callbacks, sharing mIdx and isNeedClearData with the activity.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.adapter.PoiHistoryAdapter;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.app.sql.CompanyDao;
import com.autonavi.cvc.app.sql.HomeDao;
import com.autonavi.cvc.app.sql.OthersDao;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Poi_Search2With2Keyword;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Poi_;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.miscwidgets.widget.p;

public class ActvyRouteReport extends ActvyBase implements
		OnKeyListener{

	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;
	private ImageView edittext_del= null;
	/**
	 * Search box whose drop-down suggestions come from search_adapter, the stored query history.
	 */
	AutoCompleteTextView mHistoryTextView;
	PoiHistoryAdapter search_adapter = null;
	ArrayList mPOIDataList;
	/**
	 * Passed to startNewTask when a history suggestion is picked; it receives the paged POI
	 * results.
	 */
	POISearchByKeywordAdapter mAdapter;

	InputMethodManager imm;
	
	LinearLayout ll_route_report_last ;
	LinearLayout ll_route_report_home;
	LinearLayout ll_route_report_company;
	LinearLayout ll_route_report_other;
	/**
	 * Rows loaded from the DAOs on each resume; the first row of each list is cached in
	 * company_map and home_map and supplies the address text and the coordinates used for
	 * navigation.
	 */
	List  list_company = null;
	List  list_home = null;
	HashMap company_map;
	HashMap home_map;
  public	TextView  tv_company_address;
  public	TextView  tv_home_address;
  List list_other = null;
  
  private PopupWindow popupWindow;  
  private View popupWindow_view;  
  private LinearLayout linear_parent;
  private RelativeLayout title_layout;
  private RadioButton radio0;
  private RadioButton radio1;
  private RadioButton radio2;
  private RadioButton radio3;
  private RadioButton radio4;
  private RadioGroup radioGroup_route;
  /**
   * Route option 0 to 4, matching radio0 to radio4 and persisted under the "routestatues"
   * preference key.
   */
  private int route_state = 0;
  /**
   * Rebuilt from the current location in every onResume and sent as "start_poi" to the map screen.
   */
  public LatLonPoint startPoint;
  public LatLonPoint endPoint = null;
  long currentTime;
  
	/**
	 * Keeps the first two digits of a six-character code and zeroes the rest, e.g. "310115"
	 * becomes "310000"; an empty code or any other length is returned unchanged.
	 */
	public static String handleCityCode(String cityCode) {
		if (!(cityCode.equals("") || cityCode.length() != 6)) {
			return cityCode.substring(0, cityCode.length() - 4) + "0000";
		}
		return cityCode;
	}

	/**
	 * Page index for the keyword POI search; reset to 1 when a new search starts, then set to 2 or
	 * incremented after each page arrives.
	 */
	int mIdx = 1;
	/**
	 * When true, the next search result replaces the adapter's list instead of being appended.
	 */
	boolean isNeedClearData = false;
	
	/**
	 * Handles Enter in the search box: an empty key shows a hint toast, a key rejected by p.a
	 * shows a different toast, and any other key opens the address list.
	 */
	private void searchPoi() {
		if (null != mHistoryTextView) {
			String key = mHistoryTextView.getText().toString().trim();
			// The trimmed key is saved to history before the empty check runs.
			search_adapter.save(key);
			if (key.trim().equals("")) {
				Toast.makeText(
						getBaseContext(),
						AsEnv.App.getResources().getString(R.string.aac_lang_search_hint),
						Toast.LENGTH_SHORT).show();
			} else {
				if (p.a(key)) {
					ToastUtil.show(this, AsEnv.App.getResources().getString(R.string.aac_lang_route_start_zahlen));
				} else {
					// address_type 4 is the value this screen always sends to the address list,
					// from both this method and the suggestion click handler.
					Intent intent = new Intent(this, ActvyAddressList.class);
					intent.putExtra("search_text", key.trim());
					intent.putExtra("address_type", 4);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Inflates the popup content once and routes the background and all five radio clicks to this
	 * activity's onClick. It then calls getStatue so the saved option is already checked when the
	 * popup first appears.
	 */
	public void InitPooupWindow(){
		  popupWindow_view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popuo_route_report, null);  
          linear_parent=(LinearLayout) popupWindow_view.findViewById(R.id.linear_parent);
          radio0=(RadioButton) popupWindow_view.findViewById(R.id.radio_route_0);
          radio1=(RadioButton) popupWindow_view.findViewById(R.id.radio_route_1);
          radio2=(RadioButton) popupWindow_view.findViewById(R.id.radio_route_2);
          radio3=(RadioButton) popupWindow_view.findViewById(R.id.radio_route_3);
          radio4=(RadioButton) popupWindow_view.findViewById(R.id.radio_route_4);
          linear_parent.setOnClickListener(this);
          radio0.setOnClickListener(this);
          radio1.setOnClickListener(this);
          radio2.setOnClickListener(this);
          radio3.setOnClickListener(this);
          radio4.setOnClickListener(this);
          getStatue();
	}
	
	/**
	 * Handles a radio click in the popup: it stores the chosen option in the field and in
	 * preferences, then closes the popup.
	 */
	public void  RbonCliclkListener(int  route_statep) {
		route_state = route_statep;
		setStatue(route_state);
		popupWindow.dismiss();   
	}
	
	/**
	 * Reads the company address; with no stored row it shows a placeholder text instead. The
	 * database is opened before the query and closed after it.
	 */
	public void  findCompany() {
		CompanyDao company = new CompanyDao(this);
		company.openDb();
		list_company = company.findCompany();
		if (list_company.size() != 0) {
			company_map = (HashMap)list_company.get(0);
		    tv_company_address.setText("(" + company_map.get("address").toString() + ")");
		}else {
			tv_company_address.setText("\uff08\u70b9\u51fb\u6dfb\u52a0\uff09");
		}
		company.closeDb();
	}
	
	/**
	 * Same flow as findCompany, applied to the home address and its text view.
	 */
	public void  findHome() { 
		HomeDao home = new HomeDao(this);
		home.openDb();
		list_home = home.findHome();
		if (list_home.size() != 0) {
			home_map = (HashMap)list_home.get(0);
			tv_home_address.setText("(" + home_map.get("address").toString() + ")");
		}else {
			tv_home_address.setText("\uff08\u70b9\u51fb\u6dfb\u52a0\uff09");
		}
		home.closeDb();
	}
	
	/**
	 * Loads the other addresses only to decide, in onClick, whether to open their list or the
	 * screen that adds one.
	 */
	public void  findOther() {
		OthersDao others = new OthersDao(this);
		others.openDb();
		list_other = others.findOther();
		others.closeDb();
	}
	
	/**
	 * Writes the option and commits at once, so the next getStatue sees it.
	 */
	public void  setStatue(int routState) {  // 设置
		 AsEnv.CfgW.putInt("routestatues", routState);
		 AsEnv.CfgW.commit();
	}
	
	/**
	 * Reads the saved option, defaulting to 0, and checks the matching radio button; a value
	 * outside 0 to 4 leaves every button unchanged.
	 */
	public void  getStatue() {  // 获取
		route_state = AsEnv.CfgR.getInt("routestatues", 0);
		switch (route_state) {
		case 0:
			radio0.setChecked(true);
			break;
		case 1:
			radio1.setChecked(true);
			break;
		case 2:
			radio2.setChecked(true);
			break;
		case 3:
			radio3.setChecked(true);
			break;
		case 4:
			radio4.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Any result other than RESULT_OK is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		// Request code 2 forwards the returned data as this screen's own result and closes the
		// screen, passing the choice back to the caller.
		case 2:
			Intent intent = data;
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up and wires every view; the right title button opens the route-option popup, and the
	 * popup is built last, once the rest of the screen is in place.
	 */
	@Override
	public void onAsInitControls() {
		

		title_layout=(RelativeLayout) findViewById(R.id.title_layout);
		
		back = (ImageButton) findViewById(R.id.button_back);
		back.setOnClickListener(this);
		
		rightBtn = (Button) findViewById(R.id.button_rightBtn);
		rightBtn.setBackgroundResource(R.drawable.route_report_right);
		rightBtn.setWidth(50);
		rightBtn.setHeight(30);
		rightBtn.setText("\u9009\u9879");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		edittext_del = (ImageView) findViewById(R.id.edittext_del);
		edittext_del.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("\u5bfc\u822a");

		// History adapter backed by the "poi_query_history" store; searchPoi and the suggestion
		// click handler both save queries into it.
		search_adapter = new PoiHistoryAdapter(getApplication(),
				"poi_query_history");

		mHistoryTextView = (AutoCompleteTextView) findViewById(R.id.editText_search_address);
		mHistoryTextView.setAdapter(search_adapter);

		mHistoryTextView.setOnKeyListener(this);
		mHistoryTextView.setDropDownBackgroundResource(R.color.bg_white);
		
		// When a suggestion is picked it hides the keyboard, saves the key, opens the address
		// list, and starts a fresh first-page search by resetting mIdx to 1 and setting
		// isNeedClearData.
		mHistoryTextView.setOnItemClickListener(new OnItemClickListener(){

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			 
				String key = mHistoryTextView.getText().toString();
				if (key.trim().equals("")) {
					Toast.makeText(
							getBaseContext(),
							AsEnv.App.getResources().getString(R.string.aac_lang_search_hint),
							Toast.LENGTH_SHORT).show();
				} else {
					if (!p.a(key)) {
						imm.hideSoftInputFromWindow(mHistoryTextView.getWindowToken(), 0);
						search_adapter.save(key);
						Intent intent = new Intent(ActvyRouteReport.this, ActvyAddressList.class);
						intent.putExtra("search_text", key.trim());
						intent.putExtra("address_type", 4);
						startActivity(intent);
						mIdx = 1;
						isNeedClearData = true;
						startNewTask(mAdapter);
						currentTime = System.currentTimeMillis();
					} else {
						Toast.makeText(getBaseContext(), AsEnv.App.getResources().getString(R.string.aac_lang_route_start_zahlen), Toast.LENGTH_SHORT)
								.show();
					}
				}
			
			}
			
		});
		
		tv_home_address = (TextView) findViewById(R.id.tv_home_address);
		tv_company_address = (TextView) findViewById(R.id.tv_company_address);
		ll_route_report_last = (LinearLayout) findViewById(R.id.ll_route_report_last);
		ll_route_report_home = (LinearLayout) findViewById(R.id.ll_route_report_home);
		ll_route_report_company = (LinearLayout) findViewById(R.id.ll_route_report_company);
		ll_route_report_other = (LinearLayout) findViewById(R.id.ll_route_report_other);
		ll_route_report_last.setOnClickListener(this);
		ll_route_report_home.setOnClickListener(this);
		ll_route_report_company.setOnClickListener(this);
		ll_route_report_other.setOnClickListener(this);
		InitPooupWindow();
	} 
	
	/**
	 * The base click handling runs first, then the location is refreshed before any row reads it.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		AsEnv.Location.refreshPosition();
		Intent intent;
		switch (v.getId()) {  
		// Hides the keyboard, then finishes the activity 500 ms later from a background thread, so
		// the keyboard can close before the screen goes.
		case R.id.button_back:
			imm.hideSoftInputFromWindow(mHistoryTextView.getWindowToken(), 0);
			// finish after a short delay
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						Thread.sleep(500);
						ActvyRouteReport.this.finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;
		case R.id.edittext_del:
			mHistoryTextView.setText("");
			break;

		case R.id.button_rightBtn:
			imm.hideSoftInputFromWindow(mHistoryTextView.getWindowToken(), 0);
			showPopupWindow();
			// A new PopupWindow is built around the same content view on each tap and anchored
			// below the title bar.
			popupWindow.showAsDropDown(title_layout);
			
			break;
		// Every navigation row first checks the network; an empty network type shows a toast and
		// stops handling.
		case R.id.ll_route_report_last:
			if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
				ToastUtil.show(this, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				return;
			}
			// Routes from the current position to the coordinates saved when a home or company
			// route was last started.
			if (AsEnv.CfgR.getString("f_longitude", null) != null || AsEnv.CfgR.getString("f_latitude", null) != null) {
				endPoint = new LatLonPoint(Double.parseDouble(AsEnv.CfgR.getString("f_latitude", null)),
						Double.parseDouble(AsEnv.CfgR.getString("f_longitude", null)));
				Intent intent1 = new Intent(this, ActvyMapShow.class);
				intent1.putExtra("task_type", 1000);
				intent1.putExtra("start_poi", startPoint);
				intent1.putExtra("end_poi", endPoint);
				intent1.putExtra("start_poi_name", "\u5f53\u524d\u5730\u70b9");
				startActivity(intent1);
			}
			break;
		case R.id.ll_route_report_home:
			if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
				ToastUtil.show(this, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				return;
			}
			// home_map comes from the same findHome call that filled list_home, so a non-empty
			// list means its coordinates are available.
			if (list_home.size() != 0) {
				endPoint = new LatLonPoint(
					Double.parseDouble(home_map.get("latitude").toString()),
					Double.parseDouble(home_map.get("longitude").toString()));
			    Intent  home = new Intent(this, ActvyMapShow.class);
			    home.putExtra("task_type", 1000);
			    home.putExtra("start_poi", startPoint);
			    home.putExtra("end_poi", endPoint);
			    home.putExtra("start_poi_name", "\u5f53\u524d\u5730\u70b9");
			    startActivity(home);
			    // After the map screen starts, the current location is saved as f_longitude and
			    // f_latitude, which makes the last-position row visible on later resumes.
			    AsEnv.CfgW.putString("f_longitude", ""+AsEnv.Location.getLocation().pos.lon);
				AsEnv.CfgW.putString("f_latitude", ""+AsEnv.Location.getLocation().pos.lat);
				AsEnv.CfgW.commit();				
			}else {
				onRouteNull("\u60a8\u5c1a\u672a\u8bbe\u7f6e\u5bb6,\u662f\u5426\u73b0\u5728\u8bbe\u7f6e\uff1f");
			}
			break;
		case R.id.ll_route_report_company:
			if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
				ToastUtil.show(this, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				return;
			}
			if (list_company.size() != 0) {
				endPoint = new LatLonPoint(
						Double.parseDouble(company_map.get("latitude").toString()),
						Double.parseDouble(company_map.get("longitude").toString()));
				Intent   intent2 = new Intent(this, ActvyMapShow.class);  
				intent2.putExtra("task_type", 1000);
				intent2.putExtra("start_poi", startPoint);
				intent2.putExtra("end_poi", endPoint);
				intent2.putExtra("start_poi_name", "\u5f53\u524d\u5730\u70b9");
				startActivity(intent2);
				AsEnv.CfgW.putString("f_longitude", ""+AsEnv.Location.getLocation().pos.lon);
				AsEnv.CfgW.putString("f_latitude", ""+AsEnv.Location.getLocation().pos.lat);
				AsEnv.CfgW.commit();
			}else {
				onRouteNull("\u60a8\u5c1a\u672a\u8bbe\u7f6e\u516c\u53f8,\u662f\u5426\u73b0\u5728\u8bbe\u7f6e\uff1f");
			}
			break;
		// With saved other addresses it opens their list; with none it opens the add screen with
		// address_data 3.
		case R.id.ll_route_report_other:
			if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
				ToastUtil.show(this, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				return;
			}
			if (list_other.size() != 0) {
				intent = new Intent(this, ActvyResouteReportList.class);
				startActivity(intent);
			}else {
				intent = new Intent(this, ActvyOtherAddressDate.class);
				intent.putExtra("address_data", 3);
				startActivity(intent);
			}
			break;
		// Each radio button's number is the option value stored by RbonCliclkListener.
		case R.id.radio_route_0:
			RbonCliclkListener(0);
			break;
		case R.id.radio_route_1:
			RbonCliclkListener(1);
			break;
		case R.id.radio_route_2:
			RbonCliclkListener(2);
			break;
		case R.id.radio_route_3:
			RbonCliclkListener(3);
			break;
		case R.id.radio_route_4:
			RbonCliclkListener(4);
			break;
		// A tap on the popup's background closes it without changing the option.
		case R.id.linear_parent:
			popupWindow.dismiss();   
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The input method manager is fetched before the base onCreate runs, so every later
		// handler that hides the soft keyboard can rely on it.
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvy_route_report);
		getNaviBar().showBar(false);
	}

       /**
        * Acts only on the ACTION_DOWN of Enter, so one press runs one search and the matching
        * key-up is ignored.
        */
       @Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				imm.hideSoftInputFromWindow(mHistoryTextView.getWindowToken(), 0);
				if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
					ToastUtil.show(this, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
					return false;
				}
				searchPoi();
			}
		}
		// Returning false lets the text view keep its default key handling.
		return false;
	}

	/**
	 * Back finishes the screen and is still passed on to the base handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Reloads every shortcut source, because addresses may have changed while another screen was
	 * open.
	 */
	protected void onResume() {
		super.onResume();
		SetActvyName("\u64ad\u62a5\u8def\u7ebf\u7c7b");
		findHome();
		findCompany();
		findOther();
		AsEnv.Location.refreshPosition();
		  startPoint = new LatLonPoint(
					  AsEnv.Location.getLocation().pos.lat,
					  AsEnv.Location.getLocation().pos.lon);
		// The last-position row is hidden only when both saved coordinates are missing.
		if(AsEnv.CfgR.getString("f_longitude", null) == null && AsEnv.CfgR.getString("f_latitude", null) == null) {
			ll_route_report_last.setVisibility(View.GONE);
		}else {
			ll_route_report_last.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shown when home or company is not set: the positive button goes to the user page of the main
	 * screen for a logged-in user, closing all activities via finishAll(true), and otherwise opens
	 * login; cancel only dismisses.
	 */
	public void onRouteNull(String content) {
		new AlertDialog.Builder(this).setTitle(AsEnv.App.getResources().getString(R.string.aac_lang_notice))
		.setMessage(content)
		.setPositiveButton(AsEnv.App.getResources().getString(R.string.aac_lang_settings),
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
						if (AsEnv.User.isLogin()) {
							Intent intent = new Intent(ActvyRouteReport.this, ActvyMain.class);
							intent.putExtra("current_actvy", "actvy_sub_user");
							startActivity(intent);
							finishAll(true);
						} else {
							Intent intent = new Intent(ActvyRouteReport.this, ActvyLogin.class);
							startActivity(intent);
						}
					}
				})
		.setNegativeButton(AsEnv.App.getResources().getString(R.string.aac_lang_button_cancel),
				null).show();
	}

	
	protected void onStop() {
		super.onStop();
	}

	 /**
	  * The popup is focusable and fills the parent, so the dimmed background takes taps outside
	  * the options and can dismiss it through linear_parent.
	  */
	 protected void showPopupWindow() {      
	        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);  
	        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);  
	        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.popup_color));  
            popupWindow.setBackgroundDrawable(dw);
	    } 

		/**
		 * Lists keyword POI results and runs the search as a task through the ITaskDefine
		 * callbacks. It holds the activity directly because the class is static, and it reads and
		 * updates that activity's paging fields.
		 */
		static class POISearchByKeywordAdapter extends BaseAdapter implements ITaskDefine{

			final ActvyRouteReport activity;
			
			ArrayList mpois = new ArrayList();
			
			POISearchByKeywordAdapter(ActvyRouteReport activity) {
				this.activity = activity;
			}
			
			/**
			 * Total hit count reported by the server; a value above the loaded count adds a
			 * loading row at the end of the list.
			 */
			int mTotle;
			
			public void addData(Object data,int totle) {
				List<TShare_Poi> pois = (List<TShare_Poi>)data;
				mpois.addAll(pois);
				mTotle = totle;
				this.notifyDataSetChanged();
			}

			/**
			 * For example, with 20 POIs loaded out of 45, the count is 21 and position 20 is the
			 * loading row.
			 */
			@Override
			public int getCount() {
				if (mpois == null) {
					return 0;
				} else if (mTotle > mpois.size()) {
					return mpois.size() + 1;
				}
				return mpois.size();
			}

			/**
			 * The loading row at position mpois.size() has no item, so it yields null.
			 */
			@Override
			public Object getItem(int position) {
				if (mpois == null || position == mpois.size()) {
					return null;
				}
				return mpois.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Type 1 marks the trailing loading row and type 0 a POI row; getViewTypeCount returns
			 * 2 so recycled views of each layout stay apart.
			 */
			@Override
			public int getItemViewType(int position) {
				if (mTotle > mpois.size() && position == mpois.size()) {
					return 1;
				}
				return 0;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (mpois == null || mpois.size() == 0) {
					return null;
				}
				
				// The loading row uses its own layout and is returned as it is, with no
				// ViewHandler.
				if (getItemViewType(position) == 1) {
					if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_item_loading, null);
					}
                    return convertView;
				}
				
				// Row views cache their two text views in a ViewHandler kept in the view tag, so a
				// recycled view skips the lookups.
				ViewHandler viewHandler;
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_item_address, null);
					viewHandler = new ViewHandler(activity);
					viewHandler.txvName = (TextView) convertView.findViewById(R.id.textView_name);
					viewHandler.txvAddress = (TextView) convertView.findViewById(R.id.textView_address);
					convertView.setTag(viewHandler);
				}else {
					viewHandler = (ViewHandler) convertView.getTag();
				}

				TShare_Poi poi = (TShare_Poi) mpois.get(position);

                if (mpois.size() == position && mTotle > mpois.size()) {
                	viewHandler.txvName.setText(AsEnv.App.getResources().getString(R.string.aac_lang_listviewf_check_more_results));
                }else {
                	viewHandler.txvName.setText((poi.f_name != null) ? poi.f_name : poi.f_address);
                	viewHandler.txvAddress.setText((poi.f_address != null) ? poi.f_address : "");
                }
				
				return convertView;
			}

			@Override
			public boolean onPreTask(_Ptr __PtrContext) {
				return false;
			}

			/**
			 * Reads the key from the search box and asks for 20 results in the current city. A
			 * fresh search sends no page index, while a follow-up sends mIdx.
			 */
			@Override
			public _CmdRet onExecTask() {
				String key = ((TextView)activity.findViewById(R.id.editText_search_address)).getText()
						.toString().trim();
				
				cmd_Mapapi_Poi_Search2With2Keyword cmd = new cmd_Mapapi_Poi_Search2With2Keyword();
				
				if (activity.isNeedClearData) {
					cmd.putParams(key,
							AsEnv.Location.getCityCodeRight(), Integer.valueOf(20),
							null, null, null);
				}else {
					cmd.putParams(key,
							AsEnv.Location.getCityCodeRight(), Integer.valueOf(20),
							Integer.valueOf(activity.mIdx), null, null);
				}
				
				_CmdRet ret = cmd.exec(AsEnv.TServer);
				
				if (ret.IsDataUseable()) {
					TRet_Mapapi_Poi_ poi = (TRet_Mapapi_Poi_)ret.data;
					List<TShare_Poi> pois = poi.pois;
					double longitude = AsEnv.Location.getLocation().pos.lon;
					double latitude = AsEnv.Location.getLocation().pos.lat;
					
					// Each POI's f_distance is filled from AsEnv.ProjectHelp.a, given the POI's
					// coordinates and the device's current position.
					for (int i =0; i < pois.size(); i++) {
						TShare_Poi p = pois.get(i);
						p.f_distance = AsEnv.ProjectHelp.a(
								 p.f_latitude,p.f_longitude,latitude,longitude);
					}
					
				}
				
				return ret;
			}
			
			@Override
			public void onCancel() {
				
			}
			
			@Override
			public boolean isShowLoading() {
				return true;
			}
			
			/**
			 * Zero POIs shows a no-result toast and leaves the list alone. Otherwise a fresh
			 * search clears the list and sets mIdx to 2, a follow-up increments mIdx, and then the
			 * page is appended; a failed call shows the error description.
			 */
			public void onPostTask(_CmdRet ret) {				
				if (ret.IsDataUseable()) {					
					TRet_Mapapi_Poi_ poi = (TRet_Mapapi_Poi_)ret.data;
					int total = poi.f_total;
					if(poi.pois.size() == 0){
						AsAAcBase.AsToast(AsEnv.App.getResources().getString(R.string.aac_lang_map_show_msgno_result));
					}else{
						if (activity.isNeedClearData) {
							mpois.clear();
							activity.mIdx = 2;
						}else {
							activity.mIdx++;
						}
						addData(poi.pois,total);
					}
				} else {
					AsAAcBase.AsToast(AsAAcBase.getErrDesc(ret.getErrorCode()));
				}
			}

			/**
			 * Generic task callback that casts the result and hands it to the typed overload.
			 */
			@Override
			public void onPostTask(Object result) {
				onPostTask((_CmdRet)result);
			}
		}
		
		/**
		 * Per-row holder for the name and address text views; its activity reference is set but
		 * not read in this class.
		 */
		static class ViewHandler {
			final ActvyRouteReport activity;
			TextView txvName;
			TextView txvAddress;

			ViewHandler(ActvyRouteReport activity) {
				this.activity = activity;
			}
		}

}
