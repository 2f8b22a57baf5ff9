/*
 * Lists the user's favorites through a FavoritsAdapter registered with AsEnv.Favorit from onCreate
 * until onDestroy, so store events reach the adapter while the screen exists. The favorit_type
 * extra picks which favorites are loaded. Tapping a type-1 entry opens the parking list around
 * that point.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyListBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TShare_Poi;

public class ActvyUserFavorits extends ActvyListBase {
    
    /**
     * Intent extra key; when it carries TYPE_MAP_GET, item clicks do nothing.
     */
    public static final String TYPE = "actvy_favorits_type";
    Bitmap mParkBitmap;
    int mNeedScrollPos = -1;

    public static final int TYPE_MAP_GET = 1;

    int mFavoritType;
    ActvyUserFavorits$FavoritsAdapter mAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without the extra the type is 0, which is also the type onResume checks for emptiness.
        mFavoritType = getIntent().getIntExtra("favorit_type", 0);
        if (mFavoritType == 1) {
            setTitle(R.string.user_favorits_select_point);
        }
        mAdapter = new ActvyUserFavorits$FavoritsAdapter(this);

        // Registered before setData so later add and delete events update the same adapter.
        AsEnv.Favorit.addListener(mAdapter);
        mAdapter.setData(AsEnv.Favorit.getFavorits(mFavoritType));
        setListAdapter(mAdapter);
        title.setText("兴趣点收藏");
        mParkBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(),
                R.drawable.as_favorit_park32);
    }

    @Override
    protected void onResume() {
        SetActvyName("我的收藏");
        // Emptiness is checked on type 0 whatever mFavoritType is. Duration 0 is
        // Toast.LENGTH_SHORT. notifyDataSetChanged then shows any changes the listener callbacks
        // made to the adapter's list.
        if (AsEnv.Favorit.getFavorits(0).size() == 0)
            Toast.makeText(
                    this,
                    getResources().getString(R.string.my_collection_nohint), 0)
                    .show();
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with addListener in onCreate so the store no longer calls into this adapter.
        AsEnv.Favorit.removeListener(mAdapter);
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter reverses positions, so this is the entry shown at that row, not mDatas at
        // the same index.
        if (mAdapter.getItem(position) == null) {
            return;
        }
        if(getIntent().getIntExtra(TYPE, 0) == TYPE_MAP_GET){
            
        }else{
            final TRet_Archive_Favorites_Browse.Favor_Browse favit = (TRet_Archive_Favorites_Browse.Favor_Browse) mAdapter
                    .getItem(position);
            final Intent intent = new Intent(this, ActvyMapShow.class);
            // Only type 1 leads anywhere: its fields are copied into a TShare_Poi and sent with
            // task_type 1 and the current location. Every other type falls to default and nothing
            // opens.
            switch (Integer.parseInt(favit.f_type)) {
            case 1:
                TShare_Poi poi = new TShare_Poi();
                poi.f_latitude = favit.f_latitude;
                poi.f_address = favit.f_address;
                poi.f_longitude = favit.f_longitude;
                poi.f_name = favit.f_name;
                poi.f_tel = favit.f_telephone;
                poi.f_id = favit.f_uuid;

                final Intent intent2 = new Intent(
                        ActvyUserFavorits.this,
                        ActvyParkingListSC.class);
                intent2.putExtra("task_type", 1);
                intent2.putExtra("poi_data", poi);
                intent2.putExtra("cur_start_pos", AsEnv.Location
                        .getLocation().pos);
                startActivity(intent2);
            default:
                break;
            }
        }
        

    }

}
