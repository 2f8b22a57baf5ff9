/*
 * Fetches vehicle restriction data for the area code given to setmAdcode through a single shared
 * instance, caching each date's restriction string in the static mRestricts map. startTask runs
 * RestrictQuery in the background, which fills the cache on success and posts a message to
 * mHandler; the handler calls the listener's Refresh with the first entry's date, or GetFail.
 */
package com.autonavi.cvc.app.aac.misc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Vehicle_Restrict;
import com.autonavi.cvc.lib.tservice.type.TRet_Vehicle_Restrict;

import java.util.HashMap;
import java.util.Map;

public class RestrictTask {
	private static final RestrictTask instance = new RestrictTask();
	String mAdcode;
	public static Map mRestricts = new HashMap();

	RefreshListence mListence;
	
	//先判断是否是北京的二级区域，是的再判断是否可能需要请求的点
	public static boolean isNeedGetRestrict(String adCode){
		boolean retval = false;
		if(adCode != null && !(adCode.equals("")) && adCode.length() == 6)
		{
			if(adCode.substring(0, 2).equals("11"))
				retval = true;
		}
		return retval;	
	}
	
	/**
	 * Brackets are removed and the first two comma-separated values shown, so "[1, 6]" becomes
	 * 限号1和6; a blank string shows 无限行.
	 */
	public static void setTextViewRestrict(String restrict,TextView txv){
		restrict = restrict.replace("[", "");
		restrict = restrict.replace("]", "");
		if(restrict.trim().equals(""))
			txv.setText("无限行");
		else{
			String[] result = restrict.split(",");
			txv.setText("限号" + result[0].trim() + "和" +  result[1].trim());
		}
		return;
	}

	public static RestrictTask getInstance() {
		// Clearing the cache here lets the next startTask query the server again, since the query
		// is skipped while mRestricts has entries.
		mRestricts.clear();
		return instance;
	}

	public void setRefreshListence(RefreshListence listence) {
		mListence = listence;
	}

	public void setmAdcode(String m) {
		this.mAdcode = m;
	}

	public void startTask() {
		new RestrictQuery().execute();
	}

	/**
	 * Starts true, so until a load succeeds the listener gets GetFail.
	 */
	boolean isLoadFail = true;


	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && mListence != null) {				
				String curDate = msg.getData().getString("restrict");
				if(isLoadFail || curDate == null)
					mListence.GetFail();
				else
					mListence.Refresh(curDate);
			}
		};
	};

	public interface RefreshListence{
		void Refresh(String restrict);
		void GetFail();
	}

	class RestrictQuery extends AsyncTask<String, Object, _CmdRet> {
		
		String mCurrDate = null;

		@Override
		protected _CmdRet doInBackground(String... Objects) {
			_CmdRet ret = null;
			// Returns null without a request when no area code is set or the cache already holds
			// entries.
			if(RestrictTask.this.mAdcode != null && !RestrictTask.this.mAdcode.equals("") && mRestricts.size() <= 0)
			{
				cmd_Vehicle_Restrict cmd = new cmd_Vehicle_Restrict();
				cmd.putParams(RestrictTask.this.mAdcode,null);
				ret = cmd.exec(AsEnv.TServer);
			}
			return ret;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(_CmdRet ret) {		
			// A null result, meaning no request was made, ends here without notifying the
			// listener.
			if(ret == null)
				return;
			
			if(ret.IsDataUseable())
			{
				TRet_Vehicle_Restrict mRestrict = (TRet_Vehicle_Restrict) ret.data;
				// An empty list leaves isLoadFail unchanged and mCurrDate null, so the listener
				// gets GetFail.
				if(mRestrict.restrictions.size() > 0)
				{
					// The first entry's date is the value Refresh receives.
					mCurrDate = ((TRet_Vehicle_Restrict.Restrictions) mRestrict.restrictions.get(0)).f_date;
					for(int i = 0;i < mRestrict.restrictions.size();i++)
					{
						TRet_Vehicle_Restrict.Restrictions itemrestrict = (TRet_Vehicle_Restrict.Restrictions) mRestrict.restrictions.get(i);
						String key = itemrestrict.f_date;
						// Keys drop dashes, so a dash-separated date is stored as its digits only.
						if(itemrestrict.f_date.contains("-"))
						{
							key = itemrestrict.f_date.replace("-", "");
						}
						mRestricts.put(key,itemrestrict.f_restrict);
					}
					
					RestrictTask.this.isLoadFail = false;
				}
			}
			else
				RestrictTask.this.isLoadFail = true;

			Message msg = new Message();
			msg.what = 0;
			Bundle b = new Bundle();
			b.putString("restrict", mCurrDate);
			msg.setData(b);

			RestrictTask.this.mHandler.sendMessage(msg);

		}

	}

}
