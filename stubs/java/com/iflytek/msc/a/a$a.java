package com.iflytek.msc.a;

// Stand-in for the speech SDK's APN entry read by a: setters a(short) id, a name, b apn, c proxy, d port, e user, f password; getters a() name, b() apn.
public class a$a {
	private short id;
	private String name;
	private String apn;
	private String proxy;
	private String port;
	private String user;
	private String password;

	public a$a(a reader) {
	}

	public void a(short id) {
		this.id = id;
	}

	public void a(String name) {
		this.name = name;
	}

	public void b(String apn) {
		this.apn = apn;
	}

	public void c(String proxy) {
		this.proxy = proxy;
	}

	public void d(String port) {
		this.port = port;
	}

	public void e(String user) {
		this.user = user;
	}

	public void f(String password) {
		this.password = password;
	}

	public String a() {
		return name;
	}

	public String b() {
		return apn;
	}
}
