/*
 * Inflates every layout listed as a field of R.layout, each in a new activity. Failures are
 * collected instead of stopping at the first one, so a single run reports every broken layout with
 * its innermost cause.
 */
package com.autonavi.cvc.app.aac;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.autonavi.cvc.app.robo.AppTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Field[] fields = R.layout.class.getFields();
        List<String> failed = new ArrayList<String>();
        for (Field f : fields) {
            // A fresh activity per layout: a <fragment> id may stand in only one layout of an activity.
            FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            try {
                // Inflation uses a FrameLayout parent with attachToRoot false, so the root's
                // layout params are resolved but the view is not attached.
                View v = LayoutInflater.from(act).inflate(f.getInt(null), new FrameLayout(act), false);
                if (v == null) failed.add(f.getName() + ": null");
                // Work the views posted while inflating counts for this layout.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                // The loop walks to the deepest cause so the report names that exception rather
                // than its wrapper.
                Throwable c = e;
                while (c.getCause() != null) c = c.getCause();
                failed.add(f.getName() + ": " + c);
            }
        }
        // This guards against an empty R.layout, which would let the loop pass with nothing
        // checked.
        assertTrue(fields.length > 0);
        assertTrue(failed.size() + " of " + fields.length + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
