/*
 * Screen for the auto-reply setting: a toggle turns the feature on or off, a button picks a delay
 * from a dialog of minute options, and a text box holds the reply message. The toggle is written
 * to config (AutoReply) as soon as it changes, while delay and message are written only by
 * saveSet. onCreate loads the stored message and delay into views bound by onAsInitControls, so
 * that method must have run by then. It also records a snapshot (mTempTime, mIsTextChange), which
 * the back button and onBackPressed compare against to decide whether to warn about unsaved edits.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;

// 行车秘书设置自动应答功能界面
public class ActvyCarSecretarySet extends ActvyBase {

	/**
	 * Resolved once, when the class is initialized, so AsEnv.App must already be set up at that
	 * point.
	 */
	public static final String ARG_CONTENT = AsEnv.App.getResources().getString(R.string.auto_sned_sms_content);
	Button mBtnDelayTime = null;
	private ImageButton back = null;
	private TextView title = null;
	
	EditText mEdtReplyCont = null;
	TextView mTxvCharCount = null;
	ToggleButton mTogBtnReply = null;
	LinearLayout mLlReplyContent = null;
	Button mBtnSave = null;

	/**
	 * Labels of the form number plus the Minute string; getTime strips the suffix to get the
	 * number back, e.g. "20"+Minute gives 20.
	 */
	String[] mTimeFix = new String[]{"10"+AsEnv.App.getResources().getString(R.string.Minute),"20"+AsEnv.App.getResources().getString(R.string.Minute),"30"+AsEnv.App.getResources().getString(R.string.Minute),"40"+AsEnv.App.getResources().getString(R.string.Minute)};

	ActvyCarSecretarySet$ListAdapter listAdapter = null;
	String mTempContent = "";
	int mTime = 0;
	/**
	 * Delay loaded in onCreate; getTime fills mTime from the button label, and a difference
	 * between the two counts as an unsaved change.
	 */
	int mTempTime = 0;
	/**
	 * Set by any edit after the watcher is attached, even one that restores the original text.
	 */
	boolean mIsTextChange = false;
	

	/**
	 * A label equal to the xSave_as_address_cont string means 0, matching how onCreate shows a
	 * stored 0. Any other label has the Minute suffix removed and is parsed, so "30"+Minute gives
	 * 30, and a label of any other form throws NumberFormatException.
	 */
	public  void getTime() {
		String tempTime = mBtnDelayTime.getText().toString();
		if(tempTime.equals(getResources().getString(R.string.xSave_as_address_cont))){
			mTime = 0;
		}else{
			mTime = Integer.parseInt(tempTime.replace(getResources().getString(R.string.Minute), ""));
		}
	}
	
	@Override
	public void onAsInitControls() {
		//标题栏控件
    	title = (TextView)this.findViewById(R.id.title);
    	title.setText("设置来电应答");
    	//返回按钮
    	back = (ImageButton)findViewById(R.id.back);	
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only when auto-reply is on are pending edits checked; otherwise the screen
				// closes without a prompt.
				if(mTogBtnReply.isChecked()){
					getTime();
					if(!mIsTextChange && mTime==mTempTime){
						finish();
					}else{
						showWarnDialog();
					}
				}else{
					finish();
				}
			}
		});
		
		mLlReplyContent = (LinearLayout) findViewById(R.id.view10);
		
		mTogBtnReply = (ToggleButton) findViewById(R.id.mTogBtnReply);
		// Set before the listener is registered, so loading the stored state neither fires the
		// listener nor writes config.
		mTogBtnReply.setChecked(AsEnv.CfgR.getBoolean("AutoReply", false));
		mBtnSave = (Button) findViewById(R.id.mBtnSave);
		// The listener uses views bound further down; this works because it only runs on later
		// user taps.
		mTogBtnReply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					mBtnDelayTime.setEnabled(true);
					mEdtReplyCont.setEnabled(true);
					mLlReplyContent.setEnabled(true);
					mBtnSave.setEnabled(true);
				}else {
					mBtnDelayTime.setEnabled(false);
					mEdtReplyCont.setEnabled(false);
					mLlReplyContent.setEnabled(false);
					mBtnSave.setEnabled(false);
				}
				// The toggle is saved at once, unlike the delay and message, which need Save.
				AsEnv.CfgW.putBoolean("AutoReply", isChecked);
				AsEnv.CfgW.commit();
			}
		});
		
		mBtnDelayTime = (Button) findViewById(R.id.mBtnDelayTime);
		mBtnDelayTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				
				new AlertDialog.Builder(ActvyCarSecretarySet.this)
				.setTitle(getResources().getString(R.string.select_delay_time))
				.setItems(mTimeFix, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int position) {
						// Changes only the label; mTime is refreshed from it by getTime on save or
						// exit.
						mBtnDelayTime.setText(mTimeFix[position]);
					}
				}).show();
			}
		});
		
		mTxvCharCount = (TextView) findViewById(R.id.mTxvCharCount);
		
		mEdtReplyCont = (EditText) findViewById(R.id.mEdtReplyCont);
		
		//关闭时置为灰色
		if(!mTogBtnReply.isChecked()) {
			// Mirrors the listener's off branch, needed because the initial setChecked ran before
			// the listener was registered.
			mBtnDelayTime.setEnabled(false);
			mEdtReplyCont.setEnabled(false);
			mLlReplyContent.setEnabled(false);
			mBtnSave.setEnabled(false);
		}
		
		mBtnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSet();
			}
		});
	}
	
	public void onBackPressed() {
		// Same unsaved-change check as the title-bar back button.
		if(mTogBtnReply.isChecked()){
			getTime();
			if(!mIsTextChange && mTime==mTempTime){
				super.onBackPressed();
			}else{
				showWarnDialog();
			}
		}else{
			super.onBackPressed();
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_setting_secretary);
    	getNaviBar().showBar(false);
    	
    	String tempContent = AsEnv.CfgR.getString("AutoSendSmsContent", "");
    	mEdtReplyCont.setText(tempContent);
    	// Puts the cursor after the loaded text.
    	mEdtReplyCont.setSelection(mEdtReplyCont.getText().length());
    	mTempContent = tempContent;
    	// Attached after setText so that loading the stored message does not mark it as changed.
    	mEdtReplyCont.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
				// Shows 70 minus the length, e.g. 12 characters show 58; nothing caps the input,
				// so the count goes negative past 70. The label is first filled on the first edit.
				mTxvCharCount.setText("("+getResources().getString(R.string.sign_short_message_hint)+(70-s.toString().length())+getResources().getString(R.string.word)+")");
				mIsTextChange = true;
			}
		});
    	
    	int tempTime = AsEnv.CfgR.getInt("AutoSendSmsDelayTime", 30);	//默认延时30分钟
    	mTempTime = tempTime;
    	// A stored 0 is shown as the xSave_as_address_cont string, which getTime maps back to 0.
    	if(tempTime==0) {
    		mBtnDelayTime.setText(getResources().getString(R.string.xSave_as_address_cont));
    	}else {
    		mBtnDelayTime.setText(tempTime+getResources().getString(R.string.Minute));
    	}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("行车秘书设置类");
	}

	/**
	 * Writes delay and trimmed message only when the toggle is on, then closes the screen in
	 * either case.
	 */
	public void saveSet() {
		if(mTogBtnReply.isChecked()) {
			getTime();
			AsEnv.CfgW.putInt("AutoSendSmsDelayTime", mTime);
			
			String tempContent = mEdtReplyCont.getText().toString().trim();
			AsEnv.CfgW.putString("AutoSendSmsContent", tempContent);
			
			AsEnv.CfgW.commit();
			
			Toast.makeText(this, getResources().getString(R.string.context_saved), Toast.LENGTH_SHORT).show();
		}
		finish();
	}
	
	// 提示对话框
		public void showWarnDialog() {
			// Exit closes the screen and drops the edits; Cancel only dismisses the dialog and
			// leaves the screen open.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(AsEnv.App.getResources().getString(
					R.string.editor_exit));
			builder.setMessage(AsEnv.App.getResources().getString(
					R.string.notice_editor_exit));
			builder.setPositiveButton(AsEnv.App.getResources().getString(
					R.string.exit), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton(AsEnv.App.getResources().getString(
					R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

}
