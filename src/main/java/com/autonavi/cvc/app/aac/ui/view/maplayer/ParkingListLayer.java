/*
 * Draws parking lots as a map overlay, from data fetched through a POIBufferQuery whose loading
 * callbacks are the nested ParkingTask, or from a list handed in once through setData. On each
 * draw, MRect compares the map's center and zoom level with the last ones seen. When they differ,
 * the layer rebuilds mDrawData, the subset of items inside the viewport with their screen pixel
 * positions. drawParking then chooses by zoom level between dots, marker bitmaps and the per-type
 * drawers GroundParking, UnderGroundParking and RoadSideParking. onTap stores the nearest item's
 * id in mCurId, and the drawers read it to draw that item's outline and to request its detail,
 * which ParkingTask.onGetDetailResult turns into boundary points. The drawers share the mPhrase
 * counter, which drives their dash and blink animation.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.misc.POIBufferQuery;
import com.autonavi.cvc.app.aac.misc.ParkGeoDataListItem;
import com.autonavi.cvc.app.aac.ui.view.AsMapViewBase;
import com.autonavi.cvc.app.aac.ui.view.IPOILayer;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingLatLon;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as an IPOILayer on an AsMapViewBase and keeps two modes: network loading while
 * isNeedLoadData is true, and a fixed preloaded list after setData.
 */
public class ParkingListLayer extends EntitySign implements IPOILayer {

    /**
     * These codes are the values the drawers switch on in ParkPoint.type: 0 is an outline vertex,
     * 1 an entrance, 2 an exit, 4 a segment break and 5 a combined entrance and exit.
     */
    public static final int TYPE_BOUNDARY = 0; // 区域

    public static final int TYPE_ENTRANCE = 1; // 入口

    public static final int TYPE_EXIT = 2; // 出口

    public static final int TYPE_CENTER = 3; // 中心点

    public static final int TYPE_SEPARATION = 4; // 区域断点（顶点异常）

    public static final int TYPE_EN_EXIT = 5; // 出入口

    public static final int TYPE_CURR_PARKING_LAYER = 0;

    /**
     * Buffered query manager; initData sets ParkingTask as its loader. draw and onTouchEvent start
     * area queries through startSingleDelayTask, and the drawers request per-item detail through
     * queryPOIDetail.
     */
    POIBufferQuery mBuffManager = new POIBufferQuery( 10000, 17 );

    /**
     * Each parking kind has a normal and a selected marker, all decoded in initData;
     * mParkingBitmap and mParkingGroundBitmap are decoded from the same resource id.
     */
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
    /**
     * Half the width of the matching bitmap, subtracted from a point's x so that the icon is
     * centered horizontally on it.
     */
    int mParkXOffset;
    int mInXOffset;
    int mOutXOffset;

    int mInoutXOffset;

    /**
     * Background for the price bubble; initData wraps it in ninePatch so it stretches to
     * mRectFBubbleBitmapW by mRectFBubbleBitmapH, and rectf_9path is rebuilt before each bubble is
     * drawn.
     */
    Bitmap mBubbleBitmap;
    private NinePatch ninePatch;
    RectF rectf_9path;

    /**
     * Pixel height and width of the price text "10" as measured with txtPricePaint; the bubble
     * size is derived from them.
     */
    int txtPriceH;
    int txtPriceW;

    Paint txtPricePaint = new Paint();
    /**
     * Pixel size of the suffix text as measured with txtSuffixPaint; the width widens the bubble
     * and the height positions the suffix baseline.
     */
    int txtSuffixH;
    int txtSuffixW;
    Paint txtSuffixPaint = new Paint();

    /**
     * Bubble size fixed in initData: height is price height plus 42, width is price width plus
     * suffix width plus 24.
     */
    int mRectFBubbleBitmapH;
    int mRectFBubbleBitmapW;


    /**
     * Items received through setData, in map coordinates; draw refilters this list, instead of the
     * query buffer, once isNeedLoadData is false.
     */
    List parkingData = new ArrayList();// 一次性数据
    /**
     * Last map center, zoom level and half viewport extents, all in map coordinates; it decides
     * whether draw must rebuild mDrawData and which items are on screen.
     */
    MRect mMapRect = new MRect( this );
    /**
     * Visible items paired with their pixel positions. draw clears it on every move, the
     * filterData methods, setData and onAfterLoaded append to it, and onTap searches it by index.
     */
    List mDrawData = new ArrayList();
    /**
     * Set when a zoom change is detected while the map also moved; the refilter is put off to the
     * next draw in which the map has not moved, and that draw clears the flag.
     */
    boolean mapLevelChanged = false;
    /**
     * True until setData runs; it selects between refiltering the query buffer (with new queries)
     * and refiltering parkingData.
     */
    boolean isNeedLoadData = true;

    /**
     * Posted with a delay after a zoom change so that one more draw happens once the map has
     * settled, which then runs the level-changed refilter branch.
     */
    Runnable mDelayRefresh = new Runnable() {

        @Override
        public void run() {
            mMapview.postInvalidate();
        }
    };

    /**
     * False between ACTION_DOWN and ACTION_UP; startSingleDelayTask also proceeds while the finger
     * is up even when the layer is not visible.
     */
    boolean isTouchUp = true;

    Rect tmpRect = new Rect();

    /**
     * Position given to this layer by its owner through setIndex; the layer only stores and
     * returns it.
     */
    int mIdx = -1;

    /**
     * Id of the selected parking lot, compared with each item's f_id through f_id.equals, so a
     * null here matches nothing and f_id itself must be non-null.
     */
    String mCurId = null;// 当前选中的ID

    /**
     * Animation counter: GroundParking and UnderGroundParking add one per frame to shift their
     * dash phase, RoadSideParking advances it once per second and uses its parity, and onTap
     * resets it to 1.
     */
    int mPhrase = 1;// 动画阶段计数

    /**
     * One drawer per parking kind, each holding a back reference to this layer so it can read the
     * bitmaps, mCurId, mPhrase and mMapview.
     */
    IDrawParking mGroundParking = new GroundParking( this );
    IDrawParking mUnderGroundParking = new UnderGroundParking( this );
    IDrawParking mRoadSideParking = new RoadSideParking( this );

    AsMapViewBase mMapview;

    /**
     * initData runs before mMapview is assigned, so initData must not touch mMapview.
     */
    public ParkingListLayer( AsMapViewBase mv ) {
        initData();
        mMapview = mv;
    }

