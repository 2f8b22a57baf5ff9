/*
 * Turns a raw reply into pass or fail for its callers, and shows the reason in a toast when it
 * fails.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Context;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.R;

import org.json.JSONObject;

/** 检查 web 服务的原始回复: 列表回复为正常; 空回复或服务端的错误对象提示其 message 并返回 false */
public class ProtocolManager {
	public static boolean checkError(String ret, Context context) {
		// Only text that starts with a JSON array passes; any JSON object, even one without an
		// error, is treated as a failure.
		if (ret != null && ret.trim().startsWith("["))
			return true;
		String msg = null;
		try {
			// If the reply is null or cannot be parsed, the exception is swallowed and msg stays
			// null, so the generic network-error string is shown instead.
			msg = new JSONObject(ret).optString("message", null);
		} catch (Exception e) {
		}
		if (msg == null || msg.length() == 0)
			msg = context.getString(R.string.str_network_error_unknow);
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		return false;
	}
}
