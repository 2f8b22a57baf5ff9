package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.misc.POIBufferQuery;
import com.autonavi.cvc.app.aac.misc.POIBufferQuery$BoundData;
import com.autonavi.cvc.app.aac.misc.ParkGeoDataListItem;
import com.autonavi.cvc.app.aac.ui.view.AsMapViewBase;
import com.autonavi.cvc.app.aac.ui.view.IPOILayer;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Map layer for parking lots. Levels 14 and below draw dots, levels 15 to 17 draw pins, and level
 * 18 and up draw outlines per kind through the three IDrawParking helpers. Data comes either from
 * area queries through mBuffManager or once from setData.
 */
public class ParkingListLayer extends EntitySign implements IPOILayer {

    /**
     * These are point types for ParkPoint.type. The draw helpers switch on the literal values (0
     * edge, 1 entrance, 2 exit, 4 separator, 5 combined), not on these constants.
     */
    public static final int TYPE_BOUNDARY = 0; // 区域

    public static final int TYPE_ENTRANCE = 1; // 入口

    public static final int TYPE_EXIT = 2; // 出口

    public static final int TYPE_CENTER = 3; // 中心点

    public static final int TYPE_SEPARATION = 4; // 区域断点（顶点异常）

    public static final int TYPE_EN_EXIT = 5; // 出入口

    public static final int TYPE_CURR_PARKING_LAYER = 0;

    POIBufferQuery mBuffManager = new POIBufferQuery( 10000, 17 );

    Bitmap mParkingBitmap;
    Bitmap mParkingBitmapSel;
    Bitmap mParkingGroundBitmap;
    Bitmap mParkingGroundBitmapSel;
    Bitmap mParkingUnderGroundBitmap;
    Bitmap mParkingUnderGroundBitmapSel;
    Bitmap mParkingRoadsideBitmap;
    Bitmap mParkingRoadsideBitmapSel;
    Bitmap mInBitmap;
    Bitmap mOutBitmap;
    Bitmap mInoutBitmap;
    int mParkXOffset;
    int mInXOffset;
    int mOutXOffset;

    int mInoutXOffset;

    Bitmap mBubbleBitmap;
    private NinePatch ninePatch;
    RectF rectf_9path;

    int txtPriceH;
    int txtPriceW;

    Paint txtPricePaint = new Paint();
    int txtSuffixH;
    int txtSuffixW;
    Paint txtSuffixPaint = new Paint();

    int mRectFBubbleBitmapH;
    int mRectFBubbleBitmapW;


    /**
     * Only setData fills this list. Once it is set, draw filters this list instead of querying.
     */
    List parkingData = new ArrayList();// 一次性数据
    ParkingListLayer$MRect mMapRect = new ParkingListLayer$MRect( this );
    /**
     * Holds the items in view, with pixel positions fixed when each was added. Every map move
     * clears it. onTap searches it, and getPOIList hands it out directly.
     */
    List mDrawData = new ArrayList();
    /**
     * Set when the level changes during a move. The next draw that finds the view unmoved
     * refilters and then clears this flag.
     */
    boolean mapLevelChanged = false;
    /**
     * Stays true until setData runs. In draw it selects between live area queries and the local
     * parkingData list.
     */
    boolean isNeedLoadData = true;

    /**
     * Redraw posted after a level change. That later draw finds the rect unmoved with
     * mapLevelChanged set, and this triggers the refilter.
     */
    Runnable mDelayRefresh = new Runnable() {

        @Override
        public void run() {
            mMapview.postInvalidate();
        }
    };

    /**
     * False between ACTION_DOWN and ACTION_UP. startSingleDelayTask is skipped only when the layer
     * is hidden and a finger is down.
     */
    boolean isTouchUp = true;

    Rect tmpRect = new Rect();

    int mIdx = -1;

    /**
     * Holds the f_id of the selected lot, or null when nothing is selected. Each item's id is
     * compared to it with equals.
     */
    String mCurId = null;// 当前选中的ID

    /**
     * Dash phase and blink counter for the selected lot, reset to 1 on every tap. The ground and
     * underground helpers bump it every frame; the roadside helper bumps it at most once a second.
     */
    int mPhrase = 1;// 动画阶段计数

