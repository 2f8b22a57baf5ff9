package com.autonavi.minimap.map;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Base overlay. Every handler defaults to not consuming, except onSingleTapUp.
 */
public abstract class Overlay {
	protected static final float SHADOW_Y_SCALE = 0.5f;
	protected static final float SHADOW_X_SKEW = -0.9f;
	public boolean bShowOverlay=true;
	
	protected void drawAt(Canvas canvas, Drawable drawable, int x, int y,
			boolean shadow) {

		// bShowOverlay suppresses only drawing done through drawAt.
		if (drawable == null||!bShowOverlay) {
			return;
		}
		
		// Bound the possible range of the icon.
		if (x > 16000 || y > 16000 || x < -16000 || y < -16000) {
			return;
		}
		
		if (shadow) {
			// SRC_IN keeps the drawable's alpha shape but paints it half-transparent black.
			drawable.setColorFilter(0x7f000000, PorterDuff.Mode.SRC_IN);
		}

		// save/restore keeps the translate and shadow transforms from leaking into later draws.
		canvas.save();
		canvas.translate(x, y);

		if (shadow) {
			// Points are halved vertically, then slanted. Example: (0,-20) becomes (0,-10), then x
			// = -0.9 * -10 = 9.
			canvas.skew(SHADOW_X_SKEW, 0);
			canvas.scale(1, SHADOW_Y_SCALE);
		}

		drawable.draw(canvas);

		if (shadow) {
			// Cleared so later non-shadow draws of the same drawable keep their colors.
			drawable.clearColorFilter();
		}

		canvas.restore();
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
			long when) {
		draw(canvas, mapView, shadow);
		return false;
	}
	
	 /**
     * Call when a tap event occurs on the map.
     *
     * @param p
     * @param mapView
     * @return true if the tap was on our overlay, false otherwise.
     */
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }

    /**
     * Handle a single tap on the map.
     *
     * @param e The motion event currently occurring.
     * @param mapView The map view for context.
     * @return true if the event was handled (meaning a call to super should
     *   be skipped, false otherwise.
     */
    public boolean onSingleTapUp(MotionEvent e, MapView mapView) {
        // The default returns true, unlike the other handlers.
        return true;
    }
    
    /**
     * Handle a key DOWN event. If not handled, control will be passed to parent
     * {@link MapView}.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event The description of the event.
     * @param mapView The map view for context.
     * @return true if the keypress was handled and should not be passed on.
     *   Otherwise, return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, MapView mapView) {
        return false;
    }
    
   /**
    * Handle a key UP event. If not handled, control will be passed to parent
    * {@link MapView}.
    *
    * @param keyCode The value in event.getKeyCode().
    * @param event The description of the event.
    * @param mapView The map view for context.
    * @return true if the keypress was handled and should not be passed on.
    *   Otherwise, return false.
    */
   public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
       return false;
   }

    
    /**
     * Manipulate a touch event. If not handled, control will be passed to parent
     * {@link MapView}.
     *
     * @param event The touch event to manipulate.
     * @param mapView The map view for context.
     * @return true if the touch event was handled and should not be passed on.
     *   Otherwise, return false.
     */
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }
    
    /**
     * Respond to a trackball event.
     *
     * @param event The trackball event.
     * @param mapView The map view for context.
     * @return true if the trackball event was handled and should not be passed on.
     *   Otherwise, return false.
     */
    public boolean onTrackballEvent(MotionEvent event, MapView mapView) {
        return false;
    }
    
    public int getSize() {
		return 0;
	}
}
