// Stand-in web service (see TServer): the app's start (app/init, device) and the account endpoints.
package com.autonavi.stub.tserver;

import com.autonavi.stub.tserver.TServer.Req;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.autonavi.stub.tserver.TServer.reply;

/**
 * Users, sessions (cookie "tsession") and password recovery. Codes: 3 name taken, 5 not logged in,
 * 102 missing parameter, 103 no such user (user-checkname: the name is free), 104 wrong password,
 * 107/108 e-mail/mobile taken, 111 wrong recovery code (continuetimes = tries left), 112 too many
 * tries, 113 too many code requests.
 */
public class Accounts {
	public static final String COOKIE = "tsession";
	static final String[] PROFILE_KEYS = { "adcode", "address", "birthday", "car_phone", "city", "description", "email",
			"gender", "mobile", "name", "pin", "realname", "horoscope", "avatar", "avatarbytes" };
	static final String[] EDITABLE = { "name", "realname", "gender", "birthday", "address", "adcode", "city", "email",
			"mobile", "car_phone", "description" };
	static final int MAX_TRIES = 5, MAX_APPLIES = 5;
	static final long CODE_LIFE_MS = 30 * 60 * 1000L;
	/** Dictionaries of app/init: "group/key", then id:title entries. */
	static final String[][] DICTS = { { "gas/gas_type", "1:90号汽油", "2:93号汽油", "3:97号汽油", "4:0号柴油" },
			{ "gas/data_source", "1:用户", "2:系统" }, { "gas/verified", "0:未审核", "1:已审核" },
			{ "gas/data_status" }, { "gas/image_constant" }, { "gas/image_type" }, { "gas/latlon_is_offset" },
			{ "gas/latlon_type" }, { "gas/order_type" }, { "gas/price_type" }, { "gas/price_unit" }, { "gas/public_type" },
			{ "gas/reliability_range" }, { "gas/star_range" }, { "gas/state_type" },
			{ "parking/price_type", "1:按小时", "2:按次", "3:按天" }, { "parking/vehicle_type", "1:小型车", "2:大型车" },
			{ "parking/data_source", "1:用户", "2:系统" }, { "parking/verified", "0:未审核", "1:已审核" },
			{ "parking/data_status" }, { "parking/image_constant" }, { "parking/image_type" }, { "parking/latlon_is_offset" },
			{ "parking/latlon_type" }, { "parking/order_type" }, { "parking/parking_type" }, { "parking/price_unit" },
			{ "parking/public_type" }, { "parking/reliability_range" }, { "parking/star_range" }, { "parking/state_type" },
			{ "software/software_publish_type" }, { "software/software_update_rule" }, { "software/software_net_type" },
			{ "software/software_data_status" }, { "violation/car_type" } };

	public static class User {
		public final int id;
		public String password;
		public int credits;
		public final Map<String, String> profile = new ConcurrentHashMap<>();
		public final List<Map<String, Object>> cars = new ArrayList<>(), favorites = new ArrayList<>();

		User(int id) {
			this.id = id;
		}
	}

	static class Recover {
		String code;
		int tries, applies;
		long time;
	}

	/** A session cookie opens either a login or, after a verified recovery code, a password reset. */
	static class Session {
		final String username;
		final boolean reset;

		Session(String username, boolean reset) {
			this.username = username;
			this.reset = reset;
		}
	}

	public final Map<String, User> users = new ConcurrentHashMap<>();
	final Map<String, Session> sessions = new ConcurrentHashMap<>();
	final Map<String, Recover> recovers = new ConcurrentHashMap<>();
	public final List<Map<String, String>> devices = new ArrayList<>();
	/** The current software record (version, min_version, size, md5, rule, note, last_update, urls); null = none published. */
	public volatile Map<String, Object> software = null;
	final Map<String, Object> configs = new LinkedHashMap<>();
	final String configMd5;
	final SecureRandom random = new SecureRandom();