    ParkingListLayer$IDrawParking mGroundParking = new ParkingListLayer$GroundParking( this );
    ParkingListLayer$IDrawParking mUnderGroundParking = new ParkingListLayer$UnderGroundParking( this );
    ParkingListLayer$IDrawParking mRoadSideParking = new ParkingListLayer$RoadSideParking( this );

    AsMapViewBase mMapview;

    public ParkingListLayer( AsMapViewBase mv ) {
        initData();
        mMapview = mv;
    }

    /**
     * Items come from mDrawData, so their pixel positions are already computed. Pins and markers
     * hang above their point, centred horizontally.
     */
    private void drawParking( Canvas canvas, MapView mapView, Paint paint, List data ) {
        if ( mMapview.mapLevel <= 14 ) {
            paint.setStrokeWidth( 5 );
            paint.setColor( 0xff50a9ee );
            for ( int i = 0; i < data.size(); i++ ) {
                ParkingListLayer$DrawData calcData = (ParkingListLayer$DrawData) data.get( i );
                ParkingListLayer$DecodeData decodeData = calcData.decodeData;
                GeoPoint centerPoint = decodeData.centerPoint;
                canvas.drawPoint( centerPoint.x, centerPoint.y, paint );
            }
            // Only the colour of the caller's paint is set back here.
            paint.setColor( 0xff000000 );
        } else if ( mMapview.mapLevel < 18 ) {
            for ( int i = 0; i < data.size(); i++ ) {

                ParkingListLayer$DecodeData decodeData = ( (ParkingListLayer$DrawData) data.get( i ) ).decodeData;

                if ( ( (ParkingListLayer$DrawData) data.get( i ) ).bufData.orgData.f_id.equals( mCurId ) ) {
                    canvas.drawBitmap( mParkingBitmapSel,
                            decodeData.centerPoint.x - ( mParkingBitmapSel.getWidth() / 2 ), decodeData.centerPoint.y
                                    - ( mParkingBitmapSel.getHeight() ), null );
                } else {
                    canvas.drawBitmap( mParkingBitmap, decodeData.centerPoint.x - ( mParkingBitmap.getWidth() / 2 ),
                            decodeData.centerPoint.y - ( mParkingBitmap.getHeight() ), null );
                }
            }
        } else {
            // One Point is reused for every projection in the loop.
            Point p = new Point();
            for ( int i = 0; i < data.size(); i++ ) {
                ParkingListLayer$DecodeData decodeData = ( (ParkingListLayer$DrawData) data.get( i ) ).decodeData;
                ParkingListLayer$ParkGeoData calData = ( (ParkingListLayer$DrawData) data.get( i ) ).bufData;
                // Items with data source "3" never get outlines and keep the plain pin at every
                // level.
                if ( !calData.orgData.f_info.f_data_source.equals( "3" ) ) {
                    // Outline vertices are projected to pixels once per DrawData and cached here.
                    // DrawData is rebuilt on every move, so the cache never outlives a pan or
                    // zoom. ParkGeoData.bounds stays null until the detail result arrives.
                    if ( calData.bounds != null && decodeData.bounds == null ) {
                        decodeData.bounds = new ArrayList();
                        for ( int j = 0; j < calData.bounds.size(); j++ ) {
                            mapView.toPixels(
                                    new GeoPoint( ( (ParkingListLayer$ParkPoint) calData.bounds.get( j ) ).x,
                                            ( (ParkingListLayer$ParkPoint) calData.bounds.get( j ) ).y ), p );
                            ParkingListLayer$ParkPoint point = new ParkingListLayer$ParkPoint( this );
                            point.x = p.x;
                            point.y = p.y;
                            point.type = ( (ParkingListLayer$ParkPoint) calData.bounds.get( j ) ).type;
                            decodeData.bounds.add( point );
                        }
                    }
                    // Kind codes come from the list's f_type: 1, 4, 7, 8, 9 and 10 are ground; 2,
                    // 5 and 6 are underground; 3 is roadside. Any other kind draws nothing at this
                    // level.
                    switch ( calData.type ) {
                        case 1:
                        case 4:
                        case 7:
                        case 8:
                        case 9:
                        case 10:// 地上停车场
                        {
                            mGroundParking.draw( canvas, paint, decodeData, calData.orgData.f_id, calData );
                            break;
                        }
                        case 2:
                        case 5:
                        case 6:// 地下停车场
                        {
                            mUnderGroundParking.draw( canvas, paint, decodeData, calData.orgData.f_id, calData );
                            break;
                        }
                        case 3:// 路边停车场
                        {
                            mRoadSideParking.draw( canvas, paint, decodeData, calData.orgData.f_id, calData );
                            break;
                        }

                        default: {
                            break;
                        }
                    }
                } else {
                    if ( ( (ParkingListLayer$DrawData) data.get( i ) ).bufData.orgData.f_id.equals( mCurId ) ) {
                        canvas.drawBitmap( mParkingBitmapSel,
                                decodeData.centerPoint.x - ( mParkingBitmapSel.getWidth() / 2 ), decodeData.centerPoint.y
                                        - ( mParkingBitmapSel.getHeight() ), null );
                    } else {
                        canvas.drawBitmap( mParkingBitmap, decodeData.centerPoint.x - ( mParkingBitmap.getWidth() / 2 ),
                                decodeData.centerPoint.y - ( mParkingBitmap.getHeight() ), null );
                    }
                }

            }
        }
    }

