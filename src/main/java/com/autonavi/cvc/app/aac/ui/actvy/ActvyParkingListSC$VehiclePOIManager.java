/*
 * Overlay and detail-panel logic for a vehicle-search result passed in the launching intent.
 * initView must run first. It loads mpoi from "poi_data" and computes cpoint. It then fills the
 * name, address and distance text, settles the favorite record and decodes the start marker.
 * share, call and draw all read mpoi or cpoint. draw adds the marker, bottom-centered on cpoint,
 * after the base dashed line.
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
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Vehicle_Search;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.List;

class ActvyParkingListSC$VehiclePOIManager extends ActvyParkingListSC$POIManager {
	
	final ActvyParkingListSC activity;
	
	GeoPoint cpoint = new GeoPoint();
	Bitmap m_bitmaptarget;
	TRet_Mapapi_Vehicle_Search.Poi_list mpoi;

	ActvyParkingListSC$VehiclePOIManager(ActvyParkingListSC activity) {
		super(activity);
		this.activity = activity;
	}
	@Override
	public void shareAction(){
		TShare_Poi share_poi = new TShare_Poi();
		share_poi.f_longitude = mpoi.f_longitude;
		share_poi.f_latitude =  mpoi.f_latitude;
		share_poi.f_name = mpoi.f_name;
		share_poi.f_address = mpoi.f_address;
		share_poi.f_type = mpoi.f_type;
		// The result's id goes into f_poiid here, not f_id.
		share_poi.f_poiid = mpoi.f_id;
		Intent intent = new Intent(activity, ActvySmsShare.class);
    	intent.putExtra("comment.type", 1);
    	intent.putExtra("poi.share", share_poi);
    	activity.startActivity(intent);
	}
	@Override
	public void gotoAction(){
		TShare_Poi share_poi = new TShare_Poi();
		share_poi.f_longitude = mpoi.f_longitude;
		share_poi.f_latitude =  mpoi.f_latitude;
		share_poi.f_name = mpoi.f_name;
		share_poi.f_address = mpoi.f_address;
	}
	@Override
	public void backmapAction(){}
	@Override
	public void callAction(){
		// Passes the result's f_tel to AsAAcBase.phoneCall.
		AsAAcBase.phoneCall(activity, mpoi.f_tel);
	}
	
	@Override
	public boolean initView(){
		mpoi = (TRet_Mapapi_Vehicle_Search.Poi_list)activity.getIntent().getSerializableExtra("poi_data");
		cpoint = AsAAcBase.coord_Earth2Map(mpoi.f_longitude, mpoi.f_latitude);
		
		// A blank name shows as empty text, and a blank address as a fixed placeholder.
		activity.mTxvName.setText(mpoi.f_name.trim().equals("") ? "" : mpoi.f_name);
		activity.mTxvInfo.setText(mpoi.f_address.trim().equals("") ? "未知" : mpoi.f_address);
		 // The value AsEnv.ProjectHelp.a returns for the result's and the current location's
		 // latitude and longitude goes through getDisDesc and is appended to the aac_PoiDistance
		 // label.
		 activity.mTxvDistance.setText(AsEnv.App.getResources().getString(R.string.aac_PoiDistance) + AsAAcBase.getDisDesc(AsEnv.ProjectHelp.a(mpoi.f_latitude, mpoi.f_longitude, AsEnv.Location.getLocation().pos.lat, AsEnv.Location.getLocation().pos.lon)));
		
		List<TRet_Archive_Favorites_Browse.Favor_Browse> favor_tmps = AsEnv.Favorit.getFavorits(0);
		for(int i=0,size=favor_tmps.size(); i<size; i++){
			// Favorite types are parsed as integers, so a non-numeric f_type throws. The first
			// type 1 entry whose uuid equals the result's id switches the button to its delete
			// image and becomes mFavor.
			if(Integer.parseInt(favor_tmps.get(i).f_type) == 1){
				if(favor_tmps.get(i).f_uuid.equals(mpoi.f_id)){
					activity.mBtnFavorit.setImageResource(R.drawable.aaw_poifavor_del_btn);
					activity.mBtnFavorit.setTag(R.drawable.aaw_poifavor_del_btn);
					activity.mFavorTask.mFavor = favor_tmps.get(i);
					break;
				}
			}
		}
		// When mFavor is still null, a new type "1" record is built from the result, including its
		// phone number.
		if(activity.mFavorTask.mFavor == null){
			TRet_Archive_Favorites_Browse.Favor_Browse favor_tmp = new TRet_Archive_Favorites_Browse.Favor_Browse();
			favor_tmp.f_uuid = mpoi.f_id;
			favor_tmp.f_type = "1";
			favor_tmp.f_name = mpoi.f_name;
			favor_tmp.f_address = mpoi.f_address;
			favor_tmp.f_latitude = mpoi.f_latitude;
			favor_tmp.f_longitude = mpoi.f_longitude;
			favor_tmp.f_telephone = mpoi.f_tel;
			activity.mFavorTask.mFavor = favor_tmp;
		}
		m_bitmaptarget = BitmapFactory.decodeResource(AsEnv.App.getResources(), R.drawable.aaw_vehicalpoi_start);
		return true;
	}
	
	
	@Override
	public void draw(Canvas canvas, MapView obj, boolean shadow)
    {
		super.draw(canvas, obj, shadow);
		
		Point point_res = new Point();
		obj.toPixels(cpoint, point_res );
		// Bottom-center anchoring: x minus half the width (width >> 1), y minus the full height.
		canvas.drawBitmap(this.m_bitmaptarget, 
							point_res.x - (m_bitmaptarget.getWidth()>>1), 
							point_res.y - m_bitmaptarget.getHeight(), null);
    }
	
    @Override
    public GeoPoint getCenter(){ return cpoint; }
	
	
}
