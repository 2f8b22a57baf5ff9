package com.autonavi.cvc.app.start;

import static com.autonavi.cvc.app.start.AccountJobsTest.started;
import static com.autonavi.cvc.app.start.AccountJobsTest.type;
import static com.autonavi.cvc.app.start.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.SupportMapFragment;
import com.amap.api.search.poisearch.PoiItem;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyCarSecretarySet;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyDrivingRadio;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyDrivingRadioSec;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyInterestPoint;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyManeuverList;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyMap;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyMapRoute;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyMapShow;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyOffLineMap;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyOther;
import com.autonavi.cvc.app.aac.ui.actvy.ActvySearch;
import com.autonavi.cvc.app.aac.ui.actvy.ActvySpeedCameras;
import com.autonavi.cvc.app.aac.ui.route.RouteSearchPoiDialog;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.app.robo.AppTestRunner;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs a user does through the app's screens that need no more of the web service than the start. */
@RunWith(AppTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreenJobsTest {
    /**
     * Delegates to AccountJobsTest so this class shares its server setup; it runs once, before the
     * first test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AccountJobsTest.startServer();
    }

    /**
     * Stops the server started in startServer, once, after the last test.
     */
    @AfterClass
    public static void stopServer() {
        AccountJobsTest.stopServer();
    }

    /**
     * Every test starts the app afresh from the launcher, so AccountJobsTest's closeApp runs after
     * each test to close what that test opened.
     */
    @After
    public void closeApp() {
        new AccountJobsTest().closeApp();
    }

    /**
     * The name sorts first under NAME_ASCENDING, so the sandbox is warm before any test whose
     * splash must finish within LaunchScreen's window.
     */
    @Test
    public void aWarmUp() {
        LaunchScreen.warmUp();
    }

    @Test
    public void bOfflineMapDownloadsACity() throws Exception {
        // Tab index 4 is the fifth tab, 更多 in StartTest's titles; its screen runs inside the main
        // screen, so openTab finds it instead of launching it.
        Activity other = openTab(LaunchScreen.start(60000), 4, ActvyOther.class);
        other.findViewById(R.id.llOfflinemap).performClick();
        // The click only records the intent; launching it is what creates the offline-map screen.
        Activity offline = LaunchScreen.launch(started(other));
        assertEquals(ActvyOffLineMap.class, offline.getClass());
        ExpandableListView list = (ExpandableListView) offline.findViewById(R.id.el_off_citys);
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        // the header groups, then the provinces of more than one city: the whole province, then its cities
        assertEquals("概要图", rows.getGroup(0));
        assertEquals("江苏省", rows.getGroup(4));
        assertEquals("江苏省", rows.getChild(4, 0));
        assertEquals("南京市", rows.getChild(4, 1));
        // Before the click, the first city of group 4 offers 下载.
        assertEquals("下载", rowState(list, 4, 1));
        list.expandGroup(4);
        // The flat position counts only the rows of expanded groups, so group 4 is expanded first.
        // The packed position for (4, 1) then maps to the row that is clicked.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(4, 1)), 1);
        // Each poll advances the main looper 200 ms through tick so the download's posted updates
        // run. The first wait sees the row enter 正在下载, and the second sees it reach 安装完成.
        waitFor(() -> { tick(); return rowState(list, 4, 1).startsWith("正在下载"); });
        waitFor(() -> { tick(); return "安装完成".equals(rowState(list, 4, 1)); });
        // The next city, child 2, stays at 下载, so the download touched only the row that was
        // clicked.
        assertEquals("下载", rowState(list, 4, 2));
    }

    @Test
    public void cRouteThroughAPlaceAndItsTurns() throws Exception {
        Activity turns = planRoute();
        // planRoute typed 北京站 as the end, and the turn list shows it as the destination.
        assertEquals("北京站", text(turns, R.id.manv_pln_to));
        assertTrue(text(turns, R.id.manv_pln_len).startsWith("全程约"));
        // step 0 is the start road; the turn at the pass point is listed
        assertEquals(1, ((ListView) turns.findViewById(R.id.maneuver_lv)).getAdapter().getCount());
        // another strategy is computed when its tab is chosen
        turns.findViewById(R.id.maneuver_btn2).performClick();
        // The wait ends once the chosen strategy's button is disabled; the length line is then
        // checked again for that strategy.
        waitFor(() -> !turns.findViewById(R.id.maneuver_btn2).isEnabled());
        assertTrue(text(turns, R.id.manv_pln_len).startsWith("全程约"));
    }

    @Test
    public void dCarSecretaryRepliesAfterTheChosenDelay() throws Exception {
        // Tab index 2 is 驾车 in StartTest's titles.
        Activity radio = openTab(LaunchScreen.start(60000), 2, ActvyDrivingRadio.class);
        radio.findViewById(R.id.navi_bar_function_btn).performClick();
        Activity sec = LaunchScreen.launch(started(radio));
        assertEquals(ActvyDrivingRadioSec.class, sec.getClass());
        sec.findViewById(R.id.set_call_reply).performClick();
        Activity set = LaunchScreen.launch(started(sec));
        assertEquals(ActvyCarSecretarySet.class, set.getClass());
        // Turns the reply toggle on; the AutoReply read-back below expects true.
        set.findViewById(R.id.mTogBtnReply).performClick();
        set.findViewById(R.id.mBtnDelayTime).performClick();
        AccountJobsTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        type(set, R.id.mEdtReplyCont, "正在开车，稍后回复");
        // Clearing earlier toasts means the toast checked after the save can only come from it.
        ShadowToast.reset();
        set.findViewById(R.id.mBtnSave).performClick();
        // Saving finishes the screen; the three settings are then read back from AsEnv.CfgR, where
        // the screen stored them.
        assertTrue(set.isFinishing());
        assertEquals(set.getString(R.string.context_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(AsEnv.CfgR.getBoolean("AutoReply", false));
        assertEquals(20, AsEnv.CfgR.getInt("AutoSendSmsDelayTime", 0));
        assertEquals("正在开车，稍后回复", AsEnv.CfgR.getString("AutoSendSmsContent", ""));
    }

    @Test
    public void eSearchAPlaceByName() throws Exception {
        Activity search = openTab(LaunchScreen.start(60000), 1, ActvySearch.class);
        type(search, R.id.history_text, "北京站");
        search.findViewById(R.id.btn_get_search_result).performClick();
        Activity found = LaunchScreen.launch(started(search));
        assertEquals(ActvyInterestPoint.class, found.getClass());
        ListView list = (ListView) found.findViewById(R.id.show_poi_list_POIData);
        // The result list fills only after the search reply, so the wait accepts neither a missing
        // adapter nor an empty one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 0 is built straight from the adapter, so no layout pass is needed to read its name.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("北京站", ((TextView) row.findViewById(R.id.textView_name)).getText().toString());
    }

    @Test
    public void fNavigateToTheEndOnGpsFixes() throws Exception {
        Activity turns = planRoute();
        // rightBtn0 on the turn list starts navigation, checked as ActvySpeedCameras.
        turns.findViewById(R.id.rightBtn0).performClick();
        Activity navi = LaunchScreen.launch(started(turns));
        assertEquals(ActvySpeedCameras.class, navi.getClass());
        // The fixes are sent only after the route is computed, so they are matched against it.
        waitFor(() -> "路径计算成功".equals(text(navi, R.id.speed_cameras_text)));
        // halfway from the pass point to the end, then at the end
        gpsFix(navi, 39.908940, 116.419167);
        // After the first fix the next point shown is the destination; the fix at the end then
        // ends navigation.
        waitFor(() -> "目的地".equals(text(navi, R.id.next_point)));
        gpsFix(navi, 39.903719, 116.427287);
        waitFor(() -> "已到达目的地，本次导航结束".equals(text(navi, R.id.speed_cameras_text)));
    }

    @Test
    public void gPickTheStartOnTheMap() throws Exception {
        Activity route = openRouteQuery();
        // The start field has focus when the map-point button is pressed; the picked place comes
        // back into that field at the end.
        route.findViewById(R.id.route_starting_point).requestFocus();
        route.findViewById(R.id.route_mappoint).performClick();
        // The intent is kept because receiveResult needs the same request to route the result
        // back.
        Intent pickOnMap = started(route);
        Activity mapShow = LaunchScreen.launch(pickOnMap);
        assertEquals(ActvyMapShow.class, mapShow.getClass());
        // a long press on the map, here at its centre (the current position), drops a pin and names its place
        View map = ((SupportMapFragment) ((FragmentActivity) mapShow).getSupportFragmentManager().findFragmentById(R.id.map)).getView();
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, at the map's centre. The second of looper time that follows
        // is what makes it count as a long press.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "北京市东城区天安门".equals(text(mapShow, R.id.tv_mappoint_name)));
        mapShow.findViewById(R.id.btn_point_sure).performClick();
        assertTrue(mapShow.isFinishing());
        // Robolectric does not pass results between activities by itself. The picker's result code
        // and intent are delivered to route as the system would deliver them.
        shadowOf(route).receiveResult(pickOnMap, shadowOf(mapShow).getResultCode(), shadowOf(mapShow).getResultIntent());
        assertEquals("北京市东城区天安门", text(route, R.id.route_starting_point));
    }

    /**
     * Opens the route query screen from the menu of the map embedded in the first tab, and checks
     * that it is ActvyMapRoute.
     */
    static Activity openRouteQuery() throws Exception {
        LaunchScreen.start(60000);
        // LaunchScreen.start returns the main screen, so the embedded ActvyMap is found by class
        // through ActvyBase.
        Activity map = ActvyBase.getLastActvyByClass(ActvyMap.class);
        map.findViewById(R.id.map_parent_menu_btn).performClick();
        map.findViewById(R.id.map_left_goto_btn).performClick();
        Activity route = LaunchScreen.launch(started(map));
        assertEquals(ActvyMapRoute.class, route.getClass());
        return route;
    }

    /** 首页's menu -> route query from here through 王府井百货大楼 to 北京站 -> the map -> the list of turns. */
    static Activity planRoute() throws Exception {
        Activity route = openRouteQuery();
        // The start already shows the current place, so only the pass point and the end are typed.
        assertEquals("当前地点", text(route, R.id.route_starting_point));
        route.findViewById(R.id.route_add_point).performClick();
        type(route, R.id.route_pass_point, "王府井百货大楼");
        type(route, R.id.route_end_point, "北京站");
        // The right button runs the search. The two pick calls then answer the place lists it
        // shows, in that order.
        route.findViewById(R.id.general_right_btn).performClick();
        // each place found in Beijing is picked from a list: the pass point, then the end
        pick("王府井百货大楼");
        pick("北京站");
        // After both picks the route screen starts ActvyMapShow.
        Activity mapShow = LaunchScreen.launch(started(route));
        assertEquals(ActvyMapShow.class, mapShow.getClass());
        // the route's first step shows on the button that opens the list of turns
        TextView step = (TextView) mapShow.findViewById(R.id.btn_route_poi_choose_route);
        // The button's text is set only when the route is ready, so an empty text means the route
        // is still being computed.
        waitFor(() -> step.getText().length() > 0);
        step.performClick();
        Activity turns = LaunchScreen.launch(started(mapShow));
        assertEquals(ActvyManeuverList.class, turns.getClass());
        return turns;
    }

    /**
     * Waits for a showing RouteSearchPoiDialog, checks that its first place has the expected
     * title, and clicks it. The list is the first child of the content's first child, so this
     * lookup depends on the dialog's layout.
     */
    static void pick(String place) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RouteSearchPoiDialog && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView places = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(place, ((PoiItem) places.getItemAtPosition(0)).getTitle());
        places.performItemClick(null, 0, 0);
    }

    /** A GPS fix a second after the last one (the screen asks for one a second). */
    static void gpsFix(Activity a, double lat, double lon) {
        // Advancing the looper a second first spaces this fix from the previous one. Its times
        // come from the wall clock and the sandbox's elapsed-realtime clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow LocationManager hands the fix to the listeners the screen registered.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * The tab index is 0-based, in the order of StartTest's titles. The assert proves the screen's
     * window is now the first child of mainContent, so the tab is shown embedded, not started.
     */
    static Activity openTab(Activity main, int tab, Class<? extends Activity> screen) {
        ((ViewGroup) main.findViewById(R.id.mainTabs)).getChildAt(tab).performClick();
        AccountJobsTest.idle();
        Activity a = ActvyBase.getLastActvyByClass(screen);
        assertEquals(a.getWindow().getDecorView(), ((ViewGroup) main.findViewById(R.id.mainContent)).getChildAt(0));
        return a;
    }

    /** The state a row of the offline-map list shows. */
    static String rowState(ExpandableListView list, int group, int child) {
        // The row is built fresh from the adapter with no view to reuse, so it reflects the
        // adapter's current state even when the row is not laid out.
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return ((TextView) row.findViewById(R.id.tv_exlist_citydown)).getText().toString();
    }

    static void tick() {
        // Moves the main looper clock on 200 ms so posted and delayed work can run between the
        // polls of a wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static String text(Activity a, int id) {
        // Reads a TextView's text by id; it fails with a ClassCastException if the view is not a
        // TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
