package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsalor.hponline.activities.vipcenter.cashmanage.MakeCustomTimeActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeWithdrawalRecordActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.WithdrawActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.WithdrawJFActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

	@Before
	public void setUp() {
		AppHost.launch();
		StandInServer.reset();
		AppHost.login("13800000001", "invest123");
	}

	@Test
	public void withdrawTwiceThenRecordsByCustomRange() {
		// 1000: fee 1000 * 0.003 = 3, taken out of the amount
		assertEquals("提现申请已提交", withdraw("1000", "trade123", 0));
		// The whole 1000 leaves the balance, 200000.00 - 1000 = 199000.00; the fee only lowers
		// what arrives.
		assertEquals("199000.00", balance());
		assertTrue(lastFund(), lastFund().contains("手续费3.00，到账997.00"));
		// 3000: fee 3000 * 0.002 = 6, 5 yuan of it paid with 500 points
		assertEquals("提现申请已提交", withdraw("3000", "trade123", 5));
		assertEquals("196000.00", balance());
		assertTrue(lastFund(), lastFund().contains("手续费1.00，到账2999.00"));
		// 500 points paid 5 yuan: 100 points per yuan.
		assertEquals("500", BankCardRechargeTest.user("C0001").get("usedPoints").getAsString());
		// One cent above the 196000.00 left must be refused.
		assertEquals("可用余额不足", withdraw("196000.01", "trade123", 0));
		assertEquals("交易密码错误", withdraw("100", "trade000", 0));
		// Neither refusal may touch the balance.
		assertEquals("196000.00", balance());

		// this week's records: the two withdrawals and the recharge of five days ago
		RechargeWithdrawalRecordActivity records = Robolectric.buildActivity(RechargeWithdrawalRecordActivity.class).setup().get();
		AppHost.idle(1);
		String week = AppHost.texts(records);
		assertTrue(week, week.contains("-1000.00") && week.contains("-3000.00") && week.contains("+5000.00"));
		((RadioButton) records.findViewById(R.id.rb_input_flow)).setChecked(true);
		// rb_input_flow keeps only incoming entries, so the withdrawals drop out.
		AppHost.idle(1);
		String in = AppHost.texts(records);
		assertTrue(in, in.contains("+5000.00") && !in.contains("-1000.00"));

		// a custom range from 25 to 15 days ago holds only the withdrawal of 20 days ago
		records.findViewById(R.id.tv_select_time).performClick();
		ListView periods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_select_dialog_listview);
		// Item 4 of the period list opens MakeCustomTimeActivity; the clicked view may be null
		// here.
		periods.performItemClick(null, 4, 4);
		Intent ask = shadowOf(records).getNextStartedActivity();
		Activity custom = Robolectric.buildActivity(MakeCustomTimeActivity.class, ask).setup().get();
		custom.findViewById(R.id.btn_confirm).performClick();
		// Begin and end times are checked in that order, each with its own toast.
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		((TextView) custom.findViewById(R.id.tv_begin_time)).setText(daysAgo(25));
		custom.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
		((TextView) custom.findViewById(R.id.tv_end_time)).setText(daysAgo(15));
		custom.findViewById(R.id.btn_confirm).performClick();
		// The chosen range is handed back by hand, as Robolectric does not deliver results itself.
		shadowOf(records).receiveResult(ask, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
		AppHost.idle(1);
		LinearLayout rows = (LinearLayout) records.findViewById(R.id.container);
		assertEquals(1, rows.getChildCount());
		String range = AppHost.texts(records);
		// The 3000 of this week lies outside the range; -5000.00 is the withdrawal of 20 days ago.
		assertTrue(range, range.contains("-5000.00") && !range.contains("3000.00"));
		assertTrue(range, range.contains(daysAgo(25) + " 至 " + daysAgo(15)));
	}

	@Test
	public void feeTermsFreeWithdrawalAndTheVerifiedCard() {
		// an unverified card listed before the verified one: the verified card is the default
		synchronized (StandInServer.get().state()) {
			com.google.gson.JsonObject u = StandInServer.get().state().users.get("C0001");
			// A new array puts the unverified card ahead of the seed's cards.
			com.google.gson.JsonArray cards = new com.google.gson.JsonArray();
			cards.add(com.google.gson.JsonParser.parseString("{\"acNo\":\"6222029999990009\",\"acNm\":\"张投资\","
					+ "\"bank\":\"102\",\"bcnNm\":\"中国工商银行\",\"prvCd\":\"110000\",\"ctyCd\":\"110100\",\"verSts\":\"1\"}"));
			cards.addAll(u.getAsJsonArray("cards"));
			u.add("cards", cards);
		}
		WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		AppHost.idle(1);
		TextView fee = (TextView) w.findViewById(R.id.tv_counter_fee);
		TextView real = (TextView) w.findViewById(R.id.tv_real_amount);
		EditText amount = (EditText) w.findViewById(R.id.et_withdraw_money);
		amount.setText("100");
		// 100 * 0.003 = 0.30, raised to 2.00.
		assertEquals("2.00元", fee.getText().toString()); // least fee
		amount.setText("1999");
		// 1999 * 0.003 = 5.997, shown as 6.00.
		assertEquals("6.00元", fee.getText().toString()); // 0.003 below the 2000 threshold
		amount.setText("2000");
		assertEquals("4.00元", fee.getText().toString()); // 0.002 from it
		amount.setText("30000");
		// 30000 * 0.002 = 60, capped at 50.00.
		assertEquals("50.00元", fee.getText().toString()); // most fee
		amount.setText("1000");
		int free = freeLeft(w); // 3 a month, less the seed's free withdrawal when it fell in this month
		assertTrue(free > 0);
		((android.widget.CheckBox) w.findViewById(R.id.check_isfree_withdraw)).setChecked(true);
		// A free withdrawal drops the fee to 0, so the full 1000 arrives.
		assertEquals("0.00元", fee.getText().toString());
		assertTrue(real.getText().toString(), real.getText().toString().startsWith("1000"));
		w.findViewById(R.id.btn_verification_code).performClick();
		AppHost.idle(1);
		((EditText) w.findViewById(R.id.et_verification_code)).setText(StandInServer.get().lastCaptcha("13800000001"));
		((EditText) w.findViewById(R.id.et_trans_pass)).setText("trade123");
		w.findViewById(R.id.btn_apply).performClick();
		AppHost.idle(1);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals("199000.00", balance());
		// (0001) is the tail of the card used; the added card ends in 0009, so being listed first
		// did not make it the default.
		assertTrue(lastFund(), lastFund().contains("(0001)，手续费0.00"));
		WithdrawActivity again = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		AppHost.idle(1);
		// The free withdrawal just made uses up one of the month's count.
		assertEquals(free - 1, freeLeft(again));
		// points may pay the fee, not more
		((EditText) again.findViewById(R.id.et_withdraw_money)).setText("1000");
		again.findViewById(R.id.is_jf_withdraw).performClick();
		Intent ask = shadowOf(again).getNextStartedActivity();
		Activity jf = Robolectric.buildActivity(WithdrawJFActivity.class, ask).setup().get();
		AppHost.idle(1);
		((EditText) jf.findViewById(R.id.et_dkje)).setText("4"); // the fee of 1000 is 3
		jf.findViewById(R.id.btn_commit).performClick();
		assertEquals("您不需要抵扣那么多手续费呢", ShadowToast.getTextOfLatestToast());
		assertFalse(jf.isFinishing());
	}

	/** fills the withdrawal form (with points paying `points` yuan of the fee) and answers the toast */
	private static String withdraw(String amount, String tradePassword, int points) {
		WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		AppHost.idle(1);
		((EditText) w.findViewById(R.id.et_withdraw_money)).setText(amount);
		// Points go through WithdrawJFActivity, whose result is handed back to the form by hand
		// before applying.
		if (points > 0) {
			w.findViewById(R.id.is_jf_withdraw).performClick();
			Intent ask = shadowOf(w).getNextStartedActivity();
			Activity jf = Robolectric.buildActivity(WithdrawJFActivity.class, ask).setup().get();
			AppHost.idle(1);
			((EditText) jf.findViewById(R.id.et_dkje)).setText(String.valueOf(points));
			jf.findViewById(R.id.btn_commit).performClick();
			shadowOf(w).receiveResult(ask, shadowOf(jf).getResultCode(), shadowOf(jf).getResultIntent());
		}
		w.findViewById(R.id.btn_verification_code).performClick();
		AppHost.idle(1);
		((EditText) w.findViewById(R.id.et_verification_code)).setText(StandInServer.get().lastCaptcha("13800000001"));
		((EditText) w.findViewById(R.id.et_trans_pass)).setText(tradePassword);
		w.findViewById(R.id.btn_apply).performClick();
		AppHost.idle(1);
		// The form closes exactly when the toast reports success, so a refusal leaves it open.
		assertEquals("提现申请已提交".equals(ShadowToast.getTextOfLatestToast()), w.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The newest record is taken to be the last in the list.
	 */
	private static String lastFund() {
		synchronized (StandInServer.get().state()) {
			java.util.List<com.google.gson.JsonObject> funds = StandInServer.get().state().funds;
			return funds.get(funds.size() - 1).get("DESC").getAsString();
		}
	}

	/**
	 * Every non-digit is dropped and the rest joined, so the label must hold one number only.
	 */
	private static int freeLeft(WithdrawActivity w) {
		String text = ((TextView) w.findViewById(R.id.tv_isfree_withdraw)).getText().toString();
		return Integer.parseInt(text.replaceAll("\\D", ""));
	}

	private static String balance() {
		return BankCardRechargeTest.user("C0001").get("valBal").getAsString();
	}

	/**
	 * The long literal keeps n * 86400000 from overflowing int: 25 days is 2160000000 ms, above
	 * 2147483647. Locale.US keeps the digits ASCII.
	 */
	private static String daysAgo(int n) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - n * 86400000L));
	}
}
