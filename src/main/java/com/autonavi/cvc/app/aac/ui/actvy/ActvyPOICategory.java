/*
 * Shows a grid of nine nearby-place categories, each pairing a label, an icon and a search keyword
 * string, and opens a list screen when one is tapped. onCreate reads the coordinates passed in the
 * intent and builds the layout, while onAsInitControls attaches an ImageAdapter whose fixed
 * GridItem array supplies both the cells and the keyword sent on. onItemClick sends position 0 to
 * the parking list, position 1 to the gas-station list and every other cell to the generic POI
 * list. A latitude of 0 is taken as "no coordinates given", and the map center is used in its
 * place.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.minimap.map.CDPoint;
import com.autonavi.minimap.map.vmap.VirtualEarthProjection;

public class ActvyPOICategory extends ActvyBase implements OnItemClickListener {

	public static final String MARKED_FROM = "fromActvyPOICategory";
	public static final String ARG_CENTERPOINT = "arg_center";
	private ImageButton back = null;
	private TextView title =null;
	GridView mGrid = null;
	/**
	 * Stay 0 when the launching intent omits the extras, since getDoubleExtra falls back to 0;
	 * onItemClick tests this value to pick its branch.
	 */
	Double mLatitude;
	Double mLongitude;
	public void onAsInitControls() {
		mGrid = (GridView)findViewById(R.id.poicategory_grid);
		// The adapter builds its item array in its constructor, so each call here makes a fresh
		// set of nine cells.
		mGrid.setAdapter(new ImageAdapter(this));
		mGrid.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLatitude = getIntent().getDoubleExtra(
				"poi_data_latitude", 0);
		mLongitude = getIntent().getDoubleExtra(
				"poi_data_longitude", 0);
		setContentView(R.layout.poi_layout_category);
		getNaviBar().showBar(false);
		back = (ImageButton)findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView)findViewById(R.id.tv_title);
		title.setText("我的周边");
	}
	public static class ImageAdapter extends BaseAdapter {
		/* Adapter交互数据 */
		public static class GridItem {
			/**
			 * Back reference to the owning adapter; nothing shown reads it.
			 */
			final ImageAdapter adapter;
			public String name; // 显示标题
			public int img; // 显示的图片
			public String cat; // 搜索关键字

			public GridItem(ImageAdapter adapter_, String name_, int img_,
					String cat_) {
				adapter = adapter_;
				name = name_;
				img = img_;
				cat = cat_;
			}
		}

		private GridItem[] mGridData = null;
		final ActvyPOICategory category;
		public ImageAdapter(final ActvyPOICategory category) {
			super();
			this.category = category;
			// Vehicle-service keywords: three fixed codes followed by the range 100101..100105,
			// giving "100000|100200|100201|100101|100102|100103|100104|100105|".
			String typecodeStr = null;

			typecodeStr = "100000|100200|100201|"
					+ categoryString(100101, 100105, false);
			// Cell order matters: onItemClick treats index 0 as parking and index 1 as gas by
			// position, not by the cat string.
			mGridData = new GridItem[] {
					new GridItem(this, AsEnv.App.getResources().getString(
							R.string.poi_category_parking), R.drawable.poi_t1,
							"180200 +150900"),
					new GridItem(this, AsEnv.App.getResources().getString(
							R.string.poi_category_gas), R.drawable.poi_t2,
							"010100"),
					new GridItem(this, AsEnv.App.getResources().getString(
							R.string.poi_category_car), R.drawable.poi_t3,
							typecodeStr),
					new GridItem(this, AsEnv.App.getResources().getString(
							R.string.poi_category_bank), R.drawable.poi_t4,
							"060400"),
					new GridItem(this, AsEnv.App.getResources().getString(
							R.string.poi_category_foodgeneral),
							R.drawable.poi_t5, "200300"),

					new GridItem(this, AsEnv.App.getResources().getString(
							R.string.poi_category_hotel), R.drawable.poi_t6,
							"050000|050400|" + categoryString(50100, 50123, true)
									+ categoryString(50200, 50217, true)
									+ categoryString(50300, 50310, true)
									+ categoryString(50500, 50504, true)),

					new GridItem(this, AsEnv.App.getResources().getString(
							R.string.poi_category_spots), R.drawable.poi_t7,
							"010700"),
					new GridItem(this, AsEnv.App.getResources().getString(
							R.string.poi_category_cinemas), R.drawable.poi_t8,
							categoryString(160300, 160345, false)),
					new GridItem(this, AsEnv.App.getResources().getString(
							R.string.poi_category_hospital), R.drawable.poi_t9,
							"190304|190305|190308|190309"), };
		}
		// 生成 startcode 到 endcode 的编码列表，以"|"分隔，可选在每个编码后补"0"
		public String categoryString(int startcode, int endcode,
				boolean supplementZero) {
			// The "0" suffix turns a five-digit int into six digits, e.g. 50100 becomes "501000",
			// since a leading zero cannot be written in the int itself.
			String zc = supplementZero ? "0" : "";
			StringBuffer sb = new StringBuffer();
			// Inclusive on both ends, and every code, including the last, is followed by "|"; if
			// startcode is greater than endcode the result is an empty string.
			for (int i = startcode; i <= endcode; ++i) {
				sb.append(i + zc + "|");
			}
			return sb.toString();
		}
		@Override
		public int getCount() {
			return mGridData.length;
		}

		@Override
		public Object getItem(int position) {
			return mGridData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// Reuses a recycled cell when the grid offers one and inflates the item layout only
			// otherwise; that layout must contain android.R.id.icon and android.R.id.text1.
			if (convertView == null) {
				v = LayoutInflater.from(AsEnv.App).inflate(
						R.layout.actvy_util_poicategory_item, null);
			} else {
				v = convertView;
			}
			GridItem item = (GridItem) getItem(position);
			ImageView imgview = (ImageView) v.findViewById(android.R.id.icon);
			imgview.setImageResource(item.img);

			TextView labelview = (TextView) v.findViewById(android.R.id.text1);
			labelview.setText(item.name);
			return v;
		}

	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Double unboxes here, so a latitude of exactly 0 falls into the map-center branch below.
		if (mLatitude != 0) {
			if(position==1)
			{
				Intent intent = new Intent(this, ActvyOilStationList.class);
				intent.putExtra("isCurrLocationQuery", false);
				// The extra key is the same string as MARKED_FROM.
				intent.putExtra("fromActvyPOICategory", false);
				intent.putExtra("poi_type", "type_gas");
				intent.putExtra("poi_data_latitude", mLatitude);
				intent.putExtra("poi_data_longitude", mLongitude);
				startActivity(intent);
			}
			else if(position==0)
			{
				Intent intent = new Intent(this, ActvyParkingList.class);
				intent.putExtra("isCurrLocationQuery", false);
				intent.putExtra("fromActvyPOICategory", false);
				intent.putExtra("poi_type", "type_park");
				intent.putExtra("poi_data_latitude", mLatitude);
				intent.putExtra("poi_data_longitude", mLongitude);
				startActivity(intent);
			}
			else
			{
			// The generic list gets the cell's keyword string as poi_category and its label as the
			// screen title.
			ImageAdapter.GridItem item = (ImageAdapter.GridItem) mGrid
					.getAdapter().getItem(position);
			Intent intent = new Intent(this, ActvyPOIList.class);
			intent.putExtra("poi_category", item.cat);
			intent.putExtra("actvy_title", item.name);
			intent.putExtra("poi_data_latitude", mLatitude);
			intent.putExtra("poi_data_longitude", mLongitude);
			intent.putExtra("fromActvyPOICategory", false);
			// Forwards the ActvyMap_Poi marker only when this screen was itself started with the
			// value 1.
			if (getIntent().getExtras().getInt("ActvyMap_Poi") == 1) {
				intent.putExtra("ActvyMap_Poi",
						1);
			}
			startActivity(intent);
			}
		} else {
			if(position==1)
			{
				Intent intent = new Intent(this, ActvyOilStationList.class);
				intent.putExtra("current_actvy", "actvy_sub_gas");
				// Converts the current map-center pixel coordinates to latitude/longitude at level
				// 20; pt.y is latitude and pt.x is longitude.
				CDPoint pt = VirtualEarthProjection.PixelsToLatLong(
						AsEnv.Location.getMapCenter().x,
						AsEnv.Location.getMapCenter().y, 20);
				intent.putExtra("poi_data_latitude", pt.y);
				intent.putExtra("poi_data_longitude", pt.x);
				startActivity(intent);
			}else if(position==0){
				Intent intent = new Intent(this, ActvyParkingList.class);
				CDPoint pt = VirtualEarthProjection.PixelsToLatLong(
						AsEnv.Location.getMapCenter().x,
						AsEnv.Location.getMapCenter().y, 20);
				intent.putExtra("poi_data_latitude", pt.y);
				intent.putExtra("poi_data_longitude", pt.x);
				startActivity(intent);
			}
			else
				{
			// Without known coordinates, the generic list receives only the category and title,
			// with no position extras.
			ImageAdapter.GridItem item = (ImageAdapter.GridItem) mGrid
					.getAdapter().getItem(position);
			Intent intent = new Intent(this, ActvyPOIList.class);
			intent.putExtra("poi_category", item.cat);
			intent.putExtra("actvy_title", item.name);
			startActivity(intent);
		}
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("查看周边");
	}
}
