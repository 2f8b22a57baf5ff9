/*
 * Shows stored favourites in a list, filtered by three toggle buttons that act as a one-of-three
 * choice. A button click fetches a list from AsEnv.Favorit into favor, using that button's code
 * (3, 4 or 1). It then posts a message, and the handler builds a new FavoritsAdapter from favor
 * and sets it on the ListView. Picking a row returns that entry to the calling activity and closes
 * this screen.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.adapter.FavoritsAdapter;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏列表类
 */
public class ActvyFavoritesList extends ActvyBase implements
		OnItemClickListener {
	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;
	
	ToggleButton btn_favorites_parking, btn_favorites_gas, btn_favorites_poi;
	ListView favorites_list = null;
	FavoritsAdapter adapter = null;
	public List mParkDataAutoSortList = new ArrayList();
	public List mParkDataPriceSortList = new ArrayList();

	/**
	 * Holds the latest result of AsEnv.Favorit.getFavorits. The handler reads it, so it must be
	 * set before a message is sent.
	 */
	List favor;
	
	private void showToast(String str)
    {
    	Toast.makeText(
    			this, 
    			str, 
    			Toast.LENGTH_SHORT).show();	
    }

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity. Every
	 * message, whatever its what value, rebuilds the adapter from the current favor.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			/// 装载数据
			adapter = new FavoritsAdapter(ActvyFavoritesList.this, favor);
			favorites_list.setAdapter(adapter);
		}
	};

	@Override
	public void onAsInitControls() {
		
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("我的收藏");
		
		/// poi收藏开关
		btn_favorites_parking = (ToggleButton) findViewById(R.id.btn_parking);
		btn_favorites_gas = (ToggleButton) findViewById(R.id.btn_gas);
		btn_favorites_poi = (ToggleButton) findViewById(R.id.btn_poi);

		/// 添加动作
		btn_favorites_parking.setOnClickListener(this);
		btn_favorites_gas.setOnClickListener(this);
		btn_favorites_poi.setOnClickListener(this);

		/// 获取收藏列表
		favorites_list = (ListView) findViewById(R.id.favorites_list);
		favorites_list.setOnItemClickListener(this);
		// The list opens with code 3, the same code the parking button loads.
		favor = AsEnv.Favorit.getFavorits(3);
		/// 显示收藏列表
		mHandler.sendEmptyMessage(1);
	}
	
	/// 动作监听
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		/// 泊车
		case R.id.btn_parking:
			// A ToggleButton has already flipped by the time onClick runs. If it is now off, the
			// user tapped the active button, so it is switched back on. If it is on, the other two
			// are cleared. Either way one button stays selected, and then the list is reloaded.
			if (((ToggleButton) v).isChecked() == false) {
				((ToggleButton) v).setChecked(true);
			} else {
				btn_favorites_gas.setChecked(false);
				btn_favorites_poi.setChecked(false);
			}
			favor = AsEnv.Favorit.getFavorits(3);
			mHandler.sendEmptyMessage(1);
			break;
			/// 加油
		case R.id.btn_gas:
			if (((ToggleButton) v).isChecked() == false) {
				((ToggleButton) v).setChecked(true);
			} else {
				btn_favorites_parking.setChecked(false);
				btn_favorites_poi.setChecked(false);
			}
			favor = AsEnv.Favorit.getFavorits(4);
			mHandler.sendEmptyMessage(1);
			break;
			/// poi
		case R.id.btn_poi:
			if (((ToggleButton) v).isChecked() == false) {
				((ToggleButton) v).setChecked(true);
			} else {
				btn_favorites_parking.setChecked(false);
				btn_favorites_gas.setChecked(false);
			}
			favor = AsEnv.Favorit.getFavorits(1);
			mHandler.sendEmptyMessage(1);
			break;
		}
	}

	/// 程序开始
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/// 引入界面
		setContentView(R.layout.as_list);
		getNaviBar().showBar(false);
	}

	/// 设置部分动作
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
		// pos indexes the adapter built from favor. The chosen entry goes under favor_browse in
		// the intent that started this activity and is returned with RESULT_OK, so the caller
		// reads it in onActivityResult.
		TRet_Archive_Favorites_Browse.Favor_Browse favorites = adapter.getItem(pos);
		Bundle bundle = new Bundle();
		bundle.putSerializable("favor_browse", favorites);
		setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("我的收藏");
	}

}
