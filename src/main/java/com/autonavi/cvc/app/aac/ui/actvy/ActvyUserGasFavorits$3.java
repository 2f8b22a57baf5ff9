/*
 * Handles the revise-price button in the price dialog from showPrice. Without a login it closes
 * the dialog and passes a retry runnable to the login check. With a login it opens the
 * price-sharing activity for the favorite held in Favor_price, which the row's price listener set
 * before the dialog appeared.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.autonavi.cvc.app.aac.AsEnv;

class ActvyUserGasFavorits$3 implements android.view.View.OnClickListener {
	final ActvyUserGasFavorits favorits;
	final  Dialog dialog;

	ActvyUserGasFavorits$3(ActvyUserGasFavorits favorits, Dialog dialog) {
		super();
		this.favorits = favorits;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		if (!AsEnv.User.isLogin()) {
			dialog.dismiss();
			ActvyLogin.showCheckLoginWithTask(
					favorits,
					new ActvyUserGasFavorits$3$1(this, v), null);
			return ;
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(favorits,
					ActvyShareGasPrice.class);
			// Gas_Type 1 and the favorite from Favor_price are the extras the share screen
			// receives.
			intent.putExtra("Gas_Type", 1);
			intent.putExtra("poi_data", favorits.Favor_price);
			
			favorits.startActivity(intent);
			dialog.dismiss();
		}
		
	}

}
