/*
 * Login screen that also shows the saved home, company and other addresses with travel time and
 * distance. A caller that needs a login parks a Runnable in AsEnv.Tmp through showLoginWithTask;
 * onCreate takes it out, and after a successful login OnLoginSuccess either runs it or opens the
 * main screen. Each onResume reloads the saved addresses through InitDao and starts UpdateAddress
 * on a pool thread. Its result comes back as a Message to the handler, which writes the new time
 * and distance to the database and queues the next query, so home and company take turns. A
 * horizontal fling on an address row toggles that row's reset button.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.domain.UpdateAddressList;
import com.autonavi.cvc.app.aac.util.NetUtils;
import com.autonavi.cvc.app.aac.util.StringUtil;
import com.autonavi.cvc.app.aac.util.ThreadPoolUtils;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.app.sql.InitDao;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Login;
import com.autonavi.cvc.lib.tservice.type.TShare_CarModel;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;
import com.web.http.client.cookie.CookieStore;

import java.util.HashMap;
import java.util.List;

import org.miscwidgets.widget.i;

public class ActvyLogin extends ActvyBase implements View.OnTouchListener{
	
	int type = -1; 
	public static final int TYPE_MODIFY_PWD = 1;
	
	public static final String ACTVYMODIFYPASSWORD = "ActvyModifyPassword";
	public static final String ACTVYSPLASHFLAG = "ACTVYSPLASHFLAG";
	
	public static final int DLG_LOGIN_WAIT = GenDlgID(1, 1);
	public static final String ARG_AUTOPASS = "arg_autopass";
	public static final String ARG_TMP_LOGIN_TASK = "arg_tmp_login_task";
	
	EditText mEdtUserName = null;
	EditText mEdtPassword = null;
	public TextView tv_forgotPassword;
	public TextView tv_regis;
	private LinearLayout linearLayout_car = null;
	private TextView txt_carmodel = null;
	private ImageView img_car = null;
	private LinearLayout linearLayout_add_car = null;
	Button mBtnLogin = null;
	private ImageButton back = null;
	private TextView title = null;
	/**
	 * Task handed over by showLoginWithTask, read once in onCreate and run by OnLoginSuccess after
	 * the screen finishes; null means success leads to the main screen instead.
	 */
	Runnable mTaskRun = null;
	private TShare_CarModel carModel = null;
	/**
	 * onCreate declares a local of the same name, so its reads of isFirst there do not touch this
	 * field.
	 */
	public int isFirst = 1;
	/**
	 * HOME_WHAT and COMPANY_WHAT are the Message.what codes that UpdateAddress posts; HOME_DELAYED
	 * and COMPANY_DELAYED are used by the handler as indexes into arrayList.
	 */
	public static final int HOME_WHAT = 2;
	public static final int COMPANY_WHAT = 3;
	public static final int HOME_DELAYED = 4;
	public static final int COMPANY_DELAYED = 5;
	public TextView home_min;
	public TextView company_min;
	public LatLonPoint startPoint;
	public LatLonPoint company_endPoint;
	public LatLonPoint home_endPoint;
	/**
	 * First row of list_home, read for _id, coordinates, address, distance and time; replaced each
	 * time list_home is reloaded.
	 */
	HashMap home_map;
	HashMap company_map;
	List list_home;
	List list_company;
	TextView tv_home_time;
	TextView tv_home_distance;
	TextView tv_home_address;
	TextView tv_company_time;
	TextView tv_company_distance;
	TextView tv_company_address;
	LinearLayout linearLayout_home;
	LinearLayout linearLayout_company;
	public Button btn_home_reset;
	public Button btn_company_reset;
	/**
	 * Reset button currently slid in for the home row, or null before the first fling; onClick and
	 * onTouch test its visibility to decide whether a tap hides it or opens the map.
	 */
	public Button home_button;
	public Button company_button;
	Integer home_id;
	Integer company_id;
    LinearLayout linearLayout_address_more;
    List list_other=null;
    TextView tv_address_more;
    Runnable runnable=null;
    /**
     * Result of the last UpdateAddressList query, assigned on a pool thread in UpdateAddress and
     * read by the handler on the main thread; element 1 is the status flag, elements 4 and 5 are
     * stored as time and distance.
     */
    public List arrayList;
    public static final int ROW1 = 1;
	public static final int ROW2 = 2;
	private ScrollView scrollView1;
	/**
	 * Obtained on the first touch event of a row and recycled on a slow ACTION_UP; a fling release
	 * returns before the recycle and keeps the tracker for the next gesture.
	 */
	public VelocityTracker velocityTracker_home;
	public VelocityTracker velocityTracker_company;
	
	public static void showCheckLoginWithTask(Context context,Runnable run,DialogInterface.OnClickListener click){
		// Asks whether to log in; OK opens this screen with run as the task to resume, and Cancel
		// goes straight to the caller's click listener, so the caller decides what a refusal does.
		new AlertDialog
			.Builder(context)
			.setTitle(AsEnv.App.getResources().getString(R.string.tip_checklogin_title))
			.setMessage(AsEnv.App.getResources().getString(R.string.tip_checklogin_content))
			.setPositiveButton(AsEnv.App.getResources().getString(R.string.cmn_ok), new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					ActvyLogin.showLoginWithTask(((AlertDialog) dialog).getContext(), run);
				}
			})
			.setNegativeButton(AsEnv.App.getResources().getString(R.string.cmn_cancel), click)
			.show();
	}
	
	/* login prompt for a task that found no valid login; the task runs again after login */
	public static void Login(Context context,Runnable run,DialogInterface.OnClickListener click){
		showCheckLoginWithTask(context, run, click);
	}
	
	/* login */
	public static void showLoginWithTask(Context context,Runnable run){
		// A Runnable is not an Intent extra type, so it is stored under ARG_TMP_LOGIN_TASK in
		// AsEnv.Tmp, where onCreate of the new screen picks it up and removes it.
		AsEnv
			.Tmp
			.putRunnable(ActvyLogin.ARG_TMP_LOGIN_TASK, run);
		context.startActivity(new Intent(context, ActvyLogin.class));
	}
	
	/**
	 * Stores NeverShow and the auto-login flag, then either goes to the main screen or, with a
	 * pending task, closes this screen first and then runs the task on the current thread.
	 */
	void OnLoginSuccess(){
		AsEnv.CfgW.putBoolean("NeverShow",true);
		AsEnv.CfgW.putBoolean("sp.user.autologin", true);
		AsEnv.CfgW.commit();
		if(null == mTaskRun){			
			_ToHome();
		}else{
			finish();
			mTaskRun.run();
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actvy_login);
		getNaviBar().showBar(false);
		// With ARG_AUTOPASS the screen may pass straight through: a stored auto-login with a live
		// session counts as success, a set NeverShow flag goes to the main screen, and otherwise
		// the server cookie is cleared and the form stays open.
		if(getIntent().getBooleanExtra(ARG_AUTOPASS, false)){
			boolean bAutoLogin = AsEnv.CfgR.getBoolean("sp.user.autologin", false);
			boolean isFirst = AsEnv.CfgR.getBoolean("NeverShow", false);
			if(bAutoLogin && AsEnv.User.isLogin()){
				// mTaskRun is still null here because it is read only below, so this call ends in
				// _ToHome.
				OnLoginSuccess();
			}else if(isFirst){
				_ToHome();
			}else{
				CookieStore cookie = AsEnv.TServer.getCookie();
				if(null != cookie){
					cookie.clear();
				}
			}
		}
		
		// The entry is removed after reading so a later start of this screen without a task does
		// not run the old one again.
		if(AsEnv.Tmp.containsKey(ARG_TMP_LOGIN_TASK)){
			mTaskRun = AsEnv.Tmp.getRunnable(ARG_TMP_LOGIN_TASK);
			AsEnv.Tmp.remove(ARG_TMP_LOGIN_TASK);
		}			
	}
	
	@Override
	protected void onPause() {
		// Dropping queued HOME_WHAT and COMPANY_WHAT messages stops the refresh chain while the
		// screen is hidden; onResume restarts it through findHome and findCompany. A pool thread
		// already inside UpdateAddress can still post one message afterwards.
		handler.removeMessages(HOME_WHAT);
		handler.removeMessages(COMPANY_WHAT);
		super.onPause();

	}

	@Override
	protected void onStop() {
		handler.removeMessages(HOME_WHAT);
		handler.removeMessages(COMPANY_WHAT);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Same removal as in onPause and onStop, done here after the base teardown.
		super.onDestroy();
		handler.removeMessages(HOME_WHAT);
		handler.removeMessages(COMPANY_WHAT);
	}

	@Override
	protected Dialog onNewAlertDialog(int id, AlertDialog.Builder builder) {
		// Returns null for every id, so no dialog is built through this hook.
		return null;
	}
	
	/* Ui */
	@Override
	public void onAsInitControls() {
		// Looks up the views and routes their clicks to onClick; onTouch later sets the listener
		// of btn_home_reset and replaces the one of btn_company_reset.
		mEdtUserName = (EditText) findViewById(R.id.edtUserName);
		mEdtPassword = (EditText) findViewById(R.id.edtPassword);
		tv_forgotPassword=(TextView) findViewById(R.id.tv_forget_password);
		tv_forgotPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				new AlertDialog.Builder(ActvyLogin.this).setTitle("找回密码")
				.setItems(new String[]{"邮箱找回","手机号找回"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index in the two-item list, 0 for email and 1 for phone,
						// and is passed on unchanged as the comefrom extra.
						switch (which) {
						case 0:
							Intent intent = new Intent(ActvyLogin.this,ActvyRetrievePassword.class);
							intent.putExtra("comefrom", 0);
						    startActivity(intent);
							break;
						case 1:
							Intent intent1 = new Intent(ActvyLogin.this,ActvyRetrievePassword.class);
							intent1.putExtra("comefrom", 1);
						    startActivity(intent1);
							break;

						default:
							break;
						}
					}
				}).show();
			}
		});
		tv_regis=(TextView) findViewById(R.id.tv_regis);
		tv_regis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent (ActvyLogin.this,ActvyUserRegister.class);
				startActivity(intent);
			}
		});
		linearLayout_car = (LinearLayout) findViewById(R.id.linearLayout_car);
		linearLayout_car.setOnClickListener(this);
		txt_carmodel = (TextView) findViewById(R.id.txt_carmodel);
		img_car = (ImageView) findViewById(R.id.img_car);
		linearLayout_add_car = (LinearLayout) findViewById(R.id.linearLayout_add_car);
		linearLayout_add_car.setOnClickListener(this);
		mBtnLogin = InitButton(R.id.btnLogin, true);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("个人中心");
		linearLayout_home=(LinearLayout) findViewById(R.id.list_home_address);
		linearLayout_home.setOnClickListener(this);
		linearLayout_company=(LinearLayout) findViewById(R.id.list_company_address);
		linearLayout_company.setOnClickListener(this);
		tv_home_time=(TextView) findViewById(R.id.txt_home_time);
		tv_home_address=(TextView) findViewById(R.id.txt_home_address);
		tv_home_distance=(TextView) findViewById(R.id.txt_home_distance);
		tv_company_time=(TextView) findViewById(R.id.txt_company_time);
		tv_company_address=(TextView) findViewById(R.id.txt_company_address);
		tv_company_distance=(TextView) findViewById(R.id.txt_company_distance);
		btn_company_reset=(Button) findViewById(R.id.btn_company_reset);
		btn_company_reset.setOnClickListener(this);
		linearLayout_address_more=(LinearLayout) findViewById(R.id.linearLayout_address_more);
		linearLayout_address_more.setOnClickListener(this);
		tv_address_more=(TextView) findViewById(R.id.tv_address_more);
		home_min=(TextView) findViewById(R.id.home_min);
		company_min=(TextView) findViewById(R.id.company_min);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// NeverShow is stored before validation, so the flag is set even when the input is then
		// rejected.
		case R.id.btnLogin:
			AsEnv.CfgW.putBoolean("NeverShow", true);
			AsEnv.CfgW.commit();
			// Checks run in order: empty trimmed user name or empty password, then a trimmed user
			// name outside 3 to 30 characters, then a password under 6 characters. The password is
			// not trimmed, so six spaces pass; a user name "ab" fails the second check.
			if (mEdtUserName.getText().toString().trim().length() == 0 || mEdtPassword.getText().toString().length() == 0) {
				Toast.makeText(this, AsEnv.App.getResources().getString(R.string.tip_name_and_pwd), Toast.LENGTH_SHORT).show();
			} else if (mEdtUserName.getText().toString().trim().length() < 3 || mEdtUserName.getText().toString().trim().length() > 30) {
				Toast.makeText(this, AsEnv.App.getResources().getString(R.string.tip_name_is_more_then), Toast.LENGTH_SHORT).show();
			} else if (mEdtPassword.getText().toString().length() < 6) {
				Toast.makeText(this, AsEnv.App.getResources().getString(R.string.tip_name_is_more_then), Toast.LENGTH_SHORT).show();
			} else {
				// The task runs in the phases of ITaskDefine: onPreTask reads the inputs,
				// onExecTask performs the login call, onPostTask handles its _CmdRet.
				startNewTask(new ITaskDefine() {
					String user = null;
					String pass = null;

					@Override
					public boolean isShowLoading() {
						return true;
					}

					@Override
					public void onCancel() {
					}

					@Override
					public boolean onPreTask(_Ptr data) {
						// Copies the inputs into the task so onExecTask works on strings rather
						// than on the EditText views.
						user = mEdtUserName.getText().toString();
						pass = mEdtPassword.getText().toString();
						return false;
					}

					@Override
					public _CmdRet onExecTask() {
						// Drops the stored and the live cookie before logging in so the new
						// session does not start from an old one.
						AsEnv.CfgW.putString("sp.user.cookie", null);
						AsEnv.TServer.setCookie((CookieStore) null);
						return AsEnv.User.Login(user, pass);
					};

					@Override
					public void onPostTask(Object _ret) {
						_CmdRet ret = (_CmdRet) _ret;
						// A usable result counts as success only if AsEnv.User then reports a
						// login; otherwise nothing is shown.
						if (ret.IsDataUseable()) {
							TRet_Auth_Login data = (TRet_Auth_Login) ret.data;
							//登入成功
							if (AsEnv.User.isLogin()) {
								AsEnv.carList=AsEnv.Cars.getCarsInfo();
								// The %s takes a credits suffix: for f_credits of -1 or 0 it is
								// empty, for 15 it is the credits text, 15 and the score text. The
								// car list is fetched before the toast so it is ready for the next
								// screen.
								AsAAcBase.AsToast(AsEnv.App.getResources().getString(R.string.tip_login_success) + "%s",
										(data.f_credits.intValue() == -1 || data.f_credits.intValue() == 0) ? "" : AsEnv.App
												.getResources().getString(R.string.tip_login_success_credits) + data.f_credits.toString()
												+ AsEnv.App.getResources().getString(R.string.tip_login_success_credits_score));
								// A caller that sets route_favorites only needs the login, so the
								// screen closes without running the pending task or opening the
								// main screen.
								if (getIntent().getBooleanExtra("route_favorites", false)) {
									finish();
								} else {
									OnLoginSuccess();
								}
							}
						} else {
							AsAAcBase.AsToast(AsAAcBase.getErrDesc(ret.getErrorCode()));
						}
					}
				});
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.linearLayout_add_car:
			startActivity(new Intent(this,  ActvyCarsListDate.class));
			break;
		case R.id.list_company_address:
			// With no saved company address the row opens the address search (address_type 2,
			// request code 2). With one, a visible reset button is hidden first; otherwise the map
			// opens from the current position to the company.
			linearLayout_company.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_company_add_address));
			if(list_company.size()!=0){
				if(company_button==null || company_button.getVisibility()!=Button.VISIBLE){
					Intent intent = new Intent(this, ActvyMapShow.class);
					intent.putExtra("task_type", 1000);
					intent.putExtra("start_poi", startPoint);
					intent.putExtra("end_poi", company_endPoint);
					intent.putExtra("start_poi_name", "当前地点");
					startActivity(intent);
				}else{
					company_button.setVisibility(Button.GONE);
					i.b(this, company_button);
				}
			}
			else{
				Intent intent=new Intent(this,ActvySearchAddress.class);
				intent.putExtra("address_type", 2);
				startActivityForResult(intent,2);
			}
			break;
		case R.id.list_home_address:
			// Same as the company row, with address_type 1 and home_endPoint.
			linearLayout_home.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_home_add_address));
			if(list_home.size()!=0){
				if(home_button==null || home_button.getVisibility()!=Button.VISIBLE){
					Intent intent = new Intent(this, ActvyMapShow.class);
					intent.putExtra("task_type", 1000);
					intent.putExtra("start_poi", startPoint);
					intent.putExtra("end_poi", home_endPoint);
					intent.putExtra("start_poi_name", "当前地点");
					startActivity(intent);
				}else{
					home_button.setVisibility(Button.GONE);
					i.b(this, home_button);
				}
			}
			else{
				Intent intent=new Intent(this,ActvySearchAddress.class);
				intent.putExtra("address_type", 1);
				startActivityForResult(intent,2);
			}
			break;
		case R.id.linearLayout_address_more:
			// Opens the other-addresses list; findOther has already set the link text to match
			// whether any exist.
			Intent intent4=new Intent(this, ActvyOtherAddressDate.class);
			intent4.putExtra("address_data", 4);
			startActivity(intent4);
		break;
		default:
			break;
		}
	}
    /**
     * Receives UpdateAddress results on the main thread; arg1 below 1 means the query failed or
     * was not flagged "1". After a home result it stores the home values, then queries the company
     * with immediate delivery if one exists, else the home again; after a company result it
     * queries the company (no home saved) or the home, both delivered 60 seconds later. With both
     * saved the cycle is home, company, then home a minute later.
     */
    @SuppressLint("HandlerLeak")
	Handler handler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(msg.arg1 <=0){
				Toast.makeText(ActvyLogin.this, "数据刷新异常", Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.what) {
				case HOME_WHAT:
					if (arrayList.size() != 0) {
						i.a(tv_home_time);
						i.a(tv_home_distance);
						// Element 5 (COMPANY_DELAYED) is stored as the distance and element 4
						// (HOME_DELAYED) as the time, each first passed through
						// NetUtils.parseIntToString.
						UpdateHomeSql(
								NetUtils.parseIntToString(((String) arrayList.get(COMPANY_DELAYED))
										.toString()),
								NetUtils.parseIntToString(((String) arrayList.get(HOME_DELAYED))
										.toString()), home_id);
						// With a company saved its query follows with immediate delivery; without
						// one the home is queried again with its result held 60 seconds.
						if (list_company.size() != 0) {
							company_map = (HashMap) list_company.get(0);
							arrayList.clear();
							UpdateAddress(AsEnv.Location
									.getLocation().pos.lon, AsEnv.Location
									.getLocation().pos.lat, company_map.get(
									"longitude").toString(), company_map.get(
									"latitude").toString(), 3, false);
						} else {
							arrayList.clear();
							UpdateAddress(AsEnv.Location
									.getLocation().pos.lon, AsEnv.Location
									.getLocation().pos.lat, home_map.get(
									"longitude").toString(), home_map.get(
									"latitude").toString(), 2, true);
						}
					} else {
						Toast.makeText(ActvyLogin.this, "数据刷新异常",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case COMPANY_WHAT:
					if (arrayList.size() != 0) {
						i.a(tv_company_time);
						i.a(tv_company_distance);
						UpdateCompanySql(
								NetUtils.parseIntToString(((String) arrayList.get(COMPANY_DELAYED))
										.toString()),
								NetUtils.parseIntToString(((String) arrayList.get(HOME_DELAYED))
										.toString()), company_id);
						// Both follow-up queries deliver after 60 seconds, which closes the loop
						// started in findHome or findCompany.
						if (list_home.size() == 0 && list_company.size() != 0) {
							arrayList.clear();
							UpdateAddress(AsEnv.Location
									.getLocation().pos.lon, AsEnv.Location
									.getLocation().pos.lat, company_map.get(
									"longitude").toString(), company_map.get(
									"latitude").toString(), 3, true);
						}
						if (list_home.size() != 0) {
							arrayList.clear();
							UpdateAddress(AsEnv.Location
									.getLocation().pos.lon, AsEnv.Location
									.getLocation().pos.lat, home_map.get(
									"longitude").toString(), home_map.get(
									"latitude").toString(), 2, true);
						}
					} else {
						Toast.makeText(ActvyLogin.this, "数据刷新异常",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		};
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		// When the static flag is set it is cleared and the form emptied, so the fields are reset
		// once per set.
		if(ActvyRetrievePassword3.isReSet){
			ActvyRetrievePassword3.isReSet=false;
			mEdtUserName.requestFocus();
			mEdtUserName.setText("");
			mEdtPassword.setText("");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// findHome must run before findCompany, because findCompany reads list_home to decide
		// whether it starts the refresh itself. Each resume rereads the database and starts a new
		// refresh chain.
		findHome();
		findCompany();
		findOther();
		// startPoint is taken after refreshPosition as latitude then longitude, the order
		// LatLonPoint takes; UpdateAddress receives longitude first instead.
		AsEnv.Location.refreshPosition();
		startPoint=new LatLonPoint(AsEnv.Location.getLocation().pos.lat, AsEnv.Location.getLocation().pos.lon);
		SetActvyName("未登陆个人中心");
	}
    
	public void findOther() {
		// Only switches the link text between the more label and the add label, depending on
		// whether any other address is stored.
		list_other=InitDao.InitFindOther(this);
		if(list_other.size()!=0){
			tv_address_more.setText("更多 >");
		}else{
			tv_address_more.setText("添加其他常用地址 >");
		}
	}

	//查找家的地址
	public void findHome() {
		// Uses only the first home row: fills the row, formats the stored distance and starts the
		// first home query with immediate delivery.
		list_home=InitDao.InitFindHome(this);
		if(list_home.size()!=0){
			home_map=(HashMap) list_home.get(0);
			home_id=(Integer) home_map.get("_id");
			// LatLonPoint takes latitude first, while UpdateAddress below takes longitude first
			// and gets the stored strings unparsed.
			home_endPoint=new LatLonPoint(Double.parseDouble(home_map.get("latitude").toString()), Double.parseDouble(home_map.get("longitude").toString()));
			SetHomeTime();
			tv_home_address.setText(home_map.get("address").toString());
			int distance=Integer.parseInt(home_map.get("distance").toString().trim());
			// Metres become km with one truncated decimal: 2345 gives 2 and 345/100 = 3, shown as
			// 2.3km; 1050 shows 1.0km; 999 stays 999m.
			if(distance>=1000){
				int distance_int=distance/1000;
				String distance_double=(distance%1000)/100+""+"";
				distance_double=distance_double.trim().substring(0,1);
				String distance_all = distance_int+"."+distance_double+"km";
				tv_home_distance.setText(distance_all);
			}else{
				tv_home_distance.setText(distance+"m");
			}
			UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat, home_map.get("longitude").toString(), home_map.get("latitude").toString(),2,false);
			// The fling handling is attached only once a home address exists.
			linearLayout_home.setOnTouchListener(this);
		}
	}
	//查找公司的地址
    public void findCompany(){
		// Same as findHome for the company, but it starts the company query only when no home is
		// saved, since otherwise the handler chains to the company after the home result.
		list_company=InitDao.InitFindCompany(this);
		if(list_company.size()!=0){
			company_map=(HashMap) list_company.get(0);
			company_id=(Integer) company_map.get("_id");
			company_endPoint=new LatLonPoint(Double.parseDouble(company_map.get("latitude").toString()), Double.parseDouble(company_map.get("longitude").toString()));
			SetCompanyTime();
			tv_company_address.setText(company_map.get("address").toString());
			int distance=Integer.parseInt(company_map.get("distance").toString().trim());
			if(distance>=1000){
				int distance_int=distance/1000;
				String distance_double=(distance%1000)/100+""+"";
				distance_double=distance_double.trim().substring(0,1);
				String distance_all = distance_int+"."+distance_double+"km";
				tv_company_distance.setText(distance_all);
			}else{
				tv_company_distance.setText(distance+"m");
			}
			if(list_home.size()==0){
				UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat, company_map.get("longitude").toString(),  company_map.get("latitude").toString(),3,false);
			}
			linearLayout_company.setOnTouchListener(this);
		}
    }
	/**
	 * Writes the new distance and time for row id through InitDao, takes the returned list as
	 * list_company and redraws time, address and distance from its first row with the same km rule
	 * as findCompany.
	 */
	public void UpdateCompanySql(String distance, String time, int id) {
		list_company = InitDao.InitUpdateCompany(this, distance, time, id);
		if (list_company.size() != 0) {
			company_map = (HashMap) list_company.get(0);
			company_id = (Integer) company_map.get("_id");
			SetCompanyTime();
			tv_company_address.setText(company_map.get("address").toString());
			int distances = Integer.parseInt(company_map.get("distance")
					.toString().trim());
			if (distances >= 1000) {
				int distance_int = distances / 1000;
				String distance_double = (distances % 1000) / 100 + "" + "";
				distance_double = distance_double.trim().substring(0, 1);
				String distance_all = distance_int + "." + distance_double
						+ "km";
				tv_company_distance.setText(distance_all);
			} else {
				tv_company_distance.setText(distances + "m");
			}
		}
	}
	/**
	 * Home counterpart of UpdateCompanySql, replacing list_home and home_map and redrawing the
	 * home row.
	 */
	public void UpdateHomeSql(String distance, String time, int id) {
		list_home = InitDao.InitUpdateHome(this, distance, time, id);
		if (list_home.size() != 0) {
			home_map = (HashMap) list_home.get(0);
			home_id = (Integer) home_map.get("_id");
			SetHomeTime();
			tv_home_address.setText(home_map.get("address").toString());
			int distances = Integer.parseInt(home_map.get("distance")
					.toString().trim());
			if (distances >= 1000) {
				int distance_int = distances / 1000;
				String distance_double = (distances % 1000) / 100 + "" + "";
				distance_double = distance_double.trim().substring(0, 1);
				String distance_all = distance_int + "." + distance_double
						+ "km";
				tv_home_distance.setText(distance_all);
			} else {
				tv_home_distance.setText(distances + "m");
			}
		}
	}
	/**
	 * timeTool is applied to the stored time and the result parsed as int; at 60 or more the unit
	 * becomes H and TimeUtils formats the value, below 60 it is shown as is with min. Example: 45
	 * shows 45 min, 90 goes through TimeUtils with H.
	 */
	public void SetHomeTime() {
		if(Integer.parseInt(StringUtil.timeTool(home_map.get("time").toString()))>=60){
			home_min.setText("H");
			String time=StringUtil.TimeUtils(StringUtil.timeTool(home_map.get("time").toString()));
			tv_home_time.setText(time);
		}else{
			home_min.setText("min");
			tv_home_time.setText(StringUtil.timeTool(home_map.get("time").toString()));
		}
	}
	/**
	 * Same rule as SetHomeTime, applied to company_map and the company views.
	 */
	public void SetCompanyTime() {
		if(Integer.parseInt(StringUtil.timeTool(company_map.get("time").toString()))>=60){
			company_min.setText("H");
			String time=StringUtil.TimeUtils(StringUtil.timeTool(company_map.get("time").toString()));
			tv_company_time.setText(time);
		}else{
			company_min.setText("min");
			tv_company_time.setText(StringUtil.timeTool(company_map.get("time").toString()));
		}
	}
	/**
	 * d1 and d2 are the current longitude and latitude, d3 and d4 the target longitude and
	 * latitude as strings, what picks the handler case and is delays delivery. When getNetworkType
	 * returns "" nothing runs or is posted, so the refresh chain stops until the next onResume.
	 */
	public void UpdateAddress(final double d1, final double d2,
			final String d3, final String d4, final int what, final boolean is) {
		if (!"".equals(AsBase.getNetworkType(AsEnv.App))) {
			ThreadPoolUtils.execute(new Runnable() {
				@Override
				public void run() {
					UpdateAddressList updateToList = new UpdateAddressList(
							ActvyLogin.this, d1, d2, d3, d4);
					arrayList = updateToList.getUpdateAddresses();
					// arg1 stays -1 unless the list has an element 1 equal to "1"; a null or empty
					// list thus reaches the handler as a refresh error.
					int arg1 = -1;
					if (!(null == arrayList || arrayList.size() == 0)) {
						if (((String) arrayList.get(1)).equals("1")) {
							arg1 = 1;
						}
					}
					Message msg = new Message();
					msg.arg1 = arg1;
					msg.what = what;
					// The query has already run; is only holds back delivery of its result by 60
					// seconds.
					if (is) {
						handler.sendMessageDelayed(msg, 60000);
					} else {
						handler.sendMessage(msg);
					}
				}
			});
		}
	}
	/**
	 * Opens ActvyMain, then calls finishAll(true) from the base class.
	 */
	void _ToHome(){
		startActivity(new Intent(this, ActvyMain.class));
		finishAll(true);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.list_home_address:
			if (velocityTracker_home == null) {
				// 如果为null，则获得并添加
				velocityTracker_home = VelocityTracker.obtain();
			}
			velocityTracker_home.addMovement(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				/**
				 * 请求父组件不要拦截触摸事件
				 */
				scrollView1.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				scrollView1.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
				if(company_button!=null && company_button.getVisibility()==Button.VISIBLE){
					company_button.setVisibility(Button.GONE);
					i.b(this, company_button);
				}
				linearLayout_home.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_home_add_address_onlongclick));
				btn_home_reset=(Button) this.findViewById(R.id.btn_home_reset);
				btn_home_reset.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(home_button!=null && home_button.getVisibility()==Button.VISIBLE){
							home_button.setVisibility(Button.GONE);
							i.b(ActvyLogin.this, home_button);
						}
						Intent intent=new Intent();
						intent=new Intent(ActvyLogin.this,ActvySearchAddress.class);
						intent.putExtra("address_type", 1);
						startActivityForResult(intent,2);
					}
				});
				velocityTracker_home.computeCurrentVelocity(1000);
				float xVelocity = velocityTracker_home.getXVelocity();
				// Example: an xVelocity of -750 counts as a fling, 400 does not. The first fling
				// shows the button, the next hides it, the one after shows it again.
				if (xVelocity >= 600 || xVelocity <= -600) {
					if(home_button==null){
						btn_home_reset.setVisibility(Button.VISIBLE);
						home_button=btn_home_reset;
						i.a(this, home_button);
						return true;
					}
					if(home_button.getVisibility()==Button.VISIBLE){
						home_button.setVisibility(Button.GONE);
						i.b(this, home_button);
					return true;
					}
					btn_home_reset.setVisibility(Button.VISIBLE);
					i.a(this, btn_home_reset);
					home_button=btn_home_reset;
					return true;
				}
				if (velocityTracker_home != null) {
					velocityTracker_home.recycle();
					velocityTracker_home = null;
				}
				break;
			default:
				break;
			}
			break;
			case R.id.list_company_address:
				if (velocityTracker_company == null) {
					// 如果为null，则获得并添加
					velocityTracker_company = VelocityTracker.obtain();
				}
				velocityTracker_company.addMovement(event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					/**
					 * 请求父组件不要拦截触摸事件
					 */
					scrollView1.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					scrollView1.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					if(home_button!=null && home_button.getVisibility()==Button.VISIBLE){
						home_button.setVisibility(Button.GONE);
						i.b(this, home_button);
					}
					// Unlike the home branch, ACTION_UP here hands intercepting back to the
					// ScrollView.
					scrollView1.requestDisallowInterceptTouchEvent(false);
					linearLayout_company.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_company_add_address_onlongclick));
					btn_company_reset=(Button) this.findViewById(R.id.btn_company_reset);
					btn_company_reset.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(company_button!=null && company_button.getVisibility()==Button.VISIBLE){
								company_button.setVisibility(Button.GONE);
								i.b(ActvyLogin.this, company_button);
							}
							Intent intent=new Intent();
							intent=new Intent(ActvyLogin.this,ActvySearchAddress.class);
							intent.putExtra("address_type", 2);
							startActivity(intent);
						}
					});
					velocityTracker_company.computeCurrentVelocity(1000);
					float xVelocity = velocityTracker_company.getXVelocity();
					if (xVelocity >= 600 || xVelocity <= -600) {
						if(company_button==null){
							btn_company_reset.setVisibility(Button.VISIBLE);
							company_button=btn_company_reset;
							i.a(this, company_button);
							return true;
						}
						if(company_button.getVisibility()==Button.VISIBLE){
							company_button.setVisibility(Button.GONE);
							i.b(this, company_button);
							return true;
					    }
						btn_company_reset.setVisibility(Button.VISIBLE);
						i.a(this, btn_company_reset);
						company_button=btn_company_reset;
					    return true;
					}
					if (velocityTracker_company != null) {
						velocityTracker_company.recycle();
						velocityTracker_company = null;
					}
					break;
				default:
					break;
				}
				break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				linearLayout_car.setVisibility(View.VISIBLE);
				linearLayout_add_car.setBackgroundResource(R.drawable.account_my_info_btn_background);
				carModel = (TShare_CarModel) data.getSerializableExtra("arg_obj_model");
				AsEnv.Loader.LoadImage(img_car, carModel.f_picture.f_url, carModel.f_picture.f_size);
				AsBase.setText(txt_carmodel, carModel.f_name);
				break;
			default:
				break;
			}
		}
	}
}
