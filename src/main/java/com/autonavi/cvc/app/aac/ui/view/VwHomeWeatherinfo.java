/*
 * Shows today's weather (temperature range, date, condition, icon, car-wash rating) and
 * driving-restriction text for one city inside a home-screen layout. The constructor inflates the
 * layout, registers this view with the shared WeatherAdcodeLoader, starts CityTask to load the
 * city list and wires the restriction listener. changeCity, queryWeatherOrRestrict and the
 * location listener map a six-digit area code to a weather city code through getWeatherCityCode
 * and queue it on the loader. The loader later calls Refresh, which reads the loader's shared
 * weatherInfoMap and fills the views. mShowLogo records whether the progress, fail or success
 * layout is showing, and RefreshUI skips work once success is shown.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.location.AsLocation;
import com.autonavi.cvc.app.aac.location.ILocationEvents;
import com.autonavi.cvc.app.aac.misc.AsTCache;
import com.autonavi.cvc.app.aac.misc.CacheFetchTask;
import com.autonavi.cvc.app.aac.misc.CityItem;
import com.autonavi.cvc.app.aac.misc.LoadingTask;
import com.autonavi.cvc.app.aac.misc.RestrictTask;
import com.autonavi.cvc.app.aac.misc.WeatherAdcodeLoader;
import com.autonavi.cvc.app.aac.misc.WeatherBufferLoader;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyWeatherInfo;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Abstract_Base;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Weather_City;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_City;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Info;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.cvc.lib.utility._Ptr;
import com.autonavi.minimap.map.GeoPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气view，用于天气展示
 * */

public class VwHomeWeatherinfo extends LinearLayout implements WeatherAdcodeLoader.RefreshListence{
	/**
	 * Fetches the weather city list through the cache with a three-day expiry and keeps the static
	 * isHandleDataOk flag in step: onPreTask clears it and shows the spinner, success passes the
	 * cities to WeatherBufferLoader and sets it, and failure shows the retry layout and an error
	 * toast.
	 */
	class  CityTask extends CacheFetchTask{
		@Override
		public int getCacheFetch_ExpireValue() {
			//缓存3天
			return 3 * 24 * 60 * 60;
		}
		@Override
		public void onCacheFetch_CmdExecFail(int errCode,TRet_Abstract_Base ret) {
			loadfail();
			isHandleDataOk = false;
			AsAAcBase.AsToast(AsAAcBase.getErrDesc(errCode));
		}

		@Override
		public void onCacheFetch_CmdExecOK(TRet_Abstract_Base ret,boolean newData) {
			TRet_Weather_City tmp = (TRet_Weather_City) ret;
			// getWeatherCityCode does its own cache lookup and keeps its result in mWeatherCity;
			// this handler does not set that field.
			WeatherBufferLoader.handleCityData(tmp.cities);
			isHandleDataOk = true;
		}

		@Override
		public cmd_Abstract_Base onCacheFetch_NewCmd() {
			return new cmd_Weather_City();
		}

		@Override
		public void onCancel() {
		}

		@Override
		public boolean onPreTask(_Ptr rNewCmd) {
			// The flag is cleared before the fetch starts, so it stays false until
			// onCacheFetch_CmdExecOK runs.
			isHandleDataOk = false;
			loadInProgress();
			return super.onPreTask(rNewCmd);
		}
	}
	/**
	 * 天气view事件监听接口，用于接受地图view传来的事件
	 * */
	static public interface IWeatherInfoEventListener{
		/**
		 * 返回天气详情事件监听
		 * @param params 天气详情数据
		 * */
		public void onShowWeatherDetail(Object params);
		/**
		 * 切换城市的监听
		 * @param params 城市名称
		 * */
		public void onSelectedCity(String params);
	}
	/**
	 * Default for mCityCode and mCity until a real city code is stored.
	 */
	static final String WEATHER_USER_CITY = "0";
	/**
	 * 天气加载引用
	 * */
	static WeatherAdcodeLoader mWeatherLoader = WeatherAdcodeLoader.getInstance();
	/**
	 * 天气布局
	 * */
	RelativeLayout weatherinfoLayout;
	
	public RestrictTask mRestrictTask;
	
