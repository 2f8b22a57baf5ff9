package com.autonavi.cvc.app.aac;

import static org.junit.Assert.assertEquals;

import com.autonavi.cvc.app.robo.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AsAAcBaseTest {
	/** Under a metre reads "close", under a kilometre whole metres, else whole kilometres. */
	@Test
	public void distanceText() {
		assertEquals(AsEnv.App.getString(R.string.garage_order_tip_thedistanceisclose), AsAAcBase.getDisDesc(0.4));
		assertEquals("1m", AsAAcBase.getDisDesc(1));
		assertEquals("250m", AsAAcBase.getDisDesc(250.4));
		assertEquals("1km", AsAAcBase.getDisDesc(1000));
		assertEquals("12km", AsAAcBase.getDisDesc(12345));
	}
}
