package com.autonavi.minimap.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProjectHelperTest {

	/** Beijing to Shanghai is about 1068 km along the great circle, under each of the three names. */
	@Test
	public void beijingShanghaiDistance() {
		ProjectHelper h = new ProjectHelper();
		double d = h.a(39.9042, 116.4074, 31.2304, 121.4737);
		assertEquals(1068000, d, 5000);
		assertEquals(d, h.calcDistance(39.9042, 116.4074, 31.2304, 121.4737), 0);
		assertEquals((int) d, h.getDistance(39.9042, 116.4074, 31.2304, 121.4737));
		assertEquals(d, h.a(31.2304, 121.4737, 39.9042, 116.4074), 1e-6);
		assertEquals(0, h.a(39.9042, 116.4074, 39.9042, 116.4074), 0);
	}
}
