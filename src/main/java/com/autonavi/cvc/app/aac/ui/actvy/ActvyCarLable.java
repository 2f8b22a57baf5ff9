/*
 * Lets the user toggle labels for a parking lot or gas station and upload the chosen ones. The
 * label list arrives as parcelable Query items, and each tap flips a Query's tag between 0 and 1.
 * The "task_type" extra picks the place type: 3 is parking, 2 is gas, 6 is a favorites entry whose
 * f_type is 3 for parking or 4 for gas. On confirm, the tagged names are joined with commas and
 * SubmitMethod fetches the report URL on a pool thread. The parsed reply goes back through
 * handler, which shows the outcome and finishes on success. The progress dialog is shared between
 * onClick, SubmitMethod, handler and onPause.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.domain.Query;
import com.autonavi.cvc.app.aac.ui.adapter.ParkingLableAdapte;
import com.autonavi.cvc.app.aac.util.NetUtils;
import com.autonavi.cvc.app.aac.util.ThreadPoolUtils;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.utility.AsBase;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ActvyCarLable extends ActvyBase {
	public static String parking_url = "ws/parking/report/update-list/";
	public static String gas_url = "ws/gas/report/update-list/";
	ImageButton back = null;
	Button btn_sure;
	ProgressDialog dialog;
	GridView gv_lablename;
	ParkingLableAdapte adapter;
	/**
	 * Replaced in onCreate by the "querys" extra; items are Query objects whose tag 1 means
	 * selected.
	 */
	public ArrayList arrayList = new ArrayList();
	StringBuilder sBuilder;
	/**
	 * Read in onAsInitControls and used again in onClick to pick which POI extra and URL to submit
	 * with.
	 */
	int type;
	TextView title;
	TRet_Parking_Query_List.Parking parking;
	TRet_Gas_Query_List.Gas gas;
	TRet_Archive_Favorites_Browse.Favor_Browse favor;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.parkingandgaspage_parkinglable);
		getNaviBar().showBar(false);
		SetActvyName("停车场、加油站上传标签");
		arrayList = getIntent().getParcelableArrayListExtra("querys");
		gv_lablename = (GridView) findViewById(R.id.prkorgss_prking_gv);
		adapter = new ParkingLableAdapte(this, arrayList);
		gv_lablename.setAdapter(adapter);
		gv_lablename.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView arg0,View arg1, int position, long arg3) {
				// Toggles the tapped label: tag 0 becomes 1 and any other value becomes 0.
				if (((Query) arrayList.get(position)).getTag() == 0) {
					((Query) arrayList.get(position)).setTag(1);
				} else {
					((Query) arrayList.get(position)).setTag(0);
				}
				// A fresh adapter over the same list is set so the grid redraws with the changed
				// tags.
				adapter = new ParkingLableAdapte(ActvyCarLable.this, arrayList);
				gv_lablename.setAdapter(adapter);
			}
		});
	}
	@Override
	public void onAsInitControls() {
		 title = (TextView)findViewById(R.id.tv_show_mes_head_hide);
		
		back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		
		btn_sure = (Button) findViewById(R.id.prkorgss_prking_btn_sure);
		btn_sure.setOnClickListener(this);
		
		type = this.getIntent().getIntExtra("task_type", 0);
		switch (type) {
		case 3:
			title.setText("停车场标签");
			break;
		case 2:
			title.setText("加油站标签");
			break;
			
		case 6:
			favor=(TRet_Archive_Favorites_Browse.Favor_Browse)this.getIntent().getSerializableExtra("poi_data");
			//收藏夹里面选择标签
			if(!favor.f_type.trim().equals("")){
				switch(Integer.parseInt(favor.f_type)){
				case 3:
					title.setText("停车场标签");
					break;
				case 4:
					title.setText("加油站标签");
					break;
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case (R.id.btn_back):
			finish();
			break;
		case (R.id.prkorgss_prking_btn_sure):
			// Collects the names of every Query tagged 1, each followed by a comma, e.g. "A,B,".
			sBuilder = new StringBuilder();
			for (int i = 0; i < arrayList.size(); i++) {
				if (((Query) arrayList.get(i)).getTag() == 1) {
					sBuilder.append(((Query) arrayList.get(i)).getName()).append(",");
				}
			}
			// An empty builder means nothing was selected, so no request is sent and a prompt is
			// shown instead.
			if (sBuilder.length() != 0) {
				//显示加载进度条
				dialog = showProgress(this, null, "正在加载...", true, true);
				// Cancelling the dialog finishes the activity through cancelListener.
				dialog.setOnCancelListener(cancelListener);
				dialog.show();
				
				switch (type) {
				//停车场
				case 3:
					parking = (TRet_Parking_Query_List.Parking)this.getIntent().getSerializableExtra("poi_data");
					// The substring drops the trailing comma, so "A,B," is sent as "A,B". The
					// place id is passed both as id and as the parking_id value.
					SubmitMethod(parking_url, sBuilder.substring(0, sBuilder.length() - 1),parking.f_id,"&parking_id=",parking.f_id);
					break;
					//加油站
				case 2:
					gas = (TRet_Gas_Query_List.Gas) this.getIntent().getSerializableExtra("poi_data");
					SubmitMethod(gas_url, sBuilder.substring(0, sBuilder.length() - 1),gas.f_id,"&gas_id=",gas.f_id);
					break;
				case 6:
					//收藏夹里面选择标签
					switch(Integer.parseInt(favor.f_type)){
					case 3:
						SubmitMethod(parking_url, sBuilder.substring(0, sBuilder.length() - 1),favor.f_id,"&parking_id=",favor.f_id);
						break;
					//上传加油站标签
					case 4:
						SubmitMethod(gas_url, sBuilder.substring(0, sBuilder.length() - 1),favor.f_id,"&gas_id=",favor.f_id);
						break;
					}
					break;
				}
			} else {
				Toast.makeText(this, "请选择标签！", 0).show();
			}
			break;
		}
	}
	/**
	 * Runs on the thread that created it, the UI thread, so it can touch the dialog and finish the
	 * activity. arg1 greater than 0 means the server code was "1".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			dialog.dismiss();
			if (msg.arg1 > 0) {
				Toast.makeText(ActvyCarLable.this,title.getText().toString() + "上传成功！", 0).show();
				finish();
			}else{
				Toast.makeText(ActvyCarLable.this,title.getText().toString() + "上传失败！", 0).show();
			}
		}
	};
	DialogInterface.OnCancelListener cancelListener=new DialogInterface.OnCancelListener() {           
		@Override
		public void onCancel(DialogInterface dialog) {			
			finish();
			// Removes pending messages with what 0, the default what of the Message built in
			// SubmitMethod.
			handler.removeMessages(0);
		}
	};
	
	//选择标签上传的公共方法
	public void SubmitMethod(final String url,final String lables,final String id,final String lableId,final String parkingId){
		// Builds the report URL and, if a network type is reported, runs the request on
		// ThreadPoolUtils, posting the result to handler. For a parking id 12 it requests as_url +
		// "ws/parking/report/update-list/?id=12&parking_id=12&status=" + the URL-encoded labels.
		final Context context=this;
		
		// An empty network type is treated as no connection: the dialog is closed and the user is
		// told to retry.
		if("".equals(AsBase.getNetworkType(AsEnv.App))){                           
			dialog.dismiss();
			ToastUtil.show(context, "网络连接异常，请稍后重试");            
		}else{  		
			ThreadPoolUtils.execute(new Runnable() {
				@Override
				public void run() {
					StringBuilder urlbuilder=new StringBuilder();
					urlbuilder.append(getResources().getString(R.string.as_url)).
					append(url).append("?id=").append(id).append(lableId).append(parkingId).
					append("&status=").append(URLEncoder.encode(lables));
					try {
						InputStream in=NetUtils.getContent(urlbuilder.toString()).getInputStream();
						if(in!=null){
							List parseTextEles = new ArrayList();
							parseTextEles.add("result");
							parseTextEles.add("code");
							parseTextEles.add("message");

							List resultList = NetUtils.parseXML(parseTextEles, in);
							// Only the second parsed value equal to "1" counts as success (arg1 =
							// 1); any other value gives -1.
							int res=((String)resultList.get(1)).equals("1")?1:-1;
							Message msg=new Message();          
							msg.arg1=res;
							// A reply is posted only when a stream was obtained; an exception
							// skips the post, so the dialog stays up until it is cancelled or the
							// activity pauses.
							handler.sendMessage(msg);              
						}
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}       					   
				}
			});
		}
		
	}
	
	/**
	 * Closes the progress dialog so it does not outlive the visible activity.
	 */
	protected void onPause() {
		super.onPause();
		if (dialog!=null) {
			dialog.dismiss();
		}
	}
}
