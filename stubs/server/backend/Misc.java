/*
 * Other handlers of the backend stand-in: app id, base data sync, ads, news, behaviour tracks and
 * feedback.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Misc {

	private final State st;
	private final Accounts accounts;

	Misc(State st, Accounts accounts) {
		this.st = st;
		this.accounts = accounts;
	}

	/** 101: an app id for this device (the same for the same IMEI). */
	JsonObject appId(Dispatcher.Call c) {
		String imei = c.get("IMEI");
		if (imei.isEmpty())
			imei = J.str(c.request, "imei");
		return Dispatcher.ok("查询成功", J.one(J.obj("appid", "A" + J.md5(imei).substring(0, 12).toUpperCase())));
	}

	/** 103: base data rows changed after LASTTIME, a page at a time. */
	JsonObject syncBaseData(Dispatcher.Call c) {
		String last = c.get("LASTTIME");
		String type = c.get("DATATYPE");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject b : st.basedata) {
			if (!type.isEmpty() && !type.equals(J.str(b, "DATATYPE")))
				continue;
			if (!last.isEmpty() && J.str(b, "LASTTIME").compareTo(last) <= 0)
				continue;
			rows.add(b);
		}
		JsonArray out = new JsonArray();
		for (JsonObject b : J.page(rows, c.get("pageno"), c.get("pagesize"), 100)) {
			JsonObject r = new JsonObject();
			for (String k : new String[] { "DATATYPE", "PARCODE", "DESC", "DATANAME", "DATACODE", "DATAID",
					"LVL", "DEFAULT", "BANKTYPE", "ADDBANK" })
				r.addProperty(k, J.str(b, k));
			r.addProperty("DATASTATE", J.str(b, "DATASTATE").isEmpty() ? "1" : J.str(b, "DATASTATE"));
			r.addProperty("LASTTIME", J.str(b, "LASTTIME"));
			out.add(r);
		}
		return Dispatcher.ok("查询成功", out);
	}

	/** 199: behaviour track, recorded. */
	JsonObject track(Dispatcher.Call c) {
		JsonObject r = c.body.deepCopy();
		r.addProperty("kind", "track");
		r.addProperty("TM", J.now("yyyy-MM-dd HH:mm:ss"));
		st.reports.add(r);
		return Dispatcher.ok("记录成功", null);
	}

	/** 201: user feedback, recorded. */
	JsonObject feedback(Dispatcher.Call c) {
		if (c.get("content").isEmpty())
			return Dispatcher.fail("2", "请输入反馈内容");
		JsonObject r = c.body.deepCopy();
		r.addProperty("kind", "feedback");
		r.addProperty("TM", J.now("yyyy-MM-dd HH:mm:ss"));
		st.reports.add(r);
		return Dispatcher.ok("感谢您的反馈", null);
	}

	/** AUM003: the ads of a business type (bustype). */
	JsonObject ads(Dispatcher.Call c) {
		String type = c.get("bustype");
		JsonArray out = new JsonArray();
		for (JsonObject a : st.ads) {
			if (!type.isEmpty() && !type.equals(J.str(a, "bustype")))
				continue;
			JsonObject r = new JsonObject();
			for (String k : new String[] { "title", "url", "linkType", "linkUrl", "content" })
				r.addProperty(k, J.str(a, k));
			out.add(r);
		}
		return Dispatcher.ok("查询成功", out);
	}

	/** NM001: news, newest first, a page at a time. */
	JsonObject news(Dispatcher.Call c) {
		List<JsonObject> all = new ArrayList<JsonObject>(st.news);
		all.sort((a, b) -> J.str(b, "LVERIFYTIME").compareTo(J.str(a, "LVERIFYTIME")));
		JsonArray out = new JsonArray();
		for (JsonObject n : J.page(all, c.get("pageno"), c.get("pagesize"), 10))
			out.add(J.obj("ID", J.str(n, "ID"), "TITLE", J.str(n, "TITLE"), "CONTENT", J.str(n, "CONTENT"),
					"LVERIFYTIME", J.str(n, "LVERIFYTIME"), "COMEFROM", J.str(n, "COMEFROM")));
		return Dispatcher.ok("查询成功", out);
	}

	/** UM011: the member's messages, newest first, a page at a time. */
	JsonObject messages(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject m : st.messages) {
			if (J.str(u, "ciNo").equals(J.str(m, "CI_NO")))
				mine.add(m);
		}
		mine.sort((a, b) -> J.str(b, "SND_TS").compareTo(J.str(a, "SND_TS")));
		JsonArray out = new JsonArray();
		for (JsonObject m : J.page(mine, c.get("pageno"), c.get("pagesize"), 10))
			out.add(J.obj("MSG_NO", J.str(m, "MSG_NO"), "MSG_TTL", J.str(m, "MSG_TTL"), "SND_TS", J.str(m, "SND_TS"),
					"MSG_READ_STS", J.str(m, "MSG_READ_STS")));
		return Dispatcher.ok(out.size() == 0 ? "暂无消息" : "查询成功", out);
	}

	/** UM012: one message; reading it marks it read. */
	JsonObject message(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		for (JsonObject m : st.messages) {
			if (J.str(u, "ciNo").equals(J.str(m, "CI_NO")) && c.get("msg_no").equals(J.str(m, "MSG_NO"))) {
				m.addProperty("MSG_READ_STS", "1");
				return Dispatcher.ok("查询成功", J.one(J.obj("MSG_NO", J.str(m, "MSG_NO"), "MSG_TTL",
						J.str(m, "MSG_TTL"), "MSG_CNTT", J.str(m, "MSG_CNTT"), "SND_TS", J.str(m, "SND_TS"))));
			}
		}
		return Dispatcher.fail("2", "消息不存在");
	}

	/** NM002: about the platform, with its totals computed from the bids. */
	JsonObject about(Dispatcher.Call c) {
		JsonObject page = st.pages.get("/about");
		java.math.BigDecimal trading = java.math.BigDecimal.ZERO;
		for (JsonObject b : st.bids)
			trading = trading.add(J.dec(b, "BID_AMT"));
		java.math.BigDecimal income = java.math.BigDecimal.ZERO;
		for (String ciNo : st.users.keySet())
			income = income.add(accounts.plan(ciNo, null)[2]);
		JsonObject r = J.obj("ID", "1", "CONTENT", page == null ? "" : J.str(page, "content"),
				"CREATETIME", page == null ? "" : J.str(page, "CREATETIME"), "LINKCONTENT", page == null ? "" : J.str(page, "title"),
				"SUMTRADING", J.money(trading), "SUMINCOME", J.money(income));
		// the app reads this body as an array of arrays
		com.google.gson.JsonArray body = new com.google.gson.JsonArray();
		body.add(J.one(r));
		return Dispatcher.ok("查询成功", body);
	}

	/** 105: the newest app version, when it is newer than the one asking (MVER). */
	JsonObject version(Dispatcher.Call c) {
		JsonObject latest = null;
		for (JsonObject b : st.basedata) {
			if ("APP_VER".equals(J.str(b, "DATATYPE"))
					&& (latest == null || J.num(J.str(b, "DATACODE"), 0) > J.num(J.str(latest, "DATACODE"), 0)))
				latest = b;
		}
		if (latest == null || J.num(J.str(latest, "DATACODE"), 0) <= J.num(c.get("MVER"), 0))
			return Dispatcher.fail("0", "已是最新版本");
		JsonArray msgs = new JsonArray();
		int i = 1;
		for (String line : J.str(latest, "DESC").split("\\n")) {
			if (!line.trim().isEmpty())
				msgs.add(J.obj("SORT", String.valueOf(i++), "MSG", line.trim()));
		}
		JsonObject r = new JsonObject();
		r.addProperty("DOWNURL", J.str(latest, "ADDBANK"));
		r.addProperty("MVER", J.str(latest, "DATACODE"));
		r.addProperty("VERNAME", J.str(latest, "DATANAME"));
		r.addProperty("MTIME", J.str(latest, "LASTTIME"));
		r.addProperty("UPTYPE", J.str(latest, "DEFAULT"));
		r.addProperty("VERSIZE", J.str(latest, "LVL"));
		r.add("VERMSG", msgs);
		return Dispatcher.ok("发现新版本", J.one(r));
	}
}
