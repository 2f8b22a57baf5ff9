package com.autonavi.cvc.hud.inface.client;

public interface IHudApp {

    // 通知hud导航启动
    public void appOpenNavi();

    // 地图彻底退出时调用(调用system.exit(0)之前)
    public void appCloseNavi();

    // 判断hud的APP是否安装
    public boolean isAppInstalled();

    // 提示用户下载hudAPP
    public void appDownloadDialog();

    // 返回下载地址
    public String appDownloadUrl();

    // 提示用户升级hudAPP
    public void appUpgradeDialog();

    // hud service 启动时执行
    public void appServiceStart();

    // hud service 退出时执行
    public void appServiceQuit();

    // 设置手机蓝牙由监听状态变为连接状态调用
    public void appBluetoothCon();

    // 当蓝牙由连接状态变为监听状态
    public void appBluetoothDiscon();

    // 在地图中打开APP
    public void gotoApp(String packName, String name);

}
