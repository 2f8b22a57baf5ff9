/*
 * Serializable snapshot of guidance state for one update. It holds road names, speeds, camera
 * data, route and segment remaining distance and time, turn icons for the next two maneuvers, and
 * distances to service areas, tunnels, toll stations, ramps and roundabouts.
 * SendMessage.sendNaviInfo puts the whole object in a Bundle under the key navi_info and
 * broadcasts it, so all fields travel together. Each field except gpsData has a matching getter
 * and setter that store values unchanged, with no range checks. gpsData is reachable only as a
 * public field.
 */
package com.autonavi.cvc.hud.navi;

import java.io.Serializable;

/**
 * 车载导航信息缓存类.
 */
public class NaviInfo implements Serializable {
	// GPS坐标数据
	public long gpsData = 0;
	// 当前道路名称
	public String curRoadName = null;
	// 下条道路名称
	public String nextRoadName = null;
	// 距离摄像头距离
	public int cameraDist = 0;
	// 摄像头类型
	public int cameraType = 0;
	// 摄像头限速
	public int cameraSpeed = 0;
	// 当前车速
	public int speed = 0;
	// 路线剩余距离
	public int routeRemainDis = 0;
	// 路线剩余时间
	public int routeRemainTime = 0;
	// 路线完成比
	public int routePercent = 100;
	// 当前路口图标
	public int turnIcon = 0;
	// 当前路口剩余距离
	public int segRemainDis = 0;
	// 下个路口剩余时间
	public int segRemainTime = 0;
	// 路线限速
	public int limitedSpeed = 0;
	// 第二个路口图标
	public int secondTurnIcon = 0;
	// 第二个路口距离
	public int secondRemainDis = 0;
	// 第二个路口时间
	public int secondRemainTime = 0;
	// 第二个路口限速
	public int secondLimitedSpeed = 0;
	// 服务区、加油站、厕所距离
	public int SAPADist = 0;
	// 隧道/电子眼距离
	public int tunnelDist = 0;
	// 收费站距离
	public int tollStationDist = 0;
	// 入口匝道距离
	public int entryRampDist = 0;
	// 环岛剩余车道距离
	public int RoundLanesDist = 0;
	/**
	 * Unlike the other fields this has no initializer, so it starts at the int default 0.
	 */
	public int cameraIndex;

	/**
	 * Returns 0 both on a new object and when 0 was set explicitly, so the two cases cannot be
	 * told apart.
	 */
	public int getCameraDist() {
		return this.cameraDist;
	}

	public int getCameraIndex() {
		return cameraIndex;
	}

	public int getCameraSpeed() {
		return this.cameraSpeed;
	}

	public int getCameraType() {
		return this.cameraType;
	}

	/**
	 * Null until set, and broadcast receivers see null too if the sender never set it.
	 */
	public String getCurRoadName() {
		return this.curRoadName;
	}

	public int getEntryRampDist() {
		return this.entryRampDist;
	}

	public int getLimitedSpeed() {
		return this.limitedSpeed;
	}

	public String getNextRoadName() {
		return this.nextRoadName;
	}

	/**
	 * Reads the field RoundLanesDist, which is capitalized, while the accessor names follow the
	 * usual bean pattern.
	 */
	public int getRoundLanesDist() {
		return this.RoundLanesDist;
	}

	/**
	 * A fresh instance reports 100 here, not 0, because routePercent is initialized to 100 while
	 * every other int field starts at 0.
	 */
	public int getRoutePercent() {
		return this.routePercent;
	}

	public int getRouteRemainDis() {
		return this.routeRemainDis;
	}

	public int getRouteRemainTime() {
		return this.routeRemainTime;
	}

	public int getSAPADist() {
		return this.SAPADist;
	}

	public int getSecondLimitedSpeed() {
		return this.secondLimitedSpeed;
	}

	public int getSecondRemainDis() {
		return this.secondRemainDis;
	}

	public int getSecondRemainTime() {
		return this.secondRemainTime;
	}

	public int getSecondTurnIcon() {
		return this.secondTurnIcon;
	}

	public int getSegRemainDis() {
		return this.segRemainDis;
	}

	public int getSegRemainTime() {
		return this.segRemainTime;
	}

	public int getSpeed() {
		return this.speed;
	}

	public int getTollStationDist() {
		return this.tollStationDist;
	}

	public int getTunnelDist() {
		return this.tunnelDist;
	}

	public int getTurnIcon() {
		return this.turnIcon;
	}

	/**
	 * Stored as given, including negatives, since nothing here checks ranges.
	 */
	public void setCameraDist(int dist) {
		this.cameraDist = dist;
	}

	public void setCameraIndex(int cameraIndex) {
		this.cameraIndex = cameraIndex;
	}

	public void setCameraSpeed(int speed) {
		this.cameraSpeed = speed;
	}

	public void setCameraType(int type) {
		this.cameraType = type;
	}

	public void setCurRoadName(String curRoadName) {
		this.curRoadName = curRoadName;
	}

	public void setEntryRampDist(int dist) {
		this.entryRampDist = dist;
	}

	public void setLimitedSpeed(int limitedSpeed) {
		this.limitedSpeed = limitedSpeed;
	}

	public void setNextRoadName(String nextRoadName) {
		this.nextRoadName = nextRoadName;
	}

	public void setRoundLanesDist(int roundLanesDist) {
		this.RoundLanesDist = roundLanesDist;
	}

	/**
	 * No clamping: a value such as 150 or -5 is kept exactly as passed.
	 */
	public void setRoutePercent(int routePercent) {
		this.routePercent = routePercent;
	}

	public void setRouteRemainDis(int routeRemainDis) {
		this.routeRemainDis = routeRemainDis;
	}

	public void setRouteRemainTime(int routeRemainTime) {
		this.routeRemainTime = routeRemainTime;
	}

	public void setSAPADist(int dist) {
		this.SAPADist = dist;
	}

	public void setSecondLimitedSpeed(int secondLimitedSpeed) {
		this.secondLimitedSpeed = secondLimitedSpeed;
	}

	public void setSecondRemainDis(int secondRemainDis) {
		this.secondRemainDis = secondRemainDis;
	}

	public void setSecondRemainTime(int sencondRemainTime) {
		this.secondRemainTime = sencondRemainTime;
	}

	public void setSecondTurnIcon(int secondTurnIcon) {
		this.secondTurnIcon = secondTurnIcon;
	}

	public void setSegRemainDis(int segRemainDis) {
		this.segRemainDis = segRemainDis;
	}

	public void setSegRemainTime(int segRemainTime) {
		this.segRemainTime = segRemainTime;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setTollStationDist(int dist) {
		this.tollStationDist = dist;
	}

	public void setTunnelDist(int dist) {
		this.tunnelDist = dist;
	}

	public void setTurnIcon(int turnIcon) {
		this.turnIcon = turnIcon;
	}

}
