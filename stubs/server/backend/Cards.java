/*
 * Handlers of the backend stand-in for recharge and bank card verification: the recharge order
 * (LLPay quick recharge or a registered bank transfer), card verification by a small recharge or by
 * a small amount the platform pays to the card. Orders are kept in the user's "recharges"; a quick
 * recharge stays UNPAID (nothing credited): the pay platform is not part of this machine.
 */
package backend;

import java.math.BigDecimal;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Cards {

	private final State st;
	private static final Random random = new Random();

	Cards(State st) {
		this.st = st;
	}

	/** The merchant terms of the pay platform (settings.recharge; prikey is the MD5 merchant key). */
	private JsonObject merchant() {
		return st.settings.has("recharge") ? st.settings.getAsJsonObject("recharge") : new JsonObject();
	}

	static JsonObject card(JsonObject u, String acNo) {
		if (u.has("cards")) {
			for (JsonElement e : u.getAsJsonArray("cards")) {
				if (acNo.equals(J.str(e.getAsJsonObject(), "acNo")))
					return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A card's verification state: 1 not verified, 3 verified, 4 amount paid to the card, waiting. */
	static String verSts(JsonObject card) {
		return J.str(card, "verSts");
	}

	static String verText(String verSts) {
		switch (verSts) {
		case "3": return "已认证";
		case "4": return "待确认打款金额";
		case "2": return "认证失败";
		default: return "未认证";
		}
	}

	private JsonArray recharges(JsonObject u) {
		if (!u.has("recharges"))
			u.add("recharges", new JsonArray());
		return u.getAsJsonArray("recharges");
	}

	/** A new order of the given kind (1 quick recharge, 2 bank transfer, 3 card verification). */
	private JsonObject order(JsonObject u, JsonObject card, BigDecimal amt, String kind) {
		JsonObject o = J.obj("no", st.next("RC"), "kind", kind, "acNo", J.str(card, "acNo"), "amt", J.money(amt),
				"sts", "UNPAID", "TM", J.now("yyyy-MM-dd HH:mm:ss"));
		recharges(u).add(o);
		return o;
	}

	/** What the app builds the LLPay order from. */
	private JsonObject payTerms(JsonObject u, JsonObject o, String info) {
		JsonObject m = merchant();
		return J.obj("hpRcgNo", J.str(o, "no"), "busi_partner", J.str(m, "busi_partner"),
				"notify_url", J.str(m, "notify_url"), "sign_type", J.str(m, "sign_type"), "prikey", J.str(m, "prikey"),
				"oid_partner", J.str(m, "oid_partner"), "IDNO", J.str(u, "idNo"), "CI_REL_NM", J.str(u, "ciRelNm"),
				"info_order", info, "risk_item", J.str(m, "risk_item"));
	}

	/** UM051: register a recharge of money to card acno: type 1 quick (LLPay), 2 bank transfer. */
	JsonObject recharge(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject card = card(u, c.get("acno"));
		if (card == null)
			return Dispatcher.fail("2", "请先绑定银行卡");
		BigDecimal amt = J.dec(c.get("money"));
		if (amt == null || amt.signum() <= 0)
			return Dispatcher.fail("2", "请输入正确的充值金额");
		if ("1".equals(c.get("type"))) {
			JsonObject o = order(u, card, amt, "1");
			return Dispatcher.ok("充值订单已生成", J.one(payTerms(u, o, "账户充值" + J.money(amt) + "元")));
		}
		if ("2".equals(c.get("type"))) {
			JsonObject o = order(u, card, amt, "2");
			JsonObject m = merchant();
			return Dispatcher.ok("大额转账充值已登记（" + J.str(o, "no") + "），请用尾号"
					+ tail(J.str(card, "acNo")) + "的银行卡转账" + J.money(amt) + "元至" + J.str(m, "transfer_bank") + " "
					+ J.str(m, "transfer_account") + "（" + J.str(m, "transfer_name") + "），到账后计入可用余额",
					J.one(J.obj("hpRcgNo", J.str(o, "no"))));
		}
		return Dispatcher.fail("2", "不支持的充值方式");
	}

	private static String tail(String acNo) {
		return acNo.substring(Math.max(0, acNo.length() - 4));
	}

	/** UM047: verify a card by a small quick recharge (1 to 1000) paid with it. */
	JsonObject verifyByRecharge(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject card = card(u, c.get("acno"));
		if (card == null)
			return Dispatcher.fail("2", "银行卡不存在");
		if ("3".equals(verSts(card)))
			return Dispatcher.fail("2", "该银行卡已认证");
		BigDecimal amt = J.dec(c.get("money"));
		if (amt == null || amt.compareTo(BigDecimal.ONE) < 0 || amt.compareTo(new BigDecimal("1000")) > 0)
			return Dispatcher.fail("2", "请输入的金额在1~1000范围内");
		JsonObject o = order(u, card, amt, "3");
		return Dispatcher.ok("认证订单已生成", J.one(payTerms(u, o, "银行卡认证充值" + J.money(amt) + "元")));
	}

	/** UM039: apply for manual verification: the platform pays a small amount to the card. */
	JsonObject verifyManual(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject card = card(u, c.get("acno"));
		if (card == null)
			return Dispatcher.fail("2", "银行卡不存在");
		String sts = verSts(card);
		if ("3".equals(sts))
			return Dispatcher.fail("2", "该银行卡已认证");
		if ("4".equals(sts))
			return Dispatcher.fail("2", "已向该银行卡打款，请确认打款金额");
		card.addProperty("verSts", "4");
		card.addProperty("rmamt", J.money(new BigDecimal(1 + random.nextInt(99)).movePointLeft(2)));
		return Dispatcher.ok("申请成功，平台将向您的银行卡打入一笔小额款项，请查收后确认金额", null);
	}

	/** UM035: confirm the amount paid to the card in manual verification. */
	JsonObject verifyManualAmount(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject card = card(u, c.get("acno"));
		if (card == null)
			return Dispatcher.fail("2", "银行卡不存在");
		if (!"4".equals(verSts(card)))
			return Dispatcher.fail("2", "请先申请人工验证");
		BigDecimal amt = J.dec(c.get("rmamt"));
		if (amt == null || amt.compareTo(J.dec(card, "rmamt")) != 0)
			return Dispatcher.fail("2", "打款金额不正确");
		card.addProperty("verSts", "3");
		card.remove("rmamt");
		return Dispatcher.ok("银行卡认证成功", null);
	}
}
