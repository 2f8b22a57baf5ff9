/*
 * Implements a map bubble that shows either a name and address row or a price row for a point,
 * POI, gas station, parking lot or navigation step. Callers fill it with one of the updateBy*
 * methods, which set the texts, the button tags and the view's own tag, and they pick the visible
 * row with setPriceLayoutShow. updateByPoint starts a GeoQueryThread that reverse-geocodes off the
 * UI thread and posts the result to mHandler. mHandler fills the bubble, calls onBeforeShow, and
 * 100 ms later pans the map so the bubble sits inside its parent. A click on a row reports
 * m_bubble_type, the view id and the view tag to OnBubbleItemClickListener.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyPOICategory;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Poi_Search2With2Keyword;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Contribute;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List.Gas;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Poi_;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Vehicle_Search;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.minimap.map.CDPoint;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.vmap.VirtualEarthProjection;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

public class VwMapBubbleView extends LinearLayout implements
		View.OnClickListener {
	/***
	 * constructor
	 */
	public VwMapBubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must be inflated into this view before any findViewById below, or every
		// lookup returns null.
		LayoutInflater.from(context).inflate(R.layout.view_map_bubble, this);
		// -1 matches none of the BUBBLE_* values, so the type stays undefined until an update
		// method sets it.
		this.m_bubble_type = -1;
		mVwPriceLayout = findViewById(R.id.vwMapBubblePrcLayout);
		mVwDetailLayout = findViewById(R.id.vwMapBubbleDetailLayout);
		// Both rows share one listener; it reads the view's own tag, not the row's tag, as the
		// click payload.
		mVwPriceLayout.setOnClickListener(bubbleClickListener);
		mVwDetailLayout.setOnClickListener(bubbleClickListener);

		this.mBtnSearch = (ImageButton) findViewById(R.id.btnMapBubbleSearch);
		this.mBtnDetail = (ImageButton) findViewById(R.id.btnMapBubbleDetail);
		this.mTxvContent = (TextView) findViewById(R.id.txvMapBubbleContent);
		this.mTxvAddress = (TextView) findViewById(R.id.txvMapBubbleAddress);
		this.mTxvPriceContent = (TextView) findViewById(R.id.txvMapBubblePrcContent);
		this.mTxvPriceSuffix = (TextView) findViewById(R.id.txvMapBubblePrcSuffix);

		this.mBtnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the integer stored by whichever updateBy* call last made this button
				// visible.
				int type = Integer.parseInt(v.getTag().toString());
				Intent intent = new Intent(getContext(),
						ActvyPOICategory.class);
				intent.putExtra("", 0.0);
				intent.putExtra("", 0.0);
				getContext().startActivity(intent);
			}
		});
		this.mBtnDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens until setRouteQueryListener has been called.
				if (mListener != null) {
					String queryText = AsEnv.App.getResources().getString(
							R.string.map_view_here_location_str);
					CDPoint sp = new CDPoint();
					// The start point is the device's current fix: x holds longitude and y
					// latitude, the same layout GeoQueryThread uses for its query.
					sp.x = AsEnv.Location.getLocation().pos.lon;
					sp.y = AsEnv.Location.getLocation().pos.lat;

					getTag();
					CDPoint ep = new CDPoint();
					int type = Integer.parseInt(v.getTag().toString());
					// The start label is the localized "here" string; the end point is a fresh
					// CDPoint with an empty label, left for the listener to fill in.
					mListener.setStartEndValue(sp, queryText, ep, "");
				}
			}
		});
	}

	/***
	 * 渲染地图气泡的类型
	 */
	public static final int BUBBLE_NAVI = 1;// 导航的气泡
	public static final int BUBBLE_POIN = 0;// 地图上的气泡
	public static final int BUBBLE_POIS = 2;// POI图标气泡
	public static final int BUBBLE_SELP = 3;// 自选点图标气泡
	public static final int BUBBLE_TYPE_PARKING = 0;
	public static final int BUBBLE_TYPE_GAS = 1;
	public static final int BUBBLE_TYPE_VEHICLE = 2;
	public static final int BUBBLE_TYPE_FAVOR = 3;
	public static final int BUBBLE_TYPE_OTHER = 4;

	/**
	 * Holds one of BUBBLE_NAVI, BUBBLE_POIN, BUBBLE_POIS or BUBBLE_SELP, set by the update methods
	 * and passed unchanged to onBubbleItemClick.
	 */
	int m_bubble_type;// 地图气泡类型

	/***
	 * member view
	 */
	ImageButton mBtnSearch;
	ImageButton mBtnDetail;
	TextView mTxvContent;
	TextView mTxvAddress;
	View mVwPriceLayout;
	View mVwDetailLayout;
	TextView mTxvPriceContent;
	TextView mTxvPriceSuffix;

	/***
	 * 泡泡上item点击的事件监听
	 */
	OnBubbleItemClickListener m_bubble_listener;

	public void setOnBubbleItemClickEvent(
			OnBubbleItemClickListener bubble_listener) {
		// Optional; when null, row clicks and the pre-show callback are skipped.
		this.m_bubble_listener = bubble_listener;
	}

	// 气泡布局点击事件
	OnClickListener bubbleClickListener = new OnClickListener() {
		public void onClick(View v) {
			Serializable serializableObj = null;
			// Because && binds tighter than ||, this reads as two null-guarded comparisons, so the
			// bubble ignores clicks whenever it shows the location-error or network-error text
			// that mHandler writes.
			if (mTxvContent != null
					&& mTxvContent.getText().equals(
							AsEnv.App.getResources().getString(
									R.string.map_view_error_locaton_str))
					|| (mTxvContent != null && mTxvContent
							.getText()
							.equals(AsEnv.App
									.getResources()
									.getString(
											R.string.map_view_error_network_str)))) {// 错误点，不能点击
				return;
			}
			if (m_bubble_listener != null) {
				// The payload is whatever the last update method stored with setTag: a GeoPoint, a
				// reverse-geocode POI, a favorite, a Gas, a Parking and so on, cast to
				// Serializable.
				serializableObj = (Serializable) getTag();
				m_bubble_listener.onBubbleItemClick(m_bubble_type, v, getId(),
						serializableObj);
			}
		}
	};
	GeoQueryThread geoQueryThread = null;
	/**
	 * Created on the thread that builds the view, so handleMessage runs on the UI thread and may
	 * touch the child views that GeoQueryThread cannot.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Matches the 0x1 what sent by GeoQueryThread.run.
			if (msg.what == 1) {
				TRet_Mapapi_Geo_Reverse ret = (TRet_Mapapi_Geo_Reverse) msg.obj;
				// A null result means the query returned no data object, which the bubble reports
				// as a network error.
				if (ret == null) {
					mBtnSearch.setVisibility(View.GONE);
					mBtnDetail.setVisibility(View.GONE);
					mTxvAddress.setVisibility(View.GONE);
					mTxvContent.setText(AsEnv.App.getResources().getString(
							R.string.map_view_error_network_str));
					return;
				}
				List<TRet_Mapapi_Geo_Reverse.Poi_list> poi_list = ret.poi_list;

				if (poi_list != null && poi_list.size() > 0) {// 有数据
					// Only the first, closest match is shown; the others are ignored.
					TRet_Mapapi_Geo_Reverse.Poi_list curPoi = poi_list.get(0);

					mBtnSearch.setVisibility(View.VISIBLE);
					mBtnSearch.setTag(TYPE_GEO_REV);
					mBtnDetail.setVisibility(View.VISIBLE);
					mBtnDetail.setTag(TYPE_GEO_REV);
					mVwDetailLayout.setTag(TYPE_GEO_REV);

					mTxvContent.setText(curPoi.f_name.trim().equals("") ? AsEnv.App
							.getResources().getString(R.string.no_name_attr)
							: curPoi.f_name);
					if (curPoi.f_address.trim().equals("")) {
						mTxvAddress.setVisibility(View.GONE);
					} else {
						mTxvAddress.setVisibility(View.VISIBLE);
						mTxvAddress.setText(curPoi.f_address);
					}
					// The POI becomes the click payload, replacing the GeoPoint the loading state
					// stored.
					setTag(curPoi);
					if (m_bubble_listener != null) {
						m_bubble_listener.onBeforeShow(VwMapBubbleView.this,
								m_bubble_type);
					}
					// The 100 ms delay gives the layout time to place the bubble so that
					// getLeft/getTop reflect its new position.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							// Margins in pixels: 10 on the left, right and bottom and 80 at the
							// top, inside which the bubble must fit in its parent.
							final int m = 10;
							final int t = 80;
							final int b = 10;
							int diffX = 0;
							int diffY = 0;
							VwMapBubbleView view = VwMapBubbleView.this;
							View parent = (View) view.getParent();
							// A positive diffX means the bubble sticks out on the left. For
							// example, parent left 0 and view left -30 give 0 + 10 - (-30) = 40.
							diffX = ((parent.getLeft() + m) - view.getLeft());
							if (diffX > 0) {
							} else {
								// This is checked only when the left edge fits. With parent right
								// 480 and view right 500, 470 - 500 = -30 moves the bubble left;
								// any non-negative value means it fits and becomes 0.
								diffX = ((parent.getRight() - m) - view
										.getRight());
								if (diffX >= 0) {
									diffX = 0;
								}
							}
							// The same test is done vertically, with the larger top margin of 80
							// checked first and then the bottom margin of 10.
							diffY = ((parent.getTop() + t) - view.getTop());
							if (diffY > 0) {
							} else {
								diffY = ((parent.getBottom() - b) - view
										.getBottom());
								if (diffY >= 0) {
									diffY = 0;
								}
							}
							// Nothing to correct, so the map is left as it is.
							if (diffX == 0 && diffY == 0)
								return;
							ActvyBase ab = (ActvyBase) VwMapBubbleView.this
									.getContext();
							try {
								// getMapView is found by reflection, so any activity exposing a
								// public no-argument getMapView works; otherwise the exception is
								// printed and the map stays put.
								Method m1 = ab.getClass().getMethod(
										"getMapView");
								AsMapView mapView = (AsMapView) m1.invoke(ab);
								// The difference between fromPixels(diffX, diffY) and
								// fromPixels(0, 0) converts the pixel shift into a map-coordinate
								// delta, which is subtracted from the current center before
								// animating.
								GeoPoint p1 = mapView.fromPixels(diffX, diffY);
								GeoPoint p2 = mapView.fromPixels(0, 0);
								GeoPoint point = new GeoPoint();
								point.x = mapView.centerX - (p1.x - p2.x);
								point.y = mapView.centerY - (p1.y - p2.y);
								mapView.animateTo(point);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 100);// 100ms之后定位气泡
				} else {// 没数据
					mBtnSearch.setVisibility(View.GONE);
					mBtnDetail.setVisibility(View.GONE);
					mTxvAddress.setVisibility(View.GONE);
					// Any failure to reach the server reported a network error above, so an empty
					// POI list means the point itself has no known place.
					mTxvContent.setText(AsEnv.App.getResources().getString(
							R.string.map_view_error_locaton_str));
				}
			}
		}
	};
	/**
	 * Holds the latest requested keywords, so KeywordsQueryTask can drop results of queries that a
	 * newer one has replaced.
	 */
	String mKeywords;
	/**
	 * Tag values for the detail row and buttons, one per data source, read back by the search and
	 * detail click handlers through Integer.parseInt.
	 */
	int TYPE_GEN;
	int TYPE_FAVOR;
	int TYPE_GAS;
	int TYPE_PARK;
	int TYPE_Vehicle;
	int TYPE_GEO_REV;

	public ImageButton getDetailButton() {
		return mBtnDetail;
	}

	public ImageButton getSearchButton() {
		return mBtnSearch;
	}

	public Animation getMyAnimation() {
		return myAnimation;
	}

	float xPos;
	float yPos;
	/**
	 * The field initializer runs after super(context, attrs), so getContext() already returns the
	 * constructor's context here.
	 */
	private Animation myAnimation = AnimationUtils.loadAnimation(getContext(),
			R.anim.bubble_anim);

	/**
	 * 根据位置启动查询
	 * point
	 * iShouldShowLoading
	 */
	public void updateByPoint(GeoPoint point, boolean iShouldShowLoading) {
		// In loading mode the point only becomes the tag and the loading text is shown; no
		// reverse-geocode query is started.
		if (iShouldShowLoading) {// 显示加载提示
			m_bubble_type = BUBBLE_SELP;
			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			setTag(point);
			mVwDetailLayout.setTag(point);
			mTxvAddress.setVisibility(View.GONE);
			mTxvContent.setText(AsEnv.App.getResources().getString(
					R.string.map_view_error_loading_loc_str));
			return;
		}

		m_bubble_type = BUBBLE_POIN;

		mBtnSearch.setVisibility(View.GONE);
		mBtnDetail.setVisibility(View.GONE);
		mTxvContent.setText(AsEnv.App.getResources().getString(
				R.string.map_view_error_loc_point_str));

		mTxvAddress.setVisibility(View.GONE);
		// A query still running from an earlier call is halted before the new one starts, so the
		// older lookup is cut off.
		if (geoQueryThread != null && geoQueryThread.isAlive()) {
			geoQueryThread.suspend();
			geoQueryThread.stop();
		}
		geoQueryThread = null;
		// The handler and point are handed to the thread, which posts its result back to mHandler.
		geoQueryThread = new GeoQueryThread(mHandler, point);
		geoQueryThread.start();
	}

	/**
	 * 根据信息更新气泡 info :信息
	 */
	public void updateByInfo(String info) {
		// A null info shows the localized "no information" text instead.
		if (info == null) {
			info = AsEnv.App.getResources().getString(
					R.string.map_view_no_info_point_str);
		}

		// Buttons and address are hidden, and neither the tag nor the type changes, so a later
		// click still reports the previous payload.
		mBtnSearch.setVisibility(View.GONE);
		mBtnDetail.setVisibility(View.GONE);
		mTxvContent.setText(info);
		mTxvAddress.setVisibility(View.GONE);
	}

	public void updateByKeywords(String keywords) {
		// Null or blank keywords are ignored and leave mKeywords unchanged.
		if (keywords == null || keywords.trim().equals("")) {
			return;
		}
		mKeywords = keywords;
		// Each call starts a new task; earlier tasks keep running but are filtered in
		// onPostExecute.
		new KeywordsQueryTask().execute(keywords);
	}

	public void updateByNaviInfo(String content, int id) {
		m_bubble_type = BUBBLE_NAVI;
		mBtnSearch.setVisibility(View.GONE);
		mBtnDetail.setVisibility(View.GONE);
		mTxvAddress.setVisibility(View.GONE);
		if (content != null && !content.equals("")) {
			mTxvContent.setText(content);
		} else {
			mTxvContent.setText(AsEnv.App.getResources().getString(
					R.string.map_view_navi_arrive));
		}
		// The id is returned as viewId by onBubbleItemClick, so listeners can tell the navigation
		// step that was tapped.
		setId(id);

	}

	/**
	 * 根据收藏夹POI更新气泡 info :收藏夹POI
	 */
	public void updateByPoi(TRet_Archive_Favorites_Browse.Favor_Browse info) {
		m_bubble_type = BUBBLE_POIS;
		if (info == null) {
			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			mTxvContent.setText(AsEnv.App.getResources().getString(
					R.string.map_view_no_info_point_str));
		} else {
			mBtnSearch.setVisibility(View.VISIBLE);
			mBtnSearch.setTag(TYPE_FAVOR);
			mBtnDetail.setVisibility(View.VISIBLE);
			mBtnDetail.setTag(TYPE_FAVOR);
			mVwDetailLayout.setTag(TYPE_FAVOR);
			// A blank name shows the localized "no name" text, and a blank address hides the
			// address line. The favorite and contribute overloads below follow the same pattern.
			mTxvContent.setText(info.f_name.trim().equals("") ? AsEnv.App
					.getResources().getString(R.string.no_name_attr)
					: info.f_name);
			if (info.f_address.trim().equals("")) {
				mTxvAddress.setVisibility(View.GONE);
			} else {
				mTxvAddress.setVisibility(View.VISIBLE);
				mTxvAddress.setText(info.f_address);
			}
			// The favorite record becomes the click payload.
			setTag(info);
		}
	}

	/**
	 * 根据分享POI更新气泡 info :分享POI
	 */
	public void updateByPoi(TRet_Archive_User_Contribute.Contributes info) {
		m_bubble_type = BUBBLE_POIS;
		if (info == null) {
			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			mTxvContent.setText(AsEnv.App.getResources().getString(
					R.string.map_view_no_info_point_str));
		} else {
			mBtnSearch.setVisibility(View.VISIBLE);
			// TYPE_SHARE is declared further down with the other tag fields.
			mBtnSearch.setTag(TYPE_SHARE);
			mBtnDetail.setVisibility(View.VISIBLE);
			mBtnDetail.setTag(TYPE_SHARE);
			mVwDetailLayout.setTag(TYPE_SHARE);
			mTxvContent.setText(info.f_name.trim().equals("") ? AsEnv.App
					.getResources().getString(R.string.no_name_attr)
					: info.f_name);
			if (info.f_address.trim().equals("")) {
				mTxvAddress.setVisibility(View.GONE);
			} else {
				mTxvAddress.setVisibility(View.VISIBLE);
				mTxvAddress.setText(info.f_address);
			}
			setTag(info);
		}
	}

	/**
	 * 根据一般POI信息更新气泡 info :一般POI
	 */
	// 一般POI搜索
	public void updateByPoi(TShare_Poi info, int id) {
		m_bubble_type = BUBBLE_POIS;
		if (info == null) {
			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			mTxvContent.setText(AsEnv.App.getResources().getString(
					R.string.map_view_no_info_point_str));
		} else {
			mBtnSearch.setVisibility(View.VISIBLE);
			mBtnSearch.setTag(TYPE_GEN);
			mBtnDetail.setVisibility(View.VISIBLE);
			mBtnDetail.setTag(TYPE_GEN);
			mVwDetailLayout.setTag(TYPE_GEN);
			mTxvContent.setText(info.f_name.trim().equals("") ? AsEnv.App
					.getResources().getString(R.string.no_name_attr)
					: info.f_name);
			if (info.f_address.trim().equals("")) {
				mTxvAddress.setVisibility(View.GONE);
			} else {
				mTxvAddress.setVisibility(View.VISIBLE);
				mTxvAddress.setText(info.f_address);
			}
			setTag(info);
		}
		// The id is set even when info is null, so it always matches the caller's index.
		setId(id);
	}

	/**
	 * 加油站POI实体
	 * @param gasStation
	 *            加油站
	 */
	public void updateByPoi(Gas gasStation) {
		// This fills the price row, so the caller must also call setPriceLayoutShow(true) for it
		// to appear.
		m_bubble_type = BUBBLE_POIS;
		if (gasStation == null) {
			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			mTxvPriceSuffix.setVisibility(View.GONE);
			mTxvPriceContent.setText(this.getResources().getString(
					R.string.map_view_no_price_info_str));
		} else {
			mTxvPriceSuffix.setVisibility(View.VISIBLE);
			mBtnSearch.setVisibility(View.VISIBLE);
			mBtnSearch.setTag(TYPE_GAS);
			mBtnDetail.setVisibility(View.VISIBLE);
			mBtnDetail.setTag(TYPE_GAS);
			mVwPriceLayout.setTag(TYPE_GAS);
			// Only the 93 fuel price is shown; a blank value shows the "no price" text without a
			// suffix.
			if (gasStation.f_price93.trim().equals("")) {
				mTxvPriceSuffix.setVisibility(View.GONE);
				mTxvPriceContent.setText(this.getResources().getString(
						R.string.map_view_no_price_info_str));
			} else {
				try {
					// Prices are formatted to two decimals, so "7.5" shows as "7.50". Text that
					// Double.valueOf cannot parse is shown as it is.
					mTxvPriceContent.setText(String.format("%.2f", Double
							.valueOf(gasStation.f_price93)));
				} catch (Exception e) {
					mTxvPriceContent.setText(gasStation.f_price93);
				}
				mTxvPriceSuffix.setVisibility(View.VISIBLE);
				mTxvPriceSuffix.setText(this.getResources().getString(
						R.string.map_view_sub_price_str));
			}
			setTag(gasStation);
		}
	}

	/**
	 * 根据逆地址编码POI信息更新气泡 info :逆地址编码POI
	 */
	// 逆地址编码
	public void updateByPoi(TRet_Mapapi_Geo_Reverse.Poi_list info) {
		m_bubble_type = BUBBLE_POIS;
		if (info == null) {
			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			mTxvContent.setText(AsEnv.App.getResources().getString(
					R.string.map_view_no_info_point_str));
		} else {
			mBtnSearch.setVisibility(View.VISIBLE);
			mBtnSearch.setTag(TYPE_GEO_REV);
			mBtnDetail.setVisibility(View.VISIBLE);
			mBtnDetail.setTag(TYPE_GEO_REV);
			mVwDetailLayout.setTag(TYPE_GEO_REV);
			mTxvContent.setText(info.f_name.trim().equals("") ? AsEnv.App
					.getResources().getString(R.string.no_name_attr)
					: info.f_name);
			if (info.f_address.trim().equals("")) {
				mTxvAddress.setVisibility(View.GONE);
			} else {
				mTxvAddress.setVisibility(View.VISIBLE);
				mTxvAddress.setText(info.f_address);
			}
			setTag(info);
		}
	}

	/**
	 * 根据车辆POI信息更新气泡 info :车辆POI
	 */
	public void updateByPoi(TRet_Mapapi_Vehicle_Search.Poi_list info) {
		m_bubble_type = BUBBLE_POIS;
		if (info == null) {
			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			mTxvContent.setText(AsEnv.App.getResources().getString(
					R.string.map_view_no_info_point_str));
		} else {
			mBtnSearch.setVisibility(View.VISIBLE);
			mBtnSearch.setTag(TYPE_Vehicle);
			mBtnDetail.setVisibility(View.VISIBLE);
			mBtnDetail.setTag(TYPE_Vehicle);
			mVwDetailLayout.setTag(TYPE_Vehicle);
			mTxvContent.setText(info.f_name.trim().equals("") ? AsEnv.App
					.getResources().getString(R.string.no_name_attr)
					: info.f_name);
			if (info.f_address.trim().equals("")) {
				mTxvAddress.setVisibility(View.GONE);
			} else {
				mTxvAddress.setVisibility(View.VISIBLE);
				mTxvAddress.setText(info.f_address);
			}
			setTag(info);
		}
	}

	/**
	 * Same price handling as updateByPoi(Gas), but the search and detail buttons stay hidden and
	 * are not tagged.
	 */
	public void updateByPoiMapShow(Gas gasStation) {
		m_bubble_type = BUBBLE_POIS;
		if (gasStation == null) {
			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			mTxvPriceSuffix.setVisibility(View.GONE);
			mTxvPriceContent.setText(this.getResources().getString(
					R.string.map_view_no_price_info_str));
		} else {
			mTxvPriceSuffix.setVisibility(View.VISIBLE);
			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			mVwPriceLayout.setTag(TYPE_GAS);
			if (gasStation.f_price93.trim().equals("")) {
				mTxvPriceSuffix.setVisibility(View.GONE);
				mTxvPriceContent.setText(this.getResources().getString(
						R.string.map_view_no_price_info_str));
			} else {
				mTxvPriceSuffix.setVisibility(View.VISIBLE);
				try {
					mTxvPriceContent.setText(String.format("%.2f", Double
							.valueOf(gasStation.f_price93)));
				} catch (Exception e) {
					mTxvPriceContent.setText(gasStation.f_price93);
				}
				mTxvPriceSuffix.setText(this.getResources().getString(
						R.string.map_view_sub_price_str));
			}
			setTag(gasStation);
		}
	}

	/**
	 * 装弹停车场查询接口 parking 停车场查询结果 belongMap 是否属于地图
	 */
	public void updateByPoi(TRet_Parking_Query_List.Parking parking,
			boolean belongMap) {
		m_bubble_type = BUBBLE_POIS;
		if (parking == null) {
			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			mTxvPriceSuffix.setVisibility(View.GONE);
			mTxvPriceContent.setText(this.getResources().getString(
					R.string.map_view_no_price_info_str));
		} else {
			// The map view is found by reflection on the context when belongMap is true; a failed
			// lookup leaves view null.
			AsMapView view = null;
			if (belongMap) {
				try {
					Method m = getContext().getClass().getMethod("getMapView");
					view = (AsMapView) m.invoke(getContext());
				} catch (Exception e) {
				}
			}
			if (belongMap && (view != null)) {
				int mapLevel = view.mapLevel;
			}

			mBtnSearch.setVisibility(View.VISIBLE);
			mBtnSearch.setTag(TYPE_PARK);
			mBtnDetail.setVisibility(View.VISIBLE);
			mBtnDetail.setTag(TYPE_PARK);
			mVwPriceLayout.setTag(TYPE_PARK);
			// Prices are compared as trimmed strings: only the exact text "0.0" shows as free. "0"
			// or "0.00" go to the last branch and are shown as they are, with the parking suffix.
			if (parking.f_info.f_price.trim().equals("")) {
				mTxvPriceSuffix.setVisibility(View.GONE);
				mTxvPriceContent.setText(this.getResources().getString(
						R.string.map_view_no_price_info_str));
			} else if (parking.f_info.f_price.trim().equals("0.0")) {
				// The free branch does not change the suffix visibility, which stays as it was
				// left, while its text becomes a single space.
				mTxvPriceContent.setText("免费");
				mTxvPriceSuffix.setText(" ");
			} else {
				mTxvPriceSuffix.setVisibility(View.VISIBLE);
				mTxvPriceContent.setText(parking.f_info.f_price);
				mTxvPriceSuffix.setText(this.getResources().getString(
						R.string.map_view_sub_parking_str));
			}
			setTag(parking);
		}
	}

	/**
	 * Matches updateByPoi for parking, except that the search and detail buttons are hidden.
	 */
	public void updateByPoiMapShow(TRet_Parking_Query_List.Parking parking,
			boolean belongMap) {
		m_bubble_type = BUBBLE_POIS;
		if (parking == null) {
			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			mTxvPriceSuffix.setVisibility(View.GONE);
			mTxvPriceContent.setText(this.getResources().getString(
					R.string.map_view_no_price_info_str));
		} else {
			AsMapView view = null;
			if (belongMap) {
				try {
					Method m = getContext().getClass().getMethod("getMapView");
					view = (AsMapView) m.invoke(getContext());
				} catch (Exception e) {
				}
			}
			// The level stays 0 when belongMap is false or the map view could not be found.
			int mapLevel = 0;
			if (belongMap && (view != null)) {
				mapLevel = view.mapLevel;
			}

			mBtnSearch.setVisibility(View.GONE);
			mBtnDetail.setVisibility(View.GONE);
			mVwPriceLayout.setTag(TYPE_PARK);
			if (parking.f_info.f_price.trim().equals("")) {
				mTxvPriceSuffix.setVisibility(View.GONE);
				mTxvPriceContent.setText(this.getResources().getString(
						R.string.map_view_no_price_info_str));
			} else if (parking.f_info.f_price.trim().equals("0.0")) {
				mTxvPriceContent.setText("免费");
				mTxvPriceSuffix.setText(" ");
			} else {
				mTxvPriceContent.setText(parking.f_info.f_price);
				mTxvPriceSuffix.setVisibility(View.VISIBLE);
				mTxvPriceSuffix.setText(this.getResources().getString(
						R.string.map_view_sub_parking_str));
			}
			setTag(parking);
		}
	}

	/**
	 * 启动关键字查询
	 */
	class KeywordsQueryTask extends AsyncTask<String, Void, _CmdRet> {
		String keywords;

		@Override
		protected _CmdRet doInBackground(String... params) {
			// The keywords are kept on the task so onPostExecute can compare them with mKeywords.
			keywords = params[0];
			cmd_Mapapi_Poi_Search2With2Keyword cmd = new cmd_Mapapi_Poi_Search2With2Keyword();
			cmd.putParams(params[0]);
			// cmd.exec runs the server request here on the background thread; onPostExecute
			// receives its result.
			return cmd.exec(AsEnv.TServer);
		}

		@Override
		protected void onPostExecute(_CmdRet _ret) {
			// Stale results are dropped: if "a" and then "ab" are queried, the "a" result arrives
			// while mKeywords is "ab" and is ignored.
			if (mKeywords.equals(keywords)) {
				if (_ret.IsDataUseable()) {
					TRet_Mapapi_Poi_ out = (TRet_Mapapi_Poi_) _ret.data;
					int list = out.pois.size();
				} else {
					// Failures are shown as a toast with the localized description of the error
					// code.
					String errorDesc = AsAAcBase.getErrDesc(_ret
							.getErrorCode());
					AsAAcBase.AsToast(errorDesc);
				}
			}

		}
	}

	/**
	 * 根据经纬度查询详细地址 pos 经纬度
	 */
	class GeoQueryThread extends Thread {
		GeoPoint point;
		Handler handler;

		/**
		 * The handler must belong to the UI thread, because run() delivers its result only through
		 * it.
		 */
		public GeoQueryThread(Handler handler, GeoPoint point) {
			super();
			this.point = point;
			this.handler = handler;
		}

		@Override
		public void run() {
			// The GeoPoint's x/y are converted from the projection's pixel space at the fixed
			// level 20 to longitude (x) and latitude (y).
			CDPoint pos = VirtualEarthProjection.PixelsToLatLong(point.x,
					point.y, 20);
			cmd_Mapapi_Geo_Reverse cmd = new cmd_Mapapi_Geo_Reverse();
			cmd.putParams(pos.x, pos.y);
			_CmdRet _ret = cmd.exec(AsEnv.TServer);
			// A missing data object arrives as a null obj, which mHandler shows as a network
			// error.
			TRet_Mapapi_Geo_Reverse ret = (TRet_Mapapi_Geo_Reverse) _ret.data;
			// Message what 0x1 is the only value mHandler handles.
			handler.obtainMessage(0x1, ret).sendToTarget();
		}

	}

	public interface BubbleRouteQueryListener {
		/**
		 * Gets the start and end points of a route with their labels; it is called from the detail
		 * button's handler.
		 */
		public void setStartEndValue(CDPoint sp, String sqt, CDPoint ep, String eqt);
	}

	public interface OnBubbleItemClickListener {
		/**
		 * bubbleType is m_bubble_type, viewId is the id set by the last navigation or general POI
		 * update, and serializableObj is the view's tag.
		 */
		public void onBubbleItemClick(int bubbleType, View v, int viewId,
				Serializable serializableObj);

		/**
		 * Called from mHandler after a reverse-geocode result has been written and before the
		 * delayed map pan.
		 */
		public void onBeforeShow(VwMapBubbleView view, int type);
	}

	BubbleRouteQueryListener mListener;

	public void setRouteQueryListener(BubbleRouteQueryListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	void updateViewContext(String str) {
		// postInvalidate queues a redraw and may be called from any thread.
		this.postInvalidate();
	}

	int TYPE_SHARE;

	// 显示价格
	public void setPriceLayoutShow(boolean flag) {
		// The two rows are exclusive: price-based updates (Gas, Parking) fill the price row and
		// the others fill the detail row, so the caller has to pick the one matching the last
		// update.
		if (flag) {
			mVwPriceLayout.setVisibility(View.VISIBLE);
			mVwDetailLayout.setVisibility(View.GONE);
		} else {
			mVwPriceLayout.setVisibility(View.GONE);
			mVwDetailLayout.setVisibility(View.VISIBLE);
		}

	}

	public void onClick(View v) {

	}

}
