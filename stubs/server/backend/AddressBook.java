/*
 * Address-book certification handlers of the backend stand-in (the more tab's check before a
 * loan): the status, an SMS code to the user's phone, checking it, and the contacts upload.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class AddressBook {

	private final State st;
	private final Users users;

	AddressBook(State st, Users users) {
		this.st = st;
		this.users = users;
	}

	/** CAM001: authStatus 1 when the user's contacts are uploaded, else 0. */
	JsonObject status(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		String sts = "1".equals(J.str(u, "addrBookAuth")) ? "1" : "0";
		return Dispatcher.ok("查询成功", J.one(J.obj("authStatus", sts)));
	}

	/** CAM002: an SMS code to the user's own phone; ciKey names it. */
	JsonObject sendCode(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		if (!J.str(u, "mbPhn").equals(c.get("mbPhn")))
			return Dispatcher.fail("2", "手机号码与账户不一致");
		String txn = users.sms(J.str(u, "mbPhn"), "CAM", J.str(u, "ciNo"));
		return Dispatcher.ok("验证码已发送", J.one(J.obj("ciKey", txn)));
	}

	/** CAM003: check the code sent under ciKey. */
	JsonObject checkCode(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		String txn = c.get("ciKey");
		if (!users.codeOk(txn, J.str(u, "mbPhn"), c.get("smsCode")))
			return Dispatcher.fail("2", "验证码错误");
		st.txns.get(txn).addProperty("checked", "1");
		u.addProperty("addrBookKey", txn);
		return Dispatcher.ok("验证成功", null);
	}

	/** CAM004: the contacts (JSON array of name and phone) after a checked code. */
	JsonObject upload(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject t = st.txns.get(J.str(u, "addrBookKey"));
		if (t == null || !"1".equals(J.str(t, "checked")))
			return Dispatcher.fail("2", "请先完成手机验证");
		JsonArray contacts;
		try {
			JsonElement e = JsonParser.parseString(c.get("contacts"));
			contacts = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		} catch (RuntimeException e) {
			contacts = new JsonArray();
		}
		if (contacts.size() == 0)
			return Dispatcher.fail("2", "未读取到通讯录，请允许读取通讯录后重新提交");
		u.add("addrBook", contacts);
		u.addProperty("addrBookAuth", "1");
		u.remove("addrBookKey");
		return Dispatcher.ok("通讯录认证成功", J.one(J.obj("count", String.valueOf(contacts.size()))));
	}
}
