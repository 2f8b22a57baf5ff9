/*
 * Shows software information: the version passed in an intent extra, followed by fixed resource
 * text. It also turns the phone, e-mail and web-address text views into links. Each tap builds a
 * URI from the view's current text and starts the dialer, a mail app or a viewer through an
 * implicit intent, and a failure to start shows a toast. onAsInitControls binds these views and
 * registers this activity as their click listener.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;

public class ActvySoftwareInfor extends ActvyBase implements View.OnClickListener {
    public static final String VERSION = "software_version";
    String mVersion = "";
    TextView mtxvVersion = null;
    TextView mtxvCheckOfMapNo = null;
    TextView txv_call_num = null;
    TextView txv_company_email = null;
    TextView txv_company_url = null;
    private ImageButton back = null;
    private TextView title = null;

    /**
     * The ids are the raw integers bound in onAsInitControls: 2131034515 is back, 2131034462 the
     * phone view and 2131034463 the e-mail view. The web-address id has an empty case that leaves
     * the switch, while default returns, so only that id reaches the try block after the switch.
     */
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId())
        {
          default:
            return;
          case 2131034515:
            finish();
            return;
          case 2131034462:
            try
            {
              // ACTION_DIAL only pre-fills the dialer and places no call. Any exception, such as
              // no activity handling the intent, leads to the toast.
              Uri callUri = Uri.parse("tel:" + this.txv_call_num.getText().toString());
              startActivity(new Intent("android.intent.action.DIAL", callUri));
              return;
            }
            catch (Exception e)
            {
              ToastUtil.show(this, "拨打电话出现未知问题...");
              return;
            }
          case 2131034463:
            try
            {
              Uri mailUri = Uri.parse("mailto:" + this.txv_company_email.getText().toString());
              startActivity(new Intent("android.intent.action.SENDTO", mailUri));
              return;
            }
            catch (Exception e)
            {
              ToastUtil.show(this, "发送邮件出现未知问题...");
              return;
            }
        case 2131034464:
        }
        try
        {
          // Unlike the tel: and mailto: cases, the text is parsed as it stands, with no scheme
          // added.
          Uri webUri = Uri.parse(this.txv_company_url.getText().toString());
          startActivity(new Intent("android.intent.action.VIEW", webUri));
          return;
        }
        catch (Exception e)
        {
          ToastUtil.show(this, "进入网址出现未知问题...");
        }
    }

    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(2130903082);
        getNaviBar().showBar(false);
      }

      public void onAsInitControls()
      {
        // Reads the extra by its literal key, which equals VERSION. If the extra is absent, string
        // concatenation appends the text "null" to the label prefix.
        this.mVersion = getIntent().getStringExtra("software_version");
        this.mtxvVersion = ((TextView)findViewById(2131034459));
        this.mtxvVersion.setText(getResources().getString(2131165964) + this.mVersion);
        this.mtxvCheckOfMapNo = ((TextView)findViewById(2131034460));
        this.mtxvCheckOfMapNo.setText(getResources().getString(2131165965));
        this.back = ((ImageButton)findViewById(2131034515));
        this.back.setOnClickListener(this);
        this.title = ((TextView)findViewById(2131034516));
        this.title.setText("软件信息");
        this.txv_company_email = ((TextView)findViewById(2131034463));
        this.txv_company_email.setOnClickListener(this);
        this.txv_call_num = ((TextView)findViewById(2131034462));
        this.txv_call_num.setOnClickListener(this);
        this.txv_company_url = ((TextView)findViewById(2131034464));
        this.txv_company_url.setOnClickListener(this);
      }

    @Override
    protected void onResume(){
        super.onResume();
        SetActvyName("软件信息类");
      }
}
