package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
import com.jalsalor.hponline.activities.more.BorrowIntentionActivity;
import com.jalsalor.hponline.activities.more.BorrowIntentionVipActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.ApplyExtensionActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.ApplyRepayActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.MyLoanDetailsApplyActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.MyLoanDetailsRepayActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.MyLoanInfoActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyLoanTest {

	@Before
	public void seed() {
		AppHost.server();
		StandInServer.reset();
	}

	/** 登录（AppHost.login 等到登录请求回来） */
	static void login(String phone, String password) {
		UskyApplication.CI_NO = null;
		AppHost.login(phone, password);
		assertTrue(UskyApplication.CI_NO != null && !UskyApplication.CI_NO.isEmpty());
	}

	/** 点击 from 上的 id，建起它打开的页面 */
	static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		AppHost.idle(1);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing opened", next);
		Activity a = Robolectric.buildActivity(classOf(next), next).setup().get();
		AppHost.idle(3);
		return a;
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static String textsOf(View v) {
		StringBuilder out = new StringBuilder();
		if (v instanceof TextView)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				out.append(textsOf(((android.view.ViewGroup) v).getChildAt(i)));
		return out.toString();
	}

	private static String balance(String ciNo) {
		JsonObject u = StandInServer.get().state().users.get(ciNo);
		synchronized (StandInServer.get().state()) {
			return u.get("valBal").getAsString();
		}
	}

	@Test
	public void borrowerSeesLoansRepaysAnInstalmentAndAppliesForExtension() {
		MainTabActivity tabs = AppHost.launch();
		login("13800000002", "borrow123");
		((RadioButton) tabs.findViewById(R.id.vip)).performClick();
		VipCenterActivity vip = (VipCenterActivity) AppHost.showCurrentTab(tabs);

		MyLoanInfoActivity list = (MyLoanInfoActivity) open(vip, R.id.rel_my_loan_money);
		String shown = AppHost.texts(list);
		assertTrue(shown, shown.contains("合拍贷-经营周转2026001") && shown.contains("合拍贷-消费2025088"));

		// 还款中的那笔
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.container);
		View repaying = null;
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (textsOf(rows.getChildAt(i)).contains("消费2025088"))
				repaying = rows.getChildAt(i);
		}
		rows.getChildAt(rows.getChildAt(0) == repaying ? 2 : 0).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(MyLoanDetailsApplyActivity.class.getName(), next.getComponent().getClassName());
		String applied = AppHost.texts(Robolectric.buildActivity(MyLoanDetailsApplyActivity.class, next).setup().get());
		assertTrue(applied, applied.contains("500,000") && applied.contains("9.60"));

		repaying.performClick();
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		MyLoanDetailsRepayActivity detail = Robolectric.buildActivity(MyLoanDetailsRepayActivity.class, detailIntent).setup().get();
		AppHost.idle(3);
		assertTrue(AppHost.texts(detail).contains("还款中"));
		String paidBefore = ((TextView) detail.findViewById(R.id.tv_later_fee)).getText().toString();

		String before = balance("C0002");
		detail.findViewById(R.id.btn_apply_repay).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.btn_positive).performClick();
		next = shadowOf(detail).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("rtnsts"));
		ApplyRepayActivity repay = Robolectric.buildActivity(ApplyRepayActivity.class, next).setup().get();
		AppHost.idle(3);
		String sum = ((TextView) repay.findViewById(R.id.tv_repay_sum)).getText().toString();
		repay.findViewById(R.id.btn_agree_repay).performClick();
		AppHost.idle(3);
		assertEquals("还款成功", ShadowToast.getTextOfLatestToast());
		assertTrue(repay.isFinishing());
		assertEquals(new BigDecimal(before).subtract(new BigDecimal(sum)),
				new BigDecimal(balance("C0002")));

		// 再进详情：已还金额增加
		MyLoanDetailsRepayActivity again = Robolectric.buildActivity(MyLoanDetailsRepayActivity.class, detailIntent).setup().get();
		AppHost.idle(3);
		String paidAfter = ((TextView) again.findViewById(R.id.tv_later_fee)).getText().toString();
		assertEquals(0, new BigDecimal(paidAfter.replace(",", "")).subtract(new BigDecimal(paidBefore.replace(",", "")))
				.compareTo(new BigDecimal(sum)));

		assertTrue(open(again, R.id.btn_apply_extension) instanceof ApplyExtensionActivity);

		// 逾期（08）的借款只有第二个还款按钮，它同样打开还款方式；选了提前还款又取消，再打开确定仍是正常还款
		@SuppressWarnings("unchecked")
		HashMap<String, String> overdue = new HashMap<String, String>((HashMap<String, String>) detailIntent.getSerializableExtra("itemMap"));
		overdue.put("lnSts", "08");
		MyLoanDetailsRepayActivity late = Robolectric.buildActivity(MyLoanDetailsRepayActivity.class,
				new Intent(detailIntent).putExtra("itemMap", overdue)).setup().get();
		late.findViewById(R.id.btn_apply_repay1).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		RadioButton early = choose.findViewById(R.id.rb_early);
		assertTrue(choose != dialog && early != null);
		early.performClick();
		choose.findViewById(R.id.btn_cancel).performClick();
		late.findViewById(R.id.btn_apply_repay1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive).performClick();
		assertEquals("1", shadowOf(late).getNextStartedActivity().getStringExtra("rtnsts"));
	}

	@Test
	public void borrowingIntentionNeedsAnAmountAndIsAccepted() {
		BorrowIntentionActivity form = Robolectric.buildActivity(BorrowIntentionActivity.class).setup().get();
		((EditText) form.findViewById(R.id.et_name)).setText("赵意向");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入借款金额！", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.et_money)).setText("15500");
		((EditText) form.findViewById(R.id.et_end_line)).setText("6");
		((EditText) form.findViewById(R.id.et_jkll)).setText("9");
		((EditText) form.findViewById(R.id.phone_no_msg)).setText("13912345678");
		((EditText) form.findViewById(R.id.et_detail_address)).setText("x");
		((TextView) form.findViewById(R.id.location_msg)).setText("上海市");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("金额必须为1000的整数倍！", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.et_money)).setText("50000");
		((EditText) form.findViewById(R.id.et_end_line)).setText("6");
		((EditText) form.findViewById(R.id.et_jkll)).setText("9");
		((EditText) form.findViewById(R.id.phone_no_msg)).setText("13912345678");
		((EditText) form.findViewById(R.id.et_detail_address)).setText("上海市浦东新区示例路2号");
		form.findViewById(R.id.location_msg).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.confirm_btn).performClick();
		form.findViewById(R.id.btn_submit).performClick();
		AppHost.idle(3);
		assertEquals("借款申请已提交", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		boolean stored = false;
		synchronized (StandInServer.get().state()) {
			for (JsonObject p : StandInServer.get().state().products.values())
				stored |= "赵意向".equals(String.valueOf(p.get("APL_CI_NM") == null ? "" : p.get("APL_CI_NM").getAsString()))
						&& "50000.00".equals(p.get("AMOUNT").getAsString());
		}
		assertTrue(stored);

		// 会员的借款申请表：已登录用户，申请进入“我的借款”
		login("13800000002", "borrow123");
		BorrowIntentionVipActivity vip = Robolectric.buildActivity(BorrowIntentionVipActivity.class).setup().get();
		vip.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入借款金额！", ShadowToast.getTextOfLatestToast());
		((EditText) vip.findViewById(R.id.et_jkje)).setText("80000");
		((EditText) vip.findViewById(R.id.et_end_line)).setText("12");
		((EditText) vip.findViewById(R.id.et_jkll)).setText("10");
		((EditText) vip.findViewById(R.id.et_detail_address)).setText("上海市浦东新区示例路3号");
		vip.findViewById(R.id.location_msg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btn).performClick();
		vip.findViewById(R.id.btn_submit).performClick();
		AppHost.idle(3);
		assertTrue(vip.isFinishing());
		MyLoanInfoActivity list = Robolectric.buildActivity(MyLoanInfoActivity.class).setup().get();
		AppHost.idle(3);
		assertTrue(AppHost.texts(list).contains("80,000.00"));
	}

	@Test
	public void repayingMoreThanTheBalanceKeepsThePageOpen() {
		login("13800000002", "borrow123");
		synchronized (StandInServer.get().state()) {
			StandInServer.get().state().users.get("C0002").addProperty("valBal", "100.00");
		}
		java.util.HashMap<String, String> item = new java.util.HashMap<String, String>();
		item.put("lnNo", "LN0003");
		item.put("lnNm", "合拍贷-消费2025088");
		item.put("currCnt", "4");
		Intent intent = new Intent().putExtra("itemMap", item).putExtra("rtnsts", "1");
		ApplyRepayActivity repay = Robolectric.buildActivity(ApplyRepayActivity.class, intent).setup().get();
		AppHost.idle(3);
		repay.findViewById(R.id.btn_agree_repay).performClick();
		AppHost.idle(3);
		assertEquals("可用余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertTrue(!repay.isFinishing());
		assertEquals("100.00", balance("C0002"));
	}
}
