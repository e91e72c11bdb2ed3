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

	/** Sums over the holdings' plans: [principal due, interest due, interest received]. */
	BigDecimal[] plan(String ciNo, String[] nextDue) {
		BigDecimal prnDue = BigDecimal.ZERO, intDue = BigDecimal.ZERO, intGot = BigDecimal.ZERO;
		for (Holding h : holdings(ciNo)) {
			BigDecimal amt = J.dec(h.loan, "AMOUNT");
			if (amt.signum() == 0)
				continue;
			String sts = products.status(h.loan);
			if (!"06".equals(sts) && !"07".equals(sts)) {
				prnDue = prnDue.add(h.principal);
				continue;
			}
			for (JsonElement e : products.plan(h.loan)) {
				JsonObject t = e.getAsJsonObject();
				if (J.str(t, "MSTRTNDT").compareTo(h.from) < 0)
					continue;
				BigDecimal prn = J.dec(t, "MSTPRNAMT").multiply(h.principal).divide(amt, 2, RoundingMode.HALF_UP);
				BigDecimal in = J.dec(t, "MSTINTAMT").multiply(h.principal).divide(amt, 2, RoundingMode.HALF_UP);
				if ("1".equals(J.str(t, "PAID"))) {
					intGot = intGot.add(in);
				} else {
					prnDue = prnDue.add(prn);
					intDue = intDue.add(in);
					String due = J.str(t, "MSTRTNDT");
					if (nextDue != null && h.principal.signum() > 0 && (nextDue[0] == null || due.compareTo(nextDue[0]) < 0))
						nextDue[0] = due;
				}
			}
		}
		return new BigDecimal[] { prnDue, intDue, intGot };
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
		BigDecimal[] sums = plan(J.str(u, "ciNo"), null);
		JsonObject r = new JsonObject();
		r.addProperty("keyye", J.money(J.dec(u, "valBal")));
		r.addProperty("dongjje", J.money(J.dec(u, "frzAmt")));
		r.addProperty("SRP_PAY_AMT", J.money(sums[0].add(sums[1])));
		JsonObject fee = null;
		for (JsonObject b : st.basedata) {
			if ("WDR_FEE".equals(J.str(b, "DATATYPE")))
				fee = b;
		}
		r.addProperty("FEE_TAKE", fee == null ? "0" : J.str(fee, "DATACODE"));
		r.addProperty("FEE_TAKE_MIN", fee == null ? "0" : J.str(fee, "LVL"));
		r.addProperty("FEE_TAKE_MAX", fee == null ? "0" : J.str(fee, "DEFAULT"));
		r.addProperty("FEE_TAKE_QUOTA", fee == null ? "0" : J.str(fee, "DESC"));
		int withdrawals = 0;
		String month = J.now("yyyy-MM");
		for (JsonObject f : st.funds) {
			if (J.str(u, "ciNo").equals(J.str(f, "CI_NO")) && "TX".equals(J.str(f, "TYPE"))
					&& J.str(f, "TM").startsWith(month))
				withdrawals++;
		}
		r.addProperty("WdrNum", String.valueOf(withdrawals));
		return Dispatcher.ok("查询成功", J.one(r));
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

	/** IM004: invest in a loan. */
	JsonObject invest(Dispatcher.Call c) {
		return bid(c, c.get("lnpwd"));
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
		if (amt.compareTo(left) > 0)
			return Dispatcher.fail("2", "投资金额超过剩余可投金额" + J.money(left) + "元");
		if (amt.compareTo(min) < 0 && amt.compareTo(left) != 0)
			return Dispatcher.fail("2", "投资金额不能低于起投金额" + J.str(p, "MIN_BID_AMT") + "元");
		BigDecimal max = J.dec(p, "MEM_MAX_AMT");
		if (max != null && max.signum() > 0 && amt.compareTo(max) > 0)
			return Dispatcher.fail("2", "每笔投资最高限额" + J.str(p, "MEM_MAX_AMT") + "元");
		BigDecimal cost = amt;
		if (Products.isTransfer(p)) {
			BigDecimal prn = J.dec(p, "TRF_PRN_AMT");
			cost = amt.multiply(Products.transferPrice(p)).divide(prn, 2, RoundingMode.HALF_UP);
		}
		BigDecimal bal = J.dec(u, "valBal");
		if (bal.compareTo(cost) < 0)
			return Dispatcher.fail("2", "可用余额不足，请先充值");

		String now = J.now("yyyy-MM-dd HH:mm:ss");
		String txNo = st.next("TX");
		u.addProperty("valBal", J.money(bal.subtract(cost)));
		st.funds.add(J.obj("CI_NO", ciNo, "TYPE", "TZ", "AMT", J.money(cost.negate()), "BAL",
				J.str(u, "valBal"), "TM", now, "DESC", "投资 " + J.str(p, "LN_NM"), "TX_NO", txNo));
		String payee = Products.isTransfer(p) ? J.str(p, "SELLER_CI_NO") : J.str(p, "PAYER_CI_NO");
		JsonObject seller = st.users.get(payee);
		if (seller != null && Products.isTransfer(p)) {
			seller.addProperty("valBal", J.money(J.dec(seller, "valBal").add(cost)));
			st.funds.add(J.obj("CI_NO", payee, "TYPE", "ZR", "AMT", J.money(cost), "BAL",
					J.str(seller, "valBal"), "TM", now, "DESC", "债权转让 " + J.str(p, "LN_NM"), "TX_NO", txNo));
		}
		JsonObject b = J.obj("TX_NO", txNo, "LN_NO", J.str(p, "LN_NO"), "CI_NO", ciNo, "BID_AMT", J.money(amt),
				"PAY_AMT", J.money(cost), "BID_DT", now, "BID_STS", "1", "BID_TYP", "手机投标");
		st.bids.add(b);
		JsonObject r = J.obj("TX_NO", txNo, "BID_AMT", J.money(amt), "PAY_AMT", J.money(cost),
				"valBal", J.str(u, "valBal"), "isact", "0", "hpbMoney", "", "useRuleDec", "",
				"has_red_packet", J.str(p, "HAS_RED_PACKET"));
		return Dispatcher.ok("投资成功", J.one(r));
	}
}
