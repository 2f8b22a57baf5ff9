/*
 * Shows one traffic report passed in through the Intent, reads it aloud with TTS, and lets the
 * user share it by SMS, save or unsave it as a favorite, or close the screen. onCreate looks for a
 * stored type 5 favorite whose uuid matches this road. If none matches, it builds a new record, so
 * FavorTask always holds a favorite before the save button can be used. The activity's isFavor
 * flag is shared with FavorTask: onExecTask reads it to choose delete or add, and onPostTask flips
 * it only on success. Closing the screen, or pressing the back key, cancels speech before
 * finishing.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tts.TTS;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.util.List;

/**
 * 播报
 *
 */

public class ActvyCarTrafficReport extends ActvyBase {

	/**
	 * Intent extra keys. Callers put the road name, location code and spoken report text under
	 * TRAFFIC_ROAD_NAME, TTAFFIC_ROAD_LSC and TTAFFIC_INFOR_COMMENTS, which onCreate reads.
	 */
	public static final String POI_DATA = "poi_data";
	public static final String TRAFFIC_ROAD_NAME = "traffic_road_name";
	public static final String TTAFFIC_ROAD_LSC = "ttaffic_road_lsc";
	public static final String TTAFFIC_INFOR_COMMENTS = "ttaffic_infor_comments";
	public static final String TTAFFIC_ROAD_COORS = "ttaffic_road_coors";
	private TextView car_raffic_report_road_name = null;
	private TextView car_raffic_report_road_traffic = null;
	private ImageView car_raffic_report_share = null;
	private ImageView car_raffic_report_save = null;
	private ImageView car_raffic_report_close = null;
	private String mLocationCode;
	
	private String mStrTraInfoComments;
	private String roadName;
	private String roadId;
	private String cityadCode;
	ProgressBar mProBar;
	
