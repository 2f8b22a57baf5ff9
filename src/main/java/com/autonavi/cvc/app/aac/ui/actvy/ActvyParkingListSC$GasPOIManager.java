/*
 * Shows one gas station on the parking map screen. A constructor takes the station from the
 * launching intent, either as a list entry or rebuilt from a detail record or a favorite, shows a
 * cancellable progress dialog and asks the activity for the station's report list. initView fills
 * the activity's text views and favorite button, loads the marker bitmaps and a dashed paint, then
 * either uses a detail record already passed in or runs a background detail query through the
 * ITaskDefine callbacks. Either way handleGasDetail appends the station's extra points to
 * mDrawData, and draw projects them to the screen on every frame and joins each to the station
 * marker with a dashed line.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.location.AsLocation$AsPosition;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_GasLatLon;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;
import com.autonavi.minimap.map.vmap.VirtualEarthProjection;

import java.util.ArrayList;
import java.util.List;

class ActvyParkingListSC$GasPOIManager extends ActvyParkingListSC$POIManager
      implements ITaskDefine
   {
      Paint mDynamicPaint;
      AsLocation$AsPosition mPos;
      /**
       * Detail record of the station; when it is non-null by the time initView runs, the network
       * detail query is skipped.
       */
      TRet_Gas_Query_Detail mDetail = null;
      TRet_Gas_Query_List.Gas mgas;
      /**
       * Station position in map coordinates; it is replaced in initView, so getCenter returns a
       * default GeoPoint until then.
       */
      GeoPoint cpoint = new GeoPoint();
      Bitmap mInBitmap;
      Bitmap mOutBitmap;
      Bitmap mInoutBitmap;
      /**
       * Extra points from the detail reply as DrawData holding zoom-20 world pixel values; filled
       * by handleGasDetail and read by draw.
       */
      List mDrawData = new ArrayList();
      /**
       * Screen-space copies of mDrawData, rebuilt from scratch on every draw call so positions
       * from an earlier pan or zoom never remain.
       */
      List mDecodeData = new ArrayList();
      Bitmap m_bitmaptarget;
      final ActvyParkingListSC activity;

      /**
       * Precondition: the intent's "poi_data" extra must hold a Gas, because its f_id is read at
       * once; the "poi_detail_data" extra is optional and, if present, spares the detail query
       * later.
       */
      public ActvyParkingListSC$GasPOIManager(ActvyParkingListSC sc)
      {
         super(sc);
         activity = sc;
         this.mgas = ((TRet_Gas_Query_List.Gas)activity.getIntent().getSerializableExtra("poi_data"));
         mDetail = (TRet_Gas_Query_Detail)activity.getIntent().getSerializableExtra("poi_detail_data");
         // The progress dialog is cancellable, uses the activity's cancel listener and is stored
         // in the activity's dialog field, replacing any earlier one.
         activity.dialog = ActvyBase.showProgress(activity, null, "正在加载...", true, true);
         activity.dialog.setOnCancelListener(activity.cancelListener);
         activity.dialog.show();
         // Asks the activity to fetch the station's report list, passing the station id in both id
         // slots and "gas_id" as the key.
         activity.getQueryMethod("ws/gas/report/query-list/", this.mgas.f_id, this.mgas.f_id, "gas_id");
      }

      /**
       * Used when opening from a favorite: a detail record in the intent takes precedence,
       * otherwise the station is rebuilt from the favorite browse record, which carries fewer
       * fields, so fields such as f_poiid and f_picture keep the Gas defaults.
       */
      public ActvyParkingListSC$GasPOIManager(ActvyParkingListSC sc, TRet_Archive_Favorites_Browse.Favor_Browse browse)
      {
         super(sc);
         activity = sc;
         this.mDetail = ((TRet_Gas_Query_Detail)activity.getIntent().getSerializableExtra("poi_detail_data"));
         TRet_Gas_Query_List.Gas gas = new TRet_Gas_Query_List.Gas();
         if (mDetail != null)
         {
            gas.f_id = mDetail.f_id;
            gas.f_poiid = mDetail.f_poiid;
            gas.f_adcode = mDetail.f_adcode;
            gas.f_name = mDetail.f_name;
            gas.f_address = mDetail.f_address;
            gas.f_type = mDetail.f_type;
            gas.f_landmark = mDetail.f_landmark;
            gas.f_tag = mDetail.f_tag;
            // The detail record holds coordinates as strings; Double.parseDouble throws
            // NumberFormatException on a non-numeric value and NullPointerException on null.
            gas.f_latitude = Double.parseDouble(mDetail.f_latitude);
            gas.f_longitude = Double.parseDouble(mDetail.f_longitude);
            gas.f_data_source = mDetail.f_data_source;
            gas.f_verified = mDetail.f_verified;
            gas.f_reliablility = mDetail.f_reliablility;
            gas.f_price93 = mDetail.f_price93;
            gas.f_price97 = mDetail.f_price97;
            gas.f_telephone = mDetail.f_telephone;
            gas.f_picture = mDetail.f_image;
         }
         else
         {
            // The favorite's uuid becomes the station id, which is the same key initView compares
            // when it looks the station up among the favorites.
            gas.f_id = browse.f_uuid;
            gas.f_address = browse.f_address;
            gas.f_name = browse.f_name;
            gas.f_latitude = browse.f_latitude;
            gas.f_longitude = browse.f_longitude;
            gas.f_telephone = browse.f_telephone;
            gas.f_price93 = browse.f_details.f_price93;
            gas.f_price97 = browse.f_details.f_price97;
            gas.f_type = browse.f_type;
         }
         mgas = gas;
         activity.dialog = ActvyBase.showProgress(activity, null, "正在加载...", true, true);
         activity.dialog.setOnCancelListener(activity.cancelListener);
         activity.dialog.show();
         activity.getQueryMethod("ws/gas/report/query-list/", gas.f_id, gas.f_id, "gas_id");
      }

      /**
       * For each screen-space entry, draws a dashed line from that entry to the station point and
       * then an icon chosen by type. Types 1, 2 and 5 each have their own bitmap; any other type
       * draws nothing, not even the line. The line is drawn first so the icon lies on top of it.
       */
      private void drawGas(Canvas canvas, List list, Point point)
      {
         // Dash pattern is 10 on and 10 off, repeating every 20 pixels; the phase is 5 times
         // mPhrase, so each step of mPhrase shifts the dashes by 5 pixels and four steps return to
         // the same look, e.g. mPhrase 1 and 5 give phases 5 and 25, the same offset.
         mDynamicPaint.setPathEffect(new DashPathEffect(new float[] { 10.0F, 10.0F, 10.0F, 10.0F }, 5 * mPhrase));
         int size = list.size();
         for (int i = 0; i < size; i++)
         {
            ActvyParkingListSC$DrawData data = (ActvyParkingListSC$DrawData)list.get(i);
            switch (data.type)
            {
            case 1:
               canvas.drawLine(data.x, data.y, point.x, point.y, mDynamicPaint);
               // Icons are anchored at bottom centre: a 20x30 bitmap for the point (100,200) gets
               // its top-left corner at (90,170), so the middle of its lower edge touches the
               // point.
               canvas.drawBitmap(mInBitmap, data.x - (mInBitmap.getWidth() >> 1), data.y - mInBitmap.getHeight(), null);
               break;
            case 2:
               canvas.drawLine(data.x, data.y, point.x, point.y, mDynamicPaint);
               canvas.drawBitmap(mOutBitmap, data.x - (mOutBitmap.getWidth() >> 1), data.y - mOutBitmap.getHeight(), null);
               break;
            case 5:
               canvas.drawLine(data.x, data.y, point.x, point.y, mDynamicPaint);
               canvas.drawBitmap(mInoutBitmap, data.x - (mInoutBitmap.getWidth() >> 1), data.y - mInoutBitmap.getHeight(), null);
               break;
            default:
               break;
            }
         }
      }

      /**
       * Turns every lat/lon of the detail reply into a DrawData and appends it; mDrawData is not
       * cleared here, so each call adds to what is already there. An empty list adds nothing. The
       * detail is kept in mDetail afterwards.
       */
      private void handleGasDetail(TRet_Gas_Query_Detail detail)
      {
         List latlons = detail.latlons;
         for (int i = 0; i < latlons.size(); i++)
         {
            TShare_GasLatLon latlon = (TShare_GasLatLon)latlons.get(i);
            ActvyParkingListSC$DrawData data = new ActvyParkingListSC$DrawData(activity);
            // store the position in world pixels at zoom level 20
            Point point = VirtualEarthProjection.LatLongToPixels(latlon.f_latitude, latlon.f_longitude, 20);
            data.x = point.x;
            data.y = point.y;
            // The type from the reply decides in drawGas which icon, if any, is drawn.
            data.type = latlon.f_type;
            mDrawData.add(data);
         }
         mDetail = detail;
      }

      @Override
      public void backmapAction()
      {
      }

      /**
       * Dials the station's telephone number through the shared phone helper.
       */
      @Override
      public void callAction()
      {
         AsAAcBase.phoneCall(activity, this.mgas.f_telephone);
      }

      /**
       * Lets the base class draw first, then projects every stored point and the station point to
       * screen pixels and draws the links, the icons and last the station marker, which therefore
       * lies above them.
       */
      @Override
      public void draw(Canvas canvas, MapView view, boolean z)
      {
         super.draw(canvas, view, z);
         mDecodeData.clear();
         Point point = new Point();
         for (int i = 0; i < mDrawData.size(); i++)
         {
            ActvyParkingListSC$DrawData data = (ActvyParkingListSC$DrawData)mDrawData.get(i);
            ActvyParkingListSC$DrawData screenData = new ActvyParkingListSC$DrawData(activity);
            screenData.type = data.type;
            // The stored x and y are world pixel values, not degrees; they are wrapped in a
            // GeoPoint and handed to MapView.toPixels, which writes the screen position into
            // point.
            view.toPixels(new GeoPoint(data.x, data.y), point);
            screenData.x = point.x;
            screenData.y = point.y;
            mDecodeData.add(screenData);
         }
         // point is reused: after the loop it receives the station's screen position, which
         // drawGas uses as the end of every line.
         view.toPixels(this.cpoint, point);
         drawGas(canvas, mDecodeData, point);
         // m_bitmaptarget and the other bitmaps are decoded in initView, so draw must not run
         // before initView.
         canvas.drawBitmap(m_bitmaptarget, point.x - (this.m_bitmaptarget.getWidth() >> 1), point.y - this.m_bitmaptarget.getHeight(), null);
      }

      @Override
      public GeoPoint getCenter()
      {
         return cpoint;
      }

      @Override
      public void gotoAction()
      {
         TShare_Poi sharePoi = new TShare_Poi();
         sharePoi.f_longitude = this.mgas.f_longitude;
         sharePoi.f_latitude = this.mgas.f_latitude;
         sharePoi.f_name = this.mgas.f_name;
         sharePoi.f_address = this.mgas.f_address;
      }

      /**
       * Needs mgas set by a constructor. Fills the activity's views, sets up the favorite record,
       * loads bitmaps and paint, then gets the detail points either at once or through the
       * background task; returns true in both cases.
       */
      @Override
      public boolean initView()
      {
         // Distance is measured from the "cur_start_pos" extra when the caller passed one,
         // otherwise from the current location.
         this.mPos = ((AsLocation$AsPosition)activity.getIntent().getSerializableExtra("cur_start_pos"));
         if (this.mPos == null)
            this.mPos = AsEnv.Location.getLocation().pos;
         // coord_Earth2Map takes longitude before latitude.
         this.cpoint = AsAAcBase.coord_Earth2Map(this.mgas.f_longitude, this.mgas.f_latitude);
         activity.mTxvName.setText(this.mgas.f_name.trim().equals("") ? "" : this.mgas.f_name);
         activity.mTxvInfo.setText(this.mgas.f_address.trim().equals("") ? "未知" : this.mgas.f_address);
         // price starts null and gets one line per price: a blank price shows its label plus a
         // resource string, a filled one is parsed and shown with two decimals, e.g. "7.456"
         // becomes 7.46.
         String price = null;
         if (this.mgas.f_price93 != null)
         {
            if (this.mgas.f_price93.trim().equals(""))
               price = "92# " + AsEnv.App.getResources().getString(2131165364);
            else
               price = String.format("92# %.2f" + AsEnv.App.getResources().getString(2131165367) + "/升", new Object[] { Double.valueOf(Double.parseDouble(this.mgas.f_price93)) });
         }
         if (this.mgas.f_price97 != null)
         {
            if (this.mgas.f_price97.trim().equals(""))
               price = price + "\n95# " + AsEnv.App.getResources().getString(2131165364);
            else
               price = price + "\n" + String.format("95# %.2f" + AsEnv.App.getResources().getString(2131165367) + "/升", new Object[] { Double.valueOf(Double.parseDouble(this.mgas.f_price97)) });
         }
         activity.mTxvPrice.setText(price);
         // Distance text is a resource prefix followed by getDisDesc of calcDistance between the
         // start position and the station.
         activity.mTxvDistance.setText(AsEnv.App.getResources().getString(2131165368) + AsAAcBase.getDisDesc(AsEnv.ProjectHelp.calcDistance(this.mPos.lat, this.mPos.lon, this.mgas.f_latitude, this.mgas.f_longitude)));
         // Looks for the station among the favorites: the first entry with type 4 and a uuid equal
         // to the station id marks the button as favorited and becomes the favorite task's record.
         // Integer.parseInt throws on a non-numeric type.
         List favorits = AsEnv.Favorit.getFavorits(0);
         int size = favorits.size();
         for (int i = 0; i < size; i++)
         {
            TRet_Archive_Favorites_Browse.Favor_Browse favor = (TRet_Archive_Favorites_Browse.Favor_Browse)favorits.get(i);
            if ((4 == Integer.parseInt(favor.f_type)) && (favor.f_uuid.equals(this.mgas.f_id)))
            {
               activity.mBtnFavorit.setImageResource(2130838024);
               activity.mBtnFavorit.setTag(Integer.valueOf(2130838024));
               activity.mFavorTask.mFavor = favor;
               break;
            }
         }
         // No match means no stored record, so a fresh type-4 favorite is built from the station
         // data; after this block the favorite task holds a record in either case.
         if (activity.mFavorTask.mFavor == null)
         {
            TRet_Archive_Favorites_Browse.Favor_Browse newFavor = new TRet_Archive_Favorites_Browse.Favor_Browse();
            newFavor.f_uuid = this.mgas.f_id;
            newFavor.f_type = "4";
            newFavor.f_name = this.mgas.f_name;
            newFavor.f_address = this.mgas.f_address;
            newFavor.f_latitude = this.mgas.f_latitude;
            newFavor.f_longitude = this.mgas.f_longitude;
            newFavor.f_details.f_image = this.mgas.f_picture.f_thumb;
            newFavor.f_details.f_imagebytes = this.mgas.f_picture.f_thumbbytes;
            newFavor.f_details.f_price93 = this.mgas.f_price93;
            newFavor.f_details.f_adcode = this.mgas.f_adcode;
            newFavor.f_details.f_price97 = this.mgas.f_price97;
            activity.mFavorTask.mFavor = newFavor;
         }
         this.m_bitmaptarget = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837953);
         this.mInBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837956);
         this.mOutBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837960);
         this.mInoutBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837958);
         // Paint for the dashed links: an anti-aliased stroke 4 pixels wide, with a shadow blurred
         // by radius 5 and offset 4 pixels right and down.
         this.mDynamicPaint = new Paint();
         this.mDynamicPaint.setAntiAlias(true);
         this.mDynamicPaint.setStyle(Paint.Style.STROKE);
         this.mDynamicPaint.setStrokeWidth(4.0F);
         this.mDynamicPaint.setColor(1716562414);
         this.mDynamicPaint.setShadowLayer(5.0F, 4.0F, 4.0F, 3359795);
         // With a detail already known the points are built at once; otherwise this object is
         // handed to the activity's task runner, and onExecTask and onPostTask below fetch and
         // apply the detail.
         if (mDetail == null)
            activity.startNewTask(this);
         else
            handleGasDetail(mDetail);
         return true;
      }

      @Override
      public boolean isShowLoading()
      {
         return false;
      }

      @Override
      public void onCancel()
      {
      }

      @Override
      public _CmdRet onExecTask()
      {
         // Queries the server for the station's detail by its id and returns the command result,
         // which reaches onPostTask.
         cmd_Gas_Query_Detail detailCmd = new cmd_Gas_Query_Detail();
         detailCmd.putParams(this.mgas.f_id);
         return detailCmd.exec(AsEnv.TServer);
      }

      /**
       * Only a result whose data is usable is applied; otherwise mDrawData stays as it is and draw
       * shows the station marker without links.
       */
      public void onPostTask(_CmdRet ret)
      {
         if (ret.IsDataUseable())
            handleGasDetail((TRet_Gas_Query_Detail)ret.data);
      }

      /**
       * Generic task callback; casts the result to _CmdRet and reuses the typed overload.
       */
      @Override
      public void onPostTask(Object o)
      {
         onPostTask((_CmdRet)o);
      }

      @Override
      public boolean onPreTask(_Ptr ptr)
      {
         return false;
      }

      /**
       * Opens the SMS share screen with comment type 2 and the whole Gas object as a serializable
       * extra.
       */
      @Override
      public void shareAction()
      {
         Intent intent = new Intent(activity, ActvySmsShare.class);
         intent.putExtra("comment.type", 2);
         intent.putExtra("gas.share", this.mgas);
         activity.startActivity(intent);
      }
   }
