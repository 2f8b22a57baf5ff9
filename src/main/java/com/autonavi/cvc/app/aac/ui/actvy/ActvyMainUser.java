/*
 * Runs the personal-center screen: it shows the signed-in user's name and credits, counts of saved
 * favorites by type, the first car, and two commute rows for the saved home and company addresses.
 * onResume loads the profile and reads the saved addresses from the local database, then findHome
 * or findCompany starts a background route refresh through UpdateAddress. Each refresh result
 * comes back to the main-thread handler under HOME_WHAT or COMPANY_WHAT; the handler writes time
 * and distance into the database, redraws the row, and requests the next refresh, so home and
 * company alternate roughly once a minute. The worker thread and the handler share the arrayList
 * field. onPause, onStop and onDestroy drop pending refresh messages to end that chain. onTouch
 * tracks horizontal flings on the two rows to show or hide each row's reset button.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.account.AsCars;
import com.autonavi.cvc.app.aac.domain.UpdateAddressList;
import com.autonavi.cvc.app.aac.util.NetUtils;
import com.autonavi.cvc.app.aac.util.StringUtil;
import com.autonavi.cvc.app.aac.util.ThreadPoolUtils;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.app.sql.CompanyDao;
import com.autonavi.cvc.app.sql.HomeDao;
import com.autonavi.cvc.app.sql.InitDao;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_User_Cars_Delete;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Myprofile;
import com.autonavi.cvc.lib.tservice.type.TShare_CarModel;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.miscwidgets.widget.i;

/**
 * 个人首页
 */


public class ActvyMainUser extends ActvyBase implements View.OnTouchListener, AsCars.ICarEvents {
	public final static int User_Info_Size = 1001;
	
	// name 
	TextView mTxt_name = null;
	// 星座
	TextView mTxt_constellation = null;
	// 积分
	TextView mTxt_credit = null;
	// 修改密码
	Button mBtnChangePsd = null;
	// 个人点评
	TextView mTxvMyComment = null;
	// 点评内容
	TextView mTxvContent = null;
	// 我的收藏
	TextView mTxvMyCollection = null;
	// 收藏内容
	TextView mTxvCollectContent = null;
	// 车图片
	ImageView mImgMyCarPic = null;
	// 车型号
	TextView mTxvCarType = null;
	
	//头部栏的头像
	ImageView img_head_logo = null;
	//注销按钮
	Button btn_zhuxiao = null;

	//车型选择界面
	private LinearLayout LinearLayout_mycar = null;
	private LinearLayout linearLayout_car = null;
	private TextView txt_carmodel = null;
	private ImageView img_car = null;
	private LinearLayout linearLayout_add_car=null; //添加车辆

	/**
	 * Holds the model picked on the car selection screen; it is set and read only in
	 * onActivityResult.
	 */
	private  TShare_CarModel carModel=null;

	//刷新地址返回的数据
	public List<String> arrayList;

	//家地址栏
	LinearLayout linearLayout_home; //家地址栏
	/**
	 * Null until the first fling on the home row, after which it refers to btn_home_reset; its
	 * visibility decides whether a tap on the home row hides the button or starts navigation.
	 */
	public Button home_button ;  //家地址重置按钮
	/**
	 * Unit label next to the home time; SetHomeTime sets it to "H" or "min".
	 */
	public TextView home_min; //家地址时间单位
	//家地址重置按钮
	public Button btn_home_reset;
	
	/**** 家出发Map***/
	List list_home;
	/**
	 * First row of list_home; the code reads its keys "_id", "latitude", "longitude", "time",
	 * "distance" and "address".
	 */
	HashMap home_map;

	/**公司地址***/
	LinearLayout linearLayout_company;
	/**
	 * Null until findCompany runs; the handler and onClick branch on its size.
	 */
	List list_company;
	HashMap company_map;
	public TextView company_min; //公司地址单位
	
	/**
	 * Company counterpart of home_button, set on the first fling over the company row.
	 */
	public Button company_button;

	LinearLayout linearLayouttraffic;
	//公司地址重置按钮
	public Button btn_company_reset;
	
	// 停车地点
	LinearLayout linearLayout_park;
	// 加油站
	LinearLayout linearLayout_gas;
	// 收藏地点
	LinearLayout linearLayout_poi;
	/**
	 * The INFO_WHAT case fills these counters with the sizes of favorite types 3, 4, 1 and 5, the
	 * same types that onClick opens.
	 */
	TextView tv_park_num,tv_gas_num,tv_poi_num,tv_traffic_num;
	
	
	// 家地址文本
	TextView tv_home_time,tv_home_address,tv_home_distance;
	/**
	 * Database row id of the displayed home address, passed to UpdateHomeSql so the refresh
	 * updates the same row.
	 */
	Integer home_id; 
	// 公司地址文本
	TextView tv_company_time,tv_company_address,tv_company_distance;
	Integer company_id; 
	// 常用地址更多按钮
	LinearLayout linearLayout_address_more;
	TextView tv_address_more;

	List list_other = null;
	
