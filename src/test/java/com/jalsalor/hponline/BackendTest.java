package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.jalsalor.hponline.common.impl.GetDataMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.StandInServer;

/** GetDataMethod through DataInterface's two forms (SOAP requestWS and call.do) to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		StandInServer.start();
		// reset after start clears changes made by earlier tests, so the expected lists below come
		// from fresh data.
		StandInServer.reset();
	}

	@Test
	public void bothFormsReachTheStandInAndComeBack() {
		// call.do: the ads of the home page, as the stand-in holds them
		HashMap<String, Object> ads = GetDataMethod.mainAdvertisement(context, "1");
		assertEquals("1", ads.get("returnCode"));
		@SuppressWarnings("unchecked")
		List<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) ads.get("listdata");
		List<String> titles = new ArrayList<String>();
		for (JsonObject ad : StandInServer.get().state().ads) {
			// Only ads with bustype "1" are expected, matching the argument passed to
			// mainAdvertisement.
			if ("1".equals(ad.get("bustype").getAsString())) {
				titles.add(ad.get("title").getAsString());
			}
		}
		assertEquals(titles.size(), list.size());
		// Only the first item is compared by content; the rest are checked by count.
		assertEquals(titles.get(0), list.get(0).get("title"));

		// SOAP requestWS: the first page of news, as the stand-in holds them
		HashMap<String, Object> news = GetDataMethod.getInfos(context, "", "1", "10");
		assertEquals("1", news.get("returnCode"));
		@SuppressWarnings("unchecked")
		List<HashMap<String, String>> items = (List<HashMap<String, String>>) news.get("listData");
		List<String> stored = new ArrayList<String>();
		for (JsonObject n : StandInServer.get().state().news) {
			stored.add(n.get("TITLE").getAsString());
		}
		assertEquals(Math.min(10, stored.size()), items.size());
		for (HashMap<String, String> item : items) {
			assertTrue(stored.contains(item.get("TITLE")));
		}
	}

	@Test
	public void withoutNetworkEachFormAnswersTheNetworkError() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, both request forms are expected to answer with the network_error
		// text.
		shadowOf(cm).setActiveNetworkInfo(null);
		String msg = context.getString(R.string.network_error);
		assertEquals(msg, GetDataMethod.mainAdvertisement(context, "1").get("returnMsg"));
		assertEquals(msg, GetDataMethod.getInfos(context, "", "1", "10").get("returnMsg"));
	}
}
