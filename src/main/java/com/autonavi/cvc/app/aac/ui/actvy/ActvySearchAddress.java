/*
 * Destination-search screen: a keyword comes from typing plus Enter, a dropdown suggestion, a
 * saved history row or the speech recognizer dialog. Each path rejects blank text and text for
 * which p.a returns true. Accepted keywords go to both histories, open ActvyAddressList with the
 * caller's address_type under request code 2, and start a fresh search through mAdapter. A
 * RESULT_OK from that list is passed back to this screen's caller, and the screen closes.
 * POISearchByKeywordAdapter fetches POIs 20 per request, keeps the next page in mIdx, and adds a
 * "more" row while the server total exceeds what is loaded.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsSearchAddress;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.adapter.HistorySearchAdapter;
import com.autonavi.cvc.app.aac.ui.adapter.PoiHistoryAdapter;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Poi_Search2With2Keyword;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Poi_;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig.RATE;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.miscwidgets.widget.p;

/**
 * 搜索地址
 */
public class ActvySearchAddress extends ActvyBase implements OnKeyListener {
	PoiHistoryAdapter search_adapter = null;
	ArrayList mPOIDataList;
	// 搜索历史
	AsSearchAddress his = new AsSearchAddress();
	/**
	 * Rows of the history list. Back navigation clears it; onResume either appends to it or
	 * replaces it with the list from his.
	 */
	ArrayList data = new ArrayList();
	private ImageButton back = null;
	private TextView title = null;
	/**
	 * Page index for the next POI request. Every new search sets it to 1, and the adapter moves it
	 * on after each non-empty page.
	 */
	int mIdx = 1;
	/**
	 * True for a fresh search: the request then omits the page index, and the reply replaces the
	 * loaded POIs instead of being appended.
	 */
	boolean isNeedClearData = false;
	POISearchByKeywordAdapter mAdapter;
	Intent intent_type;
	AutoCompleteTextView mHistoryTextView;
	LinearLayout LayoutButtom;

	public static final int HOME_ADDRESS = 1;
	public static final int COMPANY_ADDRESS = 2;
	public static final int OTHER_ADDRESS = 3;
	public static final int ROUTR_REPORT = 4;
	ImageButton mImgVoice;
	long currentTime;
	RecognizerDialog dialog;

	// 语音提示重新识别
	public void getVoiceReRecognizerDialog() {
		dialog = new RecognizerDialog(
				this,
				"server_url=http://demo.voicecloud.cn:1028/index.htm,search_best_url=false,appid=YOUR_APP_ID");
		dialog.setEngine("autonavi", null, null);
		dialog.setSampleRate(RATE.rate16k);
		dialog.setListener(new RecognizerDialogListener() {
			@Override
			public void onResults(ArrayList<RecognizerResult> results,
					boolean isLast) {
				// Only the first recognition result is used.
				String text = results.get(0).text;
				if (null != mHistoryTextView) {
					mHistoryTextView.setText(text);
					// 保存在输入历史
					search_adapter.save(text);
					his.setSearchHistory(text);
					// On this path the text has already gone into both histories before these
					// checks run, so even text that fails them is recorded.
					if (text.trim().equals("")) {
						Toast.makeText(
								getBaseContext(),
								AsEnv.App.getResources().getString(
										R.string.NoInput), 0).show();
					} else if (p.a(text)) {
						Toast.makeText(
								getBaseContext(),
								AsEnv.App.getResources().getString(
										R.string.InputTooLong), 0).show();
					} else {
						Intent intent = new Intent(ActvySearchAddress.this,
								ActvyAddressList.class);
						// Only the copy sent onward is trimmed; the field and the histories keep
						// the text as recognized.
						intent.putExtra("search_text", text.trim());
						intent.putExtra("address_type", intent_type
								.getIntExtra("address_type", 0));
						// Request code 2 is the one onActivityResult matches when it forwards the
						// chosen address.
						startActivityForResult(intent, 2);
						// Resets paging and marks a fresh search before the adapter task runs.
						mIdx = 1;
						isNeedClearData = true;
						startNewTask(mAdapter);
					}

				}

			}

			@Override
			public void onEnd(SpeechError arg0) {

			}
		});
		dialog.show();
	}

