package org.miscwidgets.widget;

// Stand-in for the sliding panel widget's open/close listener (short name as the app calls it).
public interface f {
	public void onPanelOpened(Panel panel);

	public void onPanelClosed(Panel panel);
}