    /**
     * Zoom bands: level 14 or lower draws a 5-pixel dot per item, levels 15 to 17 draw one marker
     * per item, and level 18 and up hands most items to the per-kind drawers. For example, level
     * 16 shows markers only, while level 18 can show outlines and entrances of the selected lot.
     */
    private void drawParking( Canvas canvas, MapView mapView, Paint paint, List data ) {
        if ( mMapview.mapLevel <= 14 ) {
            paint.setStrokeWidth( 5 );
            // The caller's paint is changed here; the color is set back to opaque black afterward
            // but the stroke width stays 5.
            paint.setColor( 0xff50a9ee );
            for ( int i = 0; i < data.size(); i++ ) {
                DrawData calcData = (DrawData) data.get( i );
                DecodeData decodeData = calcData.decodeData;
                GeoPoint centerPoint = decodeData.centerPoint;
                canvas.drawPoint( centerPoint.x, centerPoint.y, paint );
            }
            paint.setColor( 0xff000000 );
        } else if ( mMapview.mapLevel < 18 ) {
            for ( int i = 0; i < data.size(); i++ ) {

                DecodeData decodeData = ( (DrawData) data.get( i ) ).decodeData;

                // The selected item gets the selected marker; every marker is anchored at its
                // bottom center.
                if ( ( (DrawData) data.get( i ) ).bufData.orgData.f_id.equals( mCurId ) ) {
                    // Anchoring example: a 40x50 bitmap at pixel (100,200) is drawn with its
                    // top-left at (80,150), so its bottom center sits on the point.
                    canvas.drawBitmap( mParkingBitmapSel,
                            decodeData.centerPoint.x - ( mParkingBitmapSel.getWidth() / 2 ), decodeData.centerPoint.y
                                    - ( mParkingBitmapSel.getHeight() ), null );
                } else {
                    canvas.drawBitmap( mParkingBitmap, decodeData.centerPoint.x - ( mParkingBitmap.getWidth() / 2 ),
                            decodeData.centerPoint.y - ( mParkingBitmap.getHeight() ), null );
                }
            }
        } else {
            Point p = new Point();
            for ( int i = 0; i < data.size(); i++ ) {
                DecodeData decodeData = ( (DrawData) data.get( i ) ).decodeData;
                ParkGeoData calData = ( (DrawData) data.get( i ) ).bufData;
                // Items whose data source field equals "3" keep the plain marker even at high zoom
                // and never reach the per-kind drawers.
                if ( !calData.orgData.f_info.f_data_source.equals( "3" ) ) {
                    // Boundary points are converted to pixels only once per DecodeData. filterData
                    // creates fresh DecodeData objects on each rebuild, so this cache always
                    // matches the projection in use when mDrawData was last rebuilt.
                    if ( calData.bounds != null && decodeData.bounds == null ) {
                        decodeData.bounds = new ArrayList();
                        for ( int j = 0; j < calData.bounds.size(); j++ ) {
                            // Point p is reused as the output buffer for every conversion; the
                            // coordinates are copied into a new ParkPoint right away, so that
                            // reuse is harmless.
                            mapView.toPixels(
                                    new GeoPoint( ( (ParkPoint) calData.bounds.get( j ) ).x,
                                            ( (ParkPoint) calData.bounds.get( j ) ).y ), p );
                            ParkPoint point = new ParkPoint( this );
                            point.x = p.x;
                            point.y = p.y;
                            point.type = ( (ParkPoint) calData.bounds.get( j ) ).type;
                            decodeData.bounds.add( point );
                        }
                    }
                    // The numeric type parsed in onGetListResult picks the drawer; any value
                    // outside the listed cases draws nothing for that item.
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
                    if ( ( (DrawData) data.get( i ) ).bufData.orgData.f_id.equals( mCurId ) ) {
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

    /**
     * Alternative rendering that pairs each unselected marker with a nine-patch price bubble,
     * while the selected item shows only its selected bitmap; boundary pixels are cached in the
     * same way as in drawParking.
     */
    private void drawParkingMapShow( Canvas canvas, MapView mapView, Paint paint, List data ) {
        Point p = new Point();
        for ( int i = 0; i < data.size(); i++ ) {
            DecodeData decodeData = ( (DrawData) data.get( i ) ).decodeData;
            ParkGeoData calData = ( (DrawData) data.get( i ) ).bufData;
            if ( !calData.orgData.f_info.f_data_source.equals( "3" ) ) {
                if ( calData.bounds != null && decodeData.bounds == null ) {
                    decodeData.bounds = new ArrayList();
                    for ( int j = 0; j < calData.bounds.size(); j++ ) {
                        mapView.toPixels(
                                new GeoPoint( ( (ParkPoint) calData.bounds.get( j ) ).x,
                                        ( (ParkPoint) calData.bounds.get( j ) ).y ), p );
                        ParkPoint point = new ParkPoint( this );
                        point.x = p.x;
                        point.y = p.y;
                        point.type = ( (ParkPoint) calData.bounds.get( j ) ).type;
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
                            // The bubble is centered on the point and lifted above the ground
                            // marker with an 8-pixel overlap. For example, with a 140x64 bubble, a
                            // 50-pixel-high marker and the center at (300,400), the bubble's
                            // top-left is (230,294).
                            int l = decodeData.centerPoint.x - ( mRectFBubbleBitmapW >> 1 );
                            int t = decodeData.centerPoint.y - mRectFBubbleBitmapH - mParkingGroundBitmap.getHeight() + 8;

                            rectf_9path = new RectF( l, t, l + mRectFBubbleBitmapW, t + mRectFBubbleBitmapH );
                            ninePatch.draw( canvas, rectf_9path );

                            // The 12-pixel inset matches the 24 added to the bubble width and
                            // height in initData. Continuing the example with a price text of
                            // 36x22, the price baseline lands at (242,328).
                            l += 12;
                            t += 12;
                            // The price shown is the fixed text 10, the same string initData
                            // measured, so the bubble width fits it exactly.
                            canvas.drawText( "" + 10, l, t + txtPriceH, txtPricePaint );
                            l += txtPriceW;
                            // The suffix follows the price with a 3-pixel gap. With a suffix
                            // height of 18, its baseline is 294+12+64-18-24 = 328, the same as the
                            // price baseline.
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
                            // For this kind the bubble's top-left corner is placed at the center
                            // point itself, not above the marker.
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
                if ( ( (DrawData) data.get( i ) ).bufData.orgData.f_id.equals( mCurId ) ) {
                    // mParkXOffset is half of mParkingBitmap's width and is used as the horizontal
                    // anchor for both the normal and the selected marker.
                    canvas.drawBitmap( mParkingBitmapSel, decodeData.centerPoint.x - ( mParkXOffset ),
                            decodeData.centerPoint.y - ( mParkingBitmapSel.getHeight() ), null );
                } else {
                    // The bubble again starts at the center point; the marker is drawn after it so
                    // that it lies on top.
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
     * Simpler renderer: dots at level 14 and below, and otherwise the plain marker for every item
     * with no selection state; like drawParking, it leaves the caller's paint black with stroke
     * width 5.
     */
    private void drawPoint( Canvas canvas, MapView mapView, Paint paint, List data ) {
        if ( mMapview.mapLevel <= 14 ) {
            paint.setStrokeWidth( 5 );
            paint.setColor( 0xff50a9ee );
            for ( int i = 0; i < data.size(); i++ ) {
                DrawData calcData = (DrawData) data.get( i );
                DecodeData decodeData = calcData.decodeData;
                GeoPoint centerPoint = decodeData.centerPoint;
                canvas.drawPoint( centerPoint.x, centerPoint.y, paint );
            }
            paint.setColor( 0xff000000 );
        } else {
            for ( int i = 0; i < data.size(); i++ ) {
                DecodeData decodeData = ( (DrawData) data.get( i ) ).decodeData;
                canvas.drawBitmap( mParkingBitmap, decodeData.centerPoint.x - ( mParkXOffset ),
                        decodeData.centerPoint.y - ( mParkingBitmap.getHeight() ), paint );
            }
        }
    }

    /**
     * Appends the visible items of one buffered block to mDrawData and neither clears nor
     * deduplicates, so callers clear first when they rebuild. Blocks whose curTask is non-null are
     * skipped entirely.
     */
    void filterData( POIBufferQuery.BoundData data ) {
        Point p = new Point();
        List listData = null;
        DrawData drawData;
        ParkGeoData calData;
        if ( data.curTask == null ) {
            listData = data.getArrayData();
            // Below level 18 only the center point is tested. From level 18, an item with a loaded
            // outline is kept if its bounding rect overlaps the viewport, so a large lot whose
            // center is just off screen can still be drawn.
            if ( mMapview.mapLevel < 18 ) {
                for ( int i = 0; i < listData.size(); i++ ) {
                    calData = (ParkGeoData) listData.get( i );
                    // Both sides are in map coordinates; the pixel conversion happens only for
                    // items that pass the test.
                    if ( mMapRect.contains( calData.centerPoint.x, calData.centerPoint.y ) ) {
                        mMapview.toPixels( calData.centerPoint, p );
                        drawData = new DrawData( this );
                        drawData.bufData = calData;
                        drawData.decodeData.centerPoint.x = p.x;
                        drawData.decodeData.centerPoint.y = p.y;
                        mDrawData.add( drawData );
                    }
                }
            } else {
                for ( int i = 0; i < listData.size(); i++ ) {
                    calData = (ParkGeoData) listData.get( i );
                    boolean isCrossRect;
                    // extra is set only by onGetDetailResult, together with bounds, so it is
                    // non-null only for items whose detail has loaded.
                    if ( calData.bounds != null && calData.bounds.size() > 0 && calData.extra != null ) {
                        isCrossRect = mMapRect.cross( calData.extra );
                    } else {
                        isCrossRect = mMapRect.contains( calData.centerPoint.x, calData.centerPoint.y );
                    }
                    if ( isCrossRect ) {
                        // bufData keeps the map coordinates and server record, while decodeData
                        // receives the pixel position used for drawing and hit testing.
                        mMapview.toPixels( calData.centerPoint, p );
                        drawData = new DrawData( this );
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
     * Same visibility rules as the block variant, applied to a plain list such as parkingData,
     * without any curTask check.
     */
    private void filterData( List listData ) {
        Point p = new Point();
        DrawData drawData;
        ParkGeoData calData;
        if ( mMapview.mapLevel < 18 ) {
            for ( int i = 0; i < listData.size(); i++ ) {
                calData = (ParkGeoData) listData.get( i );
                if ( mMapRect.contains( calData.centerPoint.x, calData.centerPoint.y ) ) {
                    mMapview.toPixels( calData.centerPoint, p );
                    drawData = new DrawData( this );
                    drawData.bufData = calData;
                    drawData.decodeData.centerPoint.x = p.x;
                    drawData.decodeData.centerPoint.y = p.y;
                    mDrawData.add( drawData );
                }
            }
        } else {
            for ( int i = 0; i < listData.size(); i++ ) {
                calData = (ParkGeoData) listData.get( i );
                boolean isCrossRect;
                if ( calData.bounds != null && calData.bounds.size() > 0 && calData.extra != null ) {
                    isCrossRect = mMapRect.cross( calData.extra );
                } else {
                    isCrossRect = mMapRect.contains( calData.centerPoint.x, calData.centerPoint.y );
                }
                if ( isCrossRect ) {
                    mMapview.toPixels( calData.centerPoint, p );
                    drawData = new DrawData( this );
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
     * Returns the live mDrawData list itself, so the caller sees later rebuilds and must not
     * change it during a draw.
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
     * Only the non-shadow pass draws. Nothing is drawn or loaded at level 13 or below, so the dot
     * band in drawParking effectively shows only at level 14.
     */
    @Override
    protected void draw( Canvas canvas, MapView mapView, boolean shadow, Paint pt ) {
        if ( shadow ) {
            return;
        }

        if ( isNeedLoadData ) { // 是否需要加载数据，若不需要说明数据已加载，此时不进行移动地图实时加载数据。
            if ( mMapview.mapLevel > 13 ) {
                // The first check after construction always reports a move, because MRect starts
                // with level -1 while this branch needs a level above 13.
                if ( mMapRect.isMoved( mMapview ) ) { // 地图是否移动过
                    // The center must be stored before setLevel, because setLevel derives the half
                    // extents from the stored center.
                    mMapRect.setCenter( mMapview.centerX, mMapview.centerY ); // 记录当前中心点
                    if ( mMapview.mapLevel != mMapRect.level ) { // 记录当前级别
                        mMapRect.setLevel( mMapview );
                        mapLevelChanged = true;
                    }
                    // The area query is issued before mDrawData is cleared; results that arrive
                    // later are appended through ParkingTask.onAfterLoaded.
                    startSingleDelayTask(); // 地图移动，保持取数据的单线程
                    mDrawData.clear();
                    // When only the center moved, the list is rebuilt at once from the blocks
                    // already buffered. After a zoom change it stays empty for this frame, and the
                    // redraw posted 400 ms later finds the map unmoved with mapLevelChanged set
                    // and refilters then.
                    if ( !mapLevelChanged ) { // 级别是否变化
                        // 中心点跟随的实时的取数据方法
                        List boundDataSet = mBuffManager.getPOIData();
                        for ( int i = 0; i < boundDataSet.size(); i++ ) {
                            filterData( (POIBufferQuery.BoundData) boundDataSet.get( i ) );
                        }
                    } else { // 级别变化
                        // Removing the pending callback first means a quick run of zoom steps
                        // schedules a single redraw, 400 ms after the last one.
                        mMapview.removeCallbacks( mDelayRefresh );
                        mMapview.postDelayed( mDelayRefresh, 400 );
                    }
                } else { // 用于处理没有移动地图只放大地图显示数据。
                    // Reached on the delayed redraw after a zoom change; clearing the flag keeps
                    // later unmoved frames from appending the same items again.
                    if ( mapLevelChanged ) { // 级别是否变化
                        List boundDataSet = mBuffManager.getPOIData();
                        for ( int i = 0; i < boundDataSet.size(); i++ ) {
                            filterData( (POIBufferQuery.BoundData) boundDataSet.get( i ) );
                        }
                        mapLevelChanged = false; // 重置参数，标识已绘制数据
                    }
                }
                drawParking( canvas, mapView, pt, mDrawData );
            }

        } else { // 已经加载数据到本地
            // Preloaded mode: the same move and zoom handling, but it refilters parkingData and
            // never queries the server, and the zoom redraw is posted after only 100 ms.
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
     * Loads all marker bitmaps, sets up the bubble nine-patch and the two text paints, and
     * measures the bubble texts. It depends only on the application resources, not on mMapview.
     */
    void initData() {
        mBuffManager.setLoadingDelegate( new ParkingTask( this ) );

        mParkingBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837954 );
        mParkingBitmapSel = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837963 );

        mParkingGroundBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837954 );
        mParkingGroundBitmapSel = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837955 );

        mParkingUnderGroundBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837964 );
        mParkingUnderGroundBitmapSel = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837965 );

        mParkingRoadsideBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837961 );
        mParkingRoadsideBitmapSel = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837962 );
        mParkXOffset = mParkingBitmap.getWidth() / 2;
        mInBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837956 );
        mInXOffset = mInBitmap.getWidth() / 2;
        mOutBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837960 );
        mOutXOffset = mOutBitmap.getWidth() / 2;

        mInoutBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837958 );
        mInoutXOffset = mInoutBitmap.getWidth() / 2;

        mBubbleBitmap = BitmapFactory.decodeResource( AsEnv.App.getResources(), 2130837537 );
        // The bitmap's nine-patch chunk lets ninePatch.draw stretch only the stretchable regions,
        // so the corners keep their shape at any bubble size.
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

        // The bubble is sized from the measured bounds of the exact strings drawn later, so
        // changing the text or the text size here also resizes the bubble.
        Rect txtPriceRect = new Rect(); // 通过测量price文本来适配背景图片
        txtPricePaint.getTextBounds( "10", 0, "10".length(), txtPriceRect );
        txtPriceH = txtPriceRect.height();
        txtPriceW = txtPriceRect.width();

        Rect txtSuffixRect = new Rect(); // 通过测量suffix文本来适配背景图片
        txtSuffixPaint.getTextBounds( "元/小时", 0, "元/小时".length(), txtSuffixRect );
        txtSuffixH = txtSuffixRect.height();
        txtSuffixW = txtSuffixRect.width();

        // Example: a price text 36 wide and 22 high with an 80-wide suffix gives a bubble of 140
        // by 64 pixels.
        mRectFBubbleBitmapH = txtPriceH + 24 + 18;
        mRectFBubbleBitmapW = txtPriceW + txtSuffixW + 24;
    }

    @Override
    public boolean onTap( GeoPoint point, MapView mapView ) {
        // Resetting the counter makes every new selection start its animation from the same phase,
        // and for roadside lots from the odd, yellow frame.
        mPhrase = 1;
        int index = -1;
        int minDist = Integer.MAX_VALUE;
        Point nowPoint = new Point();
        mapView.getProjection().toPixels( point, nowPoint );

        // An empty list leaves minDist at Integer.MAX_VALUE, so the tap only clears the selection.
        // On equal distances the earlier item wins, because the comparison is strict.
        int count = mDrawData.size();
        for ( int i = 0; i < count; i++ ) {
            DrawData drawData = (DrawData) mDrawData.get( i );
            // Distances use the pixel positions stored when mDrawData was last rebuilt, so they
            // match the map only while it has not moved since.
            GeoPoint centerPoint = drawData.decodeData.centerPoint;
            int tempDist = Math.abs( centerPoint.x - nowPoint.x ) + Math.abs( centerPoint.y - nowPoint.y );
            if ( tempDist < minDist ) {
                minDist = tempDist;
                index = i;
            }
        }
        if ( minDist < 50 ) {

            String newId = ( (DrawData) mDrawData.get( index ) ).bufData.orgData.f_id;
            // The map is centered on the tapped point, not on the item's own position.
            mMapview.animateTo( point );
            // Every branch calls showBubble with the item's server record and a flag that is true
            // while no outline has been loaded for the item.
            if ( ( (DrawData) mDrawData.get( index ) ).bufData.orgData.f_info.f_data_source.equals( "3" ) ) {
                mMapview.showBubble(
                        ( (DrawData) mDrawData.get( index ) ).bufData.orgData,
                        ( ( (DrawData) mDrawData.get( index ) ).bufData.bounds ) == null ? true : false );
            } else {
                if ( mMapview.mapLevel >= 18 ) {
                    if ( newId.equals( mCurId ) ) {
                        mMapview.showBubble(
                                ( (DrawData) mDrawData.get( index ) ).bufData.orgData,
                                ( ( (DrawData) mDrawData.get( index ) ).bufData.bounds ) == null ? true : false );
                    } else {
                        mMapview.showBubble(
                                ( (DrawData) mDrawData.get( index ) ).bufData.orgData,
                                ( ( (DrawData) mDrawData.get( index ) ).bufData.bounds ) == null ? true : false );
                    }
                } else {
                    mMapview.showBubble(
                            ( (DrawData) mDrawData.get( index ) ).bufData.orgData,
                            ( ( (DrawData) mDrawData.get( index ) ).bufData.bounds ) == null ? true : false );
                }
            }
            // The new id takes effect in the redraw posted below, where the matching drawer draws
            // the item as selected and requests its detail if needed.
            mCurId = newId;
        } else {
            mCurId = null;
        }
        mMapview.postInvalidate();

        return true;
    }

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
     * Switches the layer to preloaded mode for good and appends every item both to parkingData
     * and, with pixel positions from the current projection, to mDrawData. Nothing is cleared
     * first, so calling it twice keeps both batches.
     */
    public void setData( List data ) {
        isNeedLoadData = false;
        Point pt = new Point();
        for ( int i = 0; i < data.size(); i++ ) {
            ParkGeoDataListItem item = (ParkGeoDataListItem) data.get( i );
            ParkGeoData tmp = new ParkGeoData();
            tmp.orgData = item.orgData;
            // bounds stays null here, so a preloaded item still gets its outline through the
            // detail request made when it is selected.
            tmp.type = item.type;
            tmp.centerPoint.x = item.point_x;
            tmp.centerPoint.y = item.point_y;
            parkingData.add( tmp );
            mMapview.toPixels( tmp.centerPoint, pt );
            DrawData drawData = new DrawData( this );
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
     * Queries the area between the map coordinates of the view's top-left and bottom-right pixels.
     * It runs if the layer is visible or the finger is up, and is skipped only while the layer is
     * hidden and a touch is in progress.
     */
    private void startSingleDelayTask() {
        if ( getVisible() || isTouchUp ) {
            GeoPoint googlePoint1 = mMapview.fromPixels( mMapview.getLeft(), mMapview.getTop() );
            GeoPoint googlePoint2 = mMapview.fromPixels( mMapview.getRight(), mMapview.getBottom() );
            mBuffManager.queryPOIData( googlePoint1, googlePoint2 );
        }
    }

    /**
     * Screen-space view of one item: centerPoint holds pixels set by filterData or setData, and
     * bounds holds pixel ParkPoints filled in lazily by drawParking.
     */
    public static class DecodeData {
        GeoPoint centerPoint;
        List bounds;
        final ParkingListLayer layer;

        public DecodeData( ParkingListLayer parkinglayer ) {
            layer = parkinglayer;
            centerPoint = new GeoPoint();
        }
    }

    /**
     * Pairs an item's map-coordinate data and server record (bufData) with its pixel data
     * (decodeData); a fresh one is built for every visible item on each rebuild.
     */
    public static class DrawData {
        public ParkGeoData bufData;
        DecodeData decodeData;
        final ParkingListLayer layer;

        public DrawData( ParkingListLayer parkinglayer ) {
            layer = parkinglayer;
            decodeData = new DecodeData( layer );
        }
    }

    /**
     * Draws one item; the string argument is the item's id, which implementations compare with
     * mCurId to choose between the selected and the plain rendering.
     */
    interface IDrawParking {
        public abstract void draw( Canvas canvas, Paint paint, DecodeData decodedata, String s,
                ParkGeoData pargeodata );
    }

    /**
     * Viewport approximated in map coordinates by a center and half extents. level starts at -1 so
     * the first isMoved call reports a move.
     */
    static class MRect {
        GeoPoint centerPoint;
        int halfWidth;
        int halfHeight;
        int level;
        final ParkingListLayer layer;

        MRect( ParkingListLayer parkinglayer ) {
            layer = parkinglayer;
            centerPoint = new GeoPoint();
            level = -1;
        }

        /**
         * Strict test on both axes: with center (1000,2000) and half extents 300x200, the point
         * (1299,2100) is inside and (1300,2100) is outside.
         */
        boolean contains( int i, int j ) {
            boolean flag;
            if ( Math.abs( centerPoint.x - i ) < halfWidth && Math.abs( centerPoint.y - j ) < halfHeight ) {
                flag = true;
            } else {
                flag = false;
            }
            return flag;
        }

        /**
         * Overlap test of two axis-aligned boxes that compares the distance between centers with
         * the sum of half sizes on each axis; the shift binds after the subtraction, so it halves
         * the rect's width and height, rounding down.
         */
        boolean cross( Rect rect ) {
            boolean flag;
            if ( Math.abs( centerPoint.x - rect.centerX() ) < halfWidth + ( rect.right - rect.left >> 1 )
                    && Math.abs( centerPoint.y - rect.centerY() ) < halfHeight + ( rect.bottom - rect.top >> 1 ) ) {
                flag = true;
            } else {
                flag = false;
            }
            return flag;
        }

        /**
         * Any change of zoom level or exact center counts as a move, even a one-unit pan.
         */
        boolean isMoved( MapView mapview ) {
            boolean flag;
            if ( level != mapview.mapLevel || centerPoint.x != mapview.centerX || centerPoint.y != mapview.centerY ) {
                flag = true;
            } else {
                flag = false;
            }
            return flag;
        }

        void setCenter( int i, int j ) {
            centerPoint.x = i;
            centerPoint.y = j;
        }

        /**
         * Half extents are the stored center minus the map coordinate of screen pixel (0,0), so
         * setCenter must run first. For example, center (5000,8000) with the corner at (4600,7700)
         * gives 400 by 300.
         */
        void setLevel( MapView mapview ) {
            GeoPoint geopoint = mapview.fromPixels( 0, 0 );
            halfWidth = centerPoint.x - geopoint.x;
            halfHeight = centerPoint.y - geopoint.y;
            level = mapview.mapLevel;
        }
    }

    /**
     * Outline or access point of a lot with one of the type codes above; x and y are map
     * coordinates in ParkGeoData.bounds and pixels in DecodeData.bounds.
     */
    static class ParkPoint {
        int x;
        int y;
        int type;
        final ParkingListLayer layer;

        ParkPoint(ParkingListLayer parkinglayer) {
            layer = parkinglayer;
        }
    }

    /**
     * One parking lot in map coordinates: center, server record, numeric kind, and the outline and
     * its bounding rect once detail has loaded.
     */
    public static class ParkGeoData {
        public GeoPoint centerPoint;
        public TRet_Parking_Query_List.Parking orgData;
        public List bounds;
        public int type;
        /**
         * Bounding rect of the outline and center in map coordinates, null until onGetDetailResult
         * gets a non-null point list; filterData uses it for the overlap test at level 18 and up.
         */
        Rect extra;

        public ParkGeoData() {
            centerPoint = new GeoPoint();
            extra = null;
        }

        @Override
        public boolean equals( Object obj ) {
            boolean flag;
            ParkGeoData geodata = (ParkGeoData) obj;
            if ( geodata != null ) {
                flag = geodata.orgData.f_id.equals( orgData.f_id );
            } else {
                flag = false;
            }
            return flag;
        }
    }

    /**
     * Loader callbacks for POIBufferQuery: it builds the list and detail commands, converts their
     * results into ParkGeoData, and feeds newly loaded blocks into the layer.
     */
    static class ParkingTask implements POIBufferQuery.ILoadingTask {
        final ParkingListLayer layer;

        ParkingTask( ParkingListLayer parkinglayer ) {
            layer = parkinglayer;
        }

        @Override
        public int getTotle( Object obj ) {
            return ( (TRet_Parking_Query_List) obj ).f_total;
        }

        @Override
        public void onAfterLoaded( POIBufferQuery.BoundData data, boolean flag ) {
            if ( flag && layer.getVisible() ) {
                if ( data != null ) {
                    layer.filterData( data );
                }
                layer.mMapview.postInvalidate();
            }
        }

        @Override
        public void onGetDetailResult( Object obj, _CmdRet detailRet ) {
            ParkGeoData pargeodata = (ParkGeoData) obj;
            _CmdRet result = detailRet;
            List list = ( (TRet_Parking_Query_Detail) result.data ).latlons;
            GeoPoint geopoint = new GeoPoint();
            // With a null list, bounds stays null, so the drawers keep showing the plain selected
            // marker and may request detail again.
            if ( list != null ) {
                pargeodata.bounds = new ArrayList();
                // The rect starts as a zero-size box at the center, so the center is always inside
                // it and top never exceeds bottom; that is why each axis can use else-if.
                Rect rect = new Rect( pargeodata.centerPoint.x, pargeodata.centerPoint.y, pargeodata.centerPoint.x,
                        pargeodata.centerPoint.y );
                for ( int i = 0; i < list.size(); i++ ) {
                    TShare_ParkingLatLon sharelatlon = (TShare_ParkingLatLon) list.get( i );
                    GeoPoint geopoint1 = AsAAcBase.coord_Earth2Map( sharelatlon.f_longitude, sharelatlon.f_latitude );
                    ParkPoint parkpoint = new ParkPoint( layer );
                    parkpoint.type = sharelatlon.f_type;
                    parkpoint.x = geopoint1.x;
                    parkpoint.y = geopoint1.y;
                    pargeodata.bounds.add( parkpoint );
                    // Example: center (100,100) with points (90,120) then (110,80) grows the rect
                    // to left 90, top 80, right 110, bottom 120.
                    if ( rect.top > parkpoint.y ) {
                        rect.top = parkpoint.y;
                    } else if ( rect.bottom < parkpoint.y ) {
                        rect.bottom = parkpoint.y;
                    }
                    if ( rect.left > parkpoint.x ) {
                        rect.left = parkpoint.x;
                    } else if ( rect.right < parkpoint.x ) {
                        rect.right = parkpoint.x;
                    }
                }

                pargeodata.extra = rect;
            }
        }

        @Override
        public List onGetListResult( Object obj ) {
            List list = ( (TRet_Parking_Query_List) obj ).parking;
            ArrayList arraylist = new ArrayList();
            for ( int i = 0; i < list.size(); i++ ) {
                TRet_Parking_Query_List.Parking parking = (TRet_Parking_Query_List.Parking) list.get( i );
                // coord_Earth2Map takes longitude first, then latitude.
                GeoPoint geopoint = AsAAcBase.coord_Earth2Map( parking.f_info.f_longitude, parking.f_info.f_latitude );
                ParkGeoData pargeodata = new ParkGeoData();
                pargeodata.type = Integer.parseInt( parking.f_info.f_type );
                pargeodata.centerPoint.x = geopoint.x;
                pargeodata.centerPoint.y = geopoint.y;
                pargeodata.orgData = parking;
                arraylist.add( pargeodata );
            }

            return arraylist;
        }

        @Override
        public _CmdRet onQueryDetail( Object obj ) {
            ParkGeoData pargeodata = (ParkGeoData) obj;
            cmd_Parking_Query_Detail cmd_parking_query_detail = new cmd_Parking_Query_Detail();
            cmd_parking_query_detail.putParams( pargeodata.orgData.f_id );
            return cmd_parking_query_detail.exec( AsEnv.TServer );
        }

        @Override
        public _CmdRet onQueryList( String p1, String p2, String p3, String p4, String p5 ) {
            cmd_Parking_Query_List cmd_parking_query_list = new cmd_Parking_Query_List();
            cmd_parking_query_list.putParams( p2, p1, p4, p3, null, "100", p5, null );
            return cmd_parking_query_list.exec( AsEnv.TServer );
        }
    }

    /**
     * Drawer for the kinds grouped as ground parking: when selected, it fills the outline
     * polygons, animates their dashed border, and links access points to the center.
     */
    static class GroundParking implements IDrawParking {

        Paint mGroundShadowPaint;
        Paint mGroundPaint;
        Paint mGroundLinePaint;
        Paint mDynamicPaint;
        final ParkingListLayer layer;

        public GroundParking( ParkingListLayer layer2 ) {
            layer = layer2;
            mGroundShadowPaint = new Paint();
            mGroundShadowPaint.setStyle( android.graphics.Paint.Style.STROKE );
            mGroundShadowPaint.setColor( 0xffffffff );
            mGroundShadowPaint.setStrokeWidth( 5F );
            mGroundShadowPaint.setPathEffect( new DashPathEffect( (new float[] { 4F, 4F, 4F, 4F }), 1.0F ) );
            mGroundPaint = new Paint();
            mGroundPaint.setColor( 0x66c5b153 );
            mGroundPaint.setAntiAlias( true );
            mDynamicPaint = new Paint();
            mDynamicPaint.setStyle( android.graphics.Paint.Style.STROKE );
            mDynamicPaint.setColor( 0xffffffff );
            mDynamicPaint.setStrokeWidth( 5F );
            mGroundLinePaint = new Paint();
            mGroundLinePaint.setAntiAlias( true );
            mGroundLinePaint.setStyle( android.graphics.Paint.Style.STROKE );
            mGroundLinePaint.setColor( 0xffaa1111 );
            mGroundLinePaint.setStrokeWidth( 3F );
            mGroundLinePaint.setPathEffect( new DashPathEffect( (new float[] { 4F, 4F, 4F, 4F }), 1.0F ) );
        }

        @Override
        public void draw( Canvas canvas, Paint paint, DecodeData decodeData, String id,
                ParkGeoData data ) {
            if ( id.equals( layer.mCurId ) ) {
                if ( decodeData.bounds != null && decodeData.bounds.size() > 0 ) {
                    Paint paint2 = mDynamicPaint;
                    // Each frame shifts the dash phase by one and calls invalidate, so the border
                    // keeps redrawing and appears to crawl while this item stays selected.
                    paint2.setPathEffect( new DashPathEffect( (new float[] { 4F, 4F, 4F, 4F }),
                            (float) layer.mPhrase++ ) );
                    layer.mMapview.invalidate();
                    Path path = null;
                    List list = decodeData.bounds;
                    int i = list.size();
                    int j = 0;
                    int k = 0;
                    // 找到第一个区域断点
                    do {
                        // k becomes the index of the first break point, or the list size if there
                        // is none.
                        if ( k >= i || ( (ParkPoint) list.get( k ) ).type == 4 ) {
                            break;
                        }
                        k++;
                    } while ( true );
                    boolean isInException = false;
                    int l = k;
                    // From k on, a break opens a path or closes and draws the open one, and a
                    // vertex extends the open path. A vertex with no open path throws inside the
                    // try and is skipped. The first point of any other type stops the loop; the
                    // decrement cancels the loop's increment, so l ends on that point's index.
                    for ( ; !isInException && l < i; l++ ) {
                        ParkPoint poi = (ParkPoint) list.get( l );
                        int type = poi.type;
                        switch ( type ) {
                            case 0:
                                try {
                                    path.lineTo( (float) poi.x, (float) poi.y );
                                } catch ( Exception e ) {
                                }
                                break;

                            case 4:
                                if ( path != null ) {
                                    path.close();
                                    canvas.drawPath( path, mGroundPaint );
                                    canvas.drawPath( path, mDynamicPaint );
                                    path = null;
                                } else {
                                    Path newPath = new Path();
                                    newPath.moveTo( (float) poi.x, (float) poi.y );
                                    path = newPath;
                                }
                                break;

                            default:
                                isInException = true;
                                l -= 1;
                                break;

                        }
                    }

                    // If the list starts with a break, access points are read from where the
                    // polygon walk stopped to the end; otherwise they are read from index 0 up to
                    // the first break. For [4,0,0,4,1,2], points 4 and 5 are used; for
                    // [1,5,4,0,4], points 0 and 1.
                    if ( k == 0 ) {
                        j = l;
                    } else {
                        i = k;
                    }
                    // Connector lines are drawn before the marker and icons so that the bitmaps
                    // cover the line ends.
                    for ( k = j; k < i; k++ ) {
                        ParkPoint poi = (ParkPoint) list.get( k );
                        switch ( poi.type ) {
                            default:
                                break;

                            case 1:
                            case 2:
                            case 5:
                                canvas.drawLine( (float) poi.x, (float) poi.y, (float) decodeData.centerPoint.x,
                                        (float) decodeData.centerPoint.y, paint2 );
                                break;


                        }
                    }

                    canvas
                            .drawBitmap(
                                    layer.mParkingGroundBitmapSel,
                                    decodeData.centerPoint.x - layer.mParkingGroundBitmapSel.getWidth() / 2,
                                    decodeData.centerPoint.y - layer.mParkingGroundBitmapSel.getHeight(), paint );

                    for ( ; j < i; j++ ) {
                        ParkPoint poi = (ParkPoint) list.get( j );
                        switch ( poi.type ) {
                            default:
                                break;

                            case 1:
                                canvas.drawBitmap( layer.mInBitmap, poi.x - layer.mInXOffset,
                                        poi.y - layer.mInBitmap.getHeight(), null );
                                break;

                            case 2:
                                canvas.drawBitmap( layer.mOutBitmap, poi.x - layer.mOutXOffset,
                                        poi.y - layer.mOutBitmap.getHeight(), null );
                                break;

                            case 5:
                                canvas.drawBitmap( layer.mInoutBitmap, poi.x - layer.mInoutXOffset,
                                        poi.y - layer.mInoutBitmap.getHeight(), null );
                                break;

                        }
                    }

                } else {
                    // Detail is requested when isInquiryMap has no entry for the id or maps it to
                    // false; an entry of true suppresses the request on the frames that follow.
                    if ( !POIBufferQuery.isInquiryMap.containsKey( layer.mCurId ) ) {
                        layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                    } else if ( !( (Boolean) POIBufferQuery.isInquiryMap.get( layer.mCurId ) ).booleanValue() ) {
                        layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                    }
                    canvas.drawBitmap( layer.mParkingGroundBitmapSel,
                            decodeData.centerPoint.x - layer.mParkingGroundBitmapSel.getWidth() / 2,
                            decodeData.centerPoint.y - layer.mParkingGroundBitmapSel.getHeight(), paint );
                }
            } else {
                canvas.drawBitmap( layer.mParkingGroundBitmap,
                        decodeData.centerPoint.x - layer.mParkingGroundBitmap.getWidth() / 2,
                        decodeData.centerPoint.y - layer.mParkingGroundBitmap.getHeight(), paint );
            }
        }
    }

    /**
     * Drawer for the kinds grouped as underground parking: when selected, it draws animated dashed
     * lines from each access point to the center instead of an outline.
     */
    static class UnderGroundParking implements IDrawParking{
        Paint mUnderGroundPaint;
        Paint mDynamicPaint;
        final ParkingListLayer layer;

        public UnderGroundParking( ParkingListLayer parkinglayer ) {
            layer = parkinglayer;
            mUnderGroundPaint = new Paint();
            mUnderGroundPaint.setAntiAlias( true );
            mUnderGroundPaint.setStyle( android.graphics.Paint.Style.STROKE );
            mUnderGroundPaint.setStrokeWidth( 4 );
            mUnderGroundPaint.setColor( 0x66c5b153 );
            mUnderGroundPaint.setShadowLayer( 5f, 4f, 4f, 0x00334433 );
            mUnderGroundPaint.setPathEffect( new DashPathEffect( new float[] { 10, 10, 10, 10 }, 1.0f ) );
            mDynamicPaint = new Paint();
            mDynamicPaint.setAntiAlias( true );
            mDynamicPaint.setStyle( android.graphics.Paint.Style.STROKE );
            mDynamicPaint.setStrokeWidth( 4 );
            mDynamicPaint.setColor( 0x66c5b153 );
            mDynamicPaint.setShadowLayer( 5f, 4f, 4f, 0x00334433 );
        }

        @Override
        public void draw( Canvas canvas, Paint paint, DecodeData dData, String id,
                ParkGeoData data ) {
            if ( id.equals( layer.mCurId ) ) {

                // Unlike GroundParking, an empty but non-null list passes this check, and then
                // only the selected marker is drawn.
                if ( dData.bounds != null ) {
                    Paint paintTmp = mDynamicPaint;
                    List pointList = dData.bounds;
                    // The phase advances by one per frame, and invalidate keeps frames coming
                    // while the item is selected, which animates the 10-pixel dashes.
                    paintTmp.setPathEffect( new DashPathEffect( new float[] { 10, 10, 10, 10 }, layer.mPhrase++ ) );
                    layer.mMapview.invalidate();
                    int p_Size = pointList.size();
                    // Lines are drawn in a first pass and icons in a second, after the marker, so
                    // the icons sit on top of the lines and the marker.
                    for ( int i = 0; i < p_Size; i++ ) {
                        ParkPoint p_geo = (ParkPoint) pointList.get( i );

                        switch ( p_geo.type ) {
                            case 1:// 入口
                            {
                                canvas.drawLine( p_geo.x, p_geo.y, dData.centerPoint.x, dData.centerPoint.y, paintTmp );
                                break;
                            }
                            case 2:// 出口
                            {
                                canvas.drawLine( p_geo.x, p_geo.y, dData.centerPoint.x, dData.centerPoint.y, paintTmp );
                                break;
                            }
                            case 5:// 出入口
                            {
                                canvas.drawLine( p_geo.x, p_geo.y, dData.centerPoint.x, dData.centerPoint.y, paintTmp );
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    canvas.drawBitmap( layer.mParkingUnderGroundBitmapSel,
                            dData.centerPoint.x - ( layer.mParkingUnderGroundBitmapSel.getWidth() / 2 ), dData.centerPoint.y
                                    - ( layer.mParkingUnderGroundBitmapSel.getHeight() ), null );
                    for ( int i = 0; i < p_Size; i++ ) {
                        ParkPoint p_geo = (ParkPoint) pointList.get( i );

                        switch ( p_geo.type ) {
                            case 1:// 入口
                            {
                                canvas.drawBitmap( layer.mInBitmap, p_geo.x - layer.mInXOffset, p_geo.y - layer.mInBitmap.getHeight(),
                                        null );
                                break;
                            }
                            case 2:// 出口
                            {
                                canvas.drawBitmap( layer.mOutBitmap, p_geo.x - layer.mOutXOffset, p_geo.y - layer.mOutBitmap.getHeight(),
                                        null );
                                break;
                            }
                            case 5:// 出入口
                            {
                                canvas.drawBitmap( layer.mInoutBitmap, p_geo.x - layer.mInoutXOffset, p_geo.y
                                        - layer.mInoutBitmap.getHeight(), null );
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                }
                // 没有详细数据
                else {
                    // Same detail-request rule as GroundParking: request unless isInquiryMap maps
                    // this id to true.
                    if ( !POIBufferQuery.isInquiryMap.containsKey( layer.mCurId ) ) {
                        layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                    } else {
                        if ( !(Boolean) POIBufferQuery.isInquiryMap.get( layer.mCurId ) ) {
                            layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                        }
                    }
                    canvas.drawBitmap( layer.mParkingUnderGroundBitmapSel,
                            dData.centerPoint.x - ( layer.mParkingUnderGroundBitmapSel.getWidth() / 2 ), dData.centerPoint.y
                                    - ( layer.mParkingUnderGroundBitmapSel.getHeight() ), null );
                }
            } else {
                canvas.drawBitmap( layer.mParkingUnderGroundBitmap,
                        dData.centerPoint.x - ( layer.mParkingUnderGroundBitmap.getWidth() / 2 ), dData.centerPoint.y
                                - ( layer.mParkingUnderGroundBitmap.getHeight() ), null );
            }
        }

    }

    /**
     * Drawer for roadside parking: when selected, it draws the curb segments in three layered
     * strokes, with the top stroke blinking once per second.
     */
    static class RoadSideParking implements IDrawParking{

        Paint mRoadSidePaint;
        Paint mGroundPaint;
        Paint mDynamicPaint;
        /**
         * Time of the last blink step; it limits advancing mPhrase to once per 1000 ms, whatever
         * the frame rate.
         */
        long mLastUpdateTime;
        final ParkingListLayer layer;

        public RoadSideParking( ParkingListLayer parkinglayer ) {
            layer = parkinglayer;
            mLastUpdateTime = 0l;
            mRoadSidePaint = new Paint();
            mRoadSidePaint.setAntiAlias( true );
            mRoadSidePaint.setColor( 0xffb2d4fb );
            mRoadSidePaint.setStyle( android.graphics.Paint.Style.STROKE );
            mRoadSidePaint.setPathEffect( new DashPathEffect( new float[] { 2, 2 }, 1.0f ) );
            // Bottom stroke: a 24-pixel dashed light-blue band under the solid 20-pixel fill drawn
            // by mGroundPaint.
            mRoadSidePaint.setStrokeWidth( 24 );

            mGroundPaint = new Paint();
            mGroundPaint.setColor( 0xffe2cf71 );
            mGroundPaint.setStrokeWidth( 20f );
            mGroundPaint.setAntiAlias( true );

            mDynamicPaint = new Paint();
            mDynamicPaint.setAntiAlias( true );
            mDynamicPaint.setStyle( android.graphics.Paint.Style.STROKE );
            mDynamicPaint.setStrokeWidth( 24 );
            mDynamicPaint.setPathEffect( new DashPathEffect( new float[] { 3, 40 }, 1.0f ) );
            mDynamicPaint.setColor( 0xffffffff );

        }

        @Override
        public void draw( Canvas canvas, Paint paint, DecodeData dData, String id,
                ParkGeoData data ) {
            if ( id.equals( layer.mCurId ) ) {

                if ( dData.bounds != null ) {
                    Paint paintTmp = null;

                    List pointList = dData.bounds;
                    // The shared paint is reset to white at width 24 on every frame, so the
                    // odd-phase change below never carries over into an even frame.
                    paintTmp = mDynamicPaint;
                    paintTmp.setColor( 0xffffffff );
                    paintTmp.setStrokeWidth( 24 );

                    // At most once per second the counter advances and one delayed redraw is
                    // posted, which makes the strip alternate between the two looks.
                    if ( System.currentTimeMillis() - mLastUpdateTime > 1000 ) {
                        layer.mPhrase++;
                        layer.mMapview.postInvalidateDelayed( 1000 );
                        mLastUpdateTime = System.currentTimeMillis();
                    }

                    // Odd phases draw the top stroke as 20-pixel yellow over the fill, and even
                    // phases as 24-pixel white dashes spaced 40 apart; the first frame after a tap
                    // is odd because onTap sets mPhrase to 1.
                    if ( layer.mPhrase % 2 == 1 ) {
                        paintTmp.setColor( 0xffd7c467 );
                        paintTmp.setStrokeWidth( 20f );
                    }

                    ParkPoint lastPoint = null;
                    int p_Size = pointList.size();
                    // Segments are drawn point to point. A break with no open segment starts one,
                    // a break with an open segment ends it and clears lastPoint, and a vertex
                    // extends it. For [4,0,0,4], segments p0-p1, p1-p2 and p2-p3 are drawn.
                    for ( int i = 0; i < p_Size; i++ ) {
                        ParkPoint p_geo = (ParkPoint) pointList.get( i );
                        switch ( p_geo.type ) {
                            case 0: // 路边边线
                            {

                                // If no segment is open, lastPoint is null and the draw throws;
                                // the catch skips it, and the point still becomes the start of the
                                // next segment.
                                try {
                                    canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, mRoadSidePaint );
                                    canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, mGroundPaint );
                                    canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, paintTmp );
                                } catch ( Exception e ) {
                                } 
                                lastPoint = p_geo; // 存储上一个点用于连线
                                break;
                            }
                            case 4: // 顶点异常
                            {
                                if ( lastPoint != null ) {

                                    canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, mRoadSidePaint );
                                    canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, mGroundPaint );
                                    canvas.drawLine( lastPoint.x, lastPoint.y, p_geo.x, p_geo.y, paintTmp );

                                    lastPoint = null; // 清空最后一个点
                                } else {
                                    lastPoint = p_geo; // 开始新的线段
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                    canvas.drawBitmap( layer.mParkingRoadsideBitmapSel,
                            dData.centerPoint.x - ( layer.mParkingRoadsideBitmapSel.getWidth() / 2 ), dData.centerPoint.y
                                    - ( layer.mParkingRoadsideBitmapSel.getHeight() ), paint );

                    // For this kind only entrance points (type 1) get an icon.
                    for ( int i = 0; i < p_Size; i++ ) {
                        ParkPoint p_geo = (ParkPoint) pointList.get( i );
                        switch ( p_geo.type ) {
                            case 1:// 入口
                            {
                                canvas.drawBitmap( layer.mInBitmap, p_geo.x - layer.mInXOffset, p_geo.y - layer.mInBitmap.getHeight(),
                                        null );
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                }
                // 没有详细数据
                else {
                    // Same detail-request rule as the other drawers, keyed by the selected id in
                    // isInquiryMap.
                    if ( !POIBufferQuery.isInquiryMap.containsKey( layer.mCurId ) ) {
                        layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                    } else {
                        if ( !(Boolean) POIBufferQuery.isInquiryMap.get( layer.mCurId ) ) {
                            layer.mBuffManager.queryPOIDetail( data, layer.mCurId );
                        }
                    }
                    canvas.drawBitmap( layer.mParkingRoadsideBitmapSel,
                            dData.centerPoint.x - ( layer.mParkingRoadsideBitmapSel.getWidth() / 2 ), dData.centerPoint.y
                                    - ( layer.mParkingRoadsideBitmapSel.getHeight() ), paint );
                }
            } else {
                canvas.drawBitmap( layer.mParkingRoadsideBitmap,
                        dData.centerPoint.x - ( layer.mParkingRoadsideBitmap.getWidth() / 2 ), dData.centerPoint.y
                                - ( layer.mParkingRoadsideBitmap.getHeight() ), paint );
            }
        }
    }
}
