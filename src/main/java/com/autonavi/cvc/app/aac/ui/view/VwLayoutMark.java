/*
 * Invisible marker view that tells a registered listener when layout has reached it. Each onLayout
 * call posts a callback that runs after the current layout pass and invokes the LayoutFinish
 * notifier if one is set.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * VwLayoutMark - 页面全部布局完毕的标志
 */
public class VwLayoutMark extends View {

	////////////////////////////////
	/// Variable Members
	
	LayoutFinish mNotifier = null;

	////////////////////////////////
	/// [BEGIN:Public Methods]

	public VwLayoutMark(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VwLayoutMark(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VwLayoutMark(Context context) {
		super(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The callback is posted on every layout, so the notifier can fire many times. mNotifier
		// is read only when the callback runs, so a notifier set after layout but before the run
		// is still called.
		post(new Runnable() { 			///< 延后到本次布局结束后再通知
			@Override
			public void run() {
				if (null != mNotifier) mNotifier.OnLayoutFinish();
			}
		});
	}
	/// [END:Public Methods]
	////////////////////////////////
	
	
	////////////////////////////////
	/// [BEGIN:Insides]
	
	/// 布局完毕事件
	public interface LayoutFinish {
		void OnLayoutFinish();
	}
	
	public void setLayoutNotifier(LayoutFinish lf) {
		// Passing null stops further notifications.
		mNotifier = lf;
	}
	/// [END:Insides]
	////////////////////////////////

}
