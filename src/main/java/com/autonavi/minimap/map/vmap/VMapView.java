/*
 * Renders a rotatable, zoomable tile map on an Android view, drawing 256-pixel tiles whose pixels
 * come from a native engine. Where a tile is not ready, its parent tile is drawn at double scale
 * instead. Positions are kept as level-20 pixel coordinates, and screen mapping shifts them down
 * to the current level and rotates them about the center with fixed-point sine and cosine tables.
 * Touch, fling and pinch input becomes center changes or actions queued on mapMotion. init starts
 * the motion, connection, download-refresh and render threads, and destoryMap stops and joins
 * them. paint both draws tiles and collects missing ones, and sendMapDataRequest hands those to a
 * MapLoader.
 */
package com.autonavi.minimap.map.vmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapLabelItem;
import com.autonavi.minimap.map.MapView;
import com.autonavi.minimap.map.MultiTouchGestureDetector;
import com.autonavi.minimap.map.MultiTouchGestureDetector$OnScaleGestureListener;
import com.autonavi.minimap.map.RotateGestureDetector;
import com.autonavi.minimap.map.layer.TileMapLayer;
import com.autonavi.minimap.map.traffic.TrafficMapTileLayer;
import com.autonavi.minimap.util.ByteUtil;
import com.mapabc.minimap.map.vmap.NativeMap;
import com.mapabc.minimap.map.vmap.NativeMapEngine;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.VMapTileRefresher;

public class VMapView extends MapView implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, MultiTouchGestureDetector$OnScaleGestureListener {

    /**
     * Created in init and released and nulled in destoryMap. paint calls it without a null check
     * and relies on onDraw's initialized test instead.
     */
    NativeMapEngine nativeEngine = null;

    /**
     * Scratch pixel store shared by every tile draw in paint: 128 KiB is exactly 256 × 256 pixels
     * at 2 bytes each for the RGB_565 tileBitmap that copyPixelsFromBuffer fills. Each tile is
     * copied in and drawn before the next one overwrites it.
     */
    ByteBuffer pixelBuffer = null;
    Bitmap tileBitmap = null;

    MultiTouchGestureDetector multiTouchDetector;
    RotateGestureDetector rotateDetector;
    GestureDetector gestureDetector;
    /**
     * Factor from the previous onScale call. onScaleBegin resets it to 0, and onScroll divides
     * drag offsets by it while zooming.
     */
    float lastScaleFactor = 0.0f;
    /**
     * Set by onScale when the factor jumps. onTouchEvent clears it before each event and skips
     * single-finger gesture detection when it ends up true.
     */
    boolean scaleChanged = false;

    boolean isPaused = false;
    boolean initialized = false;

    /**
     * Bounds enforced by zoomIn, zoomOut, setZoomIn, setZoomOut and the pinch rounding in
     * onScaleEnd.
     */
    public final int minZoom = 4;
    public final int maxZoom = 20;
    /**
     * Touch position and map center captured in onDown. onScroll and onFling measure every move
     * from these, so a drag sets an absolute center instead of adding up deltas.
     */
    int downX;
    int downY;
    int startCenterX;
    int startCenterY;

    int lastMapLevel = -1;
    int frameCounter = 0;
    com.autonavi.minimap.map.VRect tileBounds = new com.autonavi.minimap.map.VRect();

    ConnectionManager connectionManager = null;
    RenderPool renderPool = null;
    public VMapTileRefresher tileDownloadCtrl = null;
    /**
     * TileMapLayer objects painted over the base map. The constructor adds one traffic layer,
     * hidden at first.
     */
    ArrayList layers = new ArrayList();
    MapPainter mapPainter = new MapPainter();
    /**
     * When true, the next non-zooming onDraw calls loadPreZoomtile on each visible layer and then
     * clears the flag.
     */
    public boolean bRequireStrechZoom = false;
    long createTime = System.currentTimeMillis();
    com.autonavi.minimap.map.VRect screenRect = new com.autonavi.minimap.map.VRect();
    GeoPoint screenTopLeft = new GeoPoint();
    GeoPoint screenTopRight = new GeoPoint();
    GeoPoint screenBottomRight = new GeoPoint();
    GeoPoint screenBottomLeft = new GeoPoint();

    public VMapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The cast requires the context to be an Activity. getConnection later uses it for system
        // services and proxy lookup.
        mActivity = (Activity) context;

