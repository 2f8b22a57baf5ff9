/*
 * Listens for the HUD_GPS_INFO broadcast. It puts the attached GpsInfo both into the static
 * GpsMessage.gpsInfo and into the IGpsMessage callback given at construction. Broadcasts with any
 * other action are ignored.
 */
package com.autonavi.cvc.hud.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.autonavi.cvc.hud.cradle.GpsInfo;
import com.autonavi.cvc.hud.cradle.GpsMessage;
import com.autonavi.cvc.hud.inface.client.IGpsMessage;

public class GPSBroadcastReceiver extends BroadcastReceiver {
	Context context;
	
	IGpsMessage gpsMessage;
	
	public GPSBroadcastReceiver(Context context,IGpsMessage gpsMessage){
		this.context=context;
		this.gpsMessage = gpsMessage;
	}
	
	private void toastUtil(String msg) {
		 Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
         toast.show();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(HudBroadcast.HUD_GPS_INFO)) {
			// The chained assignment writes the static field first and hands the same object to
			// gpsOpen; if the extra is missing, both receive null.
			GpsInfo info=GpsMessage.gpsInfo = (GpsInfo) intent.getSerializableExtra(HudBroadcast.GPS_INFO);
			gpsMessage.gpsOpen(info);
		}
	}

}
