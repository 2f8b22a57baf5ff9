package com.autonavi.minimap.map;

/**
 * A convenience class to extend when you only want to listen for a subset
 * of scaling-related events.
 */
public class MultiTouchGestureDetector$SimpleOnScaleGestureListener
        implements MultiTouchGestureDetector$OnScaleGestureListener {
    /**
     * false keeps the older baseline event.
     */
    public boolean onScale(MultiTouchGestureDetector detector) {
        return false;
    }

    /**
     * Accepts every gesture.
     */
    public boolean onScaleBegin(MultiTouchGestureDetector detector) {
        return true;
    }

    public void onScaleEnd(MultiTouchGestureDetector detector) {
        // Intentionally empty
    }

}
