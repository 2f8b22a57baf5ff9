package com.autonavi.minimap.map;

/**
 * The listener for receiving notifications when gestures occur.
 * If you want to listen for all the different gestures then implement
 * this interface.  If you only want to listen for a subset it might
 * be easier to extend {@link MultiTouchGestureDetector$SimpleOnScaleGestureListener}.
 * <p>
 *     An application will receive events in the following order:
 *     <p>
 *     One {@link MultiTouchGestureDetector$OnScaleGestureListener#onScaleBegin(MultiTouchGestureDetector)}
 *     Zero or more {@link MultiTouchGestureDetector$OnScaleGestureListener#onScale(MultiTouchGestureDetector)}
 *     One {@link MultiTouchGestureDetector$OnScaleGestureListener#onScaleEnd(MultiTouchGestureDetector)}
 */
public interface MultiTouchGestureDetector$OnScaleGestureListener {
    /**
     * Responds to scaling events for a gesture in progress.
     * <p/>
     * If this method returns true, the detector will reset related parameters that calculating
     * the scale factor to start over.
     * <p/>
     * If you returns false, the scale factor will be remembered, and assume the amounts
     * between moves are continuous (no jump).
     */
    public boolean onScale(MultiTouchGestureDetector detector);

    /**
     * Returning false keeps the detector idle until the next second-pointer down.
     */
    public boolean onScaleBegin(MultiTouchGestureDetector detector);

    /**
     * Not called for gestures whose begin was still pending.
     */
    public void onScaleEnd(MultiTouchGestureDetector detector);
}