	Accounts(TServer s) {
		for (String[] d : DICTS) {
			String[] path = d[0].split("/");
			List<Map<String, Object>> items = new ArrayList<>();
			for (int i = 1; i < d.length; i++) {
				String[] e = d[i].split(":", 2);
				items.add(obj("id", e[0], "title", e[1]));
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> group = (Map<String, Object>) configs.computeIfAbsent(path[0], k -> new LinkedHashMap<>());
			group.put(path[1], obj("item", items));
		}
		configMd5 = md5(Json.write(configs));
		s.on("/ws/app/init/", this::init);
		s.on("/ws/auth/user-device/", this::device);
		s.on("/ws/auth/user-register/", this::register);
		s.on("/ws/auth/user-checkname/", r -> reply(users.containsKey(nz(r.p("username"))) ? 3 : 103));
		s.on("/ws/auth/user-login/", this::login);
		s.on("/ws/auth/user-logout/", this::logout);
		s.on("/ws/auth/user-getprofile/", this::getProfile);
		s.on("/ws/auth/user-updateprofile/", this::updateProfile);
		s.on("/ws/auth/user-updatepassword/", this::updatePassword);
		s.on("/ws/auth/recover-pwd/apply/", this::recoverApply);
		s.on("/ws/auth/recover-pwd/verify/", this::recoverVerify);
		s.on("/ws/auth/recover-pwd/update/", this::recoverUpdate);
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String nz(String s) {
		return s == null ? "" : s.trim();
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The logged-in user of the request, or null. */
	public User sessionUser(Req r) {
		Session s = sessions.get(nz(r.cookies.get(COOKIE)));
		return s == null || s.reset ? null : users.get(s.username);
	}

	String openSession(Req r, String username, boolean reset) {
		String sid = new BigInteger(128, random).toString(36);
		sessions.put(sid, new Session(username, reset));
		r.setCookie(COOKIE, sid);
		return sid;
	}

	User findBy(String key, String value) {
		if (value == null || value.trim().isEmpty()) return null;
		for (User u : users.values())
			if (value.trim().equalsIgnoreCase(u.profile.get(key))) return u;
		return null;
	}

	public Map<String, Object> profile(User u) {
		Map<String, Object> p = new LinkedHashMap<>();
		for (String k : PROFILE_KEYS) p.put(k, u.profile.getOrDefault(k, ""));
		p.put("id", String.valueOf(u.id));
		p.put("uid", String.valueOf(u.id));
		p.put("username", u.profile.get("username"));
		p.put("credits", u.credits);
		p.put("comment_count", 0);
		return p;
	}

	Map<String, Object> init(Req r) {
		Map<String, Object> out = reply(1);
		Map<String, Object> sw = software;
		boolean checkConfig = configMd5.equals(r.p("md5"));
		boolean checkVersion = sw == null || String.valueOf(sw.get("version")).equals(r.p("version"));
		User u = sessionUser(r);
		out.put("check_config", checkConfig);
		out.put("authentication", u != null);
		out.put("check_version", checkVersion);
		if (!checkVersion) out.put("software", sw);
		if (!checkConfig) {
			out.put("md5", configMd5);
			out.put("configs", configs);
		}
		if (u != null) {
			out.put("profile", profile(u));
			synchronized (u) {
				out.put("cars", obj("total", u.cars.size(), "car", new ArrayList<>(u.cars)));
				out.put("favorites", obj("item", new ArrayList<>(u.favorites)));
			}
		}
		return out;
	}

	Map<String, Object> device(Req r) {
		Map<String, String> d = new LinkedHashMap<>();
		for (String k : new String[] { "devicecode", "channel", "platform", "deviceid" }) d.put(k, nz(r.p(k)));
		synchronized (devices) {
			devices.add(d);
		}
		return reply(1);
	}

	/** 107/108 when another user has the e-mail or mobile, else 1. */
	int checkUnique(User self, String email, String mobile) {
		User o = findBy("email", email);
		if (o != null && o != self) return 107;
		o = findBy("mobile", mobile);
		if (o != null && o != self) return 108;
		return 1;
	}

	synchronized Map<String, Object> register(Req r) {
		String name = nz(r.p("username")), pass = r.p("password");
		if (name.isEmpty() || pass == null || pass.isEmpty()) return reply(102);
		if (users.containsKey(name)) return reply(3);
		int c = checkUnique(null, r.p("email"), r.p("mobile"));
		if (c != 1) return reply(c);
		User u = new User(10000 + users.size() + 1);
		u.password = pass;
		u.profile.put("username", name);
		u.profile.put("name", name);
		for (String k : EDITABLE) if (r.p(k) != null) u.profile.put(k, r.p(k));
		users.put(name, u);
		return reply(1);
	}

	Map<String, Object> login(Req r) {
		User u = users.get(nz(r.p("username")));
		if (u == null) return reply(103);
		if (!u.password.equals(r.p("password"))) return reply(104);
		openSession(r, u.profile.get("username"), false);
		Map<String, Object> out = reply(1);
		out.put("credits", u.credits);
		if ("true".equals(r.p("include_profile"))) out.put("profile", profile(u));
		return out;
	}

	Map<String, Object> logout(Req r) {
		String sid = r.cookies.get(COOKIE);
		if (sid != null) {
			sessions.remove(sid);
			r.setCookie(COOKIE, null);
		}
		return reply(1);
	}

	Map<String, Object> getProfile(Req r) {
		User u = sessionUser(r);
		if (u == null) return reply(5);
		Map<String, Object> out = reply(1);
		out.put("profile", profile(u));
		return out;
	}

	synchronized Map<String, Object> updateProfile(Req r) {
		User u = sessionUser(r);
		if (u == null) return reply(5);
		int c = checkUnique(u, r.p("email"), r.p("mobile"));
		if (c != 1) return reply(c);
		for (String k : EDITABLE) if (r.p(k) != null) u.profile.put(k, r.p(k));
		Map<String, Object> out = reply(1);
		if (!"false".equals(r.p("include_profile"))) out.put("profile", profile(u));
		return out;
	}

	Map<String, Object> updatePassword(Req r) {
		User u = sessionUser(r);
		if (u == null) return reply(5);
		if (!u.password.equals(r.p("oldpassword"))) return reply(104);
		if (nz(r.p("newpassword")).isEmpty()) return reply(102);
		u.password = r.p("newpassword");
		return reply(1);
	}

	/** The code sent for a recovery, as the user would receive it by e-mail or SMS. */
	public String recoveryCode(String username) {
		Recover rc = recovers.get(username);
		return rc == null ? null : rc.code;
	}

	synchronized Map<String, Object> recoverApply(Req r) {
		User u = users.get(nz(r.p("username")));
		if (u == null) return reply(103);
		String field = "1".equals(r.p("flag")) ? "email" : "mobile";
		if (!nz(r.p("account")).equalsIgnoreCase(u.profile.getOrDefault(field, ""))) {
			Map<String, Object> out = reply(1);
			out.put("result", "false");
			return out;
		}
		Recover rc = recovers.computeIfAbsent(u.profile.get("username"), k -> new Recover());
		if (System.currentTimeMillis() - rc.time > 24 * 3600 * 1000L) rc.applies = 0;
		if (rc.applies >= MAX_APPLIES) return reply(113);
		rc.applies++;
		rc.tries = 0;
		rc.time = System.currentTimeMillis();
		rc.code = String.format("%06d", random.nextInt(1000000));
		// The code is only printed to standard output here; nothing is sent by e-mail or SMS to
		// the account given.
		System.out.println("tserver: recovery code for " + u.profile.get("username") + " (" + field + "): " + rc.code);
		return reply(1);
	}

	synchronized Map<String, Object> recoverVerify(Req r) {
		String name = nz(r.p("username"));
		Recover rc = recovers.get(name);
		if (rc == null || rc.code == null || System.currentTimeMillis() - rc.time > CODE_LIFE_MS) {
			Map<String, Object> out = reply(1);
			out.put("result", "false");
			return out;
		}
		if (rc.tries >= MAX_TRIES) return reply(112);
		if (!rc.code.equals(nz(r.p("code")))) {
			rc.tries++;
			if (rc.tries >= MAX_TRIES) return reply(112);
			Map<String, Object> out = reply(111);
			out.put("continuetimes", MAX_TRIES - rc.tries);
			return out;
		}
		rc.code = null;
		openSession(r, name, true);
		Map<String, Object> out = reply(1);
		out.put("continuetimes", MAX_TRIES - rc.tries);
		return out;
	}

	Map<String, Object> recoverUpdate(Req r) {
		String sid = nz(r.cookies.get(COOKIE));
		Session s = sessions.get(sid);
		if (s == null || !s.reset) return reply(5);
		if (nz(r.p("newpassword")).isEmpty()) return reply(102);
		users.get(s.username).password = r.p("newpassword");
		sessions.remove(sid);
		r.setCookie(COOKIE, null);
		return reply(1);
	}
}
