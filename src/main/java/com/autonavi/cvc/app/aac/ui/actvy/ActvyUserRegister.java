/*
 * Runs the sign-up screen, which registers a new account by email or mobile number and then saves
 * a starter profile. Ticking the agreement box enables the register button. A click checks the
 * input locally, then CheckUserName asks the server whether the name is taken, and only a
 * click-triggered check that comes back with code 103 starts mTask. mTask registers the account
 * and logs in, and its onPostTask fills mOrigProfile and calls registerSave, which runs
 * registersaveTask to commit the profile, add credits and open the main screen. isButtonClick,
 * mOrigProfile and credits are the state shared along this chain.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.account.AsUser;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Checkusername;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Register;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Myprofile;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActvyUserRegister extends ActvyBase {

	/**
	 * Request code for the agreement screen; onActivityResult reads FLAG only for this code.
	 */
	public static final int REQUESTCODE = 1;

	public static final String FLAG = "flag";

	public CheckBox cb_email;
	public CheckBox cb_mobile;

	/**
	 * Sent as the first argument of the register command.
	 */
	public String mPac = "123";
	public boolean isRegeisting = false;
	/**
	 * Set only by the register button just before its CheckUserName runs; each CheckUserName
	 * result resets it to false, so a check started by the focus listener never starts
	 * registration.
	 */
	public boolean isButtonClick = false; // 区别用户名检查是否由注册按钮触发
	Button mBtn_registe = null;
	Button mBtn_ignore = null;
	Button mBtn_read = null;
	CheckBox mChbAcceptPro = null;
	EditText mEdtUsername = null;
	EditText mEdtPassword = null;
	EditText mEdtConfirmPassowrd = null;
	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;
	/**
	 * Profile fetched after a successful register; registerSave edits it and registersaveTask
	 * commits it, so it must be set before registerSave runs.
	 */
	TRet_Auth_Myprofile.TItem mOrigProfile = null;
	public int credits = 0;

	/**
	 * Registration task; onExecTask runs off the UI thread and builds the request from the current
	 * edit-text values, so the fields must not change between validation and this run.
	 */
	ITaskDefine mTask = new ITaskDefine<_CmdRet>() {

		@Override
		public boolean onPreTask(_Ptr result_WidthPreTask) {

			return false;
		}

		@Override
		public _CmdRet onExecTask() {
			String _Username = mEdtUsername.getText().toString().trim();
			String _Password = mEdtPassword.getText().toString();
			cmd_Auth_Register Op = new cmd_Auth_Register();
			Op.putParams(mPac, _Username, _Password, null, null, null, null,
					null, null, null, AsEnv.Channel);
			_CmdRet ret = Op.exec(AsEnv.TServer);
			// A usable reply means the account exists, so any current session is dropped and the
			// new credentials are used to log in.
			if (ret.IsDataUseable()) {
				// success.. try auth.
				AsEnv.User.Logout(true);
				AsEnv.User.Login(_Username, _Password); // 注册的时候，可以尝试先登录。失败了，也没关系。

			}
			return ret;
		}

		@Override
		public void onPostTask(_CmdRet result) {
			if (result.IsDataUseable()) {
				TRet_Abstract_Base ret = result.data;
				String _Username = mEdtUsername.getText().toString().trim();
				String _Password = mEdtPassword.getText().toString();
				// The username is written into the profile only when both fields are non-empty.
				if (!_Username.equals("") && !_Password.equals("")) {
					AsEnv.User.getProfile().f_username = _Username;
				}
				AsEnv.carList = AsEnv.Cars.getCarsInfo();
				mOrigProfile = AsEnv.User.getProfile();

				credits = result.data.f_credits;

				registerSave();

			} else {
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(result.getErrorCode()));

			}
			isRegeisting = false;
		}

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public void onCancel() {

		}
	};

	/**
	 * Commits the edited profile and, on return, applies the credits the server granted.
	 */
	ITaskDefine registersaveTask = new ITaskDefine<_CmdRet>() {

		@Override
		public boolean onPreTask(_Ptr result_WidthPreTask) {

			return false;
		}

		@Override
		public _CmdRet onExecTask() {

			return AsEnv.User.commitProfile(mOrigProfile, false);
		}

		@Override
		public void onPostTask(_CmdRet result) {
			mOrigProfile.f_horoscope = AsUser.horoscope;
			mOrigProfile.f_avatar = AsUser.avatar;
			// 添加积分
			AsEnv.User.addCreditLocal(result.data.f_credits);
			// credits already holds the register reply's value, so this adds the profile-save
			// reward on top.
			credits += result.data.f_credits.intValue();

			// The "%s" is filled with an empty string when the returned credits are -1 or 0,
			// otherwise with "5" followed by the second tip string.
			AsAAcBase.AsToast(AsEnv.App.getResources().getString(
					R.string.add_credits_tips)
					+ "%s",
					(result.data.f_credits.intValue() == -1 || result.data.f_credits
							.intValue() == 0) ? "" : ("5" + AsEnv.App
							.getResources()
							.getString(R.string.add_credits_tips2)));

			Intent it_doCommit = new Intent(ActvyUserRegister.this,
					ActvyMain.class);
			it_doCommit.putExtra("current_actvy", "actvy_sub_user");
			startActivity(it_doCommit);
			// The main screen is started before every stacked activity is finished.
			ActvyBase.finishAll(true);
		}

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public void onCancel() {

		}
	};

	// 根据邮箱正则判断邮箱是否正确
	public static boolean checkEmail(String email) {
		boolean flag = false;
		try {
			String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	// 根据手机号正则判断格式
	public static boolean isMobileNO(String mobiles) {
		boolean flag = false;
		try {
			// Needs exactly 11 digits with prefix 13x, 15x except 154, or 180/185-189; for example
			// "13812345678" passes and "15412345678" fails.
			Pattern p = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$"); // 判断手机号码是否正确
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	// 判断用户名格式是否合法
	public boolean checkUserNameLegal(String userName) {
		boolean flag = false;

		Pattern pattern = Pattern.compile("^[A-Za-z][A-Za-z0-9_.@]+$");
		Matcher matcher = pattern.matcher(userName);

		Pattern pattern2 = Pattern.compile("^[A-Za-z]+$");
		Matcher matcher2 = pattern2.matcher(userName);

		// The first pattern needs a letter plus at least one more letter, digit, '_', '.' or '@',
		// so it never matches one character; the second admits letter-only names, including "a".
		flag = matcher.matches() || matcher2.matches();

		return flag;
	}

	// 密码判断
	public boolean checkUserNamePasswordLegal(String userName) {
		boolean flag = false;
		Pattern pattern = Pattern.compile("^[A-Za-z0-9]+!@#$%&*");
		Matcher matcher = pattern.matcher(userName);
		// matches() must cover the whole input, not just a prefix.
		flag = matcher.matches();
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE:
				// Re-checking the box here fires its change listener, which enables the register
				// button.
				boolean flag = data.getBooleanExtra(FLAG, false);
				mChbAcceptPro.setChecked(flag);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAsInitControls() {

		back = (ImageButton) findViewById(R.id.btn_back);

		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("我要注册");

		rightBtn = (Button) findViewById(R.id.btn_right);

		rightBtn.setBackgroundResource(R.drawable.btn_avatar_skip);
		rightBtn.setText("跳过");
		rightBtn.setTextColor(getResources().getColor(R.color.color_white));
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);

		mBtn_registe = InitButton(R.id.registe_cfm_btn, true);
		mBtn_registe.setOnClickListener(this);
		// Stays disabled until the agreement box is ticked.
		mBtn_registe.setEnabled(false);
		mEdtUsername = InitEditText(R.id.usernameedit);
		mEdtPassword = InitEditText(R.id.passWordEdit);
		mEdtConfirmPassowrd = InitEditText(R.id.confirmwdEdit);
		mChbAcceptPro = (CheckBox) findViewById(R.id.checkBox1);

		cb_email = (CheckBox) findViewById(R.id.email_sign_cb);
		cb_mobile = (CheckBox) findViewById(R.id.mobile_sign_cb);

		mChbAcceptPro.setOnClickListener(this);

		// 同意勾选事件
		mChbAcceptPro
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The button's enabled state always follows the agreement box.
						if (isChecked) {
							mBtn_registe.setEnabled(true);
						} else {
							mBtn_registe.setEnabled(false);
						}
					}
				});

		// 邮箱注册
		cb_email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ticking either box clears the other, but unticking does nothing, so both can end
				// up unticked and then no format check applies.
				if (isChecked) {
					cb_email.setChecked(true);
					cb_mobile.setChecked(false);
				}
			}
		});

		// 手机注册
		cb_mobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cb_mobile.setChecked(true);
					cb_email.setChecked(false);
				}
			}
		});

		// 输入邮箱失去光标checkuser是否存在
		mEdtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String _Username = ((TextView) v).getText().toString();
				// Runs only when the field loses focus with text in it; a format error only shows
				// a toast and does not stop the availability check.
				if (!hasFocus && !_Username.equals("")) {
					if (cb_email.isChecked()) {
						if (!checkEmail(_Username)) {
							ToastUtil.show(ActvyUserRegister.this, "邮箱格式不正确！");
						}
					}
					if (cb_mobile.isChecked()) {
						// 检查手机号格式
						if (!isMobileNO(_Username)) {
							ToastUtil.show(ActvyUserRegister.this, "手机号格式不正确！");
						}
					}

					// isButtonClick is false here, so this check can only colour the text or
					// report an error.
					new CheckUserName().execute(_Username);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkBox1:
			// A click that ticks the box is undone at once; the box is ticked again only when the
			// agreement screen returns FLAG true.
			boolean status = mChbAcceptPro.isChecked();
			if (status) {
				mChbAcceptPro.setChecked(false);
				startActivityForResult(new Intent(getBaseContext(),
						ActvyUserProtocal.class), REQUESTCODE);

				overridePendingTransition(R.anim.push_up_in, R.anim.no_animation);
			}

			break;
		case R.id.btn_right: { // 点跳过

			// Finishes activities from the top of the stack until one of the four screens below is
			// on top or the stack is empty.
			while (!Acts.empty()) {

				Activity act = (Activity) Acts.peek();

				// 遇到以下页面时停止，其余页面依次结束
				if (ActvyMap.class.equals(act.getClass())
						|| ActvySearch.class.equals(act.getClass())
						|| ActvyDrivingRadio.class.equals(act.getClass())
						|| ActvyOther.class.equals(act.getClass())) {
					break;
				}

				act.finish();

			}
		}
			break;
		case R.id.btn_back: {

			ActvyUserRegister.this.finish();
		}
			break;
		case R.id.registe_cfm_btn: {
			String _Username = mEdtUsername.getText().toString().trim();
			String _Password = mEdtPassword.getText().toString();
			String _ConfirmPwd = mEdtConfirmPassowrd.getText().toString();
			// Checks run in order and only the first failure is toasted: empty name, email or
			// mobile format, empty password, name length outside 3..30 (so "ab" fails), password
			// under 6 characters, then the confirmation mismatch.
			if (_Username.equals("")) {
				Toast.makeText(
						ActvyUserRegister.this,
						AsEnv.App
								.getResources()
								.getString(
										R.string.auth_register_username_prev_err),
						Toast.LENGTH_SHORT).show();
			} 
			else if (cb_email.isChecked() && !checkEmail(_Username)) {
				ToastUtil.show(ActvyUserRegister.this, "邮箱格式不正确！");
			}
			// 检查手机号格式
			else if (cb_mobile.isChecked() && !isMobileNO(_Username)) {
				ToastUtil.show(ActvyUserRegister.this, "手机号格式不正确！");
			} else if (_Password.equals("")) {
				Toast.makeText(
						ActvyUserRegister.this,
						AsEnv.App
								.getResources()
								.getString(
										R.string.auth_login_password_empty_err),
						Toast.LENGTH_SHORT).show();
			} else if (_Username.length() < 3 || _Username.length() > 30) {
				Toast.makeText(ActvyUserRegister.this, AsEnv.App.getResources()
						.getString(R.string.auth_register_username_bytes_err),
						Toast.LENGTH_SHORT).show();
			} else if (_Password.length() < 6) {
				Toast.makeText(ActvyUserRegister.this, AsEnv.App.getResources()
						.getString(R.string.auth_register_password_bytes_err),
						Toast.LENGTH_SHORT).show();
			} else if (!_Password.equals(_ConfirmPwd)){
				Toast.makeText(ActvyUserRegister.this, AsEnv.App.getResources()
						.getString(R.string.auth_register_password_confirm_not_equal),
						Toast.LENGTH_SHORT).show();
			} else {
				// Marks this check as button-triggered so a free name goes straight on to
				// registration.
				isButtonClick = true;
				new CheckUserName().execute(_Username);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actvy_user_register);
		getNaviBar().showBar(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.SetActvyName("用户注册");
	}

	public void registerSave() {
		// 跟新个人档案
		if (cb_email.isChecked()) {
			// The email is stored as typed, while the mobile number below is trimmed.
			mOrigProfile.f_email = mEdtUsername.getText().toString();
		}
		if (cb_mobile.isChecked()) {
			mOrigProfile.f_mobile = mEdtUsername.getText().toString().trim();
		}
		// Name, birthday and gender are reset to defaults before the commit.
		mOrigProfile.f_realname = "";
		mOrigProfile.f_gender = "0";
		mOrigProfile.f_birthday = "";

		startNewTask(registersaveTask);
	}

	/**
	 * 判断用户名是否存在
	 */
	class CheckUserName extends AsyncTask<String, Void, _CmdRet> {

		/**
		 * Kept so onPostExecute can compare it with the field's current text.
		 */
		String username;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected _CmdRet doInBackground(String... params) {
			username = params[0];
			cmd_Auth_Checkusername op = new cmd_Auth_Checkusername();
			op.putParams(username);
			_CmdRet ret = op.exec(AsEnv.TServer);
			return ret;

		}

		@Override
		protected void onPostExecute(final _CmdRet ret) {
			// Code 103 counts as free only if the field still holds the checked name; if the user
			// has edited it since, the reply falls through to the error branch.
			if (ret.getErrorCode() == 103
					&& mEdtUsername.getText().toString().trim().equals(username)) { // 用户名不存在
																			// 可注册
				mEdtUsername.setTextColor(Color.BLACK);
				if (isButtonClick) {
					startNewTask(mTask);
				}
				isButtonClick = false;

			} else if (ret.getErrorCode() == 3) {
				// Code 3 resets the click flag without any message.
				isButtonClick = false;

			} else {
				// Any other code, or a stale 103, shows the server error and drops the pending
				// registration.
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(ret.getErrorCode()));
				isButtonClick = false;

			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while isRegeisting is true.
		if (!isRegeisting) {
			super.onBackPressed();
		}
	}

}
