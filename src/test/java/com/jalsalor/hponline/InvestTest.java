package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.investment.InvestmentSuccess0Activity;
import com.jalsalor.hponline.activities.main.CreditorTransDetailActivity;
import com.jalsalor.hponline.activities.main.MoreProActivity;
import com.jalsalor.hponline.activities.main.openhb.OpenHBActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.jalsalor.hponline.activities.vipcenter.investment.MyInvestmenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StandInServer;
import backend.State;

/**
 * Each test first makes sure the server exists, then resets it, so no test sees balances or bids
 * left by another.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

	@Before
	public void seed() {
		AppHost.server();
		StandInServer.reset();
	}

	/** 登录，等登录流程走到手势密码设置页，并丢掉它 */
	static void login(String phone, String password) {
		Activity login = AppHost.login(phone, password);
		// getNextStartedActivity consumes the queue, so every screen started before the
		// gesture-lock setup is thrown away. Running out first means login never reached it.
		for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null;)
			if (next.getComponent().getClassName().endsWith("LockSetupActivity"))
				return;
		throw new AssertionError("login did not finish");
	}

	/** 构建上一个页面启动的页面 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// The started intent is rebuilt as a real activity with the same extras. If nothing
			// was started, next is null and this throws.
			Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
			T a = Robolectric.buildActivity(c, next).setup().get();
			AppHost.idle(3);
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 投资列表中某项目的“立即投资” */
	static InvestmentActivity investFromList(String type, String name) {
		// The name extra stays empty; the name argument only picks which row to click.
		Intent i = new Intent().putExtra("type", type).putExtra("name", "");
		MoreProActivity list = Robolectric.buildActivity(MoreProActivity.class, i).setup().get();
		AppHost.idle(3);
		row(list.findViewById(R.id.container), name).findViewById(R.id.btn_invest).performClick();
		return follow(list);
	}

	static InvestmentActivity investFromList() {
		return investFromList("1", "合拍贷-经营周转2026001");
	}

	/** 列表容器中显示某文字的那一行 */
	static android.view.View row(android.view.View container, String text) {
		ViewGroup rows = (ViewGroup) container;
		for (int i = 0; i < rows.getChildCount(); i++) {
			android.view.View r = rows.getChildAt(i);
			// Only ViewGroup children count as rows, and the first row whose visible text contains
			// text wins.
			if (r instanceof ViewGroup && texts(r).contains(text))
				return r;
		}
		throw new AssertionError("no row with " + text + " in:\n" + texts(container));
	}

	static String texts(android.view.View v) {
		StringBuilder b = new StringBuilder();
		// Views that are GONE or INVISIBLE add nothing, and neither do their children. Each
		// visible TextView (buttons and edit fields too) adds its text plus a newline.
		if (v.getVisibility() != android.view.View.VISIBLE)
			return "";
		if (v instanceof android.widget.TextView)
			b.append(((android.widget.TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** 转让详情页的“立即投资” */
	static InvestmentActivity investInTransfer(String lnNo) {
		Intent i = new Intent().putExtra("ln_no", lnNo).putExtra("KSTS", "1");
		Activity detail = Robolectric.buildActivity(CreditorTransDetailActivity.class, i).setup().get();
		AppHost.idle(3);
		// performClick fires even on a hidden view, so visibility is checked first to prove the
		// detail page really offers investing.
		assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.btn_submit).getVisibility());
		detail.findViewById(R.id.btn_submit).performClick();
		return follow(detail);
	}

	static void submit(InvestmentActivity inv, String amount, String tradePassword) {
		// A null amount keeps whatever is already in the field, such as text typed earlier or
		// filled in by "all".
		if (amount != null)
			((EditText) inv.findViewById(R.id.et_investment)).setText(amount);
		((EditText) inv.findViewById(R.id.et_password)).setText(tradePassword);
		inv.findViewById(R.id.btn_submit).performClick();
		AppHost.idle(3);
	}

	static State state() {
		return StandInServer.get().state();
	}

	static BigDecimal balance(String ciNo) {
		// Server state is read under its own monitor so reads don't interleave with changes made
		// under the same lock.
		synchronized (state()) {
			return new BigDecimal(state().users.get(ciNo).get("valBal").getAsString());
		}
	}

	/** 项目剩余可投（本金） */
	static BigDecimal left(String lnNo) {
		synchronized (state()) {
			JsonObject p = state().products.get(lnNo);
			// A transfer's principal is TRF_PRN_AMT, otherwise AMOUNT. Every bid on the loan, by
			// any user, is subtracted. For example, 200000 less bids of 1000 and 2000 leaves
			// 197000.
			BigDecimal left = new BigDecimal(p.get(p.has("TRF_PRN_AMT") ? "TRF_PRN_AMT" : "AMOUNT").getAsString());
			for (JsonObject b : state().bids)
				if (lnNo.equals(b.get("LN_NO").getAsString()))
					left = left.subtract(new BigDecimal(b.get("BID_AMT").getAsString()));
			return left;
		}
	}

	static int bids(String lnNo, String ciNo) {
		synchronized (state()) {
			int n = 0;
			for (JsonObject b : state().bids)
				if (lnNo.equals(b.get("LN_NO").getAsString()) && ciNo.equals(b.get("CI_NO").getAsString()))
					n++;
			return n;
		}
	}

	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}

	static void assertMoney(String expected, BigDecimal actual) {
		// setScale(2) with no rounding mode throws ArithmeticException when actual has more than
		// two decimals. Scaling both sides matters because BigDecimal.equals compares scale too.
		assertEquals(new BigDecimal(expected).setScale(2), actual.setScale(2));
	}

	/** 从投资列表进入项目详情 */
	static Activity detail(String type, String name) {
		Intent i = new Intent().putExtra("type", type).putExtra("name", "");
		MoreProActivity list = Robolectric.buildActivity(MoreProActivity.class, i).setup().get();
		AppHost.idle(3);
		row(list.findViewById(R.id.container), name).performClick();
		return follow(list);
	}

	/** 从投资列表进入项目详情，打开红包页 */
	static OpenHBActivity openRedPacket(String type, String name) {
		Activity detail = detail(type, name);
		detail.findViewById(R.id.tv_hbbut).performClick();
		return follow(detail);
	}

	/** 红包页显示的抢到金额 */
	static BigDecimal opened(OpenHBActivity packet) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("您抢到([0-9.]+)元").matcher(AppHost.texts(packet));
		assertTrue(AppHost.texts(packet), m.find());
		return new BigDecimal(m.group(1));
	}

	@Test
	public void investTwiceReadTheAgreementOpenARedPacketAndBuyATransfer() throws Exception {
		AppHost.launch();
		login("13800000001", "invest123");
		// Seeded bids may already exist for this loan and user, so the count is taken relative to
		// this baseline.
		int bids0 = bids("LN0002", "C0001");

		InvestmentActivity inv = investFromList("2", "合拍盈-车贷2026002");
		((EditText) inv.findViewById(R.id.et_investment)).setText("1000");
		inv.findViewById(R.id.title_two_ok).performClick();
		Activity agreement = follow(inv);
		assertTrue(AppHost.texts(agreement).contains("借款协议"));
		((ViewGroup) agreement.findViewById(R.id.container)).getChildAt(0).performClick();
		// The agreement row starts a page by URL. Fetching it checks that the product name and the
		// typed 1000 reach the agreement text.
		String page = fetch(shadowOf(agreement).getNextStartedActivity().getStringExtra("url"));
		assertTrue(page, page.contains("合拍盈-车贷2026002") && page.contains("1000") && page.contains("张投资"));

		// The amount typed before opening the agreement is still in the field, so 1000 is invested
		// here.
		submit(inv, null, "trade123");
		String shown = AppHost.texts(follow(inv));
		assertTrue(shown, shown.contains("投资成功") && shown.contains("合拍盈-车贷2026002") && shown.contains("1,000.00"));
		// 200000 - 1000 = 199000. The loan's remaining amount falls by the same 1000.
		assertMoney("199000", balance("C0001"));
		assertMoney("199000", left("LN0002"));

		inv = investFromList("2", "合拍盈-车贷2026002");
		shown = AppHost.texts(inv);
		assertTrue(shown, shown.contains("199,000.00") && shown.contains("可投金额：199,000.00"));
		submit(inv, "2000", "trade123");
		assertTrue(AppHost.texts(follow(inv)).contains("投资成功"));
		assertMoney("197000", balance("C0001"));
		assertMoney("197000", left("LN0002"));
		assertEquals(bids0 + 2, bids("LN0002", "C0001"));

		BigDecimal packet = opened(openRedPacket("2", "合拍盈-车贷2026002"));
		// Opening the packet credits exactly its shown amount to the balance.
		assertEquals(new BigDecimal("197000").add(packet).setScale(2), balance("C0001").setScale(2));

		// 单笔满10000元：投资活动的合拍券
		inv = investInTransfer("LN0004");
		// "All" fills in the whole remaining 20000 of LN0004.
		inv.findViewById(R.id.btn_all).performClick();
		submit(inv, null, "trade123");
		Activity won = follow(inv);
		shown = AppHost.texts(won);
		assertTrue(shown, won instanceof InvestmentSuccess0Activity && shown.contains("投资成功")
				&& shown.contains("100.00") && shown.contains("单笔投资满10000元可用"));
		won.findViewById(R.id.sure).performClick();
		assertEquals(MainTabActivity.class.getName(), shadowOf(won).getNextStartedActivity().getComponent().getClassName());
		// C0001 pays 197000 - 176944 = 20056 for the 20000 of principal, which leaves the loan at
		// 0.
		assertEquals(new BigDecimal("176944").add(packet).setScale(2), balance("C0001").setScale(2));
		assertMoney("21056", balance("C0003"));
		assertMoney("0", left("LN0004"));
		Activity coupons = Robolectric.buildActivity(MyInvestmenActivity.class).setup().get();
		AppHost.idle(3);
		assertTrue(AppHost.texts(coupons).contains("100.00"));
	}

	@Test
	public void amountsAboveTheBalanceOrWhatIsLeftAndAWrongTradePasswordAreRefused() {
		AppHost.launch();
		login("13800000001", "invest123");

		InvestmentActivity inv = investFromList();
		// 250000 is above the 200000 balance. 30000 below is above the 20000 left on LN0004.
		submit(inv, "250000", "trade123");
		assertEquals("您的账户余额不足！", ShadowToast.getTextOfLatestToast());
		submit(inv, "1000", "trade000");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(inv).getNextStartedActivity());

		inv = investInTransfer("LN0004");
		submit(inv, "30000", "trade123");
		assertEquals("输入的投标的金额必须小于可投金额！", ShadowToast.getTextOfLatestToast());
		// After all three refusals, no money moved and nothing was bid.
		assertMoney("200000", balance("C0001"));
		assertMoney("20000", left("LN0004"));
	}

	@Test
	public void aUserWithoutMoneyIsSentToRecharge() {
		AppHost.launch();
		// The balance is lowered after launch but before login, so 0.50 is what the investment
		// screen works with.
		synchronized (state()) {
			state().users.get("C0001").addProperty("valBal", "0.50");
		}
		login("13800000001", "invest123");
		InvestmentActivity inv = investFromList();
		submit(inv, "100", "trade123");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的账户余额不足", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(1);
		assertEquals(RechargeActivity.class.getName(),
				shadowOf(inv).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlyAUserWhoInvestedEnoughOpensARedPacketAndOnlyOnce() {
		AppHost.launch();
		login("13800000002", "borrow123");
		assertTrue(AppHost.texts(detail("2", "合拍盈-车贷2026002")).contains("投满1000元可额外领取红包"));
		OpenHBActivity packet = openRedPacket("2", "合拍盈-车贷2026002");
		assertTrue(AppHost.texts(packet).contains("投资满1000元可参与抢红包！"));
		assertMoney("20000", balance("C0002"));

		InvestmentActivity inv = investFromList("2", "合拍盈-车贷2026002");
		submit(inv, "1000", "trade456");
		assertTrue(AppHost.texts(follow(inv)).contains("立即拆红包"));
		assertTrue(AppHost.texts(detail("2", "合拍盈-车贷2026002")).contains("您有一个未拆的红包"));
		BigDecimal amount = opened(openRedPacket("2", "合拍盈-车贷2026002"));
		assertTrue(AppHost.texts(detail("2", "合拍盈-车贷2026002")).contains("您已经领取红包"));
		packet = openRedPacket("2", "合拍盈-车贷2026002");
		// Reopening shows the same amount instead of drawing again. The balance below is 20000 -
		// 1000 plus one packet.
		assertEquals(amount, opened(packet));
		assertTrue(AppHost.texts(packet).contains("已领取:1/20"));
		assertEquals(new BigDecimal("19000").add(amount).setScale(2), balance("C0002").setScale(2));
	}
}
