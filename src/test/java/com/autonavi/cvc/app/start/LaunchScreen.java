package com.autonavi.cvc.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.robo.AppTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Run by {@link Launcher} (its name keeps it out of surefire): the launcher activity from the
 * manifest, on through the loading to the main screen; prints what the visible screen shows and
 * saves a screenshot.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaunchScreen {

    /**
     * The first screen of a cold sandbox takes seconds to load its classes, while the app's loading
     * reports within two seconds of its start: a screen built before this test keeps the splash
     * inside that window, as on a device.
     */
    @Test
    public void aWarmUp() {
        warmUp();
    }

    static void warmUp() {
        Robolectric.buildActivity(FragmentActivity.class).setup().get().setContentView(R.layout.as_splash);
    }

    @Test
    public void launch() throws Exception {
        Activity main = start(60000);
        View root = main.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launcher.screenshot", "screenshot.png"));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + png);
    }

    /**
     * Starts the launcher activity and follows the activities it starts, as the system would, until
     * one that starts nothing more has shown for a while; returns that one.
     */
    static Activity start(long timeoutMs) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = launch(intent);
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            SystemClock.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = launch(next);
            } else if (current.isFinishing()) {
                throw new IllegalStateException(current.getClass().getName() + " finished and started nothing");
            } else if (!current.getClass().getName().endsWith("ActvySplash")) {
                return current;
            }
        }
        throw new IllegalStateException("still on " + current.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        System.out.println("starting " + cn.getClassName());
        // a device lists the app's own task with the activity on top; ActvyBase reads it
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = cn;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("text " + v.getClass().getSimpleName() + " " + idName(v) + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }

    static String idName(View v) {
        try {
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }
}
