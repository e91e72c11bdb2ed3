/*
 * Stand-in for the hponline backend (the real one can't be had). Listens on loopback ports 8099
 * (SOAP requestWS at /services/impl) and 8100 (POST /api/call.do), both carrying 3DES JSON, and
 * serves the pictures and pages that its data names (GET, any path) on both ports, and takes the
 * face verification uploads (POST /upload on 8099, see Verify), and on port 80 serves the pages
 * on hosts named without a port when this machine lets it bind there. State lives in
 * memory, seeded from stubs/server/seed.json (system property hponline.seed overrides the path).
 * SMS codes are printed to stdout (the SMS gateway stand-in) and kept for lastCaptcha().
 *
 * Tests: StandInServer.start() (idempotent), state(), lastCaptcha(), reset(), stop(). Run alone:
 * java -Djdk.net.hosts.file=stubs/hosts -cp <classes>:<gson> backend.StandInServer
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {

	public static final int SOAP_PORT = 8099;
	public static final int CALL_PORT = 8100;
	/** Pages on hosts named without a port (about page, referral page); served when this machine lets us bind it. */
	public static final int PAGE_PORT = 80;
	private static final String NS = "http://internal.server.jalsalor.com/";
	private static final Pattern ARGS = Pattern.compile(
			"<(?:[\\w.-]+:)?args\\b[^>]*>(.*?)</(?:[\\w.-]+:)?args\\s*>", Pattern.DOTALL);

	private static StandInServer instance;

	private final Des3 des3;
	private final State state;
	private final Dispatcher dispatcher;
	private final Pages pages;
	private HttpServer soap, call, page;
	private final List<ExecutorService> pools = new ArrayList<ExecutorService>();
	private Secure secure;

	private StandInServer() throws Exception {
		des3 = Des3.fromSetting();
		state = new State();
		state.load();
		dispatcher = new Dispatcher(state);
		pages = new Pages(state, des3);
	}

	/** Starts the server once; later calls return the running instance. */
	public static synchronized StandInServer start() {
		if (instance != null)
			return instance;
		StandInServer s = null;
		try {
			s = new StandInServer();
			s.soap = s.listen(SOAP_PORT);
			s.call = s.listen(CALL_PORT);
			s.secure = new Secure(s.state);
			try {
				s.secure.start();
			} catch (Exception e) {
				System.err.println("backend stand-in: no HTTPS on port " + Secure.PORT + ": " + e);
			}
			try {
				s.page = s.listen(PAGE_PORT);
			} catch (IOException e) {
				System.out.println("backend stand-in: pages on port " + PAGE_PORT + " not served: " + e);
			}
			instance = s;
			return s;
		} catch (Exception e) {
			if (s != null && s.soap != null)
				s.soap.stop(0);
			if (s != null)
				for (ExecutorService pool : s.pools)
					pool.shutdown();
			throw new IllegalStateException("backend stand-in could not start: " + e, e);
		}
	}

	public static synchronized void stop() {
		if (instance == null)
			return;
		instance.soap.stop(0);
		instance.call.stop(0);
		for (ExecutorService pool : instance.pools)
			pool.shutdown();
		instance.secure.stop();
		if (instance.page != null)
			instance.page.stop(0);
		instance = null;
	}

	/** Puts the state back to the seed. */
	public static synchronized void reset() {
		if (instance == null)
			return;
		synchronized (instance.state) {
			instance.state.load();
		}
	}

	/** The running instance, or null. */
	public static synchronized StandInServer get() {
		return instance;
	}

	/** The in-memory state (users, products, bids, ...). Lock on it while reading. */
	public State state() {
		return state;
	}

	/** The last SMS captcha sent to any phone, or null. */
	public String lastCaptcha() {
		synchronized (state) {
			return state.lastCaptcha;
		}
	}

	/** The last SMS captcha sent to this phone, or null. */
	public String lastCaptcha(String mobile) {
		synchronized (state) {
			return state.captchas.get(mobile);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("backend stand-in on " + InetAddress.getByName("www.service.example")
				+ ":" + SOAP_PORT + " and :" + CALL_PORT);
		Thread.currentThread().join();
	}

	private HttpServer listen(int port) throws IOException {
		// Binds where the hosts setting (jdk.net.hosts.file) points the backend's host: a loopback
		// address of this machine.
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getByName("www.service.example"), port), 50);
		server.createContext("/", this::exchange);
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-" + port);
			t.setDaemon(true);
			return t;
		});
		pools.add(pool);
		server.setExecutor(pool);
		server.start();
		return server;
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			int port = ex.getLocalAddress().getPort();
			if ("POST".equalsIgnoreCase(method) && port == SOAP_PORT && path.equals("/services/impl")) {
				soapCall(ex);
			} else if ("POST".equalsIgnoreCase(method) && port == CALL_PORT && path.equals("/api/call.do")) {
				plainCall(ex);
			} else if ("POST".equalsIgnoreCase(method) && port == SOAP_PORT && path.equals("/upload")) {
				byte[] body = readAll(ex.getRequestBody());
				JsonObject reply;
				synchronized (state) {
					reply = dispatcher.upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
				}
				send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else if ("GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method)) {
				Pages.Page page;
				synchronized (state) {
					page = pages.find(ex.getRequestURI());
				}
				if (page == null)
					send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, page.type, page.data);
			} else {
				send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void soapCall(HttpExchange ex) throws Exception {
		String xml = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		Matcher m = ARGS.matcher(xml);
		if (!m.find()) {
			send(ex, 500, "text/xml; charset=utf-8", fault("no args element").getBytes(StandardCharsets.UTF_8));
			return;
		}
		String answer = des3.encode(answer(des3.decode(unescape(m.group(1)))));
		String env = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns2:requestWSResponse xmlns:ns2=\"" + NS + "\"><return>" + answer + "</return>"
				+ "</ns2:requestWSResponse></soap:Body></soap:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", env.getBytes(StandardCharsets.UTF_8));
	}

	private void plainCall(HttpExchange ex) throws Exception {
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		String answer = des3.encode(answer(des3.decode(body)));
		send(ex, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	private String answer(String requestJson) {
		JsonObject request = JsonParser.parseString(requestJson).getAsJsonObject();
		JsonObject reply;
		synchronized (state) {
			reply = dispatcher.dispatch(request);
		}
		return reply.toString();
	}

	private static String fault(String why) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Client</faultcode><faultstring>" + why + "</faultstring>"
				+ "</soap:Fault></soap:Body></soap:Envelope>";
	}

	private static final Pattern NUM_ENTITY = Pattern.compile("&#(x?)([0-9a-fA-F]+);");

	private static String unescape(String s) {
		Matcher m = NUM_ENTITY.matcher(s.trim());
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			int c = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
			m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf((char) c)));
		}
		m.appendTail(b);
		return b.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : data.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
	}
}