    private void drawParkingMapShow( Canvas canvas, MapView mapView, Paint paint, List data ) {
        Point p = new Point();
        for ( int i = 0; i < data.size(); i++ ) {
            ParkingListLayer$DecodeData decodeData = ( (ParkingListLayer$DrawData) data.get( i ) ).decodeData;
            ParkingListLayer$ParkGeoData calData = ( (ParkingListLayer$DrawData) data.get( i ) ).bufData;
            if ( !calData.orgData.f_info.f_data_source.equals( "3" ) ) {
                if ( calData.bounds != null && decodeData.bounds == null ) {
                    decodeData.bounds = new ArrayList();
                    for ( int j = 0; j < calData.bounds.size(); j++ ) {
                        mapView.toPixels(
                                new GeoPoint( ( (ParkingListLayer$ParkPoint) calData.bounds.get( j ) ).x,
                                        ( (ParkingListLayer$ParkPoint) calData.bounds.get( j ) ).y ), p );
                        ParkingListLayer$ParkPoint point = new ParkingListLayer$ParkPoint( this );
                        point.x = p.x;
                        point.y = p.y;
                        point.type = ( (ParkingListLayer$ParkPoint) calData.bounds.get( j ) ).type;
                        decodeData.bounds.add( point );
                    }
                }
                switch ( calData.type ) {
                    case 1:
                    case 4:
                    case 7:
                    case 8:
                    case 9:
                    case 10:// 地上停车场
                    {
                        if ( calData.orgData.f_id.equals( mCurId ) ) {
                            canvas.drawBitmap( mParkingGroundBitmapSel,
                                    decodeData.centerPoint.x - ( mParkingGroundBitmapSel.getWidth() / 2 ),
                                    decodeData.centerPoint.y - ( mParkingGroundBitmapSel.getHeight() ), paint );
                        } else {
                            // The bubble is centred above the ground pin, and the +8 makes it
                            // overlap the pin top. Example: a 140x65 bubble and a 40 px pin at
                            // (500,400) give l = 430 and t = 400-65-40+8 = 303.
                            int l = decodeData.centerPoint.x - ( mRectFBubbleBitmapW >> 1 );
                            int t = decodeData.centerPoint.y - mRectFBubbleBitmapH - mParkingGroundBitmap.getHeight() + 8;

                            rectf_9path = new RectF( l, t, l + mRectFBubbleBitmapW, t + mRectFBubbleBitmapH );
                            ninePatch.draw( canvas, rectf_9path );

                            // Text is inset 12 px from the bubble's top-left corner. The price
                            // baseline sits one price height below that inset.
                            l += 12;
                            t += 12;
                            canvas.drawText( "" + 10, l, t + txtPriceH, txtPricePaint );
                            l += txtPriceW;
                            // The suffix follows the price width plus a 3 px gap. Its baseline is
                            // measured up from the bubble bottom.
                            canvas.drawText( "元/小时", l + 3, t + mRectFBubbleBitmapH - txtSuffixH - 24, txtSuffixPaint );

                            canvas.drawBitmap( mParkingGroundBitmap,
                                    decodeData.centerPoint.x - ( mParkingGroundBitmap.getWidth() / 2 ),
                                    decodeData.centerPoint.y - ( mParkingGroundBitmap.getHeight() ), paint );
                        }

                        break;
                    }
                    case 2:
                    case 5:
                    case 6:// 地下停车场
                    {
                        if ( calData.orgData.f_id.equals( mCurId ) ) {
                            canvas.drawBitmap( mParkingUnderGroundBitmapSel,
                                    decodeData.centerPoint.x - ( mParkingUnderGroundBitmapSel.getWidth() / 2 ),
                                    decodeData.centerPoint.y - ( mParkingGroundBitmapSel.getHeight() ), paint );
                        } else {
                            // For this kind the bubble's top-left corner sits at the item point,
                            // not centred above it.
                            int l = decodeData.centerPoint.x;
                            int t = decodeData.centerPoint.y;
                            rectf_9path = new RectF( l, t, l + mRectFBubbleBitmapW, t + mRectFBubbleBitmapH );

                            ninePatch.draw( canvas, rectf_9path );
                            canvas.drawBitmap( mParkingUnderGroundBitmap,
                                    decodeData.centerPoint.x - ( mParkingUnderGroundBitmap.getWidth() / 2 ),
                                    decodeData.centerPoint.y - ( mParkingGroundBitmap.getHeight() ), paint );

                        }
                        break;
                    }

                    case 3:// 路边停车场
                    {
                        if ( calData.orgData.f_id.equals( mCurId ) ) {
                            canvas.drawBitmap( mParkingRoadsideBitmapSel,
                                    decodeData.centerPoint.x - ( mParkingRoadsideBitmapSel.getWidth() / 2 ),
                                    decodeData.centerPoint.y - ( mParkingGroundBitmapSel.getHeight() ), paint );
                        } else {
                            int l = decodeData.centerPoint.x;
                            int t = decodeData.centerPoint.y;
                            rectf_9path = new RectF( l, t, l + mRectFBubbleBitmapW, t + mRectFBubbleBitmapH );

                            ninePatch.draw( canvas, rectf_9path );
                            canvas.drawBitmap( mParkingRoadsideBitmap,
                                    decodeData.centerPoint.x - ( mParkingRoadsideBitmap.getWidth() / 2 ),
                                    decodeData.centerPoint.y - ( mParkingGroundBitmap.getHeight() ), paint );

                        }
                        break;
                    }

                    default: {
                        break;
                    }
                }
            } else {
                if ( ( (ParkingListLayer$DrawData) data.get( i ) ).bufData.orgData.f_id.equals( mCurId ) ) {
                    // mParkXOffset is half the width of mParkingBitmap. It is used for the
                    // selected pin as well.
                    canvas.drawBitmap( mParkingBitmapSel, decodeData.centerPoint.x - ( mParkXOffset ),
                            decodeData.centerPoint.y - ( mParkingBitmapSel.getHeight() ), null );
                } else {
                    int l = decodeData.centerPoint.x;
                    int t = decodeData.centerPoint.y;
                    rectf_9path = new RectF( l, t, l + mRectFBubbleBitmapW, t + mRectFBubbleBitmapH );

                    ninePatch.draw( canvas, rectf_9path );
                    canvas.drawBitmap( mParkingBitmap, decodeData.centerPoint.x - ( mParkXOffset ),
                            decodeData.centerPoint.y - ( mParkingBitmap.getHeight() ), null );
                }
            }

        }
    }

