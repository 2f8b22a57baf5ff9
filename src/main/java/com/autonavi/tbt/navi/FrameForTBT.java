/*
 * Passes each engine callback straight to the same-named method of the ActvySpeedCameras screen it
 * was built with, on the calling thread. It keeps no state besides the two references set in the
 * constructor.
 */
package com.autonavi.tbt.navi;

import com.autonavi.cvc.app.aac.ui.actvy.ActvySpeedCameras;
import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;
import com.autonavi.tbt.TBT;

/**
 * Callbacks handed to the TBT engine through TBT.init; each one is passed on to the navigation
 * screen.
 */
public class FrameForTBT
{
	public ActvySpeedCameras actvySpeedCameras;
	public TBT m_stTBT;

	/**
	 * caller must not be null, because every callback dereferences it without a check.
	 */
	public FrameForTBT(ActvySpeedCameras caller, TBT tbt)
	{
		actvySpeedCameras = caller;
		m_stTBT = tbt;
	}

	public void playSound(int type, String text)
	{
		actvySpeedCameras.playSound(type, text);
	}

	public void notifyRouteResult(int result)
	{
		actvySpeedCameras.notifyRouteResult(result);
	}

	public void setRoutePrepared(boolean isSuccess)
	{
		actvySpeedCameras.setRoutePrepared(isSuccess);
	}

	public void onCarLocationChanged(CarLocation carLocation)
	{
		actvySpeedCameras.onCarLocationChanged(carLocation);
	}

	public void updateNaviInfo(DGNaviInfo info)
	{
		actvySpeedCameras.updateNaviInfo(info);
	}

	public void onEmulatorNaviEnd()
	{
		actvySpeedCameras.onEmulatorNaviEnd();
	}

	public void onGPSNaviEnd()
	{
		actvySpeedCameras.onGPSNaviEnd();
	}

	public void reroute()
	{
		actvySpeedCameras.reroute();
	}
}
