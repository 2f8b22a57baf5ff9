/*
 * Shows a long-duration Toast at once, from either a literal string or a string resource id.
 */
package com.autonavi.cvc.app.aac.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, String toastString) {
		Toast toast = Toast.makeText(context, toastString, Toast.LENGTH_LONG);
		toast.show();
	}

	public static void show(Context context, int textResId) {
		Toast toast = Toast.makeText(context, textResId, Toast.LENGTH_LONG);
		toast.show();
	}

}
