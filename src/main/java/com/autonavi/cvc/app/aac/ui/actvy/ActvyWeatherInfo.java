/*
 * Shows a four-day weather forecast for one city, plus a detail panel for the selected day with
 * temperature, weather, wind, a car-wash star rating, dressing advice and a driving-restriction
 * text. onCreate reads the city code, city name and date from the launching intent, registers this
 * activity as the listener of the shared WeatherAdcodeLoader and requests that code. When the
 * loader calls Refresh, the day list for mCurrCityCode fills the four tiles and the panel for day
 * 0. Tapping a tile moves the marker and redraws the panel, and choosing another city through
 * ActvyCitySelect requests that city's data. Restriction texts come from RestrictTask's static map
 * keyed by date; its listener is detached in onStop and reattached in onResume.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.misc.RestrictTask;
import com.autonavi.cvc.app.aac.misc.WeatherAdcodeLoader;
import com.autonavi.cvc.app.aac.misc.WeatherAdcodeLoader.RefreshListence;
import com.autonavi.cvc.app.aac.ui.view.VwWeatherItem;
import com.autonavi.cvc.app.aac.ui.view.maplayer.WeatherSign;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Area_Filter.Weatherlist;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Info.TItem;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Info.WeatherValue;
import com.autonavi.cvc.lib.utility.AsBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 声明 包含function：1、天气 2、车辆限号日期 3、城市选择
 *
 */
