/*
 * Shows saved addresses from a local database and, for each one, fetches the current drive time
 * and remaining distance from the device's position, writing them back to the database. onResume
 * loads the rows through initAdapter, then getUpdateAddress starts a chain: UpdateAddress queries
 * on a thread pool and posts a Message to handler, whose Update_First_Next stores the result for
 * row list_num, advances it and requests the next row. After the last row, UpdateListView reloads
 * the list and starts another pass posted 60 seconds later. The fields list, list_num, map,
 * position and arrayList carry state between these steps, and the nested adapter draws rows,
 * handles swipe-to-delete and opens a route or map screen.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.domain.UpdateAddressList;
import com.autonavi.cvc.app.aac.util.StringUtil;
import com.autonavi.cvc.app.aac.util.ThreadPoolUtils;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.app.sql.InitDao;
import com.autonavi.cvc.app.sql.OthersDao;
import com.autonavi.cvc.lib.utility.AsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.miscwidgets.widget.i;

/**
 * 其他地址列表页面(收藏)
 * 
 */
public class ActvyOtherAddressDate extends ActvyBase {
	/**
	 * Read from the ADDRESS_DATA extra in onCreate, defaulting to 0; with 0, IntentActvy starts no
	 * screen but still saves the location.
	 */
	int actvy_type = 0;
	public Integer tag;
	/**
	 * Rows as HashMaps read with the keys "_id", "longitude", "latitude", "time", "distance" and
	 * "address".
	 */
	List list = null;
	public LatLonPoint startPoint;
	public static final String ADDRESS_DATA = "address_data";
	public static final int REQUESTCODE1 = 1;
	public static final int REQUESTCODE2 = 2;
	public static final int TYPE_ROUTE = 3;
	public static final int TYPE_USER = 4;

	/**
	 * Current row, overwritten by getView, row clicks, Update_First_Next and getUpdateAddress, so
	 * each reader must set it first.
	 */
	HashMap map;
	public int mExpandId = 0;
	/**
	 * Index into list of the row whose refresh request is in flight.
	 */
	public int list_num;
	/**
	 * Holds the row's "_id" database key, not its list index; UpdateSql updates by this key.
	 */
	public int position = 0;

	private ImageButton back = null;
	ProgressBar rightBtn = null;
	private TextView title = null;
	private ListView list_cars;
	/**
	 * Page size for getCount; with index 0 the page starts at row 0.
	 */
	int VIEW_COUNT = 10;
	int index = 0;
	/**
	 * Static and replaced by a new instance on every initAdapter call.
	 */
	public static AddressAdapter adapter = null;
	/**
	 * Set true once a swipe shows a delete button, so the next row click hides that button instead
	 * of navigating.
	 */
	public boolean isFirstTouch = false;
	public LatLonPoint other_endPoint = null;
	public Button btn_del = null;

	public Intent intent = null;

