/*
 * Lists saved common addresses read from the local database and, when one is tapped, opens a map
 * from the current position to it. onCreate sets the layout and records the device position as
 * startPoint. onAsInitControls then loads other_list, binds it through OthersAddressAdapyer and
 * installs OthersItemClickListener, which reads the same list and startPoint to build the map
 * request.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.app.sql.OthersDao;

import java.util.List;

public class ActvyResouteReportList extends ActvyBase {

	OthersAddressAdapyer adapter;
	public LatLonPoint startPoint;
	public LatLonPoint endPoint = null;

	ListView lv;
	List other_list = null;
	private ImageButton back = null;

	private TextView title = null;

	/**
	 * Opens the database, reads every row into other_list and closes it again. This must run
	 * before the adapter is built, because the adapter keeps a reference to this list.
	 */
	public void findOther() {
		OthersDao od = new OthersDao(this);
		od.openDb();
		other_list = od.findOther();
		od.closeDb();

	}

	@Override
	public void onAsInitControls() {
		findOther();
		back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.txt_title);
		title.setText("常用地址");

		lv = (ListView) findViewById(R.id.listview);
		adapter = new OthersAddressAdapyer(this, this, other_list);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new OthersItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lb_other_address_layout);
		getNaviBar().showBar(false);
		AsEnv.Location.refreshPosition();
		// Taken right after refreshPosition, so startPoint is the position the map later shows as
		// its start.
		startPoint = new LatLonPoint(AsEnv.Location.getLocation().pos.lat,
				AsEnv.Location.getLocation().pos.lon);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("常用地址");
	}

}
