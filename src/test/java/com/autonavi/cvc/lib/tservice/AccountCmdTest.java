package com.autonavi.cvc.lib.tservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.autonavi.cvc.app.robo.AppTestRunner;
import com.autonavi.cvc.lib.tservice.as.AsExportPrarm;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Login;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Myprofile;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Register;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Login;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Myprofile;
import com.autonavi.stub.tserver.TServer;
import com.net.http.client.cookie.SessionCookies;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The account commands against the stand-in server. */
@RunWith(AppTestRunner.class)
public class AccountCmdTest {
	static TServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new TServer(0).start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Keeps the saved jar as the app does: serialized. */
	static class SavedCookies implements ICookieEvents {
		byte[] saved;

		/**
		 * Returns null until something has been saved. A failure while reading is rethrown
		 * unchecked, because this method declares no checked exception.
		 */
		public SessionCookies OnLoadCookie(AsServer sender) {
			try {
				return saved == null ? null : (SessionCookies) new ObjectInputStream(new ByteArrayInputStream(saved)).readObject();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Each save replaces the bytes, so only the latest jar is kept. The serialization round
		 * trip checks that SessionCookies survives being stored.
		 */
		public void OnSaveCookie(AsServer sender, SessionCookies cookie) {
			try {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				new ObjectOutputStream(bo).writeObject(cookie);
				saved = bo.toByteArray();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	AsServer newServer(ICookieEvents events) {
		// The app context and language are set on AsExportPrarm before any command runs through
		// the new server.
		AsExportPrarm.setContext(RuntimeEnvironment.getApplication());
		AsExportPrarm.setLanguage("zh_cn");
		AsServer s = new AsServer();
		s.setServerURL(server.getURL());
		s.setServerVersion(20);
		s.setCookieListener(events);
		return s;
	}

	_CmdRet register(AsServer s, String name, String password) {
		cmd_Auth_Register reg = new cmd_Auth_Register();
		// An empty string back from putParams is taken to mean the parameters were accepted.
		assertEquals("", reg.putParams(null, name, password, "Real " + name, "1", null, null, null, name + "@example.org", "110000", null));
		return reg.exec(s);
	}

	_CmdRet login(AsServer s, String name, String password) {
		cmd_Auth_Login login = new cmd_Auth_Login();
		login.putParams(name, password, true);
		return login.exec(s);
	}

	@Test
	public void registerLoginAndRestoreSession() {
		SavedCookies events = new SavedCookies();
		AsServer s = newServer(events);
		assertTrue(register(s, "alice", "secret1").IsDataUseable());
		// Registering alone does not log the server in.
		assertFalse(s.IsLogined());

		_CmdRet ret = login(s, "alice", "secret1");
		assertTrue(ret.IsDataUseable());
		TRet_Auth_Login data = (TRet_Auth_Login) ret.data;
		assertEquals("alice", data.profile.f_username);
		assertEquals("Real alice", data.profile.f_realname);
		assertEquals("alice@example.org", data.profile.f_email);
		assertTrue(s.IsLogined());
		// The login handed its jar to the listener, which saved it.
		assertTrue(events.saved != null);

		// The new server loads the saved jar through the same listener, so the profile call
		// succeeds on that restored session alone.
		AsServer restored = newServer(events);
		assertTrue(restored.IsLogined());
		_CmdRet profile = new cmd_Auth_Myprofile().exec(restored);
		assertTrue(profile.IsDataUseable());
		assertEquals("alice", ((TRet_Auth_Myprofile) profile.data).profile.f_username);
	}

	@Test
	public void wrongPasswordAndUnknownUserFail() {
		AsServer s = newServer(new SavedCookies());
		assertTrue(register(s, "bob", "secret2").IsDataUseable());

		_CmdRet ret = login(s, "bob", "wrong-pass");
		assertFalse(ret.IsDataUseable());
		// A known name with a wrong password gives 104, an unknown name gives 103, and neither
		// logs the server in.
		assertEquals(104, ret.getErrorCode());
		ret = login(s, "nobody", "secret2");
		assertFalse(ret.IsDataUseable());
		assertEquals(103, ret.getErrorCode());
		assertFalse(s.IsLogined());
	}
}
