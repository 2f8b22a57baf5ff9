/*
 * Lists offline map regions in an expandable list and downloads them through OfflineMapManager,
 * which reports progress back through onDownload. IninAll builds provinceList for the group
 * headers and cityMap for each group's rows, and the anonymous adapter reads both. A row click
 * checks the row's state and then starts, pauses or reports on it. When a download starts, the
 * clicked row is kept in mgroupPosition/mchildPosition, so onDownload and the pause message can
 * restyle that row through changeOfflineMapTitle. A second list, filled by InitDown from the
 * manager's download lists, offers removal through a bottom dialog.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.adapter.OffLineMapAdapter;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.utility.AsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the manager's download listener in onAsInitControls, so onDownload is called
 * on this activity.
 */
public class ActvyOffLineMap extends ActvyBase implements
		OfflineMapDownloadListener {
	/**
	 * Message codes for handler: TYPE_PAUSE marks the remembered row paused and redraws, and
	 * TYPE_ERRO shows the failure toast.
	 */
	public static final int TYPE_PAUSE = 1;
	public static final int TYPE_ERRO = 2;

	private ToggleButton mbtn_all = null;
	private ToggleButton mbtn_down = null;
	private ImageButton back = null;
	private TextView title = null;
	/**
	 * Created in onAsInitControls, before IninAll reads its province list; every download, pause
	 * and remove call goes through it.
	 */
	OfflineMapManager amapManager = null;

	/**
	 * Group headers: three synthetic groups at positions 0–2, then the provinces that have more
	 * than one city.
	 */
	List provinceList = new ArrayList();
	/**
	 * Integer group key to a List of OfflineMapCity rows; keys 0–2 hold the synthetic groups and
	 * keys from 3 up hold province lists.
	 */
	HashMap cityMap = new HashMap();

	List downCityList = new ArrayList();
	private List downProvinceList = new ArrayList();
	ExpandableListView expandableListView;
	/**
	 * Expanded flag per group, sized in IninAll to the final group count and read by getGroupView
	 * to choose the arrow drawable.
	 */
	boolean[] isOpen;
	ListView lv_down;
	OffLineMapAdapter mapAdapter;
	/**
	 * Row whose state changeOfflineMapTitle rewrites, set only by a click while isStart is true.
	 */
	int mgroupPosition;
	int mchildPosition;
	/**
	 * Result of the last download request; it stays true until a status-4 callback clears it.
	 */
	boolean isStart = false;
	/**
	 * Static, so the OK and Cancel listeners always dismiss the dialog most recently built by
	 * showDialog.
	 */
	static Dialog dialog;
	/**
	 * Latest progress percentage from onDownload; every row in state -2 shows this one value.
	 */
	int completeCode;
	/**
	 * Created on the main thread with no looper argument, so messages sent from the worker thread
	 * in HandlePause are handled on the UI thread, where the adapter may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TYPE_PAUSE:
				// 暂停
				changeOfflineMapTitle(3);
				((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
				break;
			case TYPE_ERRO:
				// No break here, so control falls into default, which does nothing more.
				ToastUtil.show(ActvyOffLineMap.this, "未能下载离线地图,请稍后重试...");
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actvy_off_map);
		getNaviBar().showBar(false);
	}

	// 更新当前选中项的下载状态
	final void changeOfflineMapTitle(int status) {
		// Groups 0–2 hold single entries, so only the remembered row changes.
		if (mgroupPosition == 0 || mgroupPosition == 1 || mgroupPosition == 2) {
			((OfflineMapCity) ((List) cityMap.get(mgroupPosition))
					.get(mchildPosition)).setState(status);
		} else {
			// In a province group, child 0 is the whole-province entry built by getCicy. Example:
			// group 5, child 0, status -2 sets row 0 to -2 and rows 1..n to 6, which getChildView
			// renders as blank text.
			if (mchildPosition == 0) {
				for (int i = 0; i < ((List) cityMap.get(mgroupPosition)).size(); i++) {
					if (i == 0) {
						((OfflineMapCity) ((List) cityMap.get(mgroupPosition))
								.get(i)).setState(status);
					} else {
						// 只在第一栏显示状态，其余置为空白
						((OfflineMapCity) ((List) cityMap.get(mgroupPosition))
								.get(i)).setState(6);
					}

				}
			} else {
				((OfflineMapCity) ((List) cityMap.get(mgroupPosition))
						.get(mchildPosition)).setState(status);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pausing on destroy stops a running download from continuing after the screen closes.
		HandlePause();
	}

	
	public void HandlePause() {
		// The worker thread queues the pause message first and then calls amapManager.pause().
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(TYPE_PAUSE);
				amapManager.pause();
			}

		}.start();
	}


	/**
	 * Must run after amapManager and expandableListView are set, because it reads the province
	 * list and installs the adapter.
	 */
	public void IninAll() {
		provinceList = amapManager.getOfflineMapProvinceList();
		List hmt = new ArrayList();
		List zx = new ArrayList();
		List china = new ArrayList();
		List qg = new ArrayList();
		for (int gN = 0; gN < provinceList.size(); gN++) {
			OfflineMapProvince offlineMapProvince = (OfflineMapProvince) provinceList
					.get(gN);
			List list = new ArrayList();// list_cityList
			// Wraps the province itself as a city row, so the whole province can be shown and
			// downloaded like a city.
			OfflineMapCity c = getCicy(offlineMapProvince);
			// A multi-city province gets the rows [province entry, city1, city2, ...]. A
			// single-city province goes to zx as one row, and the province object goes to hmt so
			// it can be dropped from the group headers.
			if (offlineMapProvince.getCityList().size() != 1) {
				list.add(c);
				list.addAll(offlineMapProvince.getCityList());
			} else {
				zx.add(c);
				hmt.add(offlineMapProvince);
			}
			// Keyed by the index in the manager's list plus 3. Single-city provinces still get a
			// key here, with an empty list.
			cityMap.put(gN + 3, list);
		}
		OfflineMapProvince qgProvince = new OfflineMapProvince();
		qgProvince.setProvinceName("概要图");
		// Inserting at 0, 1 and 2 shifts the manager's provinces down to start at position 3.
		provinceList.add(0, qgProvince);

		OfflineMapProvince dxProvince = new OfflineMapProvince();
		dxProvince.setProvinceName("直辖市");
		provinceList.add(1, dxProvince);

		OfflineMapProvince gaProvince = new OfflineMapProvince();
		gaProvince.setProvinceName("港澳");
		provinceList.add(2, gaProvince);

		// Removes the single-city provinces, leaving only multi-city provinces after the three
		// synthetic headers.
		provinceList.removeAll(hmt);

		// Sorts single-city provinces by name into the group 2 list (matched names) or the group 0
		// list (the overview map name); all others stay only in zx.
		for (OfflineMapProvince offlineMapProvince2 : (List<OfflineMapProvince>) hmt) {
			if(offlineMapProvince2.getProvinceName().contains("香港")||offlineMapProvince2.getProvinceName().contains("澳门")){
				china.add(getCicy(offlineMapProvince2));
			}else{
				if(offlineMapProvince2.getProvinceName().contains("全国概要图")){
					qg.add(getCicy(offlineMapProvince2));
				}
			}
		}
		
		// Each removal shifts later items left, so three calls at index 4 drop the entries
		// originally at 4, 5 and 6. zx needs at least seven entries or remove throws
		// IndexOutOfBoundsException.
		zx.remove(4);
		zx.remove(4);
		zx.remove(4);
		
		
		cityMap.put(0, qg);
		cityMap.put(1, zx);
		cityMap.put(2, china);

		// Sized after the insertions and removals, so it matches getGroupCount.
		isOpen = new boolean[provinceList.size()];
		expandableListView.setAdapter(adapter);
		expandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					public void onGroupCollapse(int groupPosition) {
						isOpen[groupPosition] = false;
					}
				});

		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					public void onGroupExpand(int groupPosition) {
						isOpen[groupPosition] = true;

					}
				});

		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// An empty network type queues the TYPE_ERRO toast. Handling does not
						// stop, so the state checks below still run.
						if ("".equals(AsBase.getNetworkType(AsEnv.App))) {
							handler.sendEmptyMessage(TYPE_ERRO);
						}
						// 状态：4 已下载，-2 下载中，1 解压中，0 未下载，3 暂停
						try {
							// The synthetic groups download by the entry's city field, which
							// getCicy filled with a province name.
							if (groupPosition == 0 || groupPosition == 1
									|| groupPosition == 2) {
								if (((OfflineMapCity) ((List) cityMap
										.get(groupPosition)).get(childPosition))
										.getState() == 4) {
									ToastUtil.show(ActvyOffLineMap.this,
											"已经下载");
								} else if (((OfflineMapCity) ((List) cityMap
										.get(groupPosition)).get(childPosition))
										.getState() == -2) {
									HandlePause();
								} else if (((OfflineMapCity) ((List) cityMap
										.get(groupPosition)).get(childPosition))
										.getState() == 1) {
									ToastUtil.show(ActvyOffLineMap.this,
											"正在解压中...");
								} else if (((OfflineMapCity) ((List) cityMap
										.get(groupPosition)).get(childPosition))
										.getState() == 0
										|| ((OfflineMapCity) ((List) cityMap
												.get(groupPosition))
												.get(childPosition)).getState() == 3) {
									// downloadByProvinceName can throw AMapException, which the
									// catch below turns into an error toast.
									isStart = amapManager.downloadByProvinceName(((OfflineMapCity) ((List) cityMap
											.get(groupPosition))
											.get(childPosition)).getCity());
									if (!isStart) {
										ToastUtil
												.show(ActvyOffLineMap.this,
														"正在下载中，请稍后...");
									}
								}
							} else {
								// Child 0 of a province group downloads the whole province, named
								// from provinceList at the same group position.
								if (childPosition == 0) {// 省视图
									if (((OfflineMapCity) ((List) cityMap
											.get(groupPosition))
											.get(childPosition)).getState() == 4) {
										ToastUtil.show(ActvyOffLineMap.this,
												"已经下载");
									} else if (((OfflineMapCity) ((List) cityMap
											.get(groupPosition))
											.get(childPosition)).getState() == -2) {
										HandlePause();
									} else if (((OfflineMapCity) ((List) cityMap
											.get(groupPosition))
											.get(childPosition)).getState() == 1) {
										ToastUtil.show(ActvyOffLineMap.this,
												"正在解压中...");
									} else if (((OfflineMapCity) ((List) cityMap
											.get(groupPosition))
											.get(childPosition)).getState() == 0
											|| ((OfflineMapCity) ((List) cityMap
													.get(groupPosition))
													.get(childPosition))
													.getState() == 3) {
										// Example: group 4, child 0 in state 0 calls
										// downloadByProvinceName with group 4's name. A true
										// result records (4, 0), so later callbacks update that
										// row.
										isStart = amapManager
												.downloadByProvinceName(((OfflineMapProvince) provinceList
														.get(groupPosition))
														.getProvinceName());

										if (!isStart) {
											ToastUtil
													.show(ActvyOffLineMap.this,
															"正在下载中，请稍后...");

										}
									}

								}
								// Rows after 0 are real cities, downloaded one at a time by city
								// name.
								if (childPosition > 0) {// 市
									if (((OfflineMapCity) ((List) cityMap
											.get(groupPosition))
											.get(childPosition)).getState() == 4) {
										ToastUtil.show(ActvyOffLineMap.this,
												"已经下载");
									} else if (((OfflineMapCity) ((List) cityMap
											.get(groupPosition))
											.get(childPosition)).getState() == -2) {
										HandlePause();
									} else if (((OfflineMapCity) ((List) cityMap
											.get(groupPosition))
											.get(childPosition)).getState() == 1) {
										ToastUtil.show(ActvyOffLineMap.this,
												"正在解压中...");
									} else if (((OfflineMapCity) ((List) cityMap
											.get(groupPosition))
											.get(childPosition)).getState() == 0
											|| ((OfflineMapCity) ((List) cityMap
													.get(groupPosition))
													.get(childPosition))
													.getState() == 3) {
										isStart = amapManager
												.downloadByCityName(((OfflineMapCity) ((List) cityMap
														.get(groupPosition))
														.get(childPosition))
														.getCity());
										if (!isStart) {
											ToastUtil
													.show(ActvyOffLineMap.this,
															"正在下载中，请稍后...");
										}
									}

								}
							}
						} catch (AMapException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(TYPE_ERRO);
						}

						// Records the clicked row only while a download is marked started;
						// otherwise onDownload keeps updating the earlier row.
						if (isStart) {
							mgroupPosition = groupPosition;
							mchildPosition = childPosition;
						}
						// Returning false leaves the click unconsumed by this listener.
						return false;
					}
				});

	}

	// 正在下载的数据显示

	public void InitDown() {
		// The manager's list of downloaded cities becomes the list's data, and the cities of each
		// downloaded province are appended to it.
		downCityList = amapManager.getDownloadOfflineMapCityList();
		downProvinceList = amapManager.getDownloadOfflineMapProvinceList();
		// With a null city list, lv_down gets no adapter or click listener.
		if (downCityList == null) {
			return;
		}
		if (downProvinceList.size() != 0) {
			for (int i = 0; i < downProvinceList.size(); i++) {
				downCityList
						.addAll(((OfflineMapProvince) downProvinceList.get(i))
								.getCityList());
			}
		}
		mapAdapter = new OffLineMapAdapter(ActvyOffLineMap.this, downCityList);
		lv_down.setAdapter(mapAdapter);

		lv_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The clicked position indexes downCityList, the list given to mapAdapter.
				showDialog(ActvyOffLineMap.this, position);
			}
		});

	}

	/**
	 * Reads provinceList and cityMap directly, so callers must call notifyDataSetChanged after
	 * changing either one or a row's state.
	 */
	final ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
		public boolean hasStableIds() {
			// Ids are plain positions (getGroupId, getChildId), which the list treats as stable.
			return true;
		}

		// Returns the row's display name, not the OfflineMapCity object.
		public Object getChild(int groupPosition, int childPosition) {
			return ((OfflineMapCity) ((List) cityMap.get(groupPosition))
					.get(childPosition)).getCity();
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return ((List) cityMap.get(groupPosition)).size();
		}

		public Object getGroup(int groupPosition) {
			return ((OfflineMapProvince) provinceList.get(groupPosition))
					.getProvinceName();
		}

		class ViewHolder {
			TextView cityName;
			TextView citySize;
			TextView cityDown;
			final BaseExpandableListAdapter adapter;

			public ViewHolder(final BaseExpandableListAdapter adapter, View v) {
				super();
				this.adapter = adapter;
				cityName = (TextView) v.findViewById(R.id.tv_exlist_cityname);
				citySize = (TextView) v.findViewById(R.id.tv_exlist_citysize);
				cityDown = (TextView) v.findViewById(R.id.tv_exlist_citydown);
			}
		}

		// A recycled convertView is reused, but a new ViewHolder is built each call to look up its
		// three TextViews.
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = (RelativeLayout) RelativeLayout.inflate(
						getBaseContext(), R.layout.actvy_off_exlist_child, null);
			}
			holder = new ViewHolder(this, convertView);

			holder.cityName.setText(((OfflineMapCity) ((List) cityMap
					.get(groupPosition)).get(childPosition)).getCity());
			// Byte size over 1048576 gives megabytes; 5242880 bytes shows "5.0MB".
			holder.citySize.setText((float) (((OfflineMapCity) ((List) cityMap
					.get(groupPosition)).get(childPosition)).getSize() / 1048576F)
					+ "MB");
			// The state picks the status text; state 6 clears it, and any other value leaves the
			// recycled view's old text.
			if (((OfflineMapCity) ((List) cityMap.get(groupPosition))
					.get(childPosition)).getState() == 4) {
				holder.cityDown.setText("安装完成");
			} else if (((OfflineMapCity) ((List) cityMap.get(groupPosition))
					.get(childPosition)).getState() == -2) {
				holder.cityDown.setText("正在下载" + completeCode + "%");
			} else if (((OfflineMapCity) ((List) cityMap.get(groupPosition))
					.get(childPosition)).getState() == 1) {
				holder.cityDown.setText("正在解压");
			} else if (((OfflineMapCity) ((List) cityMap.get(groupPosition))
					.get(childPosition)).getState() == 0) {
				holder.cityDown.setText("下载");
			} else if (((OfflineMapCity) ((List) cityMap.get(groupPosition))
					.get(childPosition)).getState() == 3) {
				holder.cityDown.setText("暂停");
			} else if(((OfflineMapCity) ((List) cityMap.get(groupPosition))
					.get(childPosition)).getState() == 6){
				holder.cityDown.setText("");
			}

			return convertView;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = (RelativeLayout) RelativeLayout.inflate(
						getBaseContext(), R.layout.actvy_off_exlist_group, null);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.tv_flist_cityname);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.iv_flist_open);
			tv.setText(((OfflineMapProvince) provinceList.get(groupPosition))
					.getProvinceName());
			// Relies on isOpen covering every group position, which holds once IninAll has sized
			// it.
			if (isOpen[groupPosition]) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.off_map_list_open));
			} else {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.off_map_list_close));
			}
			return convertView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public int getGroupCount() {
			return provinceList.size();
		}

	};

	/**
	 * Builds a bottom-anchored dialog each time; OK removes the city at the given position through
	 * the manager and redraws the downloaded list.
	 */
	public Dialog showDialog(final Context context,final int position) {

		dialog = new Dialog(context, R.style.FullHeightDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_settings_exit, null);
		Button btnOK = (Button) view.findViewById(R.id.btn_setting_ok);
		Button btnCancel = (Button) view.findViewById(R.id.btn_setting_canel);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by city name only; downCityList itself is not changed here, so the list
				// still holds the entry after notifyDataSetChanged.
				amapManager.remove((((OfflineMapCity) downCityList.get(position))
						.getCity()));
				mapAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.addContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// setContentView replaces the view added by addContentView just above, so the layout holds
		// the view once.
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		dialog.show();
		return dialog;
	}

	/**
	 * Copies name, size, progress, state and url from a province, so a whole province can sit in a
	 * city list and be drawn and clicked the same way.
	 */
	public OfflineMapCity getCicy(OfflineMapProvince province) {
		OfflineMapCity c = new OfflineMapCity();
		c.setCity(province.getProvinceName());
		c.setSize(province.getSize());
		c.setCompleteCode(province.getcompleteCode());
		c.setState(province.getState());
		c.setUrl(province.getUrl());
		return c;
	}

	/**
	 * 接口方法，下载状态回调
	 */
	@Override
	public void onDownload(int status, int process, String name) {
		switch (status) {
		case 0:
			completeCode = process;
			// 正在下载
			changeOfflineMapTitle(-2);
			break;
		case 1:
			changeOfflineMapTitle(1);
			break;
		case 4:
			// A finished download clears isStart, so the next click that starts a download can
			// record a new row.
			isStart = false;
			changeOfflineMapTitle(4);
			break;
		default:
			break;
		}
		((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
	}

	@Override
	public void onAsInitControls() {
		back = (ImageButton) findViewById(R.id.ibtn_offmap_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_namebar);
		title.setText("离线地图");
		mbtn_all = (ToggleButton) findViewById(R.id.offmap_all);
		mbtn_down = (ToggleButton) findViewById(R.id.offmap_down);
		mbtn_all.setOnClickListener(this);
		mbtn_down.setOnClickListener(this);

		mbtn_all.setChecked(true);
		mbtn_down.setChecked(false);
		// Passes this as both the Context and the download listener.
		amapManager = new OfflineMapManager(this, this);
		expandableListView = (ExpandableListView) findViewById(R.id.el_off_citys);
		expandableListView.setGroupIndicator(null);
		lv_down = (ListView) findViewById(R.id.listview);
		// The downloaded list starts hidden; the all-regions list is shown first.
		lv_down.setVisibility(View.GONE);

		// Runs last because it needs the manager and the expandable list found above.
		IninAll();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.offmap_all:
			boolean isAll = ((ToggleButton) v).isChecked();
			// A tap that would uncheck the already-selected toggle is undone, so one of the two
			// toggles always stays selected.
			if (!isAll) {
				((ToggleButton) v).setChecked(true);
			} else {
				mbtn_down.setChecked(false);
			}
			lv_down.setVisibility(View.GONE);
			expandableListView.setVisibility(View.VISIBLE);
			break;
		case R.id.ibtn_offmap_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.SetActvyName("离线地图");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
