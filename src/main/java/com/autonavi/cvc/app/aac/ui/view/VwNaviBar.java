/*
 * Title bar with a left button, a title and a VwNavibarButton on the right. setButton and
 * setRightButton pick a side with BTN_LEFT or BTN_RIGHT and make it visible before applying a
 * caption, image or click listener. showButton and showBar hide parts with GONE, so the hidden
 * parts give up their space.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.utility.AsBase;

/**
 * VwNaviBar - 可设置按钮样式的导航条<br>
 * 通过setButton设置按钮样式<br>
 */
public class VwNaviBar extends RelativeLayout {

	/**
	 * BTN_NULL matches no case in setButton or showButton, so passing it changes nothing.
	 */
	public static final int BTN_NULL = 0;
	public static final int BTN_LEFT = 1;
	public static final int BTN_RIGHT = 2;
	
	Button mBtnLeft = null;
	TextView mTxtTitle = null;
	VwNavibarButton mBtnRight = null;
	
	public VwNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		_Init();
	}
	
	public VwNaviBar(Context context) {
		super(context);
		_Init();
	}
	
	void _Init() {
		AsBase.AppendSubViews(this.getContext(), this, R.layout.view_title_bar);
		
		/// controls
		mBtnLeft = (Button) findViewById(R.id.mBtnLeft);
		// The left button always gets the back-arrow background here. setButton only changes its
		// text and listener.
		mBtnLeft.setBackgroundResource(R.drawable.btn_back);
		mBtnRight = (VwNavibarButton) findViewById(R.id.mBtnRight);
		mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
	}
	
	/// 设置button
	public void setButton(int type, String sCaption, OnClickListener click) {
		switch (type) {
		case VwNaviBar.BTN_LEFT:
			if (mBtnLeft.getVisibility() != VISIBLE) mBtnLeft.setVisibility(VISIBLE);
			if (null != sCaption) mBtnLeft.setText(sCaption);
			mBtnLeft.setOnClickListener(click);
			break;
		case VwNaviBar.BTN_RIGHT:
			if (mBtnRight.getVisibility() != VISIBLE) mBtnRight.setVisibility(VISIBLE);
			// On the right side, the caption and listener go to the compound button's caption
			// setter, which styles its inner left button. With a null caption the button is only
			// made visible and its listener stays as it was.
			if (null != sCaption) mBtnRight.setButton(sCaption, click);
			break;
		}
	};
	
	/// 设置右侧按钮
	public void setRightButton(int side, int resid, OnClickListener click) {
		if (mBtnRight.getVisibility() != VISIBLE) mBtnRight.setVisibility(VISIBLE);
		// side selects an inner button using VwNavibarButton's own constants, which have the same
		// values 1 and 2 as this class's.
		mBtnRight.setButton(side, resid, click);
	}
	
	/// 设置 Title
	public void setTitle(String sTitle) {
		// A null title keeps the current text.
		if (null != sTitle) mTxtTitle.setText(sTitle);
	}
	
	/// 显示或隐藏
	public void showBar(boolean bShow) {
		this.setVisibility(bShow ? VISIBLE : GONE);
	}
	
	/// 设置按钮的显示或隐藏
	public void showButton(int type, boolean bShow) {
		int vis = 0;
		vis = bShow ? VISIBLE : GONE;
		switch (type) {
		case BTN_LEFT:
			mBtnLeft.setVisibility(vis);
			break;
		case BTN_RIGHT:
			mBtnRight.setVisibility(vis);
			break;
		}
	}

}
