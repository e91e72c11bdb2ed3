/*
 * Account handlers of the backend stand-in: balances, the VIP tab summary and investing, which
 * moves money between accounts and adds a bid record.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Accounts {

	private final State st;
	private final Products products;

	Accounts(State st, Products products) {
		this.st = st;
		this.products = products;
	}

	/** A share of a loan's plan that one investor holds. */
	static final class Holding {
		final JsonObject loan;
		final BigDecimal principal;
		/** Instalments due before this day belong to someone else ("" = all are his). */
		final String from;

		Holding(JsonObject loan, BigDecimal principal, String from) {
			this.loan = loan;
			this.principal = principal;
			this.from = from;
		}
	}

	/**
	 * What an investor holds: his bids on loans, plus the principal bought through transfers,
	 * minus the principal he sold through transfers.
	 */
	List<Holding> holdings(String ciNo) {
		List<Holding> out = new ArrayList<Holding>();
		for (JsonObject b : st.bids) {
			if (!ciNo.equals(J.str(b, "CI_NO")))
				continue;
			JsonObject p = st.products.get(J.str(b, "LN_NO"));
			if (p == null)
				continue;
			if (Products.isTransfer(p)) {
				JsonObject src = st.products.get(J.str(p, "SRC_LN_NO"));
				if (src != null)
					out.add(new Holding(src, J.dec(b, "BID_AMT"), day(b)));
			} else {
				out.add(new Holding(p, J.dec(b, "BID_AMT"), ""));
			}
		}
		for (JsonObject p : st.products.values()) {
			if (!Products.isTransfer(p) || !ciNo.equals(J.str(p, "SELLER_CI_NO")))
				continue;
			JsonObject src = st.products.get(J.str(p, "SRC_LN_NO"));
			for (JsonObject b : st.bids) {
				if (src != null && J.str(p, "LN_NO").equals(J.str(b, "LN_NO")))
					out.add(new Holding(src, J.dec(b, "BID_AMT").negate(), day(b)));
			}
		}
		return out;
	}

	private static String day(JsonObject bid) {
		String d = J.str(bid, "BID_DT");
		return d.length() >= 10 ? d.substring(0, 10) : d;
	}

	/**
	 * One holding's share of its loan's plan: [principal due, interest due, interest received,
	 * principal received]; the earliest unpaid day goes into nextDue[0].
	 */
	BigDecimal[] sums(Holding h, String[] nextDue) {
		BigDecimal[] r = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		BigDecimal amt = base(h);
		if (amt.signum() == 0)
			return r;
		String sts = products.status(h.loan);
		if (!"06".equals(sts) && !"10".equals(sts)) {
			r[0] = h.principal;
			return r;
		}
		for (JsonElement e : products.plan(h.loan)) {
			JsonObject t = e.getAsJsonObject();
			if (J.str(t, "MSTRTNDT").compareTo(h.from) < 0)
				continue;
			BigDecimal prn = J.dec(t, "MSTPRNAMT").multiply(h.principal).divide(amt, 2, RoundingMode.HALF_UP);
			BigDecimal in = J.dec(t, "MSTINTAMT").multiply(h.principal).divide(amt, 2, RoundingMode.HALF_UP);
			if ("1".equals(J.str(t, "PAID"))) {
				r[2] = r[2].add(in);
				r[3] = r[3].add(prn);
			} else {
				r[0] = r[0].add(prn);
				r[1] = r[1].add(in);
				String due = J.str(t, "MSTRTNDT");
				if (nextDue != null && h.principal.signum() > 0 && (nextDue[0] == null || due.compareTo(nextDue[0]) < 0))
					nextDue[0] = due;
			}
		}
		return r;
	}

	/**
	 * The principal a holding is a share of: the loan amount, or for a holding that changed hands
	 * (bought or sold through a transfer) the principal still outstanding from that day.
	 */
	BigDecimal base(Holding h) {
		if (h.from.isEmpty())
			return J.dec(h.loan, "AMOUNT");
		BigDecimal left = BigDecimal.ZERO;
		for (JsonElement e : products.plan(h.loan)) {
			JsonObject t = e.getAsJsonObject();
			if (J.str(t, "MSTRTNDT").compareTo(h.from) >= 0)
				left = left.add(J.dec(t, "MSTPRNAMT"));
		}
		return left;
	}

	/** Sums over all holdings: [principal due, interest due, interest received, principal received]. */
	BigDecimal[] plan(String ciNo, String[] nextDue) {
		BigDecimal[] r = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		for (Holding h : holdings(ciNo)) {
			BigDecimal[] one = sums(h, nextDue);
			for (int i = 0; i < r.length; i++)
				r[i] = r[i].add(one[i]);
		}
		return r;
	}

	/** The holding one bid makes. */
	Holding holding(JsonObject bid) {
		JsonObject p = st.products.get(J.str(bid, "LN_NO"));
		if (p == null)
			return null;
		if (Products.isTransfer(p)) {
			JsonObject src = st.products.get(J.str(p, "SRC_LN_NO"));
			return src == null ? null : new Holding(src, J.dec(bid, "BID_AMT"), day(bid));
		}
		return new Holding(p, J.dec(bid, "BID_AMT"), "");
	}

	/** UM067: the VIP tab summary. */
	JsonObject myHp(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		String ciNo = J.str(u, "ciNo");
		String[] next = new String[1];
		BigDecimal[] sums = plan(ciNo, next);
		BigDecimal daily = BigDecimal.ZERO;
		for (Holding h : holdings(ciNo)) {
			if ("06".equals(products.status(h.loan)))
				daily = daily.add(h.principal.multiply(J.dec(h.loan, "LN_RATE"))
						.divide(BigDecimal.valueOf(36000), 2, RoundingMode.HALF_UP));
		}
		String[] lv = new Users(st).level(u);
		JsonObject r = new JsonObject();
		r.addProperty("availBal", J.money(J.dec(u, "valBal")));
		r.addProperty("frzAmt", J.money(J.dec(u, "frzAmt")));
		r.addProperty("accumulateRevenue", J.money(sums[2]));
		r.addProperty("dailyRevenue", J.money(daily));
		r.addProperty("latestMstRtnDt", next[0] == null ? "" : next[0]);
		r.addProperty("collectPrincipal", J.money(sums[0]));
		r.addProperty("collectInterest", J.money(sums[1]));
		r.addProperty("memLvlNo", lv[0]);
		r.addProperty("memLvlNm", lv[1]);
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/** UM031: balance and withdrawal terms. */
	JsonObject balance(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject r = withdrawTerms();
		r.addProperty("keyye", J.money(J.dec(u, "valBal")));
		r.addProperty("dongjje", J.money(J.dec(u, "frzAmt")));
		r.addProperty("WdrNum", String.valueOf(freeWithdrawals(u)));
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/** The withdrawal fee terms (settings.withdraw). */
	JsonObject withdrawTerms() {
		JsonObject w = st.settings.has("withdraw") ? st.settings.getAsJsonObject("withdraw") : new JsonObject();
		JsonObject r = new JsonObject();
		for (String k : new String[] { "FEE_TAKE", "FEE_TAKE_2000", "FEE_TAKE_MIN", "FEE_TAKE_MAX", "FEE_TAKE_QUOTA" })
			r.addProperty(k, J.str(w, k).isEmpty() ? "0" : J.str(w, k));
		r.addProperty("SRP_PAY_AMT", "0.00");
		return r;
	}

	/** Free withdrawals left this month. */
	int freeWithdrawals(JsonObject u) {
		JsonObject w = st.settings.has("withdraw") ? st.settings.getAsJsonObject("withdraw") : new JsonObject();
		int used = 0;
		String month = J.now("yyyy-MM");
		for (JsonObject f : st.funds) {
			if (J.str(u, "ciNo").equals(J.str(f, "CI_NO")) && "204".equals(J.str(f, "TX_TYP"))
					&& "1".equals(J.str(f, "FREE")) && J.str(f, "TM").startsWith(month))
				used++;
		}
		return Math.max(0, J.num(J.str(w, "FREE_PER_MONTH"), 0) - used);
	}

	/** The fee for withdrawing amt: rate by threshold, kept between the least and the most fee. */
	BigDecimal withdrawFee(BigDecimal amt) {
		JsonObject t = withdrawTerms();
		BigDecimal rate = amt.compareTo(J.dec(t, "FEE_TAKE_QUOTA")) >= 0 ? J.dec(t, "FEE_TAKE_2000") : J.dec(t, "FEE_TAKE");
		BigDecimal fee = amt.multiply(rate).setScale(2, RoundingMode.HALF_UP);
		if (fee.compareTo(J.dec(t, "FEE_TAKE_MIN")) < 0)
			fee = J.dec(t, "FEE_TAKE_MIN");
		else if (fee.compareTo(J.dec(t, "FEE_TAKE_MAX")) > 0)
			fee = J.dec(t, "FEE_TAKE_MAX");
		return fee;
	}

	/** UM050: the withdrawal fee terms for this user. */
	JsonObject feeTerms(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		return Dispatcher.ok("查询成功", J.one(withdrawTerms()));
	}

	/** UM056: free withdrawals left this month. */
	JsonObject freeCount(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		return Dispatcher.ok("查询成功", J.one(J.obj("WdrNum", String.valueOf(freeWithdrawals(u)))));
	}

	/** Points that pay one yuan of a withdrawal fee (UL001 PROPORTION). */
	static final int POINTS_A_YUAN = 100;

	/** UM026: withdraw to a bound card, with the transaction password and the SMS code. */
	JsonObject withdraw(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (J.str(u, "tradePwd").isEmpty())
			return Dispatcher.fail("2", "请先设置交易密码");
		if (!Users.samePwd(u, "tradePwd", c.get("trspwd")))
			return Dispatcher.fail("2", "交易密码错误");
		JsonObject card = Cards.card(u, c.get("acno"));
		if (card == null)
			return Dispatcher.fail("2", "请选择已绑定的银行卡");
		String code = st.captchas.get(J.str(u, "mbPhn"));
		if (code == null || !code.equals(c.get("crdno")))
			return Dispatcher.fail("2", "验证码错误");
		BigDecimal amt = J.dec(c.get("withdrawalamount"));
		if (amt == null || amt.signum() <= 0)
			return Dispatcher.fail("2", "请输入正确的提现金额");
		boolean free = "1".equals(c.get("isFree")) && freeWithdrawals(u) > 0;
		BigDecimal fee = free ? BigDecimal.ZERO : withdrawFee(amt);
		// points (payIntegral) pay part of the fee, PROPORTION (UL001) points a yuan
		int points = J.num(c.get("payIntegral"), 0);
		if (points > 0) {
			if (points > new Users(st).points(u) - J.num(J.str(u, "usedPoints"), 0))
				return Dispatcher.fail("2", "可用积分不足");
			BigDecimal byPoints = BigDecimal.valueOf(points).divide(BigDecimal.valueOf(POINTS_A_YUAN), 2, RoundingMode.DOWN);
			if (byPoints.compareTo(fee) > 0)
				return Dispatcher.fail("2", "积分抵扣不能超过手续费");
			fee = fee.subtract(byPoints);
		}
		// the fee comes out of the amount (the screen shows amount - fee as what reaches the card)
		BigDecimal bal = J.dec(u, "valBal");
		if (bal.compareTo(amt) < 0)
			return Dispatcher.fail("2", "可用余额不足");
		String now = J.now("yyyy-MM-dd HH:mm:ss");
		String txNo = st.next("WD");
		u.addProperty("valBal", J.money(bal.subtract(amt)));
		if (points > 0)
			u.addProperty("usedPoints", String.valueOf(J.num(J.str(u, "usedPoints"), 0) + points));
		String acNo = J.str(card, "acNo");
		st.funds.add(J.obj("CI_NO", J.str(u, "ciNo"), "TX_TYP", "204", "DC_FLG", "P", "AMT", J.money(amt),
				"BAL", J.str(u, "valBal"), "TM", now, "DESC", "提现至" + J.str(card, "bcnNm") + "("
						+ acNo.substring(Math.max(0, acNo.length() - 4)) + ")，手续费" + J.money(fee) + "，到账" + J.money(amt.subtract(fee).max(BigDecimal.ZERO)),
				"TX_NO", txNo, "FREE", free ? "1" : "0"));
		st.captchas.remove(J.str(u, "mbPhn"));
		return Dispatcher.ok("提现申请已提交", J.one(J.obj("TX_NO", txNo, "FEE_AMT", J.money(fee))));
	}

	/** NUM031: asset summary. */
	JsonObject assets(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ci_no");
		if (u == null)
			return Dispatcher.relogin();
		BigDecimal[] sums = plan(J.str(u, "ciNo"), null);
		BigDecimal bal = J.dec(u, "valBal"), frz = J.dec(u, "frzAmt");
		BigDecimal due = sums[0].add(sums[1]);
		JsonObject r = J.obj("SRP_PRN_AMT", J.money(due), "HP_AC_BAL", J.money(bal.add(frz).add(due)),
				"VAL_BAL", J.money(bal), "FRZ_AMT", J.money(frz));
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/** Whether a time (yyyy-MM-dd...) falls in the period the screens name: 1 week, 2 month, 3 three months, 4 range. */
	static boolean inPeriod(String tm, String period, String from, String to) {
		String day = tm.length() >= 10 ? tm.substring(0, 10).replace("-", "") : tm;
		switch (period) {
		case "1": return day.compareTo(daysAgo(7)) >= 0;
		case "2": return day.compareTo(daysAgo(30)) >= 0;
		case "3": return day.compareTo(daysAgo(90)) >= 0;
		case "4":
			String f = from.replace("-", ""), t = to.replace("-", "");
			return (f.isEmpty() || day.compareTo(f) >= 0) && (t.isEmpty() || day.compareTo(t) <= 0);
		default: return true;
		}
	}

	private static String daysAgo(int n) {
		return J.format(new java.util.Date(System.currentTimeMillis() - n * 86400000L), "yyyyMMdd");
	}

	/** UM034: my investments, newest first, filtered by status and period, a page at a time. */
	JsonObject invests(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject b : st.bids) {
			if (!J.str(u, "ciNo").equals(J.str(b, "CI_NO")))
				continue;
			JsonObject p = st.products.get(J.str(b, "LN_NO"));
			if (p == null || !inPeriod(J.str(b, "BID_DT"), c.get("bid_dt"), c.get("ct_tm_s"), c.get("ct_tm_e")))
				continue;
			JsonObject src = Products.isTransfer(p) ? st.products.get(J.str(p, "SRC_LN_NO")) : p;
			String sts = products.status(src == null ? p : src);
			if (!c.get("ln_sts").isEmpty() && !c.get("ln_sts").equals(sts))
				continue;
			mine.add(b);
		}
		mine.sort((a, b) -> J.str(b, "BID_DT").compareTo(J.str(a, "BID_DT")));
		com.google.gson.JsonArray out = new com.google.gson.JsonArray();
		for (JsonObject b : J.page(mine, c.get("pageno"), c.get("pagesize"), 10)) {
			JsonObject p = st.products.get(J.str(b, "LN_NO"));
			JsonObject src = Products.isTransfer(p) ? st.products.get(J.str(p, "SRC_LN_NO")) : p;
			if (src == null)
				src = p;
			String sts = products.status(p), srcSts = products.status(src);
			JsonObject r = J.obj("TX_NO", J.str(b, "TX_NO"), "LN_NO", J.str(p, "LN_NO"), "LN_NM", J.str(p, "LN_NM"),
					"BID_DT", J.str(b, "BID_DT"), "LNAMT", J.money(J.dec(p, "AMOUNT")),
					"loan_sum", J.money(J.dec(b, "BID_AMT")), "LN_RATE", J.str(p, "LN_RATE"),
					"LN_STS", sts, "LN_STS_DESC", st.desc("LN_STS", sts), "PRD_TYP", J.str(p, "PRD_TYP"),
					"TRF_AMT", J.money(J.dec(b, "PAY_AMT").signum() > 0 ? J.dec(b, "PAY_AMT") : J.dec(b, "BID_AMT")),
					"z_LN_NO", J.str(src, "LN_NO"), "z_LN_STS_DESC", st.desc("LN_STS", srcSts),
					"z_LN_TERM", J.str(p, "LN_TERM"), "z_LN_TERM_UNIT", st.desc("DATA_QXDW", J.str(p, "LN_TERM_UNIT")));
			out.add(r);
		}
		return Dispatcher.ok(out.size() == 0 ? "暂无数据" : "查询成功", out);
	}

	/** UM036: one investment's received and outstanding amounts. */
	JsonObject investDetail(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject bid = null;
		for (JsonObject b : st.bids) {
			if (J.str(b, "TX_NO").equals(c.get("tx_no")) && J.str(u, "ciNo").equals(J.str(b, "CI_NO")))
				bid = b;
		}
		Holding h = bid == null ? null : holding(bid);
		if (h == null)
			return Dispatcher.fail("2", "投资记录不存在");
		String[] next = new String[1];
		BigDecimal[] s = sums(h, next);
		JsonObject loan = h.loan;
		JsonObject r = J.obj("MY_AMT", J.money(J.dec(bid, "BID_AMT")), "YISBJ", J.money(s[3]), "YISLX", J.money(s[2]),
				"DAISBJ", J.money(s[0]), "DAISLX", J.money(s[1]), "XIAQSKR", next[0] == null ? "" : next[0],
				"LN_RATE", J.str(loan, "LN_RATE"), "LN_TERM", J.str(loan, "LN_TERM"),
				"LN_TERM_UNIT_DESC", st.desc("DATA_QXDW", J.str(loan, "LN_TERM_UNIT")),
				"PAY_METH_DESC", st.desc("DATA_HKFS", J.str(loan, "PAY_METH")), "LN_NM", J.str(loan, "LN_NM"));
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/**
	 * UM027 / UM048: fund records of the period, filtered by type codes (txtype, e.g. "201,204"),
	 * newest first, with the in/out totals under the given keys.
	 */
	JsonObject fundRecords(Dispatcher.Call c, String inKey, String outKey) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		List<String> types = new ArrayList<String>();
		for (String t : c.get("txtype").split(","))
			if (!t.trim().isEmpty())
				types.add(t.trim());
		List<JsonObject> rows = new ArrayList<JsonObject>();
		BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
		for (JsonObject f : st.funds) {
			if (!J.str(u, "ciNo").equals(J.str(f, "CI_NO")))
				continue;
			if (!types.isEmpty() && !types.contains(J.str(f, "TX_TYP")))
				continue;
			if (!c.get("ip_flg").isEmpty() && !c.get("ip_flg").equalsIgnoreCase(J.str(f, "DC_FLG")))
				continue;
			if (!inPeriod(J.str(f, "TM"), c.get("datetype"), c.get("timestart"), c.get("timeend")))
				continue;
			rows.add(f);
			if ("P".equals(J.str(f, "DC_FLG")))
				out = out.add(J.dec(f, "AMT"));
			else
				in = in.add(J.dec(f, "AMT"));
		}
		rows.sort((a, b) -> J.str(b, "TM").compareTo(J.str(a, "TM")));
		com.google.gson.JsonArray list = new com.google.gson.JsonArray();
		for (JsonObject f : J.page(rows, c.get("pagno"), c.get("recnum"), 10)) {
			String tm = J.str(f, "TM");
			list.add(J.obj("AC_BAL", J.money(J.dec(f, "BAL")), "DC_FLG", J.str(f, "DC_FLG"),
					"FN_TX_NO", J.str(f, "TX_NO"), "RMK", J.str(f, "DESC"), "TX_AMT", J.money(J.dec(f, "AMT")),
					"TX_DT", tm.length() >= 10 ? tm.substring(0, 10) : tm, "TX_STS", "1", "TX_TM", tm,
					"TX_TYP", J.str(f, "TX_TYP"), "TX_TYPD", st.desc("TX_TYP", J.str(f, "TX_TYP"))));
		}
		JsonObject r = new JsonObject();
		r.addProperty(inKey, J.money(in));
		r.addProperty(outKey, J.money(out));
		r.add("List", list);
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/** IM004: invest in a loan, optionally with a voucher (cihpbno) that pays part of it. */
	JsonObject invest(Dispatcher.Call c) {
		return bid(c, c.get("lnpwd"));
	}

	/** Marks a voucher used by an investment of amt in the named product or plan. */
	static void useVoucher(JsonObject voucher, BigDecimal amt, String name, String now) {
		voucher.addProperty("useSts", "1");
		voucher.addProperty("useTs", now);
		voucher.addProperty("useAmt", J.money(amt));
		voucher.addProperty("lnNm", name);
	}

	/**
	 * The user's voucher with this number when it can go with an investment of amt in a term of months
	 * within its limits (limitBegin, limitEnd; empty: none), else null.
	 */
	JsonObject voucher(JsonObject u, String no, BigDecimal amt, BigDecimal months) {
		for (JsonObject v : st.vouchers) {
			if (!no.equals(J.str(v, "ciHpbNo")) || !J.str(u, "ciNo").equals(J.str(v, "CI_NO")))
				continue;
			boolean usable = "0".equals(J.str(v, "useSts")) && "1".equals(J.str(v, "hpbSts"))
					&& J.str(v, "validTo").compareTo(J.now("yyyy-MM-dd HH:mm:ss")) >= 0
					&& amt.compareTo(J.dec(v, "hpbQuota")) >= 0
					&& (J.str(v, "limitBegin").isEmpty() || months.compareTo(J.dec(v, "limitBegin")) >= 0)
					&& (J.str(v, "limitEnd").isEmpty() || months.compareTo(J.dec(v, "limitEnd")) <= 0);
			return usable ? v : null;
		}
		return null;
	}

	/** IM012: invest in a transfer (or a product of type 2, which the app sends here too). */
	JsonObject buyTransfer(Dispatcher.Call c) {
		return bid(c, c.get("pwd"));
	}

	private JsonObject bid(Dispatcher.Call c, String tradePwd) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		String ciNo = J.str(u, "ciNo");
		JsonObject p = st.products.get(c.get("lnno"));
		if (p == null)
			return Dispatcher.fail("2", "项目不存在");
		if (!Products.BIDDING.equals(products.status(p)))
			return Dispatcher.fail("2", "该项目当前不可投资");
		if (J.str(u, "tradePwd").isEmpty())
			return Dispatcher.fail("2", "请先设置交易密码");
		if (!Users.samePwd(u, "tradePwd", tradePwd))
			return Dispatcher.fail("2", "交易密码错误");
		if (ciNo.equals(J.str(p, "PAYER_CI_NO")) || ciNo.equals(J.str(p, "SELLER_CI_NO")))
			return Dispatcher.fail("2", "不能投资自己发布的项目");
		BigDecimal amt = J.dec(c.get("bid_amt"));
		if (amt == null || amt.signum() <= 0)
			return Dispatcher.fail("2", "请输入正确的投资金额");
		BigDecimal left = products.remaining(p);
		BigDecimal min = J.dec(p, "MIN_BID_AMT");
		// A transfer is bought by the amount paid (principal with its interest); the principal
		// bought is the same share of the transfer's principal.
		BigDecimal principal = amt;
		if (Products.isTransfer(p)) {
			BigDecimal prn = J.dec(p, "TRF_PRN_AMT"), price = Products.transferPrice(p);
			BigDecimal leftPrice = price.subtract(products.raised(J.str(p, "LN_NO")).multiply(price)
					.divide(prn, 2, RoundingMode.HALF_UP));
			principal = amt.compareTo(leftPrice) == 0 ? left : amt.multiply(prn).divide(price, 2, RoundingMode.HALF_UP);
			left = leftPrice;
		}
		if (amt.compareTo(left) > 0)
			return Dispatcher.fail("2", "投资金额超过剩余可投金额" + J.money(left) + "元");
		if (amt.compareTo(min) < 0 && amt.compareTo(left) != 0)
			return Dispatcher.fail("2", "投资金额不能低于起投金额" + J.str(p, "MIN_BID_AMT") + "元");
		BigDecimal max = J.dec(p, "MEM_MAX_AMT");
		if (max != null && max.signum() > 0 && amt.compareTo(max) > 0)
			return Dispatcher.fail("2", "每笔投资最高限额" + J.str(p, "MEM_MAX_AMT") + "元");
		BigDecimal cost = amt;
		JsonObject voucher = null;
		if ("IM004".equals(c.code) && !c.get("cihpbno").isEmpty()) {
			voucher = voucher(u, c.get("cihpbno"), amt,
					Products.months(J.str(p, "LN_TERM"), J.str(p, "LN_TERM_UNIT")));
			if (voucher == null)
				return Dispatcher.fail("2", "该合拍券不可用于本次投资");
			cost = cost.subtract(J.dec(voucher, "valBal")).max(BigDecimal.ZERO);
		}
		BigDecimal bal = J.dec(u, "valBal");
		if (bal.compareTo(cost) < 0)
			return Dispatcher.fail("2", "可用余额不足，请先充值");

		String now = J.now("yyyy-MM-dd HH:mm:ss");
		if (voucher != null)
			useVoucher(voucher, amt, J.str(p, "LN_NM"), now);
		String txNo = st.next("TX");
		u.addProperty("valBal", J.money(bal.subtract(cost)));
		st.funds.add(J.obj("CI_NO", ciNo, "TX_TYP", "301", "DC_FLG", "P", "AMT", J.money(cost), "BAL",
				J.str(u, "valBal"), "TM", now, "DESC", "投资 " + J.str(p, "LN_NM"), "TX_NO", txNo));
		String payee = Products.isTransfer(p) ? J.str(p, "SELLER_CI_NO") : J.str(p, "PAYER_CI_NO");
		JsonObject seller = st.users.get(payee);
		if (seller != null && Products.isTransfer(p)) {
			seller.addProperty("valBal", J.money(J.dec(seller, "valBal").add(cost)));
			st.funds.add(J.obj("CI_NO", payee, "TX_TYP", "302", "DC_FLG", "I", "AMT", J.money(cost), "BAL",
					J.str(seller, "valBal"), "TM", now, "DESC", "债权转让 " + J.str(p, "LN_NM"), "TX_NO", txNo));
		}
		JsonObject b = J.obj("TX_NO", txNo, "LN_NO", J.str(p, "LN_NO"), "CI_NO", ciNo, "BID_AMT", J.money(principal),
				"PAY_AMT", J.money(cost), "BID_DT", now, "BID_STS", "1", "BID_TYP", "手机投标");
		st.bids.add(b);
		JsonObject act = new Users(st).activity(u, "investActivity", amt, "投资奖励");
		JsonObject r = J.obj("TX_NO", txNo, "BID_AMT", J.money(principal), "PAY_AMT", J.money(cost),
				"valBal", J.str(u, "valBal"), "isact", act == null ? "0" : "1", "hpbMoney", J.str(act, "hpbMoney"),
				"useRuleDec", J.str(act, "useRuleDec"),
				"has_red_packet", Products.packetState(st, p, u));
		return Dispatcher.ok("投资成功", J.one(r));
	}
}