    /**
     * Dots at level 14 and below. Above that, every item gets the plain pin, whatever its kind or
     * selection.
     */
    private void drawPoint( Canvas canvas, MapView mapView, Paint paint, List data ) {
        if ( mMapview.mapLevel <= 14 ) {
            paint.setStrokeWidth( 5 );
            paint.setColor( 0xff50a9ee );
            for ( int i = 0; i < data.size(); i++ ) {
                ParkingListLayer$DrawData calcData = (ParkingListLayer$DrawData) data.get( i );
                ParkingListLayer$DecodeData decodeData = calcData.decodeData;
                GeoPoint centerPoint = decodeData.centerPoint;
                canvas.drawPoint( centerPoint.x, centerPoint.y, paint );
            }
            paint.setColor( 0xff000000 );
        } else {
            for ( int i = 0; i < data.size(); i++ ) {
                ParkingListLayer$DecodeData decodeData = ( (ParkingListLayer$DrawData) data.get( i ) ).decodeData;
                canvas.drawBitmap( mParkingBitmap, decodeData.centerPoint.x - ( mParkXOffset ),
                        decodeData.centerPoint.y - ( mParkingBitmap.getHeight() ), paint );
            }
        }
    }

    /**
     * Adds to mDrawData the items of one buffered block that fall inside the view, projected to
     * pixels. A block whose curTask is non-null is skipped. Items are appended without any
     * duplicate check.
     */
    void filterData( POIBufferQuery$BoundData data ) {
        Point p = new Point();
        List listData = null;
        ParkingListLayer$DrawData drawData;
        ParkingListLayer$ParkGeoData calData;
        if ( data.curTask == null ) {
            listData = data.getArrayData();
            // Below level 18 only the centre point is tested. From 18 up, an item with an outline
            // and a bounding rect is kept when that rect overlaps the view, so a lot whose centre
            // is off screen still shows its visible part.
            if ( mMapview.mapLevel < 18 ) {
                for ( int i = 0; i < listData.size(); i++ ) {
                    calData = (ParkingListLayer$ParkGeoData) listData.get( i );
                    if ( mMapRect.contains( calData.centerPoint.x, calData.centerPoint.y ) ) {
                        mMapview.toPixels( calData.centerPoint, p );
                        drawData = new ParkingListLayer$DrawData( this );
                        drawData.bufData = calData;
                        drawData.decodeData.centerPoint.x = p.x;
                        drawData.decodeData.centerPoint.y = p.y;
                        mDrawData.add( drawData );
                    }
                }
            } else {
                for ( int i = 0; i < listData.size(); i++ ) {
                    calData = (ParkingListLayer$ParkGeoData) listData.get( i );
                    boolean isCrossRect;
                    if ( calData.bounds != null && calData.bounds.size() > 0 && calData.extra != null ) {
                        isCrossRect = mMapRect.cross( calData.extra );
                    } else {
                        isCrossRect = mMapRect.contains( calData.centerPoint.x, calData.centerPoint.y );
                    }
                    if ( isCrossRect ) {
                        mMapview.toPixels( calData.centerPoint, p );
                        drawData = new ParkingListLayer$DrawData( this );
                        drawData.bufData = calData;
                        drawData.decodeData.centerPoint.x = p.x;
                        drawData.decodeData.centerPoint.y = p.y;
                        mDrawData.add( drawData );
                    }
                }
            }
        }
    }

