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

	Misc(State st) {
		this.st = st;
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
			out.add(n);
		return Dispatcher.ok("查询成功", out);
	}
}
