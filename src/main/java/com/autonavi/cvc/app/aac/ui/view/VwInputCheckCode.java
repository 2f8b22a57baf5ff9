/*
 * Form field for a verification code tied to one car: it shows a code image for that car, takes
 * the user's typed code, and lets the user request a fresh image. setCar stores the car and loads
 * its image. Tapping the new-code text fetches on a background thread, then posts back to the UI
 * thread to re-run setCar and hide the waiting panel. getCode and validate read the typed text,
 * and getDesc builds a confirmation line from the car's query city and card number.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsDownloader;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Query2Condition;
import com.autonavi.cvc.lib.utility.AsBase;

public class VwInputCheckCode extends FrameLayout implements View.OnClickListener {
	TextView mTxtNewCode = null;
	EditText mEdtCheckCode = null;
	ImageView mImgCheckCode = null;
	ViewGroup mWaiting = null;
	TRet_Archive_User_Cars.TCarInfo mCar = null;  

	public VwInputCheckCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		_Init();
	}
	
	public VwInputCheckCode(Context context) {
		super(context);
		_Init();
	}
	
	void _Init() {
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		AsBase.AppendSubViews(this.getContext(), this, R.layout.view_input_check_code);
		mTxtNewCode = (TextView) findViewById(R.id.mTxtNewCode);
		mTxtNewCode.setOnClickListener(this);
		mEdtCheckCode = (EditText) findViewById(R.id.mEdtCheckCode);
		mImgCheckCode = (ImageView) findViewById(R.id.mImgCheckCode);
		mWaiting = (ViewGroup) findViewById(R.id.mPanWaiting);
	}
	
	void _showWait(boolean bShow) {
		// INVISIBLE rather than GONE keeps the panel's space reserved, so the form does not shift
		// when the spinner appears.
		mWaiting.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
	}
	
	public TRet_Archive_User_Cars.TCarInfo getCar() {
		return mCar;
	}
	
	public String getCode() {
		// The text is trimmed, so input made only of spaces yields an empty string and fails
		// validate.
		return mEdtCheckCode.getText().toString().trim();
	}
	
	public String getDesc() {
		// Both format arguments come from the current car, so setCar must have been given a
		// non-null car first.
		return String.format(getContext().getString(R.string.inputCheckCode_cfm), 
				AsEnv.Cars.getViolateQueryCity(getCar()).f_name, mCar.f_card_no);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTxtNewCode:
			_showWait(true);
			// The fetch runs off the UI thread. The view updates are sent back through post,
			// because views may only be changed on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					AsEnv.Cars.fetchCheckCode(mCar, true);
					post(new Runnable() { public void run() {
						// Re-running setCar with the same car reloads the code image after the
						// fetch.
						setCar(mCar); // update
						_showWait(false);
					}});
				}
			}).start();
			break;
		}
	}
	
	/// 设置用于查询的车辆
	public void setCar(TRet_Archive_User_Cars.TCarInfo pCar) {
		mCar = pCar;
		if (null == mCar) {
			// A null car clears the shown image (resource 0) and the typed code.
			mImgCheckCode.setImageResource(0);
			mEdtCheckCode.setText("");
			return;
		}
		TRet_Violation_Query2Condition qryCond = AsEnv.Cars.getViolationConds(pCar);
		// When no query conditions exist for the car, the method returns and the previous image
		// and text stay.
		if (null == qryCond) return;
		String url = qryCond.getCheckCodeField().f_imageurl;
		// A path starting with "/" is joined to the server URL with a slash, so the downloader
		// always receives an absolute address.
		if (url.startsWith("/")) {
			url = String.format("%s/%s", AsEnv.TServer.getServerURL(), url);
		}
		Bitmap map = AsDownloader.getBitmapFromUrl(url);
		// A failed download returns null, and the previous image stays shown.
		if (null != map) mImgCheckCode.setImageBitmap(map);
	}
	
	///< 判断是否合法,返回空串表示合法.否则为出错提示消息.
	public String validate() {
		// An empty result means the input is valid. Otherwise the error text is returned and focus
		// moves to the input box.
		String sRet = "";
		if (getCode().equals("")) {
			mEdtCheckCode.requestFocus();
			sRet = AsEnv.App.getResources().getString(R.string.error_input_checkCode);
			return sRet;
		}
		return sRet;
	}

}
