/*
 * Lists the user's saved parking lots, opening one row at a time to show details fetched from the
 * server, and offers map, route, share, nearby-search, price and favorite actions for each row.
 * The rows come from AsEnv.Favorit and stay in step with it through the IFavoritEvent callbacks of
 * the adapter, which onCreate registers and onDestroy removes. Details are cached in
 * mParkingDetailMap: a row tap either starts a ParkingDetailTask or reuses the cache, and both
 * paths end in showExpand, which stores the detail and refreshes the list. Most row buttons share
 * the activity's onClick, which finds its favorite by climbing from the button to the row view,
 * whose id getView sets to the row position. Favorite toggling, star submission and star queries
 * run as ITaskDefine tasks through startNewTask.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.account.AsUserFavorit.IFavoritEvent;
import com.autonavi.cvc.app.aac.location.AsLocation;
import com.autonavi.cvc.app.aac.ui.view.VwImageItem;
import com.autonavi.cvc.app.base.ui.actvy.ActvyListBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Query_Star;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Upload_Parking2Star;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse.Favor_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Detail;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_Star;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Upload_Parking2Star;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingPrice;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row widgets and the footer that have no listener of their own all end in this activity's
 * onClick, which tells them apart by view id.
 */
public class ActvyUserParkingFavorits extends ActvyListBase {
    /**
     * Favorite category read from the "favorit_type" intent extra, 0 when absent, and used once in
     * onCreate to pick which favorites fill the list.
     */
    int mFavoritType;
    public static final String TYPE = "actvy_favorits_type";
    /**
     * Extra key; the vBtnSearth case sends true under it to ActvyParkingListSC.
     */
    public static final String Parking_OR_Gas = "parking_or_gas";
    public static final int TYPE_MAP_GET = 1;
    /**
     * Cache of parking details. showExpand writes each fetched detail under its f_id, while every
     * lookup here uses a favorite's f_uuid, so a hit depends on those two ids matching; a key
     * appears only after a non-null detail arrived.
     */
    Map mParkingDetailMap;
    /**
     * Fallback logo handed to AsEnv.Loader.LoadImage for every row, decoded once in onCreate.
     */
    Bitmap mParkBitmap;
    View placeholderView;
    /**
     * Row index waiting for showExpand's pending-position check; -1 means none is pending.
     */
    int mNeedScrollPos = -1;
    FavoritsAdapter mAdapter = null;
    /**
     * Direction for FavorTask: true means the tapped lot was found in favors and will be deleted,
     * false means it will be added.
     */
    Boolean isAdd = false;
    /**
     * Favorite whose price text was tapped last; the price dialog's share button forwards it.
     */
    Favor_Browse Favor_price ;

    StarSubmitTask mStarSubmit = new StarSubmitTask();
    /**
     * uuid of the row the user last asked to expand; showExpand refreshes the list only for a
     * detail with this id.
     */
    String mExpandId = null;

    /**
     * A single task instance reused for every favorite toggle, so its mFavor is replaced on each
     * start.
     */
    FavorTask mFavorTask = new FavorTask();

    /**
     * 停车收藏适配器
     *
     */
    class ParkingFavoritsAdapter extends FavoritsAdapter {
        Context context;

