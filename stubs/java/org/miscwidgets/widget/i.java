// Stand-in for the widget library's fade helpers (short names as the app calls them): a fades a view in, b fades it out.
package org.miscwidgets.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class i {
	public static void a(View view) {
		a(view.getContext(), view);
	}

	public static void a(Context context, View view) {
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
	}

	public static void b(Context context, View view) {
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
	}
}
