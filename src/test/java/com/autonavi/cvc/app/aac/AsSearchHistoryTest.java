/*
 * Tests AsSearchHistory's two lists kept in the AsEnv settings. Route entries are strings whose
 * part before the first comma holds the names and whose rest holds the coordinates, and the static
 * parsers read each part.
 */
package com.autonavi.cvc.app.aac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amap.api.search.core.LatLonPoint;
import com.autonavi.cvc.app.robo.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The search and route history kept in the settings, and the route entry read back. */
@RunWith(AppTestRunner.class)
public class AsSearchHistoryTest {
	/**
	 * This runs both before and after each test, so stored history neither leaks into this test
	 * nor outlives it.
	 */
	@Before
	@After
	public void clear() {
		AsEnv.CfgW.remove(AsSearchHistory.SEARCH_HISTORY).remove(AsSearchHistory.ROUTE_HISTORY).commit();
	}

	/** Newest first, a repeat moves to the front, at most 10 kept, blank keywords not stored. */
	@Test
	public void searchHistoryKeepsTenNewestWithoutRepeatsOrBlanks() {
		AsSearchHistory his = new AsSearchHistory();
		// Twelve inserts, k0 to k11, leave only the ten newest, k11 down to k2. k0 and k1 fall off
		// the end.
		for (int i = 0; i < 12; i++) his.setSearchHistory("k" + i);
		assertEquals(Arrays.asList("k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2"), his.getSearchHistory());
		// k5 is already stored, so it moves to the front instead of being stored twice, and the
		// count stays 10.
		his.setSearchHistory("k5");
		assertEquals(Arrays.asList("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), his.getSearchHistory());
		// These three calls must change neither the size nor the head.
		his.setSearchHistory(null);
		his.setSearchHistory("");
		his.setSearchHistory(" ");
		assertEquals(10, his.getSearchHistory().size());
		assertEquals("k5", his.getSearchHistory().get(0));
	}

	/** A stored route is read back by the parsers; without a pass point its name and point are "none". */
	@Test
	public void routeEntryReadsBack() {
		AsSearchHistory his = new AsSearchHistory();
		LatLonPoint s = new LatLonPoint(39.9, 116.3), p = new LatLonPoint(35.5, 118.25), e = new LatLonPoint(31.2, 121.4);
		// The direct route goes in first, so after the second insert it sits at index 1, because
		// the newest is first.
		his.setRouteHistory("Home", "", "Work", s, null, e);
		his.setRouteHistory("Home", "Mall", "Park", s, p, e);
		ArrayList<String> all = his.getRouteHistory();
		assertEquals(2, all.size());

		String direct = all.get(1), names = direct.substring(0, direct.indexOf(',')), coords = direct.substring(direct.indexOf(',') + 1);
		assertEquals("Home->Work", AsSearchHistory.getRouteHistoryName(names));
		assertEquals("Home", AsSearchHistory.getStartName(names));
		assertEquals("", AsSearchHistory.getPassName(names));
		assertEquals("Work", AsSearchHistory.getEndName(names));
		assertEquals(s, AsSearchHistory.getStartPoint(coords));
		// With an empty pass name, no pass point is read back.
		assertNull(AsSearchHistory.getPassPoint(coords));
		assertEquals(e, AsSearchHistory.getEndPoint(coords));

		String via = all.get(0);
		names = via.substring(0, via.indexOf(','));
		assertEquals("Home->Mall->Park", AsSearchHistory.getRouteHistoryName(names));
		assertEquals("Mall", AsSearchHistory.getPassName(names));
		assertEquals(p, AsSearchHistory.getPassPoint(via.substring(via.indexOf(',') + 1)));

		// Re-adding the same route moves its identical string back to the front; no third entry is
		// added.
		his.setRouteHistory("Home", "", "Work", s, null, e);
		assertEquals(Arrays.asList(direct, via), his.getRouteHistory());
	}
}
