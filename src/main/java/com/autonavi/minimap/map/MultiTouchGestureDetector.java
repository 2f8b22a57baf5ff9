package com.autonavi.minimap.map;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * <p/>
 * Detects multi-touch scale and pan gestures.
 * <p/>
 * Instantiate the class with a {@link MultiTouchGestureDetector$OnScaleGestureListener} and pass
 * relevant touch events in the view's onTouchEvent(MotionEvent) method.  Check the detector in the
 * appropriate listener event methods to find out more about the scale event.
 */
public class MultiTouchGestureDetector {

    /**
     * The minimum ratio of the current to the previous pressure sum required for a scale step.
     */
    private static final float SCALE_MIN_PRESSURE_SUM = 0.67f;

    /**
     * Only pointer 0 has raw screen coordinates. The view-to-screen offset of pointer 0 is added
     * to pointer idx, which assumes the view is neither rotated nor scaled.
     */
    private static float pointerX(MotionEvent event, int idx) {
        return event.getX() - event.getRawX() + event.getX(idx);
    }

    private static float pointerY(MotionEvent event, int idx) {
        return event.getY() - event.getRawY() + event.getY(idx);
    }

    private final Context context;
    private final float edgeSlop;
    private final MultiTouchGestureDetector$OnScaleGestureListener scaleListener;

    private float previousSpanX;
    private float previousSpanY;
    private float spanX;
    private float spanY;

    private float focusX;
    private float focusY;
    private long timeDelta;
    private boolean inProgress;

    private float previousSpan;
    private float currentSpan;
    private float scaleFactor;

    private float previousPressureSum;
    private float pressureSum;

    private MotionEvent previousEvent;

    private MotionEvent currentEvent;

    private boolean scaleBeginPending;

    private float maxX;

    private float maxY;

    public MultiTouchGestureDetector(Context context, MultiTouchGestureDetector$OnScaleGestureListener scaleListener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);

        this.context = context;
        this.scaleListener = scaleListener;

