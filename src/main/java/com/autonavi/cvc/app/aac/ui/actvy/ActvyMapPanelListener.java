/*
 * Keeps ActvyMap.panel_layer in step with the top panel: closing hides it, and opening shows it
 * and binds its clicks to the activity only when AsApp.isOpenCarLinked is set.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.view.View;

import com.autonavi.cvc.app.aac.AsApp;

import org.miscwidgets.widget.Panel;
import org.miscwidgets.widget.f;

/**
 * 顶部面板开合监听
 */
class ActvyMapPanelListener
implements f
{
	final ActvyMap outer;

	ActvyMapPanelListener(final ActvyMap map)
	{
		outer = map;
	}

	/**
	 * 默认closed的时候将标签按钮隐藏
	 */
	public void onPanelClosed(final Panel panel)
	{
		outer.panel_layer.setVisibility(View.GONE);
	}

	public void onPanelOpened(final Panel panel)
	{
		outer.getApplication();
		if (AsApp.isOpenCarLinked)
		{
			outer.panel_layer.setVisibility(View.VISIBLE);
			outer.panel_layer.setOnClickListener(outer);
		}
	}
}
