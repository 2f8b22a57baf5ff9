/*
 * Runs queued MapLoader requests one at a time on its own thread. run looks at the head without
 * removing it, starts it once it is over 50 ms old, then waits until it is cancelled or its time
 * runs out; the loader takes itself off the queue in onConnectionOver. clear drops every queued
 * request and its pending tile names in the layer's tileLoader.
 */
package com.autonavi.minimap.map.traffic;

import unnamed.BoundedQueueAlt;

/**
 * 任务链
 */
public class ConnectionManager extends Thread {
    /**
     * 任务池链
     */
    BoundedQueueAlt taskQueue    = new BoundedQueueAlt();
    int           sleepInterval = 30;
    /**
     * Both loops in run stop once this is false.
     */
    boolean       running       = true;
    TrafficMapTileLayer trafficLayer;


    /**
     * 加入任务
     * 
     * @param connection 连接
     */
    public synchronized void addConntionTask(MapLoader connection) {
        taskQueue.offer(connection);
    }

    /**
     * 关闭并清空任务库
     */
    public synchronized void clear() {
        // Every queued tile name is removed from tileLoader before its cache is cleared; only
        // loaders that have already started also have their tiles cancelled.
        MapLoader loader;
        for (int i=0;i<taskQueue.size();i++) {
            loader = (MapLoader) taskQueue.get(i);
            for(int j=0;j<loader.mapTiles.size();j++){
                trafficLayer.tileLoader.removeTile((String)loader.mapTiles.get(j));
            }
        }
        trafficLayer.tileLoader.clearCache();
        for (int i=0;i<taskQueue.size();i++) {
            loader = (MapLoader) taskQueue.get(i);
            if(loader.started){
                for(int j=0;j<loader.mapTiles.size();j++){
                    trafficLayer.tileLoader.cancelTile((String)loader.mapTiles.get(j));
                }
            }
        }
        taskQueue.clear();
    }

    /**
     * 返回任务库容量
     * 
     * @return 容量
     */
    public synchronized int getTaskCount() {
        return taskQueue.size();
    }

    public synchronized void insertConntionTask(MapLoader connection) {
        // The request goes to the head, so run picks it next, ahead of older tasks.
        taskQueue.insertElementAt(connection, 0);
    }

    public synchronized boolean isEmptyTask() {
        return taskQueue.size() == 0;
    }

    @Override
    public void run() {
        while (running) {
            MapLoader network = (MapLoader) taskQueue.peek();
            if (network == null) {
                try {
                    sleep(sleepInterval);
                } catch (Exception e) {
                }

            } else if (System.currentTimeMillis() - network.createTime > 50) {
                // 任务创建超过50毫秒后才处理
                if (!network.isAlive()) {
                    try {
                        network.startTime = System.currentTimeMillis();
                        network.start();
                    } catch (Exception e) {
                    }
                    // Polls once a second until the loader is cancelled or 90000 ms have passed
                    // since startTime; e.g. a request still open after 91 s is force-closed.
                    while (true && running) {
                        if (network.isCancel()) {
                            break;
                        }
                        long delta = System.currentTimeMillis() - network.startTime;
                        if ((delta <= 90000)) {
                            try {
                                sleep(1000);
                            } catch (Exception e) {
                            }
                        } else {
                            // 超时强行关闭
                            network.forceClose();
                            break;
                        }
                    }
                } else {
                    // The head is already running, so it is closed rather than started again.
                    try {
                        network.forceClose();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
