/*
 * Shows a general point of interest, read from the intent's "poi_data" extra, on the parking map
 * screen. initView fills the name, address, distance and phone views, finds or builds a type-1
 * favorite record and loads the marker bitmap, after which draw pins that marker at cpoint. The
 * call and share actions work on the same TShare_Poi.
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
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.List;

class ActvyParkingListSC$GenPOIManager extends ActvyParkingListSC$POIManager
   {
      /**
       * Set only by initView; every other method reads it, so they depend on initView having
       * returned true.
       */
      TShare_Poi mpoi = null;
      GeoPoint cpoint = new GeoPoint();
      Bitmap m_bitmaptarget;
      final ActvyParkingListSC activity;

      ActvyParkingListSC$GenPOIManager(ActvyParkingListSC sc)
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
         AsAAcBase.phoneCall(activity, this.mpoi.f_tel);
      }

      @Override
      public void draw(Canvas canvas, MapView view, boolean z)
      {
         super.draw(canvas, view, z);
         Point point = new Point();
         view.toPixels(this.cpoint, point);
         // Marker is anchored at bottom centre: half its width left of the point and its full
         // height above it.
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
         // The negated test also holds when f_distance is NaN; a distance of 100000 or more, e.g.
         // 150000, shows the resource message as a long toast and nothing else happens.
         if (!(this.mpoi.f_distance < 100000.0D))
            Toast.makeText(activity, activity.getResources().getString(2131165984), 1).show();
      }

      @Override
      public boolean initView()
      {
         // Without a POI in the intent initView returns false before touching any view, so cpoint
         // and the bitmap stay unset.
         this.mpoi = ((TShare_Poi)activity.getIntent().getSerializableExtra("poi_data"));
         if (this.mpoi == null)
            return false;
         this.cpoint = AsAAcBase.coord_Earth2Map(this.mpoi.f_longitude, this.mpoi.f_latitude);
         activity.mTxvName.setText(this.mpoi.f_name.trim().equals("") ? "" : this.mpoi.f_name);
         activity.mTxvInfo.setText(this.mpoi.f_address.trim().equals("") ? "未知" : this.mpoi.f_address);
         // Distance runs from the POI to the current location, the reverse argument order of the
         // gas manager, with the resource prefix in front.
         activity.mTxvDistance.setText(AsEnv.App.getResources().getString(2131165368) + AsAAcBase.getDisDesc(AsEnv.ProjectHelp.calcDistance(this.mpoi.f_latitude, this.mpoi.f_longitude, AsEnv.Location.getLocation().pos.lat, AsEnv.Location.getLocation().pos.lon)));
         // Only a non-blank number is made clickable, with the activity as click handler; a blank
         // one gets placeholder text and no listener.
         if (!this.mpoi.f_tel.trim().equals(""))
         {
            activity.txv_call_info.setText(this.mpoi.f_tel);
            activity.txv_call_info.setOnClickListener(activity);
         }
         else
         {
            activity.txv_call_info.setText("暂无此数据");
         }
         // Type-1 favorites are matched on the POI's f_id; the first match sets the button image
         // and tag and becomes the favorite task's record, and without a match a new type-1 record
         // is built below.
         List favorits = AsEnv.Favorit.getFavorits(0);
         int size = favorits.size();
         for (int i = 0; i < size; i++)
         {
            TRet_Archive_Favorites_Browse.Favor_Browse favor = (TRet_Archive_Favorites_Browse.Favor_Browse)favorits.get(i);
            if ((1 == Integer.parseInt(favor.f_type)) && (favor.f_uuid.equals(this.mpoi.f_id)))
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
            newFavor.f_uuid = this.mpoi.f_id;
            newFavor.f_type = "1";
            newFavor.f_name = this.mpoi.f_name;
            newFavor.f_address = this.mpoi.f_address;
            newFavor.f_latitude = this.mpoi.f_latitude;
            newFavor.f_longitude = this.mpoi.f_longitude;
            newFavor.f_telephone = this.mpoi.f_tel;
            activity.mFavorTask.mFavor = newFavor;
         }
         // Decoded last, after the views; draw needs it.
         this.m_bitmaptarget = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130838057);
         return true;
      }

      @Override
      public void shareAction()
      {
         // Shares through the SMS screen with comment type 1 and the POI object itself.
         Intent intent = new Intent(activity, ActvySmsShare.class);
         intent.putExtra("comment.type", 1);
         intent.putExtra("poi.share", this.mpoi);
         activity.startActivity(intent);
      }
   }
