/*
 * Checks whether an edit box holds text beyond leading and trailing whitespace; a null view or
 * null text counts as empty.
 */
package com.autonavi.cvc.app.aac;

import android.widget.EditText;

/** 界面公用的静态方法 */
public class AsStaticCommon {
	/** 输入框有内容(去掉首尾空格后不为空) */
	public static boolean isViewNotNull(EditText edt) {
		return edt != null && edt.getText() != null
				&& edt.getText().toString().trim().length() > 0;
	}
}