	ListView history_list;
	InputMethodManager imm;
	public static ActvySearchAddress instance = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled list screen leaves this one open. Only RESULT_OK for request 2 forwards the
		// data and closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				setResult(RESULT_OK, data);
				ActvySearchAddress.this.finish();
				break;
			}

		}

	}

	@Override
	public void onAsInitControls() {
		findViewById(
				R.id.actvy_search_address_autocomplete_poi_keywords_search_text)
				.requestFocus();
		back = (ImageButton) this.findViewById(R.id.actvy_abar_btn_back);
		back.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.actvy_navi_bar_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actvy_abar_btn_back:
			data.clear();
			ActvySearchAddress.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.actvy_search_address);
		getNaviBar().showBar(false);
		mImgVoice = (ImageButton) findViewById(R.id.actvy_search_address_autocomplete_poi_keywords_img_voice);
		mImgVoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				getVoiceReRecognizerDialog();
			}
		});
		// Relies on onAsInitControls having already assigned title.
		title.setText("目的地设置");

		intent_type = getIntent();
		search_adapter = new PoiHistoryAdapter(getApplication(),
				"poi_query_history");
		mHistoryTextView = (AutoCompleteTextView) findViewById(R.id.actvy_search_address_autocomplete_poi_keywords_search_text);
		mHistoryTextView.setAdapter(search_adapter);
		mHistoryTextView.setDropDownBackgroundResource(R.drawable.app_popmenu_bg);
		mHistoryTextView.setOnKeyListener(this);
		// 进去列表页
		mHistoryTextView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads the field, not the adapter item; AutoCompleteTextView copies the
						// picked suggestion into the field before it calls this listener.
						String text = mHistoryTextView.getText().toString();
						if (text.trim().equals("")) {
							Toast.makeText(
									getBaseContext(),
									AsEnv.App.getResources().getString(
											R.string.NoInput), 0).show();
						} else if (p.a(text)) {
							ToastUtil.show(
									ActvySearchAddress.this,
									AsEnv.App.getResources().getString(
											R.string.InputTooLong));
						} else {
							// 去掉虚拟键盘
							imm.hideSoftInputFromWindow(
									mHistoryTextView.getWindowToken(), 0);
							// 保存在输入历史
							search_adapter.save(text);
							his.setSearchHistory(text);
							
							Intent intent = new Intent(ActvySearchAddress.this,
									ActvyAddressList.class);
							intent.putExtra("search_text", text.trim());
							intent.putExtra("address_type", intent_type
									.getIntExtra("address_type", 0));
							startActivityForResult(intent, 2);
							mIdx = 1;
							isNeedClearData = true;
							startNewTask(mAdapter);
							currentTime = System.currentTimeMillis();
						}
					}
				});
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only Enter is handled. Returning false lets every key, Enter included, go on to the
		// view's default handling.
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}

		// Acting on ACTION_DOWN alone keeps one press from starting two searches, since the key-up
		// event also reaches this listener.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Trimmed once here, so the histories, the intent and the search all get the trimmed
			// text.
			String text = mHistoryTextView.getText().toString().trim();
			if (text.equals("")) {
				Toast.makeText(getBaseContext(),
						AsEnv.App.getResources().getString(R.string.NoInput), 0)
						.show();
			} else if (p.a(text)) {
				Toast.makeText(getBaseContext(),
						AsEnv.App.getResources().getString(R.string.InputTooLong), 0)
						.show();
			} else {
				// 去掉虚拟键盘
				imm.hideSoftInputFromWindow(mHistoryTextView.getWindowToken(),
						0);
				// 保存在输入历史
				search_adapter.save(text);
				his.setSearchHistory(text);
				Intent intent = new Intent(ActvySearchAddress.this,
						ActvyAddressList.class);
				intent.putExtra("search_text", text);
				intent.putExtra("address_type", intent_type.getIntExtra(
						"address_type", 0));
				startActivityForResult(intent, 2);

				mIdx = 1;
				isNeedClearData = true;
				startNewTask(mAdapter);

				mHistoryTextView.clearFocus();
			}

		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the history rows and closes the screen; the event is still passed to the
		// superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			data.clear();
			ActvySearchAddress.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		List data1 = new ArrayList();
		history_list = (ListView) findViewById(R.id.actvy_main_list1);

		// With more than ten saved entries, indices 0 to 10 are copied and appended to data. With
		// ten or fewer, data is replaced by the list his returns.
		if (his.getSearchHistory().size() > 10) {
			for (int i = 0; i <= 10; i++) {
				data1.add(his.getSearchHistory().get(i));
			}
			data.addAll(data1);
		} else {
			data = his.getSearchHistory();
		}

		HistorySearchAdapter adapter = new HistorySearchAdapter(this, data);
		history_list.setAdapter(adapter);

		history_list
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row position indexes his.getSearchHistory() directly, not the data
						// list the adapter was given.
						String text = (String) his.getSearchHistory().get(
								position);
						mHistoryTextView.setText(text);
						if (text.trim().equals("")) {
							Toast.makeText(
									getBaseContext(),
									AsEnv.App.getResources().getString(
											R.string.NoInput), 0).show();
						} else if (p.a(text)) {
							Toast.makeText(
									getBaseContext(),
									AsEnv.App.getResources().getString(
											R.string.InputTooLong), 0).show();
						} else {
							imm.hideSoftInputFromWindow(
									mHistoryTextView.getWindowToken(), 0);
							// 保存在输入历史
							search_adapter.save(text);
							his.setSearchHistory(text);
							Intent intent = new Intent(ActvySearchAddress.this,
									ActvyAddressList.class);
							intent.putExtra("search_text", text.trim());
							intent.putExtra("address_type", intent_type
									.getIntExtra("address_type", 0));
							startActivityForResult(intent, 2);
							mIdx = 1;
							isNeedClearData = true;
							startNewTask(mAdapter);

							mHistoryTextView.clearFocus();
						}
					}
				});
		SetActvyName("目的地设置类");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses a recognizer dialog that is still open, so it does not stay up once the screen
		// is hidden.
		if (null != dialog) {
			dialog.dismiss();
		}
	}

	/**
	 * Turns a six-character code into its first two characters followed by "0000". For example,
	 * "310115" keeps "31" and becomes "310000". Empty strings and other lengths come back
	 * unchanged, and a null argument throws at equals.
	 */
	public static String handleCityCode(String cityCode) {
		if (!cityCode.equals("") && cityCode.length() == 6) {
			String city = cityCode.substring(0, cityCode.length() - 4);
			return city + "0000";
		}
		return cityCode;
	}

	/**
	 * List adapter and task in one. onExecTask builds the query from the search field and the
	 * activity's paging state. onPostTask advances mIdx and either replaces or appends mpois. The
	 * views show one row per POI, plus a trailing "more" row while mTotle exceeds the loaded
	 * count.
	 */
	static class POISearchByKeywordAdapter extends BaseAdapter implements ITaskDefine {

		ArrayList<TShare_Poi> mpois = new ArrayList<TShare_Poi>();

		/**
		 * Total match count from the server; it is used only to decide whether the trailing "more"
		 * row exists.
		 */
		int mTotle;

		final ActvySearchAddress activity;

		POISearchByKeywordAdapter(ActvySearchAddress activity) {
			this.activity = activity;
		}

		public void addData(Object list, int totle) {
			// Unchecked cast; the caller in this class passes the pois list of a TRet_Mapapi_Poi_
			// reply.
			List<TShare_Poi> newlist = (List<TShare_Poi>) list;
			mpois.addAll(newlist);
			mTotle = totle;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (mpois == null) {
				return 0;
			}

			// With 20 of 45 loaded this gives 21 rows, and row 20 is the "more" row. With 45 of 45
			// loaded there is no extra row.
			if (mTotle > mpois.size()) {
				return mpois.size() + 1;
			}

			return mpois.size();
		}

		@Override
		public Object getItem(int position) {
			// The "more" row sits at index mpois.size() and maps to no POI, so it yields null.
			if (mpois == null || position == mpois.size()) {
				return null;
			}

			return mpois.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public int getItemViewType(int position) {
			// Type 1 is only the trailing "more" row. getViewTypeCount returns 2 to match these
			// two values, so a recycled view is never handed to the other kind of row.
			if (mTotle > mpois.size() && position == mpois.size()) {
				return 1;
			}

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (mpois == null || mpois.size() == 0) {
				return null;
			}

			if (getItemViewType(position) == 1) {
				View morebut;
				if (convertView == null) {
					morebut = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.actvy_search_address_item_more, null);

				} else {
					morebut = convertView;
				}
				return morebut;

			} else {
				View item;
				ViewHandler holder;
				if (convertView == null) {
					item = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.actvy_search_address_item, null);
					holder = new ViewHandler(activity);
					holder.txvName = (TextView) item
							.findViewById(R.id.actvy_search_address_item_name);
					holder.txvAddress = (TextView) item
							.findViewById(R.id.actvy_search_address_item_address);
					item.setTag(holder);

				} else {
					item = convertView;
					holder = (ViewHandler) item.getTag();
				}

				TShare_Poi poi = mpois.get(position);
				
				if (mpois.size() == position
						&& mTotle > mpois.size()) {
					holder.txvName.setText(AsEnv.App.getResources().getString(
							R.string.SearchMorePoi));
				} else {
					// Falls back to the address when the POI has no name; a missing address shows
					// as an empty second line.
					holder.txvName.setText(poi.f_name != null ? poi.f_name
							: poi.f_address);
					holder.txvAddress
							.setText(poi.f_address == null ? "" : poi.f_address);
				}
				return item;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public void onCancel() {

		}

		@Override
		public _CmdRet onExecTask() {
			TextView et = (TextView) activity
					.findViewById(R.id.actvy_search_address_autocomplete_poi_keywords_search_text);

			String keyword = et.getText().toString().trim();

			cmd_Mapapi_Poi_Search2With2Keyword cmd = new cmd_Mapapi_Poi_Search2With2Keyword();
			// A fresh search omits the page index. Later requests pass mIdx, which onPostTask has
			// set to 2 after the first page.
			if (activity.isNeedClearData) {
				cmd.putParams(keyword, AsEnv.Location.getCityCodeRight(), 20, null, null, null);
			} else {
				cmd.putParams(keyword, AsEnv.Location.getCityCodeRight(), 20, activity.mIdx, null, null);
			}

			_CmdRet ret = cmd.exec(AsEnv.TServer);
			if (ret.IsDataUseable()) {

				TRet_Mapapi_Poi_ retData = (TRet_Mapapi_Poi_) ret.data;

				List<TShare_Poi> pois = retData.pois;

				// Distances are filled in before onPostTask: each POI's f_distance receives the
				// result of AsEnv.ProjectHelp.a for its coordinates and the current location.
				double lon = AsEnv.Location.getLocation().pos.lon;
				double lat = AsEnv.Location.getLocation().pos.lat;

				for (int i = 0; i < pois.size(); ++i) {
					TShare_Poi poi = pois.get(i);
					poi.f_distance = AsEnv.ProjectHelp.a(poi.f_latitude,
							poi.f_longitude, lat, lon);
				}
			}

			return ret;
		}

		public void onPostTask(_CmdRet Ret) {
			if (Ret.IsDataUseable()) {

				TRet_Mapapi_Poi_ retdata = (TRet_Mapapi_Poi_) Ret.data;

				// An empty page shows a toast and returns before any clearing, so the loaded list
				// and mIdx stay as they were.
				if (retdata.pois.size() == 0) {
					AsAAcBase.AsToast(AsEnv.App.getResources().getString(R.string.NoPoiData));
					return;
				}

				// After a fresh search page 1 is loaded, so the next request asks for page 2;
				// otherwise mIdx moves on by one page.
				if (activity.isNeedClearData) {
					mpois.clear();
					activity.mIdx = 2;
				} else {
					activity.mIdx++;
				}

				this.addData(retdata.pois, retdata.f_total);
			} else {
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(Ret.getErrorCode()));
			}
		}

		@Override
		public void onPostTask(Object Ret) {
			// The result arrives typed as Object; it is cast and handed to the typed overload.
			onPostTask((_CmdRet) Ret);
		}

		@Override
		public boolean onPreTask(_Ptr arg) {
			return false;
		}

	}

	/**
	 * Row holder stored as the item view's tag, so a recycled row reuses its TextViews instead of
	 * looking them up again.
	 */
	static class ViewHandler {
		final ActvySearchAddress activity;

		ViewHandler(ActvySearchAddress activity) {
			this.activity = activity;
		}

		TextView txvName;
		TextView txvAddress;
	}

}
