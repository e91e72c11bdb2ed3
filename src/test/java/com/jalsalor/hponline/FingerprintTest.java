package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jalsalor.hponline.activities.base.BufferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.TreeSet;

import backend.StandInServer;

/** Device-fingerprint SDK: the launcher starts it, the black box goes with requests, profiles upload. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

	@Test
	public void startSetsTheBlackBoxThatRequestsCarryAndUploadsTheProfile() {
		StandInServer server = AppHost.server();
		StandInServer.reset();
		// The field is static and survives between tests. Clearing it lets the loop below see when
		// the SDK sets it.
		BufferActivity.black_box = "";
		AppHost.launch();
		// Gives the SDK up to 50 idle passes to produce the black box.
		for (int i = 0; i < 50 && "".equals(BufferActivity.black_box); i++)
			AppHost.idle(1);
		String blackBox = BufferActivity.black_box;
		// The string "null" is rejected as well as an empty value.
		assertNotEquals("null", blackBox);
		// XOR with the SDK's key "209-211", Base64: "black_box" and the device id
		byte[] b = Base64.getDecoder().decode(blackBox);
		byte[] k = "209-211".getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < b.length; i++)
			b[i] ^= k[i % k.length];
		String plain = new String(b, StandardCharsets.UTF_8);
		// More than 20 characters means something follows the 9 of "black_box".
		assertTrue(plain, plain.startsWith("black_box") && plain.length() > 20);

		AppHost.login("13800000001", "invest123");
		// The login request must carry the same black box.
		assertEquals(blackBox, server.state().lastBlackBox);

		Set<String> types = new TreeSet<String>();
		// Up to 100 idle passes until all four profile types have uploaded.
		for (int i = 0; i < 100 && types.size() < 4; i++) {
			AppHost.idle(1);
			synchronized (server.state()) {
				for (JsonObject p : server.state().profiles) {
					types.add(p.get("type").getAsString());
					assertEquals("hponline", p.get("partner").getAsString());
					assertEquals("com.jalsalor.hponline", p.get("bundle").getAsString());
				}
			}
		}
		// The TreeSet sorts the types, so the text comparison does not depend on upload order.
		assertEquals("[1, 2, 3, 4]", types.toString());
	}
}
