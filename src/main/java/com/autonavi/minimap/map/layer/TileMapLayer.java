/*
 * Abstract base for a map layer that a MapView draws. Subclasses supply init, paint onto a Canvas,
 * destroy, preview-tile loading and GPS offset translation, while the base holds a shared Paint,
 * the owning view and its activity, a layer type and a visibility flag read and set through
 * getVisiable and setVisiable.
 */
package com.autonavi.minimap.map.layer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

/**
 * 瓦片层
 */
public abstract class TileMapLayer {

    /**
     * Values for layerType; a new layer starts as LAYERTYPE_BASE.
     */
    public final static int LAYERTYPE_BASE    = 0;
    public final static int LAYERTYPE_TRAFFIC = 1;

    public Paint            paint             = new Paint();

    /**
     * 层类型,初始化为基本图层类型
     */
    public int              layerType         = LAYERTYPE_BASE;

    public MapView          mapView;
    public Activity         mActivity;
    // 图层是否可见
    protected boolean       visiable          = true;

    /**
     * 此地图图层的坐标转换
     * 
     * @param baseLat 基准点纬度
     * @param baseLon 基准点经度
     * @param offsetGeoPoint GeoPoint
     * @return boolean
     */
    public abstract boolean translateGPSOffset(int baseLat, int baseLon, GeoPoint offsetGeoPoint);

    /**
     * mapView must not be null, because its mActivity is copied straight away.
     */
    public TileMapLayer(MapView mapView) {
        this.mapView = mapView;
        this.mActivity = this.mapView.mActivity;
    }

    /**
     * 初始化
     */
    public abstract void init();


    /**
     * 绘制
     */
    public abstract void paint(Canvas canvas);

    /**
     * 销毁
     */
    public abstract void destroy();

    /**
     * 加载预览图
     */
    public abstract void loadPreZoomtile();

    public boolean getVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }

}
