/*
 * Regular-plan (稳利盈, product type 10) handlers of the backend stand-in: plans pool the money
 * that joins them and put it into loans; joining moves money like investing does.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Plans {

	private final State st;
	private final Accounts accounts;

	Plans(State st, Accounts accounts) {
		this.st = st;
		this.accounts = accounts;
	}

	private JsonObject plan(String id) {
		for (JsonObject p : st.plans) {
			if (id.equals(J.str(p, "plan_id")))
				return p;
		}
		return null;
	}

	BigDecimal joined(String planId) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject j : st.planJoins) {
			if (planId.equals(J.str(j, "plan_id")))
				sum = sum.add(J.dec(j, "amt"));
		}
		return sum;
	}

	/** 0 open, 1 full, 2 locked (after the deadline), 3 ended (after the exit date). */
	String status(JsonObject p) {
		String now = J.now("yyyy-MM-dd HH:mm:ss");
		if (J.str(p, "exit_date").compareTo(now) <= 0)
			return "3";
		if (J.str(p, "deadline").compareTo(now) <= 0)
			return "2";
		if (J.dec(p, "total_amt").compareTo(joined(J.str(p, "plan_id"))) <= 0)
			return "1";
		return "0";
	}

	private static final String[] STATUS = { "立即加入", "已满额", "锁定中", "已退出" };

	JsonObject row(JsonObject p) {
		String id = J.str(p, "plan_id");
		BigDecimal total = J.dec(p, "total_amt"), in = joined(id);
		BigDecimal left = total.subtract(in).max(BigDecimal.ZERO);
		String s = status(p);
		JsonObject r = new JsonObject();
		for (String k : new String[] { "plan_id", "plan_name", "rate", "term", "term_unit", "min_amt", "release_date",
				"deadline", "exit_date", "plan_desc" })
			r.addProperty(k, J.str(p, k));
		r.addProperty("term_unit_desc", st.desc("DATA_QXDW", J.str(p, "term_unit")));
		r.addProperty("total_amt", Products.plain(total.divide(BigDecimal.valueOf(10000))));
		r.addProperty("can_bid_bal", J.money(left));
		r.addProperty("bid_schd", total.signum() == 0 ? "0"
				: Products.plain(in.multiply(BigDecimal.valueOf(100)).divide(total, 2, RoundingMode.DOWN)));
		r.addProperty("plan_status", s);
		r.addProperty("plan_status_desc", STATUS[Integer.parseInt(s)]);
		r.addProperty("HAS_RED_PACKET", "0");
		return r;
	}

	/** Adds the open plans under type 10 to IM018's counts. */
	JsonObject count(JsonObject typeCounts) {
		int open = 0;
		for (JsonObject p : st.plans)
			if ("0".equals(status(p)))
				open++;
		JsonArray body = typeCounts.getAsJsonArray("body");
		if (body != null && body.size() > 0)
			body.get(0).getAsJsonObject().addProperty("10", String.valueOf(open));
		return typeCounts;
	}

	/** IM020: plans, a page at a time. */
	JsonObject list(Dispatcher.Call c) {
		List<JsonObject> all = new ArrayList<JsonObject>(st.plans);
		all.sort((a, b) -> status(a).compareTo(status(b)));
		JsonArray out = new JsonArray();
		for (JsonObject p : J.page(all, c.get("pageNo"), c.get("pageSize"), 10))
			out.add(row(p));
		return Dispatcher.ok(out.size() == 0 ? "暂无数据" : "查询成功", out);
	}

	/** IM021: one plan. */
	JsonObject detail(Dispatcher.Call c) {
		JsonObject p = plan(c.get("plan_id"));
		if (p == null)
			return Dispatcher.fail("2", "计划不存在");
		return Dispatcher.ok("查询成功", J.one(row(p)));
	}

	/** IM022: the plan's description and exit terms. */
	JsonObject about(Dispatcher.Call c) {
		JsonObject p = plan(c.get("plan_id"));
		if (p == null)
			return Dispatcher.fail("2", "计划不存在");
		JsonObject r = row(p);
		for (String k : new String[] { "ahead_exit_way", "expire_exit_way", "fee_arr" })
			r.addProperty(k, J.str(p, k));
		return Dispatcher.ok("查询成功", J.one(r));
	}

	private List<JsonObject> loans(JsonObject p) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (p.has("loans")) {
			for (JsonElement e : p.getAsJsonArray("loans"))
				out.add(e.getAsJsonObject());
		}
		return out;
	}

	/** IM023: the loans the plan may invest in, paged. */
	JsonObject candidates(Dispatcher.Call c) {
		JsonObject p = plan(c.get("plan_id"));
		if (p == null)
			return Dispatcher.fail("2", "计划不存在");
		JsonArray out = new JsonArray();
		for (JsonObject l : J.page(loans(p), c.get("pageNo"), c.get("pageSize"), 15))
			out.add(J.obj("ln_nm", J.str(l, "ln_nm"), "ln_amt", J.str(l, "ln_amt")));
		return Dispatcher.ok("查询成功", out);
	}

	/** IM024: the loans the plan put money in (p_num, p_list). */
	JsonObject invested(Dispatcher.Call c) {
		JsonObject p = plan(c.get("plan_id"));
		if (p == null)
			return Dispatcher.fail("2", "计划不存在");
		List<JsonObject> in = new ArrayList<JsonObject>();
		for (JsonObject l : loans(p)) {
			if (J.dec(l, "add_amt").signum() > 0)
				in.add(l);
		}
		JsonArray list = new JsonArray();
		for (JsonObject l : J.page(in, c.get("pageNo"), c.get("pageSize"), 15))
			list.add(J.obj("ln_nm", J.str(l, "ln_nm"), "ln_amt", J.str(l, "ln_amt"), "add_amt", J.str(l, "add_amt")));
		JsonObject r = new JsonObject();
		r.addProperty("p_num", String.valueOf(in.size()));
		r.add("p_list", list);
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/** IM025: who joined the plan, newest first, paged. */
	JsonObject joins(Dispatcher.Call c) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject j : st.planJoins) {
			if (c.get("plan_id").equals(J.str(j, "plan_id")))
				all.add(j);
		}
		all.sort((a, b) -> J.str(b, "time").compareTo(J.str(a, "time")));
		JsonArray out = new JsonArray();
		for (JsonObject j : J.page(all, c.get("pageNo"), c.get("pageSize"), 15)) {
			JsonObject u = st.users.get(J.str(j, "ci_no"));
			String nick = u == null ? "" : J.str(u, "petNm").isEmpty() ? J.str(u, "ciNm") : J.str(u, "petNm");
			out.add(J.obj("ci_nm", nick, "ivs_time", J.str(j, "time"), "ivs_amt", J.money(J.dec(j, "amt")),
					"ivs_source", J.str(j, "source")));
		}
		return Dispatcher.ok("查询成功", out);
	}

	/** IM026: join a plan. */
	JsonObject join(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ci_no");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject p = plan(c.get("plan_id"));
		if (p == null)
			return Dispatcher.fail("2", "计划不存在");
		if (!"0".equals(status(p)))
			return Dispatcher.fail("2", "该计划当前不可加入");
		if (J.str(u, "tradePwd").isEmpty())
			return Dispatcher.fail("2", "请先设置交易密码");
		if (!Users.samePwd(u, "tradePwd", c.get("pwd")))
			return Dispatcher.fail("2", "交易密码错误");
		BigDecimal amt = J.dec(c.get("ln_amt"));
		if (amt == null || amt.signum() <= 0)
			return Dispatcher.fail("2", "请输入正确的加入金额");
		BigDecimal left = J.dec(p, "total_amt").subtract(joined(J.str(p, "plan_id")));
		if (amt.compareTo(left) > 0)
			return Dispatcher.fail("2", "加入金额超过剩余可投金额" + J.money(left) + "元");
		if (amt.compareTo(J.dec(p, "min_amt")) < 0 && amt.compareTo(left) != 0)
			return Dispatcher.fail("2", "加入金额不能低于起投金额" + J.str(p, "min_amt") + "元");
		BigDecimal cost = amt;
		JsonObject voucher = null;
		if (!c.get("cihpb_no").isEmpty()) {
			voucher = accounts.voucher(u, c.get("cihpb_no"), amt,
					Products.months(J.str(p, "term"), J.str(p, "term_unit")));
			if (voucher == null)
				return Dispatcher.fail("2", "该合拍券不可用于本次投资");
			cost = cost.subtract(J.dec(voucher, "valBal")).max(BigDecimal.ZERO);
		}
		BigDecimal bal = J.dec(u, "valBal");
		if (bal.compareTo(cost) < 0)
			return Dispatcher.fail("2", "可用余额不足，请先充值");
		String now = J.now("yyyy-MM-dd HH:mm:ss");
		String txNo = st.next("PJ");
		if (voucher != null)
			Accounts.useVoucher(voucher, amt, J.str(p, "plan_name"), now);
		u.addProperty("valBal", J.money(bal.subtract(cost)));
		st.funds.add(J.obj("CI_NO", J.str(u, "ciNo"), "TX_TYP", "301", "DC_FLG", "P", "AMT", J.money(cost), "BAL",
				J.str(u, "valBal"), "TM", now, "DESC", "加入 " + J.str(p, "plan_name"), "TX_NO", txNo));
		st.planJoins.add(J.obj("tx_no", txNo, "plan_id", J.str(p, "plan_id"), "ci_no", J.str(u, "ciNo"),
				"amt", J.money(amt), "time", now, "source", "手机加入"));
		JsonObject act = new Users(st).activity(u, "investActivity", amt, "投资奖励");
		return Dispatcher.ok("加入成功", J.one(J.obj("TX_NO", txNo, "isact", act == null ? "0" : "1", "hpbMoney",
				J.str(act, "hpbMoney"), "useRuleDec", J.str(act, "useRuleDec"), "has_red_packet", "")));
	}

	/** Expected interest of a join: simple interest over the plan's term. */
	private BigDecimal interest(JsonObject p, BigDecimal amt) {
		return amt.multiply(J.dec(p, "rate")).multiply(J.dec(p, "term"))
				.divide(Products.perYear(J.str(p, "term_unit")).multiply(BigDecimal.valueOf(100)), 2, RoundingMode.HALF_UP);
	}

	/** UM068: the member's plan joins, by plan status and join period, paged. */
	JsonObject mine(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject j : st.planJoins) {
			JsonObject p = plan(J.str(j, "plan_id"));
			if (p == null || !J.str(u, "ciNo").equals(J.str(j, "ci_no")))
				continue;
			if (!c.get("planStatus").isEmpty() && !c.get("planStatus").equals(status(p)))
				continue;
			String day = J.str(j, "time").substring(0, 10).replace("-", "");
			if (!c.get("beginTm").isEmpty() && day.compareTo(c.get("beginTm").replace("-", "")) < 0)
				continue;
			if (!c.get("endTm").isEmpty() && day.compareTo(c.get("endTm").replace("-", "")) > 0)
				continue;
			rows.add(j);
		}
		rows.sort((a, b) -> J.str(b, "time").compareTo(J.str(a, "time")));
		JsonArray out = new JsonArray();
		for (JsonObject j : J.page(rows, c.get("pageNo"), c.get("pageSize"), 15)) {
			JsonObject p = plan(J.str(j, "plan_id"));
			BigDecimal amt = J.dec(j, "amt"), in = interest(p, amt);
			boolean ended = "3".equals(status(p));
			int loans = 0;
			for (JsonObject l : loans(p))
				if (J.dec(l, "add_amt").signum() > 0)
					loans++;
			out.add(J.obj("txNo", J.str(j, "tx_no"), "planId", J.str(p, "plan_id"), "planName", J.str(p, "plan_name"),
					"rate", J.str(p, "rate"), "joinDate", J.str(j, "time"), "exitDate", J.str(p, "exit_date"),
					"ivsAmt", J.money(amt), "ivsNum", String.valueOf(loans), "expireAmt", J.money(amt.add(in)),
					"remainAmt", ended ? "0.00" : J.money(amt), "waitBackAmt", ended ? "0.00" : J.money(amt.add(in)),
					"statusDesc", STATUS[Integer.parseInt(status(p))]));
		}
		return Dispatcher.ok(out.size() == 0 ? "暂无数据" : "查询成功", out);
	}

	/** UM069: the loans one join is spread over: the join's share of each loan the plan put money in. */
	JsonObject spread(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject join = null;
		for (JsonObject j : st.planJoins) {
			if (c.get("txNo").equals(J.str(j, "tx_no")) && J.str(u, "ciNo").equals(J.str(j, "ci_no")))
				join = j;
		}
		if (join == null)
			return Dispatcher.fail("2", "加入记录不存在");
		JsonObject p = plan(J.str(join, "plan_id"));
		BigDecimal total = joined(J.str(p, "plan_id"));
		JsonArray out = new JsonArray();
		List<JsonObject> in = new ArrayList<JsonObject>();
		for (JsonObject l : loans(p))
			if (J.dec(l, "add_amt").signum() > 0)
				in.add(l);
		for (JsonObject l : J.page(in, c.get("pageNo"), c.get("pageSize"), 15)) {
			BigDecimal share = total.signum() == 0 ? BigDecimal.ZERO
					: J.dec(l, "add_amt").multiply(J.dec(join, "amt")).divide(total, 2, RoundingMode.HALF_UP);
			out.add(J.obj("lnNm", J.str(l, "ln_nm"), "bidAmt", J.money(share)));
		}
		return Dispatcher.ok("查询成功", out);
	}

	/** IM027: the plan's contract files. */
	JsonObject files(Dispatcher.Call c) {
		JsonObject p = plan(c.get("plan_id"));
		if (p == null)
			return Dispatcher.fail("2", "计划不存在");
		JsonArray out = new JsonArray();
		if (p.has("files"))
			for (JsonElement e : p.getAsJsonArray("files"))
				out.add(e);
		return Dispatcher.ok("查询成功", out);
	}
}
