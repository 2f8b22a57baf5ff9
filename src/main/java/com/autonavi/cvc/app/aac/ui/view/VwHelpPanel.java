/*
 * Shows help text inside a Panel inflated from panel_help, with a handle button whose visibility
 * follows one of three modes. showPanel sets the text and mode, then calls the panel's a with
 * true. If openTime is not negative, it also posts a call with false after openTime milliseconds.
 * This view registers itself with the panel, so onPanelClosed can hide a once-only handle and
 * cancel speech.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.tts.TTS;
import com.autonavi.cvc.lib.utility.AsBase;

import org.miscwidgets.widget.Panel;
import org.miscwidgets.widget.f;

public class VwHelpPanel extends LinearLayout implements f {
	Panel mFlowPanel = null;
	
	Button mBtnHandle;
	LinearLayout mVwContentRoot;
	TextView mTxtHelp;
	
	public static final int HPANEL_HANDLE_SHOW = 1; // 手柄常驻
	public static final int HPANEL_HANDLE_SHOW_ONCE = 2; // 手柄出现一次
	public static final int HPANEL_HANDLE_HIDE = 3; // 手柄不出现
	
	public static final int HPANEL_TIME_NO_HIDE = -1; // 一直不隐藏
	
	public VwHelpPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		AsBase.AppendSubViews(context, this, R.layout.panel_help);
		mFlowPanel = (Panel)findViewById(R.id.flowPanelHelp);
		mFlowPanel.a(this);
		mBtnHandle = (Button)findViewById(R.id.btnHandle);
		// The handle stays hidden until showPanel picks a mode.
		mBtnHandle.setVisibility(View.INVISIBLE);
		mTxtHelp = (TextView)findViewById(R.id.txtHelp);
		mVwContentRoot = (LinearLayout)findViewById(R.id.llPanel);
	}
	
	void _showHandle(boolean show) {
		mBtnHandle.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		if (show) {
			// Raises the handle above its siblings in the same parent so it is drawn on top.
			mBtnHandle.bringToFront();
		}
	}
	
	int mHandleBehavior = HPANEL_HANDLE_SHOW;
	@Override
	public void onPanelClosed(Panel arg0) {
		if (this.mHandleBehavior == HPANEL_HANDLE_SHOW_ONCE) {
			_showHandle(false);
		}
		
		// Runs on every close, whatever the handle mode.
		TTS.TTSCancel(true);
	}

	@Override
	public void onPanelOpened(Panel arg0) {
		
	}
	
	public void showPanel(String helpText, boolean withTts, int openTime, int hideParams) {
		mHandleBehavior = hideParams;
		_showHandle(mHandleBehavior != HPANEL_HANDLE_HIDE);
		
		mTxtHelp.setText(helpText);
		mFlowPanel.a(true, true);
		
		// HPANEL_TIME_NO_HIDE (-1) skips the delayed call, so the panel stays as it is.
		if (openTime >= 0) {
			mFlowPanel.postDelayed(new Runnable() {
				public void run() {
					mFlowPanel.a(false, true);
				};
			}, openTime);
		}
	}
	
	public void closePanel() {
		// Hides the handle in every mode, unlike a close reported through onPanelClosed.
		_showHandle(false);
		mFlowPanel.a(false, true);
	}
	
	public void drawBackPanel(){
		mFlowPanel.a(false, true);
	}

}
