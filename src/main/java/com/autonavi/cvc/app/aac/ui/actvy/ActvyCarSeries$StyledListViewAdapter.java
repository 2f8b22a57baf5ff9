/*
 * Renders the car-series list, where entries whose f_id is "0" are group header rows and all
 * others are selectable series rows. The list is supplied through setData, after which the caller
 * must call notifyDataSetChanged. Headers are plain TextViews and series rows use
 * template_item_carseries; reporting two view types keeps the ListView from handing one kind of
 * recycled view to the other.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.lib.tservice.type.TShare_CarSerie;

import java.util.List;

class ActvyCarSeries$StyledListViewAdapter extends BaseAdapter {
	
	final ActvyCarSeries activity;
	List mSeries;
	
	ActvyCarSeries$StyledListViewAdapter(ActvyCarSeries actvy) 
	{
		activity = actvy;
	}
	
	@Override
	public int getCount() 
	{
		return mSeries==null? 0 : mSeries.size();
	}
	@Override
	public Object getItem(int position) 
	{
		return mSeries==null? null : mSeries.get(position);
	}
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	@Override
	public int getViewTypeCount() 
	{
		return 2;
	}
	@Override
	public int getItemViewType(int position) 
	{
		// Type 0 is a header and 1 a series row; with getViewTypeCount at 2, convertView always
		// matches the row's kind, which makes the TextView cast in getView hold.
		return mSeries==null? 0 : 
			(((TShare_CarSerie)mSeries.get(position)).f_id.equals("0") ?
				0 : 1);
	}
	@Override
	public boolean isEnabled(int position) 
	{
		// Header rows are disabled, so clicks reach onListItemClick only for real series.
		return mSeries==null? false :
			!((TShare_CarSerie)mSeries.get(position)).f_id.equals("0");
	}
	
    public void setData(List list)
    {
    	mSeries = list;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// getCount is 0 without data, so the list does not normally ask for a view in that case.
		if (mSeries==null) return null;
		
		TShare_CarSerie serie = (TShare_CarSerie)mSeries.get(position);
		
		// 车系分组标题行
		if (serie.f_id.equals("0"))
		{
			TextView view = null;
			if (convertView==null) {
				convertView = view = new TextView(parent.getContext());
				convertView.setId(0);
			}
			else
				view = (TextView)convertView;
			
			// A null name is shown as empty text rather than the string "null".
			view.setText(serie.f_name == null ? "" : serie.f_name);
			
			return view;
		}
	    
		if (convertView ==null) {
			convertView =
					LayoutInflater.from(parent.getContext()).inflate(R.layout.template_item_carseries, null);
			convertView.setId(1);
		}
		
		ImageView iv = (ImageView)convertView.findViewById(R.id.lstitm_carSeries_cpi);
		// Every series row needs a non-null f_picture, which is dereferenced here.
		AsEnv.Loader.LoadImage(iv, 
				serie.f_picture.f_url, serie.f_picture.f_size);
		TextView tb = (TextView)convertView.findViewById(R.id.lstitm_carSeries_tbn);
		tb.setText(serie.f_name == null ? "" : serie.f_name);
		
		return convertView;
	}
}
