// Stand-in for the map SDK's OfflineMapManager: provinces and cities from stub-offlinemap.tsv, downloads run as timed progress.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapsInitializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class OfflineMapManager {
	public interface OfflineMapDownloadListener {
		/** status 0 downloading (completeCode in percent), 1 unzipping, 4 done. */
		void onDownload(int status, int completeCode, String name);
	}

	/**
	 * Each tick adds 10 percent every 200 ms, so a download from 0 reaches 100 in ten ticks (about
	 * two seconds), then takes one more tick to unzip and one to finish; nothing is fetched or
	 * written to disk, whereas the library downloads real map data.
	 */
	private static final int STEP = 10;
	private static final long TICK_MS = 200;
	private final OfflineMapDownloadListener listener;
	private final List<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
	private final File stateFile;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OfflineMapProvince jobProvince;
	private OfflineMapCity jobCity;

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
		String dir = MapsInitializer.sdcardDir;
		File d = dir == null || dir.length() == 0 ? new File(context.getFilesDir(), "offlinemap") : new File(dir);
		d.mkdirs();
		stateFile = new File(d, "offlinemap.state");
		Properties saved = new Properties();
		try {
			if (stateFile.exists()) {
				InputStream in = new FileInputStream(stateFile);
				saved.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			}
			BufferedReader r = new BufferedReader(new InputStreamReader(OfflineMapManager.class.getResourceAsStream("/stub-offlinemap.tsv"), "UTF-8"));
			String line = r.readLine(); // the comment line
			line = r.readLine(); // the header row
			while ((line = r.readLine()) != null) {
				String[] f = line.split("\t");
				if (f.length < 4)
					continue;
				OfflineMapProvince p = provinces.isEmpty() ? null : provinces.get(provinces.size() - 1);
				if (p == null || !p.getProvinceName().equals(f[0])) {
					p = new OfflineMapProvince();
					p.setProvinceName(f[0]);
					restore(saved, "p." + f[0], p, null);
					provinces.add(p);
				}
				OfflineMapCity c = new OfflineMapCity();
				c.setCity(f[1]);
				c.setAdcode(f[2]);
				c.setSize(Long.parseLong(f[3]));
				c.setUrl(new File(d, f[2] + ".dat").getPath());
				restore(saved, "c." + f[1], null, c);
				p.getCityList().add(c);
			}
			r.close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	private static void restore(Properties saved, String key, OfflineMapProvince p, OfflineMapCity c) {
		String v = saved.getProperty(key);
		if (v == null)
			return;
		String[] f = v.split(",");
		int state = Integer.parseInt(f[0]), code = Integer.parseInt(f[1]);
		if (state != 4)
			state = 3;
		if (p != null) {
			p.setState(state);
			p.setCompleteCode(code);
		} else {
			c.setState(state);
			c.setCompleteCode(code);
		}
	}

	private synchronized void save() {
		Properties out = new Properties();
		for (OfflineMapProvince p : provinces) {
			if (p.getState() != 0)
				out.setProperty("p." + p.getProvinceName(), p.getState() + "," + p.getcompleteCode());
			for (OfflineMapCity c : p.getCityList())
				if (c.getState() != 0)
					out.setProperty("c." + c.getCity(), c.getState() + "," + c.getcompleteCode());
		}
		try {
			FileOutputStream o = new FileOutputStream(stateFile);
			out.store(new java.io.OutputStreamWriter(o, "UTF-8"), null);
			o.close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
		return new ArrayList<OfflineMapProvince>(provinces);
	}

	/** Downloaded cities, leaving out those of provinces downloaded whole. */
	public synchronized List<OfflineMapCity> getDownloadOfflineMapCityList() {
		List<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
		for (OfflineMapProvince p : provinces)
			if (p.getState() != 4)
				for (OfflineMapCity c : p.getCityList())
					if (c.getState() == 4)
						list.add(c);
		return list;
	}

	public synchronized List<OfflineMapProvince> getDownloadOfflineMapProvinceList() {
		List<OfflineMapProvince> list = new ArrayList<OfflineMapProvince>();
		for (OfflineMapProvince p : provinces)
			if (p.getState() == 4)
				list.add(p);
		return list;
	}

	/** false while another download runs or when the city is already downloaded. */
	public synchronized boolean downloadByCityName(String name) throws AMapException {
		for (OfflineMapProvince p : provinces)
			for (OfflineMapCity c : p.getCityList())
				if (c.getCity().equals(name))
					return start(null, c);
		throw new AMapException("无效的参数 - 没有城市 " + name);
	}

	/** false while another download runs or when the province is already downloaded. */
	public synchronized boolean downloadByProvinceName(String name) throws AMapException {
		for (OfflineMapProvince p : provinces)
			if (p.getProvinceName().equals(name))
				return start(p, null);
		throw new AMapException("无效的参数 - 没有省份 " + name);
	}

	private boolean start(OfflineMapProvince p, OfflineMapCity c) {
		if (jobProvince != null || jobCity != null || (p != null ? p.getState() : c.getState()) == 4)
			return false;
		jobProvince = p;
		jobCity = c;
		set(-2, p != null ? p.getcompleteCode() : c.getcompleteCode());
		handler.postDelayed(tick, TICK_MS);
		return true;
	}

	private void set(int state, int code) {
		if (jobProvince != null) {
			jobProvince.setState(state);
			jobProvince.setCompleteCode(code);
			for (OfflineMapCity c : jobProvince.getCityList()) {
				c.setState(state);
				c.setCompleteCode(code);
			}
		} else {
			jobCity.setState(state);
			jobCity.setCompleteCode(code);
		}
	}

	private final Runnable tick = new Runnable() {
		public void run() {
			int status, code;
			String name;
			synchronized (OfflineMapManager.this) {
				if (jobProvince == null && jobCity == null)
					return;
				name = jobProvince != null ? jobProvince.getProvinceName() : jobCity.getCity();
				int state = jobProvince != null ? jobProvince.getState() : jobCity.getState();
				code = jobProvince != null ? jobProvince.getcompleteCode() : jobCity.getcompleteCode();
				if (state == 1) {
					set(4, 100);
					jobProvince = null;
					jobCity = null;
					save();
					status = 4;
				} else if (code >= 100) {
					set(1, 100);
					status = 1;
					handler.postDelayed(this, TICK_MS);
				} else {
					code = Math.min(100, code + STEP);
					set(-2, code);
					status = 0;
					handler.postDelayed(this, TICK_MS);
				}
			}
			if (listener != null)
				listener.onDownload(status, code, name);
		}
	};

	/** Stops the running download; it keeps its progress and is resumed by the next download call. */
	public synchronized void pause() {
		handler.removeCallbacks(tick);
		if (jobProvince != null || jobCity != null) {
			set(3, jobProvince != null ? jobProvince.getcompleteCode() : jobCity.getcompleteCode());
			jobProvince = null;
			jobCity = null;
			save();
		}
	}

	/** Drops the named city's or province's map. */
	public synchronized void remove(String name) {
		for (OfflineMapProvince p : provinces) {
			boolean whole = p.getProvinceName().equals(name);
			for (OfflineMapCity c : p.getCityList()) {
				if (whole || c.getCity().equals(name)) {
					if (c == jobCity || p == jobProvince)
						pause();
					c.setState(0);
					c.setCompleteCode(0);
					p.setState(0);
					p.setCompleteCode(0);
				}
			}
		}
		save();
	}
}
