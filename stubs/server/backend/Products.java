/*
 * Product handlers of the backend stand-in: lists, details, bid records and repayment plans, all
 * computed from the stored products and bids.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Products {

	static final String BIDDING = "04";
	static final String FULL = "05";
	static final String TRANSFER = "3";

	private final State st;

	Products(State st) {
		this.st = st;
	}

	// ---------------------------------------------------------------- computed views

	static boolean isTransfer(JsonObject p) {
		return TRANSFER.equals(J.str(p, "PRD_TYP"));
	}

	/** Sum of the bids on a product. */
	BigDecimal raised(String lnNo) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject b : st.bids) {
			if (lnNo.equals(J.str(b, "LN_NO")))
				sum = sum.add(J.dec(b, "BID_AMT"));
		}
		return sum;
	}

	/** What the product offers in all: the loan amount, or a transfer's principal. */
	static BigDecimal total(JsonObject p) {
		return isTransfer(p) ? J.dec(p, "TRF_PRN_AMT") : J.dec(p, "AMOUNT");
	}

	BigDecimal remaining(JsonObject p) {
		BigDecimal r = total(p).subtract(raised(J.str(p, "LN_NO")));
		return r.signum() < 0 ? BigDecimal.ZERO : r;
	}

	/** Status: a bidding product with nothing left is full. */
	String status(JsonObject p) {
		String s = J.str(p, "LN_STS");
		if (BIDDING.equals(s) && remaining(p).signum() <= 0)
			return FULL;
		return s;
	}

	/** A transfer's own status: 1 on offer, 2 sold in full, 3 ended unsold (bidding period over). */
	String credStatus(JsonObject p) {
		String sts = status(p);
		if (FULL.equals(sts))
			return "2";
		if (J.str(p, "MEM_END_TM").compareTo(J.now("yyyy-MM-dd HH:mm:ss")) < 0)
			return "3";
		return "1";
	}

	/** HAS_RED_PACKET: 1 when the borrower set a red packet on the product, else 0. */
	static String hasPacket(JsonObject p) {
		return p.has("packet") ? "1" : "0";
	}

	/**
	 * HAS_RED_PACKET for user u (null when nobody is logged in): 0 no packet, 1 invest the threshold
	 * CD to earn it, 2 all taken, 3 earned and not opened, 4 opened.
	 */
	static String packetState(State st, JsonObject p, JsonObject u) {
		if (!p.has("packet"))
			return "0";
		JsonObject packet = p.getAsJsonObject("packet");
		String lnNo = J.str(p, "LN_NO"), ciNo = u == null ? "" : J.str(u, "ciNo");
		int opened = 0;
		for (JsonObject o : st.packetOpens) {
			if (!lnNo.equals(J.str(o, "LN_NO")))
				continue;
			if (ciNo.equals(J.str(o, "CI_NO")))
				return "4";
			opened++;
		}
		if (opened >= J.num(J.str(packet, "TCOUNT"), 0))
			return "2";
		BigDecimal invested = BigDecimal.ZERO;
		for (JsonObject b : st.bids) {
			if (lnNo.equals(J.str(b, "LN_NO")) && ciNo.equals(J.str(b, "CI_NO")))
				invested = invested.add(J.dec(b, "BID_AMT"));
		}
		return invested.compareTo(J.dec(packet, "CD")) < 0 ? "1" : "3";
	}

	/** A detail row with the packet state of the user who asks (strtlrid). */
	private JsonObject userRow(JsonObject p, Dispatcher.Call c) {
		JsonObject r = row(p);
		String has = packetState(st, p, Dispatcher.session(st, c, "strtlrid"));
		r.addProperty("HAS_RED_PACKET", has);
		r.addProperty("has_red_packet", has);
		return r;
	}

	/** Transfer price: principal plus the interest that goes with it. */
	static BigDecimal transferPrice(JsonObject p) {
		return J.dec(p, "TRF_PRN_AMT").add(J.dec(p, "TRF_INT_AMT"));
	}

	/** All fields that the list, home and detail screens read, computed from the product. */
	JsonObject row(JsonObject p) {
		JsonObject r = new JsonObject();
		String lnNo = J.str(p, "LN_NO");
		String sts = status(p);
		BigDecimal total = total(p);
		BigDecimal raised = raised(lnNo);
		BigDecimal left = remaining(p);
		String schd = total.signum() == 0 ? "0"
				: plain(raised.multiply(BigDecimal.valueOf(100)).divide(total, 2, RoundingMode.DOWN));
		String now = J.now("yyyy-MM-dd HH:mm:ss");
		Date end = J.parse(J.str(p, "MEM_END_TM"), "yyyy-MM-dd HH:mm:ss");
		long span = end == null ? 0 : Math.max(0, (end.getTime() - System.currentTimeMillis()) / 1000);

		r.addProperty("LN_NO", lnNo);
		r.addProperty("LN_NM", J.str(p, "LN_NM"));
		r.addProperty("PRD_TYP", J.str(p, "PRD_TYP"));
		r.addProperty("PRD_TYP_DESC", st.desc("LNDR_TYPE", J.str(p, "PRD_TYP")));
		r.addProperty("LN_STS", sts);
		r.addProperty("LN_STS_DESC", st.desc("LN_STS", sts));
		r.addProperty("KSTS", BIDDING.equals(sts) ? "1" : "0");
		r.addProperty("LN_RATE", J.str(p, "LN_RATE"));
		r.addProperty("LN_TERM", J.str(p, "LN_TERM"));
		r.addProperty("LN_TERM_UNIT", J.str(p, "LN_TERM_UNIT"));
		r.addProperty("LN_TERM_UNIT_DESC", st.desc("DATA_QXDW", J.str(p, "LN_TERM_UNIT")));
		r.addProperty("LN_AMT", plain(J.dec(p, "AMOUNT").divide(BigDecimal.valueOf(10000))));
		r.addProperty("PAY_METH", J.str(p, "PAY_METH"));
		r.addProperty("PAY_METH_DESC", st.desc("DATA_HKFS", J.str(p, "PAY_METH")));
		r.addProperty("MIN_BID_AMT", J.str(p, "MIN_BID_AMT"));
		r.addProperty("QITJE", J.str(p, "MIN_BID_AMT"));
		r.addProperty("MEM_MIN_AMT", J.str(p, "MIN_BID_AMT"));
		r.addProperty("MEM_MAX_AMT", J.str(p, "MEM_MAX_AMT"));
		r.addProperty("JIEKBKTYE", J.money(left));
		r.addProperty("CAN_BID_BAL", J.money(left));
		r.addProperty("BID_SCHD", schd);
		r.addProperty("BD_PRC", schd);
		r.addProperty("MEM_BEG_TM", J.str(p, "MEM_BEG_TM"));
		r.addProperty("MEM_END_TM", J.str(p, "MEM_END_TM"));
		r.addProperty("CUR_TIME", now);
		r.addProperty("SYS_TM", now);
		r.addProperty("SpanSeconds", String.valueOf(span));
		r.addProperty("ISNEW", J.str(p, "ISNEW"));
		r.addProperty("IS_NEW_PRO_DTL", J.str(p, "IS_NEW_PRO_DTL"));
		r.addProperty("ALLOWANCE_RATE", J.str(p, "ALLOWANCE_RATE"));
		r.addProperty("OVD_RATE", J.str(p, "OVD_RATE"));
		r.addProperty("SIGN_VENDOR", J.str(p, "SIGN_VENDOR"));
		r.addProperty("HAS_RED_PACKET", hasPacket(p));
		r.addProperty("has_red_packet", hasPacket(p));
		r.addProperty("RED_PACKET_CD", p.has("packet") ? J.str(p.getAsJsonObject("packet"), "CD") : "");
		r.addProperty("SHAREURL", J.str(p, "SHAREURL"));
		r.addProperty("SHARETITLE", J.str(p, "LN_NM"));
		r.addProperty("SHAREDESC", J.str(p, "SHAREDESC"));
		r.addProperty("ORG_NM", J.str(st.org(J.str(p, "ORG_NO")), "ORG_NM"));
		r.addProperty("RISK_ORG_NM", J.str(p, "RISK_ORG_NM"));
		r.addProperty("RSK_METH", J.str(p, "RSK_METH"));
		r.addProperty("RSK_METH_DESC", st.desc("RSK_METH", J.str(p, "RSK_METH")));
		r.addProperty("IVS_TYP", J.str(p, "IVS_TYP"));
		r.addProperty("IVS_TYP_DESC", st.desc("IVS_TYP", J.str(p, "IVS_TYP")));
		r.addProperty("FEE_RATE", J.str(p, "FEE_RATE"));
		r.addProperty("SECTION", J.str(p, "SECTION"));
		r.addProperty("PAYER_CI_NO", J.str(p, "PAYER_CI_NO"));
		JsonObject payer = st.users.get(J.str(p, "PAYER_CI_NO"));
		r.addProperty("CI_NO", J.str(p, "PAYER_CI_NO"));
		r.addProperty("CI_NM", payer == null ? "" : mask(J.str(payer, "ciRelNm")));
		r.addProperty("FLL_CM_TM", J.str(p, "FLL_CM_TM"));
		r.addProperty("LN_END_DT", endDate(p));
		if (isTransfer(p)) {
			BigDecimal prn = J.dec(p, "TRF_PRN_AMT");
			BigDecimal price = transferPrice(p);
			BigDecimal soldPrice = prn.signum() == 0 ? BigDecimal.ZERO
					: raised.multiply(price).divide(prn, 2, RoundingMode.HALF_UP);
			BigDecimal leftPrice = price.subtract(soldPrice);
			r.addProperty("LN_AMT", plain(prn.divide(BigDecimal.valueOf(10000))));
			r.addProperty("SRC_LN_NO", J.str(p, "SRC_LN_NO"));
			JsonObject src = st.products.get(J.str(p, "SRC_LN_NO"));
			r.addProperty("SRC_LN_NM", src == null ? "" : J.str(src, "LN_NM"));
			r.addProperty("TRF_AMT", J.money(price));
			r.addProperty("TRF_PRN_AMT", J.money(prn));
			r.addProperty("TRF_INT_AMT", J.money(J.dec(p, "TRF_INT_AMT")));
			r.addProperty("TRF_SRV_AMT", J.money(J.dec(p, "TRF_SRV_AMT")));
			r.addProperty("TRF_OVDINT_AMT", J.money(J.dec(p, "TRF_OVDINT_AMT")));
			r.addProperty("REM_IVS_INT_AMT", J.money(J.dec(p, "REM_IVS_INT_AMT")));
			r.addProperty("OUT_TRF_AMT", J.money(soldPrice));
			r.addProperty("OUT_TRF_PRN_AMT", J.money(raised));
			r.addProperty("OUT_TRF_AMT2", J.money(leftPrice));
			r.addProperty("OUT_TRF_PRN_AMT2", J.money(left));
			r.addProperty("JIEKBKTYE", J.money(leftPrice));
			r.addProperty("CAN_BID_BAL", J.money(leftPrice));
			r.addProperty("Z_LN_TERM", J.str(p, "LN_TERM"));
			r.addProperty("Z_LN_TERM_UNIT", st.desc("DATA_QXDW", J.str(p, "LN_TERM_UNIT")));
			String cred = credStatus(p);
			r.addProperty("CRED_LN_STS", cred);
			r.addProperty("CRED_LN_STS_DESC", st.desc("CRED_LN_STS", cred));
		}
		return r;
	}

	/** Only the plainest form of a number: 50.00 -> 50, 12.50 -> 12.5. */
	static String plain(BigDecimal v) {
		BigDecimal s = v.stripTrailingZeros();
		if (s.scale() < 0)
			s = s.setScale(0);
		return s.toPlainString();
	}

	/** A name shown to others: first character and stars. */
	static String mask(String name) {
		if (name.length() <= 1)
			return name;
		StringBuilder b = new StringBuilder(name.substring(0, 1));
		for (int i = 1; i < name.length(); i++)
			b.append('*');
		return b.toString();
	}

	/** Products in display order: biddable first, then the rest, each in seed order. */
	List<JsonObject> ordered(String type) {
		List<JsonObject> open = new ArrayList<JsonObject>();
		List<JsonObject> rest = new ArrayList<JsonObject>();
		for (JsonObject p : st.products.values()) {
			if (type != null && !type.equals(J.str(p, "PRD_TYP")))
				continue;
			if ("0".equals(J.str(p, "LISTED")))
				continue;
			(BIDDING.equals(status(p)) ? open : rest).add(p);
		}
		open.addAll(rest);
		return open;
	}

	private JsonArray rows(List<JsonObject> ps) {
		JsonArray a = new JsonArray();
		for (JsonObject p : ps)
			a.add(row(p));
		return a;
	}

	// ---------------------------------------------------------------- handlers

	/** IM010: the home tab's headline products. */
	JsonObject headlines(Dispatcher.Call c) {
		List<JsonObject> all = ordered(null);
		return Dispatcher.ok("查询成功", rows(J.page(all, c.get("pageno"), c.get("pagesize"), 2)));
	}

	/** IM001: the products of one type, a page at a time. */
	JsonObject list(Dispatcher.Call c) {
		String type = c.get("type");
		List<JsonObject> all = ordered(type.isEmpty() ? null : type);
		List<JsonObject> page = J.page(all, c.get("pageno"), c.get("pagesize"), 10);
		return Dispatcher.ok(page.isEmpty() ? "暂无数据" : "查询成功", rows(page));
	}

	/** IM018: how many biddable products each type has, keyed by type code. */
	JsonObject typeCounts(Dispatcher.Call c) {
		JsonObject counts = new JsonObject();
		for (JsonObject b : st.basedata) {
			if ("LNDR_TYPE".equals(J.str(b, "DATATYPE")))
				counts.addProperty(J.str(b, "DATACODE"), "0");
		}
		for (JsonObject p : st.products.values()) {
			if (!BIDDING.equals(status(p)) || "0".equals(J.str(p, "LISTED")))
				continue;
			String t = J.str(p, "PRD_TYP");
			counts.addProperty(t, String.valueOf(J.num(J.str(counts, t), 0) + 1));
		}
		return Dispatcher.ok("查询成功", J.one(counts));
	}

	private JsonObject product(Dispatcher.Call c, String... keys) {
		for (String k : keys) {
			JsonObject p = st.products.get(c.get(k));
			if (p != null)
				return p;
		}
		return null;
	}

	/** IM017: product detail. */
	JsonObject detail(Dispatcher.Call c) {
		JsonObject p = product(c, "lnno");
		if (p == null)
			return Dispatcher.fail("2", "项目不存在");
		return Dispatcher.ok("查询成功", J.one(userRow(p, c)));
	}

	/** IM002: detail with borrower info, payer history and repayment plan. */
	JsonObject detailOld(Dispatcher.Call c) {
		JsonObject p = product(c, "lnno");
		if (p == null)
			return Dispatcher.fail("2", "项目不存在");
		JsonObject item = new JsonObject();
		item.add("BORROWINFO", userRow(p, c));
		JsonObject payer = payerInfo(J.str(p, "PAYER_CI_NO"));
		payer.addProperty("LN_MAN_QUAL", J.str(p, "LN_MAN_QUAL"));
		payer.addProperty("LN_USE", J.str(p, "LN_USE"));
		payer.addProperty("PAY_COME", J.str(p, "PAY_COME"));
		item.add("INFOBYPAYER", payer);
		item.add("LNTPAYPLAN", plan(p));
		return Dispatcher.ok("查询成功", J.one(item));
	}

	/** The borrower's record over all his loans. */
	JsonObject payerInfo(String payerNo) {
		int count = 0, done = 0, paying = 0;
		BigDecimal borrowed = BigDecimal.ZERO, owedPrn = BigDecimal.ZERO, owedInt = BigDecimal.ZERO;
		for (JsonObject p : st.products.values()) {
			if (isTransfer(p) || !payerNo.equals(J.str(p, "PAYER_CI_NO")))
				continue;
			count++;
			String s = status(p);
			if ("06".equals(s) || "10".equals(s)) {
				borrowed = borrowed.add(J.dec(p, "AMOUNT"));
				if ("10".equals(s)) {
					done++;
				} else {
					paying++;
					for (com.google.gson.JsonElement e : plan(p)) {
						JsonObject t = e.getAsJsonObject();
						if (!"1".equals(J.str(t, "PAID"))) {
							owedPrn = owedPrn.add(J.dec(t, "MSTPRNAMT"));
							owedInt = owedInt.add(J.dec(t, "MSTINTAMT"));
						}
					}
				}
			}
		}
		JsonObject u = st.users.get(payerNo);
		JsonObject r = new JsonObject();
		r.addProperty("CI_NM", u == null ? "" : mask(J.str(u, "ciRelNm")));
		r.addProperty("LN_COUNT", String.valueOf(count));
		r.addProperty("MS_JIR_TOTAL", String.valueOf(done + paying));
		r.addProperty("MS_JIR_AMT", J.money(borrowed));
		r.addProperty("YI_HUAN", String.valueOf(done));
		r.addProperty("ZC_HK", String.valueOf(paying));
		r.addProperty("YUQI_AMT", "0.00");
		r.addProperty("YUQI_TOTAL", "0");
		r.addProperty("YUQIYIHUAN_TOTAL", "0");
		r.addProperty("IS_YUQI", "0");
		r.addProperty("PAYERCAPITALCALL", J.money(owedPrn));
		r.addProperty("PAYERCAPITAINTERESTL", J.money(owedInt));
		return r;
	}

	/** IM013: project description, the payer's history and the qualification files. */
	JsonObject projectInfo(Dispatcher.Call c) {
		JsonObject p = product(c, "lnno");
		if (p == null)
			return Dispatcher.fail("2", "项目不存在");
		JsonObject dtl = new JsonObject();
		JsonObject payer = st.users.get(J.str(p, "PAYER_CI_NO"));
		dtl.addProperty("PAYER_NM", payer == null ? "" : J.str(payer, "ciRelNm"));
		dtl.addProperty("PAY_TYP", st.desc("LNDR_TYPE", J.str(p, "PRD_TYP")));
		dtl.addProperty("PAY_WAY", J.str(p, "LN_USE"));
		dtl.addProperty("PAY_SOURCE", J.str(p, "PAY_COME"));
		dtl.addProperty("COMPANY_INFO", J.str(p, "COMPANY_INFO"));
		dtl.addProperty("COMPANY_BUSS", J.str(p, "COMPANY_BUSS"));
		JsonObject item = new JsonObject();
		item.add("projectDtl", dtl);
		item.add("payerTxnDtl", payerInfo(J.str(p, "PAYER_CI_NO")));
		if (p.has("qualList"))
			item.add("qualList", p.getAsJsonArray("qualList"));
		return Dispatcher.ok("查询成功", J.one(item));
	}

	/** IM016: repayment plan. */
	JsonObject payPlan(Dispatcher.Call c) {
		JsonObject p = product(c, "lnno");
		if (p == null)
			return Dispatcher.fail("2", "项目不存在");
		return Dispatcher.ok("查询成功", plan(p));
	}

	/** The date interest starts: the value date once funded, else the end of bidding. */
	static Date valueDate(JsonObject p) {
		Date d = J.parse(J.str(p, "VALUE_TM"), "yyyy-MM-dd HH:mm:ss");
		if (d == null)
			d = J.parse(J.str(p, "MEM_END_TM"), "yyyy-MM-dd HH:mm:ss");
		return d == null ? new Date(System.currentTimeMillis()) : d;
	}

	static String endDate(JsonObject p) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(valueDate(p));
		add(cal, J.str(p, "LN_TERM_UNIT"), J.num(J.str(p, "LN_TERM"), 0));
		return J.format(cal.getTime(), "yyyy-MM-dd");
	}

	private static void add(Calendar cal, String unit, int n) {
		switch (unit) {
		case "0": cal.add(Calendar.DAY_OF_MONTH, n); break;
		case "1": cal.add(Calendar.WEEK_OF_YEAR, n); break;
		case "3": cal.add(Calendar.MONTH, 3 * n); break;
		case "4": cal.add(Calendar.YEAR, n); break;
		default: cal.add(Calendar.MONTH, n); break;
		}
	}

	/** A term in months (days as 30-day months). */
	static BigDecimal months(String term, String unit) {
		return J.dec(term).multiply(BigDecimal.valueOf(12)).divide(perYear(unit), 2, RoundingMode.HALF_UP);
	}

	/** How many of a term unit make a year. */
	static BigDecimal perYear(String unit) {
		switch (unit) {
		case "0": return BigDecimal.valueOf(360);
		case "1": return new BigDecimal("52.14");
		case "3": return BigDecimal.valueOf(4);
		case "4": return BigDecimal.ONE;
		default: return BigDecimal.valueOf(12);
		}
	}

	/**
	 * Repayment plan of a loan (of its source loan for a transfer), by its pay method:
	 * 10 equal monthly instalments, 13 monthly interest with principal at the end, otherwise all at
	 * the end with simple interest. Instalments due before today, and those the borrower repaid
	 * (PAID_TRM), count as paid (PAID = 1).
	 */
	JsonArray plan(JsonObject p) {
		if (isTransfer(p)) {
			JsonObject src = st.products.get(J.str(p, "SRC_LN_NO"));
			return src == null ? new JsonArray() : plan(src);
		}
		BigDecimal amt = J.dec(p, "AMOUNT");
		BigDecimal rate = J.dec(p, "LN_RATE").divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_UP);
		String unit = J.str(p, "LN_TERM_UNIT");
		int term = J.num(J.str(p, "LN_TERM"), 1);
		String meth = J.str(p, "PAY_METH");
		Date start = valueDate(p);
		List<BigDecimal[]> rows = new ArrayList<BigDecimal[]>();
		boolean monthly = "2".equals(unit) && ("10".equals(meth) || "13".equals(meth)) && term > 0;
		if (monthly && "10".equals(meth)) {
			BigDecimal r = rate.divide(BigDecimal.valueOf(12), 10, RoundingMode.HALF_UP);
			BigDecimal pow = BigDecimal.ONE.add(r).pow(term);
			BigDecimal pay = r.signum() == 0 ? amt.divide(BigDecimal.valueOf(term), 2, RoundingMode.HALF_UP)
					: amt.multiply(r).multiply(pow).divide(pow.subtract(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
			BigDecimal left = amt;
			for (int i = 1; i <= term; i++) {
				BigDecimal in = left.multiply(r).setScale(2, RoundingMode.HALF_UP);
				BigDecimal prn = i == term ? left : pay.subtract(in);
				left = left.subtract(prn);
				rows.add(new BigDecimal[] { prn, in });
			}
		} else if (monthly) {
			BigDecimal in = amt.multiply(rate).divide(BigDecimal.valueOf(12), 2, RoundingMode.HALF_UP);
			for (int i = 1; i <= term; i++)
				rows.add(new BigDecimal[] { i == term ? amt : BigDecimal.ZERO, in });
		} else {
			BigDecimal in = amt.multiply(rate).multiply(BigDecimal.valueOf(term)).divide(perYear(unit), 2, RoundingMode.HALF_UP);
			rows.add(new BigDecimal[] { amt, in });
		}
		JsonArray out = new JsonArray();
		String today = J.now("yyyy-MM-dd");
		for (int i = 0; i < rows.size(); i++) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(start);
			if (rows.size() == 1)
				add(cal, unit, term);
			else
				cal.add(Calendar.MONTH, i + 1);
			String due = J.format(cal.getTime(), "yyyy-MM-dd");
			JsonObject t = new JsonObject();
			t.addProperty("TRM", String.valueOf(i + 1));
			t.addProperty("MSTRTNDT", due);
			t.addProperty("MSTPRNAMT", J.money(rows.get(i)[0]));
			t.addProperty("MSTINTAMT", J.money(rows.get(i)[1]));
			t.addProperty("MSTOVRINTAMT", "0.00");
			boolean funded = "06".equals(status(p)) || "10".equals(status(p));
			boolean paid = "10".equals(status(p)) || due.compareTo(today) < 0 || i < J.num(J.str(p, "PAID_TRM"), 0);
			t.addProperty("PAID", funded && paid ? "1" : "0");
			out.add(t);
		}
		return out;
	}

	/** IM003 / BM006: the bids on a product, newest first, a page at a time. */
	JsonObject bidRecords(Dispatcher.Call c, String sizeKey) {
		String lnNo = c.get("lnno");
		if (!st.products.containsKey(lnNo))
			return Dispatcher.fail("2", "项目不存在");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject b : st.bids) {
			if (lnNo.equals(J.str(b, "LN_NO")))
				mine.add(b);
		}
		Collections.sort(mine, (a, b) -> J.str(b, "BID_DT").compareTo(J.str(a, "BID_DT")));
		JsonArray out = new JsonArray();
		for (JsonObject b : J.page(mine, c.get("pageno"), c.get(sizeKey), 10)) {
			JsonObject u = st.users.get(J.str(b, "CI_NO"));
			JsonObject r = new JsonObject();
			String nick = u == null ? "" : J.str(u, "petNm");
			if (nick.isEmpty() && u != null)
				nick = J.str(u, "ciNm");
			r.addProperty("PET_NM", nick);
			r.addProperty("BID_STS", J.str(b, "BID_STS"));
			r.addProperty("BID_TYP", J.str(b, "BID_TYP"));
			r.addProperty("BID_DT", J.str(b, "BID_DT"));
			r.addProperty("BID_AMT", J.money(J.dec(b, "BID_AMT")));
			r.addProperty("EFF_BID_AMT", J.money(J.dec(b, "PAY_AMT").signum() > 0 ? J.dec(b, "PAY_AMT") : J.dec(b, "BID_AMT")));
			r.addProperty("BID_TOT_AMT", J.money(J.dec(b, "BID_AMT")));
			out.add(r);
		}
		return Dispatcher.ok(out.size() == 0 ? "暂无数据" : "查询成功", out);
	}

	/** IM008: a transfer's detail. */
	JsonObject transfer(Dispatcher.Call c) {
		JsonObject p = product(c, "ln_no");
		if (p == null || !isTransfer(p))
			return Dispatcher.fail("2", "转让项目不存在");
		JsonObject r = userRow(p, c);
		JsonObject src = st.products.get(J.str(p, "SRC_LN_NO"));
		r.addProperty("IVS_NO", J.str(p, "IVS_NO"));
		r.addProperty("LN_END_DT", src == null ? "" : endDate(src));
		Date end = J.parse(J.str(p, "MEM_END_TM"), "yyyy-MM-dd HH:mm:ss");
		r.addProperty("REMAIN_MI", String.valueOf(end == null ? 0
				: Math.max(0, (end.getTime() - System.currentTimeMillis()) / 60000)));
		r.addProperty("EXTS_LN_RATE", "");
		r.addProperty("EXTS_END_DT", "");
		r.addProperty("LN_RATE_UP", "");
		Date srcEnd = src == null ? null : J.parse(endDate(src), "yyyy-MM-dd");
		r.addProperty("EXTS_DAY", String.valueOf(srcEnd == null ? 0
				: Math.max(0, (srcEnd.getTime() - System.currentTimeMillis() + 86399999L) / 86400000L)));
		r.addProperty("OVER_LN_RATE", "");
		r.addProperty("SRP_AMT", r.get("OUT_TRF_AMT2").getAsString());
		return Dispatcher.ok("查询成功", J.one(r));
	}
}
