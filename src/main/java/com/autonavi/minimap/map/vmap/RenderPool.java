/*
 * Background thread that drains a queue of tiles to render for one VMapView. Producers append with
 * addRenderTask, and the loop takes the oldest tile every 50 ms. It drops that tile if it is no
 * longer on screen, otherwise draws it with the view's native engine and asks the view to redraw.
 * Clearing running ends the loop after its current pass.
 */
package com.autonavi.minimap.map.vmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RenderPool extends Thread {
    VMapView view;
    private final List renderQueue = Collections.synchronizedList(new ArrayList());
    boolean running = true;

    public RenderPool(VMapView view) {
        this.view = view;
    }

    public void addRenderTask(RenderedMapTile tile) {
        renderQueue.add(tile);
    }

    /**
     * Linear scan by name; if the queue shrinks mid-scan and get throws, the exception is
     * swallowed and false is returned.
     */
    public boolean inRenderPool(String tileName) {
        try {
            for (int i = 0; i < renderQueue.size(); i++) {
                RenderedMapTile tile = (RenderedMapTile) renderQueue.get(i);
                if (tile.name.equals(tileName))
                    return true;
            }
        } catch (Exception ex) {

        }
        return false;

    }

    @Override
    public void run() {
        while (running) {
            if (renderQueue.size() > 0) {
                RenderedMapTile tile = (RenderedMapTile) renderQueue.remove(0);
                // Off-screen tiles are discarded, not re-queued, and the loop continues without
                // the 50 ms sleep.
                if (!view.isTileInScreen(tile.name)) {
                    continue;
                }
                tile.draw(view.nativeEngine);
                view.postInvalidate();
            }
            try {
                sleep(50);
            } catch (Exception ex) {
            }
        }
    }

}
