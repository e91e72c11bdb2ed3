/*
 * In-memory state of the backend stand-in, loaded from the seed file (stubs/server/seed.json, or
 * the path in system property hponline.seed). Tests read it through StandInServer.state(); lock on
 * the State object while reading, since the server thread writes it.
 */
package backend;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class State {

	/** Users by customer number (ciNo); passwords are kept as the app sends them (MD5 hex). */
	public final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** Products (loans on offer, loans in repayment, transfers) by LN_NO. */
	public final Map<String, JsonObject> products = new LinkedHashMap<String, JsonObject>();
	/** Bid records: LN_NO, CI_NO, BID_AMT, BID_DT, TX_NO, ... */
	public final List<JsonObject> bids = new ArrayList<JsonObject>();
	/** Fund flow records: CI_NO, TYPE, AMT, BAL, TM, DESC. */
	public final List<JsonObject> funds = new ArrayList<JsonObject>();
	public final List<JsonObject> ads = new ArrayList<JsonObject>();
	public final List<JsonObject> news = new ArrayList<JsonObject>();
	public final List<JsonObject> messages = new ArrayList<JsonObject>();
	/** Investment vouchers (合拍券): CI_NO, ciHpbNo, valBal, hpbQuota, useSts, ... */
	public final List<JsonObject> vouchers = new ArrayList<JsonObject>();
	/** Regular plans (type 10) and the money that joined them. */
	public final List<JsonObject> plans = new ArrayList<JsonObject>();
	public final List<JsonObject> planJoins = new ArrayList<JsonObject>();
	/** Guarantee companies and the red packets opened (LN_NO, CI_NO, AMT, CDATE). */
	public final List<JsonObject> orgs = new ArrayList<JsonObject>();
	public final List<JsonObject> packetOpens = new ArrayList<JsonObject>();
	/** Base data rows that the app keeps in TBL_APP_BASEDATA (types, banks, areas, ...). */
	public final List<JsonObject> basedata = new ArrayList<JsonObject>();
	/** Pages served by GET, by path. */
	public final Map<String, JsonObject> pages = new LinkedHashMap<String, JsonObject>();
	/** Feedback, behaviour tracks and other things the app only reports. */
	public final List<JsonObject> reports = new ArrayList<JsonObject>();
	/** Last SMS captcha per phone. */
	public final Map<String, String> captchas = new HashMap<String, String>();
	/** SMS transactions by TXN_CD: mobile, code, type, checked. */
	public final Map<String, JsonObject> txns = new HashMap<String, JsonObject>();
	/** Customer numbers with an open session (logged in). */
	public final Set<String> sessions = new HashSet<String>();
	/** Platform settings from the seed (withdrawal fees, ...). */
	public JsonObject settings = new JsonObject();
	public String lastCaptcha;
	/** Device-fingerprint profile uploads: type, session_id, date, partner and the decoded data. */
	public final List<JsonObject> profiles = new ArrayList<JsonObject>();
	/** The black_box that the last backend request carried. */
	public String lastBlackBox;
	/** Face verification types from the seed: DIS_NO, DIS_NM, DIS_DESC. */
	public final List<JsonObject> verifyTypes = new ArrayList<JsonObject>();
	/** Face verifications: ver_no, ciNo, dis_no, type, yzsj, yzzt, bz, the card fields, dataid. */
	public final List<JsonObject> verifications = new ArrayList<JsonObject>();
	/** Uploaded files (POST /upload): ciNo, dataId, seq, fileType, fileName, side, size, md5. */
	public final List<JsonObject> uploads = new ArrayList<JsonObject>();
	private int seq;

	/** Loads (or reloads) the seed. */
	public void load() {
		String path = System.getProperty("hponline.seed", "stubs/server/seed.json");
		JsonObject seed;
		try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read seed " + path, e);
		}
		users.clear();
		products.clear();
		bids.clear();
		funds.clear();
		ads.clear();
		news.clear();
		messages.clear();
		vouchers.clear();
		plans.clear();
		planJoins.clear();
		orgs.clear();
		packetOpens.clear();
		verifications.clear();
		basedata.clear();
		pages.clear();
		reports.clear();
		captchas.clear();
		txns.clear();
		sessions.clear();
		lastCaptcha = null;
		profiles.clear();
		lastBlackBox = null;
		verifyTypes.clear();
		uploads.clear();
		seq = 1000;
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject u = dated(e.getAsJsonObject().deepCopy());
			// The seed names passwords in plain text; the app sends MD5 hex of them.
			u.addProperty("pwd", J.md5(J.str(u, "password")));
			u.remove("password");
			String trade = J.str(u, "tradePassword");
			u.addProperty("tradePwd", trade.isEmpty() ? "" : J.md5(trade));
			u.remove("tradePassword");
			users.put(J.str(u, "ciNo"), u);
		}
		for (JsonElement e : seed.getAsJsonArray("products")) {
			JsonObject p = dated(e.getAsJsonObject().deepCopy());
			products.put(J.str(p, "LN_NO"), p);
		}
		copy(seed, "bids", bids);
		copy(seed, "funds", funds);
		copy(seed, "ads", ads);
		copy(seed, "news", news);
		copy(seed, "messages", messages);
		copy(seed, "vouchers", vouchers);
		copy(seed, "plans", plans);
		copy(seed, "planJoins", planJoins);
		copy(seed, "orgs", orgs);
		copy(seed, "packetOpens", packetOpens);
		settings = seed.has("settings") ? seed.getAsJsonObject("settings").deepCopy() : new JsonObject();
		copy(seed, "basedata", basedata);
		copy(seed, "verifyTypes", verifyTypes);
		List<JsonObject> pageList = new ArrayList<JsonObject>();
		copy(seed, "pages", pageList);
		for (JsonObject p : pageList)
			pages.put(J.str(p, "path"), p);
	}

	private static void copy(JsonObject seed, String key, List<JsonObject> to) {
		if (!seed.has(key))
			return;
		for (JsonElement e : seed.getAsJsonArray(key))
			to.add(dated(e.getAsJsonObject().deepCopy()));
	}

	/**
	 * Seed times are given relative to the load: a member "X_DAYS": n becomes "X" = now + n days
	 * ("yyyy-MM-dd HH:mm:ss"), so bidding periods and plans stay current whenever the seed loads.
	 */
	private static JsonObject dated(JsonObject o) {
		for (String k : new ArrayList<String>(o.keySet())) {
			JsonElement v = o.get(k);
			if (k.endsWith("_DAYS") && v.isJsonPrimitive()) {
				long ms = System.currentTimeMillis() + (long) (v.getAsDouble() * 86400000L);
				o.addProperty(k.substring(0, k.length() - "_DAYS".length()),
						J.format(new java.util.Date(ms), "yyyy-MM-dd HH:mm:ss"));
				o.remove(k);
			} else if (v.isJsonObject()) {
				dated(v.getAsJsonObject());
			} else if (v.isJsonArray()) {
				for (JsonElement x : v.getAsJsonArray()) {
					if (x.isJsonObject())
						dated(x.getAsJsonObject());
				}
			}
		}
		return o;
	}

	/** The name of a base data code (fdatatype/fdatacode -> fdataname), or "". */
	public String desc(String type, String code) {
		for (JsonObject b : basedata) {
			if (type.equals(J.str(b, "DATATYPE")) && code.equals(J.str(b, "DATACODE")))
				return J.str(b, "DATANAME");
		}
		return "";
	}

	/** A new serial number with the given prefix. */
	public String next(String prefix) {
		return prefix + (++seq);
	}

	public JsonObject userByLogin(String login) {
		for (JsonObject u : users.values()) {
			if (login.equals(J.str(u, "ciNm")) || login.equals(J.str(u, "mbPhn")))
				return u;
		}
		return null;
	}

	/** The guarantee company with this ORG_NO, or null. */
	public JsonObject org(String no) {
		for (JsonObject o : orgs) {
			if (no.equals(J.str(o, "ORG_NO")))
				return o;
		}
		return null;
	}

	public JsonObject userByPhone(String mobile) {
		for (JsonObject u : users.values()) {
			if (mobile.equals(J.str(u, "mbPhn")))
				return u;
		}
		return null;
	}
}
