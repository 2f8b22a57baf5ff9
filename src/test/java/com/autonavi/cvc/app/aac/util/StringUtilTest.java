package com.autonavi.cvc.app.aac.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {
	/** Travel time as the address screens show it: seconds to minutes, then minutes to hours from 60 on. */
	@Test
	public void travelTimeText() {
		assertEquals("0", StringUtil.timeTool(null));
		assertEquals("1", StringUtil.timeTool("59"));
		assertEquals("2", StringUtil.timeTool(" 150 "));
		assertEquals("5.0", StringUtil.TimeUtils("300"));
		assertEquals("10.2", StringUtil.TimeUtils("610"));
		assertEquals("12", StringUtil.TimeUtils("750"));
		assertEquals(">99", StringUtil.TimeUtils("6000"));
	}
}
