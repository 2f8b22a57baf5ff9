/*
 * Holds the child views of one parking row; the adapter's getView stores it as the row's tag so a
 * recycled row skips the findViewById calls.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.ui.view.VwImageItem;

class ActvyParkingList$ViewHodlerN {
	TextView tv_position;
	TextView tlTxvPrice;
	TextView tlTxvName;
	TextView vTxvPrice;
	TextView tlTxvDistance;
	TextView vTxvCarNum;
	ImageView vImgOpenState;
	ImageView vImgLogo;
	// 停车场list展开时使用的控件
	View vLlvTitle;
	View vLlvTitleUnexpend;
	View vLlvContent;
	TextView vTxvAddress;
	TextView vTxvParkingType;
	/**
	 * getView sets this to the park_favorite_btn view.
	 */
	VwImageItem vBtnPrice;

}
