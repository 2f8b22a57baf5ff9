/*
 * Serializable bean describing one HUD device and the phone app paired with it: numeric id, name,
 * UUID, device and app version strings, and Bluetooth address. Fields are public and also
 * reachable through getters and setters that store and return values unchanged. hudId starts at -1
 * and each string starts at null until set.
 */
package com.autonavi.cvc.hud.navi;

import java.io.Serializable;

/**
 * HUD设备具体信息
 */
public class HudInfo implements Serializable {
	// hudID
	public int hudId = -1;
	// hud名字
	public String hudName = null;
	// hudUUID
	public String hudUUID = null;
	// hud版本号
	public String hudVersion = null;
	// 手机apk版本号
	public String hudAppVersion = null;
	// 蓝牙地址
	public String bluetoothAddress = null;

	/**
	 * Null until set; no setter here validates its input.
	 */
	public String getBluetoothAddress() {

		return bluetoothAddress;
	}

	public String getHudAppVersion() {
		return hudAppVersion;
	}

	public int getHudId() {
		return hudId;
	}

	public String getHudName() {
		return hudName;
	}

	public String getHudUUID() {

		return hudUUID;

	}

	public String getHudVersion() {
		return hudVersion;
	}

	public void setBluetoothAddress(String bluetoothAddress) {

		this.bluetoothAddress = bluetoothAddress;
	}

	public void setHudAppVersion(String hudAppVersion) {
		this.hudAppVersion = hudAppVersion;
	}

	public void setHudId(int hudId) {
		this.hudId = hudId;
	}

	public void setHudName(String hudName) {
		this.hudName = hudName;
	}

	public void setHudUUID(String hudUUID) {

		this.hudUUID = hudUUID;
	}

	public void setHudVersion(String hudVersion) {
		this.hudVersion = hudVersion;
	}

}
