/*
 * Navigation-bar control with two buttons side by side, the second hidden until requested. The
 * side-based setButton sets an image background and a listener on the chosen button and shows it.
 * The caption-based setButton turns the left inner button into a text button with size 16, a
 * state-based text color and a transparent background.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.autonavi.cvc.app.aac.R;

public class VwNavibarButton extends LinearLayout {
	
	LinearLayout mLayout;
	Button mBtnLeft, mBtnRight;
	
	public static final int BTN_LEFT = 1;
	public static final int BTN_RIGHT = 2;
	
	public VwNavibarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public VwNavibarButton(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_navibar_button, this);
		this.setClickable(true);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBtnLeft = (Button) this.findViewById(R.id.btnleft);
		mBtnRight = (Button) this.findViewById(R.id.btnright);
		// The right button starts GONE, so only the left one takes space until setButton is called
		// with BTN_RIGHT.
		mBtnRight.setVisibility(View.GONE);
	}
	
    public void setButton(int side, int resid, OnClickListener click) {
    	// Any side other than 1 or 2 leaves both buttons unchanged.
    	switch (side) {
    	case BTN_LEFT:
    		if (mBtnLeft.getVisibility() != View.VISIBLE) {
    			mBtnLeft.setVisibility(View.VISIBLE);
    		}
    		mBtnLeft.setBackgroundResource(resid);
    		mBtnLeft.setOnClickListener(click);
    		break;
    	case BTN_RIGHT:
    		if (mBtnRight.getVisibility() != View.VISIBLE) {
    			mBtnRight.setVisibility(View.VISIBLE);
    		}
    		mBtnRight.setBackgroundResource(resid);
    		mBtnRight.setOnClickListener(click);
    		break;
    	}
    }
    
    public void setButton(String caption, OnClickListener click) {
    	mBtnLeft.setOnClickListener(click);
    	mBtnLeft.setTextSize(16);
    	// R.drawable.button is read as a color state list, so the text color follows the button's
    	// pressed state.
    	mBtnLeft.setTextColor(this.getResources().getColorStateList(R.drawable.button));
    	// A null caption keeps the current text but still applies the styling and the listener.
    	if (null != caption) mBtnLeft.setText(caption);
    	mBtnLeft.setBackgroundResource(R.drawable.trans);
    }

}
