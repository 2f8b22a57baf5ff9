// Stand-in for the app's web service (the server of lib/tservice): its request protocol, JSON replies, data kept in memory.
package com.autonavi.stub.tserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * HTTP server on 127.0.0.1. Every request carries the common parameters (from, compress, language,
 * out, deviceid, sign) and the session cookie; a reply is a JSON object with the envelope of
 * reply(code) and the endpoint's payload. Endpoints are handlers registered by path with on().
 */
public class TServer {
	/** Answers one request with the reply object to send. */
	public interface Handler {
		Map<String, Object> handle(Req req) throws Exception;
	}

	/** One request: its parameters (query string and form body), cookies and raw body. */
	public static class Req {
		public final String method, path, contentType;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, String> cookies = new LinkedHashMap<>();
		public final byte[] body;
		final List<String> setCookies = new ArrayList<>();

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getPath();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			contentType = ct == null ? "" : ct.toLowerCase();
			try (InputStream is = ex.getRequestBody()) {
				body = is.readAllBytes();
			}
			parseForm(ex.getRequestURI().getRawQuery());
			if (contentType.startsWith("application/x-www-form-urlencoded"))
				parseForm(new String(body, StandardCharsets.UTF_8));
			for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
				for (String part : h.split(";")) {
					int eq = part.indexOf('=');
					if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
				}
		}

		void parseForm(String s) {
			if (s == null || s.isEmpty()) return;
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}

		public String p(String name) {
			return params.get(name);
		}

		/** The body as an XML document (the XML-body uploads). */
		public Document xml() throws Exception {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
		}

		/** Sets a cookie on the reply; a null value removes it. */
		public void setCookie(String name, String value) {
			setCookies.add(name + "=" + (value == null ? "" : value) + "; Path=/" + (value == null ? "; Max-Age=0" : ""));
		}
	}

	final HttpServer http;
	final ExecutorService pool = Executors.newCachedThreadPool();
	final Map<String, Handler> handlers = new ConcurrentHashMap<>();
	public final Accounts accounts;

	/** Listens on 127.0.0.1:port (0 = a free port); call start(). */
	public TServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		accounts = new Accounts(this);
	}

	public void on(String path, Handler h) {
		handlers.put(norm(path), h);
	}

	static String norm(String path) {
		return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	public TServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public String getURL() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The reply envelope: result, code (1 = success), message, credits, medal, version, timestamp. */
	public static Map<String, Object> reply(int code) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("result", code == 1 ? "true" : "false");
		r.put("code", code);
		r.put("message", code == 1 ? "ok" : "error " + code);
		r.put("credits", 0);
		r.put("medal", "");
		r.put("version", "2.0");
		r.put("timestamp", System.currentTimeMillis() / 1000); // seconds, as AsCars reads it
		return r;
	}

	void serve(HttpExchange ex) throws IOException {
		int status = 200;
		String text;
		Req req = null;
		try {
			req = new Req(ex);
			Handler h = handlers.get(norm(req.path));
			if (h == null) {
				status = 404;
				text = Json.write(reply(101));
			} else {
				text = Json.write(h.handle(req));
			}
		} catch (Exception e) {
			e.printStackTrace();
			text = Json.write(reply(100));
		}
		if (req != null) for (String c : req.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Starts the server on the port given as the first argument (default 8002). */
	public static void main(String[] args) throws Exception {
		TServer s = new TServer(args.length > 0 ? Integer.parseInt(args[0]) : 8002).start();
		System.out.println("tserver listening on " + s.getURL());
	}
}
