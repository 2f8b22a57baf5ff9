/*
 * Caches a group row's header, title, arrow and city table so getView can skip repeated view
 * lookups.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

class ViewHolder {
	final ActvyCitySelect activity;

	TableLayout mTableLayout;

	View viewLlvTitle;
	TextView txvtitleView;
	ImageView viewImgExpand;
	
	ViewHolder (ActvyCitySelect activity) {
		this.activity = activity;
	}
}
