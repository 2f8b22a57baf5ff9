// Stand-in for the widget library's grid view, used from layouts as a plain GridView.
package org.miscwidgets.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
