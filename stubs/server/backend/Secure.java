/*
 * The HTTPS side of the backend stand-in: port 443 on loopback (the hosts setting points
 * fp.service.example, fptest.service.example and api.idcard-auth.example there), for the calls
 * that the code makes over TLS:
 *   POST /android/profile.json   device-fingerprint profile upload (form: type, session_id, date,
 *                                data, partner); kept in State.profiles
 *   POST /Auth/authKey           ID-card OCR authorisation (form: apiKey, secretKey, apiSign =
 *                                SHA-1, upper-case hex, of "apiKey" apiKey "secretKey" secretKey
 *                                followed by secretKey again): resultCode 0 when the sign matches
 *
 * Its certificate: the key pair in stubs/server/tls/standin.p12 (system property hponline.tls
 * overrides the path; store and key password "changeit"), self-signed for the three hosts, made
 * with the JDK's keytool:
 *   keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 \
 *     -dname "CN=fp.service.example, O=hponline stand-in" \
 *     -ext "SAN=dns:fp.service.example,dns:fptest.service.example,dns:api.idcard-auth.example" \
 *     -keystore stubs/server/tls/standin.p12 -storetype PKCS12 -storepass changeit
 * The client JVM trusts it through stubs/truststore.p12, which holds only that certificate:
 *   keytool -exportcert -alias standin -keystore stubs/server/tls/standin.p12 -storepass changeit \
 *     -rfc -file standin.pem
 *   keytool -importcert -noprompt -alias standin -file standin.pem -keystore stubs/truststore.p12 \
 *     -storetype PKCS12 -storepass changeit
 * named by -Djavax.net.ssl.trustStore=stubs/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
 * -Djavax.net.ssl.trustStoreType=PKCS12 (surefire's argLine, the README's start command).
 * Binding port 443 needs root (or net.ipv4.ip_unprivileged_port_start at 443 or below).
 */
package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

final class Secure {

	static final int PORT = 443;
	private static final char[] PASSWORD = "changeit".toCharArray();

	private final State st;
	private HttpsServer server;

	Secure(State st) {
		this.st = st;
	}

	void start() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("hponline.tls", "stubs/server/tls/standin.p12"))) {
			ks.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD);
		// The first provider's TLS: under Robolectric that is Conscrypt, as on the app's side (the
		// JDK's own TLS code fails to start beside it in one JVM).
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("fp.service.example"), PORT), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::exchange);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-" + PORT);
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	void stop() {
		if (server != null)
			server.stop(0);
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
				send(ex, 405, "method not allowed");
			} else if (path.equals("/android/profile.json")) {
				Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				String reply;
				synchronized (st) {
					reply = profile(ex.getRequestURI().getRawQuery(), form);
				}
				send(ex, 200, reply);
			} else if (path.equals("/Auth/authKey")) {
				Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				send(ex, 200, authKey(form));
			} else {
				send(ex, 404, "not found: " + path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/**
	 * A profile report: data is the report XORed with the session id (Base64), and starts with
	 * the session id and date it was sent with (type 1: "1^^session^^date^^...").
	 */
	private String profile(String query, Map<String, String> form) {
		String type = value(form, "type");
		String session = value(form, "session_id");
		String date = value(form, "date");
		String data = xor(value(form, "data"), session);
		String head = "1".equals(type) ? "1^^" + session + "^^" + date + "^^" : session + date;
		if (type.isEmpty() || session.isEmpty() || data == null || !data.startsWith(head))
			return "{\"code\":\"001\",\"result\":\"bad report\"}";
		Map<String, String> q = form(query == null ? "" : query);
		JsonObject p = J.obj("type", type, "session_id", session, "date", date,
				"partner", value(form, "partner"), "bundle", value(q, "bundle"), "data", data.substring(head.length()));
		st.profiles.add(p);
		return "{\"code\":\"000\",\"result\":\"success\"}";
	}

	/** An OCR authorisation: the sign must be the one the key pair gives. */
	private static String authKey(Map<String, String> form) {
		String apiKey = value(form, "apiKey");
		String secretKey = value(form, "secretKey");
		String expected;
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(
					("apiKey" + apiKey + "secretKey" + secretKey + secretKey).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : d)
				hex.append(String.format("%02X", b));
			expected = hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		JsonObject r = new JsonObject();
		JsonObject data = new JsonObject();
		if (apiKey.isEmpty() || secretKey.isEmpty() || !expected.equals(value(form, "apiSign"))) {
			r.addProperty("resultCode", 1001);
			r.addProperty("message", "签名错误");
		} else {
			data.addProperty("apiKey", apiKey);
			data.addProperty("authTime", J.now("yyyy-MM-dd HH:mm:ss"));
			r.addProperty("resultCode", 0);
			r.addProperty("message", "授权成功");
		}
		r.add("data", data);
		return r.toString();
	}

	private static String xor(String base64, String key) {
		try {
			byte[] b = Base64.getDecoder().decode(base64);
			byte[] k = key.getBytes(StandardCharsets.UTF_8);
			for (int i = 0; k.length > 0 && i < b.length; i++)
				b[i] = (byte) (b[i] ^ k[i % k.length]);
			return new String(b, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static String value(Map<String, String> m, String key) {
		String v = m.get(key);
		return v == null ? "" : v;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static void send(HttpExchange ex, int status, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
