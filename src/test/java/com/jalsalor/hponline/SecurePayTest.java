package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.zenbevio.secure.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SecurePayTest {

	@Before
	public void setUp() {
		AppHost.launch();
		StandInServer.reset();
		AppHost.login("13800000001", "invest123");
	}

	@Test
	public void payDialogAnswersUnpaidAndCancelAnswersToo() {
		RechargeActivity recharge = startRecharge("200");
		BaseActivity host = (BaseActivity) BankCardRechargeTest.startNext(recharge);

		// first use: id card, then a pattern lock code is set, then the plugin screen shows the pay dialog
		clickButton(ShadowDialog.getLatestDialog(), "去验证");
		// Each inner screen is started by the host with an activity_proxy extra naming it; answer
		// checks that name before typing.
		answer(host, "PayAuthIdCard", "110101198001011234");
		answer(host, "PatternLock", "2580");
		// After setup the host finishes and the screen it started shows the pay dialog.
		assertTrue(host.isFinishing());
		BaseActivity plugin = (BaseActivity) BankCardRechargeTest.startNext(host);
		Dialog pay = ShadowDialog.getLatestDialog();
		String shown = texts(pay);
		assertTrue(shown, shown.contains("200元") && shown.contains("尾号0001"));

		clickButton(pay, "确认支付");
		answer(plugin, "PatternLock", "2580");
		// the plugin checks the code on a thread of its own
		ProductListTest.waitFor(plugin::isFinishing);
		AppHost.idle(1);
		assertEquals("未支付交易状态码：9999", BankCardRechargeTest.dialogText());
		// The payment ends unpaid, so the balance stays at 200000.00.
		assertEquals("200000.00", BankCardRechargeTest.user("C0001").get("valBal").getAsString());

		// the code is set now: the pay dialog comes at once; cancelling it answers too
		RechargeActivity again = startRecharge("100");
		BaseActivity plugin2 = (BaseActivity) BankCardRechargeTest.startNext(again);
		// Cancelling the dialog, not a button, must also answer the caller.
		ShadowDialog.getLatestDialog().cancel();
		AppHost.idle(1);
		assertTrue(plugin2.isFinishing());
		assertEquals("用户取消支付交易状态码：9998", BankCardRechargeTest.dialogText());
		assertEquals("200000.00", BankCardRechargeTest.user("C0001").get("valBal").getAsString());
	}

	private static RechargeActivity startRecharge(String amount) {
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		AppHost.idle(1);
		((EditText) recharge.findViewById(R.id.et_recharge_amount)).setText(amount);
		recharge.findViewById(R.id.btn_apply).performClick();
		AppHost.idle(1);
		return recharge;
	}

	/** the plugin's inner screen started for a result: type the value, OK, and hand the result back */
	private static void answer(Activity host, String screen, String value) {
		Intent request = shadowOf(host).getNextStartedActivity();
		assertEquals(screen, request.getStringExtra("activity_proxy"));
		Activity inner = Robolectric.buildActivity(BaseActivity.class, request).setup().get();
		// Assumes the content root's first child holds the input at index 0 and the OK button at
		// index 1; another layout breaks these casts.
		ViewGroup root = (ViewGroup) ((ViewGroup) inner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) root.getChildAt(0)).setText(value);
		root.getChildAt(1).performClick();
		// The inner result is handed back to the host by hand; nothing delivers it between the two
		// activities here.
		shadowOf(host).receiveResult(request, shadowOf(inner).getResultCode(), shadowOf(inner).getResultIntent());
	}

	private static void clickButton(Dialog dialog, String text) {
		Button b = find(dialog.getWindow().getDecorView(), text);
		b.performClick();
	}

	/**
	 * Depth-first search for the first Button whose text equals text exactly; returns null when
	 * none matches, and clickButton then fails on the null.
	 */
	private static Button find(View v, String text) {
		if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static String texts(Dialog dialog) {
		StringBuilder out = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	/**
	 * Appends every TextView's text, Buttons included since they extend TextView, one per line in
	 * tree order.
	 */
	private static void collect(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