        // edgeSlop is used as the margin from all four screen edges.
        edgeSlop = configuration.getScaledEdgeSlop();
    }


    /**
     * Returns the current span between the touch points.
     *
     * @return The current span given in pixels.
     */
    public float getCurrentSpan() {
        // -1 marks the value as stale after updateState. It is recomputed lazily.
        if (currentSpan == -1) {
            currentSpan = FloatMath.sqrt(spanX * spanX + spanY * spanY);
        }
        return currentSpan;
    }

    /**
     * Returns the time of the current event being processed.
     */
    public long getEventTime() {
        // currentEvent is null before the first update and after reset, so this is valid only
        // inside listener callbacks.
        return currentEvent.getEventTime();
    }

    /**
     * Returns the X coordinate of the current gesture's focal point. If a gesture is in
     * progress, the focal point is between each of the pointers forming the gesture. If the
     * gesture is ending, the focal point is the location of the last pointer that remains
     * touching the screen.
     *
     * @return The X coordinate of the focal point given in pixels.
     */
    public float getFocusX() {
        return focusX;
    }

    /**
     * Returns the Y coordinate of the current gesture's focal point. If a gesture is in
     * progress, the focal point is between each of the pointers forming the gesture. If the
     * gesture is ending, the focal point is the location of the last pointer that remains
     * touching the screen.
     *
     * @return The Y coordinate of the focal point given in pixels.
     */
    public float getFocusY() {
        return focusY;
    }

    /**
     * Returns the previous distance between the two touch points.
     *
     * @return The previous distance given in pixels.
     */
    public float getPreviousSpan() {
        if (previousSpan == -1) {
            previousSpan = FloatMath.sqrt(previousSpanX * previousSpanX + previousSpanY * previousSpanY);
        }
        return previousSpan;
    }

    /**
     * Return the ratio of the distance between the first two touch points of the current event
     * to the distance between the first two touch points of the previous event.
     * If the gesture is in progress, the ratio is calculated every time when the gesture's
     * pointer is moved.
     *
     * @return The current / previous span.
     */
    public float getScaleFactor() {
        if (scaleFactor == -1) {
            // If the previous pointers coincide, the previous span is 0 and the factor is infinite
            // or NaN.
            scaleFactor = getCurrentSpan() / getPreviousSpan();
        }
        return scaleFactor;
    }

    /**
     * Returns the time between the last and current event being processed.
     */
    public long getTimeDelta() {
        return timeDelta;
    }

    /**
     * Returns true if a scale gesture is in progress.
     */
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Accepts touch events and processes them into scale gesture change notifications
     * passed to the {@link MultiTouchGestureDetector$OnScaleGestureListener}.
     */
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();

        if (!inProgress) {
            switch (action & MotionEvent.ACTION_MASK) {
                case (MotionEvent.ACTION_POINTER_DOWN):
                    // Screen bounds are reread at every second-pointer down.
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    maxX = displayMetrics.widthPixels - edgeSlop;
                    maxY = displayMetrics.heightPixels - edgeSlop;
                    reset();
                    // previousEvent must exist before updateState, which reads pointers 0 and 1
                    // from it.
                    previousEvent = MotionEvent.obtain(e);
                    timeDelta = 0;

                    updateState(e);
                    boolean pointer0OutOfRange = isPointerOutOfRange(e, 0, edgeSlop, maxX, maxY);
                    boolean pointer1OutOfRange = isPointerOutOfRange(e, 1, edgeSlop, maxX, maxY);
                    // A pointer within edgeSlop of a screen edge defers the begin. Focus moves to
                    // the pointer inside the range, or -1 if neither is.
                    if (pointer0OutOfRange && pointer1OutOfRange) {
                        focusX = -1;
                        focusY = -1;
                        //didn't begin
                        scaleBeginPending = true;
                    } else if (pointer0OutOfRange) {
                        //pointerIdx 1 is OK
                        focusX = e.getX(1);
                        focusY = e.getY(1);
                        //didn't begin
                        scaleBeginPending = true;
                    } else if (pointer1OutOfRange) {
                        //pointerIdx 0 is OK
                        focusX = e.getX(0);
                        focusY = e.getY(0);
                        //didn't begin
                        scaleBeginPending = true;
                    } else {
                        // If the listener returns false, both flags stay false and moves are
                        // ignored until the next POINTER_DOWN.
                        inProgress = scaleListener.onScaleBegin(this);
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    break; //Ignore

                case MotionEvent.ACTION_MOVE: {
                    // updateState is not called while pending, so onScaleBegin sees spans and
                    // focus from the POINTER_DOWN event.
                    if (scaleBeginPending) {
                        boolean stillOutOfRange = false;
                        boolean pointer0StillOutOfRange = false;
                        boolean pointer1StillOutOfRange = false;
                        pointer0StillOutOfRange = isPointerOutOfRange(e, 0, edgeSlop, maxX, maxY);
                        pointer1StillOutOfRange = isPointerOutOfRange(e, 1, edgeSlop, maxX, maxY);
                        if (pointer0StillOutOfRange && pointer1StillOutOfRange) {
                            //still out of range
                            stillOutOfRange = true;
                            focusX = -1;
                            focusY = -1;
                        } else if (pointer0StillOutOfRange) {
                            //pointerIdx 1 is OK
                            stillOutOfRange = true;
                            focusX = e.getX(1);
                            focusY = e.getY(1);
                        } else if (pointer1StillOutOfRange) {
                            //pointerIdx 0 is OK
                            stillOutOfRange = true;
                            focusX = e.getX(0);
                            focusY = e.getY(0);
                        } else {
                            stillOutOfRange = false;
                        }

                        if (!stillOutOfRange) {
                            scaleBeginPending = false;
                            inProgress = scaleListener.onScaleBegin(this);
                        }


                    }
                    break;
                }

                case MotionEvent.ACTION_UP:
                    break;// Ignore

                case MotionEvent.ACTION_POINTER_UP: {
                    //pointerIdx 0 or 1 has pop
                    if (scaleBeginPending) {
                        // The pending state is kept; only the focus follows the remaining pointer.
                        int pointerIdxPopped = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        if (pointerIdxPopped == 0) {
                            focusX = e.getX(1);
                            focusY = e.getY(1);
                        } else {
                            focusX = e.getX(0);
                            focusY = e.getY(0);
                        }
                    }
                }
                break;
            }
        } else {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    break; // Ignore

                case MotionEvent.ACTION_MOVE:
                    updateState(e);

                    // Only accept the event if the pressure sum stays above 67% of the previous one.
                    // This is to check sure the scale gesture is more multi-touch than single
                    float pressureRatio = pressureSum / previousPressureSum;
                    // previousEvent advances only when onScale returns true. Otherwise spans keep
                    // the older baseline, so the factor accumulates. Example: spans 100, 110, 121
                    // give 1.1, then 1.21.
                    if (pressureRatio > SCALE_MIN_PRESSURE_SUM) {
                        if (scaleListener.onScale(this)) {
                            previousEvent.recycle();
                            previousEvent = MotionEvent.obtain(e);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Gesture ended, just send a single event
                    updateState(e);
                    // Falls through into ACTION_CANCEL so both up events also end the gesture.
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerIdxNotPopped;
                    if(pointerIndex == 0) {
                        pointerIdxNotPopped = 1;
                    } else {
                        pointerIdxNotPopped = 0;
                    }
                    focusX = e.getX(pointerIdxNotPopped);
                    focusY = e.getY(pointerIdxNotPopped);
                    // Just a regular UP event, just end the gesture!
                case MotionEvent.ACTION_CANCEL:
                    // Gesture ended, just send a single event
                    if(!scaleBeginPending) {
                        scaleListener.onScaleEnd(this);
                    }
                    reset();
                    break;
            }
        }
        
        return true;
    }

    /**
     * Decide whether current pointer is out of start range
     *
     * @param event pointers info
     * @param pointerIdx index of pointer
     * @param minX min value of x axis
     * @param maxX max value of x value
     * @param minY min value of y axis
     * @param maxY max value of y axis
     * @return return true if point is out of range
     */
    private boolean isPointerOutOfRange(MotionEvent event, int pointerIdx, float minX, float maxX, float minY, float maxY) {
        // Pointer 0 uses raw coordinates directly. Other pointers are estimated.
        boolean out = false;
        float x, y;
        if(pointerIdx == 0) {
            x = event.getRawX();
            y = event.getRawY();
        } else {
            x = pointerX(event, pointerIdx);
            y = pointerY(event, pointerIdx);
        }

        if (x < minX || y < minY || x > maxX || y > maxY) {
            out = true;
        }
        return out;
    }

    private boolean isPointerOutOfRange(MotionEvent event, int pointerIdx, float rangeMargin, float maxX, float maxY) {
        // rangeMargin serves as both min X and min Y.
        return isPointerOutOfRange(event, pointerIdx, rangeMargin, maxX, rangeMargin, maxY);
    }

    /**
     * Recycles both copies and clears the flags. Spans and focus are left as they were.
     */
    private void reset() {
        if(previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if(currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        scaleBeginPending = false;
        inProgress = false;
    }

    /**
     * Both events need at least two pointers. Example: (100,200),(300,400) give focus (200,300)
     * and span (200,200), about 282.8 px.
     */
    private void updateState(MotionEvent event) {
        if (currentEvent != null) {
            currentEvent.recycle();
        }
        currentEvent = MotionEvent.obtain(event);
        currentSpan = -1;
        previousSpan = -1;
        scaleFactor = -1;

        final MotionEvent prev = previousEvent;

        float px0 = prev.getX(0);
        float py0 = prev.getY(0);
        float px1 = prev.getX(1);
        float py1 = prev.getY(1);
        float cx0 = event.getX(0);
        float cy0 = event.getY(0);
        float cx1 = event.getX(1);
        float cy1 = event.getY(1);

        float cvx = cx1 - cx0;
        float cvy = cy1 - cy0;
        previousSpanX = px1 - px0;
        previousSpanY = py1 - py0;
        spanX = cvx;
        spanY = cvy;
        focusX = cx0 + cvx * 0.5f;
        focusY = cy0 + cvy * 0.5f;
        timeDelta = event.getEventTime() - prev.getEventTime();

        pressureSum = event.getPressure(0) + event.getPressure(1);
        previousPressureSum = prev.getPressure(0) + prev.getPressure(1);
    }
}