    /**
     * Same filter as above, applied to the local list from setData.
     */
    private void filterData( List listData ) {
        Point p = new Point();
        ParkingListLayer$DrawData drawData;
        ParkingListLayer$ParkGeoData calData;
        if ( mMapview.mapLevel < 18 ) {
            for ( int i = 0; i < listData.size(); i++ ) {
                calData = (ParkingListLayer$ParkGeoData) listData.get( i );
                if ( mMapRect.contains( calData.centerPoint.x, calData.centerPoint.y ) ) {
                    mMapview.toPixels( calData.centerPoint, p );
                    drawData = new ParkingListLayer$DrawData( this );
                    drawData.bufData = calData;
                    drawData.decodeData.centerPoint.x = p.x;
                    drawData.decodeData.centerPoint.y = p.y;
                    mDrawData.add( drawData );
                }
            }
        } else {
            for ( int i = 0; i < listData.size(); i++ ) {
                calData = (ParkingListLayer$ParkGeoData) listData.get( i );
                boolean isCrossRect;
                if ( calData.bounds != null && calData.bounds.size() > 0 && calData.extra != null ) {
                    isCrossRect = mMapRect.cross( calData.extra );
                } else {
                    isCrossRect = mMapRect.contains( calData.centerPoint.x, calData.centerPoint.y );
                }
                if ( isCrossRect ) {
                    mMapview.toPixels( calData.centerPoint, p );
                    drawData = new ParkingListLayer$DrawData( this );
                    drawData.bufData = calData;
                    drawData.decodeData.centerPoint.x = p.x;
                    drawData.decodeData.centerPoint.y = p.y;
                    mDrawData.add( drawData );
                }
            }
        }
    }

