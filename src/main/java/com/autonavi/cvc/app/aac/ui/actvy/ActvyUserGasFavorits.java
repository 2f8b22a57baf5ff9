/*
 * Activity that lists the user's gas-station favorites and opens one row at a time. onCreate
 * builds a GasFavoritsAdapter, registers it with AsEnv.Favorit so add and delete events reach its
 * list, and loads favorites of the type given in the intent. GasDetailTask fetches station
 * details, and showPrice and showExpand cache them in mGasDetailMap. showPrice opens a price
 * dialog only for mShowPriceId, and showExpand refreshes the list only for mExpandId. onClick
 * dispatches row-child clicks by view id and finds the row through parent views whose id is the
 * list position.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyListBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_GasPrice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActvyUserGasFavorits extends ActvyListBase {
	public static final int TYPE_MAP_GET = 1;
	public static final String TYPE = "actvy_favorits_type";
	public static final String Parking_OR_Gas = "parking_or_gas";
	/**
	 * -1 means no scroll is pending. onClick sets it when a row opens, and a runnable posted from
	 * showExpand clears it.
	 */
	int mNeedScrollPos = -1; // 需要滚动到的位置
	ActvyUserGasFavorits$FavoritsAdapter mAdapter = null;// 收藏信息列表
	/**
	 * Shared with FavorTask. When true, the entry being toggled already exists, so the task
	 * deletes it instead of adding it.
	 */
	Boolean isAdd = false;
	
	/**
	 * Set when a click opens a row whose details are already cached. getView reads it to scroll to
	 * that row once.
	 */
	boolean mExpandClick = false;
	int mFavoritType;
	ActvyUserGasFavorits$StarSubmitTask mStarSubmit = new ActvyUserGasFavorits$StarSubmitTask(this);
	/**
	 * Cache of station details keyed by uuid. It is created in onCreate and filled by showPrice
	 * and showExpand.
	 */
	Map mGasDetailMap;
	String mShowPriceId = null;//需要显示价格的判断
	/**
	 * Uuid whose fetched details should redraw the list; showExpand compares each result against
	 * it.
	 */
	String mExpandId = null;

	Bitmap mGasBitmap;
	Map mParkingDetailMap = new HashMap();
	ActvyUserGasFavorits$FavorTask mFavorTask = new ActvyUserGasFavorits$FavorTask(this);//收藏任务	
	
    Dialog bad_reason_dialog;
    LinearLayout linear_reason;
    View v1;
    
	/**
	 * Favorite behind the open price dialog; the revise-price button passes it to the share
	 * screen.
	 */
	TRet_Archive_Favorites_Browse.Favor_Browse Favor_price;

	/**
	 * A null argument only shows a toast. Otherwise the details are cached under f_id, and when
	 * that id equals mShowPriceId a dialog shows two grade labels (92# and 95# for adcodes
	 * starting with "11", otherwise 93# and 97#), their prices, the first price of type 4, and the
	 * update time.
	 */
	final void showPrice(TRet_Gas_Query_Detail f) {// 显示加油站价格
		
		if (f == null) {
			Toast.makeText(ActvyUserGasFavorits.this, AsEnv.App.getResources().getString(R.string.ActvyGasList1), Toast.LENGTH_SHORT).show();//如果数据为空，给个提示
			return;
		}
		
		mGasDetailMap.put(f.f_id, f);
		
		if (f.f_id.equals(mShowPriceId)) {// show真正展现有油价的
			
			LayoutInflater inflater = getLayoutInflater();
			final View view = inflater.inflate(R.layout.share_showprice_dialog,null);
			((TextView)view.findViewById(R.id.user_oil_89)).setText(f.f_adcode.startsWith("11")?"92#":"93#");//对油的种类进行修改
			((TextView)view.findViewById(R.id.user_oil_97)).setText(f.f_adcode.startsWith("11")?"95#":"97#");//对油的种类进行修改
			
			((TextView)view.findViewById(R.id.user_oil_97_price)).setText(f.f_price97.trim().equals("")? AsEnv.App.getResources().getString(R.string.GasPriceNone)
			:String.format("%.2f"+AsEnv.App.getResources().getString(R.string.ActvyGasYuan) + "/升",Double.parseDouble(f.f_price97)));
			((TextView)view.findViewById(R.id.user_oil_89_price)).setText(f.f_price93.trim().equals("")? AsEnv.App.getResources().getString(R.string.GasPriceNone)
			:String.format("%.2f"+AsEnv.App.getResources().getString(R.string.ActvyGasYuan) + "/升",Double.parseDouble(f.f_price93)));
			
			// -1 marks that no type-4 price was found, and the first match ends the search.
			double goldprice = -1;
			Iterator<TShare_GasPrice> it = f.f_price.iterator();
			while(it.hasNext()){
				TShare_GasPrice price = it.next();
				if(price.f_price_type == 4){
					goldprice = price.f_price;
					break;
				}
			}
			if(goldprice != -1){
				((TextView)view.findViewById(R.id.user_oil_0)).setText(
						String.format("%.2f"+AsEnv.App.getResources().getString(R.string.ActvyGasYuan) + "/升",goldprice));
				
			}else{
				((TextView)view.findViewById(R.id.user_oil_0)).setText(AsEnv.App.getResources().getString(R.string.GasPriceNone));
			}
			((TextView)view.findViewById(R.id.user_oil_time)).setText(AsEnv.App.getResources().getString(R.string.ActvyGasUpdati)+f.f_TimeStamp);
			final Dialog dialog = new Dialog(ActvyUserGasFavorits.this, R.style.ShareDialog);
			dialog.addContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(view);
		    
		    View closebtn = view.findViewById(R.id.user_oil_close);//关闭按钮的事件
		    closebtn.setOnClickListener(new ActvyUserGasFavorits$2(this, dialog));  
			View btnReviseOilPrice = view.findViewById(R.id.btnReviseOilPrice);
			btnReviseOilPrice.setOnClickListener(new ActvyUserGasFavorits$3(this, dialog));
			
			// Touching outside the dialog closes it, just as the close button does.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

		}

	}

	/**
	 * A null argument only shows a toast. Otherwise the details are cached, and the list refreshes
	 * when they belong to mExpandId so getView can fill the open row. When the open index equals
	 * mNeedScrollPos, the scroll target is cleared 10 ms later.
	 */
	final void showExpand(TRet_Gas_Query_Detail f) {//显示展开信息
		if (f == null) {
			Toast.makeText(ActvyUserGasFavorits.this, AsEnv.App.getResources().getString(R.string.ActvyGasList1), Toast.LENGTH_SHORT).show();//如果数据为空，给个提示
			return;
		}
		mGasDetailMap.put(f.f_id, f);
		if (f.f_id.equals(mExpandId))// show真正展现有更多信息的
		{
			mAdapter.notifyDataSetChanged();
			
		}
		
		if(mAdapter.mExpandIndex == mNeedScrollPos){
			//如果是需要滚动到的位置，展现完后延迟取消
			mList.postDelayed(new ActvyUserGasFavorits$4(this), 10);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the switch handles the row views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.viewLlvTitle://展开
		{
			// The title's parent is the row view, whose id is the position. A click on the open
			// row collapses it to -1; a click on any other row opens that row.
			int position = ((View) v.getParent()).getId();
			if (mAdapter.mExpandIndex == position)
				mAdapter.mExpandIndex = -1;
			else
				mAdapter.mExpandIndex = position;

				String id = ((TRet_Archive_Favorites_Browse.Favor_Browse) mAdapter
						.getItem(position)).f_uuid;

				mShowPriceId = null;
				mExpandId = id;
				// Only a click that opens a row records a scroll target.
				if (mAdapter.mExpandIndex == position)
					mNeedScrollPos = position;
				// Missing details start a fetch whose showExpand refreshes the list. Cached
				// details redraw at once and set mExpandClick, so getView scrolls to the row.
				if (!mGasDetailMap.containsKey(id)) {
					
					startNewTask(new ActvyUserGasFavorits$GasDetailTask(this, id)); // 展开task
				} else {
					if (mGasDetailMap.get(id) != null) {
						mExpandClick = (mAdapter.mExpandIndex == position);
						
						showExpand((TRet_Gas_Query_Detail) mGasDetailMap
								.get(id));
					}

			}

		}
			break;

		case R.id.cp_presentation:
		{
			// Four getParent() steps lead from this button to the row view, whose id gives the
			// favorite's position.
			View convertView = (View) v.getParent().getParent().getParent().getParent();
			TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse) mAdapter
					.getItem(convertView.getId());

			Intent intent = new Intent(ActvyUserGasFavorits.this,
					ActvyMapShow.class);
			intent.putExtra("fromActvyPOICategory", false);
			intent.putExtra("task_type", 1006);
			intent.putExtra("type_position", convertView.getId());
			intent.putExtra("poi_data", f);

			// Cached details are attached only when they have already been fetched.
			if (mGasDetailMap.containsKey(f.f_uuid))
				intent.putExtra("poi_detail_data",
						(TRet_Gas_Query_Detail) mGasDetailMap.get(f.f_uuid));

			intent.putExtra("my_poi", AsEnv.Location.getLocation().pos);
			startActivity(intent);
	
		}
			break;
		case R.id.cp_through_route:
		{
			
			View convertView = (View) v.getParent().getParent().getParent().getParent();
			TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse) mAdapter
					.getItem(convertView.getId());
			Intent intent = new Intent(ActvyUserGasFavorits.this,
					ActvyMapRoute.class);
			intent.putExtra("task_type", 1008);
			intent.putExtra("end_poi_name", f.f_name);
			LatLonPoint gasPoint = new LatLonPoint(f.f_latitude, f.f_longitude);
			LatLonPoint mylocation;
			// The position is refreshed before it is read as the route start.
			AsEnv.Location.refreshPosition();//重新定位
			mylocation = new LatLonPoint(
			AsEnv.Location.getLocation().pos.lat,
					AsEnv.Location.getLocation().pos.lon);
			intent.putExtra("start_poi",mylocation);
			intent.putExtra("end_poi", gasPoint);
			// This second task_type replaces the 1008 set above, because putExtra overwrites a
			// key.
			intent.putExtra("task_type", 0);
			startActivity(intent);
		}
			break;
		case R.id.cp_readme:
		{
					// Without a login, the login check receives ActvyUserGasFavorits$1, which
					// replays this same click.
					if (!AsEnv.User.isLogin()) {
						ActvyLogin.showCheckLoginWithTask(
								ActvyUserGasFavorits.this,
								new ActvyUserGasFavorits$1(ActvyUserGasFavorits.this, v), null);
						return;
					}
					
					View convertView = (View) v.getParent().getParent().getParent().getParent();
					TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse) mAdapter
							.getItem(convertView.getId());

					Intent intent = new Intent(ActvyUserGasFavorits.this, ActvySmsShare.class);
					intent.putExtra("comment.type", 5);
					intent.putExtra("favor.share", f);
					startActivity(intent);
			
		}
			break;
		case R.id.cp_discussion:
		{
			View convertView = (View) v.getParent().getParent().getParent().getParent();
			TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse) mAdapter
					.getItem(convertView.getId());

			Intent intent = new Intent(ActvyUserGasFavorits.this, ActvyParkingListSC.class);
			intent.putExtra("fromActvyPOICategory", false);
			intent.putExtra("task_type", 6);
			intent.putExtra("poi_data", f);
			intent.putExtra("parking_or_gas", false);

			if (mGasDetailMap.containsKey(f.f_uuid))
				intent.putExtra("poi_detail_data",
						(TRet_Gas_Query_Detail) mGasDetailMap.get(f.f_uuid));

			intent.putExtra("cur_start_pos", AsEnv.Location.getLocation().pos);
			startActivity(intent);
		}
			break;
		
		// Toggles the row's favorite state. isAdd is reset so that setFavorit can set it again. No
		// task starts while IsTaskRunning reports true, and mFavorTask is one shared instance that
		// is reused each time.
		case R.id.tlImgPrice:
		{
			
			isAdd = false;
			if(!IsTaskRunning()){
				View convertView = (View) v.getParent().getParent().getParent().getParent();
				TRet_Archive_Favorites_Browse.Favor_Browse f = (TRet_Archive_Favorites_Browse.Favor_Browse) mAdapter
						.getItem(convertView.getId());
				mFavorTask.setFavorit(f); 
				startNewTask(mFavorTask);
			}
		
			break;
		}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cache must exist before setData runs, because setData reads it.
		mGasDetailMap = new HashMap();
		
	mFavoritType = getIntent().getIntExtra(	
				"favorit_type", 0);

		// 初始化收藏列表布局
		mAdapter = new ActvyUserGasFavorits$GasFavoritsAdapter(this, this);
		// The adapter is registered here and removed in onDestroy, so favorite events stop
		// reaching it once the activity ends.
		AsEnv.Favorit.addListener(mAdapter);// 添加事件
		Log.d("数据",
				AsEnv.Favorit.getFavorits(mFavoritType).size() + "");

		// setData also opens the first row and starts a detail fetch when that row's details are
		// not cached.
		mAdapter.setData(AsEnv.Favorit.getFavorits(mFavoritType));
		setListAdapter(mAdapter);
		mGasBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), R.drawable.map_shangjia_default);
		title.setText("加油站收藏");
		// favors holds the type-4 favorites; FavorTask.setFavorit scans it to decide between
		// delete and add.
		favors = AsEnv.Favorit.getFavorits(4);
	}

	@Override
	protected void onDestroy() {
		AsEnv.Favorit.removeListener(mAdapter);
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Toggles the tapped row the same way as the title click, then fetches or reuses its
		// details.
		Object obj = mAdapter.getItem(position);

		if (obj == null)
			return;

		if(mAdapter.mExpandIndex == position )
			mAdapter.mExpandIndex = -1;
		else
			mAdapter.mExpandIndex = position;

		String GasID = ((TRet_Gas_Query_List.Gas) mAdapter.getItem(position)).f_id;

		mShowPriceId = null;

		mExpandId = GasID;
			
		if (!mGasDetailMap.containsKey(GasID)) {
			startNewTask(new ActvyUserGasFavorits$GasDetailTask(this, GasID)); // 展开task

		} else {
			if (mGasDetailMap.get(GasID) != null)
			{
				mExpandClick = (mAdapter.mExpandIndex == position);
					
				showExpand((TRet_Gas_Query_Detail) mGasDetailMap
						.get(GasID));
			}

		}
		return;

	}

	@Override
	protected void onResume() 
	{
		SetActvyName("加油站收藏");
		// An empty list of type-0 favorites triggers the parking_favorit toast.
		if (AsEnv.Favorit.getFavorits(0).size() == 0)
		{
			Toast.makeText(this,
					getResources().getString(R.string.parking_favorit),
					Toast.LENGTH_SHORT).show();
		}
		// Rows are redrawn on return, because adapter changes from favorite events do not redraw
		// the list by themselves.
		mAdapter.notifyDataSetChanged();
		super.onResume();
	}
	
	/**
	 * Type-4 favorites loaded in onCreate and read by FavorTask.setFavorit.
	 */
	List favors;


}
