/*
 * One day's weather cell. It inflates a layout holding an icon, weekday, temperature and date, and
 * each setter fills one of those views after checking that the view was found.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;

public class VwWeatherItem extends LinearLayout {
	
	LinearLayout mLinearLayout;
	ImageView mImageView;
	TextView mTxtWeek;
	TextView mTxtTemp;
	TextView mTxtDate;
	IVwWeatherItem mListener = null;
	
	public interface IVwWeatherItem {
		public boolean updateWeatherShowInfo(int i);
	}
	
	public VwWeatherItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public VwWeatherItem(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		// Inflating with this as the root places the children directly inside this LinearLayout
		// for the lookups below.
		LayoutInflater.from(context).inflate(R.layout.view_weather_item, this);
		this.setClickable(true);
		this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mImageView = (ImageView) this.findViewById(R.id.iv_weather);
		mTxtWeek = (TextView) this.findViewById(R.id.tv_week);
		mTxtTemp = (TextView) this.findViewById(R.id.tv_temper);
		mTxtDate = (TextView) this.findViewById(R.id.tv_currdate);
	}
	
    public void setWeekText(String text) {
    	if (mTxtWeek != null) {
    		mTxtWeek.setText(text);
    	}
    }
    
    public void setTemperature(String text) {
    	if (mTxtTemp != null) {
    		mTxtTemp.setText(text);
    	}
    }
    
    public void setImageSrc(int resid) {
    	if (mImageView != null) {
    		mImageView.setImageResource(resid);
    	}
    }
    
    public void setCurrDate(String text) {
    	if (mTxtDate != null) {
    		// The day suffix is appended here, so callers pass only the number: setCurrDate("15")
    		// shows "15日".
    		mTxtDate.setText(text + "日");
    	}
    }

    public void setListener(IVwWeatherItem listener) {
    	// A new listener replaces any previous one, and null clears it.
    	mListener = listener;
    }

}