	/**
	 * Built in onResume from the current location as (lat, lon) and sent as the route start when a
	 * commute row is tapped.
	 */
	public LatLonPoint startPoint;
	/**
	 * Set only in UpdateHomeSql, so it stays null until the first home refresh result arrives;
	 * findHome does not set it.
	 */
	public LatLonPoint home_endPoint = null;
	public LatLonPoint company_endPoint = null;
	
	/**
	 * Each tracker is obtained on the first event of a touch on its row and is recycled when the
	 * finger lifts without a fast fling.
	 */
	public VelocityTracker velocityTracker_home; //速度检测器 家检测器
	public VelocityTracker velocityTracker_company; //速度检测器 公司检测器
	
	private ScrollView scrollView1;
			
	/**
	 * ROW1 is 1 and ROW2 is 2, one bit each.
	 */
	public final static int ROW1 = 0x01;
	public final static int ROW2 = 0x01 << 1;

	/**
	 * Message codes for the handler; the lifecycle methods remove only HOME_WHAT and COMPANY_WHAT,
	 * so a pending INFO_WHAT is left in the queue.
	 */
	public final static int HOME_WHAT = 2;
	public final static int COMPANY_WHAT = 3;
	public final static int INFO_WHAT = 4;
	/**
	 * Dialog id built by GenDlgID; onClick shows it and onNewAlertDialog matches it to build the
	 * logout prompt.
	 */
	public static int DLG_CONFIRM_LOGOUT = GenDlgID(1, 0);
	
	/**
	 * set user infomation
	 * @param item
	 */
	private void setUserInfo(TRet_Auth_Myprofile.TItem item) {
		
		// 用户名 
		String userName = null;
		// Uses the real name when it is neither null nor empty, and otherwise falls back to
		// f_name.
		if (item.f_realname != null && !item.f_realname.equals("")) {
			userName = item.f_realname;
		} else {
			userName = item.f_name;
		}
		mTxt_name.setText(userName);
		mTxt_credit.setText(item.f_credits.toString());
		// Posts INFO_WHAT with arg1 = 1 so the favorite counters refresh on the handler; any arg1
		// of 0 or less would show the error toast instead.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.what = INFO_WHAT;
		handler.sendMessage(msg);
	}
	
	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the UI thread and
	 * may touch views even though UpdateAddress posts from a pool thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 is 1 for a usable result and -1 for a failed one; UpdateAddress sets these
			// values.
			if(msg.arg1>0){
				switch (msg.what) {
				case HOME_WHAT: {
					if (arrayList.size() != 0) {
						// 屏蔽点击多次按钮
						i.a(tv_home_time);
						i.a(tv_home_distance);
						// Index 5 of the result is passed as the time and index 4 as the distance,
						// following UpdateHomeSql's parameter order.
						UpdateHomeSql(NetUtils.parseIntToString(arrayList.get(5).toString()), NetUtils.parseIntToString(arrayList.get(4).toString()), home_id);
						// With a company address saved, the company refresh is requested at once
						// (not delayed), giving the order home, then company, then home again
						// after 60 seconds.
						if (list_company.size() != 0) {
							// Empties the previous result list before the next request; the worker
							// thread then assigns a new list to the field.
							arrayList.clear();
							company_map = (HashMap) list_company.get(0);
							UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat,
									company_map.get("longitude").toString(), company_map.get("latitude").toString(), COMPANY_WHAT,false);
						} else {
							arrayList.clear();
							// Without a company address, home refreshes itself with the 60-second
							// delay.
							UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat,
									home_map.get("longitude").toString(), home_map.get("latitude").toString(),
									HOME_WHAT,true);
						}

					} else {
						
						Toast.makeText(ActvyMainUser.this, "数据刷新异常", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case COMPANY_WHAT: {
					if (arrayList.size() != 0) {
						// 屏蔽点击多次按钮
						i.a(tv_company_time);
						i.a(tv_company_distance);
						UpdateCompanySql(NetUtils.parseIntToString(arrayList.get(5).toString()), NetUtils.parseIntToString(arrayList.get(4).toString()), company_id);	
						// With no home saved, company keeps the chain going on its own with the
						// delayed refresh.
						if (list_home.size() == 0 && list_company.size() != 0) {
							arrayList.clear();
							UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat,
									company_map.get("longitude").toString(), company_map.get("latitude").toString(), COMPANY_WHAT,true);
						}

						// When a home exists, control returns to home after the delay, so the
						// chain keeps alternating between the two rows.
						if (list_home.size() != 0) {
							arrayList.clear();
							UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat,
									home_map.get("longitude").toString(), home_map.get("latitude").toString(), HOME_WHAT,true);
						}

					} else {
						
						Toast.makeText(ActvyMainUser.this, "数据刷新异常", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case INFO_WHAT: {
					// Each counter shows how many favorites of one type are cached: 3 for parking,
					// 4 for gas, 1 for places and 5 for traffic.
					tv_park_num.setText(AsEnv.Favorit.getFavorits(3).size()+"");
					tv_gas_num.setText(AsEnv.Favorit.getFavorits(4).size()+"");
					tv_poi_num.setText(AsEnv.Favorit.getFavorits(1).size()+"");
					tv_traffic_num.setText(AsEnv.Favorit.getFavorits(5).size()+"");
					break;
				}
				default:
					break;
				}
			}else {
				// Reached when arg1 is -1, which is the failure value UpdateAddress posts.
				Toast.makeText(ActvyMainUser.this, "数据刷新异常", Toast.LENGTH_SHORT).show();
			}
		}

	};

