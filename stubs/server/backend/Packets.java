/*
 * Red packet handlers of the backend stand-in. A product with HAS_RED_PACKET "1" carries a packet
 * pool (RED_PACKET_CD: the amount a user must have invested in it, RED_PACKET_TAMT, RED_PACKET_TCOUNT);
 * the packets opened so far are kept in the product under PACKETS. Each opened packet takes an
 * equal share of what is left, goes to the user's balance and adds a fund record.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Packets {

	private final State st;

	Packets(State st) {
		this.st = st;
	}

	private static JsonArray opened(JsonObject p) {
		if (!p.has("PACKETS"))
			p.add("PACKETS", new JsonArray());
		return p.getAsJsonArray("PACKETS");
	}

	private static JsonObject openedBy(JsonObject p, String ciNo) {
		for (JsonElement e : opened(p)) {
			if (ciNo.equals(J.str(e.getAsJsonObject(), "CI_NO")))
				return e.getAsJsonObject();
		}
		return null;
	}

	private static BigDecimal openedAmount(JsonObject p) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement e : opened(p))
			sum = sum.add(J.dec(e.getAsJsonObject(), "AMT"));
		return sum;
	}

	private BigDecimal invested(JsonObject p, String ciNo) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject b : st.bids) {
			if (ciNo.equals(J.str(b, "CI_NO")) && J.str(p, "LN_NO").equals(J.str(b, "LN_NO")))
				sum = sum.add(J.dec(b, "BID_AMT"));
		}
		return sum;
	}

	/**
	 * The user's packet state for a product: 0 no packet, 1 packets left but not yet earned,
	 * 2 none left, 3 earned and not opened, 4 opened.
	 */
	String state(JsonObject p, String ciNo) {
		if (!"1".equals(J.str(p, "HAS_RED_PACKET")))
			return "0";
		if (openedBy(p, ciNo) != null)
			return "4";
		if (opened(p).size() >= J.num(J.str(p, "RED_PACKET_TCOUNT"), 0))
			return "2";
		return invested(p, ciNo).compareTo(J.dec(p, "RED_PACKET_CD")) >= 0 ? "3" : "1";
	}

	/** RM001: the product's packets; a user who earned one opens it here. */
	JsonObject open(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject p = st.products.get(c.get("lnno"));
		if (p == null)
			return Dispatcher.fail("2", "项目不存在");
		String ciNo = J.str(u, "ciNo");
		String s = state(p, ciNo);
		int total = J.num(J.str(p, "RED_PACKET_TCOUNT"), 0);
		BigDecimal tamt = J.dec(p, "RED_PACKET_TAMT");
		if ("3".equals(s)) {
			int left = total - opened(p).size();
			BigDecimal rest = tamt.subtract(openedAmount(p));
			BigDecimal amt = left == 1 ? rest : rest.divide(BigDecimal.valueOf(left), 2, RoundingMode.DOWN);
			String now = J.now("yyyy-MM-dd HH:mm:ss");
			opened(p).add(J.obj("CI_NO", ciNo, "CI_NAME", J.str(u, "ciNm"), "AMT", J.money(amt), "CDATE", now));
			u.addProperty("valBal", J.money(J.dec(u, "valBal").add(amt)));
			st.funds.add(J.obj("CI_NO", ciNo, "TX_TYP", "305", "DC_FLG", "I", "AMT", J.money(amt), "BAL",
					J.str(u, "valBal"), "TM", now, "DESC", "红包 " + J.str(p, "LN_NM"), "TX_NO", st.next("HB")));
		}
		JsonObject mine = openedBy(p, ciNo);
		JsonArray dtl = new JsonArray();
		for (JsonElement e : opened(p)) {
			JsonObject o = e.getAsJsonObject();
			dtl.add(J.obj("CI_NAME", J.str(o, "CI_NAME"), "CDATE", J.str(o, "CDATE"), "AMT", J.str(o, "AMT")));
		}
		JsonArray info = new JsonArray();
		if ("1".equals(J.str(p, "HAS_RED_PACKET")))
			info.add(J.obj("CD", J.str(p, "RED_PACKET_CD"), "TAMT", J.money(tamt), "TCOUNT", String.valueOf(total),
					"LCOUNT", String.valueOf(total - opened(p).size()), "LAMT", J.money(tamt.subtract(openedAmount(p)))));
		JsonObject r = J.obj("HAS_RED_PACKET", s,
				"OPEN_PACKET_AMT", mine == null ? "" : J.str(mine, "AMT"));
		r.add("PACKETDTL", dtl);
		r.add("PACKETINFO", info);
		return Dispatcher.ok("3".equals(s) ? "红包已拆开" : "查询成功", J.one(r));
	}
}
