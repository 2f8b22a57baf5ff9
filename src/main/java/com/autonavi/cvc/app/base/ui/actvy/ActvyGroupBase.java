/*
 * Hosts tab pages as embedded activities inside one activity. addActvy records each id with its
 * class and adds a tab button to R.id.mainTabs, so it must run after onAsInitControls has found
 * that container. setCurrentActvy starts the child through LocalActivityManager and swaps the
 * child window's decor view into R.id.mainContent. The manager is created in onCreate and is
 * forwarded resume, pause, stop, destroy and save; child state is saved under STATES_KEY. Requests
 * that children start for a result are routed back to them through mResultChilds.
 */
package com.autonavi.cvc.app.base.ui.actvy;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 标签页界面: 每个标签是一个子Activity, 由LocalActivityManager运行, 其窗口显示在
 * R.id.mainContent 中, 标签按钮放在 R.id.mainTabs 中. 子界面的 getParent() 返回本界面.
 */
public abstract class ActvyGroupBase extends ActvyBase {
	/**
	 * Key under which the children's saved states are nested inside this activity's own state
	 * bundle.
	 */
	static final String STATES_KEY = "android:states";

	protected LocalActivityManager mLocalActivityManager;
	ViewGroup mTabBar = null;
	ViewGroup mActvyContent = null;
	/**
	 * mIds keeps the order in which tabs were added, which is used for the selected state and for
	 * the default tab; the maps give the class and tab view for each id.
	 */
	ArrayList<String> mIds = new ArrayList<String>();
	HashMap<String, Class<?>> mClasses = new HashMap<String, Class<?>>();
	HashMap<String, View> mTabViews = new HashMap<String, View>();
	String mCurrentId = null;
	View mCurrentView = null;
	/** 子界面 startActivityForResult 的请求码 -> 子界面 */
	HashMap<Integer, Activity> mResultChilds = new HashMap<Integer, Activity>();

	/**
	 * 切换前调用, 返回false取消切换
	 */
	public boolean OnPreActivitySwitch(String curId, String newId) {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Single mode: the manager keeps only one child resumed at a time.
		mLocalActivityManager = new LocalActivityManager(this, true);
		// Passing the saved child states to dispatchCreate lets children that are recreated later
		// get their state back.
		Bundle states = savedInstanceState != null ? savedInstanceState
				.getBundle(STATES_KEY) : null;
		mLocalActivityManager.dispatchCreate(states);
	}

	@Override
	public void onAsInitControls() {
		mTabBar = (ViewGroup) findViewById(R.id.mainTabs);
		mActvyContent = (ViewGroup) findViewById(R.id.mainContent);
	}

	/**
	 * 添加一个标签页
	 */
	public void addActvy(final String id, int iconRes, String title, Class<?> cls) {
		mIds.add(id);
		mClasses.put(id, cls);
		LinearLayout tab = new LinearLayout(this);
		tab.setOrientation(LinearLayout.VERTICAL);
		tab.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(this);
		icon.setImageResource(iconRes);
		tab.addView(icon);
		TextView text = new TextView(this);
		text.setText(title);
		text.setGravity(Gravity.CENTER);
		tab.addView(text);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentActvy(id);
			}
		});
		mTabViews.put(id, tab);
		// Equal weights with zero width share the tab bar evenly between all tabs.
		mTabBar.addView(tab, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * 切换到标签页, 已启动的子界面保持原状
	 */
	public void setCurrentActvy(String id) {
		Class<?> cls = mClasses.get(id);
		// Unknown ids and the tab already shown are ignored, so tapping the current tab again does
		// nothing.
		if (cls == null || id.equals(mCurrentId))
			return;
		if (!OnPreActivitySwitch(mCurrentId, id))
			return;
		// The intent for an id does not change between calls, so switching back to a started id
		// gives back that child instead of a new one.
		Window w = mLocalActivityManager.startActivity(id, new Intent(this, cls));
		View v = w != null ? w.getDecorView() : null;
		// Only the view is detached; the previous child stays in the manager, so its screen state
		// survives a later switch back.
		if (mCurrentView != null)
			mActvyContent.removeView(mCurrentView);
		mCurrentView = v;
		if (v != null) {
			mActvyContent.addView(v, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			v.requestFocus();
		}
		mCurrentId = id;
		// Marks the chosen tab as selected and clears the selected state on all the others.
		for (String tid : mIds)
			mTabViews.get(tid).setSelected(tid.equals(id));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// 没有指定标签页时显示第一个
		if (mCurrentId == null && !mIds.isEmpty())
			setCurrentActvy(mIds.get(0));
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent,
			int requestCode) {
		// A negative request code means no result is expected, so nothing is recorded.
		if (requestCode >= 0)
			mResultChilds.put(requestCode, child);
		// This activity starts the request itself, so the result arrives at this activity's
		// onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Removing the entry routes each request code once; a code that was not recorded, or a
		// child that is not an ActvyBase, falls back to the normal handling.
		Activity child = mResultChilds.remove(requestCode);
		if (child instanceof ActvyBase)
			((ActvyBase) child).dispatchActivityResult(null, requestCode,
					resultCode, data);
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle step is forwarded to the manager after super, so the children follow this
		// activity's state.
		mLocalActivityManager.dispatchResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The children's states are nested under STATES_KEY, the same key that onCreate reads
		// back.
		Bundle state = mLocalActivityManager.saveInstanceState();
		if (state != null)
			outState.putBundle(STATES_KEY, state);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the children are finishing together with this
		// activity.
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocalActivityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.dispatchDestroy(isFinishing());
	}
}
