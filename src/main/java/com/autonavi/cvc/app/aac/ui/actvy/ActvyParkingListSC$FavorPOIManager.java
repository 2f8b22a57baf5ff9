/*
 * Shows one favourite point taken from the activity's launch intent. initView fills the name,
 * address, price and distance views, marks the favourite button when the point's id is already
 * saved, and computes the map position and the marker bitmap. draw then paints that marker, and
 * callAction, shareAction and getCenter reuse the same record. initView must run before any of
 * them, because favor and m_bitmaptarget stay unset until it does.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapView;

import java.util.List;

class ActvyParkingListSC$FavorPOIManager extends ActvyParkingListSC$POIManager {
    final /* synthetic */ ActvyParkingListSC this$0;
    TRet_Archive_Favorites_Browse.Favor_Browse favor;
    /**
     * Marker image decoded in initView and painted by draw.
     */
    Bitmap m_bitmaptarget;
    /**
     * Map position. It starts as a default GeoPoint and is replaced in initView from the
     * favourite's coordinates.
     */
    GeoPoint cpoint = new GeoPoint();

    ActvyParkingListSC$FavorPOIManager(ActvyParkingListSC activity) {
        super(activity);
        this.this$0 = activity;
    }

    public void backmapAction() {
    }

    public void callAction() {
        AsAAcBase.phoneCall(this.this$0, this.favor.f_telephone);
    }

    public void draw(Canvas canvas, MapView view, boolean shadow) {
        super.draw(canvas, view, shadow);
        Point scrPoint = new Point();
        view.toPixels(this.cpoint, scrPoint);
        // Anchors the marker by its bottom centre: x moves left by half the width (width >> 1) and
        // y moves up by the full height. For example, a 40x60 bitmap at pixel (200,300) is drawn
        // from (180,240).
        canvas.drawBitmap(this.m_bitmaptarget, (scrPoint.x - (this.m_bitmaptarget.getWidth() >> 1)), (scrPoint.y - (this.m_bitmaptarget.getHeight())), null);
    }

    public GeoPoint getCenter() {
        return this.cpoint;
    }

    public void gotoAction() {
        TShare_Poi shareData = new TShare_Poi();
        shareData.f_longitude = this.favor.f_longitude;
        shareData.f_latitude = this.favor.f_latitude;
        shareData.f_name = this.favor.f_name;
        shareData.f_address = this.favor.f_address;
    }

    public boolean initView() {
        boolean bRet = true;
        // Expects a serializable Favor_Browse under "poi_data". Without it, favor is null and the
        // reads below throw.
        this.favor = ((TRet_Archive_Favorites_Browse.Favor_Browse)this.this$0.getIntent().getSerializableExtra("poi_data"));
        TextView v = this.this$0.mTxvName;
        String s = this.favor.f_name;
        // A name that is blank after trimming is shown as an empty string.
        if(this.favor.f_name.trim().equals("")) {
            s = "";
        }

        v.setText(s);
        v = this.this$0.mTxvInfo;
        s = this.favor.f_address;
        // A blank address is replaced by a fixed placeholder text.
        if(this.favor.f_address.trim().equals("")) {
            s = "\u672A\u77E5";
        }

        v.setText(s);
        // Price text is set only when details exist. A blank price uses one resource string and
        // exactly "0.0" uses another. Any other value is parsed as a double and shown with two
        // decimals plus a suffix, so "12.5" shows as 12.50 followed by that suffix.
        if(this.favor.f_details != null) {
            if(this.favor.f_details.f_price.trim().equals("")) {
                this.this$0.mTxvPrice.setText(AsEnv.App.getResources().getString(0x7F0700B4));
            }
            else if(this.favor.f_details.f_price.equals("0.0")) {
                this.this$0.mTxvPrice.setText(this.this$0.getResources().getString(0x7F0700B5));
            }
            else {
                this.this$0.mTxvPrice.setText(String.format(new StringBuilder("%.2f").append(AsEnv.App.getResources().getString(0x7F0700B7)).toString(), new Object[]{Double.valueOf(Double.parseDouble(this.favor.f_details.f_price))}));
            }
        }

        // Distance runs from the favourite's latitude and longitude to the current location. It is
        // turned into a description and appended to a label string.
        this.this$0.mTxvDistance.setText(new StringBuilder(String.valueOf(AsEnv.App.getResources().getString(0x7F0700B8))).append(AsAAcBase.getDisDesc(AsEnv.ProjectHelp.getDistance(this.favor.f_latitude, this.favor.f_longitude, AsEnv.Location.getLocation().pos.lat, AsEnv.Location.getLocation().pos.lon))).toString());
        List favorits = AsEnv.Favorit.getFavorits(0);
        int n = favorits.size();
        // Scans saved favourites list 0 for a matching id. On a match, the button's image and tag
        // switch to the value that makes FavorTask delete instead of add, and the task receives
        // this record.
        for(int i = 0; i < n; ++i) {
            if(((TRet_Archive_Favorites_Browse.Favor_Browse)favorits.get(i)).f_id.equals(this.favor.f_id)) {
                this.this$0.mBtnFavorit.setImageResource(0x7F020208);
                this.this$0.mBtnFavorit.setTag(0x7F020208);
                this.this$0.mFavorTask.mFavor = this.favor;
                break;
            }
        }

        // Converts earth longitude and latitude to map coordinates for getCenter and draw.
        this.cpoint = AsAAcBase.coord_Earth2Map(this.favor.f_longitude, this.favor.f_latitude);
        this.m_bitmaptarget = BitmapFactory.decodeResource(AsEnv.App.getResources(), 0x7F020229);
        return bRet;
    }

    /**
     * Opens the SMS share screen with comment.type 1 and a TShare_Poi that carries the favourite's
     * position, name, address, type and id.
     */
    public void shareAction() {
        TShare_Poi shareData = new TShare_Poi();
        shareData.f_longitude = this.favor.f_longitude;
        shareData.f_latitude = this.favor.f_latitude;
        shareData.f_name = this.favor.f_name;
        shareData.f_address = this.favor.f_address;
        shareData.f_type = this.favor.f_type;
        shareData.f_poiid = this.favor.f_id;
        Intent intent = new Intent(this.this$0, ActvySmsShare.class);
        intent.putExtra("comment.type", 1);
        intent.putExtra("poi.share", shareData);
        this.this$0.startActivity(intent);
    }
}
