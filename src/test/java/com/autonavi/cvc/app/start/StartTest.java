/*
 * Checks that a start from the launcher ends on ActvyMain, with five tabs titled in order, and
 * what clicking each tab does. The first tab embeds ActvyMap in the content. 我的 starts ActvyLogin
 * for a logged-out user and leaves the content as it was. Each other tab replaces the content and
 * starts no activity. The server setup and closing are shared with AccountJobsTest, and
 * NAME_ASCENDING runs aWarmUp first.
 */
package com.autonavi.cvc.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyLogin;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyMain;
import com.autonavi.cvc.app.robo.AppTestRunner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

@RunWith(AppTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AccountJobsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AccountJobsTest.stopServer();
    }

    @After
    public void closeApp() {
        new AccountJobsTest().closeApp();
    }

    @Test
    public void aWarmUp() {
        LaunchScreen.warmUp();
    }

    @Test
    public void startReachesMainWithItsFiveTabs() throws Exception {
        Activity main = LaunchScreen.start(60000);
        assertEquals(ActvyMain.class, main.getClass());
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.mainTabs);
        String[] titles = {"首页", "搜索", "驾车", "我的", "更多"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            // Each tab is a LinearLayout whose second child holds its title.
            TextView title = (TextView) ((LinearLayout) tabs.getChildAt(i)).getChildAt(1);
            assertEquals(titles[i], title.getText().toString());
        }
        // the first tab, ActvyMap, runs embedded in the main screen, in a window of its own
        ViewGroup content = (ViewGroup) main.findViewById(R.id.mainContent);
        assertNotNull(content.getChildAt(0).findViewById(R.id.map_top_layer));
        // each other tab opens its screen in the content, but 我的 asks a logged-out user to log in
        for (int i = 1; i < titles.length; i++) {
            // The view shown before the click is kept, so the assertions can tell whether the
            // content was replaced.
            View shown = content.getChildAt(0);
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Index 3 is 我的; the user is logged out here, so the click starts the login screen
            // instead of changing the content.
            if (i == 3) {
                assertSame(shown, content.getChildAt(0));
                assertEquals(ActvyLogin.class.getName(), next.getComponent().getClassName());
            } else {
                assertNotSame(shown, content.getChildAt(0));
                // Any other tab starts no activity; its screen takes the content's place.
                assertNull(next);
            }
        }
    }
}
