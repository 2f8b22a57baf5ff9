/*
 * Implements ISendMessage. sendNaviInfo wraps the NaviInfo in a Bundle under the key navi_info and
 * broadcasts it with action com.autonavi.cvc.hud.NaviInfo through the constructor's Context.
 */
package com.autonavi.cvc.hud.navi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.cvc.hud.inface.client.ISendMessage;

public class SendMessage implements ISendMessage {

	Context context = null;

	public SendMessage(Context context) {
		this.context = context;

	}

	public void arriveWay(int no) {

	}

	public void hideCross() {

	}

	public void hideLaneInfo() {

	}

	public void hideRoadSign() {

	}

	public void hideTrafficPanel() {

	}

	public void offRoute(String distance) {

	}

	public void sendCross(int iDataIndex, byte[] buf, byte[] IconBuf, int req,
			int rep) {

	}

	public void sendLaneInfo(byte[] buf, byte[] array) {

	}

	public void sendNaviInfo(NaviInfo ni) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Receivers read it back with getSerializableExtra("navi_info") and cast to NaviInfo.
		// NaviInfo holds only primitives and Strings, so it serializes without custom code.
		bundle.putSerializable("navi_info", ni);
		intent.putExtras(bundle);
		intent.setAction("com.autonavi.cvc.hud.NaviInfo");
		// Delivered to every receiver registered for this action.
		context.sendBroadcast(intent);
	}

	public void sendNaviPlay(int length, String text) {

	}

	public void sendRoadSign(byte[] buf) {

	}

	public void sendTrafficPanel(byte[] buf) {

	}

	public void showCross() {

	}

	public void showLaneInfo() {

	}

	public void showRoadSign() {

	}

	public void showTrafficPanel() {

	}

}
