/*
 * Shows a point from a reverse-geocode result, read from the intent's "poi_data" extra, on the
 * parking map screen. initView fills the views, finds or builds a type-1 favorite keyed by the
 * point's f_poiid, and sets the centre and marker bitmap that draw uses. gotoAction warns when the
 * point is far from the current location, and shareAction copies the point into a TShare_Poi for
 * the SMS share screen.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.List;

class ActvyParkingListSC$GeoRevPOIManager extends ActvyParkingListSC$POIManager
   {
      /**
       * Set in initView and read by every action, and by draw through cpoint.
       */
      TRet_Mapapi_Geo_Reverse.Poi_list poi;
      GeoPoint cpoint = new GeoPoint();
      Bitmap m_bitmaptarget;
      boolean mapInvide = true;
      long mLastUpdateTime = 0L;
      final ActvyParkingListSC activity;

      ActvyParkingListSC$GeoRevPOIManager(ActvyParkingListSC sc)
      {
         super(sc);
         activity = sc;
      }

      @Override
      public void backmapAction()
      {
      }

      @Override
      public void callAction()
      {
         AsAAcBase.phoneCall(activity, this.poi.f_tel);
      }

      @Override
      public void draw(Canvas canvas, MapView view, boolean z)
      {
         super.draw(canvas, view, z);
         Point point = new Point();
         view.toPixels(this.cpoint, point);
         // Marker is anchored at bottom centre, the same way as in the other managers.
         canvas.drawBitmap(this.m_bitmaptarget, point.x - (this.m_bitmaptarget.getWidth() >> 1), point.y - this.m_bitmaptarget.getHeight(), null);
      }

      @Override
      public GeoPoint getCenter()
      {
         return this.cpoint;
      }

      @Override
      public void gotoAction()
      {
         TShare_Poi sharePoi = new TShare_Poi();
         sharePoi.f_longitude = this.poi.f_longitude;
         sharePoi.f_latitude = this.poi.f_latitude;
         sharePoi.f_name = this.poi.f_name;
         sharePoi.f_address = this.poi.f_address;
         // Distance between the point and the current location; 100000 or more, e.g. 120000, shows
         // the resource message as a long toast, anything less shows nothing.
         if (AsEnv.ProjectHelp.calcDistance(this.poi.f_latitude, this.poi.f_longitude, AsEnv.Location.getLocation().pos.lat, AsEnv.Location.getLocation().pos.lon) >= 100000)
            Toast.makeText(activity, activity.getResources().getString(2131165984), 1).show();
      }

      @Override
      public boolean initView()
      {
         // Precondition: the extra must hold a Poi_list, because its fields are read straight
         // away.
         this.poi = ((TRet_Mapapi_Geo_Reverse.Poi_list)activity.getIntent().getSerializableExtra("poi_data"));
         activity.mTxvName.setText(this.poi.f_name.trim().equals("") ? "" : this.poi.f_name);
         activity.mTxvInfo.setText(this.poi.f_address.trim().equals("") ? "未知" : this.poi.f_address);
         activity.mTxvDistance.setText(AsEnv.App.getResources().getString(2131165368) + AsAAcBase.getDisDesc(AsEnv.ProjectHelp.calcDistance(this.poi.f_latitude, this.poi.f_longitude, AsEnv.Location.getLocation().pos.lat, AsEnv.Location.getLocation().pos.lon)));
         List favorits = AsEnv.Favorit.getFavorits(0);
         int size = favorits.size();
         for (int i = 0; i < size; i++)
         {
            TRet_Archive_Favorites_Browse.Favor_Browse favor = (TRet_Archive_Favorites_Browse.Favor_Browse)favorits.get(i);
            // Matching uses f_poiid, and the same key becomes the uuid of a new record below, so a
            // saved favorite is found again by this lookup.
            if ((1 == Integer.parseInt(favor.f_type)) && (favor.f_uuid.equals(this.poi.f_poiid)))
            {
               activity.mBtnFavorit.setImageResource(2130838024);
               activity.mBtnFavorit.setTag(Integer.valueOf(2130838024));
               activity.mFavorTask.mFavor = favor;
               break;
            }
         }
         if (activity.mFavorTask.mFavor == null)
         {
            TRet_Archive_Favorites_Browse.Favor_Browse newFavor = new TRet_Archive_Favorites_Browse.Favor_Browse();
            newFavor.f_uuid = this.poi.f_poiid;
            newFavor.f_type = "1";
            newFavor.f_name = this.poi.f_name;
            newFavor.f_address = this.poi.f_address;
            newFavor.f_latitude = this.poi.f_latitude;
            newFavor.f_longitude = this.poi.f_longitude;
            newFavor.f_telephone = this.poi.f_tel;
            activity.mFavorTask.mFavor = newFavor;
         }
         // The centre is set after the favorite step, from longitude then latitude; draw and
         // getCenter use it.
         this.cpoint = AsAAcBase.coord_Earth2Map(this.poi.f_longitude, this.poi.f_latitude);
         this.m_bitmaptarget = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130838057);
         return true;
      }

      @Override
      public void shareAction()
      {
         // Only six fields are copied; the share screen receives a new TShare_Poi rather than the
         // Poi_list, with comment type 1 as for a general POI.
         TShare_Poi sharePoi = new TShare_Poi();
         sharePoi.f_longitude = this.poi.f_longitude;
         sharePoi.f_latitude = this.poi.f_latitude;
         sharePoi.f_name = this.poi.f_name;
         sharePoi.f_address = this.poi.f_address;
         sharePoi.f_type = this.poi.f_type;
         sharePoi.f_poiid = this.poi.f_poiid;
         Intent intent = new Intent(activity, ActvySmsShare.class);
         intent.putExtra("comment.type", 1);
         intent.putExtra("poi.share", sharePoi);
         activity.startActivity(intent);
      }
   }
