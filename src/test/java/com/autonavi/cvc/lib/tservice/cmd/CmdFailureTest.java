package com.autonavi.cvc.lib.tservice.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.robo.AppTestRunner;
import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.stub.tserver.TServer;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A request that gets no usable reply fails with the client code whose text the screens show. */
@RunWith(AppTestRunner.class)
public class CmdFailureTest {
	/**
	 * Builds a fresh AsServer for the URL and runs the vehicle-restriction command through it.
	 */
	static _CmdRet restrict(String url) {
		AsServer s = new AsServer();
		s.setServerURL(url);
		s.setServerVersion(20);
		cmd_Vehicle_Restrict cmd = new cmd_Vehicle_Restrict();
		cmd.putParams("110000", null);
		return cmd.exec(s);
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void refusedAndMissingServiceGiveTheirCodes() throws Exception {
		InetAddress local = InetAddress.getLoopbackAddress();
		// Binding port 0 and closing the socket again gives a loopback port with nothing
		// listening, so the request is refused.
		ServerSocket closed = new ServerSocket(0, 1, local);
		closed.close();
		_CmdRet ret = restrict("http://" + local.getHostAddress() + ":" + closed.getLocalPort());
		assertFalse(ret.IsDataUseable());
		assertEquals(10002, ret.getErrorCode());
		assertEquals(text(R.string.errDesc_10002), AsAAcBase.getErrDesc(ret.getErrorCode()));

		// This server is up, yet the command still gets no usable reply, which gives code 10006.
		// The finally block stops the server even if an assertion fails.
		TServer server = new TServer(0).start();
		try {
			ret = restrict(server.getURL());
			assertFalse(ret.IsDataUseable());
			assertEquals(10006, ret.getErrorCode());
			assertEquals(text(R.string.errDesc_10006), AsAAcBase.getErrDesc(ret.getErrorCode()));
		} finally {
			server.stop();
		}
		assertEquals("", AsAAcBase.getErrDesc(99999));
	}
}
