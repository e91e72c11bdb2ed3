package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.hponline.activities.main.BiddingDetailActivity;
import com.jalsalor.hponline.activities.main.CalculatorActivity;
import com.jalsalor.hponline.activities.main.RepaymentPlanActivity;
import com.jalsalor.hponline.common.util.InterestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import backend.StandInServer;

/** 投资计算器：金额、利率、期限与还款方式得出收益、本息合计与还款计划 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/**
	 * 16 significant digits, so the figures worked by hand round to cents the same way as the
	 * app's doubles.
	 */
	private static final MathContext MC = MathContext.DECIMAL64;

	@Test
	public void calculatorFromADetailScreenGivesTheFormulasFigures() {
		AppHost.server();
		StandInServer.reset();
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("LN_NO", "LN0001");
		item.put("LN_STS", "04");
		item.put("IS_NEW_PRO_DTL", "1");
		BiddingDetailActivity detail = Robolectric.buildActivity(BiddingDetailActivity.class,
				new Intent().putExtra("itemMap", item)).setup().get();
		detail.findViewById(R.id.btn_Calculator).performClick();
		CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();

		// empty amount: nothing is worked out, the field keeps asking for the amount
		type(calc, R.id.nhlv_msg, "12");
		type(calc, R.id.tzqx_msg, "12");
		// With no amount the income stays empty, even though rate and term are set.
		assertEquals("", text(calc, R.id.tv_income));
		assertEquals("请输入投资金额", ((EditText) calc.findViewById(R.id.tzje_msg)).getHint().toString());
		// the term is read as a whole number of months: the field takes digits only
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) calc.findViewById(R.id.tzqx_msg)).getInputType());

		// 10000 at 12% for 12 months, 按期等额本息还款: r = 1%, pay = P r (1+r)^n / ((1+r)^n - 1)
		type(calc, R.id.tzje_msg, "10000");
		// Index 1 of the method list is 按期等额本息还款.
		chooseMethod(calc, 1);
		BigDecimal r = new BigDecimal("0.01");
		BigDecimal pow = BigDecimal.ONE.add(r).pow(12);
		BigDecimal pay = new BigDecimal(10000).multiply(r).multiply(pow).divide(pow.subtract(BigDecimal.ONE), MC);
		// Interest is 12 instalments less the principal: 888.4879 * 12 - 10000 = 661.85.
		BigDecimal interest = pay.multiply(BigDecimal.valueOf(12)).subtract(new BigDecimal(10000));
		assertEquals(money(interest), text(calc, R.id.tv_income)); // 661.85
		assertEquals(money(interest.add(new BigDecimal(10000))), text(calc, R.id.tv_total_interest));

		calc.findViewById(R.id.layout_hkjh).performClick();
		RepaymentPlanActivity plan = Robolectric.buildActivity(RepaymentPlanActivity.class,
				shadowOf(calc).getNextStartedActivity()).setup().get();
		ViewGroup rows = plan.findViewById(R.id.container);
		assertEquals(24, rows.getChildCount()); // 12 rows, each with its divider
		// month 1: interest 10000 * 1% = 100.00, principal pay - 100
		assertEquals("1", text(rows.getChildAt(0), R.id.tv_xq));
		// Month 1 principal: 888.4879 - 100 = 788.49.
		assertEquals(scale(pay.subtract(new BigDecimal(100))), text(rows.getChildAt(0), R.id.tv_invest_time));
		assertEquals("100.00", text(rows.getChildAt(0), R.id.tv_invest_money));

		// 50000 at 7.2% for 90 days, 到期一次性还本付息: 50000 * 0.072 / 360 * 90 = 900
		calc.findViewById(R.id.term_radio1).performClick();
		type(calc, R.id.tzje_msg, "50000");
		type(calc, R.id.nhlv_msg, "7.2");
		type(calc, R.id.tzqx_msg, "90");
		assertEquals("到期一次性还本付息", text(calc, R.id.sp_hkfs));
		assertEquals("900.00", text(calc, R.id.tv_income));
		// The total carries thousands separators, as money() formats it.
		assertEquals("50,900.00", text(calc, R.id.tv_total_interest));
	}

	@Test
	public void equalInstalmentsByMonthAndByDay() {
		// months: 120000 at 6% for 24 months, r = 0.5%
		checkEqualInstalments(120000, 0.06, 24, 12, "5318.47");
		// days (the invest screen's unit 360): 30000 at 9% for 90 days, r = 0.025%
		checkEqualInstalments(30000, 0.09, 90, 360, "337.14");
		// no interest: the principal in equal parts
		assertEquals(250.0, InterestUtil.payPerMonth(3000, 0, 12, 12), 1e-9);
	}

	/**
	 * Checks the instalment against the formula worked by hand with r = rate / unit, then the plan
	 * built from it. Example: 120000 at 6% / 12 = 0.5% over 24 periods gives 5318.47.
	 */
	private static void checkEqualInstalments(double p, double rate, int n, int unit, String expectedPay) {
		double pay = InterestUtil.payPerMonth(p, rate, n, unit);
		BigDecimal r = BigDecimal.valueOf(rate).divide(BigDecimal.valueOf(unit), MC);
		BigDecimal pow = BigDecimal.ONE.add(r).pow(n, MC);
		BigDecimal byHand = BigDecimal.valueOf(p).multiply(r).multiply(pow).divide(pow.subtract(BigDecimal.ONE), MC);
		assertEquals(expectedPay, scale(byHand));
		assertEquals(expectedPay, scale(BigDecimal.valueOf(pay)));

		// The plan gets the same instalment, so its rows and the total agree.
		ArrayList<HashMap<String, String>> plan = InterestUtil.payPerMonth(p, rate, n, unit, pay);
		assertEquals(n, plan.size());
		BigDecimal principal = BigDecimal.ZERO, interest = BigDecimal.ZERO;
		for (HashMap<String, String> row : plan) {
			principal = principal.add(new BigDecimal(row.get("Principal")));
			interest = interest.add(new BigDecimal(row.get("Interest")));
		}
		// the first period's interest is on the whole principal; all principal is repaid; the
		// interest adds up to the instalments less the principal (within the rounding of the rows)
		assertEquals(scale(BigDecimal.valueOf(p).multiply(r)), plan.get(0).get("Interest"));
		// Rows are rounded to cents, so their principal sum is compared after rounding to whole
		// units.
		assertEquals(0, BigDecimal.valueOf(p).compareTo(principal.setScale(0, RoundingMode.HALF_UP)));
		BigDecimal total = byHand.multiply(BigDecimal.valueOf(n)).subtract(BigDecimal.valueOf(p));
		// Tolerance is one cent per row: 0.24 for 24 rows.
		assertTrue(total.subtract(interest).abs().compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(n))) <= 0);
		// an investor's share of a loan's interest goes by the share of the principal
		assertEquals(scale(total.divide(BigDecimal.TEN, MC)), InterestUtil.userDEBXSY(p / 10, p, total.doubleValue()));
	}

	@Test
	public void interestMonthlyPrincipalAtTheEnd() {
		// 80000 at 10.8% for 6 months: 720 a month, 4320 in all, the principal with the 6th
		assertEquals(4320.0, InterestUtil.debt_service(80000, 0.108, 6), 1e-6);
		ArrayList<HashMap<String, String>> plan = InterestUtil.debt_servicelist(80000, 0.108, 6);
		assertEquals(6, plan.size());
		for (int i = 0; i < 6; i++) {
			assertEquals(String.valueOf(i + 1), plan.get(i).get("Periods"));
			assertEquals("720.00", plan.get(i).get("Interest"));
			assertEquals(i == 5 ? "80000.00" : "0.00", plan.get(i).get("Principal"));
		}
	}

	private static void type(CalculatorActivity calc, int id, String value) {
		((EditText) calc.findViewById(id)).setText(value);
	}

	private static void chooseMethod(CalculatorActivity calc, int index) {
		calc.findViewById(R.id.sp_hkfs).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.my_select_dialog_listview);
		// Passes the row's view as well as its position, as a real tap would, for listeners that
		// read the view.
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * HALF_UP to two places, plain digits without grouping.
	 */
	private static String scale(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String money(BigDecimal v) {
		return new java.text.DecimalFormat("#,##0.00").format(v.setScale(2, RoundingMode.HALF_UP));
	}
}
