/*
 * Identity-verification handlers of the backend stand-in (face check with ID card and bank card):
 * each verification is a record that the app's steps fill in; the face and OCR engines themselves
 * are app-side stand-ins.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Face {

	private final State st;
	private final Users users;

	Face(State st, Users users) {
		this.st = st;
		this.users = users;
	}

	private JsonObject record(JsonObject u, String verNo) {
		for (JsonObject v : st.verifications) {
			if (verNo.equals(J.str(v, "VER_NO")) && J.str(u, "ciNo").equals(J.str(v, "CI_NO")))
				return v;
		}
		return null;
	}

	/** RZ007: the kinds of verification (base data FACE_DIS). */
	JsonObject kinds(Dispatcher.Call c) {
		JsonArray out = new JsonArray();
		for (JsonObject b : st.basedata) {
			if ("FACE_DIS".equals(J.str(b, "DATATYPE")) && (c.get("DIS_NO").isEmpty() || c.get("DIS_NO").equals(J.str(b, "DATACODE"))))
				out.add(J.obj("DIS_NO", J.str(b, "DATACODE"), "DIS_DESC", J.str(b, "DATANAME")));
		}
		return Dispatcher.ok("查询成功", out);
	}

	/** RZ003: a code to the member's phone before a verification. */
	JsonObject sendCode(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (!c.get("mobile").equals(J.str(u, "mbPhn")))
			return Dispatcher.fail("2", "手机号码与账户不一致");
		String txn = users.sms(c.get("mobile"), "RZ" + c.get("dis_no"), J.str(u, "ciNo"));
		return Dispatcher.ok("验证码已发送", J.one(J.obj("TXN_CD", txn)));
	}

	/** RZ004: the code starts a verification (VER_NO). */
	JsonObject start(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (!users.codeOk(c.get("txncd"), c.get("mobile"), c.get("smscode")))
			return Dispatcher.fail("2", "验证码错误");
		st.txns.remove(c.get("txncd"));
		String verNo = st.next("VER");
		st.verifications.add(J.obj("VER_NO", verNo, "CI_NO", J.str(u, "ciNo"), "DIS_NO", c.get("dis_no"),
				"DIS_DESC", st.desc("FACE_DIS", c.get("dis_no")), "VER_TM", J.now("yyyy-MM-dd HH:mm:ss"), "VER_STS", "0"));
		return Dispatcher.ok("验证成功", J.one(J.obj("VER_NO", verNo)));
	}

	/** RZ005: the ID card read by the app (name, sex, number, issuer, validity, birth, address). */
	JsonObject idCard(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject v = record(u, c.get("ver_no"));
		if (v == null)
			return Dispatcher.fail("2", "认证记录不存在，请重新认证");
		if (!c.get("sfz").toUpperCase().matches("\\d{17}[0-9X]"))
			return Dispatcher.fail("2", "身份证号码格式不正确");
		if (!J.str(u, "idNo").isEmpty() && !J.str(u, "idNo").equalsIgnoreCase(c.get("sfz")))
			return Dispatcher.fail("2", "身份证号码与实名信息不一致");
		for (String k : new String[] { "xm", "xb", "sfz", "fzjg", "yxq", "csny", "xxdz", "dataid" })
			v.addProperty(k.toUpperCase(), c.get(k));
		return Dispatcher.ok("保存成功", J.one(J.obj("ver_no", J.str(v, "VER_NO"))));
	}

	/** RZ008: the bank card of the verification. */
	JsonObject bankCard(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject v = record(u, c.get("ver_no"));
		if (v == null)
			return Dispatcher.fail("2", "认证记录不存在，请重新认证");
		if (!c.get("yhkh").matches("\\d{12,19}"))
			return Dispatcher.fail("2", "请输入正确的银行卡号");
		for (String k : new String[] { "yhkh", "khh", "fzhcs", "fzhmc" })
			v.addProperty(k.toUpperCase(), c.get(k));
		return Dispatcher.ok("保存成功", J.one(J.obj("ver_no", J.str(v, "VER_NO"))));
	}

	/** RZ006: the face check's result (ret 1 passed); a pass with the ID card sets real-name status. */
	JsonObject result(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject v = record(u, c.get("ver_no"));
		if (v == null)
			return Dispatcher.fail("2", "认证记录不存在，请重新认证");
		boolean pass = "1".equals(c.get("ret")) && !J.str(v, "SFZ").isEmpty();
		v.addProperty("VER_STS", pass ? "1" : "2");
		v.addProperty("VER_END_TM", J.now("yyyy-MM-dd HH:mm:ss"));
		if (pass && J.str(u, "idNo").isEmpty()) {
			u.addProperty("ciRelNm", J.str(v, "XM"));
			u.addProperty("idNo", J.str(v, "SFZ").toUpperCase());
			StringBuilder b = new StringBuilder(J.str(u, "auhStsBit"));
			while (b.length() < 5)
				b.append('0');
			b.setCharAt(1, '1');
			u.addProperty("auhStsBit", b.toString());
		}
		return Dispatcher.ok(pass ? "认证通过" : "认证未通过", null);
	}

	private JsonObject row(JsonObject v) {
		JsonObject r = v.deepCopy();
		r.remove("CI_NO");
		r.addProperty("VER_STS_DESC", "1".equals(J.str(v, "VER_STS")) ? "认证通过"
				: "2".equals(J.str(v, "VER_STS")) ? "认证未通过" : "认证中");
		return r;
	}

	/** RZ001: the member's verifications, filtered by state. */
	JsonObject list(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject v : st.verifications) {
			if (J.str(u, "ciNo").equals(J.str(v, "CI_NO"))
					&& (c.get("state").isEmpty() || c.get("state").equals(J.str(v, "VER_STS"))))
				mine.add(v);
		}
		mine.sort((a, b) -> J.str(b, "VER_TM").compareTo(J.str(a, "VER_TM")));
		JsonArray out = new JsonArray();
		for (JsonObject v : mine)
			out.add(row(v));
		return Dispatcher.ok(out.size() == 0 ? "暂无认证记录" : "查询成功", out);
	}

	/** RZ002: one verification. */
	JsonObject detail(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject v = record(u, c.get("ver_no"));
		if (v == null)
			return Dispatcher.fail("2", "认证记录不存在");
		return Dispatcher.ok("查询成功", J.one(row(v)));
	}
}
