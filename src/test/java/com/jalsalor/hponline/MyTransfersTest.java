package com.jalsalor.hponline;

import static com.jalsalor.hponline.InvestTest.follow;
import static com.jalsalor.hponline.InvestTest.login;
import static com.jalsalor.hponline.InvestTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.vipcenter.myassignment.MyAssignmentDetailActivity;
import com.jalsalor.hponline.activities.vipcenter.myassignment.MyAssignmentInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.myassignment.MyAssignmentedDetailActivity;
import com.jalsalor.hponline.activities.vipcenter.myassignment.TransfereeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyTransfersTest {

	@Before
	public void seed() {
		AppHost.server();
		StandInServer.reset();
	}

	/** 会员中心的“债权转让”一栏 */
	static MyAssignmentInfoActivity myTransfers(MainTabActivity tabs) {
		((RadioButton) tabs.findViewById(R.id.vip)).performClick();
		Activity vip = AppHost.showCurrentTab(tabs);
		vip.findViewById(R.id.rel_loan_transfer).performClick();
		MyAssignmentInfoActivity a = follow(vip);
		// 设备上两个下拉框首次排版时各回调一次初始选中项
		select(a, R.id.sp_select_time, 0);
		select(a, R.id.sp_select_status, 0);
		return a;
	}

	/** 下拉框选中一项：以该项的视图回调 */
	static void select(Activity a, int id, int position) {
		Spinner spinner = (Spinner) a.findViewById(id);
		spinner.getOnItemSelectedListener().onItemSelected(spinner,
				spinner.getAdapter().getView(position, null, spinner), position, position);
		AppHost.idle(3);
	}

	static String filtered(MyAssignmentInfoActivity a, int status) {
		select(a, R.id.sp_select_status, status);
		return InvestTest.texts(a.findViewById(R.id.container));
	}

	@Test
	public void aTransferOnOfferShowsUnderItsStateAndOnceBoughtUnderSucceeded() {
		MainTabActivity tabs = AppHost.launch();
		login("13800000003", "holder123");
		MyAssignmentInfoActivity list = myTransfers(tabs);
		View container = list.findViewById(R.id.container);
		String rows = InvestTest.texts(container);
		assertTrue(rows, rows.contains("债权转让-消费2025088-01") && rows.contains("20056.00") && rows.contains("转让中"));
		row(container, "债权转让-消费2025088-01").performClick();
		Activity detail = follow(list);
		assertTrue(detail instanceof MyAssignmentDetailActivity);
		String shown = AppHost.texts(detail);
		assertTrue(shown, shown.contains("20056.00") && shown.contains("8.40％"));
		assertEquals("270", ((TextView) detail.findViewById(R.id.tv_assignment_endline)).getText().toString());
		assertTrue(filtered(list, 1).contains("债权转让-消费2025088-01"));
		assertFalse(filtered(list, 2).contains("债权转让-消费2025088-01"));

		login("13800000001", "invest123");
		InvestmentActivity inv = InvestTest.investInTransfer("LN0004");
		inv.findViewById(R.id.btn_all).performClick();
		InvestTest.submit(inv, null, "trade123");

		login("13800000003", "holder123");
		list = myTransfers(tabs);
		rows = InvestTest.texts(list.findViewById(R.id.container));
		assertTrue(rows, rows.contains("债权转让-消费2025088-01") && rows.contains("已成功"));
		assertFalse(filtered(list, 1).contains("债权转让-消费2025088-01"));
		assertTrue(filtered(list, 2).contains("债权转让-消费2025088-01"));
		row(list.findViewById(R.id.container), "债权转让-消费2025088-01").performClick();
		Activity done = follow(list);
		assertTrue(done instanceof MyAssignmentedDetailActivity);
		done.findViewById(R.id.rel_transferee).performClick();
		assertTrue(follow(done) instanceof TransfereeDetailActivity);
	}
}
