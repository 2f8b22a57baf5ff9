/*
 * Keeps city tables and fetches weather for batches of city codes, as one shared instance with a
 * pool of four threads. handleCityData fills static lists and maps from a full city list, sorting
 * each city into a level by the suffix of its code. addNewTask puts codes into mTaskList and calls
 * notifyNewTask, whose worker sends all pending codes in one request. Each accepted city becomes a
 * CityItem with map coordinates, weather and bubble size, and the list goes to
 * WeatherSign.mHandler. After each run, mHandler refreshes the listener and calls notifyNewTask
 * again, so batches keep going while mTaskList has codes.
 */
package com.autonavi.cvc.app.aac.misc;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.ui.view.maplayer.WeatherSign;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Weather_Area_Filter;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Area_Filter;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_City;
import com.autonavi.minimap.map.GeoPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeatherBufferLoader{
	/**
	 * Also sets the retry limit: the request loop allows POOL_SIZE - 1 = 3 attempts.
	 */
	static final int POOL_SIZE = 4;
	
	private static final WeatherBufferLoader instance = new WeatherBufferLoader();
	
	String currQueryName = "";
	ExecutorService poolService = Executors.newFixedThreadPool(POOL_SIZE);
	/**
	 * Pending codes are the keys. Once a code is accepted it moves to mFinishTaskList and is never
	 * requested again.
	 */
	Map mTaskList = new HashMap();	
	Map mFinishTaskList = new HashMap();	
	Paint txtCityPaint = new Paint(),txtTempPaint= new Paint();
	/**
	 * Measured once for sample names of 2 to 5 characters. calculateBubbleWH picks one of these by
	 * name length rather than measuring each name.
	 */
	int txtCityW2,txtCityW3,txtCityW4,txtCityW5;
	String cityName2 ="北京",cityName3="朱日和",cityName4="乌兰浩特",cityName5="那仁宝力格";
	int txtCityH,txtTempH;
	int mRectFBubbleBitmapH,mRectFBubbleBitmapW,txtTempW;
	boolean isLoadFail = true;
	protected ViewGroup mVwWait = null;
	
	public static Map hotMap = new HashMap();
	public static Map levelMap = new HashMap();
	public static List mMunicipalCity = new ArrayList();
	public static List mProvCity = new ArrayList();
	public static List mRegion = new ArrayList();
	public static List mHotCity = new ArrayList();
	public static HashMap allCityHashMap = new HashMap();
	List mCityItems = new ArrayList();
	public static Set allCityMap = new HashSet();
	/**
	 * Clears the derived lists and maps, but allCityHashMap and allCityMap only grow across calls.
	 * Level comes from the code suffix: "120000" gives level 0, "120100" gives level 1, "120101"
	 * gives level 2.
	 */
	public static void handleCityData(List cityList) {
		mMunicipalCity.clear();
		mProvCity.clear();
		mRegion.clear();
		mHotCity.clear();
		levelMap.clear();
		hotMap.clear();
		for(int i = 0; i < cityList.size(); i++){
			TRet_Weather_City.TItem weaterItem = (TRet_Weather_City.TItem) cityList.get(i);
			String cityCode = weaterItem.f_id;
			//保存到全国所有城市信息
			allCityHashMap.put(cityCode, weaterItem);
			CityItem aaBubbleItem = new CityItem();
			aaBubbleItem.id = weaterItem.f_id;
			aaBubbleItem.city = weaterItem.f_name;
			aaBubbleItem.hot = weaterItem.f_hot;
			aaBubbleItem.latitude = weaterItem.f_latitude;
			aaBubbleItem.longitude = weaterItem.f_longitude;
			// 将城市Id保存起来
			allCityMap.add(weaterItem.f_id);
			// 经纬度转GeoPoint
			GeoPoint point = AsAAcBase.coord_Earth2Map(aaBubbleItem.longitude, aaBubbleItem.latitude);
			aaBubbleItem.locPoint.x = point.x;
			aaBubbleItem.locPoint.y = point.y;
			// Uses the shared instance's paints and measured widths, and sets each item's bubble
			// size before it is filed.
			instance.calculateBubbleWH(aaBubbleItem);
			if (aaBubbleItem.hot == 1){
				hotMap.put(aaBubbleItem.city, 1);
				mHotCity.add(aaBubbleItem);
			}
			// Must be tested before "00", because every code ending in "0000" also ends in "00".
			if(cityCode.endsWith("0000")){
				aaBubbleItem.level = 0;
				levelMap.put(aaBubbleItem.city, 0);
				mMunicipalCity.add(aaBubbleItem);
			}else if(cityCode.endsWith("00")){
				aaBubbleItem.level = 1;
				levelMap.put(aaBubbleItem.city, 1);
				mProvCity.add(aaBubbleItem);
			}else{
				aaBubbleItem.level = 2;
				levelMap.put(aaBubbleItem.city, 2);
				mRegion.add(aaBubbleItem);
			}						
		}		
	}
	
	
	private WeatherBufferLoader()
	{
		// 初始化画笔并测量气泡尺寸
		txtCityPaint.setAntiAlias(true);
		txtCityPaint.setStrokeWidth(3);
		txtCityPaint.setColor(Color.WHITE);
		txtCityPaint.setTextSize(20);
		txtCityPaint.setFakeBoldText(true);
		txtTempPaint.setAntiAlias(true);
		txtTempPaint.setStrokeWidth(4);
		txtTempPaint.setColor(Color.WHITE);
		txtTempPaint.setTextSize(24);
		txtTempPaint.setFakeBoldText(true);
		
		// 城市名 气泡文字 w 按2到5个字分别测量
		Rect rect = new Rect();
		txtCityPaint.getTextBounds(cityName2, 0, cityName2.length(), rect);
		txtCityH = rect.height();
		txtCityW2 = rect.width();

		txtCityPaint.getTextBounds(cityName3, 0, cityName3.length(), rect);
		txtCityW3 = rect.width();
		
		txtCityPaint.getTextBounds(cityName4, 0, cityName4.length(), rect);
		txtCityW4 = rect.width();
		
		txtCityPaint.getTextBounds(cityName5, 0, cityName5.length(), rect);
		txtCityW5 = rect.width();
		
		// 气泡温度 bitmap h 
		Rect rect_txtTemp = new Rect();
		txtTempPaint.getTextBounds("22℃", 0, 3, rect_txtTemp);
		txtTempH = rect_txtTemp.height();

		// Bubble height is the city text height plus the temperature text height, plus two 9-pixel
		// gaps.
		mRectFBubbleBitmapH = txtCityH + txtTempH + 9 + 9;
		
	}

	public static WeatherBufferLoader getInstance()
	{
		return instance;
	}

	// -------Task-------
	
	
	
	
	final void notifyNewTask()
	{
		// With nothing pending no task is submitted, and this is what ends the chain that mHandler
		// restarts.
		if(mTaskList.size() > 0){
			poolService.submit(new Runnable()
			{			
				public void run()
				{
					// 批量请求待查城市天气，失败时重试
					_CmdRet aaBubbleRet;
					cmd_Weather_Area_Filter cmdStreet;
					int retryTimes = 0;
					do
					{
						cmdStreet = new cmd_Weather_Area_Filter();	
						// An empty query calls gone(true) and leaves the loop with retryTimes at
						// 0, so the failure branch is skipped but the message is still posted.
						if(getQueryString(mTaskList).equals("")){
							if(null != mListence){
								mListence.gone(true);
							}
							break;
						}
						Log.i("weather", "code = "+ getQueryString(mTaskList));
						// The code list is comma-joined with a trailing comma; for example the
						// keys "a" and "b" give "a,b,".
						cmdStreet.putParams(getQueryString(mTaskList),"1");
						aaBubbleRet = cmdStreet.exec(AsEnv.TServer);
						if (aaBubbleRet.IsDataUseable())
						{
							mCityItems.clear();
							if(((TRet_Weather_Area_Filter) aaBubbleRet.data).f_Result.equals("true")){
								List citysList = ((TRet_Weather_Area_Filter) aaBubbleRet.data).citys;
								
								for(int i=0;i<citysList.size();i++){
									TRet_Weather_Area_Filter.City city = (TRet_Weather_Area_Filter.City) citysList.get(i);
									GeoPoint point = AsAAcBase.coord_Earth2Map(city.f_longitude, city.f_latitude);
									CityItem cityItem = new CityItem();
									cityItem.id = city.f_adcode;
									cityItem.city = city.f_name;
									cityItem.locPoint.x = point.x;
									cityItem.locPoint.y = point.y;
									if(city.f_weatherlist.size()>0){
										cityItem.mWeatherList = (TRet_Weather_Area_Filter.Weatherlist) city.f_weatherlist.get(0);
									}
									// A city already in WeatherSign.weatherMapN with weather is
									// skipped and stays in mTaskList. Only new or weatherless
									// cities are added, marked finished and removed from the
									// pending list.
									CityItem mCityItem = (CityItem)WeatherSign.weatherMapN.get(city.f_adcode);
									if(null == mCityItem){
										cityItem.level = WeatherSign.getCityNametoLevel(cityItem.city);		
										cityItem.hot = WeatherSign.getmHotCityId(cityItem.city);
										calculateBubbleWH(cityItem);
										mCityItems.add(cityItem);
										mFinishTaskList.put(city.f_adcode,true);
										mTaskList.remove(city.f_adcode);
									}else{
										if(null == mCityItem.mWeatherList){
											cityItem.level = WeatherSign.getCityNametoLevel(cityItem.city);		
											cityItem.hot = WeatherSign.getmHotCityId(cityItem.city);
											calculateBubbleWH(cityItem);
											mCityItems.add(cityItem);
											mFinishTaskList.put(city.f_adcode,true);
											mTaskList.remove(city.f_adcode);
										}
									}

									// Set for every city returned, including skipped ones.
									isLoadFail = false;									
								}
								if(mCityItems.size() > 0){
									Message msg = new Message();
									Bundle data = new Bundle();
									data.putSerializable("data", (Serializable) mCityItems);
									msg.setData(data);
									WeatherSign.mHandler.sendMessage(msg);
								}
							}
							break;
						}		
						retryTimes++;
					}while (retryTimes < POOL_SIZE-1);
					
					if (retryTimes >= POOL_SIZE-1)
					{//请求失败
						mTaskList.clear();
						isLoadFail = true;
					}
					// Sent after every run, whether it succeeded or failed, so the listener and
					// the next batch are always driven from mHandler.
					mHandler.obtainMessage(1).sendToTarget();
				}
			});
		}
			
	}
	
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// With no listener set, the chain stops here, and pending codes wait until the next
			// addNewTask.
			if (msg.what == 1 && null != mListence)
			{
				if(!isLoadFail){
					mListence.Refresh();
				}
				notifyNewTask();
			}
		}
	};
	
	/**
	 * Finished codes only trigger gone(false). Any other code is queued once and a batch is
	 * submitted, so several workers may read the same pending map at the same time.
	 */
	public void addNewTask(String cityCode)
	{			
		if(!mFinishTaskList.containsKey(cityCode)){
			if(!mTaskList.containsKey(cityCode)){
				mTaskList.put(cityCode, cityCode);
			}
			if(null != mListence){
				mListence.visible();
			}
			notifyNewTask();
		}else{
			if(null != mListence){
				mListence.gone(false);
			}
		}
		
		
	}
	
	/**
	 * Calls visible() and notifyNewTask once for each unfinished key, not once per map.
	 */
	public void addNewTask(Map cityCodeMap)
	{
		Iterator iter = cityCodeMap.keySet().iterator(); 
		while (iter.hasNext()) {
			String cityCode = (String) iter.next(); 
			if(!mFinishTaskList.containsKey(cityCode)){
				if(!mTaskList.containsKey(cityCode)){
					// Stores the map's value, not the code; only the keys are sent in the request.
					mTaskList.put(cityCode, cityCodeMap.get(cityCode));
				}
				if(null != mListence){
					mListence.visible();
				}
				notifyNewTask();
			}else{
				if(null != mListence){
					mListence.gone(false);
				}
			}
				
		}
	}
	
	/**
	 * Width is the measured text width for the name's length, plus the bubble height, 24 and two
	 * 6-pixel margins. For a 3-character name it is txtCityW3 + mRectFBubbleBitmapH + 24 + 12, and
	 * for a length outside 2 to 5 it is 0. The shared mRectFBubbleBitmapW field is overwritten on
	 * every call.
	 */
	public void calculateBubbleWH(CityItem cityItem){
		Rect rect = new Rect();
		txtCityPaint.getTextBounds(cityItem.city, 0, cityItem.city.length(), rect);
		switch (cityItem.city.length()) {
		case 2:
			mRectFBubbleBitmapW = (int)(txtCityW2 + mRectFBubbleBitmapH + 24) + 6 + 6;
			break;
		case 3:
			mRectFBubbleBitmapW = (int)(txtCityW3 + mRectFBubbleBitmapH + 24) + 6 + 6;
			break;
		case 4:
			mRectFBubbleBitmapW = (int)(txtCityW4 + mRectFBubbleBitmapH + 24) + 6 + 6;
			break;
		case 5:
			mRectFBubbleBitmapW = (int)(txtCityW5 + mRectFBubbleBitmapH + 24) + 6 + 6;
			break;
		default:
			mRectFBubbleBitmapW = 0;
			break;
		}
		cityItem.mBubbleBitmapW = mRectFBubbleBitmapW;
		// Height adds 12 + 6 to the text-based bubble height and is the same for every city.
		cityItem.mBubbleBitmapH = mRectFBubbleBitmapH+12+6;
	}
	
	/**
	 * Returns "" for a null or empty map and skips null keys. Key order follows the map's
	 * iteration order.
	 */
	String getQueryString(Map mYSIDs)
	{
		String result = "";
		if (mYSIDs != null)
		{
			StringBuilder strSiDs = new StringBuilder();
			Set keys = mYSIDs.keySet();
			for (Iterator it = keys.iterator(); it.hasNext();)
			{
				String sID = (String) it.next();
				if (sID != null)
					strSiDs.append(sID + ",");
			}
			result = strSiDs.toString();
		}

		return result;
	}
	public void setRefreshListence(RefreshListence mListence)
	{
		this.mListence = mListence;
	}
	RefreshListence mListence;
	public interface RefreshListence
	{
		void Refresh();
		void visible();
		void gone(boolean isRequestFailed) ;			
	}
	/**
	 * Tries the exact code first, then the code with its last two characters set to "00", then
	 * with its last four set to "0000". For example "120101" falls back to "120100", then to
	 * "120000". It returns "" when none is known or before any city data has loaded, and it
	 * expects codes of at least four characters.
	 */
	public String transformCityCode(String code){
		String cityCode = "";
		cityCode = code;
		if(allCityMap.size()!=0 ){
			if (!allCityMap.contains(code)) {
				cityCode = code.substring(0, code.length()-2) + "00";
				if(!allCityMap.contains(cityCode)){
					cityCode = cityCode.substring(0, cityCode.length()-4)+"0000";
					if(!allCityMap.contains(cityCode)){
						cityCode = "";
					}
				}
			}
		}else{
			cityCode = "";
		}
		return cityCode;
	}
}
