/*
 * Handlers of the backend stand-in for what goes with a product: its guarantee company's record
 * and its red packets.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Orgs {

	private final State st;
	private final Products products;
	private final Random random = new Random();

	Orgs(State st, Products products) {
		this.st = st;
		this.products = products;
	}

	/** The company's fields and its record over the loans it guarantees. */
	private JsonObject record(JsonObject o) {
		JsonObject r = new JsonObject();
		for (String k : new String[] { "ORG_NO", "ORG_NM", "Address", "Tel", "WEBSITE", "REG_FUNDS", "REG_TIME",
				"CPA_TIME", "COMPANY_INFO", "CREDIT_QUOTA" })
			r.addProperty(k, J.str(o, k));
		int num = 0, paid = 0, paying = 0;
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject p : st.products.values()) {
			if (Products.isTransfer(p) || !J.str(o, "ORG_NO").equals(J.str(p, "ORG_NO")))
				continue;
			String s = products.status(p);
			if ("06".equals(s) || "10".equals(s)) {
				num++;
				total = total.add(J.dec(p, "AMOUNT"));
				if ("10".equals(s))
					paid++;
				else
					paying++;
			}
		}
		BigDecimal quota = J.dec(o, "CREDIT_QUOTA").multiply(BigDecimal.valueOf(10000));
		r.addProperty("ORG_NUM", String.valueOf(num));
		r.addProperty("ORG_TOTAL_AMT", J.money(total));
		r.addProperty("ORG_STS_A", String.valueOf(paid));
		r.addProperty("ORG_STS_B", String.valueOf(paying));
		r.addProperty("ORG_STS_C", "0");
		r.addProperty("ORG_STS_D", "0");
		r.addProperty("ORG_STS_E", "0");
		r.addProperty("SCHD", quota.signum() == 0 ? "0"
				: Products.plain(total.multiply(BigDecimal.valueOf(100)).divide(quota, 2, RoundingMode.HALF_UP)));
		return r;
	}

	/** IM014: the guarantee company of a product. */
	JsonObject info(Dispatcher.Call c) {
		JsonObject p = st.products.get(c.get("lnno"));
		JsonObject o = p == null ? null : st.org(J.str(p, "ORG_NO"));
		if (o == null)
			return Dispatcher.fail("2", "该项目没有担保机构");
		JsonObject r = record(o);
		r.addProperty("ASSU_DESC", st.desc("RSK_METH", J.str(p, "RSK_METH")));
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/** IM015: a guarantee company with its qualification files. */
	JsonObject details(Dispatcher.Call c) {
		JsonObject o = st.org(c.get("orgno"));
		if (o == null) {
			JsonObject p = st.products.get(c.get("lnno"));
			o = p == null ? null : st.org(J.str(p, "ORG_NO"));
		}
		if (o == null)
			return Dispatcher.fail("2", "担保机构不存在");
		JsonObject item = new JsonObject();
		item.add("assuDtl", record(o));
		item.add("assuQualList", o.has("quals") ? o.getAsJsonArray("quals") : new JsonArray());
		return Dispatcher.ok("查询成功", J.one(item));
	}

	/**
	 * RM001: open the product's red packet. HAS_RED_PACKET: 0 none, 1 invest CD more to take part,
	 * 2 all taken, 3 already opened, 4 opened now (the amount goes to the balance).
	 */
	JsonObject openPacket(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject p = st.products.get(c.get("lnno"));
		if (p == null)
			return Dispatcher.fail("2", "项目不存在");
		JsonObject item = new JsonObject();
		if (!p.has("packet")) {
			item.addProperty("HAS_RED_PACKET", "0");
			item.add("PACKETDTL", new JsonArray());
			item.add("PACKETINFO", new JsonObject());
			return Dispatcher.ok("借款人没有设置红包", J.one(item));
		}
		JsonObject packet = p.getAsJsonObject("packet");
		String lnNo = J.str(p, "LN_NO"), ciNo = J.str(u, "ciNo");
		List<JsonObject> opened = new ArrayList<JsonObject>();
		JsonObject mine = null;
		BigDecimal used = BigDecimal.ZERO;
		for (JsonObject o : st.packetOpens) {
			if (lnNo.equals(J.str(o, "LN_NO"))) {
				opened.add(o);
				used = used.add(J.dec(o, "AMT"));
				if (ciNo.equals(J.str(o, "CI_NO")))
					mine = o;
			}
		}
		int total = J.num(J.str(packet, "TCOUNT"), 0);
		// the user's state (Products.packetState): 4 opened before answers 3, 3 earned opens it now
		String has = Products.packetState(st, p, u);
		if ("4".equals(has)) {
			has = "3";
		} else if ("3".equals(has)) {
			BigDecimal left = J.dec(packet, "TAMT").subtract(used);
			int leftCount = total - opened.size();
			BigDecimal amt = leftCount == 1 ? left
					: left.multiply(BigDecimal.valueOf(2 * (0.1 + 0.9 * random.nextDouble())))
							.divide(BigDecimal.valueOf(leftCount), 2, RoundingMode.DOWN).max(new BigDecimal("0.01"));
			String now = J.now("yyyy-MM-dd HH:mm:ss");
			mine = J.obj("LN_NO", lnNo, "CI_NO", ciNo, "AMT", J.money(amt), "CDATE", now);
			st.packetOpens.add(mine);
			opened.add(mine);
			used = used.add(amt);
			u.addProperty("valBal", J.money(J.dec(u, "valBal").add(amt)));
			st.funds.add(J.obj("CI_NO", ciNo, "TX_TYP", "305", "DC_FLG", "I", "AMT", J.money(amt), "BAL",
					J.str(u, "valBal"), "TM", now, "DESC", "红包 " + J.str(p, "LN_NM"), "TX_NO", st.next("HB")));
			has = "4";
		}
		item.addProperty("HAS_RED_PACKET", has);
		item.addProperty("OPEN_PACKET_AMT", mine == null ? "0.00" : J.money(J.dec(mine, "AMT")));
		JsonArray dtl = new JsonArray();
		for (JsonObject o : opened) {
			JsonObject who = st.users.get(J.str(o, "CI_NO"));
			dtl.add(J.obj("CI_NAME", who == null ? "" : Products.mask(J.str(who, "ciNm")), "AMT", J.str(o, "AMT"),
					"CDATE", J.str(o, "CDATE")));
		}
		item.add("PACKETDTL", dtl);
		item.add("PACKETINFO", J.obj("CD", J.str(packet, "CD"), "TAMT", J.str(packet, "TAMT"), "TCOUNT",
				String.valueOf(total), "LAMT", J.money(J.dec(packet, "TAMT").subtract(used)), "LCOUNT",
				String.valueOf(total - opened.size())));
		return Dispatcher.ok("查询成功", J.one(item));
	}

}
