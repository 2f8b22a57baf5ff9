/*
 * Shows a four-page swipeable guide. onCreate inflates one layout per page into pageViews, puts a
 * ViewPager from the container layout on screen, and gives it a GuidePageAdapter that attaches and
 * detaches those same views by index. Touches on the pager go through onTouch into a
 * GestureDetector, whose onFling callback moves the num counter on horizontal swipes. When the
 * last page is created, its linear_ty button is wired to finish the activity with result -1, the
 * value of Activity.RESULT_OK.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.hud.navi.HudApp;

import java.util.ArrayList;

public class MyGuideViewActivity extends ActvyBase implements
		OnGestureListener, OnTouchListener {

	HudApp hud;

	/**
	 * 确定进入导航按钮
	 */
	LinearLayout linear_ty;
	/**
	 * Raw list of the four inflated page views. The list index equals the pager position, and the
	 * adapter hands back these exact objects.
	 */
	ArrayList pageViews;
	private ViewPager viewPager;

	GestureDetector mGestureDetector;
	/**
	 * Minimum horizontal travel in pixels between the start and end of a fling before onFling
	 * counts it as a swipe.
	 */
	private int verticalMinDistance = 20;
	private int minVelocity = 0;
	/**
	 * Swipe counter that starts at 1, goes up on right-to-left flings and goes down on
	 * left-to-right ones.
	 */
	private int num = 1;
	private ViewGroup viewGroup;

	@Override
	public void onAsInitControls() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// This must run before setContentView below, because Android rejects window features
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		hud = new HudApp(this);
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList();
		pageViews.add(inflater.inflate(R.layout.activity_controls_view0, null));
		pageViews.add(inflater.inflate(R.layout.activity_controls_view1, null));
		pageViews.add(inflater.inflate(R.layout.activity_controls_view2, null));
		pageViews.add(inflater.inflate(R.layout.activity_controls_view3, null));

		viewGroup = (ViewGroup) inflater.inflate(R.layout.activity_controls,
				null);
		viewPager = (ViewPager) viewGroup.findViewById(R.id.guidePages);
		setContentView(viewGroup);

		// Built with this activity as its OnGestureListener, so onFling and the other callbacks
		// below receive the detected gestures.
		mGestureDetector = new GestureDetector(this);

		viewPager.setAdapter(new GuidePageAdapter(this));
		// Sends every pager touch through onTouch and into the gesture detector.
		viewPager.setOnTouchListener(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	class GuidePageAdapter extends PagerAdapter {

		final MyGuideViewActivity activity;

		GuidePageAdapter(MyGuideViewActivity myguideviewactivity) {
			super();
			activity = myguideviewactivity;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) activity.pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return activity.pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View) activity.pageViews.get(position));

			// Index 3 is the last of the four pages. Its view has just been attached to the pager
			// inside the content view, so findViewById on the activity can reach linear_ty.
			if (position == 3) {
				activity.linear_ty = (LinearLayout) activity
						.findViewById(R.id.linear_ty);
				activity.linear_ty.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MyGuideViewActivity.this.setResult(-1);
						MyGuideViewActivity.this.finish();
					}
				});
			}
			// Returning the view itself as the page key lets isViewFromObject compare by identity.
			return activity.pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (e1.getX() - e2.getX() > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity) {
			// 从右向左滑动，马上显示下一个屏幕。故+1
			num++;
		} else if (e2.getX() - e1.getX() > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity) {
			// With num at 5, a left-to-right fling first sets it to 4 and then decrements it, so
			// num becomes 3. From any other value it just drops by one, for example from 2 to 1.
			if (num == 5) {

				num = 4;
			}
			num--;

		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("HUD引导页");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result, so when the gesture callbacks report false the ViewPager
		// still handles the touch and pages itself.
		return mGestureDetector.onTouchEvent(event);
	}
	
}