	 //常用地址-家地址时间、公司地址时间 单位转换
	  public void SetHomeTime(){
		// The time string goes through StringUtil.timeTool and is parsed as an integer; at 60 or
		// more the unit becomes "H" and TimeUtils formats the value, so 45 shows as "45" with
		// "min". A value that does not parse throws NumberFormatException.
		if (Integer.parseInt(StringUtil.timeTool(home_map.get("time").toString())) >= 60) {
			home_min.setText("H");
			tv_home_time.setText(StringUtil.TimeUtils(StringUtil.timeTool(home_map.get("time").toString())));
		} else {
			home_min.setText("min");
			tv_home_time.setText(StringUtil.timeTool(home_map.get("time").toString()));
		}
		  
	  }
	  
	  /**
	   * Same unit switch as SetHomeTime, applied to the company row's time.
	   */
	  public void SetCompanyTime(){
			if (Integer.parseInt(StringUtil.timeTool(company_map.get("time").toString())) >= 60) {
				company_min.setText("H");
				tv_company_time.setText(StringUtil.TimeUtils(StringUtil.timeTool(company_map.get("time").toString())));
			} else {
				company_min.setText("min");
				tv_company_time.setText(StringUtil.timeTool(company_map.get("time").toString()));
			}
			  
		  }

	/***********
	 * 刷新车道路信息
	 ******************/
	public void UpdateAddress(final double fromX, final double fromY, final String toX, final String toY,
			final int what,final boolean isDelayed) {
		// When getNetworkType returns an empty string, nothing is requested and no message is
		// posted, so the refresh chain stops until findHome or findCompany starts it again.
		if (!"".equals(AsBase.getNetworkType(AsEnv.App))) {	
			// UpdateAddressList runs on the thread pool so the UI thread is not blocked; only the
			// handler touches views.
			ThreadPoolUtils.execute(new Runnable() {
				@Override
				public void run() {
					UpdateAddressList updateAdress = new UpdateAddressList(ActvyMainUser.this, fromX, fromY, toX,
							toY);
					// This field is shared with the handler, which reads it when the message is
					// delivered.
					arrayList = updateAdress.getUpdateAddresses();
					int OK;  //1 表示数据正常, -1 表示数据异常
					if (arrayList == null || arrayList.size() == 0) {
						OK = -1;
					} else {
						// Element 1 equal to "1" marks the result as usable; a null or empty list,
						// or any other value there, gives -1.
						if (arrayList.get(1).equals("1")) {
							OK = 1;
						} else {
							OK = -1;
						}
					}
					Message msg = new Message();
					msg.arg1 = OK;
					msg.what = what;
					// When isDelayed is set, the request has already run and only its delivery
					// waits 60 * 1000 = 60000 ms, so the handler shows data fetched a minute
					// earlier.
					if(isDelayed){
						handler.sendMessageDelayed(msg, 60 * 1000);
					}else{
						handler.sendMessage(msg);
					}
				
				}
			});

		}		
	}

