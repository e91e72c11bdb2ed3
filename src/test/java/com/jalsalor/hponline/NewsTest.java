package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.OtherMoreActivity;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
import com.jalsalor.hponline.activities.more.LatestNewsActivity;
import com.jalsalor.hponline.activities.vipcenter.news.NewsActivity;
import com.jalsalor.hponline.activities.vipcenter.news.NewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void seed() {
		AppHost.server();
		StandInServer.reset();
	}

	@Test
	public void userPagesThroughNewsAndOpensMessages() {
		synchronized (StandInServer.get().state()) {
			// Adds nine items (i = 10..18); with the first page at 10 and all loaded at 12, the
			// server holds 12 news items in all.
			for (int i = 10; i < 19; i++) {
				JsonObject n = new JsonObject();
				// Two-digit i keeps every ID and title the same length and distinct.
				n.addProperty("ID", "N0" + i);
				n.addProperty("TITLE", "公告" + i);
				n.addProperty("CONTENT", "公告正文" + i);
				n.addProperty("LVERIFYTIME", "2020-01-" + i + " 10:00:00");
				StandInServer.get().state().news.add(n);
			}
		}
		MainTabActivity tabs = AppHost.launch();
		MyLoanTest.login("13800000001", "invest123");
		((RadioButton) tabs.findViewById(R.id.more)).performClick();
		OtherMoreActivity more = (OtherMoreActivity) AppHost.showCurrentTab(tabs);
		LatestNewsActivity news = (LatestNewsActivity) MyLoanTest.open(more, R.id.rel_latest_news);
		LinearLayout items = (LinearLayout) news.findViewById(R.id.container);
		assertEquals(10, items.getChildCount());
		assertTrue(AppHost.texts(news).contains("系统升级公告"));
		// Calls the footer refresh directly in place of a pull gesture.
		news.onFooterRefresh(null);
		AppHost.idle(2);
		assertEquals(12, items.getChildCount());
		assertTrue(AppHost.texts(news).contains("公告10"));
		news.onFooterRefresh(null);
		// Nothing is left after the second page, so the third call only shows the toast.
		AppHost.idle(1);
		assertEquals("已全部加载完毕", ShadowToast.getTextOfLatestToast());
		// The first and last items, one from each loaded page.
		for (int i : new int[] { 0, 11 }) {
			View item = items.getChildAt(i);
			// Clicking an item expands its content in place.
			item.performClick();
			String title = ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
			TextView content = (TextView) item.findViewById(R.id.tv_content);
			assertEquals(View.VISIBLE, content.getVisibility());
			synchronized (StandInServer.get().state()) {
				for (JsonObject n : StandInServer.get().state().news)
					if (title.equals(n.get("TITLE").getAsString()))
						assertEquals(n.get("CONTENT").getAsString(), content.getText().toString());
			}
		}

		// 通知（会员消息）
		((RadioButton) tabs.findViewById(R.id.vip)).performClick();
		VipCenterActivity vip = (VipCenterActivity) AppHost.showCurrentTab(tabs);
		NewsActivity messages = (NewsActivity) MyLoanTest.open(vip, R.id.title_two_Remind);
		LinearLayout rows = (LinearLayout) messages.findViewById(R.id.container);
		// Each message detail must show its own text and not the other's.
		assertEquals(2, rows.getChildCount());
		String[] expected = { "金额50000.00元", "合拍贷-消费2025088已回款" };
		for (int i = 0; i < 2; i++) {
			rows.getChildAt(i).performClick();
			Intent next = shadowOf(messages).getNextStartedActivity();
			NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
			AppHost.idle(2);
			String content = ((TextView) detail.findViewById(R.id.tv_content)).getText().toString();
			assertTrue(content, content.contains(expected[i]) && !content.contains(expected[1 - i]));
		}
		synchronized (StandInServer.get().state()) {
			// The first message's read flag is "1" once it has been opened.
			assertEquals("1", StandInServer.get().state().messages.get(0).get("MSG_READ_STS").getAsString());
		}
	}

	@Test
	public void userWithNoMessagesSeesTheEmptyState() {
		// This user has no messages, so the empty-state view shows.
		MyLoanTest.login("13800000003", "holder123");
		NewsActivity messages = Robolectric.buildActivity(NewsActivity.class).setup().get();
		AppHost.idle(3);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.list_df).getVisibility());
		assertEquals(View.GONE, messages.findViewById(R.id.container).getVisibility());
	}
}
