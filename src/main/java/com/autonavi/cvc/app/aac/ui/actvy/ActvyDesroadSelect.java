/*
 * Shows a grid of names for the current city and, when one is tapped, fetches that entry's traffic
 * and speaks it. The names are hot roads, hot business districts or the user's saved traffic
 * favorites, chosen by the int extra under TYPE_CONTENT. For types 1 and 2, RoadNameTask loads the
 * names from the traffic config command; for type 3 they come from kind-5 favorites whose uuid
 * starts with the city code. A tap resolves roadId and mLocationCode, then RequestTrafficTask
 * queries RTTConnector, TrafficInforTask queries by location code, and readTraffic opens the
 * report panel and plays it through TTS. The panel's save button runs FavorTask, which adds or
 * deletes the favorite according to isFavor.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.account.AsUserFavorit.IFavoritEvent;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.as.AsJni;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Trafficinfo_Search_Locationcode;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Traffic_Status_Fonfig;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse.Favor_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Trafficinfo;
import com.autonavi.cvc.lib.tservice.type.TRet_Traffic_Status_Fonfig;
import com.autonavi.cvc.lib.tts.TTS;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;
import com.ixvanor.rttapi.NetworkException;
import com.ixvanor.rttapi.RTTConnector;
import com.ixvanor.rttapi.TrafficInfo;

import java.util.ArrayList;
import java.util.List;

public class ActvyDesroadSelect extends ActvyBase {
	/**
	 * 上个界面传过来的类型
	 */
	public static final String TYPE_CONTENT = "type.content";
	/**
	 * 该界面不同类型,1代表热点道路,2代表热点商圈;3代表收藏
	 */
	int actvy_type = 0;

	/**
	 * 热点道路,热点商圈,路况收藏常量标识
	 */
	public static final int REDIAN_ROAD = 1;
	/**
	 * Compared against actvy_type. Any other extra value, including the default 0, matches none of
	 * these, so the title stays the favorites one and onCreate takes the task path.
	 */
	public static final int REDIAN_BUSSNISS = 2;
	/**
	 * Only this type registers the adapter as a favorites listener and rebuilds the list in
	 * onResume. Favorites here are read as kind 5, with uuid "cityCode|roadId".
	 */
	public static final int FAVORITE_ROAD = 3;

	/**
	 * Recreated by RoadNameTask and setFavoritRoadsAdapter. onResume instead edits cityList in
	 * place and notifies this adapter.
	 */
	RoadNameAdapter mRoadAdapter = null;
	GridView mGridView = null;

	/**
	 * 当前城市的名称
	 */
	TextView mTxvCityName = null;
	public static final String Road_OBJECT = "road_object";
	/**
	 * cityadCode 当前城市的地点代码
	 */
	String cityadCode;
	/**
	 * 当前城市的名称
	 */
	String cityName;
	/**
	 * 当前城市的热点道路或者热点商圈名称
	 */
	List cityList;
	/**
	 * 当前城市的热点道路或者热点商圈ID
	 */
	String roadId = "";
	/**
	 * road的名称
	 */
	String roadName = "";
	/**
	 * 地区代码
	 */
	String mLocationCode = "";
	/**
	 * 保存收藏的热点道路或者热点商圈名称
	 */
	List mFavor = null;

	/**
	 * 路况接口连接器
	 */
	RTTConnector mRTTConnector = null;
	/**
	 * 提取出来的数据
	 */
	TrafficInfo mTrafficInfo = null;
	/**
	 * 路况的字符串
	 */
	String mStrTraInfoComments = "";

	/**
	 * 交通路况播报软件控件初始化
	 */
	private RelativeLayout car_raffic_report_layout = null;
	private TextView car_raffic_report_road_name = null;
	private TextView car_raffic_report_road_traffic = null;
	private ImageView car_raffic_report_share = null;
	private ImageView car_raffic_report_save = null;
	/**
	 * The panel views stay null until readTraffic binds them; onKeyDown uses this one to tell
	 * whether a report was ever opened.
	 */
	private ImageView car_raffic_report_close = null;

	/**
	 * 请求进度框
	 */
	ProgressBar mProBar;

	/**
	 * 是否收藏
	 */
	boolean isFavor = false;

	/**
	 * Created only in onCreate, and only for types other than FAVORITE_ROAD.
	 */
	RoadNameTask mRoadNameTast;
	/**
	 * One instance for the activity's life. readTraffic retargets it with setFavorit before each
	 * report.
	 */
	FavorTask mFavorTask = new FavorTask(this);
	/**
	 * title上的标题
	 */
	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title_text = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_desroad_list);

		getNaviBar().showBar(false);
		// actvy_type is only assigned in onAsInitControls, so this branch relies on that having
		// run; otherwise the value is 0 and the task path is taken.
		if (actvy_type != FAVORITE_ROAD) {
			mRoadNameTast = new RoadNameTask(this);
			startNewTask(mRoadNameTast);
		} else {
			setFavoritRoadsAdapter();
			// Keeps mFavor in step with favorite adds and deletes; onDestroy removes this listener
			// in the same mode.
			AsEnv.Favorit.addListener(mRoadAdapter);
		}
	}

	/**
	 * 热点道路Base控件初始化
	 */
	@Override
	public void onAsInitControls() {
		back = (ImageButton) findViewById(R.id.id_titlebar_backbutton);
		back.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.id_titlebar_name);
		// Default title for the favorites type; the branches below replace it for the two hot-spot
		// types.
		title_text.setText("路况收藏");
		title_text = (TextView) findViewById(R.id.id_titlebar_name);
		actvy_type = getIntent().getIntExtra(TYPE_CONTENT, 0);

		cityName = AsEnv.Location.getCityName();
		cityadCode = AsEnv.Location.getCityadCode();

		Resources resources = this.getResources();
		// Must exist before any task, adapter or item click touches it, since every later path
		// appends to or scans this list.
		mListRoadNameIDs = new ArrayList<RoadNameID>();
		if (actvy_type == REDIAN_ROAD) {
		    @SuppressWarnings("unused")
			String roadString = resources
					.getString(R.string.setting_traffic_desroad);
			title_text.setText("热点道路");
		} else if (actvy_type == REDIAN_BUSSNISS) {
		    @SuppressWarnings("unused")
			String roadString = resources
					.getString(R.string.setting_traffic_desbussniss);
			title_text.setText("热点商圈");
		} else if (actvy_type == FAVORITE_ROAD) {
		    @SuppressWarnings("unused")
			String roadString = resources
					.getString(R.string.setting_traffic_favor_road);
		}

		// list显示控件
		mTxvCityName = (TextView) findViewById(R.id.txv_menu_list_city_name);
		mTxvCityName.setText("*" + AsEnv.Location.getCityName());

		mGridView = (GridView) findViewById(R.id.choose_list);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cleared first so that readTraffic starts from "not saved" and sets it only when
				// a matching favorite exists.
				isFavor = false;
				TTS.TTSCancel(true);
				// The grid holds names only, so the record is found by scanning for the first
				// equal name. With duplicate names the first one wins, and with no match roadId
				// and mLocationCode keep the previous tap's values.
				roadName = (String) parent.getAdapter().getItem(position);
				if (mListRoadNameIDs != null && mListRoadNameIDs.size() > 0) {
					for (int i = 0; i < mListRoadNameIDs.size(); i++) {
						if (mListRoadNameIDs.get(i).roadName.equals(roadName)) {
							roadId = mListRoadNameIDs.get(i).roadID;
							mLocationCode = mListRoadNameIDs.get(i).locationCode;
							SystemLog(mLocationCode, 189);
							// 替换地址编码
							mLocationCode = mLocationCode.replace(';', ',');
							mLocationCode = mLocationCode.replace(':', ',');
							mLocationCode = mLocationCode.replace('|', ',');
							break;
						}
					}
				}

				// Starts the chain RequestTrafficTask, then TrafficInforTask, then readTraffic;
				// each step is started from the previous step's post handler.
				RequestTrafficTask task = new RequestTrafficTask(
						ActvyDesroadSelect.this);
				startNewTask(task);
			}
		});
	}

	/**
	 * 路况播报读取结果
	 */
	final void readTraffic() {
		// 交通路况播报软件
		car_raffic_report_layout = (RelativeLayout) findViewById(R.id.car_traffic_report_layout);
		// Called from TrafficInforTask's post step. The views are bound on each call rather than
		// at init, so they exist only once a report has been requested.
		car_raffic_report_road_name = (TextView) findViewById(R.id.traffic_report_roadName);
		car_raffic_report_road_traffic = (TextView) findViewById(R.id.traffic_report);
		car_raffic_report_share = (ImageView) findViewById(R.id.traffic_report_share);
		car_raffic_report_save = (ImageView) findViewById(R.id.traffic_report_saving);
		car_raffic_report_close = (ImageView) findViewById(R.id.traffic_report_close);
		mProBar = (ProgressBar) findViewById(R.id.progressBar_Road);

		car_raffic_report_road_name.setText(roadName);
		car_raffic_report_road_traffic.setText(mStrTraInfoComments);

		car_raffic_report_share.setOnClickListener(this);
		car_raffic_report_save.setOnClickListener(this);
		car_raffic_report_close.setOnClickListener(this);
		car_raffic_report_layout.setVisibility(View.VISIBLE);
		mProBar.setVisibility(View.GONE);

		// Re-read so that the favorite uuid built below uses the current city code.
		cityadCode = AsEnv.Location.getCityadCode();

		// 保存过数据,在重新刷新的时候,提示已收藏
		List _favor = AsEnv.Favorit.getFavorits(5);
		// Looks for a stored favorite whose type parses to 5 and whose uuid is cityadCode + "|" +
		// roadId (city "A", road "B" gives "A|B"). A match sets isFavor and makes that stored
		// record the FavorTask target, so saving deletes it.
		final int size = _favor.size();
		// Dropping the previous target lets the null check below tell whether this report found a
		// stored favorite.
		if (mFavorTask.mFavor != null) {
			mFavorTask.mFavor = null;
		}
		for (int i = 0; i < size; i++) {
			Favor_Browse _item = (Favor_Browse) _favor.get(i);
			if (Integer.parseInt(_item.f_type) == 5
					&& _item.f_uuid.equals(cityadCode + "|" + roadId)) {
				isFavor = true;
				mFavorTask.setFavorit(_item);
				break;
			}
		}

		// With no stored favorite, a new type-5 record is prepared from the current road so that
		// saving adds it.
		if (mFavorTask.mFavor == null) {
			Favor_Browse mFavor = new Favor_Browse();
			mFavor.f_uuid = cityadCode + "|" + roadId;
			mFavor.f_type = "5";
			mFavor.f_name = roadName;
			mFavor.f_description = mLocationCode;
			mFavorTask.setFavorit(mFavor);
		}

		// 语音播报路况
		TTS.getTTSPlayer();
		TTS.TTSPlay(mStrTraInfoComments);
	}

	/**
	 * The body is empty, so calls to it have no effect.
	 */
	private void SystemLog(String log, int processCode) {
	}

	List<RoadNameID> mListRoadNameIDs;

	/**
	 * 设置List数据集合
	 */
	private void setFavoritRoadsAdapter() {
		// Fills mFavor with the kind-5 favorites; the adapter's add and delete callbacks later
		// edit this list.
		mFavor = new ArrayList();
		mFavor.clear();
		mFavor.addAll(AsEnv.Favorit.getFavorits(5));
		for (int i = 0; i < mFavor.size(); i++) {
			RoadNameID roadNameID = new RoadNameID();
			// Splits the uuid on '|' into city code and road id, and lists only favorites of the
			// current city.
			String id[] = ((Favor_Browse) mFavor.get(i)).f_uuid.split("\\|");
			if (cityadCode.equals(id[0])) {
				roadNameID.roadID = id[1];
				roadNameID.roadName = ((Favor_Browse) mFavor.get(i)).f_name;
				mListRoadNameIDs.add(roadNameID);
			}
		}
		// Must follow the loop, since the adapter constructor copies the names of mListRoadNameIDs
		// into cityList.
		mRoadAdapter = new RoadNameAdapter(this);
		mGridView.setAdapter(mRoadAdapter);
	}

	/**
	 * 获取接口路况的信息
	 * 
	 * @param info
	 */
	public void getMessage(TrafficInfo info) {
		// Joins every line of the traffic list with no separator. A null list leaves
		// mStrTraInfoComments holding the previous road's text.
		StringBuilder stringBuilder = new StringBuilder("");
		List<String> list = info.getTrafficList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				stringBuilder.append("" + list.get(i));
			}
			String Roadinfo = stringBuilder.toString();
			mStrTraInfoComments = Roadinfo;
		}
	}

	/**
	 * 道路名称对象
	 * 
	 */
	class RoadNameID {
		/**
		 * roadName is the display and lookup key, roadID the id sent to RTTConnector, and
		 * locationCode the raw string that is normalized on click.
		 */
		String roadName;
		String roadID;
		String locationCode;
	}

	/**
	 * 获取当前城市的道路集合
	 * 
	 */
	class RoadNameTask implements ITaskDefine {
		RoadNameTask(ActvyDesroadSelect activity) {
			this.activity = activity;
		}

		public boolean onPreTask(_Ptr info) {
			return false;
		}

		public _CmdRet onExecTask() {
			cmd_Traffic_Status_Fonfig cmd = new cmd_Traffic_Status_Fonfig();
			cmd.putParams(activity.cityadCode, null, "1");
			return cmd.exec(AsEnv.TServer);
		}

		public void onPostTask(_CmdRet devcie) {
			// Only the first host-list entry is read: its hot roads feed type 1 and its business
			// list feeds type 2, appended in server order.
			TRet_Traffic_Status_Fonfig _info = (TRet_Traffic_Status_Fonfig) devcie.data;
			if (devcie.IsDataUseable()) {
				if (_info.f_hostlist.size() > 0) {
					if (activity.actvy_type == REDIAN_ROAD) {
						for (int i = 0; i < _info.f_hostlist.get(0).f_hotroads
								.size(); i++) {
							RoadNameID roadNameID = new RoadNameID();
							roadNameID.roadID = _info.f_hostlist.get(0).f_hotroads
									.get(i).f_id;
							roadNameID.roadName = _info.f_hostlist.get(0).f_hotroads
									.get(i).f_name;
							roadNameID.locationCode = _info.f_hostlist.get(0).f_hotroads
									.get(i).f_lcs;
							mListRoadNameIDs.add(roadNameID);
						}
					} else if (activity.actvy_type == REDIAN_BUSSNISS) {
						for (int i = 0; i < _info.f_hostlist.get(0).f_business
								.size(); i++) {
							RoadNameID roadNameID = new RoadNameID();
							roadNameID.roadID = _info.f_hostlist.get(0).f_business
									.get(i).f_id;
							roadNameID.roadName = _info.f_hostlist.get(0).f_business
									.get(i).f_name;
							roadNameID.locationCode = _info.f_hostlist.get(0).f_business
									.get(i).f_lcs;
							mListRoadNameIDs.add(roadNameID);
						}
					}

					// Created after the records are appended, since its constructor copies their
					// names into cityList.
					mRoadAdapter = new RoadNameAdapter(activity);
					mGridView.setAdapter(mRoadAdapter);
				} else {
					// An empty host list and an unusable reply both end in a toast and finish(),
					// leaving nothing to choose.
					AsAAcBase
							.AsToast(getResources()
									.getString(
											com.autonavi.cvc.app.aac.R.string.str_cinima_no_date));
					finish();
				}
			} else {
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(devcie.getErrorCode()));
				finish();
			}
		}

		@Override
		public void onPostTask(Object obj) {
			// ITaskDefine delivers the result as Object; this casts it and calls the typed
			// overload.
			onPostTask((_CmdRet) obj);
		}

		ActvyDesroadSelect activity;

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * 通过城市地点代码ID和热点道路ID查询路况信息
	 * 
	 */
	class RequestTrafficTask implements ITaskDefine {

		ActvyDesroadSelect activity;

		/**
		 * 通过热点道路的ID和城市的地点代码获取融腾的路况信息
		 */
		public RequestTrafficTask(ActvyDesroadSelect activity) {
			this.activity = activity;
		}

		@Override
		public Boolean onExecTask() {
			String licence;

			try {
				// The native device code is the licence for the RTTConnector instance; the traffic
				// result is stored on the activity for onPostTask.
				licence = AsJni.GetDeviceCode();
				activity.mRTTConnector = RTTConnector.getInstance(activity,
						licence);
				activity.mTrafficInfo = activity.mRTTConnector
						.requestTrafficByID(
								activity.cityadCode/* 城市地点代码 */,
								activity.roadId/* 热点道路id */);
			} catch (NetworkException e) {
				e.printStackTrace();
				return false;
			}

			return true;
		}

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public void onCancel() {
		}

		public void onPostTask(Boolean result) {
			if (result) {
				// 已选城市下的路况信息
				activity.getMessage(activity.mTrafficInfo);
				TrafficInforTask task = new TrafficInforTask(activity);
				activity.startNewTask(task);
			} else {
				// On failure the chain stops here with a toast, and no report panel opens.
				Toast.makeText(activity,
						getResources().getString(R.string.searcherror),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onPostTask(Object obj) {
			onPostTask((Boolean) obj);
		}

		@Override
		public boolean onPreTask(_Ptr msg) {
			return false;
		}

	}

	/**
	 * 数据集合的适配器
	 * 
	 */
	class RoadNameAdapter extends BaseAdapter implements IFavoritEvent {
		ActvyDesroadSelect activity;

		/**
		 * Replaces the activity's cityList with the names of mListRoadNameIDs in order. getCount,
		 * getItem and getView read that field through the activity, so in-place edits appear after
		 * notifyDataSetChanged.
		 */
		public RoadNameAdapter(ActvyDesroadSelect activity) {
			this.activity = activity;
			cityList = new ArrayList();
			for (int i = 0; i < mListRoadNameIDs.size(); i++) {
				cityList.add(mListRoadNameIDs.get(i).roadName);
			}
		}

		@Override
		public int getCount() {
			return activity.cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; only the name text is rebound.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(
						R.layout.activity_desroad_select_list, null);
			}

			TextView traffic_list_Name = (TextView) convertView
					.findViewById(R.id.traffic_list_Name);
			traffic_list_Name.setText(activity.cityList.get(position)
					.toString());

			return convertView;
		}

		@Override
		public void onBeforeLoadFavorits() {
		}

		@Override
		public void onAfterLoadFavorits() {
		}

		@Override
		public void onBeforeAddFavorit() {
		}

		@Override
		public void onAfterAddFavorit(Favor_Browse favor) {
			// Adds the favorite unless mFavor already has one with the same type and uuid, so
			// repeated events do not duplicate it.
			if (favor != null) {
				int size = mFavor.size();
				for (int i = 0; i < size; i++) {
					if (favor.f_type.equals(((Favor_Browse) mFavor.get(i)).f_type)
							&& favor.f_uuid
									.equals(((Favor_Browse) mFavor.get(i)).f_uuid)) {
						return;
					}
				}
				mFavor.add(favor);
			}
		}

		@Override
		public void onBeforeDelFavorit() {
		}

		@Override
		public void onAfterDelFavorit(Favor_Browse favor) {
			// Removes the first entry with the same type and uuid and returns at once, so the size
			// cached before the loop is never used after the removal.
			if (favor != null) {
				int size = mFavor.size();
				for (int i = 0; i < size; i++) {
					if (favor.f_type.equals(((Favor_Browse) mFavor.get(i)).f_type)
							&& favor.f_uuid
									.equals(((Favor_Browse) mFavor.get(i)).f_uuid)) {
						mFavor.remove(i);
						return;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.id_titlebar_backbutton:
			finish();
			break;
		case R.id.traffic_report_share: {
			// Hands the current traffic text to ActvySmsShare with comment type 6.
			Intent intent = new Intent(this, ActvySmsShare.class);
			intent.putExtra("comment.type", 6);
			intent.putExtra("share.traffic", mStrTraInfoComments);
			startActivity(intent);
		}
			break;
		case R.id.traffic_report_saving:
			// A user who exists but is not logged in gets the login prompt, whose Runnable calls
			// onClick again with the same view so the save goes ahead after login. A null
			// AsEnv.User skips the check.
			if (AsEnv.User != null && !AsEnv.User.isLogin()) {
				ActvyLogin.showCheckLoginWithTask(this, new Runnable() {
					@Override
					public void run() {
						onClick(v);
					}
				}, null);
			} else {
				// The single FavorTask instance starts only when no task is running, so rapid taps
				// cannot run it twice at once.
				if (!IsTaskRunning()) {
					startNewTask(mFavorTask);
				}
			}
			break;
		case R.id.traffic_report_close:
			// Stops speech and hides the panel; onKeyDown reuses this case for the back key.
			TTS.TTSCancel(true);
			car_raffic_report_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	class FavorTask implements ITaskDefine {

		ActvyDesroadSelect activity;
		/**
		 * The record to add or delete, set by readTraffic through setFavorit.
		 */
		Favor_Browse mFavor;

		FavorTask(ActvyDesroadSelect activity) {
			this.activity = activity;
		}

		@Override
		public boolean onPreTask(_Ptr info) {
			// Shows the panel's own progress bar, since isShowLoading returns false for this task.
			mProBar.setVisibility(View.VISIBLE);
			return false;
		}

		public void onPostTask(Boolean result) {

			// isFavor still holds the state before the operation, so it picks the delete or add
			// messages, and it flips only on success. For example, a successful add on an unsaved
			// road toasts collection success and sets it true.
			if (result) {
				if (activity.isFavor) {
					Toast.makeText(
							activity,
							AsEnv.App.getResources().getString(
									R.string.delete_success), Toast.LENGTH_SHORT)
							.show();
					activity.isFavor = false;
				} else {
					Toast.makeText(
							activity,
							AsEnv.App.getResources().getString(
									R.string.collection_success),
							Toast.LENGTH_SHORT).show();
					activity.isFavor = true;
				}
			} else {
				if (activity.isFavor) {
					Toast.makeText(
							activity,
							AsEnv.App.getResources().getString(
									R.string.delete_failure), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(
							activity,
							AsEnv.App.getResources().getString(
									R.string.collection_failure),
							Toast.LENGTH_SHORT).show();
				}

			}
			// Hidden after both success and failure.
			mProBar.setVisibility(View.GONE);

		}

		@Override
		public void onPostTask(Object obj) {
			onPostTask((Boolean) obj);
		}

		@Override
		public boolean isShowLoading() {
			return false;
		}

		@Override
		public void onCancel() {
		}

		@Override
		public Boolean onExecTask() {
			Boolean result = true;
			Log.d("ceshi", "isFavor:" + activity.isFavor);

			// Deletes when the road is saved and adds otherwise. A non-null string from addFavorit
			// counts as success and is stored as f_id on the same record, so a later delete from
			// this panel passes that record with its id.
			if (activity.isFavor) {
				result = AsEnv.Favorit.delFavorit((mFavor));
			} else {
				String err = AsEnv.Favorit.addFavorit((mFavor));
				if (err != null) {
					mFavor.f_id = err;
					result = true;
				} else {
					result = false;
				}
			}
			return result;
		}

		public void setFavorit(Favor_Browse favorit) {
			mFavor = favorit;
		}
	}

	@Override
	protected void onResume() {
		SetActvyName("路况收藏");
		// Only in favorites mode once the adapter exists: rebuilds the list from storage each time
		// the screen returns, so favorites changed elsewhere appear.
		if (actvy_type == FAVORITE_ROAD && mRoadAdapter != null) {
			int size = AsEnv.Favorit.getFavorits(0).size();
			if (size == 0)
				Toast.makeText(
						this,
						getResources()
								.getString(R.string.str_no_collection_road),
						Toast.LENGTH_SHORT).show();

			// Cleared in place because the adapter reads cityList through the activity; assigning
			// a new list here would also need a new adapter.
			cityList.clear();
			mListRoadNameIDs.clear();
			mFavor = new ArrayList();
			mFavor.clear();
			mFavor.addAll(AsEnv.Favorit
					.getFavorits(5));
			for (int i = 0; i < mFavor.size(); i++) {
				RoadNameID roadNameID = new RoadNameID();
				String id[] = ((Favor_Browse) mFavor.get(i)).f_uuid
						.split("\\|");
				if (cityadCode.equals(id[0])) {

					roadNameID.roadID = id[1];
					roadNameID.roadName = ((Favor_Browse) mFavor.get(i)).f_name;
					// Restores the comma-form location code saved in f_description, which a tap on
					// this favorite sends through TrafficInforTask.
					roadNameID.locationCode = ((Favor_Browse) mFavor.get(i)).f_description;
					mListRoadNameIDs.add(roadNameID);
					cityList.add(((Favor_Browse) mFavor.get(i)).f_name);
				}
			}

			mRoadAdapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters only in the mode that registered the listener in onCreate.
		if (actvy_type == FAVORITE_ROAD && mRoadAdapter != null) {
			AsEnv.Favorit.removeListener(mRoadAdapter);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the report and stops speech if the panel was ever bound, then
			// still falls through to the default back handling.
			if (car_raffic_report_close != null) {
				onClick(car_raffic_report_close);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 通过addr编码获取路况播报信息
	 * 
	 */
	class TrafficInforTask implements ITaskDefine {
		ArrayList mTrafficinfo;

		TrafficInforTask(ActvyDesroadSelect activity) {
			this.activity = activity;
			mTrafficinfo = new ArrayList();
		}

		ActvyDesroadSelect activity;

		@Override
		public boolean onPreTask(_Ptr info) {
			return false;
		}

		public _CmdRet onExecTask() {
			cmd_Mapapi_Trafficinfo_Search_Locationcode cmd = new cmd_Mapapi_Trafficinfo_Search_Locationcode();
			// Sends the city code and the comma-joined location code set by the last tap.
			cmd.putParams(activity.cityadCode, null, activity.mLocationCode);
			return cmd.exec(AsEnv.TServer);
		}

		public void onPostTask(_CmdRet devcie) {
			if (devcie.IsDataUseable()) {
				TRet_Mapapi_Trafficinfo _info = (TRet_Mapapi_Trafficinfo) devcie.data;

				// Only the first trafficinfo entry is read; its list is collected into
				// mTrafficinfo.
				mTrafficinfo
						.addAll(_info.trafficinfo.get(0).f_trafficinfo);

				readTraffic();
			} else {
				String info = AsAAcBase.getErrDesc(devcie.getErrorCode());
				// An error whose description equals "操作失败" still opens the report with the
				// RTTConnector text; any other error only shows a toast.
				if (info.equals("操作失败")) {
					readTraffic();
				} else {
					AsAAcBase.AsToast(AsAAcBase.getErrDesc(devcie
							.getErrorCode()));
				}
			}
		}

		public void onPostTask(Object obj) {
			onPostTask((_CmdRet) obj);
		}

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public void onCancel() {
		}
	}
}
