/*
 * Borrower handlers of the backend stand-in: the borrower's loans, what is due, repaying (which
 * pays the investors their share) and loan applications.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Loans {

	private final State st;
	private final Products products;
	private final Accounts accounts;

	Loans(State st, Products products, Accounts accounts) {
		this.st = st;
		this.products = products;
		this.accounts = accounts;
	}

	private JsonObject ownLoan(JsonObject u, String lnNo) {
		JsonObject p = st.products.get(lnNo);
		if (p == null || Products.isTransfer(p) || !J.str(u, "ciNo").equals(J.str(p, "PAYER_CI_NO")))
			return null;
		return p;
	}

	/** The unpaid instalments of a loan, in order. */
	private List<JsonObject> unpaid(JsonObject p) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (!"06".equals(products.status(p)))
			return out;
		for (JsonElement e : products.plan(p)) {
			if (!"1".equals(J.str(e.getAsJsonObject(), "PAID")))
				out.add(e.getAsJsonObject());
		}
		return out;
	}

	/** BM001: the borrower's loans and applications, filtered by status and period, paged. */
	JsonObject list(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject p : st.products.values()) {
			if (Products.isTransfer(p) || !J.str(u, "ciNo").equals(J.str(p, "PAYER_CI_NO")))
				continue;
			if (!c.get("lnsts").isEmpty() && !c.get("lnsts").equals(products.status(p)))
				continue;
			if (!Accounts.inPeriod(J.str(p, "APL_DT"), c.get("apldt"), c.get("startdate"), c.get("enddate")))
				continue;
			mine.add(p);
		}
		mine.sort((a, b) -> J.str(b, "APL_DT").compareTo(J.str(a, "APL_DT")));
		JsonArray out = new JsonArray();
		for (JsonObject p : J.page(mine, c.get("pageno"), c.get("pagesize"), 10)) {
			String sts = products.status(p);
			JsonArray plan = products.plan(p);
			int paid = 0;
			BigDecimal bal = J.dec(p, "AMOUNT");
			if ("06".equals(sts) || "10".equals(sts)) {
				for (JsonElement e : plan) {
					if ("1".equals(J.str(e.getAsJsonObject(), "PAID"))) {
						paid++;
						bal = bal.subtract(J.dec(e.getAsJsonObject(), "MSTPRNAMT"));
					}
				}
			}
			String apl = J.str(p, "APL_DT");
			JsonObject r = J.obj("lnNo", J.str(p, "LN_NO"), "lnNm", J.str(p, "LN_NM"),
					"aplDt", apl.length() >= 10 ? apl.substring(0, 10) : apl, "aplLnAmt", J.money(J.dec(p, "AMOUNT")),
					"aplLnRrate", J.str(p, "LN_RATE"), "aplLnTerm", J.str(p, "LN_TERM"),
					"AplLnAmt", J.money(J.dec(p, "AMOUNT")), "AplLnRrate", J.str(p, "LN_RATE"), "AplLnTerm", J.str(p, "LN_TERM"),
					"LNTERMUNIT", J.str(p, "LN_TERM_UNIT"), "CLNTERMUNIT", st.desc("DATA_QXDW", J.str(p, "LN_TERM_UNIT")),
					"lnSts", sts, "CLnSts", st.desc("LN_STS", sts), "payMeth", J.str(p, "PAY_METH"),
					"CPayMeth", st.desc("DATA_HKFS", J.str(p, "PAY_METH")), "cfmFlg", "1",
					"currCnt", String.valueOf(Math.min(paid + 1, plan.size())), "ttlCnt", String.valueOf(plan.size()),
					"lnBal", J.money(bal), "lnPrcSTs", st.desc("LN_STS", sts));
			out.add(r);
		}
		return Dispatcher.ok(out.size() == 0 ? "暂无借款" : "查询成功", out);
	}

	/** BM008: what the borrower has repaid and what is due. */
	JsonObject detail(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject p = ownLoan(u, c.get("lnno"));
		if (p == null)
			return Dispatcher.fail("2", "借款不存在");
		BigDecimal repaid = BigDecimal.ZERO, prnLeft = BigDecimal.ZERO, intLeft = BigDecimal.ZERO;
		if ("06".equals(products.status(p)) || "10".equals(products.status(p))) {
			for (JsonElement e : products.plan(p)) {
				JsonObject t = e.getAsJsonObject();
				if ("1".equals(J.str(t, "PAID"))) {
					repaid = repaid.add(J.dec(t, "MSTPRNAMT")).add(J.dec(t, "MSTINTAMT"));
				} else {
					prnLeft = prnLeft.add(J.dec(t, "MSTPRNAMT"));
					intLeft = intLeft.add(J.dec(t, "MSTINTAMT"));
				}
			}
		}
		List<JsonObject> due = unpaid(p);
		JsonObject next = due.isEmpty() ? new JsonObject() : due.get(0);
		BigDecimal prn = J.dec(next, "MSTPRNAMT"), in = J.dec(next, "MSTINTAMT");
		JsonObject r = J.obj("RST_PAY_AMT", J.money(repaid), "MST_PRN_AMT", J.money(prn), "MST_INT_AMT", J.money(in),
				"MST_OVD_INT_AMT", "0.00", "PAY_AMT", J.money(prn.add(in)), "SRP_PRN_AMT", J.money(prnLeft),
				"SRP_INT_AMT", J.money(intLeft), "SRP_OVD_INT_AMT", "0.00", "zhanqje", "0.00", "zhanqqx", "0",
				"zhanqcs", "0", "zhanqdw", "");
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/** The instalments a repayment covers: the next one (rtnsts 1) or all that are left (0). */
	private List<JsonObject> covered(JsonObject p, String rtnsts) {
		List<JsonObject> due = unpaid(p);
		if (!"0".equals(rtnsts) && due.size() > 1)
			return due.subList(0, 1);
		return due;
	}

	/** [principal, interest] of the covered instalments; early repayment owes one period's interest. */
	private BigDecimal[] owed(List<JsonObject> rows, boolean early) {
		BigDecimal prn = BigDecimal.ZERO, in = BigDecimal.ZERO;
		for (int i = 0; i < rows.size(); i++) {
			prn = prn.add(J.dec(rows.get(i), "MSTPRNAMT"));
			if (!early || i == 0)
				in = in.add(J.dec(rows.get(i), "MSTINTAMT"));
		}
		return new BigDecimal[] { prn, in };
	}

	/** BM007: the amounts a repayment would take. */
	JsonObject budget(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject p = ownLoan(u, c.get("lnno"));
		if (p == null)
			return Dispatcher.fail("2", "借款不存在");
		List<JsonObject> rows = covered(p, c.get("rtnsts"));
		if (rows.isEmpty())
			return Dispatcher.fail("2", "该借款当前无待还款项");
		boolean early = "0".equals(c.get("rtnsts"));
		BigDecimal[] o = owed(rows, early);
		BigDecimal total = o[0].add(o[1]);
		JsonObject r = J.obj("INTEROFFICEFEE", "0.00", "MUSTINTEREST", J.money(o[1]), "PROJECTCHARGE", "0.00",
				"SCHEMEDESIGN", "0.00", "LENDINGFEES", "0.00", "GUARANTEEFEE", "0.00", "MUSTPRINCIPAL", J.money(o[0]),
				"LATEFEES", "0.00", "INT_AMT", J.money(o[1]), "BREACHOFCONTRACT", "0.00", "PAYAMT", J.money(total));
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/** BM005: repay from the borrower's balance; each investor gets his share. */
	JsonObject repay(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject p = ownLoan(u, c.get("lnno"));
		if (p == null)
			return Dispatcher.fail("2", "借款不存在");
		List<JsonObject> rows = new ArrayList<JsonObject>(covered(p, c.get("rtnsts")));
		if (rows.isEmpty())
			return Dispatcher.fail("2", "该借款当前无待还款项");
		if (!"0".equals(c.get("rtnsts")) && !c.get("trm").isEmpty() && !c.get("trm").equals(J.str(rows.get(0), "TRM")))
			return Dispatcher.fail("2", "还款期数不正确");
		boolean early = "0".equals(c.get("rtnsts"));
		BigDecimal[] o = owed(rows, early);
		BigDecimal total = o[0].add(o[1]);
		BigDecimal bal = J.dec(u, "valBal");
		if (bal.compareTo(total) < 0)
			return Dispatcher.fail("2", "可用余额不足，请先充值");
		String now = J.now("yyyy-MM-dd HH:mm:ss");
		String txNo = st.next("RP");
		// investors' shares, taken before the instalments are marked paid
		List<Object[]> shares = new ArrayList<Object[]>();
		for (String ciNo : st.users.keySet()) {
			BigDecimal got = BigDecimal.ZERO;
			for (Accounts.Holding h : accounts.holdings(ciNo)) {
				BigDecimal base = accounts.base(h);
				if (h.loan == p && base.signum() > 0)
					got = got.add(total.multiply(h.principal).divide(base, 2, RoundingMode.HALF_UP));
			}
			if (got.signum() > 0)
				shares.add(new Object[] { ciNo, got });
		}
		u.addProperty("valBal", J.money(bal.subtract(total)));
		st.funds.add(J.obj("CI_NO", J.str(u, "ciNo"), "TX_TYP", "304", "DC_FLG", "P", "AMT", J.money(total), "BAL",
				J.str(u, "valBal"), "TM", now, "DESC", "还款 " + J.str(p, "LN_NM"), "TX_NO", txNo));
		for (Object[] s : shares) {
			JsonObject inv = st.users.get((String) s[0]);
			BigDecimal got = (BigDecimal) s[1];
			inv.addProperty("valBal", J.money(J.dec(inv, "valBal").add(got)));
			st.funds.add(J.obj("CI_NO", (String) s[0], "TX_TYP", "303", "DC_FLG", "I", "AMT", J.money(got), "BAL",
					J.str(inv, "valBal"), "TM", now, "DESC", "回款 " + J.str(p, "LN_NM"), "TX_NO", txNo));
		}
		int last = J.num(J.str(rows.get(rows.size() - 1), "TRM"), 0);
		p.addProperty("PAID_TRM", String.valueOf(last));
		if (unpaid(p).isEmpty())
			p.addProperty("LN_STS", "10");
		return Dispatcher.ok("还款成功", J.one(J.obj("TX_NO", txNo, "PAYAMT", J.money(total))));
	}

	/** BM002: a loan application (borrowing intention); it waits for review (status 01). Accepted is "0". */
	JsonObject apply(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		BigDecimal amt = J.dec(c.get("apl_ln_amt"));
		if (amt == null || amt.signum() <= 0)
			return Dispatcher.fail("2", "请输入正确的借款金额");
		if (c.get("ln_term").isEmpty())
			return Dispatcher.fail("2", "请输入借款期限");
		if (u == null && c.get("mch_phn").isEmpty())
			return Dispatcher.fail("2", "请输入联系电话");
		String lnNo = st.next("LA");
		String type = c.get("prd_typ").isEmpty() ? "1" : c.get("prd_typ");
		JsonObject p = new JsonObject();
		p.addProperty("LN_NO", lnNo);
		p.addProperty("LN_NM", st.desc("LNDR_TYPE", type) + "申请" + lnNo);
		p.addProperty("PRD_TYP", type);
		p.addProperty("AMOUNT", J.money(amt));
		p.addProperty("LN_RATE", c.get("ln_rate"));
		p.addProperty("LN_TERM", c.get("ln_term"));
		p.addProperty("LN_TERM_UNIT", c.get("ln_term_unit"));
		p.addProperty("PAY_METH", c.get("pay_meth"));
		p.addProperty("LN_STS", "01");
		p.addProperty("LISTED", "0");
		p.addProperty("APL_DT", J.now("yyyy-MM-dd HH:mm:ss"));
		p.addProperty("PAYER_CI_NO", u == null ? "" : J.str(u, "ciNo"));
		for (String k : new String[] { "ci_nm", "prv_cd", "cty_cd", "mch_phn", "org_nm", "ivs_typ", "cfm_flg",
				"cfd_meth", "idno" })
			p.addProperty("APL_" + k.toUpperCase(), c.get(k));
		st.products.put(lnNo, p);
		boolean idChecked = u != null && !J.str(u, "idNo").isEmpty() && J.str(u, "idNo").equalsIgnoreCase(c.get("idno"));
		// the borrowing-intention screens take returnCode "0" as accepted
		JsonObject r = Dispatcher.ok("借款申请已提交", J.one(J.obj("IS_CK_ID", idChecked ? "1" : "0",
				"USR_ID", u == null ? "" : J.str(u, "ciNo"), "LN_NO", lnNo)));
		r.addProperty("returnCode", "0");
		return r;
	}

	/** BM009: withdraw an application that is still under review. */
	JsonObject cancel(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject p = ownLoan(u, c.get("lnno"));
		if (p == null)
			return Dispatcher.fail("2", "借款不存在");
		if (!"01".equals(J.str(p, "LN_STS")))
			return Dispatcher.fail("2", "该借款已进入审核流程，不能撤销");
		p.addProperty("LN_STS", "99");
		return Dispatcher.ok("借款申请已撤销", J.one(J.obj("LN_NO", J.str(p, "LN_NO"))));
	}
}
