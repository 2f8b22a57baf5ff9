/*
 * Shows the user's favorites as pin icons and opens a bubble for the one nearest a tap. mFavors
 * holds every favorite with its map point; it is filled on the first setVisible(true) and then
 * kept in step by a listener that adds unseen ids and removes deleted ones. Each draw rebuilds
 * mDrawData as the subset inside the current view, and onTap and getPOIList both use that subset,
 * so they reflect the last drawn frame.
 */
package com.autonavi.cvc.app.aac.ui.view.maplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.account.AsUserFavorit;
import com.autonavi.cvc.app.aac.ui.view.AsMapView;
import com.autonavi.cvc.app.aac.ui.view.IPOILayer;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.ArrayList;
import java.util.List;

public class CollectionLayer extends EntitySign implements IPOILayer  {
    /**
     * Pairs a favorite with its map point, converted from longitude and latitude once when the
     * entry is made so drawing and hit testing need no conversion.
     */
    public class DrawData
    {
        GeoPoint centerPoint;
        public TRet_Archive_Favorites_Browse.Favor_Browse favor;
    }

    Bitmap mBitmap;
    int mHalfWidth;
    AsMapView mMapview;
    List mFavors = new ArrayList();
    List mDrawData = new ArrayList(); //在地图页面内的区域

    public CollectionLayer(MapView mapview)
    {
        mMapview = (AsMapView)mapview;
        mBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), R.drawable.navi_layer_collection);
        mHalfWidth = mBitmap.getWidth()>>1;
    }

    /**
     * Converts the view's top-left and bottom-right pixels to map coordinates and keeps favorites
     * strictly between them on both axes; one exactly on an edge is left out.
     */
    private void filterData()
    {
        GeoPoint leftTop = mMapview.getProjection().fromPixels(mMapview.getLeft(), mMapview.getTop());
        GeoPoint rightBottom = mMapview.getProjection().fromPixels(mMapview.getRight(), mMapview.getBottom());

        mDrawData.clear();
        //遍历所有的收藏信息，更新mDrawData
        int count = mFavors.size();
        for(int i=0; i<count; i++)
        {
            DrawData d = (DrawData)mFavors.get(i);
            if(d.centerPoint.x > leftTop.x && d.centerPoint.x < rightBottom.x &&
                    d.centerPoint.y > leftTop.y && d.centerPoint.y < rightBottom.y)
            {
                mDrawData.add(d);
            }
        }
    }

    /**
     * Unregisters the favorites listener when the layer is collected.
     */
    @Override
    protected void finalize()  throws Throwable
    {
        AsEnv.Favorit.removeListener(mFavorListener);
        super.finalize();
    }

    AsUserFavorit.IFavoritEvent mFavorListener = new AsUserFavorit.IFavoritEvent() {
        @Override
        public void onBeforeLoadFavorits() { }

        @Override
        public void onAfterLoadFavorits() { }

        @Override
        public void onBeforeAddFavorit() { }

        // Matching is by f_id, so a repeated event for the same favorite leaves a single entry.
        @Override
        public void onAfterAddFavorit(TRet_Archive_Favorites_Browse.Favor_Browse addFavor) {
            //刷新数据，将新添加的数据添加到mFavors中
            //判断是否添加过
            boolean isAdded = false;
            int count = mFavors.size();
            for(int i=0; i<count; i++)
            {
                DrawData d = (DrawData)mFavors.get(i);
                if(d.favor.f_id.equals(addFavor.f_id))
                {
                    isAdded = true;
                    break;
                }
            }
            //没有添加过
            if(!isAdded)
            {
                DrawData newDrawData = new DrawData();
                newDrawData.favor = addFavor;
                newDrawData.centerPoint = AsAAcBase.coord_Earth2Map(addFavor.f_longitude, addFavor.f_latitude);
                mFavors.add(newDrawData);
            }
        }

        @Override
        public void onBeforeDelFavorit() { }

        // Removes only the first entry with that f_id; breaking right after remove keeps the
        // shifted indices from being read.
        @Override
        public void onAfterDelFavorit(TRet_Archive_Favorites_Browse.Favor_Browse browse) {
            //遍历收藏列表，删除指定数据
            for(int i=0; i<mFavors.size(); i++)
            {
                DrawData d = (DrawData)mFavors.get(i);
                if(d.favor.f_id.equals(browse.f_id))
                {
                    mFavors.remove(i);
                    break;
                }
            }
        }
    };

    @Override
    protected  void draw(Canvas canvas, MapView mapview, boolean shadow, Paint paint) {
        filterData();

        int count = mDrawData.size();
        Point pt = new Point();
        for(int i=0; i<count; i++)
        {
            DrawData d = (DrawData)mDrawData.get(i);
            mMapview.toPixels(d.centerPoint, pt);
            // Anchors the icon at its bottom centre so the pin's base sits on the favorite's
            // point.
            canvas.drawBitmap(mBitmap, pt.x - mHalfWidth, pt.y - mBitmap.getHeight(), null);
        }
    }

    /**
     * 设置可见性，如果设置为可见，并且数据未加载，则加载数据
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Loads only while the list is empty, so hiding and showing again does not reload; the
        // listener is registered before the initial list is read.
        if(visible && mFavors.size() <= 0) {
            AsEnv.Favorit.addListener(mFavorListener);
            List favorList = AsEnv.Favorit.getFavorits(0);
            int count = favorList.size();
            for (int i = 0; i < count; i++) {
                TRet_Archive_Favorites_Browse.Favor_Browse favor = (TRet_Archive_Favorites_Browse.Favor_Browse) favorList.get(i);
                DrawData newDrawData = new DrawData();
                newDrawData.favor = favor;
                newDrawData.centerPoint = AsAAcBase.coord_Earth2Map(favor.f_longitude, favor.f_latitude);
                mFavors.add(newDrawData);
            }
        }
    }

    /**
     * Picks the favorite in mDrawData with the smallest pixel Manhattan distance to the tap, the
     * first one winning ties. An icon at (100, 200) and a tap at (120, 230) give 20 + 30 = 50, not
     * below 50, so no bubble opens. With nothing visible, min stays at the int maximum and nothing
     * happens. The map animates to the tapped point, not to the favorite, and false is always
     * returned.
     */
    @Override
    public boolean onTap(GeoPoint p, MapView mapview) {
        int index = 0;
        int min = 0x7fffffff;
        Point tapPixelPoint = new Point();
        mapview.getProjection().toPixels(p, tapPixelPoint);
        //遍历数据，找出最近的一个
        int count = mDrawData.size();
        DrawData d = null;
        Point pt = new Point();
        GeoPoint po = null;
        for(int i=0; i<count; i++)
        {
            d = (DrawData)mDrawData.get(i);
            po = d.centerPoint;
            mapview.getProjection().toPixels(po, pt);
            int value =  Math.abs(pt.x - tapPixelPoint.x) + Math.abs(pt.y - tapPixelPoint.y);
            if (value < min) {
                min = value;
                index = i;
            }
        }
        //判断最近距离是否在点击范围内
        if(min < 50)
        {
            //bring screen to the tapped point
            mMapview.animateTo(p);
            //Show Bubble
            mMapview.showBubble(((DrawData)mDrawData.get(index)).favor, true);
        }
        return false;
    }

    @Override
    public void setIndex(int layerBar) {

    }

    @Override
    public int getIndex() {
        return 0;
    }

    /**
     * Only the favorites found in view by the last draw.
     */
    @Override
    public Object getPOIList() {
        return mDrawData;
    }
}
