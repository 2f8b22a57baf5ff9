/*
 * Lists the car models of one car series and returns the one the user taps. onCreate reads the
 * series from the intent, installs a StyledListViewAdapter and starts MyTask. MyTask builds a
 * config request for that series id and, on success, hands the returned model list to the adapter.
 * Rows whose id is "0" are drawn as non-clickable heading text, and all other rows as
 * picture-and-name entries. A tap puts the model into the result intent and AsEnv.Tmp, saves it to
 * the local CarDao database when no user is logged in or through AsEnv.Cars otherwise, and closes
 * the screen.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.misc.CacheFetchTask;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyListBase;
import com.autonavi.cvc.app.sql.CarDao;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Abstract_Base;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Config_Cars_Model;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars;
import com.autonavi.cvc.lib.tservice.type.TRet_Config_Cars_Model;
import com.autonavi.cvc.lib.tservice.type.TShare_CarBrand;
import com.autonavi.cvc.lib.tservice.type.TShare_CarModel;
import com.autonavi.cvc.lib.tservice.type.TShare_CarSerie;
import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.cvc.lib.utility.ITaskDefine;

import java.util.List;

/**
 * 汽车品牌中各个系列中的车型类
 */
public class ActvyCarModel extends ActvyListBase {
	public final static String ARG_OBJ_BRAND = "arg_obj_brand";
	public final static String ARG_OBJ_MODEL = "arg_obj_model";
	public final static String ARG_OBJ_SERIE = "arg_obj_serie";
	public final static String ARG_SELECT_BRAND = "arg_select_brand";
	public final static String ARG_SELECT_MODEL = "arg_select_model";
	public final static String ARG_SELECT_SERIE = "arg_select_serie";
	
	StyledListViewAdapter mAdapter;
	TShare_CarBrand mBrand = null;
	TShare_CarSerie mSerie = null;
	
	/**
	 * A single reused car record: setCarInfo overwrites its model fields on each call and returns
	 * this same object.
	 */
	private TRet_Archive_User_Cars.TCarInfo car=new TRet_Archive_User_Cars.TCarInfo();
	
	ITaskDefine mTask = new MyTask(this);
	
	/**
	 * Copies the model id, picture url and size, and name into the shared car record. Any other
	 * fields keep whatever they held before.
	 */
	private TRet_Archive_User_Cars.TCarInfo setCarInfo(TShare_CarModel model){
		car.f_modelid=model.f_id;
		car.f_modelpicture.f_url=model.f_picture.f_url;
		car.f_modelpicture.f_size=model.f_picture.f_size;
		car.f_modelname=model.f_name;
		return car;
	}
	
