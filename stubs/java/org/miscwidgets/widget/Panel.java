// Stand-in for the sliding panel widget: a tap on the handle view (attribute handle) opens or closes the content view (attribute content), at once; it starts closed.
package org.miscwidgets.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;

public class Panel extends LinearLayout {
	private int handleId;
	private int contentId;
	private View content;
	private boolean open;
	private f listener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		int[] want = { res.getIdentifier("handle", "attr", pkg), res.getIdentifier("content", "attr", pkg) };
		int[] sorted = want.clone();
		Arrays.sort(sorted);
		TypedArray a = context.obtainStyledAttributes(attrs, sorted);
		handleId = a.getResourceId(Arrays.binarySearch(sorted, want[0]), 0);
		contentId = a.getResourceId(Arrays.binarySearch(sorted, want[1]), 0);
		a.recycle();
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		content = findViewById(contentId);
		content.setVisibility(GONE);
		findViewById(handleId).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				a(!open, true);
			}
		});
	}

	/** Sets the open/close listener. */
	public void a(f listener) {
		this.listener = listener;
	}

	/** Whether the panel is open. */
	public boolean a() {
		return open;
	}

	/** Opens or closes the panel and tells the listener; nothing happens when it is so already. */
	public void a(boolean open, boolean animate) {
		if (this.open == open)
			return;
		this.open = open;
		content.setVisibility(open ? VISIBLE : GONE);
		if (listener != null) {
			if (open)
				listener.onPanelOpened(this);
			else
				listener.onPanelClosed(this);
		}
	}
}