        /**
         * context is kept for the toasts raised from row click listeners.
         */
        public ParkingFavoritsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the slot at index mDatas.size(), one past the last favorite; each index
            // below that is a parking row of type 1.
            return ((mDatas.size()==position)?0:1);
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            if( 0 == getItemViewType(position))
            {
                // The footer is inflated once and its map button routes to the activity's onClick.
                if(convertView==null)
                {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_favor_item, null);
                    convertView.findViewById(R.id.favoritsMapGet).setOnClickListener(ActvyUserParkingFavorits.this);
                }
            }
            else
            {
                // Views are looked up once per inflated row and kept in the tag, so recycled rows
                // skip findViewById.
                ActvyParkingList$ViewHodlerN holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.actvy_parking_list_item_n, null);
                    holder = new ActvyParkingList$ViewHodlerN();
                    holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                    holder.vLlvTitle = convertView.findViewById(R.id.vLlvTitle);
                    // Title, logo and the action buttons route to the activity's onClick, which
                    // picks the action by view id.
                    holder.vLlvTitle.setOnClickListener(ActvyUserParkingFavorits.this);
                    holder.vLlvTitleUnexpend = convertView.findViewById(R.id.vLlvTitleUnexpend);
                    holder.vLlvContent = convertView.findViewById(R.id.vLlvContent);
                    holder.tlTxvName = (TextView) convertView.findViewById(R.id.vTxvName);
                    holder.tlTxvPrice = (TextView) convertView.findViewById(R.id.tlTxvPrice);
                    holder.tlTxvDistance = (TextView) convertView.findViewById(R.id.tlTxvDistance);
                    holder.vImgLogo = (ImageView) convertView.findViewById(R.id.vImgLogo);
                    holder.vImgLogo.setOnClickListener(ActvyUserParkingFavorits.this);
                    // vTxvPrice and tlTxvPrice both point at the tlTxvPrice view, so the price
                    // text doubles as the button that opens the price dialog.
                    holder.vTxvPrice = (TextView) convertView.findViewById(R.id.tlTxvPrice);
                    holder.tlTxvPrice = (TextView) convertView.findViewById(R.id.tlTxvPrice);
                    holder.vTxvPrice.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v)
                        {
                            final String tPOI_id = ((Favor_Browse)mAdapter.getItem(position)).f_uuid;
                            // Cleared so that a detail fetched below only fills the cache in
                            // showExpand and does not refresh the list.
                            mExpandId = null;
                            // Must be set before showPrice runs, because showPrice passes it on to
                            // the dialog's share button.
                            Favor_price = (Favor_Browse)getItem(position);
                            // An uncached detail is only fetched here; ParkingDetailTask hands it
                            // to showExpand, which caches it, so the next tap finds it and opens
                            // the price dialog.
                            if(!mParkingDetailMap.containsKey(tPOI_id))
                            {
                                Toast.makeText(context, "正在查询，请稍等...", Toast.LENGTH_SHORT).show();
                                ParkingDetailTask task = new ParkingDetailTask(tPOI_id);
                                startNewTask(task);
                            }
                            else
                            {
                                if(mParkingDetailMap.get(tPOI_id) == null)
                                {
                                    Toast.makeText(context, "信息不存在", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    showPrice((TRet_Parking_Query_Detail)mParkingDetailMap.get(tPOI_id));
                                }
                            }
                        }
                    });
                    holder.vTxvCarNum = (TextView) convertView.findViewById(R.id.vTxvCarNum);
                    holder.vTxvAddress = (TextView) convertView.findViewById(R.id.vTxvAddress);
                    holder.vTxvParkingType = (TextView) convertView.findViewById(R.id.vTxvParkingType);
                    ((VwImageItem)convertView.findViewById(R.id.vBtnMap)).setOnClickListener(ActvyUserParkingFavorits.this);
                    ((VwImageItem)convertView.findViewById(R.id.vBtnGuide)).setOnClickListener(ActvyUserParkingFavorits.this);
                    ((VwImageItem)convertView.findViewById(R.id.vBtnShare)).setOnClickListener(ActvyUserParkingFavorits.this);
                    ((VwImageItem)convertView.findViewById(R.id.vBtnSearth)).setOnClickListener(ActvyUserParkingFavorits.this);
                    holder.vBtnPrice = (VwImageItem)convertView.findViewById(R.id.vBtnPrice);
                    holder.vBtnPrice.setOnClickListener(ActvyUserParkingFavorits.this);

                    // The state label is always shown on parking rows.
                    convertView.findViewById(R.id.vTxvState).setVisibility(View.VISIBLE);
                    holder.vImgOpenState = (ImageView) convertView.findViewById(R.id.vImgOpenState);
                    convertView.setTag(holder);
                } else {
                    holder = (ActvyParkingList$ViewHodlerN) convertView.getTag();
                }
                // The row view's id becomes its position. onClick and StarSubmitTask.setSubmitBtn
                // climb from a button to this view and use getId() as the adapter index, so the
                // parent depth in those handlers must match the row layout.
                convertView.setId(position);
                Favor_Browse item = (Favor_Browse) getItem(position);
                // Null while this lot's detail has not been fetched yet.
                TRet_Parking_Query_Detail detail = (TRet_Parking_Query_Detail)mParkingDetailMap.get(item.f_uuid);
                holder.tv_position.setText((position+1)+".");
                AsEnv.Loader.LoadImage(holder.vImgLogo, item.f_details.f_image, item.f_details.f_imagebytes.intValue(), mParkBitmap);
                Log.d("info", item.f_address+">>>"+item.f_details.f_price);
                // Naming rule: a blank name shows the unknown-name string, and a name of three
                // characters or fewer gets a non-blank address appended, so "P12" at "Main Rd"
                // becomes "P12 [Main Rd]"; longer names are shown as they are.
                String tName = item.f_name.trim();
                if(tName.equals(""))
                {
                    tName = AsEnv.App.getResources().getString(R.string.park_nameunknow);
                }
                else
                {
                    if((tName.length()<=3)&&(!item.f_address.trim().equals("")))
                    {
                        tName+= " ["+item.f_address.trim()+"]";
                    }
                }
                holder.tlTxvName.setText(tName);
                AsLocation cur_location = AsEnv.Location.getLocation();
                // The current location and the favorite's coordinates go through ProjectHelp.a,
                // and getDisDesc turns that result into the distance text.
                holder.tlTxvDistance.setText(AsAAcBase.getDisDesc(AsEnv.ProjectHelp.a(cur_location.pos.lat, cur_location.pos.lon, item.f_latitude, item.f_longitude)));
                // Price rule: a blank price shows the unknown string, the exact string "0.0" shows
                // the free string, and anything else is parsed as a double and printed with one
                // decimal and the unit, so "8" becomes "8.0" plus the unit. A non-numeric price
                // makes parseDouble throw NumberFormatException.
                String tPrice;
                if (item.f_details.f_price.trim().equals("")){
                    tPrice = getString(R.string.nullprice_unknow);
                    holder.tlTxvPrice.setText(tPrice);
                } else if (item.f_details.f_price.trim().equals("0.0")) {
                    tPrice = getString(R.string.nullprice_free);
                    holder.tlTxvPrice.setText(tPrice);
                } else {
                    tPrice = String.format("%.1f"+AsEnv.App.getResources().getString(R.string.park_unit), Double.parseDouble(item.f_details.f_price));
                    holder.tlTxvPrice.setText(tPrice);
                }
                // Only the row at mExpandIndex gets detail fields, and only when its detail is
                // cached; a pending fetch refreshes the list again through showExpand once the
                // detail arrives.
                if (mExpandIndex == position) {
                    if(detail != null)
                    {
                        holder.vTxvPrice.setText(tPrice);
                        // The parking type label is set only for types present in
                        // AsEnv.parkingTypeMap.
                        if(AsEnv.parkingTypeMap.containsKey(detail.f_info.f_type))
                        {
                            holder.vTxvParkingType.setText((CharSequence) AsEnv.parkingTypeMap.get(detail.f_info.f_type));
                        }
                        // A total of zero or less is shown as unknown rather than as a count.
                        if (detail.f_info.f_total >0) {
                            holder.vTxvCarNum.setText(AsEnv.App.getResources().getString(R.string.park_number)+":" + detail.f_info.f_total);
                        } else {
                            holder.vTxvCarNum.setText(AsEnv.App.getResources().getString(R.string.park_number)+":未知");
                        }
                        holder.vTxvAddress.setText(detail.f_info.f_address);

                        holder.vImgLogo.setClickable(true);
                        holder.vLlvContent.setVisibility(View.VISIBLE);

                        holder.vImgOpenState.setImageResource(R.drawable.jinru);
                    }
                } else {
                    // Collapsed rows hide the detail panel and make the logo unclickable, so a
                    // logo tap reaches onClick only on the open row.
                    holder.vImgLogo.setClickable(false);
                    holder.vLlvTitle.setBackgroundResource(R.drawable.listitem_bg_uncheck);
                    holder.vLlvTitleUnexpend.setVisibility(View.VISIBLE);
                    holder.vLlvContent.setVisibility(View.GONE);
                    holder.vImgOpenState.setImageResource(R.drawable.jiantou);
                }
            }
            return convertView;
        }

        /**
         * Copies the list, then makes the first favorite the open row. An uncached detail is
         * requested with mExpandId set, so its answer refreshes the list; a cached one goes
         * straight to showExpand.
         */
        @Override
        public void setData(List datas) {
            super.setData(datas);
            String tPoi_id = ((Favor_Browse)datas.get(0)).f_uuid;
            if(!mParkingDetailMap.containsKey(tPoi_id))
            {
                mExpandId = tPoi_id;
                mExpandIndex = 0;
                ParkingDetailTask task = new ParkingDetailTask(tPoi_id);
                startNewTask(task);
            }
            else
            {
                if(mParkingDetailMap.get(tPoi_id) != null)
                {
                    showExpand((TRet_Parking_Query_Detail)mParkingDetailMap.get(tPoi_id),100);
                }
            }
            // Set again after the branch, so row 0 is open whichever path ran.
            mExpandIndex = 0;
        }
    };

    /**
     * 收藏列表适配器
     * 
     */
    class FavoritsAdapter extends BaseAdapter implements IFavoritEvent {
        List mDatas = new ArrayList();
        /**
         * Index of the open row, or -1 when every row is collapsed; it starts at 0 so the first
         * row opens.
         */
        int mExpandIndex = 0;

        public FavoritsAdapter() {
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int index) {
            return mDatas.get(index);
        }

        @Override
        public long getItemId(int index) {
            // Ids are positions, so they shift when rows are added or removed.
            return index;
        }

        /**
         * Plain three-line row with name, address and description; ParkingFavoritsAdapter
         * overrides it with the parking layout.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doactvyfavoritsetem, null);
            }
            // 数据初始化
            Favor_Browse item = (Favor_Browse) getItem(index);
            TextView tv1,tv2,tv3;
            tv1 = (TextView) convertView.findViewById(R.id.txt1);
            tv2 = (TextView) convertView.findViewById(R.id.txt2);
            tv3 = (TextView) convertView.findViewById(R.id.txt3);
            tv1.setText(item.f_name);
            tv2.setText(item.f_address);
            tv3.setText(item.f_description);
            return convertView;
        }

        public void setData(List datas) {
            // Replaces the contents rather than appending. Entries are copied into mDatas, so
            // later adds and removes on mDatas leave the caller's list as it was.
            mDatas.clear();
            mDatas.addAll(datas);
        }

        @Override
        public void onBeforeAddFavorit() {

        }

        @Override
        public void onAfterAddFavorit(Favor_Browse favor) {
            // Null events are ignored.
            if(favor != null)
            {
                /////////////////////判断是否加过了
                int tCount = mDatas.size();
                // Duplicate check: a favorite counts as already present when both f_type and
                // f_uuid match an entry, and then nothing is added.
                for(int i=0;i<tCount;i++)
                {
                    if(favor.f_type.equals(((Favor_Browse)mDatas.get(i)).f_type))
                    {
                        if(favor.f_uuid.equals(((Favor_Browse)mDatas.get(i)).f_uuid))
                        {
                            return;
                        }
                    }
                }
                /////////////////////加进来
                mDatas.add(favor);
            }
        }

        @Override
        public void onBeforeDelFavorit() {

        }

        @Override
        public void onAfterDelFavorit(Favor_Browse favor) {
            if(favor != null)
            {
                /////////////////////查找并移除
                int tCount = mDatas.size();
                // Removes the first entry whose f_type and f_uuid both match. The loop bound is
                // the size before removal, so the return right after remove keeps the loop from
                // reading past the shortened list.
                for(int i=0;i<tCount;i++)
                {
                    if(favor.f_type.equals(((Favor_Browse)mDatas.get(i)).f_type))
                    {
                        if(favor.f_uuid.equals(((Favor_Browse)mDatas.get(i)).f_uuid))
                        {
                            mDatas.remove(i);
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void onBeforeLoadFavorits() {

        }

        @Override
        public void onAfterLoadFavorits() {

        }

    };

    /**
     * Same three-line layout as the base getView, written without local variables.
     */
    class POIFavoritsAdapter extends FavoritsAdapter {
        public POIFavoritsAdapter() {

        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doactvyfavoritsetem, null);
            }
            // 数据初始化
            Favor_Browse item = (Favor_Browse) getItem(index);
            ((TextView) convertView.findViewById(R.id.txt1)).setText(item.f_name);
            ((TextView) convertView.findViewById(R.id.txt2)).setText(item.f_address);
            ((TextView) convertView.findViewById(R.id.txt3)).setText(item.f_description);
            return convertView;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each activity instance starts with an empty cache, so details are fetched again after
        // the activity is recreated.
        mParkingDetailMap = new HashMap();
        mFavoritType = getIntent().getIntExtra("favorit_type", 0);
        mAdapter = new ParkingFavoritsAdapter(this);
        // Registered before the data is set so favorites added or removed elsewhere reach
        // mAdapter; onDestroy removes it again.
        AsEnv.Favorit.addListener(mAdapter);
        // 创建的时候设置数据适配器
        mAdapter.setData(AsEnv.Favorit.getFavorits(mFavoritType));
        setListAdapter(mAdapter);
        mParkBitmap = BitmapFactory.decodeResource(AsEnv.App.getResources(), R.drawable.alertapp_default_bg);

        title.setText("停车场收藏");
        favors = AsEnv.Favorit.getFavorits(3);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so AsEnv.Favorit stops calling into this adapter
        // once the activity is gone.
        AsEnv.Favorit.removeListener(mAdapter);
        super.onDestroy();
    }

    /**
     * Tapping the open row collapses it to -1, and any other row becomes the open one. Its detail
     * is then fetched, or when cached passed to showExpand to refresh the list.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int index, long id) {
        if (mAdapter.getItem(index) != null) {
            if (mAdapter.mExpandIndex == index) {
                mAdapter.mExpandIndex = -1;
            } else {
                mAdapter.mExpandIndex = index;
            }
            String tPoi_id = ((Favor_Browse)mAdapter.getItem(index)).f_uuid;
            mExpandId = tPoi_id;
            if(!mParkingDetailMap.containsKey(tPoi_id))
            {
                ParkingDetailTask task = new ParkingDetailTask(tPoi_id);
                startNewTask(task);
            }
            else
            {
                if(mParkingDetailMap.get(tPoi_id) != null)
                {
                    showExpand((TRet_Parking_Query_Detail)mParkingDetailMap.get(tPoi_id),100);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        SetActvyName("停车场收藏");

        // Shows the empty-favorites toast when AsEnv.Favorit reports no favorites of type 0.
        if(AsEnv.Favorit.getFavorits(0).size()==0)
        {
            Toast.makeText(this, getResources().getString(R.string.favorit_null), Toast.LENGTH_SHORT).show();
        }
        // Redraws the rows so changes that the IFavoritEvent callbacks made to mDatas while the
        // screen was hidden become visible.
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Shared end point for detail results, whether freshly fetched or taken from the cache. A null
     * detail only shows the load-failure toast; a duration of 0 is Toast.LENGTH_SHORT.
     */
    final void showExpand(TRet_Parking_Query_Detail selectDetail, int pos) {
        if (selectDetail == null) {
            Toast.makeText(this, AsEnv.App.getResources().getString(R.string.parking_loading_fail), 0).show();
        } else {
            mParkingDetailMap.put(selectDetail.f_id, selectDetail);
            // Example: tapping row 2 and then row 5 before row 2's answer arrives leaves mExpandId
            // at row 5's uuid, so row 2's detail is cached without a refresh.
            if(selectDetail.f_id.equals(mExpandId))
            {
                mAdapter.notifyDataSetChanged();
            }
            // When the open row is the one the vLlvTitle case marked, mNeedScrollPos goes back to
            // -1 on the list's message queue 10 ms later.
            if (mAdapter.mExpandIndex == mNeedScrollPos) {
                mList.postDelayed(new Runnable() {
                    public void run() {
                        mNeedScrollPos = -1;
                    }

                }, 10);
            }
        }
    }

    /**
     * Turns the detail's price entries into one text line each and opens the price dialog; a null
     * detail or an empty price list only shows a toast.
     */
    final void showPrice(TRet_Parking_Query_Detail selectDetail) {
        if (selectDetail == null) {
            Toast.makeText(this, AsEnv.App.getResources().getString(R.string.parking_loading_fail), 0).show();
        } else if(selectDetail.prices.size() == 0){
            Toast.makeText(this, AsEnv.App.getResources().getString(R.string.parking_loading_null), Toast.LENGTH_SHORT).show();
            return;
        }else{
            List tempPrice = selectDetail.prices;
            String []tPrices = new String[tempPrice.size()];
            for (int i = 0; i < tempPrice.size(); i++) {
                TShare_ParkingPrice temp = ((TShare_ParkingPrice) tempPrice
                        .get(i));
                String priceType = AsAAcBase.getPriceType(temp.f_price_type);
                String vehicleType = AsAAcBase.getvehicleType(temp.f_vehicle_type);
                String charge = "";
                // The flat-rate types 包天 and 包夜 are priced in 元 per period, and every other type
                // in 元 per hour.
                if (priceType.equals("包天") || priceType.equals("包夜")) {
                    charge = "元";
                } else {
                    charge = "元/小时";
                }

                // A zero price prints the vehicle type, three spaces and the free string, without
                // the price type. Otherwise an hourly price of 5 prints the vehicle type, the
                // price type, three spaces and "5.0元/小时".
                if(temp.f_price == 0){
                    tPrices[i] = vehicleType + "   "
                            + getResources().getString(R.string.nullprice_free);
                }else{
                    tPrices[i] = vehicleType + priceType + "   "
                            + String.format("%.1f", temp.f_price) + charge;
                }
            }
            // Favor_price was set by the price text listener, the only caller of showPrice in this
            // class.
            showParkPrice(this, tPrices,Favor_price);
        }
    }

    /**
     * Reloads the yes/no star counts of one parking lot and writes them into its cached detail.
     */
    class ParkingStarTask implements ITaskDefine{
        String mId;

        public ParkingStarTask(String id) {
            mId = id;
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }

        @Override
        public boolean onPreTask(_Ptr ptParam) {
            return false;
        }

        @Override
        public _CmdRet onExecTask() {
            cmd_Parking_Query_Star _cmd = new cmd_Parking_Query_Star();
            _cmd.putParams(mId);
            return _cmd.exec(AsEnv.TServer);
        }

        public void onPostTask(_CmdRet param) {
            // The counts are applied only when the lot's detail is cached; otherwise the result is
            // dropped.
            if (param.IsDataUseable()) {
                TRet_Parking_Query_Star tRet = (TRet_Parking_Query_Star) param.data;
                TRet_Parking_Query_Detail detail = (TRet_Parking_Query_Detail)mParkingDetailMap.get(mId);
                if (detail != null) {
                    detail.star.f_yes = tRet.f_yes;
                    detail.star.f_no = tRet.f_no;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // The failure toast appears only while the activity is active.
                if(IsActive() == true)
                {
                    AsAAcBase.AsToast(AsAAcBase.getErrDesc(param.getErrorCode()));
                }
            }
        }

        @Override
        public void onPostTask(Object param) {
            onPostTask((_CmdRet) param);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Uploads a star rating with its description for one parking lot, then starts ParkingStarTask
     * to reload the counts.
     */
    class StarSubmitTask implements ITaskDefine{
        String mId;
        String desc;
        int type;

        StarSubmitTask() {
            desc = null;
        }

        public void setDesc(String s) {
            desc = s;
        }

        /**
         * Finds the lot from the tapped button: the view five parents up is the row view, whose id
         * getView set to its position. mId must be set this way before the task runs.
         */
        public void setSubmitBtn(View v) {
            View vParent = (View) v.getParent().getParent().getParent().getParent().getParent();
            Favor_Browse favor = (Favor_Browse) mAdapter.getItem( vParent.getId());
            mId = favor.f_uuid;
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }

        @Override
        public boolean onPreTask(_Ptr ptParam) {
            return false;
        }

        @Override
        public _CmdRet onExecTask() {
            cmd_Parking_Upload_Parking2Star _cmd = new cmd_Parking_Upload_Parking2Star();
            _cmd.putParams(mId, type, desc);
            return _cmd.exec(AsEnv.TServer);
        }

        public void onPostTask(_CmdRet param) {
            if (param.IsDataUseable()) {
                TRet_Parking_Upload_Parking2Star tRet = (TRet_Parking_Upload_Parking2Star) param.data;

                // The counts are reloaded right away so the open row can show the new totals after
                // notifyDataSetChanged.
                mExpandId = mId;
                startNewTask(new ParkingStarTask(mId));
                // A credit value of 0 or -1 shows the credits-error toast. Any other value is
                // added to the local credit total and reported as the prefix string, the number
                // and the suffix string, e.g. 5 shows the prefix, "5" and the suffix.
                if((tRet.f_credits.intValue() ==0)||(tRet.f_credits.intValue() ==-1))
                {
                    AsAAcBase.AsToast(AsEnv.App.getResources().getString(R.string.adderror_credits));
                }
                else
                {
                    AsEnv.User.addCreditLocal(tRet.f_credits);
                    AsAAcBase.AsToast(AsEnv.App.getResources().getString(R.string.pre_addcredits)+""+tRet.f_credits+AsEnv.App.getResources().getString(R.string.paf_addcredits));
                }
            } else {
                AsAAcBase.AsToast(AsAAcBase.getErrDesc(param.getErrorCode()));
            }
        }

        @Override
        public void onPostTask(Object param) {
            onPostTask((_CmdRet) param);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Adds or deletes one favorite, in the direction that isAdd holds after setFavorit, and
     * reports the outcome in onPostTask.
     */
    class FavorTask implements ITaskDefine {
        
        Favor_Browse mFavor;
        
        public FavorTask() {
            
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public boolean onPreTask(_Ptr ptParam) {
            return false;
        }

        /**
         * With isAdd true the favorite is deleted and success is always reported. Otherwise the id
         * returned by addFavorit is stored on the favorite, and a null id reports failure.
         */
        @Override
        public Boolean onExecTask() {
            if (ActvyUserParkingFavorits.this.isAdd) {
                AsEnv.Favorit.delFavorit(mFavor);
                return true;
            } else {
                String id = AsEnv.Favorit.addFavorit(mFavor);
                if (id == null) {
                    return false;
                } else {
                    mFavor.f_id = id;
                    return true;
                }
            }
        }

        public void onPostTask(Boolean param) {
            // On success the list is redrawn and a toast names the direction taken; on failure the
            // matching failure toast is shown.
            if (param) {
                mAdapter.notifyDataSetChanged();
                if (ActvyUserParkingFavorits.this.isAdd) {
                    Toast.makeText(ActvyUserParkingFavorits.this, AsEnv.App.getResources().getString(R.string.parking_prompt_cancelCollection_success), 0).show();
                } else {
                    Toast.makeText(ActvyUserParkingFavorits.this, AsEnv.App.getResources().getString(R.string.parking_prompt_collection_success), 0).show();
                }
            } else {
                if (ActvyUserParkingFavorits.this.isAdd) {
                    Toast.makeText(ActvyUserParkingFavorits.this, AsEnv.App.getResources().getString(R.string.parking_prompt_cancelCollection_fail), 0).show();
                } else {
                    Toast.makeText(ActvyUserParkingFavorits.this, AsEnv.App.getResources().getString(R.string.parking_prompt_collection_fail), 0).show();
                }
            }
        }

        @Override
        public void onPostTask(Object param) {
            onPostTask((Boolean) param);
        }

        public void onCancel() {

        }

        /**
         * Sets isAdd to true when the favorite's uuid is found in favors. The type test sits
         * inside the loop, so a favorite whose f_type is not 3 stops the search at once and isAdd
         * keeps the value the caller gave it; an empty favors list skips the loop. f_type must
         * parse as an int, or parseInt throws NumberFormatException.
         */
        public void setFavorit(Favor_Browse favor) {
            mFavor = favor;
            for (int i = 0; i < favors.size(); i++) {
                Favor_Browse tempfav = (Favor_Browse) favors.get(i);
                if (Integer.parseInt(favor.f_type) != 3) {
                    break;
                }
                if (tempfav.f_uuid.equals(favor.f_uuid)) {
                    isAdd = true;
                    break;
                }
            }
        }
    }
    
    /**
     * Favorites of type 3, loaded in onCreate and read by FavorTask.setFavorit to choose between
     * adding and deleting.
     */
    List favors;
    Dialog bad_reason_dialog;
    LinearLayout linear_reason;
    
    /**
     * Fetches the full detail of one parking lot by uuid and passes a usable result to showExpand,
     * which caches it and refreshes the list when needed.
     */
    class ParkingDetailTask implements ITaskDefine {
        String mId;

        public ParkingDetailTask(String id) {
            mId = id;
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }

        @Override
        public boolean onPreTask(_Ptr ptParam) {
            return false;
        }

        @Override
        public _CmdRet onExecTask() {
            cmd_Parking_Query_Detail cmd = new cmd_Parking_Query_Detail();
            cmd.putParams(mId);
            return cmd.exec(AsEnv.TServer);
        }

        public void onPostTask(_CmdRet param) {
            if (param.IsDataUseable()) {
                TRet_Parking_Query_Detail selectDetail = (TRet_Parking_Query_Detail) param.data;
                showExpand(selectDetail,100);
            } else {
                // Error text is shown only while the activity is active, so an answer that arrives
                // after leaving the screen stays silent.
                if(IsActive() == true)
                {
                    AsAAcBase.AsToast(AsAAcBase.getErrDesc(param.getErrorCode()));
                }
            }
        }

        @Override
        public void onPostTask(Object param) {
            onPostTask((_CmdRet) param);
        }

        @Override
        public void onCancel() {

        }
    }
    
    /**
     * Builds the price dialog: one black TextView of size 20 per price line, an OK button that
     * dismisses, and a share button that opens ActvyShareParkingPrice with browse under
     * "poi_data". Tapping outside the dialog also closes it.
     */
    public void showParkPrice(Context context, String[] prices, Favor_Browse browse) {
        final Dialog dialog = new Dialog(context,R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_price,null);
        LinearLayout parent = (LinearLayout)view.findViewById(R.id.layout);

        for(int i = 0 ; i < prices.length ; i++){
            TextView tv = new TextView(context);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(20);
            tv.setText(prices[i]);
            parent.addView(tv);
        }

        view.findViewById(R.id.vBtnOK).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a login the dialog closes and the login flow runs. Its callback repeats
                // this click, which then takes the logged-in branch and opens the share screen.
                if (!AsEnv.User.isLogin()) {
                    dialog.dismiss();	
                    ActvyLogin.showCheckLoginWithTask(ActvyUserParkingFavorits.this, new Runnable() {
                        @Override
                        public void run() {
                            // 登录后重新执行本监听器的点击
                            onClick(v);
                        }
                    }, null);
                } else{
                    Intent intent = new Intent();
                    intent.setClass(context, ActvyShareParkingPrice.class);
                    intent.putExtra("Park_Type", 1);
                    intent.putExtra("poi_data",browse);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setTitle("");
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Single handler for row widgets and the footer. Each row action reaches its favorite through
     * the parent chain to the row view, whose id is the adapter position.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.vLlvTitle: { // 展开、或收起
                // The title's direct parent is the row view, so its id is the position.
                int index = ((View)v.getParent()).getId();
                if (mAdapter.mExpandIndex == index) {
                    mAdapter.mExpandIndex = -1;
                } else {
                    mAdapter.mExpandIndex = index;
                }
                Favor_Browse favor = (Favor_Browse) mAdapter.getItem(index);
                mExpandId = favor.f_uuid;
                // Only a row that is opening is marked for showExpand's pending-position check.
                if (mAdapter.mExpandIndex == index) {
                    mNeedScrollPos = index;
                }
                if(!mParkingDetailMap.containsKey(mExpandId))
                {
                    ParkingDetailTask task = new ParkingDetailTask(mExpandId);
                    startNewTask(task);
                }
                else
                {
                    if(mParkingDetailMap.get(mExpandId) != null)
                    {
                        showExpand((TRet_Parking_Query_Detail)mParkingDetailMap.get(mExpandId),100);
                    }
                }
            }
            break;
            case R.id.vBtnMap: { // 展开, 地图
                // Four parents up from these row buttons is the row view, for the map, route,
                // share, search and favorite buttons alike.
                View vParent = (View) v.getParent().getParent().getParent().getParent();
                Favor_Browse favor = (Favor_Browse) mAdapter.getItem(vParent.getId());
                Intent intent = new Intent(this, ActvyMapShow.class);
                intent.putExtra("fromActvyPOICategory", false);
                intent.putExtra("task_type", 1006);
                intent.putExtra("type_position", vParent.getId());
                intent.putExtra("poi_data", favor);
                // The cached detail is attached only when one exists; the map screen also gets the
                // current position.
                if(mParkingDetailMap.containsKey(favor.f_uuid))
                {
                    intent.putExtra("poi_detail_data", (TRet_Parking_Query_Detail)mParkingDetailMap.get(favor.f_uuid));
                }
                intent.putExtra("my_poi", AsEnv.Location.getLocation().pos);
                startActivity(intent);
            }
                break;
            case R.id.vBtnGuide: { // 展开, 导航
                View vParent = (View) v.getParent().getParent().getParent().getParent();
                Favor_Browse favor = (Favor_Browse) mAdapter.getItem(vParent.getId());
                Intent intent = new Intent(this, ActvyMapRoute.class);
                intent.putExtra("task_type", 1008);
                intent.putExtra("end_poi_name", favor.f_name);
                // The route runs from the current location to the favorite's coordinates.
                LatLonPoint endpoint = new LatLonPoint(favor.f_latitude, favor.f_longitude);
                LatLonPoint startpoint = new LatLonPoint(AsEnv.Location.getLocation().pos.lat, AsEnv.Location.getLocation().pos.lon);
                intent.putExtra("start_poi", startpoint);
                intent.putExtra("end_poi", endpoint);
                intent.putExtra("task_type", 0);
                startActivity(intent);
            }
                break;
            case R.id.vBtnShare://分享
                // Sharing needs a login; after logging in, the runnable replays this same click.
                if (!AsEnv.User.isLogin()) {
                    ActvyLogin.showCheckLoginWithTask(ActvyUserParkingFavorits.this, new Runnable() {
                        @Override
                        public void run() {
                            ActvyUserParkingFavorits.this.onClick(v);
                        }
                    }, null);
                } else {
                    View vParent = (View) v.getParent().getParent().getParent().getParent();

                    Favor_Browse favor = (Favor_Browse) mAdapter.getItem(vParent.getId());
                    Intent intent = new Intent(this, ActvySmsShare.class );
                    intent.putExtra("comment.type", 5);
                    intent.putExtra("favor.share", favor);
                    startActivity(intent);

                }
                break;
            case R.id.vBtnSearth:{
                View vParent = (View) v.getParent().getParent().getParent().getParent();
                Favor_Browse item = (Favor_Browse) mAdapter.getItem(vParent.getId());
                Intent intent = new Intent(this, ActvyParkingListSC.class);
                intent.putExtra("fromActvyPOICategory", false);
                intent.putExtra("task_type", 6);
                intent.putExtra("poi_data", item);
                // Marks this as a parking search through the Parking_OR_Gas extra.
                intent.putExtra(Parking_OR_Gas, true);
                if(mParkingDetailMap.containsKey(item.f_uuid))
                {
                    intent.putExtra("poi_detail_data", (TRet_Parking_Query_Detail)mParkingDetailMap.get(item.f_uuid));
                }
                intent.putExtra("cur_start_pos", AsEnv.Location.getLocation().pos);
                startActivity(intent);
            }
                break;
            // The price button here toggles whether the row's lot is a favorite.
            case R.id.vBtnPrice: //收藏

                // The direction starts as add; setFavorit switches it to delete when the lot is
                // already among favors.
                isAdd = false;
                // The shared mFavorTask is started only when IsTaskRunning() is false, so its
                // mFavor is not replaced during a run.
                if (IsTaskRunning() == false) {
                	View vParent = (View) v.getParent().getParent().getParent().getParent();

               	 	Favor_Browse favor = (Favor_Browse) mAdapter.getItem(vParent.getId());
               	 	mFavorTask.setFavorit(favor);
                    startNewTask(mFavorTask);
                }
                break;
            default:
                break;
        }
    }
}
