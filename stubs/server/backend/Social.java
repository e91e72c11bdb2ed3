/*
 * Recommend-a-friend handlers of the backend stand-in: the member's QR picture, the friends who
 * registered with his code, and the invitations he sent.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Social {

	private final State st;

	Social(State st) {
		this.st = st;
	}

	/** UM013: the member's QR picture (a name under /upload/). */
	JsonObject qr(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		String code = c.get("code").isEmpty() ? J.str(u, "prsCd") : c.get("code");
		String url = "qr/" + code + ".png";
		u.addProperty("qrUrl", url);
		return Dispatcher.ok("查询成功", J.one(J.obj("url", url)));
	}

	private JsonObject firstBid(String ciNo) {
		JsonObject first = null;
		for (JsonObject b : st.bids) {
			if (ciNo.equals(J.str(b, "CI_NO")) && (first == null || J.str(b, "BID_DT").compareTo(J.str(first, "BID_DT")) < 0))
				first = b;
		}
		return first;
	}

	/** UM014: members who registered with this member's code, with what they invested. */
	JsonObject friends(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject f : st.users.values()) {
			if (!J.str(u, "prsCd").isEmpty() && J.str(u, "prsCd").equals(J.str(f, "rcmCd")))
				mine.add(f);
		}
		JsonArray out = new JsonArray();
		for (JsonObject f : J.page(mine, c.get("pageno"), "10", 10)) {
			BigDecimal sum = BigDecimal.ZERO;
			for (JsonObject b : st.bids) {
				if (J.str(f, "ciNo").equals(J.str(b, "CI_NO")))
					sum = sum.add(J.dec(b, "BID_AMT"));
			}
			JsonObject first = firstBid(J.str(f, "ciNo"));
			String nick = J.str(f, "petNm").isEmpty() ? J.str(f, "ciNm") : J.str(f, "petNm");
			out.add(J.obj("nickname", Products.mask(nick), "createtime", J.str(f, "regTm"),
					"isvip", J.str(f, "idNo").isEmpty() ? "0" : "1", "EFF_BID_AMT", J.money(sum),
					"BID_DT", first == null ? "" : J.str(first, "BID_DT"),
					"BID_AMT", first == null ? "0.00" : J.money(J.dec(first, "BID_AMT"))));
		}
		return Dispatcher.ok(out.size() == 0 ? "暂无推荐好友" : "查询成功", out);
	}

	/** An invitation's status: 1 not registered, 2 registered, 3 invested. */
	private String status(JsonObject inv, JsonObject[] who) {
		JsonObject f = st.userByPhone(J.str(inv, "MB_PHN"));
		who[0] = f;
		if (f == null)
			return "1";
		return firstBid(J.str(f, "ciNo")) == null ? "2" : "3";
	}

	/** UM054: the invitations the member sent, by status, paged. */
	JsonObject invitations(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonArray out = new JsonArray();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject inv : st.invitations) {
			if (J.str(u, "ciNo").equals(J.str(inv, "CI_NO"))
					&& (c.get("status").isEmpty() || c.get("status").equals(status(inv, new JsonObject[1]))))
				mine.add(inv);
		}
		for (JsonObject inv : J.page(mine, c.get("pageno"), c.get("pagesize"), 10)) {
			JsonObject[] who = new JsonObject[1];
			String s = status(inv, who);
			JsonObject first = who[0] == null ? null : firstBid(J.str(who[0], "ciNo"));
			out.add(J.obj("ID", J.str(inv, "ID"), "CI_REL_NM", J.str(inv, "CI_REL_NM"),
					"RECOM_CI", who[0] == null ? "" : J.str(who[0], "ciNo"), "RECOM_STS", s,
					"PRS_CD", J.str(u, "prsCd"), "RECOM_CD", J.str(inv, "RECOM_CD"), "MB_PHN", J.str(inv, "MB_PHN"),
					"REG_TM", who[0] == null ? "" : J.str(who[0], "regTm"),
					"SIGN_TM", first == null ? "" : J.str(first, "BID_DT"), "SEND_TM", J.str(inv, "SEND_TM")));
		}
		return Dispatcher.ok(out.size() == 0 ? "暂无记录" : "查询成功", out);
	}

	/** UM055: act 1 invites a friend by phone (an SMS), act 2 sends the invitation again; success is "0". */
	JsonObject invite(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		String now = J.now("yyyy-MM-dd HH:mm:ss");
		String phone = c.get("MB_PHN");
		if ("2".equals(c.get("act"))) {
			for (JsonObject inv : st.invitations) {
				if (c.get("ID").equals(J.str(inv, "ID")) && J.str(u, "ciNo").equals(J.str(inv, "CI_NO"))) {
					inv.addProperty("SEND_TM", now);
					sms(u, J.str(inv, "MB_PHN"));
					return Dispatcher.fail("0", "邀请已再次发送");
				}
			}
			return Dispatcher.fail("2", "邀请记录不存在");
		}
		if (!phone.matches("1\\d{10}"))
			return Dispatcher.fail("2", "手机号码格式不正确");
		if (st.userByPhone(phone) != null)
			return Dispatcher.fail("2", "该好友已注册");
		for (JsonObject inv : st.invitations) {
			if (phone.equals(J.str(inv, "MB_PHN")))
				return Dispatcher.fail("2", "该好友已被邀请");
		}
		JsonObject inv = J.obj("ID", st.next("INV"), "CI_NO", J.str(u, "ciNo"), "CI_REL_NM", c.get("CI_REL_NM"),
				"MB_PHN", phone, "RECOM_CD", J.str(u, "prsCd"), "SEND_TM", now);
		st.invitations.add(inv);
		sms(u, phone);
		return Dispatcher.fail("0", "邀请已发送");
	}

	private static void sms(JsonObject u, String phone) {
		System.out.println("[SMS stand-in] to " + phone + ": 您的好友" + J.str(u, "ciRelNm") + "邀请您注册合拍在线，推荐码 "
				+ J.str(u, "prsCd"));
	}
}
