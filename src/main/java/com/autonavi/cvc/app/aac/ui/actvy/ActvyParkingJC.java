/*
 * Lets the user report errors on a parking entry by toggling up to three error types and sending
 * them to the server. Pressing the report button turns the toggles into the err1..err3 flags,
 * insists on at least one, shows a cancellable progress dialog, and takes the entry id from the
 * intent's poi_data according to task_type (3 for a parking result, 6 for a favorite). SubmitLable
 * then runs the HTTP request on a pool thread and posts a Message to the handler with arg1 set to
 * 1 or -1. The handler closes the dialog, shows a success or failure toast, and finishes the
 * screen only on success. Cancelling the dialog finishes the screen and drops any pending result.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.NetUtils;
import com.autonavi.cvc.app.aac.util.ThreadPoolUtils;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.utility.AsBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ActvyParkingJC extends ActvyBase implements OnCheckedChangeListener {
    Button btn_sure;
    TextView title;
    ImageButton back;
    ProgressDialog dialog;

    /**
     * 0/1 flags, one per toggle, rebuilt on each report press and read by the worker thread when
     * it builds the request URL.
     */
    public int err1 = 0;
    public int err2 = 0;
    public int err3 = 0;

    public ArrayList arrayList = new ArrayList();

    ToggleButton togglebutton_park1;
    ToggleButton togglebutton_park2;
    ToggleButton togglebutton_park3;
    /**
     * Taken from the task_type extra in onCreate; onClick uses it to decide how to cast the
     * poi_data extra.
     */
    int type;

    TRet_Parking_Query_List.Parking parking;

    TRet_Archive_Favorites_Browse.Favor_Browse favor;

    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            finish();
            // Results are posted with a plain new Message(), whose what is 0, so this discards one
            // that has not yet been delivered.
            handler.removeMessages(0);
        }
    };

    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // The dialog is always set by onClick before SubmitLable can post, so it is non-null
            // here.
            dialog.dismiss();

            if (msg.arg1 > 0) {
                Toast.makeText(ActvyParkingJC.this, "纠错成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(ActvyParkingJC.this, "纠错失败！", Toast.LENGTH_SHORT).show();
            }

        };
    };

    public void SubmitLable(final String id, final String parking_id) {

        String net = AsBase.getNetworkType(AsEnv.App);
        // An empty network type is treated as offline; the dialog that onClick already showed has
        // to be dismissed here, or it would stay up.
        if ("".equals(net)) {
            dialog.dismiss();
            ToastUtil.show(this, "网络连接异常，请稍后重试");
        } else {
            ThreadPoolUtils.execute(new Runnable() {

                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    InputStream is;
                    // The query carries id, parking_id and the three flags, e.g.
                    // "...ws/parking/report/error/?id=A&parking_id=A&err1=1&err2=0&err3=1".
                    sb.append(getResources().getString(R.string.HTTP_SERVER)).append("ws/parking/report/error/?").append("id=").append(id).append("&parking_id=")
                            .append(parking_id).append("&err1=").append(err1).append("&err2=").append(err2).append("&err3=").append(err3);
                    try {
                        String url = sb.toString();
                        is = NetUtils.getContent(url).getInputStream();

                        if (is != null) {
                            List list = new ArrayList();
                            list.add("result");
                            list.add("code");

                            list.add("message");
                            List arrayList = NetUtils.parseXML(list, is);
                            // Takes the second parsed value, which matches the position of "code"
                            // in the requested tag list.
                            String val = (String) arrayList.get(1);

                            int resultCode = -1;
                            // Only the exact string "1" counts as success; any other code is
                            // reported to the handler as -1.
                            if (val.equals("1")) {
                                resultCode = 1;
                            }

                            Message msg = new Message();
                            msg.arg1 = resultCode;

                            // The result goes through the handler so that the dialog and toast
                            // calls run on the thread that owns the handler, not on the pool
                            // thread.
                            handler.sendMessage(msg);
                        }

                        is.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public void onAsInitControls() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("停车场纠错");
        back = (ImageButton) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        togglebutton_park1 = (ToggleButton) findViewById(R.id.togglebutton_park1);
        togglebutton_park1.setOnCheckedChangeListener(this);
        togglebutton_park2 = (ToggleButton) findViewById(R.id.togglebutton_park2);
        togglebutton_park2.setOnCheckedChangeListener(this);
        togglebutton_park3 = (ToggleButton) findViewById(R.id.togglebutton_park3);
        togglebutton_park3.setOnCheckedChangeListener(this);
        btn_sure = (Button) findViewById(R.id.btn_report);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_report:

                // Clears flags left over from an earlier press before reading the toggles again.
                err1 = 0; err2 = 0; err3 = 0;
                if (togglebutton_park1.isChecked()) {
                    err1 = 1;
                }
                if (togglebutton_park2.isChecked()) {
                    err2 = 1;
                }
                if (togglebutton_park3.isChecked()) {
                    err3 = 1;
                }
                if (err1 == 0 && err2 == 0 && err3 == 0) {
                    ToastUtil.show(this, "请选择标签");
                    return;
                }
                // The dialog is shown before the request so that SubmitLable can dismiss it on
                // either path.
                dialog = showProgress(this, null, "正在加载...", true, true);
                dialog.setOnCancelListener(cancelListener);
                dialog.show();

                switch (type) {
                    case 3:
                        parking = (TRet_Parking_Query_List.Parking) this.getIntent().getSerializableExtra("poi_data");
                        // The same f_id is sent both as id and as parking_id.
                        SubmitLable(parking.f_id, parking.f_id);

                        break;

                    case 6:
                        favor = (TRet_Archive_Favorites_Browse.Favor_Browse) this.getIntent().getSerializableExtra("poi_data");
                        SubmitLable(favor.f_id, favor.f_id);
                        break;

                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.actvy_utility_parking_report);
        getNaviBar().showBar(false);
        Intent intent = getIntent();
        type = intent.getIntExtra("task_type", 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any open progress dialog while the screen is paused, so it does not outlive
        // the visible activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SetActvyName("停车场报告错误类");
    }

}
