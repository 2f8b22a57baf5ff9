/*
 * Shows one parking lot on the activity's map screen: it fills the name, address, price, distance
 * and favourite views, fetches the lot's detail record, and paints the lot's outline, entrances
 * and exits over the map. The parking record comes from an intent extra or is built from a saved
 * favourite. initView then either reuses a detail record passed in the intent or starts a task
 * through the activity; that task's onExecTask runs the detail command, and its onPostTask hands
 * the result to handlerDetailData. handlerDetailData stores each detail vertex as level-20
 * projection pixels in mDrawData. Every draw re-projects those into screen pixels in mDecodeData,
 * which onSingleTapUp hit-tests to pick an entrance that gotoAction then uses as the destination.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.location.AsLocation$AsPosition;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingLatLon;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;
import com.autonavi.minimap.map.DPoint;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapListener;
import com.autonavi.minimap.map.MapView;
import com.autonavi.minimap.map.vmap.VirtualEarthProjection;

import java.util.ArrayList;
import java.util.List;

class ActvyParkingListSC$ParkPOIManager extends ActvyParkingListSC$POIManager
implements ITaskDefine, MapListener
{
  /**
   * Start position used for the distance text, taken from the intent or from the current location
   * in initView.
   */
  AsLocation$AsPosition mPos;
  final ActvyParkingListSC parkingList;
  Bitmap mParkingBitmap;
  Bitmap mInBitmap;
  Bitmap mOutBitmap;
  Bitmap mInoutBitmap;
  Bitmap mInBitmapSel;
  Bitmap mInoutBitmapSel;
  Paint mGroundPaint;
  Paint mRoadSidePaint;
  Paint mDynamicPaint;
  Paint mLinePaint;
  /**
   * Map coordinate of the lot itself, where the parking marker is anchored and to which entrance
   * lines are drawn.
   */
  GeoPoint cpoint = new GeoPoint();
  /**
   * Set once initResource has run, so handlerDetailData only picks paints from the detail's type
   * when initView found no type.
   */
  boolean bTypeFixed = false;
  TRet_Parking_Query_List.Parking park;
  /**
   * Detail vertices in level-20 projection pixels, in the same order as the detail's latlons, so
   * an index here is also an index into latlons.
   */
  List mDrawData = new ArrayList();
  /**
   * The same vertices in current screen pixels, rebuilt on every draw and used for tap
   * hit-testing; index i still matches latlons index i.
   */
  List mDecodeData = new ArrayList();
  TRet_Parking_Query_Detail mDetail = null;
  /**
   * Destination as longitude in x and latitude in y; stays null until gotoAction or a tap on an
   * entrance sets it.
   */
  DPoint mGotoPoint = null;
  /**
   * Index of the chosen entrance in latlons and mDecodeData; -1 means none, and the draw routines
   * show the selected bitmap for this index.
   */
  int mSelIdx = -1;
  long mLastUpdateTime = 0L;

  public ActvyParkingListSC$ParkPOIManager(ActvyParkingListSC activity)
  {
    // The two constructors share this shape: the parking id is both query arguments under the key
    // "parking_id", and the progress dialog can be cancelled through the activity's listener.
    super(activity);
    this.parkingList = activity;
    // The list entry and an optional detail record come as serialized intent extras; a null detail
    // makes initView fetch it later.
    this.park = ((TRet_Parking_Query_List.Parking)activity.getIntent().getSerializableExtra("poi_data"));
    this.mDetail = ((TRet_Parking_Query_Detail)activity.getIntent().getSerializableExtra("poi_detail_data"));
    activity.dialog = ActvyBase.showProgress(activity, null, "正在加载...", true, true);
    activity.dialog.setOnCancelListener(activity.cancelListener);
    activity.dialog.show();
    activity.getQueryMethod("ws/parking/report/query-list/", this.park.f_id, this.park.f_id, "parking_id");
  }

  public ActvyParkingListSC$ParkPOIManager(ActvyParkingListSC activity, TRet_Archive_Favorites_Browse.Favor_Browse favor)
  {
    super(activity);
    this.parkingList = activity;
    this.mDetail = ((TRet_Parking_Query_Detail)activity.getIntent().getSerializableExtra("poi_detail_data"));
    this.park = new TRet_Parking_Query_List.Parking();
    this.park.f_id = favor.f_uuid;
    if (this.mDetail != null)
    {
      // park.f_info becomes the same object as mDetail.f_info, so the favourite's price written
      // next also shows up in mDetail.
      this.park.f_info = this.mDetail.f_info;
      this.park.f_info.f_price = favor.f_details.f_price;
    }
    else
    {
      // Without a detail record, only the fields the favourite stores are copied; the rest of
      // f_info keeps whatever the new Parking gives it.
      this.park.f_info.f_address = favor.f_address;
      this.park.f_info.f_latitude = favor.f_latitude;
      this.park.f_info.f_longitude = favor.f_longitude;
      this.park.f_info.f_name = favor.f_name;
      this.park.f_info.f_telephone = favor.f_telephone;
      this.park.f_info.f_price = favor.f_details.f_price;
      this.park.f_info.f_type = favor.f_type;
    }
    activity.dialog = ActvyBase.showProgress(activity, null, "正在加载...", true, true);
    activity.dialog.setOnCancelListener(activity.cancelListener);
    activity.dialog.show();
    activity.getQueryMethod("ws/parking/report/query-list/", this.park.f_id, this.park.f_id, "parking_id");
  }

  /**
   * Picks the parking marker bitmap and the paints for one of the three drawing styles, matching
   * the groups drawBound dispatches on: 2, 5 and 6 underground, 3 roadside, and 1, 4 and 7 to 10
   * ground. An unknown code returns with nothing loaded but still marks the type as fixed.
   */
  private void initResource(int parkingType)
  {
    this.bTypeFixed = true;
    switch (parkingType)
    {
    default:
      return;
    case 2:
    case 5:
    case 6:
      this.mParkingBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837964);
      this.mDynamicPaint = new Paint();
      this.mDynamicPaint.setAntiAlias(true);
      this.mDynamicPaint.setStyle(Paint.Style.STROKE);
      this.mDynamicPaint.setStrokeWidth(4.0F);
      this.mDynamicPaint.setColor(1724232019);
      this.mDynamicPaint.setShadowLayer(5.0F, 4.0F, 4.0F, 3359795);
      return;
    case 3:
      this.mParkingBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837961);
      this.mRoadSidePaint = new Paint();
      this.mRoadSidePaint.setAntiAlias(true);
      this.mRoadSidePaint.setColor(-5057285);
      this.mRoadSidePaint.setStyle(Paint.Style.STROKE);
      // Roadside style layers three strokes on each segment: this dashed 24-wide edge, a solid
      // 20-wide fill, and a dynamic stroke whose colour drawRoadSideParking switches.
      this.mRoadSidePaint.setPathEffect(new DashPathEffect(new float[] { 2.0F, 2.0F }, 1.0F));
      this.mRoadSidePaint.setStrokeWidth(24.0F);
      this.mGroundPaint = new Paint();
      this.mGroundPaint.setColor(-1912975);
      this.mGroundPaint.setStrokeWidth(20.0F);
      this.mGroundPaint.setAntiAlias(true);
      this.mDynamicPaint = new Paint();
      this.mDynamicPaint.setAntiAlias(true);
      this.mDynamicPaint.setStyle(Paint.Style.STROKE);
      this.mDynamicPaint.setStrokeWidth(24.0F);
      // Long gaps between short dashes make the roadside dynamic stroke read as spaced marks along
      // the road.
      this.mDynamicPaint.setPathEffect(new DashPathEffect(new float[] { 3.0F, 40.0F }, 1.0F));
      this.mDynamicPaint.setColor(-1);
      return;
    case 1:
    case 4:
    case 7:
    case 8:
    case 9:
    case 10:
    }
    // The ground cases fall out of the switch to here: a filled polygon paint, a stroked dynamic
    // outline, and a dashed line paint for marker-to-centre lines.
    this.mParkingBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837954);
    this.mGroundPaint = new Paint();
    this.mGroundPaint.setColor(1724232019);
    this.mGroundPaint.setAntiAlias(true);
    this.mDynamicPaint = new Paint();
    this.mDynamicPaint.setStyle(Paint.Style.STROKE);
    this.mDynamicPaint.setColor(-1);
    this.mDynamicPaint.setStrokeWidth(5.0F);
    this.mLinePaint = new Paint();
    this.mLinePaint.setAntiAlias(true);
    this.mLinePaint.setStyle(Paint.Style.STROKE);
    this.mLinePaint.setColor(-5631727);
    this.mLinePaint.setStrokeWidth(3.0F);
    this.mLinePaint.setPathEffect(new DashPathEffect(new float[] { 4.0F, 4.0F, 4.0F, 4.0F }, 1.0F));
  }

  public void backmapAction()
  {
  }

  public void callAction()
  {
    if ((this.park == null) || (this.park.f_info == null))
      return;
    AsAAcBase.phoneCall(this.parkingList, this.park.f_info.f_telephone);
  }

  public void draw(Canvas canvas, MapView mapView, boolean flag)
  {
    // mDrawData is created with the object and never set to null here, so drawBound runs on every
    // draw, even before the detail has arrived, drawing just the parking marker.
    super.draw(canvas, mapView, flag);
    if (this.mDrawData == null)
      return;
    drawBound(canvas, mapView);
  }

  public GeoPoint getCenter()
  {
    return this.cpoint;
  }

  /**
   * Chooses where to go and fills a TShare_Poi with that point and the lot's name and address.
   */
  public void gotoAction()
  {
    if ((this.park == null) || (this.park.f_info == null))
      return;
    // Without a detail record there are no entrances to pick from, so the lot's own coordinates
    // are used, and mDetail is non-null in the branch below.
    if (this.mDetail == null)
      this.mGotoPoint = new DPoint(this.park.f_info.f_longitude, this.park.f_info.f_latitude);
    if (this.mGotoPoint == null)
    {
      List latlons = null;
      if (this.mDetail != null)
        latlons = this.mDetail.latlons;
      int entranceCount = 0;
      // Counts the entrances (type 1) and combined entrances/exits (type 5); mSelIdx ends on the
      // last one found, which is what the single-entrance case uses.
      for (int j = 0; j < latlons.size(); j++)
      {
        int type = ((TShare_ParkingLatLon)latlons.get(j)).f_type;
        if ((type == 1) || (type == 5))
        {
          entranceCount++;
          this.mSelIdx = j;
        }
      }
      // With several candidates the user has to tap one first; the tap sets mGotoPoint, so the
      // next call skips this search.
      if (entranceCount > 1)
      {
        Toast.makeText(this.parkingList, "请点选一个您要去的入口或出入口！", 0).show();
        this.mSelIdx = -1;
        return;
      }
      // No entrance in the detail means the lot's own coordinates, as when the detail is missing.
      if (entranceCount == 0)
        this.mGotoPoint = new DPoint(this.park.f_info.f_longitude, this.park.f_info.f_latitude);
      else
        this.mGotoPoint = new DPoint(((TShare_ParkingLatLon)latlons.get(this.mSelIdx)).f_longitude, ((TShare_ParkingLatLon)latlons.get(this.mSelIdx)).f_latitude);
    }
    TShare_Poi poi = new TShare_Poi();
    if (this.mGotoPoint != null)
    {
      poi.f_longitude = this.mGotoPoint.x;
      poi.f_latitude = this.mGotoPoint.y;
    }
    poi.f_name = this.park.f_info.f_name;
    poi.f_address = this.park.f_info.f_address;
  }

  /**
   * Returns false when there is no parking info, leaving the views unfilled; otherwise it fills
   * the views, prepares the favourite, loads bitmaps and paints, and then gets the detail.
   */
  public boolean initView()
  {
    if ((this.park == null) || (this.park.f_info == null))
      return false;
    this.mPos = ((AsLocation$AsPosition)this.parkingList.getIntent().getSerializableExtra("cur_start_pos"));
    if (this.mPos == null)
      this.mPos = AsEnv.Location.getLocation().pos;
    this.parkingList.mTxvName.setText(this.park.f_info.f_name.trim().equals("") ? "" : this.park.f_info.f_name);
    // A blank address shows "未知" (unknown) instead.
    this.parkingList.mTxvInfo.setText(this.park.f_info.f_address.trim().equals("") ? "未知" : this.park.f_info.f_address);
    // A null price leaves the price view untouched; blank and "0.0" each show their own string
    // resource, and anything else is parsed and shown with one decimal and a unit suffix, so "12"
    // becomes "12.0" plus the suffix.
    if (this.park.f_info.f_price != null)
      if (this.park.f_info.f_price.trim().equals(""))
        this.parkingList.mTxvPrice.setText(AsEnv.App.getResources().getString(2131165364));
      else if (this.park.f_info.f_price.trim().equals("0.0"))
        this.parkingList.mTxvPrice.setText(this.parkingList.getResources().getString(2131165365));
      else
        this.parkingList.mTxvPrice.setText(String.format("%.1f" + AsEnv.App.getResources().getString(2131165366), new Object[] { Double.valueOf(Double.parseDouble(this.park.f_info.f_price)) }));
    // Distance runs from mPos to the lot's latitude and longitude, formatted by getDisDesc after a
    // label string.
    this.parkingList.mTxvDistance.setText(AsEnv.App.getResources().getString(2131165368) + AsAAcBase.getDisDesc(AsEnv.ProjectHelp.getDistance(this.mPos.lat, this.mPos.lon, this.park.f_info.f_latitude, this.park.f_info.f_longitude)));
    List favorits = AsEnv.Favorit.getFavorits(0);
    int size = favorits.size();
    for (int j = 0; j < size; j++)
    {
      TRet_Archive_Favorites_Browse.Favor_Browse favor = (TRet_Archive_Favorites_Browse.Favor_Browse)favorits.get(j);
      // A favourite of type 3 with this lot's id marks the lot as saved; 3 is also the type given
      // to a new favourite below.
      if ((Integer.parseInt(favor.f_type) == 3) && (favor.f_uuid.equals(this.park.f_id)))
      {
        this.parkingList.mBtnFavorit.setImageResource(2130838024);
        this.parkingList.mBtnFavorit.setTag(Integer.valueOf(2130838024));
        this.parkingList.mFavorTask.mFavor = favor;
        break;
      }
    }
    // With no saved match, a new favourite is built from the lot so the favourite task always has
    // one to act on.
    if (this.parkingList.mFavorTask.mFavor == null)
    {
      TRet_Archive_Favorites_Browse.Favor_Browse favor = new TRet_Archive_Favorites_Browse.Favor_Browse();
      favor.f_uuid = this.park.f_id;
      favor.f_type = "3";
      favor.f_name = this.park.f_info.f_name;
      favor.f_address = this.park.f_info.f_address;
      favor.f_latitude = this.park.f_info.f_latitude;
      favor.f_longitude = this.park.f_info.f_longitude;
      favor.f_details.f_price = this.park.f_info.f_price;
      favor.f_details.f_image = this.park.f_info.f_picture.f_thumb;
      favor.f_details.f_imagebytes = this.park.f_info.f_picture.f_thumbbytes;
      this.parkingList.mFavorTask.mFavor = favor;
    }
    this.cpoint = AsAAcBase.coord_Earth2Map(this.park.f_info.f_longitude, this.park.f_info.f_latitude);
    this.mInBitmap = BitmapFactory.decodeResource(this.parkingList.getResources(), 2130837956);
    this.mOutBitmap = BitmapFactory.decodeResource(this.parkingList.getResources(), 2130837960);
    this.mInoutBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837958);
    this.mInBitmapSel = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837957);
    this.mInoutBitmapSel = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837959);
    // The marker and paints are chosen here only when the lot carries a type; otherwise only the
    // default marker is loaded and handlerDetailData picks the style from the detail's type.
    if ((this.park.f_info.f_type != null) && (!this.park.f_info.f_type.trim().equals("")))
      initResource(Integer.parseInt(this.park.f_info.f_type));
    else
      this.mParkingBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), 2130837954);
    // Runs after the bitmaps are loaded because handlerDetailData may call initResource and fills
    // the data the draw routines use.
    if (this.mDetail == null)
      this.parkingList.startNewTask(this);
    else
      handlerDetailData(this.mDetail);
    return true;
  }

  public boolean isShowLoading()
  {
    return false;
  }

  public void onCancel()
  {
  }

  public _CmdRet onExecTask()
  {
    // Without a parking record there is nothing to query, and the null result is ignored by
    // onPostTask.
    if (this.park == null)
      return null;
    cmd_Parking_Query_Detail cmd = new cmd_Parking_Query_Detail();
    cmd.putParams(this.park.f_id);
    return cmd.exec(AsEnv.TServer);
  }

  public void onLongPress(MotionEvent event)
  {
  }

  public void onMapLevelChange(boolean flag)
  {
  }

  public void onMapSizeChange()
  {
  }

  public void onMapTipClear()
  {
  }

  public void onMapTipInfo(String tip)
  {
  }

  public void onPostTask(_CmdRet ret)
  {
    // A null or unusable result leaves the screen as it is, with no outline and no entrances.
    if ((ret == null) || (!ret.IsDataUseable()))
      return;
    handlerDetailData((TRet_Parking_Query_Detail)ret.data);
  }

  @Override
  public void onPostTask(Object result)
  {
    // The generic task callback forwards to the typed handler, so the result must be a _CmdRet.
    onPostTask((_CmdRet)result);
  }

  public boolean onPreTask(_Ptr ptr)
  {
    return false;
  }

  public void onShowPress(MotionEvent event)
  {
  }

  /**
   * Selects the entrance whose screen position is within 30 px of the tap on both axes; only types
   * 1 and 5 count, and when several match the last in the list wins. Selecting also sets
   * mGotoPoint from the matching latlons entry, since indices match. The tap is always reported as
   * handled.
   */
  public boolean onSingleTapUp(MotionEvent event)
  {
    if (this.mDecodeData != null)
    {
      for (int i = 0; i < this.mDecodeData.size(); i++)
      {
        int type = ((ActvyParkingListSC$DrawData)this.mDecodeData.get(i)).type;
        if (((type == 1) || (type == 5)) && (Math.abs(event.getX() - ((ActvyParkingListSC$DrawData)this.mDecodeData.get(i)).x) < 30.0F) && (Math.abs(event.getY() - ((ActvyParkingListSC$DrawData)this.mDecodeData.get(i)).y) < 30.0F))
        {
          this.mSelIdx = i;
          List latlons = null;
          if (this.mDetail != null)
            latlons = this.mDetail.latlons;
          this.mGotoPoint = new DPoint(((TShare_ParkingLatLon)latlons.get(this.mSelIdx)).f_longitude, ((TShare_ParkingLatLon)latlons.get(this.mSelIdx)).f_latitude);
        }
      }
    }
    return true;
  }

  public void onUserMapTouchEvent(MotionEvent event)
  {
  }

  /**
   * Opens the SMS share screen with comment type 3 and the whole parking record as a serialized
   * extra.
   */
  public void shareAction()
  {
    Intent intent = new Intent(this.parkingList, ActvySmsShare.class);
    intent.putExtra("comment.type", 3);
    intent.putExtra("park.share", this.park);
    this.parkingList.startActivity(intent);
  }

  /**
   * Re-projects every stored vertex to screen pixels for the current map view, draws the outline
   * style for the lot's type, then draws the parking marker last so it sits on top.
   */
  private void drawBound(Canvas canvas, MapView mapView)
  {
    // Cleared first so hit-testing in onSingleTapUp only sees this frame's positions.
    this.mDecodeData.clear();
    Point point = new Point();
    for (int i = 0; i < this.mDrawData.size(); i++)
    {
      ActvyParkingListSC$DrawData source = (ActvyParkingListSC$DrawData)this.mDrawData.get(i);
      ActvyParkingListSC$DrawData decoded = new ActvyParkingListSC$DrawData(this.parkingList);
      decoded.type = source.type;
      mapView.toPixels(new GeoPoint(source.x, source.y), point);
      decoded.x = point.x;
      decoded.y = point.y;
      this.mDecodeData.add(decoded);
    }
    mapView.toPixels(this.cpoint, point);
    // A blank type draws no outline or entrances, only the marker.
    if (!this.park.f_info.f_type.trim().equals(""))
      switch (Integer.parseInt(this.park.f_info.f_type))
      {
      case 1:
      case 4:
      case 7:
      case 8:
      case 9:
      case 10:
        drawGroundParking(canvas, this.mDecodeData, point);
        break;
      case 2:
      case 5:
      case 6:
        drawUnderGroundParking(canvas, this.mDecodeData, point);
        break;
      case 3:
        drawRoadSideParking(canvas, this.mDecodeData, point);
        break;
      default:
        break;
      }
    // Anchors the marker at its bottom centre: a 40×50 bitmap at (100, 200) is drawn from (80,
    // 150).
    canvas.drawBitmap(this.mParkingBitmap, point.x - (this.mParkingBitmap.getWidth() >> 1), point.y - this.mParkingBitmap.getHeight(), null);
  }

  private void drawGroundParking(Canvas canvas, List list, Point point)
  {
    // The dash phase is 5 × mPhrase, so each step of mPhrase between redraws shifts the dashes by
    // 5 px.
    this.mDynamicPaint.setPathEffect(new DashPathEffect(new float[] { 4.0F, 4.0F, 4.0F, 4.0F }, 5 * this.mPhrase));
    int size = list.size();
    // index of the first outline vertex
    int i;
    // Stops at size when there is no type-4 vertex, so the outline loop below does nothing.
    for (i = 0; (i < size) && (((ActvyParkingListSC$DrawData)list.get(i)).type != 4); i++);
    boolean done = false;
    Path path = null;
    int j;
    // Type-4 entries open and close a ring; type-0 entries in between are its points, and the
    // closing type-4 entry adds no point of its own, so close() joins the last type-0 point back
    // to the opening one. Any other type ends the outline, and j steps back so it points at that
    // entry.
    for (j = i; (!done) && (j < size); j++)
    {
      ActvyParkingListSC$DrawData data = (ActvyParkingListSC$DrawData)list.get(j);
      switch (data.type)
      {
      case 0:
        try
        {
          // A type-0 point outside an open ring has a null path; the caught exception simply skips
          // it.
          path.lineTo(data.x, data.y);
        }
        catch (Exception e)
        {
        }
        break;
      case 4:
        if (path != null)
        {
          path.close();
          canvas.drawPath(path, this.mGroundPaint);
          canvas.drawPath(path, this.mDynamicPaint);
          path = null;
        }
        else
        {
          path = new Path();
          path.moveTo(data.x, data.y);
        }
        break;
      default:
        done = true;
        j--;
        break;
      }
    }
    // the markers lie either before the outline or after it
    if (i != 0)
      j = 0;
    else
      i = size;
    for (; j < i; j++)
    {
      ActvyParkingListSC$DrawData data = (ActvyParkingListSC$DrawData)list.get(j);
      switch (data.type)
      {
      case 1:
        if (this.mSelIdx == j)
          canvas.drawBitmap(this.mInBitmapSel, data.x - (this.mInBitmapSel.getWidth() >> 1), data.y - this.mInBitmapSel.getHeight(), null);
        else
          canvas.drawBitmap(this.mInBitmap, data.x - (this.mInBitmap.getWidth() >> 1), data.y - this.mInBitmap.getHeight(), null);
        break;
      case 2:
        canvas.drawBitmap(this.mOutBitmap, data.x - (this.mOutBitmap.getWidth() >> 1), data.y - this.mOutBitmap.getHeight(), null);
        break;
      case 5:
        if (this.mSelIdx == j)
          canvas.drawBitmap(this.mInoutBitmapSel, data.x - (this.mInoutBitmapSel.getWidth() >> 1), data.y - this.mInoutBitmapSel.getHeight(), null);
        else
          canvas.drawBitmap(this.mInoutBitmap, data.x - (this.mInoutBitmap.getWidth() >> 1), data.y - this.mInoutBitmap.getHeight(), null);
        break;
      default:
        // Entries that are not markers skip the line to the centre as well.
        continue;
      }
      // Each marker is joined to the lot's centre with the dashed line paint, drawn after the
      // bitmap.
      canvas.drawLine(data.x, data.y, point.x, point.y, this.mLinePaint);
    }
  }

  private void drawUnderGroundParking(Canvas canvas, List list, Point point)
  {
    // Same moving dash as the ground style, with longer 10 px dashes.
    this.mDynamicPaint.setPathEffect(new DashPathEffect(new float[] { 10.0F, 10.0F, 10.0F, 10.0F }, 5 * this.mPhrase));
    int i = list.size();
    // Only markers are drawn: exits, entrances and combined entrances/exits each get a line to the
    // centre first, so the bitmap covers the line's end; other vertex types are ignored.
    for (int j = 0; j < i; j++)
    {
      ActvyParkingListSC$DrawData data = (ActvyParkingListSC$DrawData)list.get(j);
      switch (data.type)
      {
      default:
        break;
      case 2:
        canvas.drawLine(data.x, data.y, point.x, point.y, this.mDynamicPaint);
        canvas.drawBitmap(this.mOutBitmap, data.x - (this.mOutBitmap.getWidth() >> 1), data.y - this.mOutBitmap.getHeight(), null);
        break;
      case 1:
        canvas.drawLine(data.x, data.y, point.x, point.y, this.mDynamicPaint);
        if (this.mSelIdx == j)
          canvas.drawBitmap(this.mInBitmapSel, data.x - (this.mInBitmapSel.getWidth() >> 1), data.y - this.mInBitmapSel.getHeight(), null);
        else
          canvas.drawBitmap(this.mInBitmap, data.x - (this.mInBitmap.getWidth() >> 1), data.y - this.mInBitmap.getHeight(), null);
        break;
      case 5:
        canvas.drawLine(data.x, data.y, point.x, point.y, this.mDynamicPaint);
        if (this.mSelIdx == j)
          canvas.drawBitmap(this.mInoutBitmapSel, data.x - (this.mInoutBitmapSel.getWidth() >> 1), data.y - this.mInoutBitmapSel.getHeight(), null);
        else
          canvas.drawBitmap(this.mInoutBitmap, data.x - (this.mInoutBitmap.getWidth() >> 1), data.y - this.mInoutBitmap.getHeight(), null);
        break;
      }
    }
  }

  private void drawRoadSideParking(Canvas canvas, List list, Point point)
  {
    int i = list.size();
    this.mDynamicPaint.setColor(-1);
    this.mDynamicPaint.setStrokeWidth(24.0F);
    // On odd mPhrase the dynamic stroke gets a different colour and a narrower width, so it
    // alternates between redraws.
    if (this.mPhrase % 2 == 1)
    {
      this.mDynamicPaint.setColor(-2636697);
      this.mDynamicPaint.setStrokeWidth(20.0F);
    }
    // last vertex of the road segment being drawn, null outside a segment
    ActvyParkingListSC$DrawData last = null;
    // Walks the road polylines: a type-4 entry with no open segment starts one, type-0 entries add
    // a segment from last, and the next type-4 entry draws the final segment and ends it. Markers
    // and other types keep last unchanged, so they do not break a segment. [4, 0, 0, 4] gives
    // segments v0–v1, v1–v2, v2–v3.
    for (int j = 0; j < i; j++)
    {
      ActvyParkingListSC$DrawData data = (ActvyParkingListSC$DrawData)list.get(j);
      switch (data.type)
      {
      case 0:
        try
        {
          // With no open segment last is null and the caught exception skips this point.
          canvas.drawLine(last.x, last.y, data.x, data.y, this.mRoadSidePaint);
          canvas.drawLine(last.x, last.y, data.x, data.y, this.mGroundPaint);
          canvas.drawLine(last.x, last.y, data.x, data.y, this.mDynamicPaint);
        }
        catch (Exception e)
        {
        }
        break;
      case 1:
        if (this.mSelIdx == j)
          canvas.drawBitmap(this.mInBitmapSel, data.x - (this.mInBitmapSel.getWidth() >> 1), data.y - this.mInBitmapSel.getHeight(), null);
        else
          canvas.drawBitmap(this.mInBitmap, data.x - (this.mInBitmap.getWidth() >> 1), data.y - this.mInBitmap.getHeight(), null);
        data = last;
        break;
      case 4:
        if (last != null)
        {
          canvas.drawLine(last.x, last.y, data.x, data.y, this.mRoadSidePaint);
          canvas.drawLine(last.x, last.y, data.x, data.y, this.mGroundPaint);
          canvas.drawLine(last.x, last.y, data.x, data.y, this.mDynamicPaint);
          data = null;
        }
        break;
      default:
        data = last;
        break;
      }
      last = data;
    }
  }

  /**
   * Takes a detail record into the screen: price, total spaces, the vertex list, the type and the
   * paints.
   */
  private void handlerDetailData(TRet_Parking_Query_Detail detail)
  {
    if (detail == null)
      return;
    // The detail's price replaces the lot's only when it is non-null, not blank and not "0.0", so
    // a known price is not overwritten by an empty or zero one.
    if (((detail.f_info == null) || (detail.f_info.f_price == null) || (!detail.f_info.f_price.trim().equals(""))) && ((detail.f_info == null) || (detail.f_info.f_price == null) || (!detail.f_info.f_price.trim().equals("0.0"))) && (this.park != null) && (this.park.f_info != null) && (detail.f_info != null) && (detail.f_info.f_price != null))
      this.park.f_info.f_price = detail.f_info.f_price;
    // The total-spaces view is shown either way: with the count when it is positive, otherwise
    // with "总车位数未知" (total spaces unknown).
    if ((detail.f_info != null) && (detail.f_info.f_total > 0))
    {
      ((TextView)this.parkingList.findViewById(2131034379)).setVisibility(0);
      ((TextView)this.parkingList.findViewById(2131034379)).setText("总车位数 " + detail.f_info.f_total);
    }
    else
    {
      ((TextView)this.parkingList.findViewById(2131034379)).setVisibility(0);
      ((TextView)this.parkingList.findViewById(2131034379)).setText("总车位数未知");
    }
    List latlons = detail.latlons;
    for (int i = 0; i < latlons.size(); i++)
    {
      TShare_ParkingLatLon latlon = (TShare_ParkingLatLon)latlons.get(i);
      ActvyParkingListSC$DrawData data = new ActvyParkingListSC$DrawData(this.parkingList);
      // Vertices are kept as level-20 projection pixels; drawBound converts them back into screen
      // pixels for the current view each frame.
      Point point = VirtualEarthProjection.LatLongToPixels(latlon.f_latitude, latlon.f_longitude, 20);
      data.x = point.x;
      data.y = point.y;
      data.type = latlon.f_type;
      this.mDrawData.add(data);
    }
    if ((this.park != null) && (this.park.f_info != null))
      this.park.f_info.f_type = detail.f_info.f_type;
    // A type that does not parse leaves the marker and paints as initView set them.
    if (!this.bTypeFixed)
      try
      {
        initResource(Integer.parseInt(detail.f_info.f_type));
      }
      catch (Exception e)
      {
      }
    // Stored last, after the vertices, so gotoAction and onSingleTapUp read latlons that match
    // mDrawData.
    this.mDetail = detail;
  }
}
