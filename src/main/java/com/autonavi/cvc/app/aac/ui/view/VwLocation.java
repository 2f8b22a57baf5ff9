/*
 * Location bar that shows the current address with a refresh button and a spinner, driven by an
 * IAsLocator. The view registers as the locator's listener while attached and whenever setLocator
 * is called. Start events switch to the waiting state, while finish and position events show the
 * address or an error. On a successful finish it compares the new location with the last reported
 * one. Once movement reaches mMinMove, it passes the old and new coordinates to the
 * IVwLocationEvents listener and then makes the new point the reference.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.location.AsLocation;
import com.autonavi.cvc.app.aac.location.IAsLocator;
import com.autonavi.cvc.app.aac.location.ILocationEvents;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.minimap.map.GeoPoint;

/**
 * 视图VwLocation-显示当前位置信息
 */
public class VwLocation extends RelativeLayout implements ILocationEvents {
	
	public interface IVwLocationEvents {
		void IVwLocation_PositionMove(double lon1, double lat1, double lon2, double lat2);
	}

	/**
	 * Reference point for the movement check. It is taken from the first successful fix and
	 * replaced only after each notification.
	 */
	AsLocation mLastLoc = null;
	IVwLocationEvents mListener = null;
	IAsLocator mLocator;
	/**
	 * Threshold compared with the value AsEnv.ProjectHelp.a returns for the two points. At 0,
	 * every successful finish notifies.
	 */
	int mMinMove = 0;
	
	Button mBtnRefresh = null;
	ProgressBar mPgbWait = null;
	TextView mTxtDesc = null;
	
	public VwLocation(Context context, AttributeSet attrs) {
		super(context, attrs);
		_Init();
	}
	
	public VwLocation(Context context) {
		super(context);
		_Init();
	}
	
	void _Init() {
		mLocator = AsEnv.Location;
		this.setGravity(Gravity.CENTER_VERTICAL);
		AsBase.AppendSubViews(this.getContext(), this, R.layout.view_location);
		mBtnRefresh = (Button) findViewById(R.id.mBtnRefresh);
		mBtnRefresh.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// Each tap re-binds to AsEnv.Location, moving the listener registration there
				// before the refresh is requested.
				setLocator(AsEnv.Location);
				mLocator.refreshPosition();
			}
		});
		mPgbWait = (ProgressBar) findViewById(R.id.mPgbWait);
		mTxtDesc = (TextView) findViewById(R.id.mTxtDesc);
		mTxtDesc.setTextColor(Color.BLACK);
		
		refreshShow();
	}
	
	public IAsLocator getLocator() { return mLocator; }

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows attachment, so a detached view stops receiving locator callbacks.
		mLocator.addListener(this);
	}
	
	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mLocator.removeListener(this);
	}

	@Override public void onLocation_CityChanged(String city1, String city2) {}
	
	/// 定位完成
	@Override public void onLocation_FinishPosition(boolean bSucc) {
		if (bSucc) showPosition(true);
		else {
			showPosition(false);
			return; 
		}
		// On the first fix the reference equals the current location. With mMinMove 0, the check 0
		// < 0 is false, so the listener receives two identical points.
		if (null == mLastLoc) mLastLoc = mLocator.getLocation();
		AsLocation currLoc = mLocator.getLocation();
		if (null == currLoc) return;
		double distance = AsEnv.ProjectHelp.a(currLoc.pos.lat, currLoc.pos.lon, 
				mLastLoc.pos.lat, mLastLoc.pos.lon);
		// Example: with mMinMove 100 and a returned value of 40, the method returns without moving
		// the reference. Small steps therefore keep being measured from the same point until they
		// add up to the threshold.
		if ( distance < mMinMove ) return; ///< 移动距离不足
		if (null != mListener) mListener.IVwLocation_PositionMove(
				mLastLoc.pos.lon, mLastLoc.pos.lat, currLoc.pos.lon, currLoc.pos.lat);
		mLastLoc = mLocator.getLocation();
	}

	@Override public void onLocation_PosChanged(AsLocation loc, GeoPoint pos, int status) {
		showPosition(true);
	}
	
	/// 开始定位
	@Override public void onLocation_StartPosition() {
		showWait();
	}
	
	/// 设置定位器 
	public void setLocator(IAsLocator locator) {
		if (null != mLocator) mLocator.removeListener(this);
		// The view is removed from the old locator first, so it never receives events from both.
		// The new locator gets the view as a listener even if the view is not attached.
		mLocator = locator;
		mLocator.addListener(this);
	}

	/// 设置位置显示
	public void showPosition(boolean bGPSFloat) {
		if (mBtnRefresh.getVisibility() != VISIBLE) mBtnRefresh.setVisibility(VISIBLE);
		if (mPgbWait.getVisibility() == VISIBLE)	mPgbWait.setVisibility(INVISIBLE);
		if (bGPSFloat) {
			// When the locator has no location yet, a fixed failure text is shown in place of the
			// address.
			String addr = mLocator.getLocation() == null ? "位置查询失败，请刷新重试" : mLocator.getLocation().address;
			mTxtDesc.setText(addr);
		}
		else {
			String sMessage = AsEnv.App.getResources().getString(R.string.error_location);
			mTxtDesc.setText(sMessage);
			// Only the failure path also raises a short toast.
			Toast.makeText(getContext(), sMessage, Toast.LENGTH_SHORT).show();
		}
	}
	
	/// 显示 刷新实时状态：开始定位会变成 正在定位… 视图，定位完毕会变回显示位置信息，并变为刷新按钮
	public void refreshShow() {
		// Picks the spinner or the address according to whether the locator is busy at the moment
		// of the call.
		if (mLocator.isPositioning()) showWait();
		else showPosition(true);
	}

	public void setListener(IVwLocationEvents listener) { mListener = listener; }

	/// 设置最小移动量才通知 
	public void setMinMove(int minMove) { mMinMove = minMove; }

	private void showWait() {
		mBtnRefresh.setVisibility(INVISIBLE);
		mPgbWait.setVisibility(VISIBLE);
		mTxtDesc.setText(AsEnv.App.getResources().getString(R.string.locator_name));
	}
	
}
