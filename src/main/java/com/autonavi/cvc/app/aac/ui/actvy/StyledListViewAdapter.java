/*
 * Adapts a fetched brand list for a ListView, grouped under header rows. addData inserts a header
 * before each run of brands that share an f_pyheader. Headers are synthetic TShare_CarBrand
 * objects with f_id -1 and the header letter as the name. f_id -1 decides the view type, the
 * inflated layout and whether a row can be clicked. Headers use NOT_LOAD and brands use LOADING as
 * view type values.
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
import com.autonavi.cvc.lib.tservice.type.TShare_CarBrand;

import java.util.ArrayList;
import java.util.List;

class StyledListViewAdapter extends BaseAdapter {

	final ActvyCarBrand carBrand;

	List mBrands;

	public static final int NOT_LOAD = 0;
	public static final int LOADING = 1;
	public static final int LOADED = 2;

	StyledListViewAdapter(ActvyCarBrand carBrand) {
		this.carBrand = carBrand;
	}

	/**
	 * A header is added whenever f_pyheader differs, ignoring case, from the previous brand's. For
	 * [Audi(A), BMW(B), Buick(B)] the result is [hdr A, Audi, hdr B, BMW, Buick]. An input not
	 * ordered by f_pyheader would repeat headers.
	 */
	private List categoryData(List brands) {

		List aData = new ArrayList();

		String curCategory = "";

		for (Object iter : brands) {
			TShare_CarBrand brand = (TShare_CarBrand) iter;
			String category = brand.f_pyheader;
			// 当前品牌首字母开头不是同一首字母,添加一个标题
			if (!category.equalsIgnoreCase(curCategory)) {
				curCategory = category;
				TShare_CarBrand b = new TShare_CarBrand();
				b.f_id = -1;
				b.f_name = curCategory;
				aData.add(b);
				aData.add(brand);
			} else {
				aData.add(brand);
			}
		}

		return aData;
	}

	public void addData(List brands) {
		mBrands = categoryData(brands);
		notifyDataSetChanged();
	}

	public int getCount() {
		return (mBrands == null) ? 0 : mBrands.size();
	}

	public Object getItem(int position) {
		return (mBrands == null) ? null : mBrands.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns 0 for headers and 1 for brands, matching the two types in getViewTypeCount. The list
	 * view then recycles convertView only between rows of the same layout.
	 */
	public int getItemViewType(int position) {
		if (mBrands == null)
			return NOT_LOAD;
		else {
			TShare_CarBrand brand = (TShare_CarBrand) mBrands.get(position);
			if (brand.f_id == -1)
				return NOT_LOAD;
			else
				return LOADING;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (mBrands == null) {
			convertView = null;
		} else {
			TShare_CarBrand brand = (TShare_CarBrand) mBrands.get(position);

			if (brand.f_id == -1) {
				// A recycled view is kept as is because the view type guarantees it is the header
				// layout; only its text is refreshed below.
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.layout_car_model_category_history, null);
					convertView.setId(NOT_LOAD);
				}
			} else {
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.layout_car_model_car_brand_history, null);
					convertView.setId(LOADING);
				}

				// 品牌图片
				ImageView imgLogo = (ImageView) convertView.findViewById(R.id.img_list_icon);
				// Brand rows reload their logo from the brand's picture URL and size on every
				// bind, including recycled views.
				AsEnv.Loader.LoadImage(imgLogo, brand.f_picture.f_url, brand.f_picture.f_size);
			}

			TextView textView = (TextView) convertView.findViewById(R.id.text_list_name);
			textView.setText(brand.f_name == null ? "" : brand.f_name);
		}

		return convertView;
	}

	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Header rows (f_id -1) are disabled so they cannot be selected or clicked.
	 */
	public boolean isEnabled(int position) {
		return (mBrands == null) ? false : ((TShare_CarBrand) mBrands.get(position)).f_id != -1;
	}
}