	/***********
	 * 更新公司地址信息
	 ******************/
	public void UpdateCompanySql(String time, String distance, int id){
	
		// Opens the database, updates the row with the given id, reloads the company list and
		// closes the database before any view is touched.
		CompanyDao companyDao = new CompanyDao(ActvyMainUser.this);
		companyDao.openDb();
		companyDao.update(time, distance, id);
		list_company = companyDao.findCompany();
		companyDao.closeDb();
		
		if (list_company.size() != 0) {
			company_map = (HashMap) list_company.get(0);
			company_id = (Integer) company_map.get("_id");
			// LatLonPoint takes latitude first and longitude second.
			company_endPoint = new LatLonPoint(Double.parseDouble(company_map.get("latitude").toString()), Double
					.parseDouble(company_map.get("longitude").toString()));
			//datetime单位转换
			SetCompanyTime();
			tv_company_address.setText(company_map.get("address").toString());
			int meters = Integer.parseInt(company_map.get("distance").toString().trim());
			// Values of 1000 or more show whole kilometres plus the first character of the
			// remainder, so 12345 gives "12.3km"; below that the value is shown in metres, for
			// example "999m".
			if (meters >= 1000) {
				tv_company_distance.setText(meters/1000+"."+((meters%1000+"").trim().substring(0,1))+"km");
			} else {
				tv_company_distance.setText(meters+"m");
			}

		}
	}
	
	
	/***********
	 * 更新Home地址信息
	 ******************/
	public void UpdateHomeSql(String time, String distance, int id){
		
		// Same steps as UpdateCompanySql, applied to the home table and home row.
		HomeDao homeDao = new HomeDao(ActvyMainUser.this);
		homeDao.openDb();
		homeDao.update(time, distance, id);
		list_home = homeDao.findHome();
		homeDao.closeDb();
		if (list_home.size() != 0) {
			home_map = (HashMap) list_home.get(0);
			home_id = (Integer) home_map.get("_id");
			home_endPoint = new LatLonPoint(Double.parseDouble(home_map.get("latitude").toString()), Double
					.parseDouble(home_map.get("longitude").toString()));
			//datetime单位转换
			SetHomeTime();
			tv_home_address.setText(home_map.get("address").toString());
			int meters = Integer.parseInt(home_map.get("distance").toString().trim());
			if (meters >= 1000) {
				tv_home_distance.setText(meters/1000+"."+((meters%1000+"").trim().substring(0,1))+"km");
			} else {
				tv_home_distance.setText(meters+"m");
			}
		}
	}
	/***********
	 * 获取最新数据,显示公司地址信息
	 ******************/
	public void findCompany() {
		// Unlike UpdateCompanySql, this does not set company_endPoint.
		list_company = InitDao.InitFindCompany(this);

		if (list_company.size() != 0) {

			company_map = (HashMap) list_company.get(0);
			company_id = (Integer) company_map.get("_id");
			//datetime单位转换
			SetCompanyTime();
			
			tv_company_address.setText(company_map.get("address").toString());
			int meters = Integer.parseInt(company_map.get("distance").toString().trim());
			if (meters >= 1000) {
				tv_company_distance.setText(meters/1000+"."+((meters%1000+"").trim().substring(0,1))+"km");
			} else {
				tv_company_distance.setText(meters+"m");
			}
			// 没有家地址时由公司地址发起刷新
			if(list_home==null || list_home.size()==0){
				UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat, 
						 company_map.get("longitude").toString(), company_map.get("latitude").toString(), COMPANY_WHAT,false);
			}
			// The fling listener is attached only when an address exists; an empty row handles
			// only clicks.
			linearLayout_company.setOnTouchListener(this);
		}
	}

	/***********
	 * 获取最新数据,显示家地址信息
	 ******************/
	public void findHome() {
		// Called before findCompany in onResume; since the handler runs on the same UI thread, its
		// first HOME_WHAT is handled only after findCompany has also set list_company.
		list_home = InitDao.InitFindHome(this);
		if (list_home.size() != 0) {

			home_map = (HashMap) list_home.get(0);
			home_id = (Integer) home_map.get("_id");
			//datetime单位转换
			SetHomeTime();
			tv_home_address.setText(home_map.get("address").toString());
			int meters = Integer.parseInt(home_map.get("distance").toString().trim());
			if (meters >= 1000) {
				tv_home_distance.setText(meters/1000+"."+((meters%1000+"").trim().substring(0,1))+"km");
			} else {
				tv_home_distance.setText(meters+"m");
			}
			// Starts the refresh chain with an immediate HOME_WHAT.
			UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat, 
					home_map.get("longitude").toString(), home_map.get("latitude").toString(), HOME_WHAT,false);
			linearLayout_home.setOnTouchListener(this);
		}

	}
	/***********
	 * 查询常用其他地址
	 ******************/
	public void findOther() {
		// The label only switches between browsing existing other addresses and adding one; both
		// open the same screen in onClick.
		list_other = InitDao.InitFindOther(this);
		if (list_other.size() != 0) {
			tv_address_more.setText("更多 >");
		}else{
			tv_address_more.setText("添加其他常用地址 >");
		}

	}
	/***********
	 * 更新ADPTER
	 ******************/
	public void initAdapter() {
		// Shows only the first car in AsEnv.carList and leaves the car views as they are when the
		// list is empty.
		if(AsEnv.carList.size()!=0){
			TRet_Archive_User_Cars.TCarInfo item = AsEnv.carList.get(0);
			linearLayout_car.setVisibility(View.VISIBLE);
			linearLayout_add_car.setBackgroundResource(2130837756);
			txt_carmodel.setText(item.f_modelname);
			AsEnv.Loader.LoadImage(img_car, item.f_modelpicture.f_url, item.f_modelpicture.f_size);
		}
	}
	/**************
	 * 选车页面返回后显示所选车型
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled; the address searches use request code 2 and fall to
		// default, and onResume, which runs again on return, rereads the saved addresses.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: {
				linearLayout_car.setVisibility(View.VISIBLE);
				linearLayout_add_car.setBackgroundResource(2130837756);
				// The chosen model arrives as the serializable extra "arg_obj_model".
				carModel = (TShare_CarModel) data
						.getSerializableExtra("arg_obj_model");
				AsEnv.Loader.LoadImage(img_car ,carModel.f_picture.f_url,carModel.f_picture.f_size);;
				AsBase.setText(txt_carmodel, carModel.f_name);
				break;
			}
			default:
				break;
			}
		}
	}
	@Override
	public void onAsInitControls() {
		mTxt_name = (TextView) findViewById(R.id.txv_user_name);
		mTxt_credit = (TextView) findViewById(R.id.txv_my_credit_num);
		mBtnChangePsd = InitButton(R.id.btn_change_psd, true);
		mTxvContent = (TextView) findViewById(R.id.txv_collect_goods);
		//头像
		img_head_logo = (ImageView) findViewById(R.id.img_head_logo);
		// This activity is the click listener for the views registered here, and onClick
		// dispatches on the view id.
		img_head_logo.setOnClickListener(this);
		tv_park_num = (TextView) findViewById(R.id.txt_card);
		tv_gas_num = (TextView) findViewById(R.id.txt_gas);
		tv_poi_num = (TextView) findViewById(R.id.txt_store);
		tv_traffic_num = (TextView) findViewById(R.id.txt_traffic_num);
		
		linearLayout_park = (LinearLayout) findViewById(R.id.linear_card);
		linearLayout_gas = (LinearLayout) findViewById(R.id.linear_gas);
		linearLayout_poi = (LinearLayout) findViewById(R.id.linear_store);
		linearLayouttraffic= (LinearLayout) findViewById(R.id.linear_traffic);
		//注销按钮
		btn_zhuxiao = (Button) findViewById(R.id.btn_zhuxiao);
		LinearLayout_mycar = (LinearLayout) findViewById(R.id.mycar_modle);
		LinearLayout_mycar.setOnClickListener(this);
		linearLayout_car = (LinearLayout) findViewById(R.id.linear_mycar);
		linearLayout_car.setOnClickListener(this);
		txt_carmodel = (TextView) findViewById(R.id.txt_mycar_modle);
		img_car = (ImageView) findViewById(R.id.mycar_image);
		linearLayout_add_car = (LinearLayout) findViewById(R.id.linear_car_add);
		linearLayout_add_car.setOnClickListener(this);
		linearLayout_park.setOnClickListener(this);
		linearLayout_gas.setOnClickListener(this);
		linearLayout_poi.setOnClickListener(this);
		linearLayouttraffic.setOnClickListener(this);
		btn_zhuxiao.setOnClickListener(this);
		linearLayout_car.setOnClickListener(this);
		/*****************************家地址布局*******************************************/
		linearLayout_home = (LinearLayout) findViewById(R.id.linear_home);
		// The home and company rows get click listeners now, while their touch listeners are
		// attached only in findHome and findCompany once an address exists.
		linearLayout_home.setOnClickListener(this);
		/*****************************公司地址布局*******************************************/
		linearLayout_company = (LinearLayout) findViewById(R.id.linear_company);
		linearLayout_company.setOnClickListener(this);
		/*****************************家地址数据加载*******************************************/
		//家地址时间
		tv_home_time = (TextView) findViewById(R.id.txt_home_times);
		//家地址地点
		tv_home_address = (TextView) findViewById(R.id.txt_home_address);
		//家地址距离
		tv_home_distance = (TextView) findViewById(R.id.txt_home_distance);
		//家地址路况重置按钮
		btn_home_reset = (Button) findViewById(R.id.btn_home_reset);
		btn_home_reset.setOnClickListener(this);
		
		/*****************************公司地址数据加载*******************************************/
		//公司地址时间
		tv_company_time = (TextView) findViewById(R.id.txt_company_times);
		//公司地址地点
		tv_company_address = (TextView) findViewById(R.id.txt_company_address);
		//公司地址距离
		tv_company_distance = (TextView) findViewById(R.id.txt_company_distance);
		//公司地址路况重置按钮
		btn_company_reset = (Button) findViewById(R.id.btn_company_reset);
		btn_company_reset.setOnClickListener(this);
		/*****************************常用地址更多布局及按钮*******************************************/
		//其他常用地址展开布局
		linearLayout_address_more = (LinearLayout)findViewById(R.id.linear_address_more);
		linearLayout_address_more.setOnClickListener(this);
		//展开布局按钮
		tv_address_more = (TextView)findViewById(R.id.txt_address_more);
		//家地址时间单位
		home_min = (TextView) findViewById(R.id.txt_home_min);
		//公司地址时间单位
		company_min = (TextView) findViewById(R.id.txt_company_min);
		/*********************************************************************************************/
		
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903061);

		getNaviBar().showBar(false);
		// Registers for car events; onDestroy removes the listener.
		AsEnv.Cars.addListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AsEnv.Cars.removeListener(this);
		// Drops pending refresh messages so delayed results do not reach the handler after the
		// activity is destroyed.
		handler.removeMessages(HOME_WHAT);
		handler.removeMessages(COMPANY_WHAT);
	}
	@Override
	protected Dialog onNewAlertDialog(int dlgID, AlertDialog.Builder builder) {
		// The logout confirmation logs the user out, clears the cached car list, opens ActvyMain
		// with current_actvy set to "actvy_sub_home", and calls finishAll(true).
		if(dlgID == DLG_CONFIRM_LOGOUT){
			builder.setMessage(AsEnv.App.getResources().getString(2131165467));
			builder.setPositiveButton(AsEnv.App.getResources().getString(2131165307), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AsEnv.User.Logout();
					AsEnv.carList.clear();
					Intent intent = new Intent(ActvyMainUser.this, ActvyMain.class);
					intent.putExtra("current_actvy", "actvy_sub_home");
					startActivity(intent);
					finishAll(true);
				}});
			builder.setNegativeButton(AsEnv.App.getResources().getString(2131165308), null);
			return builder.create();
		}else{
			return super.onNewAlertDialog(dlgID, builder);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the delayed refresh chain while the screen is in the background; onResume starts
		// it again through findHome or findCompany.
		handler.removeMessages(HOME_WHAT);
		handler.removeMessages(COMPANY_WHAT);
	}
	@Override
	protected void onResume() {
		// The profile is read only for a logged-in user, and a null profile leaves the name and
		// credit views unchanged.
		if (AsEnv.User.isLogin()) {
			TRet_Auth_Myprofile.TItem info = AsEnv.User.getProfile();
			if (info != null) {
				setUserInfo(info);
			}
		}
		SetActvyName("个人中心");
		
		// Home is read before company because findCompany starts a refresh only when list_home is
		// empty.
		findHome();
		findCompany();  //查询公司地址
		findOther();
		// The position is refreshed before startPoint is built from it.
		AsEnv.Location.refreshPosition();
		startPoint = new LatLonPoint(AsEnv.Location.getLocation().pos.lat, AsEnv.Location.getLocation().pos.lon);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeMessages(HOME_WHAT);
		handler.removeMessages(COMPANY_WHAT);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		// 添加车辆
		case R.id.linear_car_add: {
			intent = new Intent(this, ActvyCarsInfor.class);
			startActivity(intent);
			break;
		}
		// 家
		case R.id.linear_home: {
			// Sets the pressed background; onTouch sets another background when the finger lifts.
			linearLayout_home.setBackgroundDrawable(getResources().getDrawable(2130837852));
			
			// 是否添加跳转到导航
			if (list_home.size() != 0) {
				// 0 is View.VISIBLE and 8 is View.GONE, so while the reset button shows, a tap
				// hides it instead of opening the route.
				if (home_button != null && home_button.getVisibility() == 0) {
					home_button.setVisibility(8);
					i.b(ActvyMainUser.this, home_button);
					// 按钮透明渐变
				} else {
					intent = new Intent(ActvyMainUser.this, ActvyMapShow.class);
					intent.putExtra("task_type", 1000);// 路径规划
					intent.putExtra("start_poi", startPoint);// 起点坐标
					intent.putExtra("end_poi", home_endPoint);// 目的地坐标
					intent.putExtra("start_poi_name", "当前地点");
					startActivity(intent);
				}
			} else {
				// With no home saved, the tap opens address search with address_type 1 for home;
				// the company branch uses 2.
				intent = new Intent(this, ActvySearchAddress.class);
				intent.putExtra("address_type", 1);
				startActivityForResult(intent, 2);
			}
			break;
		}
		// 公司
		case R.id.linear_company: {
			linearLayout_company.setBackgroundDrawable(getResources().getDrawable(2130837855));
			if (list_company.size() != 0) {
				if (company_button!=null && company_button.getVisibility() == 0) {
					company_button.setVisibility(8);
					i.b(ActvyMainUser.this, company_button);
				} else {
					intent = new Intent(ActvyMainUser.this, ActvyMapShow.class);
					intent.putExtra("task_type", 1000);// 路径规划
					intent.putExtra("start_poi", startPoint);// 起点坐标
					intent.putExtra("end_poi", company_endPoint);// 目的地坐标
					intent.putExtra("start_poi_name", "当前地点");
					startActivity(intent);
				}
			} else {
				intent = new Intent(this, ActvySearchAddress.class);
				intent.putExtra("address_type", 2);
				startActivityForResult(intent, 2);
			}
			break;
		}
		// 停车地址
		case R.id.linear_card: {
			// Each favorite list opens only when it has entries; otherwise a string resource is
			// shown in a toast.
			if(AsEnv.Favorit.getFavorits(3).size() >0){
				intent = new Intent(this, ActvyUserParkingFavorits.class);
				intent.putExtra("favorit_type",3);
				startActivity(intent);
			}else{
				Toast.makeText(this, getResources().getString(2131165953),Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// 加油站
		case R.id.linear_gas: {
			if(AsEnv.Favorit.getFavorits(4).size() >0){
				intent = new Intent(this, ActvyUserGasFavorits.class);
				intent.putExtra("favorit_type",4);
				startActivity(intent);
			}else{
				Toast.makeText(this, getResources().getString(2131165952),Toast.LENGTH_SHORT).show();

			}
			break;
		}
		// 收藏点
		case R.id.linear_store: {
			if(AsEnv.Favorit.getFavorits(1).size() > 0){
				intent = new Intent(this, ActvyUserFavorits.class);
				intent.putExtra("favorit_type",1);
				startActivity(intent);
			}else{
				Toast.makeText(this, getResources().getString(2131165951),Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// 查看常用其他地址更多
		case R.id.linear_address_more: {
			// This screen always opens, whether or not other addresses exist.
			intent = new Intent(ActvyMainUser.this, ActvyOtherAddressDate.class);
			intent.putExtra("address_data", 4);
			startActivity(intent);
			break;
		}
		// 车型
		case R.id.mycar_modle: {
			intent = new Intent(this, ActvyCarsInfor.class);
			startActivity(intent);
			break;
		}
		//注销
		case R.id.btn_zhuxiao : {
			showDialog(DLG_CONFIRM_LOGOUT);
			break;
		}
		// 修改密码
		case R.id.btn_change_psd : {
			intent = new Intent(this, ActvyModifyPassword.class);
			startActivity(intent);
			break;
		}
		case R.id.linear_traffic : {
			List<TRet_Archive_Favorites_Browse.Favor_Browse>mFavor_Browses = new ArrayList<TRet_Archive_Favorites_Browse.Favor_Browse>();
			// Traffic favorites count only when the part of f_uuid before the first '|' equals the
			// current city code.
			String currentCityCode = AsEnv.Location.getCityadCode(); //当前城市id
			int index = 0;
			mFavor_Browses.clear();
			mFavor_Browses.addAll(AsEnv.Favorit.getFavorits(5)); //路况喜好缓存
			for (int i = 0;i<mFavor_Browses.size();i++) {
				String cityCode = mFavor_Browses.get(i).f_uuid.split("\\|")[0];
				if(currentCityCode.equals(cityCode)){
					index++;
				}
			}
			
			// The list opens only if at least one traffic favorite belongs to the current city.
			if(AsEnv.Favorit.getFavorits(5).size() >0 && index>0){
				intent = new Intent(this, ActvyDesroadSelect.class);
				intent.putExtra("type.content", 3);
				startActivity(intent);
			}else{
				Toast.makeText(this, getResources().getString(2131165950),Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			break;
		}

	}

	// 速度变量
	public boolean onTouch(View view, MotionEvent event) {
		// Called only for the rows that findHome and findCompany gave this listener.
		switch (view.getId()) {
		
		/**家**/
		case R.id.linear_home:
			// 速度检测器
			boolean isTouch1 = false;
			// A new tracker is obtained at the start of each touch sequence after the last one was
			// recycled.
			if (velocityTracker_home == null) {
				velocityTracker_home = VelocityTracker.obtain();
			}
			velocityTracker_home.addMovement(event);
			// DOWN and MOVE ask the ScrollView not to intercept, so a horizontal swipe on the row
			// is not taken over as a scroll.
			switch (event.getAction()) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				// 当按钮被点击时通知父ScrollView1不拦截子View的事件
				scrollView1.requestDisallowInterceptTouchEvent(true);
				break;

			case MotionEvent.ACTION_MOVE:
				// 当按钮被点击时通知父ScrollView1不拦截子View的事件
				scrollView1.requestDisallowInterceptTouchEvent(true);
				break;
			// 抬起
			case MotionEvent.ACTION_UP:
				// Lifting on the home row hides the company reset button if it is showing.
				if (company_button != null && company_button.getVisibility() == 0) {
					company_button.setVisibility(8);
					i.b(ActvyMainUser.this, company_button);
				}
				linearLayout_home.setBackgroundDrawable(getResources().getDrawable(2130837850));
				// Replaces the reset button's click listener on every lift, so a tap on it hides
				// the button and opens the home address search with request code 2.
				btn_home_reset = (Button) findViewById(R.id.btn_home_reset);
				btn_home_reset.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (home_button != null && home_button.getVisibility() == 0) {
							home_button.setVisibility(8);
							i.b(ActvyMainUser.this, home_button);
							//按钮透明渐变
						}
						Intent intent = new Intent();
						intent = new Intent(ActvyMainUser.this, ActvySearchAddress.class);
						intent.putExtra("address_type", 1);
						startActivityForResult(intent, 2);
					}
				});
				// 1000表示1秒移动一个像素则速度为1，为了方便计算乘上1000
				velocityTracker_home.computeCurrentVelocity(1000);// 计算速度
				// 获取X方向移动速度
				float xSpeed1 = velocityTracker_home.getXVelocity();
				// 判断移动速度是否够快，"600"可以根据实际情况进行调整
				if (xSpeed1 >= 600 || xSpeed1 <= -600) {
					// The first fling sets home_button and shows it; later flings toggle its
					// visibility.
					if (home_button == null) {
						btn_home_reset.setVisibility(View.VISIBLE);
						home_button = btn_home_reset;
						i.a(ActvyMainUser.this, home_button);
						isTouch1 = true;
						return isTouch1;
					}
					if (home_button != null && home_button.getVisibility() == 0) {
						home_button.setVisibility(View.GONE);
						i.b(ActvyMainUser.this, home_button);
						isTouch1 = true;
						return isTouch1;
					} else {
						btn_home_reset.setVisibility(View.VISIBLE);
						i.a(ActvyMainUser.this, btn_home_reset);
						home_button = btn_home_reset;
						isTouch1 = true;
						return isTouch1;

					}
				}
				// A slow lift recycles the tracker and falls through to return false, so the row
				// still gets its click and onClick opens the route.
				if (velocityTracker_home != null) {
					// 回收资源
					velocityTracker_home.recycle();
					velocityTracker_home = null;
				}
				break;
			}

			break;
		
		case R.id.linear_company:
			// 速度检测器
			boolean isTouch = false;
			if (velocityTracker_company == null) {
				velocityTracker_company = VelocityTracker.obtain();
			}
			velocityTracker_company.addMovement(event);
			switch (event.getAction()) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				// 当按钮被点击时通知父ScrollView1不拦截子View的事件
				scrollView1.requestDisallowInterceptTouchEvent(true);
				break;

			case MotionEvent.ACTION_MOVE:
				// 当按钮被点击时通知父ScrollView1不拦截子View的事件
				scrollView1.requestDisallowInterceptTouchEvent(true);
				break;
			// 抬起
			case MotionEvent.ACTION_UP:
				// Lifting on the company row hides the home reset button if it is showing.
				if (home_button != null && home_button.getVisibility() == 0) {
					home_button.setVisibility(8);
					i.b(ActvyMainUser.this, home_button);
				}
				linearLayout_company.setBackgroundDrawable(getResources().getDrawable(2130837853));
				// 重置按钮
				
				btn_company_reset = (Button) findViewById(R.id.btn_company_reset);
				// Same as the home branch, except a tap opens the search with address_type 2 for
				// the company.
				btn_company_reset.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (company_button != null && company_button.getVisibility() == 0) {
							company_button.setVisibility(8);// 刷新按钮消失
							i.b(ActvyMainUser.this, company_button);
							// 按钮透明渐变
						}
						Intent intent = new Intent();
						intent = new Intent(ActvyMainUser.this, ActvySearchAddress.class);
						intent.putExtra("address_type", 2);
						startActivityForResult(intent, 2);
					}
				});
				// 1000表示1秒移动一个像素则速度为1，为了方便计算乘上1000
				velocityTracker_company.computeCurrentVelocity(1000);// 计算速度
				// 获取X方向移动速度
				float xSpeed = velocityTracker_company.getXVelocity();
				// 判断移动速度是否够快，"600"可以根据实际情况进行调整
				if (xSpeed >= 600 || xSpeed <= -600) {
					if (company_button == null) {
						btn_company_reset.setVisibility(View.VISIBLE);
						company_button = btn_company_reset;
						i.a(ActvyMainUser.this, company_button);
						isTouch = true;
						return isTouch;
					}
					if (company_button.getVisibility() == 0) {
						company_button.setVisibility(8);
						i.b(ActvyMainUser.this, company_button);
						isTouch = true;
						return isTouch;
					} else {
						btn_company_reset.setVisibility(View.VISIBLE);
						i.a(ActvyMainUser.this, btn_company_reset);
						company_button = btn_company_reset;
						isTouch = true;
						return isTouch;

					}
				}
				// A slow lift recycles the tracker and lets the click through.
				if (velocityTracker_company != null) {
					// 回收资源
					velocityTracker_company.recycle();
					velocityTracker_company = null;
				}
				break;
			}

			break;
		}
		// Returning false for DOWN and MOVE lets the row itself handle the events, including the
		// click test.
		return false;
	}
	/**
	 * 删除车辆
	 */
	class DelectTask implements ITaskDefine {
		/**
		 * Index into AsEnv.carList of the car to delete; it is read when the task runs, not when
		 * the task is built.
		 */
		private int position=0;

		 
		public DelectTask(int position) {
			super();
			this.position = position;
		}
		@Override
		public boolean isShowLoading() {
			// Returning true asks the task runner to show a loading indicator while onExecTask
			// runs.
			return true;
		}
		@Override
		public void onCancel() {
		}
		@Override
		public _CmdRet onExecTask() {
			cmd_Archive_User_Cars_Delete cmd = new cmd_Archive_User_Cars_Delete();
			// Sends the f_id of the car at position to the delete command and returns the
			// command's result.
			cmd.putParams(AsEnv.carList.get(position).f_id);
			return cmd.exec(AsEnv.TServer);
		}
		@Override
		public void onPostTask(Object obj) {
			// Casts the task result to _CmdRet and passes it to the typed overload below.
			onPostTask((_CmdRet) obj);
		}
		public void onPostTask(_CmdRet ret) {
			// Only an unusable result has a visible effect, a toast built from the error code.
			if (ret.IsDataUseable()) {
				if("true".equals(ret.data.f_Result)){
				}
			} else {
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(ret.getErrorCode()));
			}
		}
		@Override
		public boolean onPreTask(_Ptr op) {		
			return false;
		}
	}
	
	/**
	 * Registering as a car listener is the only part of this interface in use; each callback below
	 * is empty or returns false.
	 */
	@Override
	public boolean onCar_ViolateFieldsNeeded(TRet_Archive_User_Cars.TCarInfo car,Integer[] bmNeeded) {
		return false;
	}
	@Override
	public void onCar_BeginSave(TRet_Archive_User_Cars.TCarInfo car) {
	}
	@Override
	public void onCar_Saved(boolean success, int errorcode, TRet_Archive_User_Cars.TCarInfo car, int reason) {
	}
	@Override
	public void onCar_ViolateStartQuery(TRet_Archive_User_Cars.TCarInfo car) {
	}
	@Override
	public void onCar_ViolateQuery(TRet_Archive_User_Cars.TCarInfo car,int percent, String info) {
	}
	@Override
	public void onCar_QueryComplete(int level) {
	}
	@Override
	public void onCar_RestrictChange() {
	}
	@Override
	public void onCar_ViolateNoCityEntry(TRet_Archive_User_Cars.TCarInfo car) {
	}
	@Override
	public void onCar_Deleted(TRet_Archive_User_Cars.TCarInfo car, int reason) {
	}
	@Override
	public void onCar_BeginDelete(TRet_Archive_User_Cars.TCarInfo car) {
	}
	
}
