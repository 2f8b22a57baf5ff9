package com.autonavi.minimap.map.bmap;

import unnamed.BoundedQueueAlt;

/**
 * Runs the base layer's loaders one at a time, newest first: the head of loaderQueue is started
 * 50 ms after it was made and stays at the head until it polls itself off in onConnectionOver, or
 * is force-closed after 90 s.
 */
public class ConnectionManager extends Thread {
    BoundedQueueAlt loaderQueue = new BoundedQueueAlt();
    int sleepInterval = 30;
    boolean running = true;
    BaseMapTileMapLayer layer;

    /**
     * Drops every queued loader and releases its tile names, so they can be requested again.
     */
    public synchronized void clear() {
        for (int i = 0; i < loaderQueue.size(); i++) {
            MapLoader loader = (MapLoader) loaderQueue.get(i);
            for (int j = 0; j < loader.mapTiles.size(); j++) {
                layer.tileLoader.removeRequest((String) loader.mapTiles.get(j));
            }
        }
        loaderQueue.clear();
    }

    public synchronized void insertConntionTask(MapLoader loader) {
        loaderQueue.insertElementAt(loader, 0);
    }

    @Override
    public void run() {
        while (running) {
            MapLoader loader = (MapLoader) loaderQueue.peek();
            if (loader == null || System.currentTimeMillis() - loader.startTime <= 50) {
                try {
                    sleep(sleepInterval);
                } catch (Exception e) {
                }
            } else if (!loader.isAlive() && !loader.requesting) {
                try {
                    loader.startTime = System.currentTimeMillis();
                    loader.start();
                } catch (Exception e) {
                }
                while (running && !loader.isCancel()) {
                    if (System.currentTimeMillis() - loader.startTime <= 90000) {
                        try {
                            sleep(1000);
                        } catch (Exception e) {
                        }
                    } else {
                        loader.forceClose();
                        break;
                    }
                }
            } else {
                try {
                    loader.forceClose();
                } catch (Exception e) {
                }
            }
        }
    }
}
