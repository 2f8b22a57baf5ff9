package com.autonavi.cvc.app.start;

import com.autonavi.stub.tserver.TServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (not a test): starts the stand-in web service on this machine, points the app's
 * setting tserver_addr at it, and runs the app from its manifest under Robolectric (LaunchScreen).
 * usage: Launcher [screenshot.png]
 */
public class Launcher {
    public static void main(String[] args) throws Exception {
        TServer server = new TServer(0).start();
        System.out.println("stand-in web service on " + server.getURL());
        File png = new File(args.length > 0 ? args[0] : "screenshot.png").getAbsoluteFile();
        System.setProperty("launcher.screenshot", png.getPath());
        System.setProperty("aac.props", writeSettings(png.getParentFile(), server.getURL()).getPath());
        Result result = new JUnitCore().run(LaunchScreen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        System.out.println("launcher " + (result.wasSuccessful() ? "OK" : "FAILED") + " in " + result.getRunTime() + " ms");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app's settings file (AsProperties): the web service's address on this machine. */
    static File writeSettings(File dir, String serverUrl) throws Exception {
        File f = new File(dir, "aac.properties");
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(("tserver_addr=" + serverUrl + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }
}
