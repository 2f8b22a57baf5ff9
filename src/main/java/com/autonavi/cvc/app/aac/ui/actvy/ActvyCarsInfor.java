/*
 * Lists the user's cars from AsEnv.carList with an extra trailing row for adding a car, and offers
 * an edit mode in which each car row shows a delete button. The static adapter copies the global
 * list, then publishes its own list back as AsEnv.carList, so the activity, adapter and delete
 * task all read that one list afterwards. The header's right button toggles edit mode and rebuilds
 * the adapter. Tapping the trailing row opens ActvyCarBrand. Tapping a minus button starts a
 * DelectTask that deletes the car on the server and, on success, removes its row. The adapter's
 * total is kept one above the car count so that getCount and getItemViewType produce the add row.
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

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_User_Cars_Delete;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.util.ArrayList;
import java.util.List;

public class ActvyCarsInfor extends ActvyBase {
	public static final String TYPE = "comment.type";
	public static final String CARINFO = "carinfo";
	public static final int REQUESTCODE1 = 1;
	public static final int REQUESTCODE2 = 2;
	/**
	 * Row index that setData replaces when a REQUESTCODE1 result comes back.
	 */
	private int clickPosition = 0;
	public static final int T_CAR_EDIT_NOCAR = 13;
	/**
	 * Static so DelectTask, which holds only a position, can reach the current adapter.
	 * initAdapter replaces it each time it runs.
	 */
	public static CarsAdapter adapter = null;
	ListView list_cars;
	private ImageButton back = null;
	private TextView title = null;
	Button rightBtn;
	/**
	 * Edit mode: minus buttons are visible on car rows inflated while this is true. The right
	 * header button toggles it; tapping the add row or deleting the last car clears it.
	 */
	boolean isEditState = false;

	/**
	 * Builds a fresh adapter over a copy of AsEnv.carList, with total one above the car count so a
	 * trailing add row appears: 3 cars give total 4 and four rows. addDatas then points
	 * AsEnv.carList at the adapter's own list. list_cars must already be bound by
	 * onAsInitControls.
	 */
	public void initAdapter() {
		adapter = new CarsAdapter(this);
		adapter.clearData();
		// With a null AsEnv.carList nothing is added and total stays 0, so getCount is 0 and not
		// even the add row shows.
		if (AsEnv.carList != null)
			adapter.addDatas(AsEnv.carList, AsEnv.carList.size() + 1);
		list_cars.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			// The returned car replaces the row at clickPosition. Its id is taken from
			// AsEnv.car_id, not from the returned object.
			case REQUESTCODE1:
				TRet_Archive_User_Cars.TCarInfo ci = (TRet_Archive_User_Cars.TCarInfo) data.getSerializableExtra(CARINFO);
				ci.f_id = AsEnv.car_id;
				adapter.setData(ci, clickPosition);
				break;
			case REQUESTCODE2:
				ci = (TRet_Archive_User_Cars.TCarInfo) data.getSerializableExtra(CARINFO);
				ci.f_id = AsEnv.car_id;
				break;

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_list);
		getNaviBar().showBar(false);
		initAdapter();
	}

	@Override
	public void onAsInitControls() {
		back = (ImageButton) this.findViewById(R.id.ButtonHeaderLeft);
		back.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.TextHeaderTitle);
		title.setText("我的爱车");
		rightBtn = (Button) this.findViewById(R.id.ButtonHeaderRight);
		rightBtn.setBackgroundResource(R.drawable.activity_titlebar_right_btn_bg_selector);
		rightBtn.setText("编辑");
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.VISIBLE);
		list_cars = (ListView) this.findViewById(R.id.car_list);
		list_cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns null only for the trailing add row, so null means "add a car". A
				// real car that is no longer in AsEnv.carList is reported as missing. Tapping an
				// existing car does nothing further.
				TRet_Archive_User_Cars.TCarInfo ci = (TRet_Archive_User_Cars.TCarInfo) parent.getAdapter().getItem(position);
				if (ci != null) {
					if (!AsEnv.carList.contains(ci)) {
						Toast.makeText(ActvyCarsInfor.this, "该车不存在", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Adding a car first leaves edit mode, resetting the button label and rebuilding
				// the rows, before ActvyCarBrand opens.
				if (ci == null) {
					isEditState = false;
					rightBtn.setText("编辑");
					initAdapter();
					Intent intent = new Intent(ActvyCarsInfor.this, ActvyCarBrand.class);
					startActivity(intent);
					return;
				}

			}

		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ButtonHeaderLeft:
			finish();
			break;
		case R.id.ButtonHeaderRight:
			// Edit mode needs at least one car. The current mode is read from the button text. The
			// adapter is then rebuilt so the list inflates new rows whose minus buttons follow
			// isEditState, because getView sets that visibility only when it inflates a row.
			if (AsEnv.carList == null || AsEnv.carList.size() <= 0) {
				Toast.makeText(ActvyCarsInfor.this, "您还没有认领过爱车", Toast.LENGTH_SHORT).show();
			} else {
				if (rightBtn.getText().toString().indexOf("编辑") >= 0) {
					rightBtn.setText("完成");
					isEditState = true;
				} else {
					rightBtn.setText("编辑");
					isEditState = false;
				}
				initAdapter();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("网络我的爱车列表");
	}

	public static class CarsAdapter extends BaseAdapter {
		List cars = new ArrayList();
		/**
		 * Row count including the add row. Whenever total exceeds cars.size(), one extra row
		 * appears at index cars.size(). addData and delectData move total in step with the list so
		 * the add row stays.
		 */
		int total;
		final ActvyCarsInfor infor;
		
	    public CarsAdapter(ActvyCarsInfor infor){
	        this.infor = infor;
	    }
	    
		/**
		 * An out-of-range index leaves the list unchanged, but the list is still notified and
		 * republished as AsEnv.carList.
		 */
		public void setData(TRet_Archive_User_Cars.TCarInfo ci, int index) {
			if (cars.size() > index) {
				cars.set(index, ci);
			}
			notifyDataSetChanged();
			AsEnv.carList = cars;
		}

		/**
		 * Removes the row and lowers total by one, which keeps the add row: 3 cars with total 4
		 * become 2 cars with total 3. Setting the adapter on the list again makes it inflate fresh
		 * rows, each with a delete listener for its new position.
		 */
		public void delectData(int index) {
			cars.remove(index);
			total--;
			notifyDataSetChanged();
			AsEnv.carList = cars;
			infor.list_cars.setAdapter(ActvyCarsInfor.adapter);
		}

		public void addData(TRet_Archive_User_Cars.TCarInfo ci) {
			cars.add(ci);
			total++;
			notifyDataSetChanged();
			AsEnv.carList = cars;
			infor.list_cars.setAdapter(ActvyCarsInfor.adapter);
		}
		public void addDatas(List cars,int total) {
			this.cars.addAll(cars);
			this.total=total;
			notifyDataSetChanged();
			AsEnv.carList =  this.cars;
		}
		public void clearData() {
			cars.clear();
		}
		public int getItemViewType(int position) {
			// Type 1 is the add row: with 2 cars and total 3, position 2 is type 1 and positions 0
			// and 1 are type 0.
			if(total>cars.size()&&position==cars.size())return 1;
			return 0;
		}

		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			if(cars==null)return 0;
			return total>cars.size()?cars.size()+1: cars.size();
		}

		@Override
		public Object getItem(int position) {
			if (cars != null) {
				if(position==cars.size())return null;
				else return cars.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (cars == null) {
				return null;
			}
	        if(getItemViewType(position)==1){
	        	if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_list_other, null);
					// With total above 5, that is five or more cars plus the add row, the add row
					// is made clickable and its button disabled. The check runs only when the row
					// is inflated.
					if (total>5) {
						convertView.setClickable(true);
						convertView.findViewById(R.id.btn).setEnabled(false);
					}
				}
	        }else{
	        	if (convertView == null) {
	    			holder = new ViewHolder(this);
	    			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_list_cars, null);
	    			holder.img_carpicture = (ImageView) convertView.findViewById(R.id.car_list_carpicture);
	    			holder.txt_carname = (TextView) convertView.findViewById(R.id.car_list_carname);
	    			holder.btn_minus = (ImageView) convertView.findViewById(R.id.car_list_btn_minus);
	    			if(infor.isEditState)holder.btn_minus.setVisibility(View.VISIBLE);
	    			else holder.btn_minus.setVisibility(View.INVISIBLE);
	    			// The delete listener captures this position when the row is inflated; a
	    			// recycled row keeps the listener it was created with.
	    			holder.btn_minus.setOnClickListener(new DelectCarListener(infor, position));
	    			convertView.setTag(holder);
	    		} else {
	    			holder = (ViewHolder) convertView.getTag();
	    		}
	    		if (cars.size() == position && total > cars.size()) {

	    		} else {
	    			TRet_Archive_User_Cars.TCarInfo ci = (TRet_Archive_User_Cars.TCarInfo) cars.get(position);

	    			// The default picture is set first, so the row shows it until the loader
	    			// supplies the model picture from its url.
	    			holder.img_carpicture.setImageResource(R.drawable.car_default);
	    			AsEnv.Loader.LoadImage(holder.img_carpicture, ci.f_modelpicture.f_url, ci.f_modelpicture.f_size);
	    			holder.txt_carname.setText(ci.f_modelname);
	    		}
	        }
			

			return convertView;
		}

		static class ViewHolder {
			ImageView img_carpicture;
			TextView txt_carname;
			ImageView btn_minus;
			final CarsAdapter adapter;
			
			ViewHolder(final CarsAdapter adapter){
				this.adapter = adapter; 
			}
		}

	}

	/**
	 * Bound to one row position. A tap starts a DelectTask for that position through the
	 * activity's task runner.
	 */
	static class DelectCarListener implements View.OnClickListener {
		private int position;
		final ActvyCarsInfor infor;

		public DelectCarListener(final ActvyCarsInfor infor, int position) {
		    this.infor = infor;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			infor.startNewTask(new DelectTask((ActvyCarsInfor) infor, position));
		}
	}

	/**
	 *删除爱车
	 *
	 */
	static class DelectTask implements ITaskDefine{
		private int position;
		final ActvyCarsInfor infor;
		public DelectTask(final ActvyCarsInfor infor, int position) {
		    this.infor = infor;
			this.position = position;
		}
		
		@Override
		public _CmdRet  onExecTask() {
			cmd_Archive_User_Cars_Delete cmd = new cmd_Archive_User_Cars_Delete();
			// The id is read from AsEnv.carList at the stored position, so that position must
			// still index the same car when the task runs.
			cmd.putParams(((TRet_Archive_User_Cars.TCarInfo) AsEnv.carList.get(position)).f_id);
			return cmd.exec(AsEnv.TServer);
		}
		@Override
		public boolean onPreTask(_Ptr mResult) {
			return false;
		}
		@Override
		public boolean isShowLoading() {
			return true;
		}
		@Override
		public void onCancel() {
		}
		@Override
		public void onPostTask(Object data) {
			onPostTask((_CmdRet)data);
		}
		
		public void onPostTask(_CmdRet result){
			// Only a usable result whose f_Result is the string "true" removes the row from the
			// static adapter; a usable result with any other value shows nothing. If that delete
			// empties the list, edit mode is switched off and the button returns to its edit
			// label.
			if (result.IsDataUseable()) {
				if ("true".equals(result.data.f_Result)) {
					ActvyCarsInfor.adapter.delectData(position);
					AsAAcBase.AsToast("车辆删除成功");
					if (AsEnv.carList == null || AsEnv.carList.size() <= 0) {
						infor.rightBtn.setText("编辑");
						infor.isEditState = false;
					}
				}
			} else {
				// Unusable result: AsAAcBase.getErrDesc turns the error code into the message that
				// is shown.
				AsAAcBase.AsToast(AsAAcBase.getErrDesc(result.getErrorCode()));
			}
		}
		
	}

}