	@Override
	public void onAsInitControls() {
		super.onAsInitControls();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		{//设置列表的分割线
			Drawable drawable = getResources().getDrawable(R.drawable.line);
			getListView().setDivider(drawable);
			getListView().setDividerHeight(2);//线的粗细
		}

		{//获取上一页面传来的数据对象
			Intent ift = getIntent();
			mSerie = (TShare_CarSerie) ift.getSerializableExtra(ARG_OBJ_SERIE);
			// Without a series there is nothing to request, so setup stops here and no return
			// button, adapter or fetch task is set up. This also keeps MyTask.onCacheFetch_NewCmd
			// from reading a null mSerie.
			if (mSerie == null)
				return;
		}
		
		{//绑定返回键的响应事件
			getNaviBar().setButton(1, AsEnv.App.getResources().getString(R.string.btn_return), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		}
		
		{//创建适配器
			mAdapter = new StyledListViewAdapter(this);
			setListAdapter(mAdapter);
		}
		
		// The task is started only after mAdapter exists, because its success callback writes into
		// the adapter.
		startNewTask(mTask);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// When getNetworkType returns an empty string, only a toast is shown and the screen stays
		// open.
		if("".equals(AsBase.getNetworkType(AsEnv.App))){
			ToastUtil.show(ActvyCarModel.this, "网络连接异常，请稍后重试");
		}else{
			// Heading rows are disabled through isEnabled, so position here always refers to a
			// model row.
			TShare_CarModel m = (TShare_CarModel) mAdapter.getItem(position);
			Intent data = new Intent();
			data.putExtra(ARG_OBJ_MODEL, m);
			// The result is set before finish, so a caller that started this screen for a result
			// receives the model with RESULT_OK.
			setResult(Activity.RESULT_OK, data);

			AsEnv.Tmp.putObject(ARG_OBJ_MODEL, m);
			AsEnv.Tmp.putBoolean(ARG_SELECT_MODEL, true);

			// Logged-out users keep the car only in the local database, which is opened and closed
			// around the single insert. Logged-in users have it saved through AsEnv.Cars using the
			// shared car record.
			if(!AsEnv.User.isLogin()){
				CarDao carDao = new CarDao(this);
				carDao.openDb();
				carDao.addCar(m.f_picture.f_url,m.f_picture.f_size,m.f_name);
				carDao.closeDb();
			}else{
				TRet_Archive_User_Cars.TCarInfo car=setCarInfo(m);
				AsEnv.Cars.saveCar(car, null, ActvyCarModel.this);
			}

			finish();
		}
	}
	
	protected void onResume() {
		super.onResume();
		SetActvyName("汽车品牌中各个系列中的车型类");
		title.setText("车型选择");
	}
	
	class MyTask extends CacheFetchTask {
		final ActvyCarModel owner;

		MyTask(ActvyCarModel a) {
			owner = a;
		}

		@Override
		public int getCacheFetch_ExpireValue() {
			// 60*60*24*7 = 604800, the number of seconds in seven days.
			return 60*60*24*7;
		}

		@Override
		public void onCacheFetch_CmdExecFail(int ret, TRet_Abstract_Base stat) {
			Toast.makeText(owner.getBaseContext(), AsEnv.App.getResources().getString(R.string.cmd_exec_fail), Toast.LENGTH_SHORT)
					.show();
			owner.finish();
		}

		@Override
		public void onCancel() {
		}
		@Override
		public void onCacheFetch_CmdExecOK(TRet_Abstract_Base stat,
										   boolean fromCache) {
			// The cast matches the cmd_Config_Cars_Model request built in onCacheFetch_NewCmd.
			// Cached and fresh results are handled the same way: the models list is handed over as
			// is and the list is redrawn.
			TRet_Config_Cars_Model ret = (TRet_Config_Cars_Model) stat;
			owner.mAdapter.setData(ret.models);
			owner.mAdapter.notifyDataSetChanged();
		}

		@Override
		public cmd_Abstract_Base onCacheFetch_NewCmd() {
			cmd_Config_Cars_Model t = new cmd_Config_Cars_Model();
			// Only the series id is passed, and the two other parameters are null.
			t.putParams(owner.mSerie.f_id, null, null);
			return t;
		}
	}

	class StyledListViewAdapter extends BaseAdapter {
		final ActvyCarModel owner;

		/**
		 * Raw list of TShare_CarModel items. Each method has a null branch for the time before the
		 * first setData call.
		 */
		List mModels;

		StyledListViewAdapter(ActvyCarModel Owner) {
			owner = Owner;
		}

		@Override
		public int getCount() {
			return mModels == null ? 0 : mModels.size();
		}

		@Override
		public Object getItem(int position) {
			return mModels == null ? null : mModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is a heading row (id "0") and type 1 is a model row. getViewTypeCount returns
			// 2 to match, so ListView only hands back a convertView of the same type.
			return mModels == null ? 0 : (((TShare_CarModel) mModels
					.get(position)).f_id.equals("0") ? 0 : 1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (mModels == null)
				return null;

			final TShare_CarModel m = (TShare_CarModel) mModels.get(position);
			if (m.f_id.equals("0"))// 标题行
			{
				TextView n = null;
				if (convertView == null) {
					n = new TextView(parent.getContext());
					n.setId(0);
					convertView = n;
				} else {
					// A reused heading view is always the TextView built above, because recycling
					// keeps the two row types apart.
					n = (TextView) convertView;
				}
				n.setText(m.f_name == null ? "" : m.f_name);
			} else { // 车型
				ImageView im = null;
				TextView txt = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.actvy_car_series_item2, null);
					convertView.setId(1);
				}
				im = (ImageView) convertView.findViewById(R.id.img);
				// The tag marks that an image load was started for this ImageView. Once it is set,
				// later getView calls on the same view skip LoadImage.
				if (im.getTag() == null) {
					im.setTag(1);
					AsEnv.Loader.LoadImage(im, m.f_picture.f_url,
							m.f_picture.f_size);
				}
				txt = (TextView) convertView.findViewById(R.id.text);
				txt.setText(m.f_name == null ? "" : m.f_name);
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean isEnabled(int position) {
			// Heading rows return false, so the list never delivers clicks for them to
			// onListItemClick.
			return mModels == null ? false : (((TShare_CarModel) mModels
					.get(position)).f_id.equals("0") ? false : true);
		}

		public void setData(List models) {
			this.mModels = models;
		}
	}
}
