/*
 * Shows the cars stored in the local database as a list, with one extra row at the end that opens
 * ActvyCarBrand so the user can pick another car. SelectorList reads the rows into list, and
 * initAdapter turns them into a new CarsAdapter. Each change to that adapter's data also writes
 * its car list into the shared AsEnv.carList. The edit button shows or hides a delete button on
 * each row; a delete, or a successful return from the brand picker, reloads the database and
 * rebuilds the adapter.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.app.sql.CarDao;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars.TCarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: ActvyCarsListDate
 * @Description: 我的爱车列表
 */
public class ActvyCarsListDate extends ActvyBase {

	public static final int REQUESTCODE1 = 0x01;
	public static final int REQUESTCODE2 = 0x02;

	
	/**
	 * Static and replaced by each initAdapter call; addData, delectData and the delete listener
	 * refresh this field rather than their own instance, so they act on the adapter created last.
	 */
	public static CarsAdapter adapter = null;
	ListView list_cars;
	private ImageButton back = null;
	private TextView title = null;
	Button rightBtn;

	/**
	 * Holds the rows from CarDao.findCar; stays null until SelectorList runs.
	 */
	List list = null;

	boolean isEditState = false;

	/**
	 * Opens the DAO, reads every car and closes it; onCreate calls this before initAdapter so the
	 * first adapter already has data.
	 */
	public void SelectorList() {
		CarDao db = new CarDao(this);
		db.openDb();
		list = db.findCar();
		db.closeDb();
	}

	/**
	 * Passing list.size()+1 as total keeps total above the car count, which makes getCount add a
	 * trailing row; e.g. 3 cars give total 4, count 4, and position 3 is that row. This method
	 * dereferences list_cars, so onAsInitControls must have assigned it first.
	 */
	public void initAdapter() {
		adapter = new CarsAdapter(this);
		adapter.clearData();
		if (null != list) {
			adapter.addDatas(list, list.size() + 1);
		}
		list_cars.setAdapter(adapter);
	}

	// 得到车型列表返回后，更新adapter并且刷新该页面
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {

					// Only a RESULT_OK reply to the brand picker reloads the list; other codes and
					// results are ignored.
					case REQUESTCODE1:
						list.clear();
						CarDao db = new CarDao(ActvyCarsListDate.this);
						db.openDb();
						list = db.findCar();
						// 更新
						adapter.clearData();
						adapter.addDatas(list, list.size() + 1);
						list_cars.setAdapter(adapter);
						db.closeDb();
						break;
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 请求数据
		SelectorList();
		setContentView(R.layout.actvy_cars_listdate);
		getNaviBar().showBar(false);
		initAdapter();

	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("本地我的爱车列表");
	}

	@Override
	public void onAsInitControls() {
		back = (ImageButton) findViewById(R.id.left_btn);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_name);
		title.setText("我的爱车");

