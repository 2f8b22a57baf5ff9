/*
 * Overlay and detail-panel logic for a road's traffic status. initView copies the road's
 * coordinate segments, name and comments from the launching intent into the activity. It centers
 * on the route's bounding box, or on the current location when there are no segments, and settles
 * the favorite record. draw converts each segment's longitude and latitude to map points and
 * paints two layers. The base dashed line and car sign are not drawn, because draw does not call
 * the base version.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Trafficinfo;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.ArrayList;
import java.util.List;

class ActvyParkingListSC$TrafficInforManager extends ActvyParkingListSC$POIManager {
	
	final ActvyParkingListSC activity;
	
	GeoPoint cpoint = new GeoPoint();
	Bitmap m_bitmaptarget;
	Rect mRouteBound;
	int mScale;
	/**
	 * Converted map points, one list per entry of activity.mTrafficinfo in the same order, so
	 * index i here matches index i there.
	 */
	List<List<GeoPoint>> mScreenPoints;
	boolean mConverted;
	int mConvertScale;
	

	ActvyParkingListSC$TrafficInforManager(ActvyParkingListSC activity) {
		super(activity);
		this.activity = activity;
		this.mScale = -1;
		this.mScreenPoints = new ArrayList<List<GeoPoint>>();
		this.mConverted = false;
		this.mConvertScale = 0;
	}
	@Override
	public void shareAction(){
    	Intent intent = new Intent(activity, ActvySmsShare.class);
    	// Shares the text currently shown in the info view, with comment type 6, under
    	// "share.traffic".
    	intent.putExtra("comment.type", 6);
    	intent.putExtra("share.traffic", activity.mTxvInfo.getText().toString());
    	activity.startActivity(intent);
	}
	@Override
	public void gotoAction(){
	}
	@Override
	public void backmapAction(){}
	@Override
	public void callAction(){}
	@Override
	public boolean initView(){
		try {
			// A failed read or cast is swallowed and leaves mTrafficinfo as it was; the size check
			// below needs it non-null.
			activity.mTrafficinfo = (ArrayList<TRet_Mapapi_Trafficinfo.Trafficinfoitems>)activity.getIntent().getSerializableExtra("traffic_road_coors");
        } catch (Exception e) {
        }
		if(this.activity.mTrafficinfo.size() > 0){
			// With segments, the route's bounding box is computed here, and its center later
			// becomes cpoint; without segments, a toast message is shown.
			mRouteBound = activity.CalcRouteBound();
		}
		else{
			AsAAcBase.AsToast("此区域暂不支持路况显示");
		}
		
		activity.roadId = activity.getIntent().getStringExtra("poi_data");
    	activity.roadName = activity.getIntent().getStringExtra("traffic_road_name");
    	activity.mLocationCode = activity.getIntent().getStringExtra("traffic_road_lsc");
    	activity.mStrTraInfoComments = activity.getIntent().getStringExtra("traffic_infor_comments");
    	activity.cityName = AsEnv.Location.getCityName();
    	activity.cityadCode = AsEnv.Location.getCityadCode();	
    	if(activity.mTrafficinfo.size() > 0){
			cpoint.x = mRouteBound.centerX();
			cpoint.y = mRouteBound.centerY();
		}
		else{
			// With no segments, the center falls back to the current location converted to map
			// coordinates.
			GeoPoint gpoint = AsAAcBase.coord_Earth2Map(AsEnv.Location.getLocation().pos.lon, AsEnv.Location.getLocation().pos.lat);	
			cpoint.x = gpoint.x;
			cpoint.y = gpoint.y;
		}	
		// Blank comments show a fixed placeholder in place of the traffic text.
		activity.mTxvInfo.setText(activity.mStrTraInfoComments.trim().equals("") ? "此区域暂无路况信息" : activity.mStrTraInfoComments);
		activity.mTxvName.setText(activity.roadName);
		List<TRet_Archive_Favorites_Browse.Favor_Browse> favor_tmps = AsEnv.Favorit.getFavorits(0);
		// Type 5 favorites match on cityadCode + "|" + roadId, so adcode 320100 and road 77 give
		// "320100|77". parseInt throws on a non-numeric f_type, which ends initView.
		for(int i=0,size=favor_tmps.size(); i<size; i++){
			if(Integer.parseInt(favor_tmps.get(i).f_type) == 5){
				if(favor_tmps.get(i).f_uuid.equals(activity.cityadCode+"|"+activity.roadId)){
					activity.mBtnFavorit.setImageResource(R.drawable.aaw_poifavor_del_btn);
					activity.mBtnFavorit.setTag(R.drawable.aaw_poifavor_del_btn);
					activity.mFavorTask.mFavor = favor_tmps.get(i);
					break;
				}
			}
		}
		// The new record, used only when mFavor is still null, stores the location code as its
		// description and holds no coordinates.
		if(activity.mFavorTask.mFavor == null){
			TRet_Archive_Favorites_Browse.Favor_Browse favor_tmp = new TRet_Archive_Favorites_Browse.Favor_Browse();
			favor_tmp.f_uuid = activity.cityadCode+"|"+activity.roadId;
			favor_tmp.f_type = "5";
			favor_tmp.f_name = activity.roadName;
			favor_tmp.f_description = activity.mLocationCode;
			activity.mFavorTask.mFavor = favor_tmp;
		}
		return true;
	}
	
	
	@Override
	public void draw(Canvas canvas, MapView obj, boolean shadow)
	{
		
		if(activity.mTrafficinfo == null || activity.mTrafficinfo.size() == 0)
    		return ;
		
		// Any exception while converting or drawing ends this frame silently, and whatever was
		// already drawn stays on the canvas.
		try
        {
        	// Points are rebuilt whenever mConverted is false or the map level differs from the
        	// level recorded at the last conversion.
        	if(!mConverted || mConvertScale != obj.mapLevel){
        		mScreenPoints.clear();
        		for(int i=0; i<activity.mTrafficinfo.size(); i++){
        			List<GeoPoint> tmpPoints = new ArrayList<GeoPoint>();
        			for(int j=0; j<activity.mTrafficinfo.get(i).f_location.size(); j++){
        				tmpPoints.add(AsAAcBase.coord_Earth2Map(
        						Double.valueOf(
        								Double.valueOf(activity.mTrafficinfo.get(i).f_location.get(j).f_longitude)), 
        						Double.valueOf(
        								Double.valueOf(activity.mTrafficinfo.get(i).f_location.get(j).f_latitude)))); 
        			}
        			mScreenPoints.add(tmpPoints);
        		}
        		mConvertScale = obj.mapLevel;
        	}
            Paint mRouteAuxPaint = new Paint();
            Point point = null;
            // First layer: one path per segment. Each path starts at the segment's first point,
            // joins each later point, and is stroked 20 pixels wide in blue at alpha 60.
            for(int i=0; i<activity.mTrafficinfo.size(); i++){
            	Path tmpPath = new Path();
    			// An empty segment gets no moveTo and no lines, so its path draws nothing.
    			if(mScreenPoints.get(i).size() > 0){
    				GeoPoint tmpGPoint = mScreenPoints.get(i).get(0);
    				point = new Point();
    				obj.toPixels(tmpGPoint, point);
    				tmpPath.moveTo(point.x, point.y);
    			}
	            for(int j=0; j<activity.mTrafficinfo.get(i).f_location.size(); j++){
	            	if(j+1 < activity.mTrafficinfo.get(i).f_location.size()){
	            		GeoPoint tmpGPoint = mScreenPoints.get(i).get(j+1);
        				Point mPoint = new Point();
	    				obj.toPixels(tmpGPoint, mPoint);
	    				if(point != mPoint)
	    					tmpPath.lineTo(mPoint.x, mPoint.y);
	            	}
    			}
	            mRouteAuxPaint.setARGB(60, 0, 0, 255);
	            mRouteAuxPaint.setAntiAlias(true);
	            mRouteAuxPaint.setStyle(Paint.Style.STROKE);
	            mRouteAuxPaint.setStrokeWidth(20);
	            canvas.drawPath(tmpPath, mRouteAuxPaint);
            }
            
            Paint tmpPaint = new Paint();
            // Second layer: each pair of consecutive points becomes a 3-pixel opaque line colored
            // by the segment's f_status: "3" red, "2" yellow, "1" green, anything else gray.
            for(int i=0; i<activity.mTrafficinfo.size(); i++){
            	for(int j=0; j<activity.mTrafficinfo.get(i).f_location.size(); j++){
            		GeoPoint tmpGPoint1 = mScreenPoints.get(i).get(j);
            		if(j+1 < activity.mTrafficinfo.get(i).f_location.size()){
            			GeoPoint tmpGPoint2 = mScreenPoints.get(i).get(j+1);
        				Point point1 = new Point();
        				Point point2 = new Point();
	    				obj.toPixels(tmpGPoint1, point1);
	    				obj.toPixels(tmpGPoint2, point2);
                		String status = activity.mTrafficinfo.get(i).f_status;
                		if (status.equalsIgnoreCase("3"))
                		{
                			tmpPaint.setColor(Color.RED);
                		}else if(status.equalsIgnoreCase("2")){
                			tmpPaint.setColor(Color.YELLOW);
                		}
                		else if(status.equalsIgnoreCase("1")){
                			tmpPaint.setColor(Color.GREEN);
                		}
                		else{
		                	tmpPaint.setColor(Color.GRAY);
		                }
	                	tmpPaint.setAntiAlias(true);
	                	tmpPaint.setAlpha(255);
	                	tmpPaint.setStyle(Paint.Style.STROKE);
	                	tmpPaint.setStrokeWidth(3);
	        			canvas.drawLine(point1.x, point1.y, point2.x, point2.y, tmpPaint);
            		}
            	}
            }
                
    	}catch(Exception e){}
	}
    
    /**
     * Returns null; this class's draw does not read the center.
     */
    @Override
    public GeoPoint getCenter(){ return null; }
	
	
}