    @Override
    public int getIndex() {
        return mIdx;
    }

    /**
     * Returns the live list, not a copy. It is cleared and refilled on every map move.
     */
    @Override
    public Object getPOIList() {
        return mDrawData;
    }

    @Override
    public void setVisible( boolean state ) {
        super.setVisible( state );
    }

    /**
     * Nothing is drawn on the shadow pass or at level 13 and below. When the view moved, mDrawData
     * is rebuilt in this frame only if the level is unchanged. After a level change it is rebuilt
     * in a later frame.
     */
    @Override
    protected void draw( Canvas canvas, MapView mapView, boolean shadow, Paint pt ) {
        if ( shadow ) {
            return;
        }

        if ( isNeedLoadData ) { // 是否需要加载数据，若不需要说明数据已加载，此时不进行移动地图实时加载数据。
            if ( mMapview.mapLevel > 13 ) {
                if ( mMapRect.isMoved( mMapview ) ) { // 地图是否移动过
                    // The centre must be stored before setLevel, because setLevel derives the half
                    // extents from it.
                    mMapRect.setCenter( mMapview.centerX, mMapview.centerY ); // 记录当前中心点
                    if ( mMapview.mapLevel != mMapRect.level ) { // 记录当前级别
                        mMapRect.setLevel( mMapview );
                        mapLevelChanged = true;
                    }
                    // Starts an area query for the screen. Loaded blocks arrive through
                    // onAfterLoaded and are appended to mDrawData.
                    startSingleDelayTask(); // 地图移动，保持取数据的单线程
                    mDrawData.clear();
                    if ( !mapLevelChanged ) { // 级别是否变化
                        // 中心点跟随的实时的取数据方法
                        List boundDataSet = mBuffManager.getPOIData();
                        for ( int i = 0; i < boundDataSet.size(); i++ ) {
                            filterData( (POIBufferQuery$BoundData) boundDataSet.get( i ) );
                        }
                    } else { // 级别变化
                        mMapview.removeCallbacks( mDelayRefresh );
                        // Removing the pending runnable first makes repeated level changes within
                        // 400 ms collapse into one redraw.
                        mMapview.postDelayed( mDelayRefresh, 400 );
                    }
                } else { // 用于处理没有移动地图只放大地图显示数据。
                    if ( mapLevelChanged ) { // 级别是否变化
                        List boundDataSet = mBuffManager.getPOIData();
                        for ( int i = 0; i < boundDataSet.size(); i++ ) {
                            filterData( (POIBufferQuery$BoundData) boundDataSet.get( i ) );
                        }
                        mapLevelChanged = false; // 重置参数，标识已绘制数据
                    }
                }
                drawParking( canvas, mapView, pt, mDrawData );
            }

        } else { // 已经加载数据到本地
            if ( mMapview.mapLevel > 13 ) {
                if ( mMapRect.isMoved( mMapview ) ) { // 地图是否移动过
                    mMapRect.setCenter( mMapview.centerX, mMapview.centerY ); // 记录当前中心点
                    if ( mMapview.mapLevel != mMapRect.level ) { // 记录当前级别
                        mMapRect.setLevel( mMapview );
                        mapLevelChanged = true;
                    }
                    mDrawData.clear();
                    if ( mapLevelChanged == false ) { // 级别是否变化
                        // 中心点跟随的实时的取数据方法
                        filterData( parkingData );
                    } else { // 级别变化
                        mMapview.removeCallbacks( mDelayRefresh );
                        // Same deferral as the live path, with a shorter delay.
                        mMapview.postDelayed( mDelayRefresh, 100 );
                    }
                } else { // 用于处理没有移动地图只放大地图显示数据。
                    if ( mapLevelChanged ) { // 级别是否变化
                        filterData( parkingData );
                        mapLevelChanged = false; // 重置参数，标识已绘制数据
                    }
                }
                drawParking( canvas, mapView, pt, mDrawData );
            }

        }

    }

