/*
 * Drives registration, login, a failed login, a password change and logout through the real
 * screens, against a TServer started once for the class. All tests share the server's account
 * store, so they rely on running in name order. b registers driver01, c and d log in with right
 * and wrong passwords, and e changes the password last. Each step clicks a view, then pumps the
 * main looper until the next intent or toast appears, because server replies arrive as posted
 * work.
 */
package com.autonavi.cvc.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyLogin;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyMain;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyMainUser;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyModifyPassword;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyUserProtocal;
import com.autonavi.cvc.app.aac.ui.actvy.ActvyUserRegister;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.app.robo.AppTestRunner;
import com.autonavi.stub.tserver.TServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs a user does through the app's screens, against the stand-in web service. */
@RunWith(AppTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest {
    /**
     * All tests use this one account. NEW_PASS replaces PASS only in e, which runs last.
     */
    static final String NAME = "driver01", PASS = "secret01", NEW_PASS = "secret02";
    static TServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A single server for the class keeps the account registered in b available to the later
        // tests.
        server = new TServer(0).start();
        File dir = new File(System.getProperty("java.io.tmpdir"));
        // The settings file points the app at this server through the aac.props property. It is
        // set before any test starts a screen.
        System.setProperty("aac.props", Launcher.writeSettings(dir, server.getURL()).getPath());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the cookie keeps this class's session out of later test classes.
        AsEnv.TServer.clearCookie();
        System.clearProperty("aac.props");
        server.stop();
    }

    /**
     * The user leaves the app. Robolectric keeps the app's statics between tests but runs no
     * onDestroy of a finished screen (ActvyMain's clears InMain): the next start is a new process's.
     */
    @After
    public void closeApp() {
        ActvyBase.finishAll(true);
        AsEnv.InMain = false;
        // Dropping the cookie ends any session, and openLogin asserts that the user starts logged
        // out.
        AsEnv.TServer.clearCookie();
    }

    @Test
    public void aWarmUp() {
        // The a prefix sorts this test first, so the warm-up runs before the other tests.
        LaunchScreen.warmUp();
    }

    @Test
    public void bRegisterFromTheLoginScreen() throws Exception {
        Activity login = openLogin(LaunchScreen.start(60000));
        login.findViewById(R.id.tv_regis).performClick();
        // started waits for the intent the click fired, and launch turns that intent into the next
        // activity.
        Activity register = LaunchScreen.launch(started(login));
        assertEquals(ActvyUserRegister.class, register.getClass());
        type(register, R.id.usernameedit, NAME);
        type(register, R.id.passWordEdit, PASS);
        type(register, R.id.confirmwdEdit, PASS);
        // the box opens the terms; accepting them ticks it
        register.findViewById(R.id.checkBox1).performClick();
        Intent terms = started(register);
        Activity protocol = LaunchScreen.launch(terms);
        assertEquals(ActvyUserProtocal.class, protocol.getClass());
        protocol.findViewById(R.id.btn_ok).performClick();
        assertTrue(protocol.isFinishing());
        // The terms screen's result code and intent are handed back to the register screen, as the
        // system would do on return.
        shadowOf(register).receiveResult(terms, shadowOf(protocol).getResultCode(), shadowOf(protocol).getResultIntent());
        register.findViewById(R.id.registe_cfm_btn).performClick();
        Intent next = started(register);
        // After registering, the main screen is asked to open on its user tab.
        assertEquals(ActvyMain.class.getName(), next.getComponent().getClassName());
        assertEquals(ActvyMain.ACTVY_SUB_USER, next.getStringExtra("current_actvy"));
        // the new user's profile, saved right after the registration
        assertEquals("0", server.accounts.users.get(NAME).profile.get("gender"));
        assertTrue(AsEnv.TServer.IsLogined());
        Activity main = LaunchScreen.launch(next);
        assertUserTab(main);
        // Logging out here leaves the app logged out for c, which logs in again.
        logoutFromUserTab(main);
    }

    @Test
    public void cLoginFromTheUserTab() throws Exception {
        Activity main = LaunchScreen.start(60000);
        login(main, PASS);
        assertTrue(AsEnv.TServer.IsLogined());
        assertUserTab(main);
        logoutFromUserTab(main);
    }

    @Test
    public void dWrongPasswordShowsTheServersFailure() throws Exception {
        Activity login = login(LaunchScreen.start(60000), PASS + "x");
        // The login screen shows the errDesc_104 text as a toast and stays open.
        assertEquals(login.getString(R.string.errDesc_104), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AsEnv.TServer.IsLogined());
    }

    @Test
    public void eChangePassword() throws Exception {
        Activity main = LaunchScreen.start(60000);
        login(main, PASS);
        // The user tab is a separate activity found through ActvyBase. The intent its button fires
        // is read from main, so the started intent is recorded on main.
        ActvyBase.getLastActvyByClass(ActvyMainUser.class).findViewById(R.id.btn_change_psd).performClick();
        Activity modify = LaunchScreen.launch(started(main));
        assertEquals(ActvyModifyPassword.class, modify.getClass());
        type(modify, R.id.edt_old_password, PASS);
        type(modify, R.id.edt_new_password, NEW_PASS);
        type(modify, R.id.edt_re_password, NEW_PASS);
        modify.findViewById(R.id.bt_naviba_right).performClick();
        Intent next = started(modify);
        assertEquals(ActvyLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(modify.getString(R.string.str_auth_modify_sucess), ShadowToast.getTextOfLatestToast());
        // The change is checked in the server's store, and the app is expected to have logged out.
        assertEquals(NEW_PASS, server.accounts.users.get(NAME).password);
        assertFalse(AsEnv.TServer.IsLogined());
        // the login screen it opens takes the new password, then goes to the main screen
        Activity login = submit(LaunchScreen.launch(next), NEW_PASS);
        assertEquals(ActvyMain.class.getName(), started(login).getComponent().getClassName());
        assertTrue(AsEnv.TServer.IsLogined());
    }

    /** Clicks the 我的 tab of a logged-out main screen: the login screen opens. */
    static Activity openLogin(Activity main) throws Exception {
        assertFalse(AsEnv.TServer.IsLogined());
        ((ViewGroup) main.findViewById(R.id.mainTabs)).getChildAt(3).performClick();
        Activity login = LaunchScreen.launch(started(main));
        assertEquals(ActvyLogin.class, login.getClass());
        return login;
    }

    /** Logs in from the 我的 tab; returns the login screen once it has the server's reply. */
    static Activity login(Activity main, String password) throws Exception {
        return submit(openLogin(main), password);
    }

    static Activity submit(Activity login, String password) {
        type(login, R.id.edtUserName, NAME);
        type(login, R.id.edtPassword, password);
        // The reset lets the wait below see only a toast from this attempt.
        ShadowToast.reset();
        login.findViewById(R.id.btnLogin).performClick();
        // The wait ends when the screen finishes, which means success, or when any toast appears,
        // which means a failure message.
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    /** The main screen shows the 我的 tab with the user's name. */
    static void assertUserTab(Activity main) {
        Activity user = ActvyBase.getLastActvyByClass(ActvyMainUser.class);
        assertNotNull(user);
        // The user tab's window being the first child of mainContent shows that this tab is the
        // one displayed.
        assertEquals(user.getWindow().getDecorView(), ((ViewGroup) main.findViewById(R.id.mainContent)).getChildAt(0));
        assertEquals(NAME, ((TextView) user.findViewById(R.id.txv_user_name)).getText().toString());
    }

    /** 注销 on the 我的 tab, confirmed: the session cookie is gone and the main screen opens on 首页. */
    static void logoutFromUserTab(Activity main) throws Exception {
        ActvyBase.getLastActvyByClass(ActvyMainUser.class).findViewById(R.id.btn_zhuxiao).performClick();
        // Runs the click's posted work so that the confirmation dialog exists before it is read.
        idle();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ActvyMain.ACTVY_SUB_HOME, started(main).getStringExtra("current_actvy"));
        assertFalse(AsEnv.TServer.IsLogined());
    }

    static void type(Activity a, int id, String text) {
        EditText e = (EditText) a.findViewById(id);
        e.requestFocus();
        e.setText(text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until a's next started activity shows up (background tasks post to it). */
    static Intent started(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the first non-null read is kept in the
        // array for the return.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static void waitFor(BooleanSupplier done) {
        // Polls for up to 20 s. Each round first runs the looper's posted work, then checks the
        // condition, then sleeps 50 ms. A timeout fails the test.
        long end = System.currentTimeMillis() + 20000;
        do {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception instead of continuing to
                // poll.
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        fail("timed out");
    }
}
