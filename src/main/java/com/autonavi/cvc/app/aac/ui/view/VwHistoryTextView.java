/*
 * Single-line auto-complete field that opens its suggestion list on a click. When a suggestion is
 * chosen, it reports it to one registered listener together with the adapter item at that
 * position. Picking a suggestion and any key press both clear the view's tag.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

public class VwHistoryTextView extends AutoCompleteTextView {
	boolean isShow = false;
	
	public VwHistoryTextView(Context context) {
		this(context, null);
	}
	
	public VwHistoryTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		commInit();
	}

	public VwHistoryTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commInit();
	}

	private void commInit() {
		this.setSingleLine();
		this.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checking first keeps a click on an already open list from showing it again.
				if (!isPopupShowing()) {
					showDropDown();
				}		
			}
		});
		
		this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag is cleared before the listener runs, so the listener may set a new one.
				VwHistoryTextView.this.setTag(null);
				if (mListener != null) {
					// Passes the adapter's item at the chosen position rather than its text; with
					// no listener set, nothing is forwarded.
					mListener.onItemClick(VwHistoryTextView.this, view, parent.getAdapter().getItem(position));
				}
			}
		});
	}
	
	OnHistoryItemClickListener mListener;
	public void setOnHistoryItemClickListener(OnHistoryItemClickListener listener) {
		mListener = listener;
	}
	public static interface OnHistoryItemClickListener {
		public void onItemClick(VwHistoryTextView view, View v, Object item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press clears the tag before normal key handling.
		this.setTag(null);
		return super.onKeyDown(keyCode, event);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
