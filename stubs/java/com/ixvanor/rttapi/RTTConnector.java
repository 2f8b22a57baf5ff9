// Stand-in for the real-time traffic SDK: the traffic of a road by city adcode and road id, from the data file stub-traffic.tsv on the classpath.
package com.ixvanor.rttapi;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RTTConnector {
	static final String DATA = "/stub-traffic.tsv";
	private static RTTConnector instance;

	public static synchronized RTTConnector getInstance(Context context, String licence) {
		if (instance == null)
			instance = new RTTConnector();
		return instance;
	}

	public TrafficInfo requestTrafficByID(String city, String roadId) throws NetworkException {
		List<String> list = new ArrayList<String>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(RTTConnector.class.getResourceAsStream(DATA), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split("\t");
				if (!line.startsWith("#") && f.length == 3 && f[0].equals(city) && f[1].equals(roadId))
					list.add(f[2]);
			}
			in.close();
		} catch (IOException e) {
			throw new NetworkException(e);
		}
		return new TrafficInfo(list);
	}

	public void stopFrontTrafficListener() {
	}
}
