/*
 * Fetches one city's weather in the background and caches the day list, using a single shared
 * instance and a fixed pool of two threads. addNewTask looks in weatherInfoMap first: on a hit it
 * calls gone(false), on a miss it calls visible() and hands the code to notifyNewTask. The worker
 * posts a message with what = 1 to mHandler, which calls Refresh() or gone(true) on the one
 * registered listener. The shared isLoadFail flag is the only link between the worker's result and
 * that choice.
 */
package com.autonavi.cvc.app.aac.misc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Weather_Info;
import com.autonavi.cvc.lib.tservice.type.TRet_Weather_Info;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeatherAdcodeLoader{
	/**
	 * Also serves as the attempt limit in notifyNewTask, so each city gets at most two requests.
	 */
	static final int POOL_SIZE = 2; // 2个线程同时工作
	String currQueryName = "";
	ExecutorService poolService = Executors.newFixedThreadPool(POOL_SIZE);
	public Map weatherInfoMap = new HashMap();
	boolean isLoadFail = true;
	protected ViewGroup mVwWait = null;
	
	private static final WeatherAdcodeLoader instance = new WeatherAdcodeLoader();

	private WeatherAdcodeLoader()
	{}

	public static WeatherAdcodeLoader getInstance()
	{
		return instance;
	}
	
	// -------Task-------
	private void notifyNewTask(final String cityCode) {
		// A blank or whitespace-only code is dropped before any thread work; a null code would
		// throw here.
		if(cityCode.trim().equals("")) return;
		poolService.submit(new Runnable()
		{
			public void run()
			{
				// 请求城市天气，失败时重试
				_CmdRet streetRet;
				cmd_Weather_Info cmdStreet;
				// Counts only unusable replies; a usable reply breaks out at once, even when its
				// result is not "true" or has no days.
				int retryTimes = 0;
				do
				{
					cmdStreet = new cmd_Weather_Info();
					cmdStreet.putParams(cityCode);
					streetRet = cmdStreet.exec(AsEnv.TServer);
					if (streetRet.IsDataUseable())
					{
						if(((TRet_Weather_Info) streetRet.data).f_Result.equals("true")){
							TRet_Weather_Info weaterRet = (TRet_Weather_Info) streetRet.data;
							if(weaterRet.days.size() > 0){
								// The cache key is the adcode of the first day, not the cityCode
								// passed in, so a later addNewTask hits the cache only when the
								// two are equal.
								weatherInfoMap.put(((TRet_Weather_Info.TItem) weaterRet.days.get(0)).f_adcode,weaterRet.days);
								isLoadFail = false;
							}									
						}									
						break;
					}									
					retryTimes ++;
				}while (retryTimes < POOL_SIZE);
				// Reached only after two unusable replies. A usable but empty reply leaves
				// isLoadFail as an earlier task set it.
				if(retryTimes >= POOL_SIZE){//请求失败
					isLoadFail = true;
				}
				Message msg = new Message();
				msg.what = 1;
				Bundle data = new Bundle();
				data.putString("citycode", cityCode);
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * The Handler binds to the looper of the thread that first initialises the class, so listener
	 * callbacks run there, not on the pool threads.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				if(null != mListence){
					if(!isLoadFail){
						mListence.Refresh();
					}else{
						mListence.gone(true);
					}					
				}
			}
		}
	};
	
	public void addNewTask(String cityCode)
	{
		if(weatherInfoMap.containsKey(cityCode)){
			if(null != mListence){
				mListence.gone(false);
			}
		}else{
			if(null != mListence){
				mListence.visible();
			}
			notifyNewTask(cityCode);
		}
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
}
