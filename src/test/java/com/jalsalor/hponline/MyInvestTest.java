package com.jalsalor.hponline;

import static com.jalsalor.hponline.InvestTest.follow;
import static com.jalsalor.hponline.InvestTest.login;
import static com.jalsalor.hponline.InvestTest.row;
import static com.jalsalor.hponline.InvestTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.vipcenter.investment.MyInvestmenActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyInvestTest {

	/**
	 * Runs before every test, so balances, investments and coupons changed by one test do not
	 * carry into the next.
	 */
	@Before
	public void seed() {
		AppHost.server();
		StandInServer.reset();
	}

	/** 在最近弹出的选择对话框中点第 n 项 */
	static void choose(String item) {
		// Takes the most recently shown dialog, so the caller must have just opened the selection
		// dialog; otherwise an older dialog is searched.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) dialog.findViewById(R.id.my_select_dialog_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Asks the adapter for each row's view, so rows that have not been laid out are still
			// searched.
			View v = list.getAdapter().getView(i, null, list);
			// Matches on visible text, not position, and the first row containing it wins, so the
			// item text should be unique among rows.
			if (InvestTest.texts(v).contains(item)) {
				list.performItemClick(v, i, i);
				// Lets requests started by the choice finish before the caller reads the screen.
				AppHost.idle(3);
				return;
			}
		}
		// No matching row fails the test instead of silently doing nothing.
		throw new AssertionError("no item " + item);
	}

	static MyInvestInfoActivity myInvestments() {
		MyInvestTypeActivity type = Robolectric.buildActivity(MyInvestTypeActivity.class).setup().get();
		type.findViewById(R.id.rel_tzxm).performClick();
		return follow(type);
	}

	@Test
	public void investmentsInTwoProductsShowWithTheirOwnDetailAndTheCouponUsed() {
		AppHost.launch();
		login("13800000001", "invest123");
		InvestmentActivity inv = InvestTest.investFromList();
		((android.widget.EditText) inv.findViewById(R.id.et_investment)).setText("1000");
		inv.findViewById(R.id.text_investment_securities).performClick();
		choose("单笔投资满1000元可用");
		submit(inv, null, "trade123");
		inv = InvestTest.investFromList("2", "合拍盈-车贷2026002");
		submit(inv, "3000", "trade123");
		// Checked before opening the list, so a wrong charge fails here rather than in the detail
		// pages.
		InvestTest.assertMoney("196020", InvestTest.balance("C0001"));

		MyInvestInfoActivity list = myInvestments();
		View container = list.findViewById(R.id.container);
		row(container, "合拍盈-车贷2026002").performClick();
		String detail = AppHost.texts(follow(list));
		assertTrue(detail, detail.contains("3,000.00元") && detail.contains("10.80%") && detail.contains("12个月"));
		row(container, "合拍贷-经营周转2026001").performClick();
		detail = AppHost.texts(follow(list));
		assertTrue(detail, detail.contains("1,000.00元") && detail.contains("9.60%") && detail.contains("6个月"));

		Activity coupons = Robolectric.buildActivity(MyInvestmenActivity.class).setup().get();
		AppHost.idle(3);
		// The 20.00 coupon was spent on the first purchase, so it is absent from the default tab
		// and appears only under used.
		assertFalse(AppHost.texts(coupons).contains("20.00"));
		coupons.findViewById(R.id.tv_haveused).performClick();
		AppHost.idle(3);
		assertTrue(AppHost.texts(coupons).contains("20.00"));
		coupons.findViewById(R.id.tv_hasExpired).performClick();
		AppHost.idle(3);
		assertTrue(AppHost.texts(coupons).contains("50.00"));
	}

	@Test
	public void timeAndPlanStatusFiltersNarrowTheListAndNoInvestmentsShowsTheEmptyState() {
		AppHost.launch();
		login("13800000001", "invest123");
		MyInvestInfoActivity list = myInvestments();
		View container = list.findViewById(R.id.container);
		// The default time filter leaves out the older loan; choosing "全部" below brings it back.
		assertFalse(InvestTest.texts(container).contains("合拍贷-消费2025088"));
		list.findViewById(R.id.tv_select_time).performClick();
		choose("全部");
		String all = InvestTest.texts(container);
		assertTrue(all, all.contains("合拍贷-消费2025088") && all.contains("合拍贷-经营周转2026001"));
		list.findViewById(R.id.tv_select_status).performClick();
		choose("还款中");
		String repaying = InvestTest.texts(container);
		assertTrue(repaying, repaying.contains("合拍贷-消费2025088") && !repaying.contains("合拍贷-经营周转2026001"));

		// This user has no investments, so the empty-state view shows and the list container is
		// hidden.
		login("13800000004", "company123");
		list = myInvestments();
		assertEquals(View.VISIBLE, list.findViewById(R.id.list_df).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.container).getVisibility());
	}

	@Test
	public void regularInvestmentsShowAllPlanStatesWithTheirLoansAndAgreement() {
		AppHost.launch();
		login("13800000003", "holder123");
		// clickRegular returns the type page itself; follow builds the plan list it opened.
		Activity plans = follow(clickRegular());
		row(plans.findViewById(R.id.container), "稳利盈-90天-2026第12期").performClick();
		Activity detail = follow(plans);
		String shown = AppHost.texts(detail);
		assertTrue(shown, shown.contains("60,000.00") && shown.contains("8.00%"));
		detail.findViewById(R.id.rel_tzxm).performClick();
		assertTrue(AppHost.texts(follow(detail)).contains("合拍贷-经营周转2026001"));
		detail.findViewById(R.id.rel_ht).performClick();
		assertTrue(AppHost.texts(follow(detail)).contains("稳利盈服务协议"));

		// 初始为“全部”：已退出的计划也在列
		login("13800000001", "invest123");
		plans = follow(clickRegular());
		assertTrue(InvestTest.texts(plans.findViewById(R.id.container)).contains("稳利盈-30天-2026第11期"));
	}

	/**
	 * Returns the page that was clicked, not the page it opened; callers pass it to follow.
	 */
	static Activity clickRegular() {
		MyInvestTypeActivity type = Robolectric.buildActivity(MyInvestTypeActivity.class).setup().get();
		type.findViewById(R.id.rel_dqjh).performClick();
		return type;
	}
}