	public RestrictTask.RefreshListence mRestrictlistence;
	/**
	 * 初始化天气数据
	 * */
	CityItem mWeatherInfo = null;
	/**
	 * 天气view事件监听器
	 * */
	IWeatherInfoEventListener mEventListener = null;
	/**
	 * 刷新传递的数据
	 * */
	Map mTmpWeatherValue = null;
	//洗车指数
	Map mCarwashIndex = new HashMap();
	//加载中/加载失败时显示的布局
	LinearLayout llv_loading;
	//洗车标题
	TextView mTxvWashTitle = null;
	//洗车权重
	RatingBar mRatingBarcarwashweigh = null;
	//洗车权重对应的文本值
	TextView mTxvCarwashweigh = null;
	//天气温度
	TextView mTxvWeatherTemp = null;
	//天气日期
	TextView mTxvDate = null;
	//天气描述
	TextView mTxvWeatherValue = null;
	//天气LOGO
	ImageView mImgWeatherLogo = null;
	//限行view
	TextView mTxvRestrict = null;
	
	TextView txv_city = null;

	CheckedTextView mChvSelectCity = null;
	/**
	 * 当前城市的cityCode
	 * */
	String mCityCode = WEATHER_USER_CITY;
	/**
	 * 刷新的城市的cityCode
	 * */
	String mCity = WEATHER_USER_CITY;
	/**
	 * Code last requested through changeCity. Each Refresh replaces it with getWeatherCityCode of
	 * itself, which keeps a code that is in the city list. The initial empty string is not six
	 * characters long, so it maps to null.
	 */
	String mPreCityCode = "";
	/**
	 * 记录初始时间
	 * */
	long stime = 0;
	Context mContext ;
	/**
	 * First item's f_date in yyyyMMdd form, set by initWeatherView. The restriction listener uses
	 * it as the key into RestrictTask.mRestricts.
	 */
	String mCurrDate;
	/**
	 * Only onLocation_FinishPosition acts. On success it requests weather for the located city and
	 * either starts the restriction task or hides the restriction text. On failure it shows the
	 * retry layout.
	 */
	ILocationEvents locationListener = new ILocationEvents() {

		@Override
		public void onLocation_StartPosition() {
			
		}

		@Override
		public void onLocation_PosChanged(AsLocation location,
				GeoPoint oldGeoPoint, int arg2) {
		}

		@Override
		public void onLocation_FinishPosition(boolean bSuccess) {
			if(bSuccess){
				// getWeatherCityCode can return null; changeCity then shows a toast and the fail
				// layout.
				changeCity(null, getWeatherCityCode(AsEnv.Location.getCityCode()),true);
				if(mRestrictTask != null && RestrictTask.isNeedGetRestrict(AsEnv.Location.getCityCode())){
					mRestrictTask.startTask();
				}else{
					AsEnv.ActMap.tv_restrict.setVisibility(View.INVISIBLE);
				}
			}else{
				loadfail();
			}
		}

		@Override
		public void onLocation_CityChanged(String newCity, String oldCity) {
			
		}
	};
	public VwHomeWeatherinfo(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		// Holds a reference to the loader's map, not a copy, so entries the loader adds later are
		// seen by Refresh.
		mTmpWeatherValue = mWeatherLoader.weatherInfoMap;
		//设置视图
		LayoutInflater.from(context).inflate(R.layout.map_view_weather, this);
		//加载天气
		llv_loading = (LinearLayout)this.findViewById(R.id.llv_loading);
		TextView tv = (TextView)llv_loading.findViewById(R.id.tv_loading);
		tv.setText("今日天气加载中...");
		// The loading text is also the retry control. Tapping it shows a toast when the network
		// type is empty, and otherwise requests weather again for the located city.
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if("".equals(AsBase.getNetworkType(AsEnv.App))){
					noNetworkShow();
				}else{
					changeCity(null, getWeatherCityCode(AsEnv.Location.getCityCode()),true);
				}
			}
		});
		weatherinfoLayout = (RelativeLayout) this.findViewById(R.id.weatherinfo_layout);
		//注册刷新天气工具类
		if(mWeatherLoader !=null ){
			mWeatherLoader.setRefreshListence(this);
		}
		mLoadingTask = LoadingTask.getInstance();
		//加载城市列表数据
		mLoadingTask.startNewTask(new CityTask());
		
		//洗车指数
		if(mCarwashIndex.isEmpty()){
			// Car-wash index strings mapped to star ratings. From carwashweigh_1 to carwashweigh_6
			// the ratings are 4, 4, 3, 2, 2, 1.
			mCarwashIndex.put(AsEnv.App.getResources().getString(R.string.carwashweigh_1),4);
			mCarwashIndex.put(AsEnv.App.getResources().getString(R.string.carwashweigh_2),4);
			mCarwashIndex.put(AsEnv.App.getResources().getString(R.string.carwashweigh_3),3);
			mCarwashIndex.put(AsEnv.App.getResources().getString(R.string.carwashweigh_4),2);
			mCarwashIndex.put(AsEnv.App.getResources().getString(R.string.carwashweigh_5),2);
			mCarwashIndex.put(AsEnv.App.getResources().getString(R.string.carwashweigh_6),1);
		}
		//region 限行
		//限行view
		mRestrictlistence = new RestrictTask.RefreshListence(){

			@Override
			public void GetFail() {
			}

			// Acts only for cities that need restriction data. Before weather has loaded
			// (mCurrDate is null), it shows the entry for the given key. After that, it ignores
			// the key and shows the entry for the weather date, and only when that entry exists.
			@Override
			public void Refresh(String key) {
				if(RestrictTask.isNeedGetRestrict(AsEnv.Location.getCityCode())){
					if(mCurrDate == null){
						AsEnv.ActMap.tv_restrict.setVisibility(View.VISIBLE);
						RestrictTask.setTextViewRestrict((String) RestrictTask.mRestricts.get(key), AsEnv.ActMap.tv_restrict);
					}else{
						if(RestrictTask.mRestricts.containsKey(mCurrDate)){
							AsEnv.ActMap.tv_restrict.setVisibility(View.VISIBLE);
							RestrictTask.setTextViewRestrict((String) RestrictTask.mRestricts.get(mCurrDate), AsEnv.ActMap.tv_restrict);
						}
					}
				}
			}
		};
		mRestrictTask = RestrictTask.getInstance();
		mRestrictTask.setRefreshListence(mRestrictlistence);
		mRestrictTask.setmAdcode("110000");
		//如果今天日期在限行列表中,改变UI
		if(RestrictTask.mRestricts.size() > 0 && mCurrDate != null){
			AsEnv.ActMap.tv_restrict.setVisibility(View.VISIBLE);
			RestrictTask.setTextViewRestrict((String) RestrictTask.mRestricts.get(mCurrDate), AsEnv.ActMap.tv_restrict);
		}
		
		//endregion
	}
	/**
	 * 日期判断
	 * @param date 对比的时间
	 * */
	private boolean checkDateToday(String date){
		// Builds today's date in the GMT+8 zone as yyyyMMdd and compares it with date exactly; a
		// null date throws.
		Time t = new Time("GMT+8");
		t.setToNow();
		String tmpdate = t.format("%Y%m%d");
		boolean result = date.equals(tmpdate);
		return result;
	}
	LoadingTask mLoadingTask;
	/**
	 * 获取“getvalue对应的权重数值
	 * @param getvalue 权重值
	 * */
	int getRatingValue(String getvalue){
		// Strings not in the table give 0.
		Integer tmp = (Integer)mCarwashIndex.get(getvalue);
		return tmp==null?0:tmp;
	}
	/**
	 * 此方法返回一个天气数据满足对比条件cityCode，如果没有再向上找父级城市的cityCode
	 * @param cityCode 条件
	 * @return cityCode
	 * */
	final String getWeatherCityCode(String cityCode){
		// Returns null for a null or non-six-character code, and also when city data is unusable.
		// Otherwise it returns the list entry that shares the most leading two-digit groups with
		// cityCode, and an exact match returns at once. For input 110105, entry 110000 scores k=2
		// and entry 110100 scores k=4, so 110100 wins.
		if( cityCode == null || cityCode.length() != 6){
			return null;
		}
		String result = null;
		stime = System.currentTimeMillis();
		// Uses the list kept on this view first; the cache lookup (30-day expiry) is tried only
		// when the field is still null.
		TRet_Weather_City retCachedData = mWeatherCity;
		if(retCachedData == null){
			retCachedData = (TRet_Weather_City)AsTCache.getRetData(new AsTCache.ICmdDefine(){
				@Override
				public cmd_Abstract_Base getCmd() {
					cmd_Weather_City cmd = new cmd_Weather_City();
					return cmd;
				}}, 30 * 24 * 60 *60, false);
		}
		if(! AsAAcBase.IsDataUseable(retCachedData) ){
			return result;
		}
		stime = System.currentTimeMillis();
		mWeatherCity = retCachedData;
		List<TRet_Weather_City.TItem> lst = retCachedData.cities;
		
		//首先拿用户城市的cityCode去lst中比较
		int count = lst.size();
		int grade = 0 ;
		for(int i=0;i<count;i++){
			//只比较6位的cityCode
			String tmp = lst.get(i).f_id;
			if( tmp == null ||  tmp.length() != 6){
				continue;
			}
			//k为从头开始相同的位数，每两位一级
			int k = 0;
			for(int j=0;j<6;j=j+2){
				String tmpCode = tmp.substring(j, j+2);
				String cityCode2 = cityCode.substring(j, j+2);
				if(tmpCode.equals(cityCode2)){
					k+=2;
				}else{
					break;
				}
			}
			if(grade < k){
				grade = k;
				result = lst.get(i).f_id;
				if(grade == 6){
					return result;
				}
			}else if(grade == k){
				String compare1 = tmp.substring(grade, 6);
				int tmpdata = Integer.parseInt(compare1);
				if(tmpdata == 0){
					result = lst.get(i).f_id;
				}
			}
		}
		return result;
	}
	/**
	 * 调用天气详情事件监听和初始化天气view信息
	 **/
	private void initWeatherView(final List<TRet_Weather_Info.TItem> items) {
		View v = this.findViewById(R.id.id_weatherinfo);
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mEventListener != null) {
					mEventListener.onShowWeatherDetail(items.get(0));
				}
			}
		});
		// 洗车描述
		String weatherwashvalue = items.get(0).f_values2.getWeatherValue(
				"carwash_index").f_value;
		if(weatherwashvalue == null||weatherwashvalue.equals("")){
			weatherwashvalue = AsEnv.App.getResources().getString(R.string.carwashweigh_5);
		}
		//洗车指数
		mRatingBarcarwashweigh = (RatingBar)v.findViewById(R.id.ratingBar_carwashweigh);
		//洗车指数文本
		mTxvCarwashweigh = (TextView)v.findViewById(R.id.carwashweigh);
		if( mCarwashIndex.get(weatherwashvalue) != null){
			mRatingBarcarwashweigh.setRating((Integer)mCarwashIndex.get(weatherwashvalue));
			mTxvCarwashweigh.setText("(" + weatherwashvalue + ")");
		}else{
			mRatingBarcarwashweigh.setRating(3);
			mTxvCarwashweigh.setText("(" + AsEnv.App.getResources().getString(R.string.carwashweigh_5) + ")");
		}
		//天气温度
		mTxvWeatherTemp = (TextView)v.findViewById(R.id.weather_temp);
		// Night temperature comes first: night 5 and day 12 give "5°~12°".
		String sTemp = String.format("%s°~%s°",items 
				.get(0).f_values2.getWeatherValue("night_temp").f_value
				,items.get(0).f_values2.getWeatherValue("day_temp").f_value);
				
		mTxvWeatherTemp.setText(sTemp);
		
		//天气日期
		String weekday = items.get(0).f_week;
		// f_date must hold at least eight characters (yyyyMMdd), or the substrings below throw.
		mCurrDate = items.get(0).f_date;
		String year = mCurrDate.substring(0, 4).toString();
		String month = mCurrDate.substring(4, 6).toString();
		String dayofmonth = mCurrDate.substring(6, 8).toString();
		mTxvDate = (TextView)v.findViewById(R.id.weather_date);
		mTxvDate.setText(weekday + "  " + year + "-" + month + "-" + dayofmonth);
		
		//天气描述
		String weatherValue = items.get(0).f_values2.getWeatherValue("overall_condition").f_value;
		mTxvWeatherValue = (TextView)v.findViewById(R.id.weather_value);
		mTxvWeatherValue.setText(weatherValue + "  ");
		
		//天气LOGO
		mImgWeatherLogo = (ImageView)v.findViewById(R.id.weather_logo);
		mImgWeatherLogo.setImageResource(ActvyWeatherInfo.getWeatherLogoResource(items.get(0).f_values2.getWeatherValue("overall_condition").f_value));
		
		//城市
		AsEnv.ActMap.tv_city.setText(""+items.get(0).f_city);

		//限行
		AsEnv.ActMap.tv_restrict.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only points the click handler at the new items; the displayed values are left as they are.
	 */
	private void initWeatherView2(final List<TRet_Weather_Info.TItem> items) {
		View v = this.findViewById(R.id.id_weatherinfo);
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mEventListener != null) {
					mEventListener.onShowWeatherDetail(items.get(0));
				}
			}
		});
	}
	/**
	 * 无网络时候的弹出提示
	 * */
	final void noNetworkShow(){
		AsAAcBase.AsToast("目前无网络,请确认网络连接");
	}
    

	/**
	 * 天气加载的显示状态
	 * */
	 int mShowLogo = -1;
	 /**
	  * Values for mShowLogo; its initial -1 means no state has been shown yet.
	  */
	 public final static int SHOW_LOGO_PROGRESS = 0;
	 public final static int SHOW_LOGO_SUCCESS = 1;
	 public final static int SHOW_LOGO_FAIL = 2;
	 /**
	  * Static, so every instance shares it. CityTask writes it.
	  */
	 public static boolean isHandleDataOk = false;
	 /**
	  * Runs only while success is not shown. Unlike Refresh, a missing entry leaves the current
	  * layout in place instead of switching to the fail layout.
	  */
	 public void RefreshUI(){
		 if( mShowLogo != SHOW_LOGO_SUCCESS){
			 String tmp = getWeatherCityCode(mPreCityCode);
			 mPreCityCode = tmp;
			 Map rData = mTmpWeatherValue;
			 if(mTmpWeatherValue.get(mPreCityCode) != null ){
				 loadSuccess();
				 initWeatherView((List<TRet_Weather_Info.TItem>) rData.get(mPreCityCode));
			 }
		 }
	 }
	 
	 /**
	  * Same guard as RefreshUI, but it only rebinds the click target through initWeatherView2.
	  */
	 public void RefreshUI2(){
		 if( mShowLogo != SHOW_LOGO_SUCCESS){
			 String tmp = getWeatherCityCode(mPreCityCode);
			 mPreCityCode = tmp;
			 Map rData = mTmpWeatherValue;
			 if(mTmpWeatherValue.get(mPreCityCode) != null ){
				 loadSuccess();
				 initWeatherView2((List<TRet_Weather_Info.TItem>) rData.get(mPreCityCode));
			 }
		 }
	 }
	 
	 /**
	  * With no listener set, Refresh calls from the loader no longer reach this view;
	  * bindRefreshListence restores it.
	  */
	 public void unBindRefreshListence(){
		 if( mWeatherLoader != null){
			mWeatherLoader.setRefreshListence(null);
		}
	 }
	 
	 public void bindRefreshListence(){
		 if( mWeatherLoader != null){
			mWeatherLoader.setRefreshListence(this);
		}
	 }
	 
	 /**
		 * 刷新限行
		 * */
	  public void RefreshRestrict(){
		  if(mRestrictlistence != null){
			  if(mCurrDate != null){
				mRestrictlistence.Refresh(mCurrDate);
			  }
		  }
	 }
	 
	 public void unBindRestrictTaskListence(){
		 if( mRestrictTask != null){
			 mRestrictTask.setRefreshListence(null);
		 }
	 }
	 
	 public void bindRestrictTaskListence(){
		 if( mRestrictTask != null){
			 mRestrictTask.setRefreshListence(mRestrictlistence);
		 }
	 }
	 TRet_Weather_City mWeatherCity = null;
	 /**
	 * 加入任务
	 * @param CityName 外部调用时为选定的城市或定位的最新城市的name
	 * @param PreCityCode 外部调用时为选定的城市或定位的最新城市的code
	 * @param temporary true时仅刷新，false时同时更新当前城市
	 * */
	public void changeCity(String CityName, String PreCityCode, boolean temporary) {
        if (PreCityCode == null) {
            Toast.makeText(mContext, "您的网络或GPS定位不正常，请确认后再重试！",Toast.LENGTH_SHORT).show();
            loadfail();
        } else {
            mPreCityCode = PreCityCode;
            stime = System.currentTimeMillis();
            // temporary为false时更新当前城市
            if(!temporary){
                mCityCode = PreCityCode;
            }
            if (mWeatherLoader != null) {
                if (!mPreCityCode.equals("")){
                    mWeatherLoader.addNewTask(PreCityCode);
                }
            }

        }
    }
	@Override
	public void visible(){
		loadInProgress();
	}
	/**
	 * Needs a location with a non-empty city code. Unlike the location listener, it leaves the
	 * restriction text as it is when no restriction is needed.
	 */
	public void queryWeatherOrRestrict(){
		if(AsEnv.Location != null && AsEnv.Location.getCityCode() != null){
			if(!AsEnv.Location.getCityCode().equals("")){
				changeCity(null, getWeatherCityCode(AsEnv.Location.getCityCode()),true);
				if(RestrictTask.isNeedGetRestrict(AsEnv.Location.getCityCode())){
		          mRestrictTask.startTask();
				}
			}
		}
	}
	
	/**
	 * Hides the retry text while the spinner shows, so it cannot be tapped during a load.
	 */
	public void loadInProgress() {
		mShowLogo = SHOW_LOGO_PROGRESS;
		weatherinfoLayout.setVisibility(GONE);
		llv_loading.setVisibility(View.VISIBLE);
		View view = llv_loading.findViewById(R.id.pb_loading);
		view.setVisibility(View.VISIBLE);
		View view2 = llv_loading.findViewById(R.id.tv_loading);
		view2.setVisibility(View.GONE);
	}

	/**
	 * Shows the retry text in place of the spinner; its click handler requests the weather again.
	 */
	public void loadfail() {
		mShowLogo = SHOW_LOGO_FAIL;
		weatherinfoLayout.setVisibility(GONE);
		llv_loading.setVisibility(View.VISIBLE);
		View view = llv_loading.findViewById(R.id.pb_loading);
		view.setVisibility(View.GONE);
		View view2 = llv_loading.findViewById(R.id.tv_loading);
		view2.setVisibility(View.VISIBLE);
	}

	public void loadSuccess() {
		mShowLogo = SHOW_LOGO_SUCCESS;
		weatherinfoLayout.setVisibility(View.VISIBLE);
		llv_loading.setVisibility(GONE);
	}
	public void setEventListener(IWeatherInfoEventListener eventListener) {
		this.mEventListener = eventListener;
	}
	/**
	 * Adds or removes locationListener on AsEnv.Location, so finished positioning either drives
	 * changeCity or is ignored.
	 */
	public void setNeedUpdateUi(boolean key){
		if(key){
			AsEnv.Location.addListener(locationListener);
		}else{
			AsEnv.Location.removeListener(locationListener);
		}
	}
	@Override
	public void Refresh() {
		//从缓存中拿取天气数据
		String tmp = getWeatherCityCode(mPreCityCode);
		mPreCityCode = tmp;
		if(mTmpWeatherValue.get(mPreCityCode) != null){
			loadSuccess();
			initWeatherView((List<TRet_Weather_Info.TItem>)mTmpWeatherValue.get(mPreCityCode));
		}else{
			gone(true);
		}
	}
	public void Refresh2() {
		//从缓存中拿取天气数据
		String tmp = getWeatherCityCode(mPreCityCode);
		mPreCityCode = tmp;
		if(mTmpWeatherValue.get(mPreCityCode) != null){
			loadSuccess();
			initWeatherView2((List<TRet_Weather_Info.TItem>)mTmpWeatherValue.get(mPreCityCode));
		}else{
			gone(true);
		}
	}
	@Override
	public void gone(boolean key) {
		if(key){
			loadfail();
		}else{
			loadSuccess();
		}
	}
}
