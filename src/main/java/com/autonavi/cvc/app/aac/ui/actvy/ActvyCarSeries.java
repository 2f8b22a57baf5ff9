/*
 * Lists the series of the brand passed in the "arg_obj_brand" intent extra, filled by MyTask into
 * the styled adapter. Tapping a series opens ActvyCarModel for a result, and an OK result is
 * handed back to this screen's own caller, so the chosen model travels up the chain of selection
 * screens.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyListBase;
import com.autonavi.cvc.lib.tservice.type.TShare_CarBrand;
import com.autonavi.cvc.lib.tservice.type.TShare_CarSerie;
import com.autonavi.cvc.lib.utility.ITaskDefine;

// 车系选择界面
public class ActvyCarSeries extends ActvyListBase
{
	TShare_CarBrand mBrand = null;
	ActvyCarSeries$StyledListViewAdapter mAdapter;
	ITaskDefine mTask;
	
	public ActvyCarSeries()
	{
		// Created in the constructor but started only in onCreate, after mAdapter exists, since
		// the success callback writes into mAdapter.
		mTask = new ActvyCarSeries$MyTask(this);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Cancelled or failed child screens leave this list open for another choice.
	    if ( resultCode != RESULT_OK){
	    	return;
	    }
	    
	    switch (requestCode) {
	    	case 1:{
	    		// Request code 1 matches the launch in onListItemClick; the child's data is
	    		// forwarded unchanged.
	    		setResult(RESULT_OK, data);
	    		finish();
	    		break;
	    	}
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Drawable divider = getResources().getDrawable(R.drawable.btmline);
		getListView().setDivider(divider);
		getListView().setDividerHeight(2);
		
		mBrand = (TShare_CarBrand)this.getIntent().getSerializableExtra("arg_obj_brand");
		
		// Without a brand the screen closes before the task starts, because the task reads
		// mBrand.f_id.
		if (mBrand==null){
			
			Toast.makeText(this,
					AsEnv.App.getResources().
					getString(R.string.ERROR_precond), Toast.LENGTH_SHORT).show();

			this.finish();
			return;
		}

		getNaviBar().setButton(1, 
				AsEnv.App.getResources().getString(R.string.btnBack), 
				new View.OnClickListener(){
					public void onClick(View v) {
						ActvyCarSeries.this.finish();
					}
				});
		
		mAdapter = new ActvyCarSeries$StyledListViewAdapter(this);
		setListAdapter(mAdapter);
		
		startNewTask(mTask);
	}
	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("汽车品牌中各个系列类");
		// title comes from the base class and is reset on every resume.
		title.setText("车系选择");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		TShare_CarSerie serie = (TShare_CarSerie) mAdapter.getItem(position);
		// getItem is null only when no data has loaded yet.
		if (serie == null) return;
		
		Intent intent = new Intent(this, ActvyCarModel.class);
		intent.putExtra("arg_obj_serie", serie);
		startActivityForResult(intent, 1);
	}
}