public class ActvyWeatherInfo extends ActvyBase implements
		View.OnClickListener,RefreshListence {

	public static final String WEATHER_INFO = "weather_info";
	static final String WEATHER_USER_CITY = "0";
	private ImageButton back = null;
	private TextView title = null;
	
	Context mContext;
	Button mSelectCityButton;
	static public int screenwidth;
	WeatherAdcodeLoader mLoader;
	/**
	 * Key into the loader's weatherInfoMap. It comes from the intent extra "code" or from the
	 * city-selection result.
	 */
	String mCurrCityCode;
	String mCurrCity;
	/**
	 * Day key for RestrictTask.mRestricts. Characters 4–6 are read as the month and 6–8 as the
	 * day, so the value needs at least eight characters.
	 */
	String mCurrDate;
	/**
	 * Per-day TItem entries. Indexes 0 to 3 are read without a size check, so the list needs at
	 * least four entries.
	 */
	List mCityItems;

	LinearLayout lineDetail;
	View rootView;
	
	RestrictTask.RefreshListence mRestrictlistence;
	VwWeatherItem mItem0;
	VwWeatherItem mItem1;
	VwWeatherItem mItem2;
	VwWeatherItem mItem3;
	TextView mTxvRestrict;
	TextView mTxvCityName;

	ImageView mSign0;
	ImageView mSign1;
	ImageView mSign2;
	ImageView mSign3;
	ImageView mSignLine;
	
	LinearLayout mWeatherItemsLayout;
	TextView mTxvCarwashweigh;
	RatingBar mRatingBarcarwashweigh;
	
	int mCurSel = 0;
	/**
	 * Maps the car-wash index text to a star rating for mRatingBarcarwashweigh.
	 */
	Map mCarwashIndex = new HashMap();
	String[] mDayWeek = new String[0];
	RestrictTask mRestrictTask;

	String mCityString;

	/**
	 * Resolves a condition text to an icon resource in three tries. The whole text is tried first,
	 * then the part after the last "转", then the part after the last "到". If none matches, the
	 * icon keyed by string sg14 is used. For "A转B" with no entry for "A转B", the entry for "B" is
	 * returned if it exists.
	 */
	public static int getWeatherLogoResource(String value) {
		if (WeatherSign.mImageResMap.containsKey(value))
			return (Integer) WeatherSign.mImageResMap.get(value);
		else {

			String[] weather = value.split("转");
			String weathersub = weather[weather.length - 1];
			if (WeatherSign.mImageResMap.containsKey(weathersub)) {

				return (Integer) WeatherSign.mImageResMap.get(weathersub);
			} else {
				weather = value.split("到");
				weathersub = weather[weather.length - 1];
				if (WeatherSign.mImageResMap.containsKey(weathersub)) {
					return (Integer) WeatherSign.mImageResMap.get(weathersub);
				} else {

				return (Integer) WeatherSign.mImageResMap.get(AsEnv.App
						.getResources().getString(R.string.sg14));
				}
			}
		}

	}

	/**
	 * Fills the four tiles from the first four items. Each tile shows characters 6–8 of the date,
	 * the day of the month. Each getAlldayTemperature call also writes the detail panel's
	 * temperature, so the panel briefly holds day 3's value.
	 */
	private void initWeatherInfo() {

		if (mCityItems != null ) {
			TItem itemlast = (TItem) mCityItems.get(0);
			mItem0.setImageSrc(ActvyWeatherInfo
					.getWeatherLogoResource(itemlast.f_values2
							.getWeatherValue("overall_condition").f_value));
			mItem0.setCurrDate(itemlast.f_date.substring(6, 8).toString());
			mItem0.setWeekText(itemlast.f_week);
			mItem0.setTemperature(getAlldayTemperature(itemlast));
			itemlast = (TItem) mCityItems.get(1);
			mItem1.setImageSrc(ActvyWeatherInfo
					.getWeatherLogoResource(itemlast.f_values2
							.getWeatherValue("overall_condition").f_value));
			mItem1.setCurrDate(itemlast.f_date.substring(6, 8).toString());
			mItem1.setWeekText(itemlast.f_week);
			mItem1.setTemperature(getAlldayTemperature(itemlast));
			itemlast = (TItem) mCityItems.get(2);
			mItem2.setImageSrc(ActvyWeatherInfo
					.getWeatherLogoResource(itemlast.f_values2
							.getWeatherValue("overall_condition").f_value));
			mItem2.setCurrDate(itemlast.f_date.substring(6, 8).toString());
			mItem2.setWeekText(itemlast.f_week);
			mItem2.setTemperature(getAlldayTemperature(itemlast));
			itemlast = (TItem) mCityItems.get(3);
			mItem3.setImageSrc(ActvyWeatherInfo
					.getWeatherLogoResource(itemlast.f_values2
							.getWeatherValue("overall_condition").f_value));
			mItem3.setCurrDate(itemlast.f_date.substring(6, 8).toString());
			mItem3.setWeekText(itemlast.f_week);
			mItem3.setTemperature(getAlldayTemperature(itemlast));

		}
	}

	/**
	 * The four setSignNVisible methods keep exactly one marker visible and switch the line to the
	 * matching drawable.
	 */
	private void setSign0Visible() {
		mSign0.setVisibility(View.VISIBLE);
		mSign1.setVisibility(View.INVISIBLE);
		mSign2.setVisibility(View.INVISIBLE);
		mSign3.setVisibility(View.INVISIBLE);
		mSignLine.setBackgroundResource(R.drawable.weather_line0);
	}

	private void setSign1Visible() {
		mSign0.setVisibility(View.INVISIBLE);
		mSign1.setVisibility(View.VISIBLE);
		mSign2.setVisibility(View.INVISIBLE);
		mSign3.setVisibility(View.INVISIBLE);
		mSignLine.setBackgroundResource(R.drawable.weather_line1);
	}

	private void setSign2Visible() {
		mSign0.setVisibility(View.INVISIBLE);
		mSign1.setVisibility(View.INVISIBLE);
		mSign2.setVisibility(View.VISIBLE);
		mSign3.setVisibility(View.INVISIBLE);
		mSignLine.setBackgroundResource(R.drawable.weather_line2);
	}

	private void setSign3Visible() {
		mSign0.setVisibility(View.INVISIBLE);
		mSign1.setVisibility(View.INVISIBLE);
		mSign2.setVisibility(View.INVISIBLE);
		mSign3.setVisibility(View.VISIBLE);
		mSignLine.setBackgroundResource(R.drawable.weather_line3);
	}

	@Override
	public void Refresh() {
		// Returns null until the loader has data for this code. In that case nothing changes and
		// the wait view stays up.
		mCityItems = (List) mLoader.weatherInfoMap.get(mCurrCityCode);


		if (mCityItems != null) {
			mVwWait.setVisibility(View.GONE);
			mTxvCityName.setText(((TItem)mCityItems.get(0)).f_city);
			setSign0Visible();
			initWeatherInfo();
			// Runs after initWeatherInfo so that day 0's temperature replaces the one the tiles
			// left on the panel.
			updateWeatherShowInfo(((TItem)mCityItems.get(0)));
		}
	}

	/**
	 * Builds "night~day ℃" only when both values are non-empty; otherwise it returns two spaces. A
	 * non-blank result is also written to the panel's temperature view.
	 */
	String getAlldayTemperature(Weatherlist weatherlist) {
		String alldayTemp = "";
		String lowest_temp = ((WeatherValue) weatherlist.hMap.get("night_temp")).f_value;
		String highest_temp = ((WeatherValue) weatherlist.hMap.get("day_temp")).f_value;
        if((!lowest_temp.equals("")) && (!highest_temp.equals("")))
        	alldayTemp = lowest_temp + "~" + highest_temp + " ℃";
		
			if (!alldayTemp.equals("")) {						
			TextView txvTemperature = (TextView) rootView
					.findViewById(R.id.txv_temperature);
			txvTemperature.setText(alldayTemp);
		}else
			alldayTemp="  ";
		return alldayTemp;
	}

	/**
	 * Unlike the Weatherlist overload, only the case where both values are empty gives the
	 * two-space result. For example, night "" and day "30" give "~30 ℃". A non-blank result is
	 * also written to the panel's temperature view.
	 */
	String getAlldayTemperature(TItem item) {
		String lowest_temp;
		lowest_temp = item.f_values2.getWeatherValue("night_temp").f_value;
		String highest_temp = item.f_values2.getWeatherValue("day_temp").f_value;
		if (lowest_temp.equals("") && highest_temp.equals("")) {
			lowest_temp = "";
		} else {
			lowest_temp = lowest_temp + "~" + highest_temp + " ℃";
		}
		if (!lowest_temp.equals("")) {
			TextView txvTemperature = (TextView) rootView
					.findViewById(R.id.txv_temperature);
			txvTemperature.setText(lowest_temp);
		}else
			lowest_temp="  ";
		return lowest_temp;
	}

	@Override
	public void gone(boolean isGone) {
		mVwWait.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 9 is the one used when ActvyCitySelect is launched.
		if (resultCode == Activity.RESULT_OK) 
		{
			switch (requestCode) 
			{
			case 9://选择城市
			{
				// Registers this activity as the listener again before requesting, so the loader's
				// callback still reaches Refresh.
				if(mLoader!=null)
					mLoader.setRefreshListence(this);
				String string = data.getStringExtra("city_object_name");
                String cityCode = data.getStringExtra("city_object_id");
                // Without a returned id, the method returns early and super.onActivityResult is
                // not called.
                if(cityCode!=null)
                {
    				mCurrCityCode = cityCode;
    				mCurrCity = string;
    				if (mLoader != null) {
    					// The new city's data arrives later through the loader's Refresh callback.
    					mLoader.addNewTask(mCurrCityCode);
    				}
                }
                else
                	return;
			}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAsInitControls() {
		
		mTxvRestrict = (TextView) findViewById(R.id.txv_restrict);
		
		// A fetch starts only when no restrictions are cached and RestrictTask says the current
		// location's city needs them. Otherwise the cached text for mCurrDate is shown, when both
		// exist.
		if (!(RestrictTask.mRestricts.size() == 0 && RestrictTask.isNeedGetRestrict(AsEnv.Location.getCityCode()))) {
			if (RestrictTask.mRestricts.size() > 0 && mCurrDate != null) {
				mTxvRestrict.setVisibility(View.VISIBLE);
				RestrictTask.setTextViewRestrict(
						(String) RestrictTask.mRestricts.get(mCurrDate),
						mTxvRestrict);
			}
		
		} else {
			// When no day is selected yet, the text passed in is used as the map key. Otherwise
			// the entry for mCurrDate is used, if present.
			mRestrictlistence = new RestrictTask.RefreshListence() {
				@Override
				public void GetFail() {
				}

				@Override
				public void Refresh(String txt) {
					if (mCurrDate == null) {
						RestrictTask.setTextViewRestrict((String) RestrictTask.mRestricts.get(txt),
                                mTxvRestrict);
					} else if (RestrictTask.mRestricts.containsKey(mCurrDate)) {
						RestrictTask.setTextViewRestrict(
                                (String) RestrictTask.mRestricts.get(mCurrDate), mTxvRestrict);
					}
				}
			};
			mRestrictTask = RestrictTask.getInstance();
			mRestrictTask.setRefreshListence(mRestrictlistence);
			// The fetch is fixed to adcode "110000", the same code for which updateWeatherShowInfo
			// shows the left part.
			mRestrictTask.setmAdcode("110000");
			mRestrictTask.startTask();
			
		}

		mItem0 = (VwWeatherItem) findViewById(R.id.item0);
		mItem1 = (VwWeatherItem) findViewById(R.id.item1);
		mItem2 = (VwWeatherItem) findViewById(R.id.item2);
		mItem3 = (VwWeatherItem) findViewById(R.id.item3);

		mSign0 = (ImageView) findViewById(R.id.sign0);
		mSign1 = (ImageView) findViewById(R.id.sign1);
		mSign2 = (ImageView) findViewById(R.id.sign2);
		mSign3 = (ImageView) findViewById(R.id.sign3);
		mSignLine = (ImageView) findViewById(R.id.sign_line);

		// Tile taps go to onClick, which maps each tile id to a list index.
		mItem0.setOnClickListener(this);
		mItem1.setOnClickListener(this);
		mItem2.setOnClickListener(this);
		mItem3.setOnClickListener(this);
		mTxvCityName = (TextView) findViewById(R.id.txv_select_city);
		mSelectCityButton = (Button) findViewById(R.id.btn_select_city);
		if(mCurrCity != null && ! mCurrCity.equals("")){
			mTxvCityName.setText(mCurrCity);
		}
		mSelectCityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String networkType = AsBase.getNetworkType(AsEnv.App);
				// An empty network type is treated as no connection, so the user gets a toast
				// instead of the city picker.
				if("".equals(networkType)){
					ToastUtil.show(  ActvyWeatherInfo.this, "网络连接异常，请稍后重试");
				}else{
				Intent intent = new Intent(ActvyWeatherInfo.this,
						ActvyCitySelect.class);
				 intent.putExtra("current_city_name", mCityString);
				 // Request code 9 is matched in onActivityResult.
				 startActivityForResult(intent,  9);
				}
				 
			}
		});
 
		
		// rootView must be assigned before initWeatherInfo, because getAlldayTemperature looks up
		// views through it.
		rootView = (View) findViewById(R.id.weather_item_outer);
		mRatingBarcarwashweigh = (RatingBar) rootView.findViewById(R.id.carwash_weigh);
		mTxvCarwashweigh = (TextView) rootView.findViewById(R.id.txv_carwash_weigh);

		mSign0.setVisibility(View.VISIBLE);
		mSignLine.setBackgroundResource(R.drawable.weather_line0);
		// 画面数据初始化
		initWeatherInfo();
		// The int overload returns false without touching any view, so the panel is filled only
		// through Refresh or a tile tap.
		updateWeatherShowInfo(0);
	}

	@Override
	public void onClick(View v) {

		// Taps are ignored until data has loaded, because mCityItems stays null until then.
		switch (v.getId()) {
		// 选择image
		case R.id.item0: {
			if (mCityItems != null) {
				setSign0Visible();
				updateWeatherShowInfo(((TItem) mCityItems.get(0)));
			}
		}
			break;
		case R.id.item1: {
			if (mCityItems != null) {
				setSign1Visible();
				updateWeatherShowInfo(((TItem) mCityItems.get(1)));
			}
		}
			break;
		case R.id.item2: {
			if (mCityItems != null) {
				setSign2Visible();
				updateWeatherShowInfo(((TItem) mCityItems.get(2)));
			}
		}
			break;
		case R.id.item3: {
			if (mCityItems != null) {
				setSign3Visible();
				updateWeatherShowInfo(((TItem) mCityItems.get(3)));
			}
		}
			break;
		}

	}

	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Detaches the listener from the shared RestrictTask so it does not update this activity
		// while it is stopped. onResume attaches it again.
		if (mRestrictTask != null)
			mRestrictTask.setRefreshListence(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intenttemp = getIntent();

		mContext = this;
		mCurrCityCode = intenttemp.getStringExtra("code");
		mCurrCity = intenttemp.getStringExtra("city");
		mCurrDate = intenttemp.getStringExtra("date");

		// Filled when the map is empty, with ratings from 4 down to 1 for the six index strings.
		if (mCarwashIndex.isEmpty()) {
			mCarwashIndex.put(
					AsEnv.App.getResources().getString(R.string.carwash_index_1),
					4);
			mCarwashIndex.put(
					AsEnv.App.getResources().getString(R.string.carwash_index_2),
					4);
			mCarwashIndex.put(
					AsEnv.App.getResources().getString(R.string.carwash_index_3),
					3);
			mCarwashIndex.put(
					AsEnv.App.getResources().getString(R.string.carwash_index_4),
					2);
			mCarwashIndex.put(
					AsEnv.App.getResources().getString(R.string.carwash_index_5),
					2);
			mCarwashIndex.put(
					AsEnv.App.getResources().getString(R.string.carwash_index_6),
					1);
		}

		// The layout must be set before any findViewById call below.
		setContentView(R.layout.ac_weather_info);
		//隐藏顶层bar
		getNaviBar().showBar(false);
		
		
		// 初始化title
		back = (ImageButton) this.findViewById(R.id.btn_backforweatherinfo);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActvyWeatherInfo.this.finish();
			}
		});
		
		title = (TextView) this.findViewById(R.id.txv_title);
		title.setText("天气预报");
		mLoader = WeatherAdcodeLoader.getInstance();
		if (mLoader != null) {
			// The listener is registered before the request so the loader's callback reaches
			// Refresh.
			mLoader.setRefreshListence(this);
			mLoader.addNewTask(mCurrCityCode);
		}

	}

	@Override
	protected void onDestroy() {
		if (mLoader != null) {
			// Clears the singleton's reference to this activity before it is destroyed.
			mLoader.setRefreshListence(null);
			mLoader = null;
		}
		super.onDestroy();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("天气界面");
		if (mRestrictTask != null)
			mRestrictTask.setRefreshListence(mRestrictlistence);
		// Redraws from whatever the loader already holds for the current code.
		Refresh();
	}

	/**
	 * Redraws the detail panel for one day. It returns false for a null item and true after the
	 * panel has been set.
	 */
	public boolean updateWeatherShowInfo(TItem item) {
		if (item != null) {
						
			// The left part is shown only for adcode "110000", matching the restriction fetch.
			if(!item.f_adcode.equals("110000")){				
				findViewById(R.id.weather_left_part).setVisibility(View.GONE);
			}else{				
				findViewById(R.id.weather_left_part).setVisibility(View.VISIBLE);
			}

			String tempcarindex, carwahIndex = item.f_values2.getWeatherValue("carwash_index").f_value;
			if (carwahIndex.equals(null)
					|| (carwahIndex.equals(""))) {
					tempcarindex = "";
			} else
				tempcarindex = carwahIndex;
			mRatingBarcarwashweigh.setVisibility(View.VISIBLE);
			// Text with no mapped rating hides the stars and shows "--". Text equal to
			// carwash_index_3 gives 3 stars and "(text)".
			if (mCarwashIndex.get(tempcarindex)!= null) {
				mRatingBarcarwashweigh.setRating((Integer) mCarwashIndex.get(tempcarindex));
				mTxvCarwashweigh.setText("("+tempcarindex+")");
			} else {
				mRatingBarcarwashweigh.setVisibility(View.GONE);
				mTxvCarwashweigh.setText("--");
			}

			String tempaltday = getAlldayTemperature(item);
			TextView txvTemperature = (TextView) rootView.findViewById(R.id.txv_temperature);
			txvTemperature.setText(tempaltday);
			String week = item.f_week;

			TextView txvDate = (TextView) rootView.findViewById(R.id.txv_week);
			txvDate.setText(week);
			// Storing the selected day here makes the restriction text, and the RestrictTask
			// listener, follow the selected tile.
			mCurrDate = item.f_date;
			if (RestrictTask.mRestricts.size() > 0 && mCurrDate != null) {
	                    RestrictTask.setTextViewRestrict((String) RestrictTask.mRestricts.get(mCurrDate), mTxvRestrict);
			}

			// Reads the month and day out of the date, which needs at least eight characters.
			String selepdate = mCurrDate.substring(4, 6).toString();
			String selepdate1 = mCurrDate.substring(6, 8).toString();
			TextView txvDate1 = (TextView) rootView.findViewById(R.id.txv_date);
			txvDate1.setText(selepdate + "月" + selepdate1 + "日");

			String weather = item.f_values2.getWeatherValue("overall_condition").f_value;
			String windDir = item.f_values2.getWeatherValue("overall_wind_direction").f_value;

			// Empty fields are shown as "--" rather than left with the previous day's value.
			if (!weather.equals("")) {
				TextView txvWeather = (TextView) rootView.findViewById(R.id.txv_weathermain);
				txvWeather.setText(weather);
			}else{
				((TextView)rootView.findViewById(R.id.txv_weathermain)).setText("--");
			}
			String tempWindDirection;
			if (!windDir.equals("")) {
				tempWindDirection = windDir;
				TextView txvdirection = (TextView) rootView.findViewById(R.id.txv_windfoce_direction);
				txvdirection.setText(tempWindDirection);
			}else{
				((TextView)rootView.findViewById(R.id.txv_windfoce_direction)).setText("--");
			}

			String dressAdvice = item.f_values2.getWeatherValue("dressing_index").f_value;
			if (!dressAdvice.equals("")) {
				TextView txvDessAdvice = (TextView) rootView.findViewById(R.id.txv_comment_tip);
				txvDessAdvice.setText(AsEnv.App.getResources().getString(R.string.can_dress_more_thin) +dressAdvice);
			}else{
				((TextView)rootView.findViewById(R.id.txv_comment_tip)).setText("--");
			}

			return true; // 数据完整并正确。
		} else {
			return false;
		}
	}

	/**
	 * Always returns false and leaves the views unchanged.
	 */
	public boolean updateWeatherShowInfo(int item) {

		return false;
	}

	@Override
	public void visible() {
		// Counterpart of gone; shows the wait view.
		mVwWait.setVisibility(View.VISIBLE);
	}

}
