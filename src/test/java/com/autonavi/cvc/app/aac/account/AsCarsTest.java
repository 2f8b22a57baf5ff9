/*
 * Tests AsCars against a local TServer. refreshRestrictInfo fetches the restricted tail numbers
 * that IsRestrict then checks against a plate, and the violation cache returns a result only while
 * its timestamp is within seven days. Each test puts back in finally the shared state it changed:
 * the server URL, the cached record and the query city.
 */
package com.autonavi.cvc.app.aac.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.robo.AppTestRunner;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_User_Cars.TCarInfo;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Query2Violation;
import com.autonavi.cvc.lib.tservice.type.TRet_Violation_Support2City.TCity;
import com.autonavi.stub.tserver.TServer;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The car rules: restricted tail numbers from the server, and the 7-day life of a violation record. */
@RunWith(AppTestRunner.class)
public class AsCarsTest {
	/**
	 * Only id and plate are set; every other field keeps its default.
	 */
	static TCarInfo car(int id, String plate) {
		TCarInfo c = new TCarInfo();
		c.f_id = id;
		c.f_card_no = plate;
		return c;
	}

	/** "[1, 6]" restricts plates ending in 1 or 6; a failed refresh keeps the set and announces nothing. */
	@Test
	public void restrictedTailNumbersFromTheServer() throws Exception {
		TServer server = new TServer(0).start();
		String url = AsEnv.TServer.getServerURL();
		try {
			// The app is pointed at the local server; the old URL is restored in finally so later
			// tests are unaffected.
			AsEnv.TServer.setServerURL(server.getURL());
			server.on("/ws/vehicle/restrict/", r -> {
				Map<String, Object> m = TServer.reply(1);
				m.put("number", "[1, 6]");
				return m;
			});
			AsCars cars = new AsCars();
			AtomicInteger changes = new AtomicInteger();
			// A dynamic proxy implements ICarEvents and counts onCar_RestrictChange calls.
			// hashCode and equals answer by identity so the listener list can store and compare
			// it. Other methods return false or null.
			cars.addListener(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AsCars.ICarEvents.class },
					(proxy, m, args) -> {
						if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
						if (m.getName().equals("equals")) return proxy == args[0];
						if (m.getName().equals("onCar_RestrictChange")) changes.incrementAndGet();
						return m.getReturnType() == boolean.class ? false : null;
					}));
			refresh(cars);
			assertEquals(1, changes.get());
			// The trailing space does not stop the last digit, 6, from counting.
			assertTrue(cars.IsRestrict(car(1, "A12346 ")));
			assertTrue(cars.IsRestrict(car(2, "ABC1231")));
			assertFalse(cars.IsRestrict(car(3, "A12345")));
			assertFalse(cars.IsRestrict(car(4, " A1216 ")));
			// A null plate is not restricted.
			assertFalse(cars.IsRestrict(car(5, null)));

			// The second reply is one the client treats as a failure. No change event fires, and
			// the earlier set of 1 and 6 still applies.
			server.on("/ws/vehicle/restrict/", r -> TServer.reply(10));
			refresh(cars);
			assertEquals(1, changes.get());
			assertTrue(cars.IsRestrict(car(1, "A12346")));
		} finally {
			AsEnv.TServer.setServerURL(url);
			server.stop();
		}
	}

	/**
	 * Starts the fetch, then pumps the main looper every 10 ms until mRestrictTask is cleared. It
	 * allows at most 500 rounds, about 5 s, before the assert fails.
	 */
	static void refresh(AsCars cars) throws InterruptedException {
		cars.refreshRestrictInfo("110000");
		for (int i = 0; i < 500 && cars.mRestrictTask != null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(cars.mRestrictTask);
	}

	/** A record up to 7 days old is returned; an older one is dropped from the cache file too. */
	@Test
	public void violationRecordExpiresAfterSevenDays() {
		AsCars cars = new AsCars();
		TCarInfo c = car(9001, "A12345");
		TCity city = new TCity();
		city.f_adcode = "110000";
		cars.setViolateQueryCity(c, city);
		try {
			// Timestamps are in seconds, so each day is 24*3600. A record 6 days old is inside the
			// 7-day window, and one 8 days old is outside it.
			long now = System.currentTimeMillis() / 1000L;
			TRet_Violation_Query2Violation fresh = new TRet_Violation_Query2Violation();
			fresh.f_TimeStamp = now - 6 * 24 * 3600;
			cars.mQueryRecords.setData("110000", c, fresh);
			assertSame(fresh, cars.getViolationResult(c));

			TRet_Violation_Query2Violation old = new TRet_Violation_Query2Violation();
			old.f_TimeStamp = now - 8 * 24 * 3600;
			cars.mQueryRecords.setData("110000", c, old);
			assertNull(cars.getViolationResult(c));
			// A new ViolationRecords finds nothing, so the expired record was removed from
			// storage, not just skipped.
			assertNull(new ViolationRecords().getData("110000", c));
			// The same plate under id -1 gets no result, so the lookup depends on the car id and
			// not only on the plate.
			assertNull(cars.getViolationResult(car(-1, "A12345")));
		} finally {
			// Clears the record and the query city stored for car 9001 so they do not carry into
			// other tests.
			cars.mQueryRecords.setData("110000", c, null);
			cars.mQueryEntry.setCity(c, null);
		}
	}
}
