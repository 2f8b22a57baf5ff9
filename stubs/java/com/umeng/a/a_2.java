// Stand-in for the analytics SDK's start-up calls made by the main screen; they do nothing here.
package com.umeng.a;

import android.content.Context;

public class a_2 {
	public static void a() {
	}

	public static void c(Context context) {
	}
}
