/*
 * Overlay and detail-panel logic for a user-contributed point read from the launching intent.
 * initView must run before draw or any action. It loads contrib from the "poi_data" extra and
 * fills the name, address and distance text. It also settles which favorite record the activity's
 * favor task holds, and prepares cpoint and the marker bitmap. draw lets the base class draw the
 * dashed line from cpoint, then places the marker on cpoint.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Contribute;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.List;

class ActvyParkingListSC$SharePOIManager extends ActvyParkingListSC$POIManager {
	
	final ActvyParkingListSC activity;
	
	GeoPoint cpoint = new GeoPoint();
	Bitmap m_bitmaptarget;
	TRet_Archive_User_Contribute.Contributes contrib;

	ActvyParkingListSC$SharePOIManager(ActvyParkingListSC activity) {
		super(activity);
		this.activity = activity;
	}
	@Override
	public void shareAction(){
		// Copies the point's fields into a TShare_Poi and opens ActvySmsShare with comment type 1,
		// passing that record under "poi.share".
		TShare_Poi share_poi = new TShare_Poi();
		share_poi.f_longitude = contrib.f_longitude;
		share_poi.f_latitude =  contrib.f_latitude;
		share_poi.f_name = contrib.f_name;
		share_poi.f_address = contrib.f_address;
		share_poi.f_type = contrib.f_type;
		share_poi.f_id = contrib.f_id;
		
		Intent intent = new Intent(activity, ActvySmsShare.class);
    	intent.putExtra("comment.type", 1);
    	intent.putExtra("poi.share", share_poi);
    	activity.startActivity(intent);
	}
	@Override
	public void gotoAction(){
		TShare_Poi share_poi = new TShare_Poi();
		share_poi.f_longitude = contrib.f_longitude;
		share_poi.f_latitude =  contrib.f_latitude;
		share_poi.f_name = contrib.f_name;
		share_poi.f_address = contrib.f_address;
	}
	@Override
	public void backmapAction(){}
	@Override
	public void callAction(){}
	
	@Override
	public boolean initView(){
		contrib = (TRet_Archive_User_Contribute.Contributes)activity.getIntent().getSerializableExtra("poi_data");
		
		// A name that is blank after trimming is shown as empty text; a blank address shows a
		// fixed placeholder instead.
		activity.mTxvName.setText(contrib.f_name.trim().equals("") ? "" : contrib.f_name);
		activity.mTxvInfo.setText(contrib.f_address.trim().equals("") ? "未知" : contrib.f_address);
		 // The value AsEnv.ProjectHelp.a returns for the point's and the current location's
		 // latitude and longitude goes through getDisDesc and is appended to the aac_PoiDistance
		 // label.
		 activity.mTxvDistance.setText(AsEnv.App.getResources().getString(R.string.aac_PoiDistance) + AsAAcBase.getDisDesc(AsEnv.ProjectHelp.a(contrib.f_latitude, contrib.f_longitude, AsEnv.Location.getLocation().pos.lat, AsEnv.Location.getLocation().pos.lon)));
		List<TRet_Archive_Favorites_Browse.Favor_Browse> favor_tmps = AsEnv.Favorit.getFavorits(0);
		int size1 = favor_tmps.size();
		// Looks for a saved favorite of type "1" whose uuid equals the point's id. On a match, the
		// favorite button switches to its delete image, its tag records that image, and the loop
		// stops at that first match.
		for(int i=0; i<size1; i++){
			if(favor_tmps.get(i).f_type.equals("1")){
				if(favor_tmps.get(i).f_uuid.equals(contrib.f_id)){
					activity.mBtnFavorit.setImageResource(R.drawable.aaw_poifavor_del_btn);
					activity.mBtnFavorit.setTag(R.drawable.aaw_poifavor_del_btn);
					activity.mFavorTask.mFavor = favor_tmps.get(i);
					break;
				}
			}
		}
		// A new type "1" record built from the point is used only when mFavor is still null, so a
		// match found above is kept.
		if(activity.mFavorTask.mFavor == null){
			TRet_Archive_Favorites_Browse.Favor_Browse favor_tmp = new TRet_Archive_Favorites_Browse.Favor_Browse();
			favor_tmp.f_uuid = contrib.f_id;
			favor_tmp.f_type = "1";
			favor_tmp.f_name = contrib.f_name;
			favor_tmp.f_address =  contrib.f_address;
			favor_tmp.f_latitude = contrib.f_latitude;
			favor_tmp.f_longitude = contrib.f_longitude;
			activity.mFavorTask.mFavor = favor_tmp;
		}
		
		cpoint = AsAAcBase.coord_Earth2Map(contrib.f_longitude, contrib.f_latitude);
		m_bitmaptarget = BitmapFactory.decodeResource(AsEnv.App.getResources(), R.drawable.aaw_vehicle_icon);
		return true;
	}
	
	
	@Override
	public void draw(Canvas canvas, MapView obj, boolean shadow)
    {
		super.draw(canvas, obj, shadow);
		
		Point point_res = new Point();
		obj.toPixels(cpoint, point_res );
		// Anchors the marker at its bottom center: for a 32 by 40 bitmap at pixel (100, 200), the
		// top-left corner lands at (84, 160).
		canvas.drawBitmap(this.m_bitmaptarget, 
							point_res.x - (m_bitmaptarget.getWidth()>>1), 
							point_res.y - m_bitmaptarget.getHeight(), null);
    }
	
    @Override
    public GeoPoint getCenter(){ return cpoint; }
	
	
}
