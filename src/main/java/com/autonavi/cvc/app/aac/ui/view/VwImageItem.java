/*
 * Compound list item that inflates an image-and-label layout into itself and exposes setters for
 * the image, label text, label color and the inner layout's background. The child views are looked
 * up once in init. Each setter checks its view for null before using it.
 */
package com.autonavi.cvc.app.aac.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;

public class VwImageItem extends LinearLayout {
	
	LinearLayout mLayout;
	ImageView mImageView;
	TextView mTxtName;
	
	public VwImageItem(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VwImageItem(final Context context) {
		super(context);
		init(context);
	}
	
    private void init(final Context context) {
    	// Passing this as the root attaches the layout's children directly under this
    	// LinearLayout, which is why the findViewById calls below can find them.
    	LayoutInflater.from(context).inflate(R.layout.view_image_item, this);
    	this.setClickable(true);
    	this.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	mLayout = (LinearLayout) this.findViewById(R.id.layout);
    	mImageView = (ImageView) this.findViewById(R.id.imageview);
    	mTxtName = (TextView) this.findViewById(R.id.txtname);
    	// This is the default label color. setTxtNameColor can replace it later with a
    	// state-dependent color.
    	mTxtName.setTextColor(this.getResources().getColor(R.color.black));
    }
    
    public void setBackground(int resid) {
    	if (mLayout != null) {
    		mLayout.setBackgroundResource(resid);
    	}
    }
    
    public void setImageAndNameSrc(int resid, String strSrc) {
    	if (mImageView != null) {
    		mImageView.setImageResource(resid);
    		// CENTER_CROP scales the picture to fill the view while keeping its aspect ratio, and
    		// crops whatever overflows.
    		mImageView.setScaleType(ScaleType.CENTER_CROP);	// 相对于该控件的宽高，为获得指定的宽高，而对图片进行截取 
    	}
    	if (mTxtName != null) {
    		mTxtName.setText(strSrc);
    	}
    }
    
    public void setTxtNameColor(int resid) {
    	if (mTxtName != null) {
    		// resid is read as a color state list, so it can name a selector whose color follows
    		// pressed or enabled state, unlike the fixed black set in init.
    		mTxtName.setTextColor(this.getResources().getColorStateList(resid));
    	}
    }

}