    /**
     * mParkingBitmap and mParkingGroundBitmap are decoded from the same resource. Bubble size
     * comes from the measured text: height is price height + 24 + 18, width is price width +
     * suffix width + 24. Example: price 36x23 and suffix 80x20 give a 140x65 bubble.
     */
    void initData() {
        mBuffManager.setLoadingDelegate( new ParkingListLayer$ParkingTask( this ) );

        mParkingBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837954 );
        mParkingBitmapSel = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837963 );

        mParkingGroundBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837954 );
        mParkingGroundBitmapSel = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837955 );

        mParkingUnderGroundBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837964 );
        mParkingUnderGroundBitmapSel = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837965 );

        mParkingRoadsideBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837961 );
        mParkingRoadsideBitmapSel = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837962 );
        // Half widths centre each marker horizontally on its point.
        mParkXOffset = mParkingBitmap.getWidth() / 2;
        mInBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837956 );
        mInXOffset = mInBitmap.getWidth() / 2;
        mOutBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837960 );
        mOutXOffset = mOutBitmap.getWidth() / 2;

        mInoutBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837958 );
        mInoutXOffset = mInoutBitmap.getWidth() / 2;

        mBubbleBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837537 );
        // getNinePatchChunk returns null unless the drawable is a compiled nine-patch.
        ninePatch = new NinePatch( mBubbleBitmap, mBubbleBitmap.getNinePatchChunk(), null ); // 对图片进行分割，放大不会变形

        txtPricePaint.setAntiAlias( true );// 设置画笔的锯齿效果
        txtPricePaint.setStrokeWidth( 3 );
        txtPricePaint.setColor( Color.YELLOW );
        txtPricePaint.setTextSize( 32 );
        txtPricePaint.setFakeBoldText( true );

        txtSuffixPaint.setAntiAlias( true );// 设置画笔的锯齿效果
        txtSuffixPaint.setStrokeWidth( 4 );
        txtSuffixPaint.setColor( Color.WHITE );
        txtSuffixPaint.setTextSize( 20 );
        txtSuffixPaint.setFakeBoldText( true );

        Rect txtPriceRect = new Rect(); // 通过测量price文本来适配背景图片
        txtPricePaint.getTextBounds( "10", 0, "10".length(), txtPriceRect );
        txtPriceH = txtPriceRect.height();
        txtPriceW = txtPriceRect.width();

        Rect txtSuffixRect = new Rect(); // 通过测量suffix文本来适配背景图片
        txtSuffixPaint.getTextBounds( "元/小时", 0, "元/小时".length(), txtSuffixRect );
        txtSuffixH = txtSuffixRect.height();
        txtSuffixW = txtSuffixRect.width();

        mRectFBubbleBitmapH = txtPriceH + 24 + 18;
        mRectFBubbleBitmapW = txtPriceW + txtSuffixW + 24;
    }

    /**
     * Finds the nearest drawn item by Manhattan pixel distance. A hit needs less than 50: dx 30
     * with dy 15 gives 45 and hits, dx 30 with dy 25 gives 55 and misses. A miss clears the
     * selection. The method always returns true.
     */
    @Override
    public boolean onTap( GeoPoint point, MapView mapView ) {
        mPhrase = 1;
        int index = -1;
        int minDist = Integer.MAX_VALUE;
        Point nowPoint = new Point();
        mapView.getProjection().toPixels( point, nowPoint );

        int count = mDrawData.size();
        for ( int i = 0; i < count; i++ ) {
            ParkingListLayer$DrawData drawData = (ParkingListLayer$DrawData) mDrawData.get( i );
            GeoPoint centerPoint = drawData.decodeData.centerPoint;
            int tempDist = Math.abs( centerPoint.x - nowPoint.x ) + Math.abs( centerPoint.y - nowPoint.y );
            if ( tempDist < minDist ) {
                minDist = tempDist;
                index = i;
            }
        }
        // index is valid here, because minDist below 50 means at least one item was compared.
        if ( minDist < 50 ) {

            String newId = ( (ParkingListLayer$DrawData) mDrawData.get( index ) ).bufData.orgData.f_id;
            mMapview.animateTo( point );
            if ( ( (ParkingListLayer$DrawData) mDrawData.get( index ) ).bufData.orgData.f_info.f_data_source.equals( "3" ) ) {
                // The second argument is true when the lot has no outline loaded.
                mMapview.showBubble(
                        ( (ParkingListLayer$DrawData) mDrawData.get( index ) ).bufData.orgData,
                        ( ( (ParkingListLayer$DrawData) mDrawData.get( index ) ).bufData.bounds ) == null ? true : false );
            } else {
                if ( mMapview.mapLevel >= 18 ) {
                    if ( newId.equals( mCurId ) ) {
                        mMapview.showBubble(
                                ( (ParkingListLayer$DrawData) mDrawData.get( index ) ).bufData.orgData,
                                ( ( (ParkingListLayer$DrawData) mDrawData.get( index ) ).bufData.bounds ) == null ? true : false );
                    } else {
                        mMapview.showBubble(
                                ( (ParkingListLayer$DrawData) mDrawData.get( index ) ).bufData.orgData,
                                ( ( (ParkingListLayer$DrawData) mDrawData.get( index ) ).bufData.bounds ) == null ? true : false );
                    }
                } else {
                    mMapview.showBubble(
                            ( (ParkingListLayer$DrawData) mDrawData.get( index ) ).bufData.orgData,
                            ( ( (ParkingListLayer$DrawData) mDrawData.get( index ) ).bufData.bounds ) == null ? true : false );
                }
            }
            mCurId = newId;
        } else {
            mCurId = null;
        }
        mMapview.postInvalidate();

        return true;
    }

    /**
     * On finger up at level 13 or above, a moved view starts a query, but only in live-query mode.
     */
    @Override
    public void onTouchEvent( MotionEvent event ) {
        if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
            isTouchUp = false;
        } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
            isTouchUp = true;
            if ( mMapview.mapLevel > 12 ) {
                if ( mMapRect.isMoved( mMapview ) && isNeedLoadData ) {
                    startSingleDelayTask();
                }
            }
        }
    }

    /**
     * Switches the layer to local mode; nothing in this class sets isNeedLoadData back to true.
     * Items go to parkingData and also straight into mDrawData without filtering, so all of them
     * draw until the map next moves.
     */
    public void setData( List data ) {
        isNeedLoadData = false;
        Point pt = new Point();
        for ( int i = 0; i < data.size(); i++ ) {
            ParkGeoDataListItem item = (ParkGeoDataListItem) data.get( i );
            ParkingListLayer$ParkGeoData tmp = new ParkingListLayer$ParkGeoData();
            tmp.orgData = item.orgData;
            tmp.type = item.type;
            tmp.centerPoint.x = item.point_x;
            tmp.centerPoint.y = item.point_y;
            parkingData.add( tmp );
            mMapview.toPixels( tmp.centerPoint, pt );
            ParkingListLayer$DrawData drawData = new ParkingListLayer$DrawData( this );
            drawData.bufData = tmp;
            drawData.decodeData.centerPoint.x = pt.x;
            drawData.decodeData.centerPoint.y = pt.y;
            mDrawData.add( drawData );
        }
    }

    @Override
    public void setIndex( int index ) {
        mIdx = index;

    }

    /**
     * Queries the map rectangle between the view's top-left and bottom-right pixel corners.
     */
    private void startSingleDelayTask() {
        if ( getVisible() || isTouchUp ) {
            GeoPoint googlePoint1 = mMapview.fromPixels( mMapview.getLeft(), mMapview.getTop() );
            GeoPoint googlePoint2 = mMapview.fromPixels( mMapview.getRight(), mMapview.getBottom() );
            mBuffManager.queryPOIData( googlePoint1, googlePoint2 );
        }
    }
}