        TrafficMapTileLayer layer1 = new TrafficMapTileLayer(this);
        layer1.SetServerUrl(serverUrl);
        layer1.setVisiable(false);
        layers.add(layer1);

    }


    /**
     * Maps a map level to a coarser level: 14–20 give 14, 12–13 give 12, 10–11 give 10, 6–9 give
     * 6, 1–5 give 2, and anything else gives 0. Callers shift pixel coordinates right by mapLevel
     * minus this value. For level 17 that is 17 − 14 = 3, so pixel 8000 becomes 1000.
     */
    private int getTileLevelOffset(int mapLvl) {
        int featureType = 2;
        switch (mapLvl) {
        case 20:
        case 19:
        case 18:
        case 17:
        case 16:
        case 15:
        case 14:
            featureType = 14;
            break;
        case 13:
        case 12:
            featureType = 12;
            break;
        case 11:
        case 10:
            featureType = 10;
            break;
        case 9:
        case 8:
        case 7:
        case 6:
            featureType = 6;
            break;
        case 5:
        case 4:
        case 3:
        case 2:
        case 1:
            featureType = 2;
            break;
        default:
            featureType = 0;
            break;
        }
        return featureType;
    }

    //get angle/360 use sin table  
    static final int sinTable[] = {
        0, 71, 142, 214, 285, 356, 428, 499, 570, 640,
        711, 781, 851, 921, 990, 1060, 1129, 1197, 1265, 1333,
        1400, 1467, 1534, 1600, 1665, 1731, 1795, 1859, 1922, 1985,
        2047, 2109, 2170, 2230, 2290, 2349, 2407, 2465, 2521, 2577,
        2632, 2687, 2740, 2793, 2845, 2896, 2946, 2995, 3043, 3091,
        3137, 3183, 3227, 3271, 3313, 3355, 3395, 3435, 3473, 3510,
        3547, 3582, 3616, 3649, 3681, 3712, 3741, 3770, 3797, 3823,
        3848, 3872, 3895, 3917, 3937, 3956, 3974, 3991, 4006, 4020,
        4033, 4045, 4056, 4065, 4073, 4080, 4086, 4090, 4093, 4095,
        4096, 4095, 4093, 4090, 4086, 4080, 4073, 4065, 4056, 4045,
        4033, 4020, 4006, 3991, 3974, 3956, 3937, 3917, 3895, 3872,
        3848, 3823, 3797, 3770, 3741, 3712, 3681, 3649, 3616, 3582,
        3547, 3510, 3473, 3435, 3395, 3355, 3313, 3271, 3227, 3183,
        3137, 3091, 3043, 2995, 2946, 2896, 2845, 2793, 2740, 2687,
        2632, 2577, 2521, 2465, 2407, 2349, 2290, 2230, 2170, 2109,
        2047, 1985, 1922, 1859, 1795, 1731, 1665, 1600, 1534, 1467,
        1400, 1333, 1265, 1197, 1129, 1060, 990, 921, 851, 781,
        711, 640, 570, 499, 428, 356, 285, 214, 142, 71,
        0, -71, -142, -214, -285, -356, -428, -499, -570, -640,
        -711, -781, -851, -921, -990, -1060, -1129, -1197, -1265, -1333,
        -1400, -1467, -1534, -1600, -1665, -1731, -1795, -1859, -1922, -1985,
        -2048, -2109, -2170, -2230, -2290, -2349, -2407, -2465, -2521, -2577,
        -2632, -2687, -2740, -2793, -2845, -2896, -2946, -2995, -3043, -3091,
        -3137, -3183, -3227, -3271, -3313, -3355, -3395, -3435, -3473, -3510,
        -3547, -3582, -3616, -3649, -3681, -3712, -3741, -3770, -3797, -3823,
        -3848, -3872, -3895, -3917, -3937, -3956, -3974, -3991, -4006, -4020,
        -4033, -4045, -4056, -4065, -4073, -4080, -4086, -4090, -4093, -4095,
        -4096, -4095, -4093, -4090, -4086, -4080, -4073, -4065, -4056, -4045,
        -4033, -4020, -4006, -3991, -3974, -3956, -3937, -3917, -3895, -3872,
        -3848, -3823, -3797, -3770, -3741, -3712, -3681, -3649, -3616, -3582,
        -3547, -3510, -3473, -3435, -3395, -3355, -3313, -3271, -3227, -3183,
        -3137, -3091, -3043, -2995, -2946, -2896, -2845, -2793, -2740, -2687,
        -2632, -2577, -2521, -2465, -2407, -2349, -2290, -2230, -2170, -2109,
        -2048, -1985, -1922, -1859, -1795, -1731, -1665, -1600, -1534, -1467,
        -1400, -1333, -1265, -1197, -1129, -1060, -990, -921, -851, -781,
        -711, -640, -570, -499, -428, -356, -285, -214, -142, -71,
        0
    };
    /**
     * Both tables hold 361 entries, one per whole degree from 0 to 360, scaled so that 4096 stands
     * for 1. rotatePoint removes the scale with a 12-bit right shift.
     */
    static final int cosTable[] = {
        4096, 4095, 4093, 4090, 4086, 4080, 4073, 4065, 4056, 4045,
        4033, 4020, 4006, 3991, 3974, 3956, 3937, 3917, 3895, 3872,
        3848, 3823, 3797, 3770, 3741, 3712, 3681, 3649, 3616, 3582,
        3547, 3510, 3473, 3435, 3395, 3355, 3313, 3271, 3227, 3183,
        3137, 3091, 3043, 2995, 2946, 2896, 2845, 2793, 2740, 2687,
        2632, 2577, 2521, 2465, 2407, 2349, 2290, 2230, 2170, 2109,
        2048, 1985, 1922, 1859, 1795, 1731, 1665, 1600, 1534, 1467,
        1400, 1333, 1265, 1197, 1129, 1060, 990, 921, 851, 781,
        711, 640, 570, 499, 428, 356, 285, 214, 142, 71,
        0, -71, -142, -214, -285, -356, -428, -499, -570, -640,
        -711, -781, -851, -921, -990, -1060, -1129, -1197, -1265, -1333,
        -1400, -1467, -1534, -1600, -1665, -1731, -1795, -1859, -1922, -1985,
        -2047, -2109, -2170, -2230, -2290, -2349, -2407, -2465, -2521, -2577,
        -2632, -2687, -2740, -2793, -2845, -2896, -2946, -2995, -3043, -3091,
        -3137, -3183, -3227, -3271, -3313, -3355, -3395, -3435, -3473, -3510,
        -3547, -3582, -3616, -3649, -3681, -3712, -3741, -3770, -3797, -3823,
        -3848, -3872, -3895, -3917, -3937, -3956, -3974, -3991, -4006, -4020,
        -4033, -4045, -4056, -4065, -4073, -4080, -4086, -4090, -4093, -4095,
        -4096, -4095, -4093, -4090, -4086, -4080, -4073, -4065, -4056, -4045,
        -4033, -4020, -4006, -3991, -3974, -3956, -3937, -3917, -3895, -3872,
        -3848, -3823, -3797, -3770, -3741, -3712, -3681, -3649, -3616, -3582,
        -3547, -3510, -3473, -3435, -3395, -3355, -3313, -3271, -3227, -3183,
        -3137, -3091, -3043, -2995, -2946, -2896, -2845, -2793, -2740, -2687,
        -2632, -2577, -2521, -2465, -2407, -2349, -2290, -2230, -2170, -2109,
        -2048, -1985, -1922, -1859, -1795, -1731, -1665, -1600, -1534, -1467,
        -1400, -1333, -1265, -1197, -1129, -1060, -990, -921, -851, -781,
        -711, -640, -570, -499, -428, -356, -285, -214, -142, -71,
        0, 71, 142, 214, 285, 356, 428, 499, 570, 640,
        711, 781, 851, 921, 990, 1060, 1129, 1197, 1265, 1333,
        1400, 1467, 1534, 1600, 1665, 1731, 1795, 1859, 1922, 1985,
        2048, 2109, 2170, 2230, 2290, 2349, 2407, 2465, 2521, 2577,
        2632, 2687, 2740, 2793, 2845, 2896, 2946, 2995, 3043, 3091,
        3137, 3183, 3227, 3271, 3313, 3355, 3395, 3435, 3473, 3510,
        3547, 3582, 3616, 3649, 3681, 3712, 3741, 3770, 3797, 3823,
        3848, 3872, 3895, 3917, 3937, 3956, 3974, 3991, 4006, 4020,
        4033, 4045, 4056, 4065, 4073, 4080, 4086, 4090, 4093, 4095,
        4096
    };
    /**
     * There is no range check, so an angle below 0 or above 360 throws
     * ArrayIndexOutOfBoundsException. mapAngle must therefore stay within 0..360.
     */
    private int sinOf(int angle){
    	return sinTable[angle];
    }
    
    private int cosOf(int angle){
    	return cosTable[angle];
    }

    //For rotating, rotate quite simple:
    //    x' = x * cos() + y * sin()
    //    y' = -x * sin() + y * cos()
    private void rotatePoint(int inX, int inY, int centerX, int centerY, GeoPoint outPos,
                             boolean isForward) {
    	// Forward rotation (map to screen) uses mapAngle. The reverse uses 360 − mapAngle, whose
    	// sine is negated and whose cosine is equal, which undoes it. At 90 degrees sin is 4096
    	// and cos is 0, so offset (10, 0) gives x' = 0 and y' = −10·4096 >> 12 = −10.
    	int sin;
    	int cos;
    	if(!isForward){
    		sin = sinOf(360 - mapAngle);
    		cos = cosOf(360 - mapAngle);
    	}else{
    		sin = sinOf(mapAngle);
    		cos = cosOf(mapAngle);
    	}
        int myCx = inX - centerX;
        int myCy = inY - centerY;
        outPos.x = myCx * cos + myCy * sin;
        outPos.y = myCx * (0 - sin) + myCy * cos;            
        // The arithmetic shift divides by 4096 rounding toward negative infinity, so a product of
        // −1 yields −1, not 0.
        outPos.x = (outPos.x >> 12) + centerX;
        outPos.y = (outPos.y >> 12) + centerY;
    }

    /**
     * Builds the grid of tiles covering the rotated screen at the coarse level from
     * getTileLevelOffset, row by row with both ends inclusive. It also writes
     * mapPainter.featureType and drawFlags, state that isAGridsInScreen and isGridInScreen
     * overwrite the same way.
     */
    public ArrayList getVisibleTiles() {
        GeoPoint topLeftPos = new GeoPoint();
        GeoPoint bottomRightPos = new GeoPoint();
        ArrayList tileList = new ArrayList();
        mapPainter.featureType = getTileLevelOffset(mapLevel);
        mapPainter.drawFlags = mapLevel - mapPainter.featureType;
        getScreenBounds(topLeftPos, bottomRightPos);
        topLeftPos.x >>= mapPainter.drawFlags;
        topLeftPos.y >>= mapPainter.drawFlags;
        bottomRightPos.x >>= mapPainter.drawFlags;
        bottomRightPos.y >>= mapPainter.drawFlags;
        GeoPoint topLeft = VirtualEarthProjection.PixelsToTile(topLeftPos.x, topLeftPos.y);
        GeoPoint bottomRight = VirtualEarthProjection.PixelsToTile(bottomRightPos.x,
                bottomRightPos.y);
        // A screen inside a single tile gives width and height 0 and still yields one tile.
        int width = bottomRight.x - topLeft.x;
        int height = bottomRight.y - topLeft.y;
        tileList.clear();
        for (int y = 0; y <= height; y++) {
            for (int x = 0; x <= width; x++) {
                MapTile tileInfo = new MapTile();
                tileInfo.setTile(topLeft.x + x, topLeft.y + y,
                        mapPainter.featureType);
                tileList.add(tileInfo);
            }
        }
        return tileList;
    }

    // Bounding box, in pixels at the current level, of the rotated screen corners.
    void getScreenBounds(GeoPoint outTopLeft, GeoPoint outBottomRight) {
        final int LEFT = 0;
        final int TOP = 0;
        final int RIGHT = width;
        final int BTM = height;
        int _left, _top, _right, _btm;
        GeoPoint rotatedPos = new GeoPoint();

        // Each screen corner goes through the inverse rotation. Taking min and max across all four
        // gives an axis-aligned box that covers the whole screen at any angle. The first corner
        // seeds all four bounds.
        Point testPos = new Point(LEFT, TOP);
        getPixelPnt(testPos, rotatedPos);
        _left = Math.min(Integer.MAX_VALUE, rotatedPos.x);
        _top = Math.min(Integer.MAX_VALUE, rotatedPos.y);
        _right = Math.max(Integer.MIN_VALUE, rotatedPos.x);
        _btm = Math.max(Integer.MIN_VALUE, rotatedPos.y);

        testPos.x = RIGHT;
        testPos.y = TOP;
        getPixelPnt(testPos, rotatedPos);
        _left = Math.min(_left, rotatedPos.x);
        _top = Math.min(_top, rotatedPos.y);
        _right = Math.max(_right, rotatedPos.x);
        _btm = Math.max(_btm, rotatedPos.y);

        testPos.x = RIGHT;
        testPos.y = BTM;
        getPixelPnt(testPos, rotatedPos);
        _left = Math.min(_left, rotatedPos.x);
        _top = Math.min(_top, rotatedPos.y);
        _right = Math.max(_right, rotatedPos.x);
        _btm = Math.max(_btm, rotatedPos.y);

        testPos.x = LEFT;
        testPos.y = BTM;
        getPixelPnt(testPos, rotatedPos);
        _left = Math.min(_left, rotatedPos.x);
        _top = Math.min(_top, rotatedPos.y);
        _right = Math.max(_right, rotatedPos.x);
        _btm = Math.max(_btm, rotatedPos.y);

        outTopLeft.x = _left;
        outTopLeft.y = _top;
        outBottomRight.x = _right;
        outBottomRight.y = _btm;
    }

    /**
     * True only when the key's length equals mapLevel and its tile lies inside the screen box at
     * the current level. A key of any other length is never visible.
     */
    boolean isTileInScreen(String name) {
        boolean visible = false;
        GeoPoint topLeftPos = new GeoPoint();
        GeoPoint bottomRightPos = new GeoPoint();
        if (mapLevel == name.length()) {
            getScreenBounds(topLeftPos, bottomRightPos);
            GeoPoint topLeft = VirtualEarthProjection.PixelsToTile(topLeftPos.x,
                    topLeftPos.y);
            GeoPoint bottomRight = VirtualEarthProjection.PixelsToTile(bottomRightPos.x,
                    bottomRightPos.y);
            Point tile = VirtualEarthProjection.QuadKeyToTile(name);
            if (tile.x >= topLeft.x && tile.x <= bottomRight.x
                    && tile.y >= topLeft.y && tile.y <= bottomRight.y) {
                visible = true;
            }
        }
        return visible;
    }

    /**
     * Hands mapMotion both the target and the current center.
     */
    @Override
    public void animateTo(GeoPoint pnt) {
        mapMotion.doAnimateTo(pnt.x, pnt.y, centerX, centerY);
    }

    @Override
    public ArrayList getLabelItems() {
        NativeMap nativeMap = new NativeMap();
        nativeMap.a(null, width, height);
        nativeMap.a(centerX, centerY, mapLevel, mapAngle);
        nativeMap.a(nativeEngine, 0);
        ArrayList allitems = new ArrayList();
        byte[] labels = nativeMap.a();
        // The record starts with a 2-byte label count at offset 0. Each label then has a 1-byte
        // character count, two bytes per character and a font-size byte. Next come two 4-byte
        // colors forced opaque by OR-ing 0xff000000, 4-byte x and y slots read with readShort, and
        // a type byte.
        int labelpos = 2;
        int labelnum = ByteUtil.readShort(labels, 0);
        for (int i = 0; i < labelnum; i++) {
            MapLabelItem labeltmp = new MapLabelItem();
            allitems.add(labeltmp);
            int tellen = labels[labelpos++];
            StringBuffer strbuf = new StringBuffer();
            for (int j = 0; j < tellen; j++) {
                char c = (char) ByteUtil.readShort(labels, labelpos);
                labelpos += 2;
                strbuf.append(c);
            }
            labeltmp.name = strbuf.toString();
            labeltmp.fontSize = labels[labelpos++];
            labeltmp.fontColor = ByteUtil.readInt(labels, labelpos) | 0xff000000;
            labelpos += 4;
            labeltmp.borderColor = ByteUtil.readInt(labels, labelpos) | 0xff000000;
            labelpos += 4;
            labeltmp.x = ByteUtil.readShort(labels, labelpos);
            labelpos += 4;
            labeltmp.y = ByteUtil.readShort(labels, labelpos);
            labelpos += 4;
            labeltmp.type = labels[labelpos++];
            // Type 0 adds a 4-byte angle slot. Type 1 adds an icon byte, two 4-byte ints, an
            // anchor byte, and 2-byte text width and height. Other types add nothing, so the next
            // label starts right after the type byte.
            if (labeltmp.type == 0) {
                labeltmp.angle = ByteUtil.readShort(labels, labelpos);
                labelpos += 4;
            } else if (labeltmp.type == 1) {
                labeltmp.iconID = labels[labelpos++];
                labeltmp.pixel20X = ByteUtil.readInt(labels, labelpos);// 4
                labelpos += 4;
                labeltmp.pixel20Y = ByteUtil.readInt(labels, labelpos);// 4
                labelpos += 4;

                labeltmp.anchor = labels[labelpos++];// 1
                labeltmp.strWidth = ByteUtil.readShort(labels, labelpos);// 2
                labelpos += 2;
                labeltmp.strHeight = ByteUtil.readShort(labels, labelpos);// 2
                labelpos += 2;

                // The anchor places the text's top-left relative to the point. 0 centers it on
                // both axes, 1 centers it horizontally with its top at y, 2 puts its left edge 6
                // px right of x, and 3 puts its right edge 6 px left of x; 2 and 3 are centered
                // vertically. For x = 100 and width 40, anchor 0 gives labelx 80 and anchor 3
                // gives 54.
                if (labeltmp.anchor == 0) {
                    labeltmp.labelx = labeltmp.x - (labeltmp.strWidth >> 1);
                    labeltmp.labely = labeltmp.y
                            - (labeltmp.strHeight >> 1);
                }
                if (labeltmp.anchor == 1) {
                    labeltmp.labelx = labeltmp.x - (labeltmp.strWidth >> 1);
                    labeltmp.labely = labeltmp.y;
                } else if (labeltmp.anchor == 2) {
                    labeltmp.labelx = labeltmp.x + 6;
                    labeltmp.labely = labeltmp.y
                            - (labeltmp.strHeight >> 1);
                } else if (labeltmp.anchor == 3) {
                    labeltmp.labelx = labeltmp.x - 6 - labeltmp.strWidth;
                    labeltmp.labely = labeltmp.y
                            - (labeltmp.strHeight >> 1);
                }

            }
        }
        return allitems;
    }

    /**
     * Lists quadkeys for every tile at mapLevel that covers the screen box, nearest to the center
     * tile first. Unlike getVisibleTiles, it does not shift to a coarser level.
     */
    public ArrayList getVisibleTileKeys() {
        ArrayList tileList = new ArrayList();
        ArrayList quadKeys = new ArrayList();
        GeoPoint topLeftPos = new GeoPoint();
        GeoPoint bottomRightPos = new GeoPoint();
        GeoPoint centerPos = new GeoPoint();
        getScreenBounds(topLeftPos, bottomRightPos);
        getPixelPnt(new Point(width / 2, height / 2), centerPos);
        GeoPoint topLeft = VirtualEarthProjection.PixelsToTile(topLeftPos.x, topLeftPos.y);
        GeoPoint bottomRight = VirtualEarthProjection.PixelsToTile(bottomRightPos.x,
                bottomRightPos.y);
        GeoPoint centerTile = VirtualEarthProjection.PixelsToTile(centerPos.x, centerPos.y);
        int w = bottomRight.x - topLeft.x + 1;
        int h = bottomRight.y - topLeft.y + 1;
        DistanceComparator comparator = new DistanceComparator(this,
                centerTile.x, centerTile.y);
        for (int y = 0; y <= h - 1; y++) {
            for (int x = 0; x <= w - 1; x++) {
                tileList.add(new GeoPoint(topLeft.x + x, topLeft.y + y));
            }
        }
        // Collections.sort is stable, so tiles at equal distance keep their row-by-row order.
        Collections.sort(tileList, comparator);
        for (int i = 0; i < tileList.size(); i++) {
            GeoPoint t = (GeoPoint) tileList.get(i);
            String name = VirtualEarthProjection.TileToQuadKey(t.x, t.y,
                    mapLevel);
            quadKeys.add(name);
        }
        return quadKeys;
    }

    /**
     * Shutdown order: layers are destroyed, worker running flags are cleared, then mapMotion and
     * renderPool are joined, retrying after interruption until each join returns. Only then is the
     * shared bitmap recycled and the native engine released. Clearing initialized makes onDraw
     * return early and lets init run again.
     */
    @Override
    public void destoryMap() {
        for (int i = 0; i < layers.size(); i++) {
            ((TileMapLayer) layers.get(i)).destroy();
        }

        if(connectionManager != null){
        	connectionManager.running = false;
        }
        if(tileDownloadCtrl != null){
        	tileDownloadCtrl.running = false;
        }
        if (renderPool != null) {
            renderPool.running = false;
        }
        if(mapMotion !=null){
        	mapMotion.setFlag(false);
	        boolean retry = true;
	        while (retry) {
	            try {
	            	mapMotion.join();
	                retry = false;
	            } catch (InterruptedException e) {
	            }
	        }
        }
        if(renderPool !=null){
	        boolean retry1 = true;
	        while (retry1) {
	            try {
	                renderPool.join();
	                retry1 = false;
	            } catch (InterruptedException e) {
	            }
	        }
        }
        if (tileBitmap != null) {
            tileBitmap.recycle();
            tileBitmap = null;
            pixelBuffer = null;
        }
        initialized = false;
        if (nativeEngine != null) {
            nativeEngine.a();
        	nativeEngine = null;
        }
    }

    /**
     * Builds a connection to a fixed path under serverUrl with param as the query string. A proxy
     * is built only for a non-Wi-Fi active network whose default proxy host is non-null; otherwise
     * the connection is direct. On a malformed URL or an I/O failure it reports 1002 through
     * OnException and returns null.
     */
    public HttpURLConnection getConnection(String param){
    	ConnectivityManager cm;
        NetworkInfo ni;
        Proxy proxy = null;
        cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);// ConnectivityManager
        ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {// wifi
                String proxyHost = android.net.Proxy.getHost(mActivity);
                int port = android.net.Proxy.getPort(mActivity);
            } else { // not wifi
                String proxyHost = android.net.Proxy.getDefaultHost();
                int port = android.net.Proxy.getDefaultPort();
                if (proxyHost != null) {
                    proxy = new Proxy(Proxy.Type.HTTP,new InetSocketAddress(proxyHost, port));
                }
            }
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(serverUrl + "/bmserver/VMMV2?" + param);
            if (proxy != null) {
                conn = (HttpURLConnection) url.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
        } catch (MalformedURLException e) {
            OnException(1002);
        } catch (IOException e) {
            OnException(1002);
        }
        return conn;
    }
    /**
     * Returns 7 for 14, 2 for 12 and 10, 4 for 6 and 2, and 0 for any other value, including
     * levels between those such as 13.
     */
    public int getGridLevelOff(int mapZoom) {
    	int offset = 0;
    	switch (mapZoom) {
    	case 14:
    		offset = 7;
    		break;
    	case 12:
    		offset = 2;
    		break;
    	case 10:
    		offset = 2;
    		break;
    	case 6:
    		offset = 4;
    		break;
    	case 2:
    		offset = 4;
    		break;
    	default:
    		break;
    	}
    	return offset;
    }
    @Override
    public int getMaxZoomLevel() {
        return maxZoom;
    }

    @Override
    public int getMinZoomLevel() {
        return minZoom;
    }

    /**
     * Maps a screen point to level-20 pixels around a given center. The offset from the screen
     * middle is shifted left by 20 − mapLevel and added to the center, then shifted down, rotated
     * about the center by the reverse angle, and shifted up again. At level 18 on a 480-wide view,
     * x 250 is 10 px right of the middle, or 40 level-20 pixels. Results are multiples of 2^(20 −
     * mapLevel).
     */
    @Override
    protected void getPixel20Pnt(Point screenPnt, GeoPoint pnt, int cx, int cy) {
        int right = 20 - mapLevel;
        pnt.x = ((screenPnt.x - (width >> 1)) << right) + cx;
        pnt.y = ((screenPnt.y - (height >> 1)) << right) + cy;
        pnt.x = pnt.x >> right;
        pnt.y = pnt.y >> right;
        rotatePoint(pnt.x, pnt.y, cx >> right, cy >> right, pnt, false);
        pnt.x = pnt.x << right;
        pnt.y = pnt.y << right;
    }

    /**
     * Same mapping around the live center, reduced to current-level pixels.
     */
    @Override
    protected void getPixelPnt(Point screenPnt, GeoPoint pnt) {
        getPixel20Pnt(screenPnt, pnt, centerX, centerY);
        pnt.x = pnt.x >> (20 - mapLevel);
        pnt.y = pnt.y >> (20 - mapLevel);
    }

    /**
     * Scales current-level pixels up to level 20 and delegates, making it the inverse of
     * getPixelPnt.
     */
    @Override
    protected void getScreenPnt(int x, int y, Point screenPnt) {
        int left = 20 - mapLevel;
        x = x << left;
        y = y << left;
        getScreenPntBy20Pixel(x, y, screenPnt);
    }

    /**
     * Inverse of getPixel20Pnt: it shifts to current-level pixels, rotates forward about the
     * center, then offsets so the center lands in the middle of the view.
     */
    @Override
    protected void getScreenPntBy20Pixel(int x, int y, Point screenPnt) {
        int left = 20 - mapLevel;
        screenPnt.x = x >> left;
        screenPnt.y = y >> left;
        GeoPoint rotatedPos = new GeoPoint();
        rotatePoint(screenPnt.x, screenPnt.y, centerX >> left, centerY >> left,
                rotatedPos, true);
        screenPnt.x = (width >> 1) - (centerX >> left) + rotatedPos.x;
        screenPnt.y = (height >> 1) - (centerY >> left) + rotatedPos.y;
    }

    /**
     * Same as getScreenPntBy20Pixel but without rotation and at an explicit zoom. paint draws on a
     * canvas it has already rotated by −mapAngle, and passes mapLevel − 1 for parent tiles drawn
     * under a 2× scale.
     */
    protected void getScreenPntBy20PixelAngle0(int x, int y, int zoom,
            Point screenPnt) {
        int left = 20 - zoom;
        screenPnt.x = x >> left;
        screenPnt.y = y >> left;
        screenPnt.x = (width >> 1) - (centerX >> left) + screenPnt.x;
        screenPnt.y = (height >> 1) - (centerY >> left) + screenPnt.y;
    }

    /**
     * Reports the visibility of the first layer with layerType 1, or false if there is none.
     */
    @Override
    public boolean getTrafficState() {
    	boolean trafficVisible = false;
        for (int i = 0; i < layers.size(); i++) {
            if (((TileMapLayer) layers.get(i)).layerType == 1) {
            	trafficVisible = ((TileMapLayer) layers.get(i)).getVisiable();
            	break;
            }
        }
        return trafficVisible;
    }

    /**
     * Runs once until destoryMap clears initialized.
     */
    @Override
    protected void init() {
        if (!initialized) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            for (int i = 0; i < layers.size(); i++) {
                ((TileMapLayer) layers.get(i)).init();
            }
            gestureDetector = new GestureDetector(this);
            multiTouchDetector = new MultiTouchGestureDetector(this.getContext(), this);
            rotateDetector = new RotateGestureDetector();
            tileBounds.setBounds(0, 0, width, height);
            pixelBuffer = ByteBuffer.allocate(1024 * 128);// 256*256*2
            tileBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.RGB_565);
            nativeEngine = new NativeMapEngine(this.getContext());
            nativeEngine.a(mActivity);
            nativeEngine.b(mActivity);
            mapMotion = new VMapMotion(this);
            mapMotion.start();
            connectionManager = new ConnectionManager();
            tileDownloadCtrl = new VMapTileRefresher(this);
            // Assigned before start so the running thread sees it from its first step.
            connectionManager.view = this;
            connectionManager.start();
            tileDownloadCtrl.start();
            renderPool = new RenderPool(this);
            renderPool.start();
            initialized = true;
        }
    }

    /**
     * True as soon as any key in gridLists has the coarse level's length and its tile falls in the
     * screen box shifted to that level. Keys of other lengths are skipped. Updates mapPainter the
     * same way getVisibleTiles does.
     */
    public boolean isAGridsInScreen(ArrayList gridLists) {
        boolean visible = false;
        GeoPoint topLeftPos = new GeoPoint();
        GeoPoint bottomRightPos = new GeoPoint();
        mapPainter.featureType = getTileLevelOffset(mapLevel);
        mapPainter.drawFlags = mapLevel - mapPainter.featureType;
        getScreenBounds(topLeftPos, bottomRightPos);
        topLeftPos.x >>= mapPainter.drawFlags;
        topLeftPos.y >>= mapPainter.drawFlags;
        bottomRightPos.x >>= mapPainter.drawFlags;
        bottomRightPos.y >>= mapPainter.drawFlags;
        GeoPoint topLeft = VirtualEarthProjection.PixelsToTile(topLeftPos.x, topLeftPos.y);
        GeoPoint bottomRight = VirtualEarthProjection.PixelsToTile(bottomRightPos.x,
                bottomRightPos.y);
        for (int index = 0; index < gridLists.size(); index++) {
            String name =(String) gridLists.get(index);
            if (name.length() == mapPainter.featureType) {
                Point tile = VirtualEarthProjection.QuadKeyToTile(name);
                if (tile.x >= topLeft.x && tile.x <= bottomRight.x
                        && tile.y >= topLeft.y && tile.y <= bottomRight.y) {
                    visible = true;
                    break;
                }
            }
        }
        return visible;
    }

    /**
     * Single-key form of isAGridsInScreen. QuadKeyToTile runs before the length check, so it
     * receives keys of any length.
     */
    public boolean isGridInScreen(String name) {
        boolean visible = false;
        GeoPoint topLeftPos = new GeoPoint();
        GeoPoint bottomRightPos = new GeoPoint();
        mapPainter.featureType = getTileLevelOffset(mapLevel);
        mapPainter.drawFlags = mapLevel - mapPainter.featureType;
        getScreenBounds(topLeftPos, bottomRightPos);
        topLeftPos.x >>= mapPainter.drawFlags;
        topLeftPos.y >>= mapPainter.drawFlags;
        bottomRightPos.x >>= mapPainter.drawFlags;
        bottomRightPos.y >>= mapPainter.drawFlags;
        GeoPoint topLeft = VirtualEarthProjection.PixelsToTile(topLeftPos.x,
                topLeftPos.y);
        GeoPoint bottomRight = VirtualEarthProjection.PixelsToTile(
                bottomRightPos.x, bottomRightPos.y);
        Point tile = VirtualEarthProjection.QuadKeyToTile(name);
        if (name.length() == mapPainter.featureType) {
            if (tile.x >= topLeft.x && tile.x <= bottomRight.x
                    && tile.y >= topLeft.y && tile.y <= bottomRight.y) {
                visible = true;
            }
        }
        return visible;
    }

    /**
     * Synchronized on the view so concurrent calls cannot interleave refreshLevel updates. It
     * collects tiles for which nativeEngine.a(name) is false and that tileDownloadCtrl does not
     * already contain. With process true, those tiles are requested now and refreshLevel is reset.
     * With false, as paint passes, their count is added to refreshLevel and only touch is called.
     * When nothing is collected, refreshLevel returns to 0.
     */
    public synchronized void loadBMtilesData2(ArrayList tilelist,
            boolean process) {
        int size = tilelist.size();
        ArrayList tlst = new ArrayList();
        for (int i = 0; i < size; i++) {
            MapTile tile = (MapTile) tilelist.get(i);
            boolean ret = false;
            if (nativeEngine != null) {
                ret = nativeEngine.a(tile.name);
            }
            if (ret) {
                if (mapMotion.isZooming()) {
                }
            } else if (!tileDownloadCtrl.contains(tile.name)) {
                tlst.add(tile);
            }
        }
        if (tlst.size() > 0) {
            if (process) {
                tileDownloadCtrl.refreshLevel = 0;
                tileDownloadCtrl.touch();
                sendMapDataRequest(tlst);
            } else {
                tileDownloadCtrl.refreshLevel = tileDownloadCtrl.refreshLevel
                        + tlst.size();
                tileDownloadCtrl.touch();
            }
        } else {
            tileDownloadCtrl.refreshLevel = 0;
        }
    }

    /**
     * While zooming, the tap is consumed. Otherwise the tapped point becomes the center and a
     * zoom-in is queued.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean bRet = false;
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (mapMotion.isZooming()) {
            bRet = true;
        } else {
            super.setMapCenterScreen(x, y);
            zoomIn();
            super.invalidate();
            bRet = false;
        }
        return bRet;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Returning true keeps GestureDetector tracking this gesture, which the later scroll and fling
     * callbacks depend on.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        this.downX = (int) event.getX();
        this.downY = (int) event.getY();
        this.startCenterX = centerX;
        this.startCenterY = centerY;
        return true;
    }

    /**
     * During a zoom the background is filled and the canvas scaled by mapMotion's factor about the
     * middle, so paint's tiles are drawn stretched. Logo, scale line and overlays are drawn after
     * restore and only when not zooming, so they are never scaled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (initialized == false)
            return;
        canvas.save();
        boolean isZooming = mapMotion.isZooming();
        if (isZooming == true) {
            paint.setFilterBitmap(true);
            paint.setColor(Color.rgb(240, 238, 233));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, width, height, paint);
            canvas.scale(mapMotion.getScale(), mapMotion.getScale(), width / 2,
                    height / 2);
        } else {
            if (bRequireStrechZoom == true) {
                for (int ii = 0; ii < layers.size(); ii++) {
                    if (((TileMapLayer) layers.get(ii)).getVisiable()) {
                        ((TileMapLayer) layers.get(ii)).loadPreZoomtile();
                    }
                }
                bRequireStrechZoom = !bRequireStrechZoom;
            }
        }
        paint(canvas);
        for (int ii = 0; ii < layers.size(); ii++) {
            if (((TileMapLayer) layers.get(ii)).getVisiable()) {
                ((TileMapLayer) layers.get(ii)).paint(canvas);
            }
        }
        canvas.restore();

        if (isZooming == false) {
            paintLogoBitmap(canvas);
            paintScaleLine(canvas);
            paintOverlays(canvas);
        }
    }

    /**
     * Simulates the fling as 15 center positions. Each step moves from the release point by
     * velocity/150, and since ax and ay stay 0 the step size is constant. Each position is
     * measured from the down point like onScroll, converted to a level-20 center from the start
     * center, and queued as action 1. A single action 6 follows. While zooming, the fling is
     * consumed and nothing is queued.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (!mapMotion.isZooming()) {
            int step = 15;
            float vx = velocityX / step / 10;
            float vy = velocityY / step / 10;
            float ax = 0;
            float ay = 0;
            float sx = e2.getX();
            float sy = e2.getY();
            for (int i = 0; i < step; i++) {
                vx -= ax;
                vy -= ay;
                int x = (int) (sx + i * vx) - this.downX;
                int y = (int) (sy + i * vy) - this.downY;
                int x1 = (width >> 1) - x;
                int y1 = (height >> 1) - y;
                GeoPoint outPos = new GeoPoint();
                Point point = new Point(x1, y1);
                getPixel20Pnt(point, outPos, this.startCenterX,
                        this.startCenterY);
                Point on = new Point();
                on.x = outPos.x;
                on.y = outPos.y;
                mapMotion.addAction(1, on);
            }
            mapMotion.addAction(6, null);
            return true;
        } else {
            return true;
        }
    }

    /**
     * Keys rotate by ±5 degrees, pan by recentering on a point 10 px beside the middle, or change
     * the level by one. Every key is still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch (keyCode) {
        case 29:
            getController().setAngle(mapAngle + 5);
            super.postInvalidate();
            break;
        case 47:
            getController().setAngle(mapAngle - 5);
            super.postInvalidate();
            break;
        case 21:
            super.setMapCenterScreen((width >> 1) + -10, (height >> 1));
            super.postInvalidate();
            break;
        case 22:
            super.setMapCenterScreen((width >> 1) + 10, (height >> 1));
            super.postInvalidate();
            break;
        case 19:
            super.setMapCenterScreen((width >> 1), (height >> 1) + -10);
            super.postInvalidate();
            break;
        case 20:
            super.setMapCenterScreen((width >> 1), (height >> 1) + 10);
            super.postInvalidate();
            break;
        case 66:
            getController().setZoom(mapLevel + 1);
            super.postInvalidate();
            break;
        case 45:
            getController().setZoom(mapLevel - 1);
            super.postInvalidate();
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        return super.onKeyUp(keyCode, msg);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (!mapMotion.isZooming()) {
            mapListener.onLongPress(e);

        }
    }

    /**
     * Factors within 0.95–1.05 are ignored. A change of 0.02 or more from the previous factor sets
     * scaleChanged, which makes onTouchEvent skip single-finger detection. The factor itself is
     * queued as action 9.
     */
    @Override
    public boolean onScale(MultiTouchGestureDetector detector) {
        Log.d("MultiTouch", "onScale");
        Log.d("MultiTouch", "previous span : " + detector.getPreviousSpan());
        Log.d("MultiTouch", "current span : " + detector.getCurrentSpan());
        Log.d("MultiTouch", "focus x : " + detector.getFocusX());
        Log.d("MultiTouch", "focus y : " + detector.getFocusY());
        Log.d("MultiTouch", "scale factor : " + detector.getScaleFactor());
        if ((detector.getScaleFactor() <= 1.05) && (detector.getScaleFactor() >= 0.95)) {
            return false;
        }
        if((detector.getScaleFactor() - lastScaleFactor) < 0.02 && (detector.getScaleFactor() - lastScaleFactor) >-0.02){
            scaleChanged = false;
        }else{
            scaleChanged = true;
        }
        lastScaleFactor = detector.getScaleFactor();
        mapMotion.addAction(9, Float.valueOf(detector.getScaleFactor()));
        return false;
    }

    /**
     * Pinches whose starting span is under a quarter of the view width are rejected. Resetting
     * lastScaleFactor to 0 makes the first accepted onScale always count as a change.
     */
    @Override
    public boolean onScaleBegin(MultiTouchGestureDetector detector) {
        Log.d("MultiTouch", "onScaleBegin");
        if (detector.getCurrentSpan() < (width / 4)) {
            return false;
        }
        Log.d("MultiTouch", "previous span : " + detector.getPreviousSpan());
        Log.d("MultiTouch", "current span : " + detector.getCurrentSpan());
        Log.d("MultiTouch", "focus x : " + detector.getFocusX());
        Log.d("MultiTouch", "focus y : " + detector.getFocusY());
        Log.d("MultiTouch", "scale factor : " + detector.getScaleFactor());

        lastScaleFactor = 0;
        
        return true;
    }

    /**
     * Rounds the final factor to whole levels and queues five action-7 scales easing toward the
     * target, then an action 8 with the new level. Zooming in, roundScale = (int)((s + 2 −
     * ((int)(s + 2)) % 2) / 2), so s = 1.6 gives (3.6 − 1)/2 = 1.3, one level. The scales are then
     * 1.6, 1.7, 1.8, 1.9 and 2.0. A target above 20 is clamped to 20.
     */
    @Override
    public void onScaleEnd(MultiTouchGestureDetector detector) {
        Log.d("MultiTouch", "onScaleEnd");
        Log.d("MultiTouch", "previous span : " + detector.getPreviousSpan());
        Log.d("MultiTouch", "current span : " + detector.getCurrentSpan());
        Log.d("MultiTouch", "focus x : " + detector.getFocusX());
        Log.d("MultiTouch", "focus y : " + detector.getFocusY());
        Log.d("MultiTouch", "scale factor : " + detector.getScaleFactor());
        float scaleFactor = detector.getScaleFactor();
        if ((detector.getScaleFactor() <= 1.05) && (detector.getScaleFactor() >= 0.95)){
            return;
        }
        int roundScale;
        float dv;
        float vStart;
        if (scaleFactor > 1f) {
            roundScale = (int) ((scaleFactor + 2f - ((int) (scaleFactor + 2f)) % 2) / 2);
            int targetLevel = mapLevel + roundScale;
            // should in [min, max]
            if (targetLevel > 20) {
                roundScale = mapLevel == 20 ? 1 : (20 - mapLevel);
                targetLevel = 20;
            }
            vStart = roundScale * 2f;
            dv = (vStart - scaleFactor) / 4;
            for (int i = 0; i < 4; i++)
                mapMotion.addAction(7, Float
                        .valueOf(i * dv + scaleFactor));
            mapMotion.addAction(7, Float
                    .valueOf(roundScale * 2f));
            mapMotion.addAction(8, Integer
                    .valueOf(targetLevel));
        } else {
            // Zooming out rounds 1/s instead: s = 0.6 gives 1/s + 1 ≈ 2.67 and (2.67 − 0)/2 ≈
            // 1.33, one level. The target scale is 1/(1 + roundScale), here 0.5, with steps 0.6,
            // 0.575, 0.55, 0.525 and 0.5. roundScale is clamped so the level stays at least 4.
            roundScale = (int) ((1f / scaleFactor + 1f - ((int) (1f / scaleFactor + 1f)) % 2) / 2);
            // should in [min, max]
            if (mapLevel - roundScale < 4) {
                roundScale = mapLevel == 4 ? 0 : (mapLevel - 4);
            }
            vStart = 1 / (1f + roundScale);
            dv = (scaleFactor - vStart) / 4;
            for (int i = 0; i < 4; i++)
                mapMotion.addAction(7, Float
                        .valueOf(scaleFactor - i * dv));
            mapMotion.addAction(7, Float
                    .valueOf(1f / (1f + roundScale)));
            mapMotion.addAction(8, Integer
                    .valueOf(mapLevel - roundScale));
        }
    }

    /**
     * Sets the center absolutely from the gesture start. The drag from the down point, divided by
     * lastScaleFactor while zooming, is applied in the opposite direction to the start center. At
     * level 20 and angle 0 on a 480-wide view, a 50 px drag right gives xcur 190, so the center
     * moves 50 pixels left.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        int xm = (int) e2.getX();
        int ym = (int) e2.getY();
        int dx = xm - this.downX;
        int dy = ym - this.downY;
        if (mapMotion.isZooming()) {
            dx /= lastScaleFactor;
            dy /= lastScaleFactor;
        }
        int xcur = (width >> 1) - dx;
        int ycur = (height >> 1) - dy;
        GeoPoint outpos = new GeoPoint();
        Point inpos = new Point(xcur, ycur);
        getPixel20Pnt(inpos, outpos, this.startCenterX, this.startCenterY);
        setMapCenter(outpos.x, outpos.y);
        mapPainter.renderLevel = 1;
        invalidate();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (!mapMotion.isZooming()) {
            mapListener.onShowPress(e);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * Clears the down point. Returns true when super.onSingleTapUp returns false, otherwise the
     * listener's result.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean bRet = false;
        if (mapMotion.isZooming()) {
            bRet = true;
        } else {
            this.downX = -1;
            this.downY = -1;
            if (!super.onSingleTapUp(e)) {
                bRet = true;
            } else {
                bRet = mapListener.onSingleTapUp(e);
            }
        }
        return bRet;
    }

    /**
     * scaleChanged is cleared first so only this event's onScale can set it. Multi-touch runs
     * before single-finger detection so a pinch step can suppress it.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent evt) {
        scaleChanged = false;
        multiTouchDetector.onTouchEvent(evt);
        if(!scaleChanged){
            gestureDetector.onTouchEvent(evt);
            
        }
        return super.onTouchEvent(evt);

    }

    /**
     * Fills the background with nativeEngine.b(mapLevel) forced opaque and registers missing
     * coarse tiles without requesting them. It then draws on a canvas rotated by −mapAngle about
     * the middle. Keys for which nativeEngine.b(key) is true are drawn directly. Any other key is
     * queued on renderPool unless already there, and its parent key (last character dropped) is
     * kept for stretched drawing when b is true for it. Parents are drawn first so exact tiles
     * cover them.
     */
    public void paint(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff000000 | nativeEngine.b(mapLevel));
        canvas.drawRect(0, 0, width, height, paint);
        int lastLevel = mapLevel;
        {
            ArrayList tiles = getVisibleTiles();
            loadBMtilesData2(tiles, false);
        }
        ArrayList visibleTiles = getVisibleTileKeys();
        canvas.save();
        Matrix m = canvas.getMatrix();
        m.preRotate(-mapAngle, width / 2, height / 2);
        canvas.setMatrix(m);
        ArrayList lowLevelStretchTiles = new ArrayList();
        // The Hashtable removes duplicates, since up to four sibling keys share one parent.
        Hashtable highLevelStretch = new Hashtable();
        for (int i = 0; i < visibleTiles.size(); i++) {
            String quadKey = (String) visibleTiles.get(i);
            boolean isExist = nativeEngine.b(quadKey);
            if (isExist) {
                lowLevelStretchTiles.add(quadKey);
            } else if (renderPool.inRenderPool(quadKey)) {
                String parentquadkey = quadKey.substring(0,
                        quadKey.length() - 1);
                boolean parentquadkeyexist = nativeEngine
                        .b(parentquadkey);
                if (parentquadkeyexist) {
                    highLevelStretch.put(parentquadkey, parentquadkey);
                }
            } else {
                RenderedMapTile task = new RenderedMapTile();
                task.name = quadKey;
                renderPool.addRenderTask(task);
                String parentquadkey = quadKey.substring(0,
                        quadKey.length() - 1);
                boolean parentquadkeyexist = nativeEngine
                        .b(parentquadkey);
                if (parentquadkeyexist) {
                    highLevelStretch.put(parentquadkey, parentquadkey);
                }
            }
        }
        if (highLevelStretch.size() > 0) {
            Enumeration en = highLevelStretch.elements();
            while (en.hasMoreElements()) {
                String parenttilekey = (String) en.nextElement();
                boolean parentquadkeyexist = nativeEngine
                        .b(parenttilekey);
                if (parentquadkeyexist) {
                    Point tile = VirtualEarthProjection
                            .QuadKeyToTile(parenttilekey);
                    // Multiplication binds tighter than the shift, so this is (tile.x × 256) <<
                    // (20 − length), the tile's level-20 origin. Tile x 3 of an 18-character key
                    // gives 768 << 2 = 3072.
                    int originPixelX = tile.x * 256 << (20 - parenttilekey
                            .length());
                    int originPixelY = tile.y * 256 << (20 - parenttilekey
                            .length());
                    Point origin = new Point();
                    // Placed at level mapLevel − 1 and drawn under a 2× scale about the middle, so
                    // one 256-pixel parent covers the area of its four children. Exceptions in
                    // this block are ignored, leaving that area unpainted.
                    getScreenPntBy20PixelAngle0(originPixelX, originPixelY,
                            this.mapLevel - 1, origin);
                    canvas.save();
                    Matrix m4 = canvas.getMatrix();
                    m4.preScale(2f, 2f, width / 2, height / 2);
                    canvas.setMatrix(m4);
                    try {
                        nativeEngine.b(parenttilekey, pixelBuffer
                                .array());
                        tileBitmap.copyPixelsFromBuffer(pixelBuffer);
                        canvas.drawBitmap(tileBitmap, origin.x, origin.y,
                                null);
                    } catch (Exception ex) {
                    }
                    canvas.restore();
                }
            }
        }

        for (int j = 0; j < lowLevelStretchTiles.size(); j++) {
            String tilekey = (String) lowLevelStretchTiles.get(j);
            boolean isMapTileExist = nativeEngine.b(tilekey);// check map tile exist
            if (isMapTileExist) {
                Point tile = VirtualEarthProjection.QuadKeyToTile(tilekey);
                int orignX = tile.x * 256 << (20 - tilekey.length());
                int orignY = tile.y * 256 << (20 - tilekey.length());
                Point scrOrign = new Point();
                getScreenPntBy20PixelAngle0(orignX, orignY, this.mapLevel,
                        scrOrign);
                try {
                    // Fills the shared buffer for this key and copies it into tileBitmap. The draw
                    // finishes before the next key overwrites the buffer.
                    nativeEngine.b(tilekey, pixelBuffer.array());
                    tileBitmap.copyPixelsFromBuffer(pixelBuffer);
                    canvas.drawBitmap(tileBitmap, scrOrign.x, scrOrign.y, null);
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }

        // With the rotation removed and no zoom running, a NativeMap is set up with the view size,
        // center, level and angle, then drawn with mapPainter.renderLevel.
        canvas.restore();
        boolean isZooming = mapMotion.isZooming();
        if (isZooming == false) {
            NativeMap nativeMap = new NativeMap();
            nativeMap.a(null, width, height);
            nativeMap.a(centerX, centerY, mapLevel, mapAngle);
            nativeMap.a(nativeEngine, 0);
            nativeMap.a(nativeEngine, canvas, mapPainter.renderLevel);
        }
    }

    ArrayList pendingTiles = new ArrayList();
    /**
     * Does nothing for an empty list. Otherwise it builds one MapLoader at mapLevel and calls
     * connectionManager.clear() before inserting it as a single connection task. Each name is
     * recorded in tileDownloadCtrl, so loadBMtilesData2 does not collect it again.
     */
    public void sendMapDataRequest(ArrayList gridlist) {
        int gridlevel = mapLevel;
        if(gridlist.size() ==0){
        	return;
        }
        MapLoader loader = new MapLoader(this);
        loader.level = gridlevel;
        connectionManager.clear();
        for (int i = 0; i < gridlist.size(); i++) {
            MapTile entry = (MapTile) gridlist.get(i);
            tileDownloadCtrl.addEntry(entry.name);
            loader.addReuqestTiles(entry.name);
        }
        connectionManager.insertConntionTask(loader);
    }

    /**
     * Applies to every layer with layerType 1, whereas getTrafficState reads only the first.
     */
    @Override
    public void setTrafficState(boolean visible) {
        for (int i = 0; i < layers.size(); i++) {
            if (((TileMapLayer) layers.get(i)).layerType == 1) {
                ((TileMapLayer) layers.get(i)).setVisiable(visible);
            }
        }
    }

    /**
     * Changes mapLevel at once without animation, and notifies the listener only when the level
     * actually changes.
     */
    public void setZoomIn() {
        if (mapLevel < maxZoom) {
            mapLevel++;
            if(mapListener != null)
            	mapListener.onMapLevelChange(true);            
        }
    }

    public void setZoomOut() {
        if (mapLevel > minZoom) {
            mapLevel--;
        	if(mapListener != null)
        		mapListener.onMapLevelChange(false);    
        }
    }

    @Override
    public void zoomIn() {
        if (mapLevel < maxZoom) {
            mapMotion.addZoomInAction();
            if(mapListener != null)
            	mapListener.onMapLevelChange(true);
        }
    }

    @Override
    public void zoomOut() {
        if (mapLevel > minZoom) {
            mapMotion.addZoomOutAction();
            if(mapListener != null)
            	mapListener.onMapLevelChange(false);
        }
    }

}