	/**
	 * True while the road is saved as a favorite. onCreate sets it from the favorites lookup,
	 * FavorTask.onExecTask reads it to pick add or delete, and FavorTask.onPostTask flips it after
	 * a successful operation.
	 */
	boolean isFavor = false;
	FavorTask mFavorTask = new FavorTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.car_traffic_report);

		Intent intent = getIntent();
		roadName = intent.getStringExtra(ActvyCarTrafficReport.TRAFFIC_ROAD_NAME);
		mLocationCode = intent.getStringExtra(ActvyCarTrafficReport.TTAFFIC_ROAD_LSC);
		mStrTraInfoComments = intent.getStringExtra(ActvyCarTrafficReport.TTAFFIC_INFOR_COMMENTS);
			
		car_raffic_report_road_name = (TextView) this
				.findViewById(R.id.car_raffic_report_road_name);
		car_raffic_report_road_traffic = (TextView) this
				.findViewById(R.id.car_raffic_report_road_traffic);
		car_raffic_report_share = (ImageView) this
				.findViewById(R.id.car_raffic_report_share);
		car_raffic_report_save = (ImageView) this
				.findViewById(R.id.car_raffic_report_save);
		car_raffic_report_close = (ImageView) this
				.findViewById(R.id.car_raffic_report_close);
		mProBar = (ProgressBar) this.findViewById(R.id.ProgressBar);
		car_raffic_report_road_name.setText(roadName);
		car_raffic_report_road_traffic.setText(mStrTraInfoComments);

		car_raffic_report_share.setOnClickListener(this);
		car_raffic_report_save.setOnClickListener(this);
		car_raffic_report_close.setOnClickListener(this);
		mProBar.setVisibility(View.GONE);

        // A favorite matches this road when its type parses to 5 and its uuid equals the city
        // code, a "|" and roadId. A non-numeric f_type makes Integer.parseInt throw here. The
        // first match goes to mFavorTask, so a later delete acts on the stored record.
        cityadCode = AsEnv.Location.getCityadCode();
        List<TRet_Archive_Favorites_Browse.Favor_Browse> list = AsEnv.Favorit.getFavorits(5);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TRet_Archive_Favorites_Browse.Favor_Browse fav = list.get(i);
            if (Integer.parseInt(fav.f_type) == 5) {
                if (fav.f_uuid.equals(cityadCode + "|" + roadId)) {
                    isFavor = true;
                    mFavorTask.setFavorit(fav);
                    break;
                }
            }
        }

        // No match: build a type 5 record with the same uuid, the road name, and the location code
        // as its description, so FavorTask has something to add. Its f_id is filled only after a
        // successful add.
        if (mFavorTask.mFavor == null) {
            TRet_Archive_Favorites_Browse.Favor_Browse mFavor = new TRet_Archive_Favorites_Browse.Favor_Browse();
            mFavor.f_uuid = cityadCode + "|" + roadId;
            mFavor.f_type = "5";
            mFavor.f_name = roadName;
            mFavor.f_description = mLocationCode;
            mFavorTask.setFavorit(mFavor);
        }
		
	    // The report is spoken as soon as the screen opens; the close button and the back and home
	    // keys cancel it.
	    TTS.getTTSPlayer();
	    TTS.TTSPlay(mStrTraInfoComments);
	}

	@Override
	public void onAsInitControls() {
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.car_raffic_report_share:
			intent = new Intent(ActvyCarTrafficReport.this, ActvySmsShare.class);
			intent.putExtra("comment.type", 6);
			intent.putExtra("share.traffic", mStrTraInfoComments);
			startActivity(intent);
			break;
		case R.id.car_raffic_report_save:
			// Not logged in: the login flow gets a Runnable that replays this same click, so the
			// save resumes after login. The return keeps it from running now.
			if(!AsEnv.User.isLogin()){
				ActvyLogin.showCheckLoginWithTask(this, new Runnable() {
					
					@Override
					public void run() {
						onClick(v);
					}
				}, null);
				return;
			}
			
			// A tap while a task is already running is ignored, so an add and a delete are not
			// started together from here.
			if (!this.IsTaskRunning()) {
				this.startNewTask(mFavorTask);
			}
			break;
		case R.id.car_raffic_report_close:
			TTS.TTSCancel(true);
			this.finish();
			break;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("交通播报View");
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK and 3 is KEYCODE_HOME. Back goes through the close handler,
		// which cancels speech and finishes, and the event still reaches the superclass
		// afterwards.
		if (keyCode == 4) {
			onClick(this.car_raffic_report_close);
		}
		
		if (keyCode == 3) {
			TTS.TTSCancel(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 异步添加或取消收藏
	 *
	 */
	static class FavorTask implements ITaskDefine {
		/**
		 * The owning activity. This task reads and changes its isFavor flag and shows and hides
		 * its progress bar.
		 */
		final ActvyCarTrafficReport report;
		TRet_Archive_Favorites_Browse.Favor_Browse mFavor;
		FavorTask(ActvyCarTrafficReport report){
		    this.report = report;
		}
		
		@Override
		public Boolean onExecTask() {
			
			// isFavor picks the operation: true deletes mFavor, false adds it. A successful add
			// stores the returned server id in f_id, so a later delete on the same screen refers
			// to that record. A null id counts as failure.
			if (report.isFavor) {
				return AsEnv.Favorit.delFavorit(mFavor);
			}else {
				String id = AsEnv.Favorit.addFavorit(mFavor);
				if(id == null) {
					return false;
				}else {
				    mFavor.f_id = id;
					return true;
				}
			}
		}

		@Override
		public boolean onPreTask(_Ptr mResult) {
			// The progress bar shows while the task runs; onPostTask hides it again on both
			// success and failure.
			report.mProBar.setVisibility(View.VISIBLE);
			return false;
		}

		@Override
		public boolean isShowLoading() {
			return false;
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onPostTask(Object data) {
			onPostTask((Boolean)data);
		}
		
		public void onPostTask(Boolean isOk){
			// Success flips isFavor so the next tap does the opposite operation. Failure leaves it
			// unchanged, and the toast is chosen by the operation that was attempted.
			if(isOk){
				if (report.isFavor) {
					Toast.makeText(report, AsEnv.App.getResources().getString(R.string.action_favorit_cancel_ok), Toast.LENGTH_SHORT)
						.show();
					report.isFavor = false;
				}else {
					Toast.makeText(report, AsEnv.App.getResources().getString(R.string.action_favorit_add_ok), Toast.LENGTH_SHORT)
						.show();
					report.isFavor = true;
				}
				//收藏成功
			}else{
				//收藏失败提示
				if (report.isFavor) {
					Toast.makeText(report, AsEnv.App.getResources().getString(R.string.action_cancel_failed), Toast.LENGTH_SHORT)
					.show();
				}else {
					Toast.makeText(report, AsEnv.App.getResources().getString(R.string.action_favorit_add_failed), Toast.LENGTH_SHORT)
					.show();
				}
			}
			report.mProBar.setVisibility(View.GONE);
		}

		public void setFavorit(TRet_Archive_Favorites_Browse.Favor_Browse mFavor) {
			this.mFavor = mFavor;
		}

	}
}
