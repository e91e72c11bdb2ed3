/*
 * More handlers of the backend stand-in: vouchers, the date reminder, the user's transfers,
 * third-party account binding and the digital certificate (apply, sign).
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Extras {

	private final State st;
	private final Products products;
	private final Accounts accounts;

	Extras(State st, Products products, Accounts accounts) {
		this.st = st;
		this.products = products;
		this.accounts = accounts;
	}

	private static final String[] VOUCHER_KEYS = { "ciHpbNo", "valBal", "hpbQuota", "hpbValidays", "useRuleDec",
			"source", "begTs", "useTs", "useAmt", "lnNm", "useSts", "hpbSts", "limitBegin", "limitEnd" };

	private static JsonObject voucherRow(JsonObject v) {
		JsonObject r = new JsonObject();
		for (String k : VOUCHER_KEYS)
			r.addProperty(k, J.str(v, k));
		return r;
	}

	/** UM052: the user's vouchers by status (0 usable, 1 used, 2 expired), paged. */
	JsonObject vouchers(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		String now = J.now("yyyy-MM-dd HH:mm:ss");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject v : st.vouchers) {
			if (!J.str(u, "ciNo").equals(J.str(v, "CI_NO")))
				continue;
			boolean used = "1".equals(J.str(v, "useSts"));
			boolean expired = !used && J.str(v, "validTo").compareTo(now) < 0;
			String s = used ? "1" : expired ? "2" : "0";
			if (c.get("status").isEmpty() || c.get("status").equals(s))
				mine.add(v);
		}
		JsonArray out = new JsonArray();
		for (JsonObject v : J.page(mine, c.get("pageno"), c.get("pagesize"), 10))
			out.add(voucherRow(v));
		return Dispatcher.ok(out.size() == 0 ? "暂无合拍券" : "查询成功", out);
	}

	/** UM053: the vouchers that can go with an investment in this product. */
	JsonObject usableVouchers(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject p = st.products.get(c.get("lnno"));
		if (p == null)
			return Dispatcher.fail("2", "项目不存在");
		JsonArray out = new JsonArray();
		if (!Products.isTransfer(p)) {
			BigDecimal months = Products.months(J.str(p, "LN_TERM"), J.str(p, "LN_TERM_UNIT"));
			for (JsonObject v : st.vouchers) {
				if (J.str(u, "ciNo").equals(J.str(v, "CI_NO"))
						&& accounts.voucher(u, J.str(v, "ciHpbNo"), J.dec(v, "hpbQuota"), months) != null)
					out.add(voucherRow(v));
			}
		}
		return Dispatcher.ok("查询成功", out);
	}

	/** UM015: due days of the month: the borrower's repayments (H) and the investor's receipts (S). */
	JsonObject reminders(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		String from = c.get("starttime").replace("-", ""), to = c.get("endtime").replace("-", "");
		JsonArray out = new JsonArray();
		for (JsonObject p : st.products.values()) {
			if (Products.isTransfer(p) || !J.str(u, "ciNo").equals(J.str(p, "PAYER_CI_NO")))
				continue;
			addDue(out, p, BigDecimal.ONE, "H", from, to);
		}
		for (Accounts.Holding h : accounts.holdings(J.str(u, "ciNo"))) {
			BigDecimal base = accounts.base(h);
			if (h.principal.signum() > 0 && base.signum() > 0)
				addDue(out, h.loan, h.principal.divide(base, 10, java.math.RoundingMode.HALF_UP), "S", from, to);
		}
		return Dispatcher.ok(out.size() == 0 ? "本月暂无提醒" : "查询成功", out);
	}

	private void addDue(JsonArray out, JsonObject loan, BigDecimal share, String type, String from, String to) {
		if (!"06".equals(products.status(loan)))
			return;
		for (JsonElement e : products.plan(loan)) {
			JsonObject t = e.getAsJsonObject();
			String day = J.str(t, "MSTRTNDT").replace("-", "");
			if ("1".equals(J.str(t, "PAID")) || day.compareTo(from) < 0 || day.compareTo(to) > 0)
				continue;
			BigDecimal due = J.dec(t, "MSTPRNAMT").add(J.dec(t, "MSTINTAMT")).multiply(share);
			out.add(J.obj("BMST_RTN_DT", day, "UTYPE", type, "OVD_STS", "0", "LN_RATE", J.str(loan, "LN_RATE"),
					"LN_NO", J.str(loan, "LN_NO"), "LN_AMT", J.money(due), "LN_NM", J.str(loan, "LN_NM")));
		}
	}

	/** IM005: the transfers the user put up, filtered by status and period, paged. */
	JsonObject myTransfers(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject p : st.products.values()) {
			if (!Products.isTransfer(p) || !J.str(u, "ciNo").equals(J.str(p, "SELLER_CI_NO")))
				continue;
			if (!c.get("cred_ln_sts").isEmpty() && !c.get("cred_ln_sts").equals(products.credStatus(p)))
				continue;
			if (!Accounts.inPeriod(J.str(p, "MEM_BEG_TM"), c.get("bid_dt"), "", ""))
				continue;
			mine.add(p);
		}
		JsonArray rows = new JsonArray();
		for (JsonObject p : J.page(mine, c.get("pageno"), c.get("pagesize"), 10)) {
			JsonObject r = products.row(p);
			r.addProperty("CRED_CRE_DT", J.str(p, "MEM_BEG_TM"));
			rows.add(r);
		}
		JsonArray body = new JsonArray();
		body.add(rows);
		return Dispatcher.ok(rows.size() == 0 ? "暂无转让记录" : "查询成功", body);
	}

	/** UM020: whether a third-party account is bound: 1 new (newuserid), 2 bound (userid, strtlrid). */
	JsonObject thirdParty(Dispatcher.Call c) {
		String id = c.get("tuserid"), type = c.get("tusertype");
		if (id.isEmpty())
			return Dispatcher.fail("2", "第三方账号为空");
		for (JsonObject u : st.users.values()) {
			if (id.equals(J.str(u, "taccountid")) && type.equals(J.str(u, "taccounttype"))) {
				st.sessions.add(J.str(u, "ciNo"));
				return Dispatcher.ok("已绑定", J.one(J.obj("type", "2", "userid", J.str(u, "ciNm"),
						"strtlrid", J.str(u, "ciNo"))));
			}
		}
		return Dispatcher.ok("未绑定", J.one(J.obj("type", "1", "newuserid", "T" + type + "_" + id)));
	}

	// ---------------------------------------------------------------- digital certificate

	/** CM003: apply for the certificate with the code last sent to the phone. */
	JsonObject applyCert(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		String code = st.captchas.get(J.str(u, "mbPhn"));
		if (code == null || !code.equals(c.get("smsCode")))
			return Dispatcher.fail("2", "验证码错误");
		if (J.str(u, "idNo").isEmpty())
			return Dispatcher.fail("2", "请先进行实名认证");
		u.addProperty("isApplyCert", "1");
		u.addProperty("certAplDt", J.now("yyyy-MM-dd HH:mm:ss"));
		st.captchas.remove(J.str(u, "mbPhn"));
		return Dispatcher.ok("数字证书申请成功", J.one(J.obj("customer_id", "FDD" + J.str(u, "ciNo"),
				"apl_dt", J.str(u, "certAplDt"))));
	}

	/** CM001: the certificate the user applied for. */
	JsonObject certInfo(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		if (!"1".equals(J.str(u, "isApplyCert")))
			return Dispatcher.fail("2", "尚未申请数字证书");
		return Dispatcher.ok("查询成功", J.one(J.obj("customer_id", "FDD" + J.str(u, "ciNo"),
				"apl_dt", J.str(u, "certAplDt"))));
	}

	/** CM004: whether the user signed the certificate authorisation. */
	JsonObject certSigned(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		String signed = J.str(u, "isSignCertAuth").isEmpty() ? "0" : J.str(u, "isSignCertAuth");
		return Dispatcher.ok("查询成功", J.one(J.obj("signSts", signed, "cnFlNo", "CN" + J.str(u, "ciNo"))));
	}

	/** CM005: the page where the user signs the authorisation. */
	JsonObject signPage(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		if (!"1".equals(J.str(u, "isApplyCert")))
			return Dispatcher.fail("1001", "请先申请数字证书");
		String url = "http://www.service.example:8100/page/cert/sign-" + J.str(u, "ciNo") + ".html";
		u.addProperty("certSignUrl", url);
		u.addProperty("certSignTitle", "数字证书授权书");
		u.addProperty("certReturnUrl", c.get("returnUrl"));
		return Dispatcher.ok("查询成功", J.one(J.obj("get_url", url)));
	}

	/** CM006: the signing came back successful. */
	JsonObject signed(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		if (!"3000".equals(c.get("result_code")) && !"1".equals(c.get("result_code")))
			return Dispatcher.fail("2", "签署未成功: " + c.get("result_desc"));
		u.addProperty("isSignCertAuth", "1");
		u.addProperty("certTransactionId", c.get("transaction_id"));
		return Dispatcher.ok("授权签署成功", J.one(J.obj("signSts", "1")));
	}
}
