/*
 * Screen for reporting errors on a gas station: the user checks up to three toggles and submits
 * them. The back button closes the screen. The confirm button copies the toggles into err1–err3,
 * shows a progress dialog and reads the record from the "poi_data" extra, cast by task_type (2 gas
 * station, 6 favorite). SubmitLable sends the request on a pool thread and parses the XML reply.
 * It posts the result to the main-thread handler, which dismisses the dialog, shows a toast and
 * finishes the screen on success.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.NetUtils;
import com.autonavi.cvc.app.aac.util.ThreadPoolUtils;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.utility.AsBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ActvyGasJC  extends ActvyBase implements CompoundButton.OnCheckedChangeListener {

	ImageButton back=null;
	TextView title;
	/**
	 * Read from the "task_type" extra, 0 when absent; only 2 and 6 lead to a submission in
	 * onClick.
	 */
	int type;
	/**
	 * Each flag is 1 if its toggle was checked at the last confirm click, else 0. The background
	 * thread reads them when building the request URL.
	 */
	public int err1=0;
	public int err2=0;
	public int err3=0;
	public ArrayList arrayList=new ArrayList();
	Button btn_sure;
	ToggleButton togglebutton_gas1,togglebutton_gas2,togglebutton_gas3;
	TRet_Gas_Query_List.Gas mgas;
	TRet_Archive_Favorites_Browse.Favor_Browse favor;
	ProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gas_jc);
		getNaviBar().showBar(false);
	     type=this.getIntent().getIntExtra("task_type", 0);

		
	}
	@Override
	public void onAsInitControls() {
		title=(TextView)findViewById(R.id.title);
		title.setText("加油站纠错");
		back=(ImageButton)findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		togglebutton_gas1=(ToggleButton)findViewById(R.id.togglebutton_gas1);
		togglebutton_gas1.setOnCheckedChangeListener(this);
		togglebutton_gas2=(ToggleButton)findViewById(R.id.togglebutton_gas2);
		togglebutton_gas2.setOnCheckedChangeListener(this);
		togglebutton_gas3=(ToggleButton)findViewById(R.id.togglebutton_gas3);
		togglebutton_gas3.setOnCheckedChangeListener(this);
		btn_sure=(Button)findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch(arg0.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_sure:
			err1=togglebutton_gas1.isChecked()?1:0;
			err2=togglebutton_gas2.isChecked()?1:0;
			err3=togglebutton_gas3.isChecked()?1:0;
			// With nothing checked, no dialog is shown and no request is made.
			if(err1==0&&err2==0&&err3==0){
				 ToastUtil.show(this, "请选择标签");
			}else{
				dialog=showProgress(this, null, "正在加载...", true, true);
				dialog.setOnCancelListener(cancelListener);
				dialog.show();
			switch (type) {
			case 2:
				mgas=(TRet_Gas_Query_List.Gas) this.getIntent().getSerializableExtra("poi_data");
				// The same f_id fills both the id and gas_id query parameters.
				SubmitLable(mgas.f_id,mgas.f_id);	
				break;
			case 6:
				favor=(TRet_Archive_Favorites_Browse.Favor_Browse) this.getIntent().getSerializableExtra("poi_data");
				SubmitLable(favor.f_id,favor.f_id);
				break;
			}
			}
			break;
		}
		
	}
	/**
	 * Created on the main thread, so handleMessage runs on the UI thread. arg1 is 1 for a success
	 * code and -1 otherwise.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			if (msg.arg1 > 0) {
				Toast.makeText(ActvyGasJC.this, "纠错成功！", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(ActvyGasJC.this, "纠错失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void SubmitLable(final String id,final String type) {
		// With no network type reported, the dialog is dismissed here, because no message will
		// reach the handler.
		if ("".equals(AsBase.getNetworkType(AsEnv.App)))
		   {
			dialog.dismiss();
			ToastUtil.show(this, "网络连接异常，请稍后重试");
		   }
		else
		ThreadPoolUtils.execute(new Runnable() {
			public void run() {
				// Example: base URL + "ws/gas/report/error/?id=X&gas_id=X&err1=1&err2=0&err3=1".
				StringBuilder builder = new StringBuilder();
				builder.append(getResources().getString(
						R.string.data_base_url));
				builder.append("ws/gas/report/error/");
				builder.append("?id=").append(id);
				builder.append("&gas_id=").append(type);
				builder.append("&err1=").append(err1);
				builder.append("&err2=").append(err2);
				builder.append("&err3=").append(err3);
				try {
					InputStream inputs = NetUtils.getContent(
							builder.toString()).getInputStream();
					if (null != inputs) {
						// The values list follows this tag order, which is why the code sits at
						// index 1.
						ArrayList<String> tags = new ArrayList<String>();
						tags.add("result");
						tags.add("code");
						tags.add("message");
						List values = NetUtils.parseXML(tags,
								inputs);
						// index 1 holds the "code" element; "1" means success
						int code = -1;
						if (((String) values.get(1)).equals("1"))
							code = 1;
						// A new Message has what 0, so the cancel listener's removeMessages(0)
						// drops it if it is still queued.
						Message msg = new Message();
						msg.arg1 = code;
						handler.sendMessage(msg);
					}
					inputs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Cancelling closes the screen and discards a queued result, so no toast follows.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			finish();
			handler.removeMessages(0);
		}
	};
	/**
	 * The toggles need no immediate reaction; their state is read only on confirm.
	 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		
		
	}
	
	protected void onPause() {
		super.onPause();
		// The dialog stays null until the first submission.
		if (null != dialog) {
			dialog.dismiss();
		}
	}
	protected void onResume (){
		super.onResume();
		SetActvyName("加油站报告错误");
	}
}