		rightBtn = (Button) findViewById(R.id.right_btn);
		rightBtn.setBackgroundResource(R.drawable.btn_edit_bg_selector);
		rightBtn.setText("编辑");
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.VISIBLE);
		list_cars = (ListView) findViewById(R.id.li_list);
		
		list_cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// getItem returns null for the trailing row, so a null info means that row was
				// tapped; a car missing from AsEnv.carList only shows a toast.
				TCarInfo info = (TCarInfo) parent.getAdapter().getItem(position);
				if (info != null && !AsEnv.carList.contains(info)) {
					Toast.makeText(ActvyCarsListDate.this, "该车不存在", Toast.LENGTH_SHORT).show();
					return;
				}
				if (info == null) {// 如果是点击更多
					{
						// Edit mode is cleared and the adapter rebuilt so the delete buttons are
						// hidden before the picker opens.
						isEditState = false;
						rightBtn.setText("编辑");
						initAdapter();
						Intent intent0 = new Intent(ActvyCarsListDate.this, ActvyCarBrand.class);
						startActivityForResult(intent0, REQUESTCODE1);
					}
				}

				return;
			}
		});

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
			case R.id.left_btn:
				finish();
				break;
			case R.id.right_btn://编辑
			
				// The toggle is driven by whether the button text contains "编辑"; rebuilding the
				// adapter makes every row bind its delete visibility again. With no cars, only a
				// toast is shown.
				if (null != AsEnv.carList && AsEnv.carList.size() > 0) {
					if (rightBtn.getText().toString().indexOf("编辑") >= 0) {
						rightBtn.setText("完成");
						isEditState = true;
					} else {
						rightBtn.setText("编辑");
						isEditState = false;

					}
					initAdapter();
				} else {
					Toast.makeText(ActvyCarsListDate.this, "您还没有认领过爱车", Toast.LENGTH_SHORT).show();
				}

				break;
		}

	}

	public class CarsAdapter extends BaseAdapter {
		final ActvyCarsListDate actvy;
		/**
		 * cars is this adapter's own list; total is the row target, and while it exceeds
		 * cars.size() one extra row is shown.
		 */
		List cars = new ArrayList();
		int total;

		public CarsAdapter(ActvyCarsListDate a) {
			actvy = a;
		}

		public void addData(TCarInfo data) {
			cars.add(data);
			total++;
			notifyDataSetChanged();
			AsEnv.carList = cars;
			actvy.list_cars.setAdapter(adapter);
		}

		public void addDatas(List datas, int t) {
			cars.addAll(datas);
			total = t;
			notifyDataSetChanged();
			AsEnv.carList = cars;
		}

		public void clearData() {

			cars.clear();
		}

		public void delectData(int i) {
			cars.remove(i);
			total--;
			notifyDataSetChanged();
			AsEnv.carList = cars;
			actvy.list_cars.setAdapter(adapter);
		}

		public void setData(TCarInfo info, int i) {
			if (cars.size() > i)
				cars.set(i, info);
			notifyDataSetChanged();
			AsEnv.carList = cars;
		}

		@Override
		public int getCount() {
			if (cars == null)
				return 0;
			// With 4 cars and total 5 this returns 5; once total is not above the size, no extra
			// row is counted.
			return total > cars.size() ? cars.size() + 1 : cars.size();
		}

		

		@Override
		public Object getItem(int position) {
			if (cars == null || position == cars.size())
				return null;
			return cars.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 is given only to the trailing row, and only when total exceeds the car count.
			return total > cars.size() && position == cars.size() ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (cars == null)
				return null;
			if (getItemViewType(position) == 1) {
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_showallcars,
							null);
					// Applied only when the view is first inflated, so a recycled row keeps
					// whatever state it had before.
					if (total > 5) {
						convertView.setClickable(true);
						convertView.findViewById(R.id.btn_morebrand).setEnabled(false);
					}
				}
			} else {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_cardata, null);
					holder.img_carpicture = (ImageView) convertView.findViewById(R.id.img_carpicture);
					holder.txt_carname = (TextView) convertView.findViewById(R.id.txt_carname);
					holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// This repeats the negation of the type-1 test, so it holds for every row that
				// reaches this branch.
				if (cars.size() != position || total <= cars.size()) {

					TCarInfo info = (TCarInfo) cars.get(position);
					Integer t = info.f_id;

					holder.img_carpicture.setImageResource(R.drawable.icon_logo_default);
					AsEnv.Loader.LoadImage(holder.img_carpicture, info.f_modelpicture.f_url,
							info.f_modelpicture.f_size);
					holder.txt_carname.setText(info.f_modelname);
					// The car id goes into the button's tag so the shared click listener knows
					// which record to delete.
					holder.btn_delete.setTag(t);
					if (actvy.isEditState) {
						holder.btn_delete.setVisibility(View.VISIBLE);
					} else {
						holder.btn_delete.setVisibility(View.INVISIBLE);
					}
					holder.btn_delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Deletes the car by id, reloads all cars, rebuilds the static adapter
							// with a trailing row, and leaves edit mode once no cars remain.
							actvy.list.clear();
							Integer carId = (Integer) v.getTag();
							CarDao db = new CarDao(actvy);
							db.openDb();
							db.deleteCar(carId);
							actvy.list = db.findCar();

							adapter.clearData();
							adapter.addDatas(actvy.list, actvy.list.size() + 1);
							actvy.list_cars.setAdapter(adapter);
							db.closeDb();

							if (null == AsEnv.carList || AsEnv.carList.size() <= 0) {
								actvy.rightBtn.setText("编辑");
								actvy.isEditState = false;
							}
						}
					});

				}

			}

			return convertView;
		}

		class ViewHolder {
			ImageView img_carpicture;
			TextView txt_carname;
			Button btn_delete;
		}

	}

}
