/*
 * Stand-in for the app's backend (stubs/server): a small working server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1. It speaks the app's protocol (session keys handed
 * out DES-encrypted under the app key; requests and answers DES-encrypted under the session key),
 * keeps its data in memory (seeded from stubs/server/data.json) and serves the files it names.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;
import org.json.JSONTokener;

/** The server: start/stop, the envelope and session keys, routing, and the static files. */
public final class StubServer {

	/** One endpoint: computes the answer payload (JSONObject or JSONArray) from the store. */
	interface Endpoint {
		Object handle(Call c) throws Exception;
	}

	/** A refusal the app shows: answered as result "1001" with this errorMessage. */
	static final class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}

	/** The caller has no session (or an unknown one): answered as result "1002". */
	static final class NeedLogin extends Exception {
		NeedLogin() {
			super("会话已过期，请重新登录");
		}
	}

	/** One request as the endpoints see it. */
	static final class Call {
		final StubServer server;
		final JSONObject req;
		final String key;
		final JSONObject data;

		Call(StubServer server, JSONObject req, String key) {
			this.server = server;
			this.req = req;
			this.key = key;
			this.data = server.data;
		}

		String str(String name) {
			Object v = req.opt(name);
			return v == null || v == JSONObject.NULL ? "" : v.toString();
		}

		/** The user bound to this call's session key, or the one named by a userId/id field. */
		JSONObject userOrNull(String... idFields) throws Exception {
			String id = server.sessions.get(key);
			if (id == null) {
				for (String f : idFields) {
					if (str(f).length() > 0) {
						id = str(f);
						break;
					}
				}
			}
			return id == null ? null : Store.find(data.getJSONArray("users"), "userId", id);
		}

		JSONObject user(String... idFields) throws Exception {
			JSONObject u = userOrNull(idFields);
			if (u == null)
				throw new NeedLogin();
			return u;
		}

		/** An absolute address on this server. */
		String url(String path) {
			return server.url() + path;
		}
	}

	private static final Pattern APP = Pattern.compile(".*/app/(\\w+)\\.do$");
	private static final Pattern KEY = Pattern.compile(".*/apps/(appAuthenticateAction|authenticate/appAuthenticate)\\.do$");

	final JSONObject data;
	/** Issued session keys, oldest first, and the user each one is bound to. */
	final List<String> keys = new ArrayList<>();
	final Map<String, String> sessions = new HashMap<>();
	private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer http;

	private StubServer(JSONObject data) throws Exception {
		this.data = data;
		AccountApi.register(endpoints);
		StudyApi.register(endpoints);
		ExamApi.register(endpoints);
		CommunityApi.register(endpoints);
	}

	/** Starts on 127.0.0.1 at the port (0 = a free one), seeded from the data file. */
	public static StubServer start(int port) throws IOException {
		String path = System.getProperty("quanotia.data", "stubs/server/data.json");
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		StubServer s;
		try {
			s = new StubServer(new JSONObject(text));
		} catch (Exception e) {
			throw new IOException("bad data file " + path, e);
		}
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::serve);
		s.http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		s.http.start();
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The live in-memory store. */
	public JSONObject data() {
		return data;
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(Integer.parseInt(System.getProperty("quanotia.port", "8686")));
		System.out.println("Stub server running at " + s.url());
		Thread.currentThread().join();
	}

	// ------------------------------------------------------------------ HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
			int files = path.indexOf("/files/");
			Matcher app = APP.matcher(path);
			byte[] body;
			String type = "application/json; charset=utf-8";
			synchronized (data) {
				if (KEY.matcher(path).matches()) {
					body = issueKey().toString().getBytes(StandardCharsets.UTF_8);
				} else if (app.matches() && endpoints.containsKey(app.group(1))) {
					body = call(endpoints.get(app.group(1)), params.get("data")).toString().getBytes(StandardCharsets.UTF_8);
				} else if (files >= 0) {
					String name = path.substring(files + "/files/".length());
					body = StaticFiles.get(this, name);
					type = StaticFiles.type(name);
				} else {
					body = null;
				}
			}
			if (body == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, type, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	// ------------------------------------------------------------------ envelope and keys

	private JSONObject issueKey() throws Exception {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder k = new StringBuilder();
		for (int i = 0; i < 16; i++)
			k.append(chars.charAt(random.nextInt(chars.length())));
		keys.add(k.toString());
		return new JSONObject().put("result", "1000").put("internal", encrypt(k.toString(), data.getString("appKey")));
	}

	private String newestKey() {
		return keys.isEmpty() ? null : keys.get(keys.size() - 1);
	}

	/** Decrypts the data field, runs the endpoint and wraps its answer. */
	private JSONObject call(Endpoint endpoint, String dataField) throws Exception {
		String key = newestKey();
		JSONObject req = new JSONObject();
		if (dataField != null) {
			Object internal = new JSONObject(dataField).opt("internal");
			if (internal instanceof JSONObject) {
				req = (JSONObject) internal;
			} else {
				key = null;
				for (int i = keys.size() - 1; i >= 0 && key == null; i--) {
					try {
						Object v = new JSONTokener(decrypt(String.valueOf(internal), keys.get(i))).nextValue();
						if (v instanceof JSONObject) {
							req = (JSONObject) v;
							key = keys.get(i);
						}
					} catch (Exception wrongKey) {
						// try the next key
					}
				}
				if (key == null)
					return answer("1002", new JSONObject().put("errorMessage", new NeedLogin().getMessage()), newestKey());
			}
		}
		if (key == null)
			return answer("1002", new JSONObject().put("errorMessage", new NeedLogin().getMessage()), null);
		try {
			return answer("1000", endpoint.handle(new Call(this, req, key)), key);
		} catch (Refusal r) {
			return answer("1001", new JSONObject().put("errorMessage", r.getMessage()), key);
		} catch (NeedLogin n) {
			return answer("1002", new JSONObject().put("errorMessage", n.getMessage()), key);
		} catch (Exception e) {
			e.printStackTrace();
			return answer("1001", new JSONObject().put("errorMessage", "服务器错误：" + e.getMessage()), key);
		}
	}

	private static JSONObject answer(String result, Object payload, String key) throws Exception {
		JSONObject out = new JSONObject().put("result", result);
		if (key != null)
			out.put("internal", encrypt(payload.toString(), key));
		return out;
	}

	// ------------------------------------------------------------------ DES as the app does it

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return c;
	}

	static String encrypt(String plain, String key) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	static String decrypt(String text, String key) throws Exception {
		byte[] raw = Base64.getMimeDecoder().decode(text.replace(' ', '+'));
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(raw), StandardCharsets.UTF_8);
	}
}