	/***
	 * 跳转
	 * 
	 */
	public void IntentActvy() {
		// TYPE_ROUTE passes start and end as {longitude, latitude} arrays taken from map;
		// TYPE_USER passes LatLonPoint objects built as (latitude, longitude).
		switch (actvy_type) {
		case TYPE_ROUTE:
			intent = new Intent(this, ActvySpeedCameras.class);
			double[] start_point = { AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat };
			double[] end_point = { Double.parseDouble(map.get("longitude").toString()),
					Double.parseDouble(map.get("latitude").toString()) };
			intent.putExtra("start_point", start_point);
			intent.putExtra("end_point", end_point);
			startActivity(intent);
			break;
		case TYPE_USER:
			intent = new Intent(ActvyOtherAddressDate.this, ActvyMapShow.class);
			intent.putExtra("task_type", 1000);
			intent.putExtra("start_poi", startPoint);
			intent.putExtra("end_poi", other_endPoint);
			intent.putExtra("start_poi_name", "当前地点");
			startActivity(intent);
			break;
		}
		// Runs for every type, saving the current position as strings and committing them.
		AsEnv.CfgW.putString("f_longitude", AsEnv.Location.getLocation().pos.lon + "");
		AsEnv.CfgW.putString("f_latitude", AsEnv.Location.getLocation().pos.lat + "");
		AsEnv.CfgW.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQUESTCODE2, used by the list's trailing "more" row, reloads the list, and only
		// when the result is RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE2:
				initAdapter();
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
		title = (TextView) findViewById(R.id.title_text);
		title.setText("常用地址");
		// Progress indicator shown while a refresh pass runs and hidden when it ends or fails.
		rightBtn = (ProgressBar) findViewById(R.id.btn_right);
		list_cars = (ListView) findViewById(R.id.list_grouplist);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aas_actvy_other_address_date);
		getNaviBar().showBar(false);
		Intent intent = getIntent();
		// Decides which screen IntentActvy opens when a row is clicked.
		actvy_type = intent.getIntExtra(ADDRESS_DATA, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Messages are created with what 0, so this drops a pending delayed pass so it cannot fire
		// after the screen is gone.
		handler.removeMessages(0);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("其他地址列表");
		// Reloads rows first so getUpdateAddress reads a fresh list, then starts an immediate pass
		// with the progress bar shown.
		initAdapter();
		getUpdateAddress(true);
		AsEnv.Location.refreshPosition();
		// Built after the pass starts; it is used only later, when a row is clicked.
		startPoint = new LatLonPoint(AsEnv.Location.getLocation().pos.lat, AsEnv.Location.getLocation().pos.lon);

	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeMessages(0);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// arg1 is 1 only when the response's state flag was "1"; any other outcome hides the
			// progress bar and stops the chain.
			if (msg.arg1 > 0) {
				if (arrayList.size() != 0) {
					Update_First_Next();
				} else {
					rightBtn.setVisibility(View.GONE);
					Toast.makeText(ActvyOtherAddressDate.this, "数据刷新异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				rightBtn.setVisibility(View.GONE);
				Toast.makeText(ActvyOtherAddressDate.this, "数据刷新异常", Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * 联网获取最新到设定地点时间
	 * 
	 * @param StartPointX
	 *            起始坐标点经度
	 * @param StartPointY
	 *            起始坐标点纬度 ，以上为当前坐标点
	 * @param EndPointX
	 *            终点坐标经度
	 * @param EndPointY
	 *            终点坐标纬度 ，以上为该行地址坐标点
	 */
	public void UpdateAddress(final double StartPointX, final double StartPointY, final String EndPointX,
			final String EndPointY, final boolean isDelayed) {

		// 数据请求
		if ("".equals(AsBase.getNetworkType(AsEnv.App))) {

			// An empty network type is treated as no connection, ending the chain here.
			rightBtn.setVisibility(View.GONE);
			ToastUtil.show(this, "网络连接异常，请稍后重试");
		} else {
			ThreadPoolUtils.execute(new Runnable() {

				@Override
				public void run() {
					/** startPointX为经度经度，StartPointY为纬度 */
					UpdateAddressList other = new UpdateAddressList(ActvyOtherAddressDate.this, StartPointX,
							StartPointY, EndPointX, EndPointY);
					// Runs off the main thread; arrayList is then read by handler on the main
					// thread.
					arrayList = other.getUpdateAddresses();
					int str = -1;

					if (arrayList != null) {
						if (arrayList.size() != 0) {
							// Element 1 of the response is the query state; "1" means success.
							if (arrayList.get(1).equals("1")) {// 如果查询成功的state为1

								str = 1;

							} else
								str = -1;
						}
					}

					Message m = new Message();
					m.arg1 = str;
					// true delays the message by 60000 ms, spacing out the repeating passes; false
					// continues the chain at once.
					if (isDelayed) {
						handler.sendMessageDelayed(m, 60000);
					} else {
						handler.sendMessage(m);
					}
				}
			});
		}
	}

	public void UpdateListView() {
		// Reloads rows from the database after a full pass so the stored times show.
		OthersDao otherDao = new OthersDao(ActvyOtherAddressDate.this);
		otherDao.openDb();
		list = otherDao.findOther();
		adapter.clearData();
		// Passing size + 1 as total makes the adapter add the trailing "more" row.
		adapter.addDatas(list, list.size() + 1);
		otherDao.closeDb();
		// Restarts from the first row; getUpdateAddress(false) sends the next result delayed by 60
		// s.
		list_num = 0;
		getUpdateAddress(false);
	}

	/**
	 * 刷新sql行车时间
	 * 
	 * @param time
	 */
	public void UpdateSql(String time, String ResidualMiles, int position) {
		OthersDao otherDao = new OthersDao(ActvyOtherAddressDate.this);
		otherDao.openDb();
		// position is the row's "_id", not its place in the list.
		otherDao.update(time, ResidualMiles, position);
		otherDao.closeDb();
	}

	public List arrayList;

	// 请求返回，更新刷新按钮，更新SQL，并在请求未成功时更新请求状态

	public void Update_First_Next() {
		// Response element 5 is the drive time and element 4 the remaining distance; only a
		// positive time is written to the database.
		if (Integer.parseInt(((String) arrayList.get(5)).toString()) > 0) {
			// If list_num is past the end, position keeps its previous key.
			if (list_num < list.size()) {
				map = (HashMap) list.get(list_num);
				position = (Integer) map.get("_id");
			}
			UpdateSql(((String) arrayList.get(5)).toString(), ((String) arrayList.get(4)).toString(), position);// 更新刷新时的行车时间
		} else {
			rightBtn.setVisibility(View.GONE);
			Toast.makeText(ActvyOtherAddressDate.this, "数据刷新异常", Toast.LENGTH_SHORT).show();
		}

		// Example with 3 rows: at list_num 0 and 1 the next row is requested; at list_num 2, 2 < 2
		// fails, so the progress bar hides and UpdateListView starts the next pass.
		if (list_num < list.size() - 1) {
			arrayList.clear();
			list_num++;

			map = (HashMap) list.get(list_num);

			UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat, map.get(
					"longitude").toString(), map.get("latitude").toString(), false);

		} else {
			rightBtn.setVisibility(View.GONE);
			UpdateListView();
		}
	}

	/**
	 * 设置全部请求
	 */
	public void getUpdateAddress(boolean isRightBtnVisible) {
		// With a null or empty list, or list_num past the end, no request is sent and no pass
		// starts.
		if (list != null) {
			if (list.size() != 0 && list_num < list.size()) {
				map = (HashMap) list.get(list_num);
				position = (Integer) map.get("_id");
				// true shows the progress bar and requests at once; false sends the result 60 s
				// later.
				if (isRightBtnVisible) {
					rightBtn.setVisibility(View.VISIBLE);
					UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat, map.get(
						"longitude").toString(), map.get("latitude").toString(), false);
				} else {
					UpdateAddress(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat, map.get(
							"longitude").toString(), map.get("latitude").toString(), true);
				}
			}
		}
	}


	/**
	 * Fades each list child in over 500 ms, with a delay factor of 1 so each child starts one
	 * duration after the one before.
	 */
	public void Animation() {
		int duration = 500;
		AnimationSet set = new AnimationSet(false);
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(duration);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(set, 1);
		list_cars.setLayoutAnimation(controller);
	}

	/**
	 * 控制列表的Adapter
	 */
	public void initAdapter() {// 最初加载时的adapter

		// A null result leaves a new empty adapter with total 0, so no "more" row is shown.
		list = InitDao.InitFindOther(ActvyOtherAddressDate.this);
		adapter = new AddressAdapter(this);
		adapter.clearData();
		if (list != null) {
			adapter.addDatas(list, list.size() + 1);
		}
		list_cars.setAdapter(adapter);
	}

	/**
	 * total above the stored row count means one extra trailing "more" row.
	 */
	public static class AddressAdapter extends BaseAdapter implements OnTouchListener {
		List address_lists = new ArrayList();
		int total;
		final ActvyOtherAddressDate activity;

		public AddressAdapter(ActvyOtherAddressDate activity) {
			this.activity = activity;
		}

		public void addDatas(List recently_list, int total) {
			address_lists.addAll(recently_list);
			this.total = total;
			this.notifyDataSetChanged();
		}

		public void clearData() {
			address_lists.clear();
		}

		@Override
		public int getCount() {
			// Example with 4 rows and total 5: 4 - 0 < 10 gives 5 (rows plus footer); with 12 rows
			// and total 13 the count is capped at 10.
			int first = 0 + activity.VIEW_COUNT * activity.index;

			return address_lists == null ? 0 : total > address_lists.size() ? address_lists.size() - first < activity.VIEW_COUNT ? address_lists.size()
					- first + 1
					: activity.VIEW_COUNT
					: address_lists.size();
		}

		@Override
		public Object getItem(int position) {
			// The footer position returns null.
			return address_lists == null ? null : position != address_lists.size() ? address_lists.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 is the trailing "more" row, so recycled views of the two layouts are not
			// mixed.
			if (total > address_lists.size() && position == address_lists.size()) {
				return 1;
			}
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			View v = view;

			if (address_lists == null) {
				v = null;
			} else if (getItemViewType(position) == 1) {
				if (v == null) {
					LayoutInflater inflater = LayoutInflater.from(parent.getContext());
					v = inflater.inflate(R.layout.aas_actvy_address_more, null);
				}
				// Opens search with address_type 3 using REQUESTCODE2, whose RESULT_OK reloads
				// this list.
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, ActvySearchAddress.class);
						intent.putExtra("address_type", 3);
						activity.startActivityForResult(intent, REQUESTCODE2);
					}
				});
			} else {
				ViewHolder vh;
				// Row data comes from activity.list by position; the tag set below is that row's
				// "_id".
				activity.map = (HashMap) activity.list.get(position);
				activity.tag = Integer.parseInt(activity.map.get("_id").toString());
				if (v == null) {
					vh = new ViewHolder();
					LayoutInflater inflater = LayoutInflater.from(parent.getContext());
					v = inflater.inflate(R.layout.aas_actvy_other_address_item, null);
					vh.tv_other_time = (TextView) v.findViewById(R.id.tv_other_time);
					vh.tv_other_min = (TextView) v.findViewById(R.id.tv_other_min);
					vh.tv_other_address = (TextView) v.findViewById(R.id.tv_other_address);
					vh.tv_other_distance = (TextView) v.findViewById(R.id.tv_other_distance);
					v.setTag(vh);
					vh.linearLayout_other_more = (LinearLayout) v.findViewById(R.id.lay_other);
					// Looked up on every call, reused or not, so btn_del is the current row's
					// button when tagged below.
					activity.btn_del = (Button) v.findViewById(R.id.btn_del);
				} else {
					vh = (ViewHolder) v.getTag();
					activity.btn_del = (Button) v.findViewById(R.id.btn_del);
				}

				if (address_lists.size() != position || total <= address_lists.size()) {
					// 时间
					vh.tv_other_time.setText(StringUtil.timeTool(activity.map.get("time").toString()));
					int time = Integer.parseInt(StringUtil.timeTool(activity.map.get("time").toString()));
					// A value of 60 or more switches the unit label to "H" and the text to the
					// TimeUtils form.
					if (time >= 60) {
						// 时间
						vh.tv_other_min.setText("H");
						vh.tv_other_time.setText(StringUtil.TimeUtils(StringUtil.timeTool(activity.map.get("time").toString())));
					} else {
						vh.tv_other_min.setText("min");
						vh.tv_other_time.setText(StringUtil.timeTool(activity.map.get("time").toString()));
					}
					// 地址
					vh.tv_other_address.setText(activity.map.get("address").toString());
					// 距离
					String time_str = activity.map.get("distance").toString().trim();
					int time_int = Integer.parseInt(time_str);
					// Example: 2345 gives 345 / 100 = 3, shown as "2.3km"; 1050 gives "1.0km"; 999
					// gives "999m".
					if (time_int >= 1000) {
						int ti = time_int % 1000 / 100;
						String emp = ti + "";
						emp = emp.trim();
						emp = emp.substring(0, 1);
						vh.tv_other_distance.setText((time_int / 1000) + "." + emp + "km");
					} else {
						vh.tv_other_distance.setText(time_int + "m");

					}
					i.a(vh.tv_other_time);
					i.a(vh.tv_other_distance);
				}
				// The delete click handler reads this "_id" back from the tag.
				activity.btn_del.setTag(activity.tag);
				v.setOnTouchListener(this);
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.list_item));
						// Re-reads the row for this position, because map may have been
						// overwritten by later getView calls; the point is built as (latitude,
						// longitude).
						activity.map = (HashMap) activity.list.get(position);
						activity.other_endPoint = new LatLonPoint(Double.parseDouble(activity.map.get("latitude")
								.toString()), Double.parseDouble(activity.map.get("longitude").toString()));
						// While a swiped delete button is visible, a click only hides it;
						// otherwise it navigates.
						if (activity.isFirstTouch) {
							if (lastbutton.getVisibility() == View.VISIBLE) {
								lastbutton.setVisibility(View.GONE);
								i.b(activity, lastbutton);
								activity.isFirstTouch = false;
							} else {
								activity.IntentActvy();
							}
						} else {
							activity.IntentActvy();
						}
					}
				});

				activity.btn_del.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Deletes the row by its "_id", rebuilds the adapter and hides the button.
						Integer code = (Integer) arg0.getTag();

						InitDao.InitDelOther(activity, code);

						activity.initAdapter();
						lastbutton.setVisibility(View.GONE);
						i.b(activity, lastbutton);
						activity.isFirstTouch = false;

					}
				});

			}
			return v;
		}

		Button lastbutton;
		VelocityTracker velocityTracker;

		public boolean onTouch(View v, MotionEvent event) {
			// 1.获取横向速度
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);

			// 2.根据速度大小来判断弹出 还是 回来

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				v.setBackgroundColor(activity.getResources().getColor(R.color.actvy_aas_route_more_color));

				activity.btn_del = (Button) v.findViewById(R.id.btn_del);

				// Units of 1000 give pixels per second; a release at 600 or more in either
				// direction counts as a swipe, e.g. 300 px in 0.25 s is 1200.
				velocityTracker.computeCurrentVelocity(1000);
				// 3.速率达到要求时候，弹出删除队列
				float xV = velocityTracker.getXVelocity();
				if (xV >= 600 || xV <= -600) {

					activity.isFirstTouch = true;

					// The first swipe shows this row's button; later swipes hide whichever button
					// is visible or else show this row's.
					if (lastbutton == null) {
						activity.btn_del.setVisibility(View.VISIBLE);
						lastbutton = activity.btn_del;
						i.a(activity, lastbutton);
						// Returning true consumes the release, so the row's click listener does
						// not run for a swipe.
						return true;
					}
					if (lastbutton.getVisibility() == View.VISIBLE) {
						lastbutton.setVisibility(View.GONE);
						i.b(activity, lastbutton);
						return true;
					} else {
						activity.btn_del.setVisibility(View.VISIBLE);
						i.a(activity, activity.btn_del);
						lastbutton = activity.btn_del;
					}

					return true;
				}
				// Only a release below the threshold recycles the tracker.
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}

				break;
			}

			// Returning false lets the view go on to perform its click.
			return false;
		}

		/**
		 * Caches a row's views on the view's tag so a reused view skips findViewById.
		 */
		static class ViewHolder {
			TextView tv_other_min;
			TextView tv_other_time;
			TextView tv_other_address;
			TextView tv_other_distance;

			LinearLayout linearLayout_other_more;
		}
	}
}
