/*
 * Turns HUD status broadcasts into one integer stored under the key hud_state through HudState. It
 * handles only HUD_MES_APP_CODE, reads a category and a type, and maps each pair to a stored
 * value. For example, HUD service closed writes 5, while Bluetooth connected, service linked and
 * auth success all write 6. HUD_SERVICE_SUCC writes nothing and instead calls hud.appBluetoothCon
 * when appState.appStackTop returns true. Pairs that are not listed leave the stored value
 * unchanged.
 */
package com.autonavi.cvc.hud.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.autonavi.cvc.hud.navi.HudApp;
import com.autonavi.cvc.hud.util.AppState;
import com.autonavi.cvc.hud.util.HudState;

public class ServiceBroadcastReceiver extends BroadcastReceiver {

	Context context;
	HudApp hud;
	HudState hudState;
	AppState appState;

	public ServiceBroadcastReceiver(Context context) {
		this.context = context;
		hud = new HudApp(context);
		hudState = new HudState(context);
		appState = new AppState(context);
		// Writes 0 whenever a receiver is constructed, before any broadcast has arrived.
		hudState.writeState("hud_state", 0);
	}

	private void toastUtil(String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(HudBroadcast.HUD_MES_APP_CODE)) {
			// A missing extra gives -1, which matches no category or type, so nothing is written.
			int statecode = intent.getIntExtra(HudBroadcast.APP_CODE, -1);
			int statecodeType = intent
					.getIntExtra(HudBroadcast.APP_CODE_TYPE, -1);
			String app_code_mess = intent
					.getStringExtra(HudBroadcast.APP_CODE_MESSAGE);
			if (statecode == HudBroadcast.CODE_HUD_STATE) {
				switch (statecodeType) {
				case HudBroadcast.HUD_CLOSE:
					hudState.writeState("hud_state", 1);
					break;
				// HUD_OPEN leaves hud_state unchanged.
				case HudBroadcast.HUD_OPEN:

					break;
				case HudBroadcast.HUD_SERVICE_CLOSE:
					hudState.writeState("hud_state", 5);
					break;
				case HudBroadcast.HUD_SERVICE_LINKED:
					hudState.writeState("hud_state", 6);
					break;
				// Writes no state; it only calls appBluetoothCon when appStackTop reports true.
				case HudBroadcast.HUD_SERVICE_SUCC:
					if (appState.appStackTop()) {
						hud.appBluetoothCon();
					}
					break;
				default:
					break;
				}
			} else if (statecode == HudBroadcast.CODE_BLUETOOTH_STATE) {
				// Six of the seven Bluetooth codes collapse to 2; only BLUETOOTH_CON writes 6, the
				// same value as HUD_SERVICE_LINKED.
				switch (statecodeType) {
				case HudBroadcast.BLUETOOTH_CLOSE:
				case HudBroadcast.BLUETOOTH_NO_PAIR:
				case HudBroadcast.BLUETOOTH_LINKING:
				case HudBroadcast.BLUETOOTH_LINKING_FAIL:
				case HudBroadcast.BLUETOOTH_DISCON:
				case HudBroadcast.BLUETOOTH_USER_DISCON:
					hudState.writeState("hud_state", 2);
					break;
				case HudBroadcast.BLUETOOTH_CON:
					hudState.writeState("hud_state", 6);
					break;
				default:
					break;
				}
			} else if (statecode == HudBroadcast.CODE_AUTH_STATE) {

				// Each of the four failure codes writes 3; AUTH_SUCC writes 6.
				switch (statecodeType) {
				case HudBroadcast.AUTH_FAIL:
				case HudBroadcast.AUTH_CODE_USED:
				case HudBroadcast.AUTH_DEVICE_USED:
				case HudBroadcast.AUTH_NO_NET:
					hudState.writeState("hud_state", 3);
					break;
				case HudBroadcast.AUTH_SUCC:
					hudState.writeState("hud_state", 6);
					break;
				default:
					break;
				}
			} else if (statecode == HudBroadcast.CODE_APP_VERSIONS_STATE) {
				// Only APP_VERSIONS_LOW writes a value (4); APP_VERSIONS_HIGH and
				// APP_VERSIONS_COMMON leave hud_state unchanged.
				switch (statecodeType) {
				case HudBroadcast.APP_VERSIONS_HIGH:

					break;

				case HudBroadcast.APP_VERSIONS_COMMON:

					break;
				case HudBroadcast.APP_VERSIONS_LOW:
					hudState.writeState("hud_state", 4);
					break;
				default:
					break;
				}
			}
		}
	}

}
