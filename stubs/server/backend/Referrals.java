/*
 * Referral handlers of the backend stand-in: the referral QR picture, the friends who registered
 * with the user's code, and the friends the user registers for an invitation (kept on the user as
 * "invites"; each one's status follows what that phone has done since).
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Referrals {

	private final State st;

	Referrals(State st) {
		this.st = st;
	}

	/** UM013: the QR picture of the user's referral code, as a name under /upload/. */
	JsonObject qrUrl(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (!J.str(u, "prsCd").equals(c.get("code")))
			return Dispatcher.fail("2", "推荐码不正确");
		String url = "qr/" + J.str(u, "prsCd") + ".png";
		u.addProperty("qrUrl", url);
		return Dispatcher.ok("查询成功", J.one(J.obj("url", url)));
	}

	/** The user's bids, oldest first. */
	private List<JsonObject> bids(String ciNo) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject b : st.bids) {
			if (ciNo.equals(J.str(b, "CI_NO")))
				out.add(b);
		}
		out.sort((a, b) -> J.str(a, "BID_DT").compareTo(J.str(b, "BID_DT")));
		return out;
	}

	/** UM014: the friends who registered with the user's code, newest first, 10 a page. */
	JsonObject friends(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject f : st.users.values()) {
			if (!J.str(u, "prsCd").isEmpty() && J.str(u, "prsCd").equals(J.str(f, "rcmCd")))
				mine.add(f);
		}
		mine.sort((a, b) -> J.str(b, "regTm").compareTo(J.str(a, "regTm")));
		JsonArray out = new JsonArray();
		for (JsonObject f : J.page(mine, c.get("pageno"), "10", 10)) {
			List<JsonObject> bids = bids(J.str(f, "ciNo"));
			BigDecimal total = BigDecimal.ZERO;
			for (JsonObject b : bids)
				total = total.add(J.dec(b, "BID_AMT"));
			JsonObject first = bids.isEmpty() ? new JsonObject() : bids.get(0);
			String name = J.str(f, "petNm").isEmpty() ? J.str(f, "ciNm") : J.str(f, "petNm");
			String bidDt = J.str(first, "BID_DT");
			out.add(J.obj("nickname", name, "createtime", J.str(f, "regTm"),
					"isvip", J.str(f, "auhStsBit").length() > 3 && J.str(f, "auhStsBit").charAt(3) == '1' ? "1" : "0",
					"EFF_BID_AMT", J.money(J.dec(first, "BID_AMT")), "BID_DT", bidDt.length() >= 10 ? bidDt.substring(0, 10) : bidDt,
					"BID_AMT", J.money(total)));
		}
		return Dispatcher.ok(out.size() == 0 ? "暂无推荐好友" : "查询成功", out);
	}

	/** 1 registered for an invitation, 2 the phone has registered with the user's code, 3 and has invested. */
	private String status(JsonObject u, JsonObject invite) {
		JsonObject f = st.userByPhone(J.str(invite, "MB_PHN"));
		if (f == null || !J.str(u, "prsCd").equals(J.str(f, "rcmCd")))
			return "1";
		return bids(J.str(f, "ciNo")).isEmpty() ? "2" : "3";
	}

	private JsonArray invites(JsonObject u) {
		if (!u.has("invites"))
			u.add("invites", new JsonArray());
		return u.getAsJsonArray("invites");
	}

	/** UM054: the friends the user registered for an invitation, in one status, 10 a page. */
	JsonObject invitesList(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		String want = c.get("status").isEmpty() ? "1" : c.get("status");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : invites(u)) {
			if (want.equals(status(u, e.getAsJsonObject())))
				rows.add(e.getAsJsonObject());
		}
		rows.sort((a, b) -> J.str(b, "SIGN_TM").compareTo(J.str(a, "SIGN_TM")));
		JsonArray out = new JsonArray();
		for (JsonObject i : J.page(rows, c.get("pageno"), c.get("pagesize"), 10)) {
			JsonObject f = st.userByPhone(J.str(i, "MB_PHN"));
			boolean reg = !"1".equals(want);
			out.add(J.obj("ID", J.str(i, "ID"), "CI_REL_NM", J.str(i, "CI_REL_NM"),
					"RECOM_CI", reg ? J.str(f, "ciNo") : "", "RECOM_STS", want,
					"PRS_CD", reg ? J.str(f, "prsCd") : "", "RECOM_CD", J.str(u, "prsCd"),
					"MB_PHN", J.str(i, "MB_PHN"), "REG_TM", reg ? J.str(f, "regTm") : "",
					"SIGN_TM", J.str(i, "SIGN_TM"), "SEND_TM", ""));
		}
		return Dispatcher.ok(out.size() == 0 ? "暂无记录" : "查询成功", out);
	}

	/** UM055: register a friend for an invitation (act 1) or rename one (act 2); done is "0". */
	JsonObject invite(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		String name = c.get("CI_REL_NM");
		String phone = c.get("MB_PHN");
		if (name.isEmpty())
			return Dispatcher.fail("2", "请输入好友姓名");
		if (!phone.matches("1\\d{10}"))
			return Dispatcher.fail("2", "手机号码格式不正确");
		JsonArray all = invites(u);
		if ("2".equals(c.get("act"))) {
			for (JsonElement e : all) {
				JsonObject i = e.getAsJsonObject();
				if (c.get("ID").equals(J.str(i, "ID"))) {
					i.addProperty("CI_REL_NM", name);
					return Dispatcher.fail("0", "修改成功");
				}
			}
			return Dispatcher.fail("2", "登记记录不存在");
		}
		if (phone.equals(J.str(u, "mbPhn")))
			return Dispatcher.fail("2", "不能推荐自己");
		for (JsonElement e : all) {
			if (phone.equals(J.str(e.getAsJsonObject(), "MB_PHN")))
				return Dispatcher.fail("2", "该好友已登记");
		}
		if (st.userByPhone(phone) != null)
			return Dispatcher.fail("2", "该手机号码已注册");
		all.add(J.obj("ID", st.next("RI"), "CI_REL_NM", name, "MB_PHN", phone,
				"SIGN_TM", J.now("yyyy-MM-dd HH:mm:ss")));
		return Dispatcher.fail("0", "添加成功");
	}
}
