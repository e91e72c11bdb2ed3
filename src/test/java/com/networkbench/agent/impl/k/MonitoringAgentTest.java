package com.networkbench.agent.impl.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.networkbench.agent.impl.api.a.b;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.l.HttpResponseParsingInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.StandInServer;

/** The monitoring agent: a response parsed as it is read, a page's script error as JSON. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringAgentTest {

	@Test
	public void responseIsRecordedAsItIsReadAndAScriptErrorHasItsJsonForm() throws Exception {
		StandInServer.start();
		NBSTransactionState tx = new NBSTransactionState();
		tx.setUrl("http://www.service.example:8099/appimpl/contract!show.action");
		tx.setRequestMethod(NBSTransactionState.RequestMethodType.GET);
		List<NBSTransactionState> done = new ArrayList<NBSTransactionState>();
		try (Socket socket = new Socket("www.service.example", StandInServer.SOAP_PORT)) {
			OutputStream out = socket.getOutputStream();
			// Connection: close lets the server end the stream, so readAllBytes returns instead of
			// waiting on a kept-alive connection.
			out.write(("GET /appimpl/contract!show.action HTTP/1.1\r\nHost: www.service.example\r\n"
					+ "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			// The stream takes the transaction from the supplier and hands each finished one to
			// done.
			HttpResponseParsingInputStream in = new HttpResponseParsingInputStream(() -> tx, socket.getInputStream(), done::add);
			byte[] response = in.readAllBytes();
			in.close();
			assertEquals(1, done.size());
			b data = done.get(0).end();
			assertEquals(200, data.e());
			assertEquals(response.length, data.i());
		}

		JsError error = new JsError();
		error.b = "http://m.app-service.example/page.html";
		error.c = "a=1";
		error.d = NBSTransactionState.RequestMethodType.GET;
		error.a("x is not defined", 12, 5, "ReferenceError", "http://m.app-service.example/app.js");
		// The array keeps the values in a fixed order, with GET written as 0.
		assertEquals("[\"http://m.app-service.example/page.html\",\"a=1\",0,\"x is not defined\",12,5,"
				+ "\"ReferenceError\",\"http://m.app-service.example/app.js\"]", error.asJsonArray().toString());
		error.i("http://m.app-service.example/page.html");
		assertTrue(error.asJsonArray().toString().endsWith(",\"#\"]"));
	}

	@Test
	public void aReadFailureIsRecordedWithItsKindAndAResponseWithoutRequestIsNot() throws Exception {
		NBSTransactionState tx = new NBSTransactionState();
		tx.setUrl("http://www.service.example/x");
		List<NBSTransactionState> done = new ArrayList<NBSTransactionState>();
		InputStream failing = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new SocketTimeoutException("read timed out");
			}
		};
		try {
			// The timeout still reaches the caller, while the transaction is reported with error
			// code 903.
			new HttpResponseParsingInputStream(() -> tx, failing, done::add).read();
		} catch (SocketTimeoutException expected) {
		}
		assertEquals(1, done.size());
		assertEquals(903, tx.getErrorCode());

		done.clear();
		// This transaction has no URL and is never reported, though its status code is still
		// parsed.
		NBSTransactionState untied = new NBSTransactionState();
		byte[] response = "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.US_ASCII);
		HttpResponseParsingInputStream in = new HttpResponseParsingInputStream(() -> untied,
				new java.io.ByteArrayInputStream(response), done::add);
		assertEquals(response.length, in.readAllBytes().length);
		in.close();
		assertEquals(0, done.size());
		assertEquals(200, untied.getStatusCode());
	}
}
