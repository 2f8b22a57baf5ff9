/*
 * Loads the run settings once, in the constructor, from the file that getFile picks, then serves
 * typed reads that fall back to the caller's default. When no file is found, the Properties stay
 * empty and every getter returns its default. A load error is printed rather than thrown.
 */
package com.autonavi.cvc.app.aac.misc;

import com.autonavi.cvc.app.aac.AsEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Run settings from a properties file: the file named by the system property "aac.props", else
 * <filesDir>/aac.properties. A key that is absent gives the caller's default.
 */
public class AsProperties {
	public static final String FILE_NAME = "aac.properties";

	Properties mProps = new Properties();

	public AsProperties() {
		File f = getFile();
		// A missing file or a path that is not a regular file leaves the properties empty and
		// throws no exception.
		if (f == null || !f.isFile())
			return;
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			mProps.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	/** 配置文件位置 */
	public static File getFile() {
		// The system property wins over the app files directory; an empty value is treated as
		// unset.
		String path = System.getProperty("aac.props");
		if (path != null && path.length() > 0)
			return new File(path);
		// Until AsEnv.App is set there is no files directory, so this returns null and the
		// constructor loads nothing.
		if (AsEnv.App == null)
			return null;
		return new File(AsEnv.App.getFilesDir(), FILE_NAME);
	}

	public String getString(String key, String def) {
		String v = mProps.getProperty(key);
		// Values are trimmed, so a key that is present but blank gives an empty string, not the
		// default.
		return v == null ? def : v.trim();
	}

	public boolean getBoolean(String key, boolean def) {
		String v = mProps.getProperty(key);
		// parseBoolean is true only for "true" in any letter case; any other text that is present
		// gives false, not the default.
		return v == null ? def : Boolean.parseBoolean(v.trim());
	}

	/** "lat,lon" 返回 {lat, lon} */
	public double[] getLatLon(String key, double[] def) {
		String v = mProps.getProperty(key);
		if (v == null)
			return def;
		// For example "39.9, 116.4" gives {39.9, 116.4}. A value with no comma fails on s[1] and
		// falls back to def, and any parts after the second are ignored.
		String[] s = v.split(",");
		try {
			return new double[] { Double.parseDouble(s[0].trim()),
					Double.parseDouble(s[1].trim()) };
		} catch (Exception e) {
			return def;
		}
	}
}
