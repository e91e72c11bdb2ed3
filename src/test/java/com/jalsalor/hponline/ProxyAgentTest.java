package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.albetor.sdk.core.MaaException;
import com.albetor.sdk.proxy.Address;
import com.albetor.sdk.proxy.agent.AgentOptions;
import com.albetor.sdk.proxy.agent.ProxyAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import backend.StandInServer;

/** The acceleration agent as an embedding app starts it: proxy applied, sockets, diagnosis. */
@RunWith(RobolectricTestRunner.class)
public class ProxyAgentTest {

	/**
	 * The four JVM-wide proxy properties the agent sets; only these are saved and restored around
	 * each test.
	 */
	private static final String[] PROXY_KEYS = { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" };
	private final String[] saved = new String[PROXY_KEYS.length];

	{
		// Runs once per test instance, so the values are captured before this test's agent starts
		// and changes them.
		for (int i = 0; i < PROXY_KEYS.length; i++)
			saved[i] = System.getProperty(PROXY_KEYS[i]);
	}

	/** the agent's system proxy must not outlive this test: the other tests share the JVM */
	@After
	public void restoreProxy() {
		for (int i = 0; i < PROXY_KEYS.length; i++) {
			// A property that was absent must be cleared, not reset: System.setProperty throws on
			// a null value.
			if (saved[i] == null)
				System.clearProperty(PROXY_KEYS[i]);
			else
				System.setProperty(PROXY_KEYS[i], saved[i]);
		}
	}

	@Test
	public void startedAgentAppliesItsProxyCarriesASocketAndDiagnosesTheNetwork() throws Exception {
		AppHost.server();
		Application app = RuntimeEnvironment.getApplication();
		ProxyAgent agent = ProxyAgent.startAgent(app, new AgentOptions());
		Address proxy = agent.getProxyAddress();
		assertEquals("127.0.0.1", proxy.getHost());
		// The agent publishes its port through http.proxyPort; both sides are compared as strings
		// because system properties are strings.
		assertEquals(String.valueOf(proxy.getPort()), System.getProperty("http.proxyPort"));

		Socket socket = agent.openSocket("www.service.example", StandInServer.SOAP_PORT, 3000);
		OutputStream out = socket.getOutputStream();
		out.write(("GET /appimpl/contract!show.action HTTP/1.1\r\nHost: www.service.example\r\n"
				+ "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();
		String status = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
		assertTrue(status, status.startsWith("HTTP/1.1 200"));
		agent.closeSocket(socket);
		assertTrue(socket.isClosed());

		AtomicReference<String> found = new AtomicReference<String>();
		agent.diagnoseNetwork(found::set);
		// The diagnosis answers through its callback later; poll up to 20 idle steps and stop as
		// soon as it has answered.
		for (int i = 0; i < 20 && found.get() == null; i++)
			AppHost.idle(1);
		assertEquals("no network problem found", found.get());
		// the diagnosis runs with the proxy disabled and leaves its problem mark: no new agent
		assertNull(agent.getProxyAddress());
		try {
			ProxyAgent.startAgent(app, new AgentOptions());
			fail();
		} catch (MaaException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("-9"));
		}
	}
}
