package com.jalsalor.hponline.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 利息计算
 * 等额本息：每期还款额 = 本金 × 期利率 × (1+期利率)^期数 / ((1+期利率)^期数 - 1)，期利率 = 年利率 / 每年期数
 * 按期付息，到期还本：每月利息 = 本金 × 年利率 / 12，最后一期归还本金
 * 还款计划每项含 Periods（期数）、Principal（本期本金）、Interest（本期利息）
 */
public class InterestUtil {

	/**
	 * 等额本息每期还款额
	 * @param principal 本金
	 * @param rate 年利率（小数，如 0.12）
	 * @param term 期数
	 * @param unit 每年期数（月 12，周 52，天 360，年 1）
	 */
	public static double payPerMonth(double principal, double rate, int term, int unit) {
		// Periodic rate, e.g. 0.12 / 12 = 0.01 per month.
		double r = rate / unit;
		// At zero rate the annuity formula would be 0 / 0, so the principal is split evenly.
		if (r == 0) {
			return principal / term;
		}
		double pow = Math.pow(1 + r, term);
		// E.g. 10,000 at 0.01 for 12 periods: pow ≈ 1.1268, payment ≈ 888.49.
		return principal * r * pow / (pow - 1);
	}

	/**
	 * 等额本息还款计划
	 * @param pay 每期还款额，由 payPerMonth 算出
	 */
	public static ArrayList<HashMap<String, String>> payPerMonth(double principal, double rate,
			int term, int unit, double pay) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		double r = rate / unit;
		double remain = principal;
		for (int i = 1; i <= term; i++) {
			// Interest accrues on the balance before this period's principal is deducted.
			double interest = remain * r;
			// 最后一期还清剩余本金，消除舍入误差
			double prin = i == term ? remain : pay - interest;
			remain -= prin;
			list.add(planItem(i, prin, interest));
		}
		return list;
	}

	/**
	 * 等额本息下投资人的收益：投资额占借款总额的比例乘以借款总利息
	 * @param payment 投资金额
	 * @param total 借款总额
	 * @param interest 借款总利息
	 * @return 收益，保留两位小数
	 */
	public static String userDEBXSY(double payment, double total, double interest) {
		// total must be non-zero; otherwise the result is Infinity or NaN, which round cannot
		// convert.
		return round(payment / total * interest);
	}

	/**
	 * 按期付息，到期还本的总利息
	 * @param principal 本金
	 * @param rate 年利率（小数）
	 * @param term 期数（月）
	 */
	public static double debt_service(double principal, double rate, int term) {
		// E.g. 10,000 at 0.12 for 6 months: 100 per month, 600 in total.
		return principal * rate / 12 * term;
	}

	/**
	 * 按期付息，到期还本的还款计划：每月付息，最后一期连同本金
	 */
	public static ArrayList<HashMap<String, String>> debt_servicelist(double principal, double rate,
			int term) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		double interest = principal * rate / 12;
		for (int i = 1; i <= term; i++) {
			// Every period carries the same interest; principal is 0 except in the last period.
			list.add(planItem(i, i == term ? principal : 0, interest));
		}
		return list;
	}

	private static HashMap<String, String> planItem(int period, double principal, double interest) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Periods", String.valueOf(period));
		map.put("Principal", round(principal));
		map.put("Interest", round(interest));
		return map;
	}

	private static String round(double value) {
		// BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds half-up to
		// 2.68, not 2.67.
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
