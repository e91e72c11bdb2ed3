package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsalor.hponline.activities.base.BufferActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.vipcenter.datereminder.DateReminderActivity;
import com.jalsalor.hponline.custom.view.CalendarView;
import com.jalsalor.hponline.receivers.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import backend.State;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DateReminderTest {

	@Before
	public void seed() {
		// Reset after the server is up, so each test starts from the seeded state and nothing
		// another test created shows in the calendar.
		AppHost.server();
		StandInServer.reset();
	}

	@Test
	public void calendarMarksTheInvestorsDatesListsEachDaysItemsAndTheAlarmNotifies() throws Exception {
		MainTabActivity tabs = AppHost.launch();
		MyLoanTest.login("13800000001", "invest123");
		((RadioButton) tabs.findViewById(R.id.vip)).performClick();
		Activity vip = AppHost.showCurrentTab(tabs);
		IdentityTradePasswordTest.settle();
		vip.findViewById(R.id.rel_vip_timenotice).performClick();
		Intent open = shadowOf(vip).getNextStartedActivity();
		assertEquals(DateReminderActivity.class.getName(), open.getComponent().getClassName());
		Activity reminder = Robolectric.buildActivity(DateReminderActivity.class, open).setup().get();
		IdentityTradePasswordTest.settle();

		// 回款按月，三个月内必有回款日
		LinearLayout days = (LinearLayout) reminder.findViewById(R.id.container);
		// Pages forward at most three months and stops at the first month that lists items. The
		// assertions below check that month.
		for (int i = 0; i < 3 && days.getChildCount() == 0; i++) {
			reminder.findViewById(R.id.nextmoth).performClick();
			IdentityTradePasswordTest.settle();
		}
		assertTrue(days.getChildCount() > 0);
		Set<Integer> listed = new HashSet<Integer>();
		for (int i = 0; i < days.getChildCount(); i++) {
			String date = ((TextView) days.getChildAt(i).findViewById(R.id.tv_time)).getText().toString();
			// The day of month is read from characters 6 and 7 of tv_time, so the text must begin
			// with four year digits and two month digits. A shorter text throws.
			listed.add(Integer.parseInt(date.substring(6, 8)));
		}
		CalendarView calendar = (CalendarView) reminder.findViewById(R.id.calendarView1);
		// The marks must equal the listed days exactly, so a missing mark or an extra one fails.
		assertEquals(listed, marked(calendar, "receivableDays"));
		// The seeded investor only receives money, so no day may be marked for repayment.
		assertTrue(marked(calendar, "repaymentDays").isEmpty());
		String shown = AppHost.texts(reminder);
		// The list must name a product the investor holds that is in repayment.
		assertTrue(shown, shown.contains("收") && shown.contains(heldProductName()));

		// 闹钟响起：震动并发出通知，点通知打开 app
		Context app = RuntimeEnvironment.getApplication();
		Intent alarm = new Intent(app, AlarmReceiver.class)
				.putExtra("NOTIFICATION_ID", "7")
				.putExtra("NOTIFICATION_TITLE", "开标提醒")
				.putExtra("NOTIFICATION_MESSAGE", "您关注的项目即将开始投标");
		// The receiver is called directly with the three extras it reads. The notification ID goes
		// in as a string.
		new AlarmReceiver().onReceive(app, alarm);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The vibration lasts 2000 ms.
		assertEquals(2000, shadowOf(vibrator).getMilliseconds());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("开标提醒", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("您关注的项目即将开始投标", n.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification opens BufferActivity and carries the same notification ID.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(BufferActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("7", tap.getStringExtra("NOTIFICATION_ID"));
	}

	@Test
	public void aMonthWithoutItemsClearsTheMarksAndTheList() throws Exception {
		MyLoanTest.login("13800000001", "invest123");
		Activity reminder = Robolectric.buildActivity(DateReminderActivity.class).setup().get();
		IdentityTradePasswordTest.settle();
		LinearLayout days = (LinearLayout) reminder.findViewById(R.id.container);
		for (int i = 0; i < 3 && days.getChildCount() == 0; i++) {
			reminder.findViewById(R.id.nextmoth).performClick();
			IdentityTradePasswordTest.settle();
		}
		assertTrue(days.getChildCount() > 0);
		// 十年前没有任何回款
		for (int i = 0; i < 120; i++)
			((CalendarView) reminder.findViewById(R.id.calendarView1)).clickLeftMonth();
		reminder.findViewById(R.id.lastmoth).performClick();
		IdentityTradePasswordTest.settle();
		// The empty month must clear both the list and the marks, not keep the previous month's.
		assertEquals(0, days.getChildCount());
		assertTrue(marked((CalendarView) reminder.findViewById(R.id.calendarView1), "receivableDays").isEmpty());
		assertFalse(AppHost.texts(reminder).contains("收"));
	}

	/** 投资人持有的一个还款中项目的名称 */
	private static String heldProductName() {
		State st = StandInServer.get().state();
		synchronized (st) {
			for (JsonObject b : st.bids) {
				JsonObject p = st.products.get(b.get("LN_NO").getAsString());
				// Matches the seeded investor C0001 and status "06". The null check skips bids
				// whose product is not in the product map.
				if ("C0001".equals(b.get("CI_NO").getAsString()) && p != null && "06".equals(p.get("LN_STS").getAsString()))
					return p.get("LN_NM").getAsString();
			}
		}
		// Fails loudly rather than returning null, so a changed seed shows up here and not as a
		// confusing mismatch.
		throw new AssertionError("the seed's investor holds no loan in repayment");
	}

	@SuppressWarnings("unchecked")
	private static Set<Integer> marked(CalendarView calendar, String field) throws Exception {
		Field f = CalendarView.class.getDeclaredField(field);
		f.setAccessible(true);
		// Unchecked cast: a field that is not a Set<Integer> fails only when compared.
		return (Set<Integer>) f.get(calendar);
	}
}
