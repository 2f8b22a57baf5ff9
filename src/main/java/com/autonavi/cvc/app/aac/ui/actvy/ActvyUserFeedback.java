/*
 * Shows a feedback screen where the user types text, sees a remaining-character count, and sends
 * the text to the server as a background task. Pressing submit with non-blank text sets the upload
 * flag and starts the task. When the reply comes back, onPostTask either reports any reward points
 * and closes the screen, or clears the flag and shows the error. The flag, and whether the box is
 * blank, decide what the back key does.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Feedback_Add;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Feedback_Add;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

//用户反馈
public class ActvyUserFeedback extends ActvyBase {

	private ImageButton back = null;
	private TextView title = null;
	TextView mTxvCount = null;
	EditText edt_feedback_content;
	private Button btn_feedback;
	/**
	 * True from submit until a failed reply. While it is true, onBackPressed does nothing, so the
	 * back key cannot leave the screen during an upload.
	 */
	boolean mIsUplode = false;

	@Override
	public void onAsInitControls() {
		back = (ImageButton) findViewById(R.id.imbtn_naviBar_left);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.txv_naviBar_title);
		title.setText("意见反馈");
		mTxvCount = (TextView) findViewById(R.id.txv_comment_count);
		btn_feedback = (Button) findViewById(R.id.btn_feedback);
		btn_feedback.setOnClickListener(this);
		edt_feedback_content = (EditText) findViewById(R.id.edt_feedback_content);
		edt_feedback_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts down from 140 by the full text length, e.g. 12 characters give 128, shown
				// between two string resources. The value is not capped, so text longer than 140
				// characters shows a negative number.
				mTxvCount.setText("("
						+ getResources().getString(R.string.article_comment)
						+ (140 - s.toString().length())
						+ getResources().getString(R.string.comment_word) + ")");

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imbtn_naviBar_left:
			finish();
			break;
		case R.id.btn_feedback:
			// Trimmed only for the blank check, so input of spaces alone gets the prompt toast and
			// no request is sent.
			String content = edt_feedback_content.getText().toString().trim();
			if (content.equals("")) {
				Toast.makeText(
						this,
						AsEnv.App.getResources().getString(
								R.string.input_edtTxt_userfeedback),
						Toast.LENGTH_SHORT).show();
			} else {
				mIsUplode = true;
				startNewTask(taskdef);
			}
			break;
		}
	}

	/**
	 * Runs the submit request off the UI flow. onExecTask builds and executes the command, and
	 * onPostTask handles its _CmdRet.
	 */
	ITaskDefine taskdef = new ITaskDefine<_CmdRet>() {

		@Override
		public _CmdRet onExecTask() {
			cmd_Auth_Feedback_Add cmd = new cmd_Auth_Feedback_Add();
			// Sends the untrimmed editor text, not the trimmed copy checked in onClick, together
			// with the channel from AsEnv. The other parameters are null.
			cmd.putParams(null, edt_feedback_content.getText().toString(), null,
					null, AsEnv.Channel, null);
			return cmd.exec(AsEnv.TServer);
		}

		@Override
		public boolean onPreTask(_Ptr userData) {
			return false;
		}

		@Override
		public void onPostTask(_CmdRet cmdRet) {
			if (cmdRet.IsDataUseable()) {

				TRet_Auth_Feedback_Add add_feedback = (TRet_Auth_Feedback_Add) cmdRet.data;
				// A credit value of 0 or -1 gets only the plain thanks message, with no points
				// added.
				if(add_feedback.f_credits.intValue()==0||add_feedback.f_credits.intValue()==-1)
					Toast.makeText(ActvyUserFeedback.this, AsEnv.App.getResources().getString(R.string.mesgage_feedback), Toast.LENGTH_SHORT).show();
				else
				{
					// Adds the granted points to the local user record first, then the toast shows
					// the amount between two string resources.
					AsEnv.User.addCreditLocal(add_feedback.f_credits);
					
					Toast.makeText(ActvyUserFeedback.this, AsEnv.App.getResources().getString(R.string.reward_mesgage)+add_feedback.f_credits+AsEnv.App.getResources().getString(R.string.reward_mesgage2), Toast.LENGTH_SHORT).show();
				}
				// Closes the screen on any usable reply, whether or not points were granted.
				finish();
			} else {
				// Clearing the flag makes the back key work again, so the user can retry or leave.
				mIsUplode = false;
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(cmdRet.getErrorCode()));
			}

		}

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public void onCancel() {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_actvy_user_feedback);
		getNaviBar().showBar(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("意见反馈");
	}

	public void showWarnDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ActvyUserFeedback.this);
		builder.setTitle(AsEnv.App.getResources().getString(R.string.warn));
		builder.setMessage(AsEnv.App.getResources().getString(R.string.exit_warn_message));
		// 设置确定按钮，并给按钮设置一个点击侦听，注意这个OnClickListener使用的是DialogInterface类里的一个内部接口
		builder.setPositiveButton(AsEnv.App.getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					// 这个方法有一个DialogInterface参数，即表示接口的对象，第二个参数是按钮的ID(如按了哪个按钮)
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		builder.setNegativeButton(AsEnv.App.getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	public void onBackPressed() {
		if (!mIsUplode) {
			// Non-blank text that was not sent asks for confirmation before leaving, and a blank
			// box leaves at once.
			if (!edt_feedback_content.getText().toString().trim().equals(""))
				showWarnDialog();
			else
				super.onBackPressed();
		}

	};
}
