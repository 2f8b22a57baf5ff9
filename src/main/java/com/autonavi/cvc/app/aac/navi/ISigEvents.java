/*
 * Listener a signal source notifies when its signal appears, disappears, weakens or changes level,
 * or when it reports a position with a heading angle.
 */
package com.autonavi.cvc.app.aac.navi;

import com.autonavi.minimap.map.GeoPoint;

public interface ISigEvents {
	/// 信号到达
	public void OnSigAppear(ISignalSource src);

	/// 信号消失
	public void OnSigDisappear(ISignalSource src);

	/// 位置更新
	public void OnSigLoc(ISignalSource src, GeoPoint original,GeoPoint corrected, float angle);

	// 信号等级
	public void OnSigLevel(ISignalSource src, int level);
	
	/// 弱信号
	public void OnSigWeak(ISignalSource src);
}
