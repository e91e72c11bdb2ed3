/*
 * User handlers of the backend stand-in: login, session, registration, SMS codes (printed to
 * stdout: the SMS gateway stand-in), passwords and member info.
 */
package backend;

import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Users {

	private final State st;
	private final Random random = new Random();

	Users(State st) {
		this.st = st;
	}

	static boolean samePwd(JsonObject u, String key, String sent) {
		String stored = J.str(u, key);
		return !stored.isEmpty() && stored.equalsIgnoreCase(sent.trim());
	}

	/** The fields of LM006 / LM007 (UserInfo.setUserInfo). */
	JsonObject info(JsonObject u) {
		JsonObject r = new JsonObject();
		for (String k : new String[] { "ciNo", "ciType", "idNo", "ciNm", "ciRelNm", "petNm", "auhStsBit",
				"busLmt", "sex", "ciSts", "mbPhn", "email", "prsCd", "rcmCd", "taccountid", "taccounttype",
				"ucomplete", "isApplyCert", "isSignCertAuth", "regTm" })
			r.addProperty(k, J.str(u, k));
		r.addProperty("valBal", J.money(J.dec(u, "valBal")));
		r.addProperty("frzAmt", J.money(J.dec(u, "frzAmt")));
		r.addProperty("bbind", u.has("cards") && u.getAsJsonArray("cards").size() > 0 ? "1" : "0");
		r.addProperty("isSetTradePwd", J.str(u, "tradePwd").isEmpty() ? "0" : "1");
		r.addProperty("vlv", level(u)[0]);
		return r;
	}

	/** Level number and name from the member's points (base data MEM_LVL, DEFAULT = least points). */
	String[] level(JsonObject u) {
		int points = points(u);
		String no = "", name = "";
		int best = -1;
		for (JsonObject b : st.basedata) {
			if (!"MEM_LVL".equals(J.str(b, "DATATYPE")))
				continue;
			int min = J.num(J.str(b, "DEFAULT"), 0);
			if (min <= points && min > best) {
				best = min;
				no = J.str(b, "DATACODE");
				name = J.str(b, "DATANAME");
			}
		}
		return new String[] { no, name, String.valueOf(points) };
	}

	/** One point per 100 yuan invested, plus the seed's points. */
	int points(JsonObject u) {
		java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
		for (JsonObject b : st.bids) {
			if (J.str(u, "ciNo").equals(J.str(b, "CI_NO")))
				sum = sum.add(J.dec(b, "BID_AMT"));
		}
		return sum.divide(java.math.BigDecimal.valueOf(100)).intValue() + J.num(J.str(u, "points"), 0);
	}

	private JsonObject user(Dispatcher.Call c, String... keys) {
		for (String k : keys) {
			String v = c.get(k);
			if (v.isEmpty())
				continue;
			JsonObject u = st.users.get(v);
			if (u == null)
				u = st.userByLogin(v);
			if (u != null)
				return u;
		}
		return null;
	}

	// ---------------------------------------------------------------- login and session

	/** LM006: login by name or phone; pwd is the MD5 hex the app makes of the password. */
	JsonObject login(Dispatcher.Call c) {
		String name = c.get("ciNm");
		if (name.isEmpty())
			return Dispatcher.fail("2", "请输入用户名");
		JsonObject u = st.userByLogin(name);
		if (u == null)
			return Dispatcher.fail("2", "用户名不存在");
		if (!samePwd(u, "pwd", c.get("pwd")))
			return Dispatcher.fail("2", "用户名或密码错误");
		st.sessions.add(J.str(u, "ciNo"));
		u.addProperty("logCnt", String.valueOf(J.num(J.str(u, "logCnt"), 0) + 1));
		u.addProperty("logTm", J.now("yyyy-MM-dd HH:mm:ss"));
		return Dispatcher.ok("登录成功", J.one(info(u)));
	}

	/** LM007: the logged-in user's info. */
	JsonObject userInfo(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "ciNo");
		if (u == null)
			return Dispatcher.relogin();
		return Dispatcher.ok("查询成功", J.one(info(u)));
	}

	/** UM004: log off. */
	JsonObject logOff(Dispatcher.Call c) {
		st.sessions.remove(c.get("strtlrid"));
		return Dispatcher.ok("退出成功", null);
	}

	// ---------------------------------------------------------------- SMS codes

	/** Makes a code for this phone, "sends" it (prints it) and returns the TXN_CD. */
	String sms(String mobile, String type, String ciNo) {
		String code = String.format("%06d", random.nextInt(1000000));
		String txn = st.next("TXN");
		JsonObject t = J.obj("mobile", mobile, "code", code, "type", type, "ciNo", ciNo, "checked", "0");
		st.txns.put(txn, t);
		st.captchas.put(mobile, code);
		st.lastCaptcha = code;
		System.out.println("[SMS stand-in] to " + mobile + ": 验证码 " + code + " (TXN_CD " + txn + ")");
		return txn;
	}

	/** Whether code is the code sent under txn to this phone (phone not checked when empty). */
	boolean codeOk(String txn, String mobile, String code) {
		JsonObject t = st.txns.get(txn);
		if (t == null || code.isEmpty() || !code.equals(J.str(t, "code")))
			return false;
		return mobile.isEmpty() || mobile.equals(J.str(t, "mobile"));
	}

	/** UM041: a phone not yet registered gets a register code. */
	JsonObject phoneFree(Dispatcher.Call c) {
		String mobile = c.get("mobile");
		if (!mobile.matches("1\\d{10}"))
			return Dispatcher.fail("2", "手机号码格式不正确");
		if (st.userByPhone(mobile) != null)
			return Dispatcher.fail("2", "该手机号码已注册");
		String txn = sms(mobile, c.get("type"), "");
		return Dispatcher.ok("验证码已发送", J.one(J.obj("TXN_CD", txn)));
	}

	/** UM042: check a code. */
	JsonObject checkSms(Dispatcher.Call c) {
		if (!codeOk(c.get("txncd"), c.get("mobile"), c.get("smscode")))
			return Dispatcher.fail("2", "验证码错误");
		st.txns.get(c.get("txncd")).addProperty("checked", "1");
		return Dispatcher.ok("验证成功", null);
	}

	/** 104: send a code; smstype 2 (forgotten password) needs a registered phone. */
	JsonObject sendSms(Dispatcher.Call c) {
		String mobile = c.get("mobile");
		JsonObject u = user(c, "strtlrid", "userid");
		if (mobile.isEmpty() && u != null)
			mobile = J.str(u, "mbPhn");
		if (!mobile.matches("1\\d{10}"))
			return Dispatcher.fail("2", "手机号码格式不正确");
		JsonObject owner = st.userByPhone(mobile);
		if ("2".equals(c.get("smstype")) && owner == null)
			return Dispatcher.fail("2", "该手机号码未注册");
		String txn = sms(mobile, c.get("smstype"), owner == null ? "" : J.str(owner, "ciNo"));
		return Dispatcher.ok("验证码已发送", J.one(J.obj("TXN_CD", txn)));
	}

	/** UM033: check a code (crd_no) and, when the account has one, the ID number. */
	JsonObject checkSmsId(Dispatcher.Call c) {
		JsonObject u = user(c, "strtlrid", "userid", "mobile");
		if (u == null)
			return Dispatcher.fail("2", "用户不存在");
		if (!codeOk(c.get("txn_cd"), J.str(u, "mbPhn"), c.get("crd_no")))
			return Dispatcher.fail("2", "验证码错误");
		String idNo = J.str(u, "idNo");
		boolean checkId = !idNo.isEmpty();
		if (checkId && !idNo.equalsIgnoreCase(c.get("idno")))
			return Dispatcher.fail("2", "身份证号码不正确");
		st.txns.get(c.get("txn_cd")).addProperty("checked", "1");
		return Dispatcher.ok("验证成功", J.one(J.obj("IS_CK_ID", checkId ? "1" : "0", "USR_ID", J.str(u, "ciNo"))));
	}

	// ---------------------------------------------------------------- register and passwords

	/**
	 * UM001: register with the code sent to the phone (key = TXN_CD); from the binding screen
	 * (tuserid set) it binds the third-party account to an existing login name or to the new user.
	 */
	JsonObject register(Dispatcher.Call c) {
		String mobile = c.get("mobile");
		String login = c.get("loginid");
		if (login.isEmpty())
			login = mobile;
		if (!mobile.matches("1\\d{10}"))
			return Dispatcher.fail("2", "手机号码格式不正确");
		// 第三方账号绑定页（BindAccountActivity）发来输入的密码原文，存它的 MD5；登录名已有时绑定到该账户
		String tuserid = c.get("tuserid");
		String pwd = tuserid.isEmpty() ? c.get("pwd") : J.md5(c.get("pwd"));
		if (!tuserid.isEmpty() && st.userByLogin(login) != null)
			return bind(c, st.userByLogin(login), pwd);
		if (st.userByPhone(mobile) != null || st.userByLogin(login) != null)
			return Dispatcher.fail("2", "该手机号码已注册");
		if (!codeOk(c.get("key"), mobile, c.get("code")))
			return Dispatcher.fail("2", "验证码错误");
		if (c.get("pwd").isEmpty())
			return Dispatcher.fail("2", "请输入密码");
		String rcode = c.get("rcode");
		if (!rcode.isEmpty() && recommender(rcode) == null)
			return Dispatcher.fail("2", "推荐码不存在");
		String now = J.now("yyyy-MM-dd HH:mm:ss");
		JsonObject u = new JsonObject();
		String ciNo = st.next("C");
		u.addProperty("ciNo", ciNo);
		u.addProperty("ciNm", login);
		u.addProperty("mbPhn", mobile);
		u.addProperty("pwd", pwd);
		u.addProperty("tradePwd", "");
		u.addProperty("ciType", "1");
		u.addProperty("ciSts", "1");
		u.addProperty("auhStsBit", "10000");
		u.addProperty("busLmt", "");
		u.addProperty("prsCd", ciNo.substring(1) + "8");
		u.addProperty("rcmCd", rcode);
		u.addProperty("valBal", "0.00");
		u.addProperty("frzAmt", "0.00");
		u.addProperty("regTm", now);
		u.addProperty("taccountid", c.get("tuserid"));
		u.addProperty("taccounttype", c.get("tuserid").isEmpty() ? "0" : c.get("tusertype"));
		u.addProperty("src", c.get("src"));
		st.users.put(ciNo, u);
		st.sessions.add(ciNo);
		JsonObject r = new JsonObject();
		String[][] keys = { { "CI_NO", "ciNo" }, { "CI_NM", "ciNm" }, { "MB_PHN", "mbPhn" },
				{ "AUH_STS_BIT", "auhStsBit" }, { "BUS_LMT", "busLmt" }, { "CI_STS", "ciSts" },
				{ "CI_TYP", "ciType" }, { "PRS_CD", "prsCd" }, { "RCM_CD", "rcmCd" }, { "REG_TM", "regTm" },
				{ "CI_REL_NM", "ciRelNm" }, { "RG_NM", "ciRelNm" }, { "PET_NM", "petNm" }, { "EMAIL", "email" },
				{ "IDNO", "idNo" }, { "SEX", "sex" }, { "taccountid", "taccountid" },
				{ "taccounttype", "taccounttype" } };
		for (String[] k : keys)
			r.addProperty(k[0], J.str(u, k[1]));
		for (String k : new String[] { "ATB_CORP", "ATB_DEPT", "CI_ATB", "CI_SRC", "ID_TYP", "LOG_IP", "PHOTO",
				"REG_IP", "VIP_BG_DT", "VIP_ED_DT" })
			r.addProperty(k, "");
		r.addProperty("CRE_DT", now.substring(0, 10));
		r.addProperty("LOG_CNT", "1");
		r.addProperty("LOG_TM", now);
		r.addProperty("balance", "0.00");
		JsonArray offers = new JsonArray();
		if (st.settings.has("registerVouchers")) {
			for (com.google.gson.JsonElement e : st.settings.getAsJsonArray("registerVouchers")) {
				JsonObject o = e.getAsJsonObject();
				offers.add(J.obj("plNo", J.str(o, "plNo"), "hpbMoney", J.str(o, "hpbMoney"),
						"useRuleDec", J.str(o, "useRuleDec"), "limitBegin", J.str(o, "limitBegin")));
			}
		}
		r.add("hpbs", offers);
		// GetDataMethod.register reads taccounttype as whether hpbs are offered
		r.addProperty("taccounttype", offers.size() == 0 ? "0" : "1");
		return Dispatcher.ok("注册成功", J.one(r));
	}

	/** UM001 from the binding screen for an existing account: password, phone and code must be the account's. */
	private JsonObject bind(Dispatcher.Call c, JsonObject u, String pwd) {
		if (!samePwd(u, "pwd", pwd))
			return Dispatcher.fail("2", "用户名或密码错误");
		if (!c.get("mobile").equals(J.str(u, "mbPhn")))
			return Dispatcher.fail("2", "手机号码与账户绑定的手机号码不一致");
		if (!codeOk(c.get("key"), c.get("mobile"), c.get("code")))
			return Dispatcher.fail("2", "验证码错误");
		u.addProperty("taccountid", c.get("tuserid"));
		u.addProperty("taccounttype", c.get("tusertype"));
		st.txns.remove(c.get("key"));
		st.sessions.add(J.str(u, "ciNo"));
		return Dispatcher.ok("绑定成功", J.one(J.obj("ciNo", J.str(u, "ciNo"))));
	}

	private JsonObject recommender(String code) {
		for (JsonObject u : st.users.values()) {
			if (code.equals(J.str(u, "prsCd")) || code.equals(J.str(u, "mbPhn")))
				return u;
		}
		return null;
	}

	/** LM009: forgotten password, step 1: the account behind a name or phone. */
	JsonObject lookup(Dispatcher.Call c) {
		JsonObject u = st.userByLogin(c.get("ciNm"));
		if (u == null)
			return Dispatcher.fail("2", "用户不存在");
		return Dispatcher.ok("查询成功", J.one(J.obj("ciNo", J.str(u, "ciNo"), "ciNm", J.str(u, "ciNm"),
				"mbPhn", J.str(u, "mbPhn"), "auhStsBit", J.str(u, "auhStsBit"))));
	}

	/** UM002: new login password, allowed by the code sent to the account's phone. */
	JsonObject resetPass(Dispatcher.Call c) {
		JsonObject u = user(c, "strtlrid", "mobile");
		if (u == null)
			return Dispatcher.fail("2", "用户不存在");
		if (!codeOk(c.get("txn_cd"), J.str(u, "mbPhn"), c.get("crd_no")))
			return Dispatcher.fail("2", "验证码错误或已失效");
		if (c.get("pwd").isEmpty())
			return Dispatcher.fail("2", "请输入新密码");
		u.addProperty("pwd", c.get("pwd"));
		st.txns.remove(c.get("txn_cd"));
		st.sessions.remove(J.str(u, "ciNo"));
		return Dispatcher.ok("密码重置成功", null);
	}

	/** UM006: change the login password. */
	JsonObject modifyPass(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (!samePwd(u, "pwd", c.get("oldpwd")))
			return Dispatcher.fail("2", "原密码错误");
		u.addProperty("pwd", c.get("newpwd"));
		return Dispatcher.ok("密码修改成功", null);
	}

	/** UM049: check the login password. */
	JsonObject checkPass(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (!samePwd(u, "pwd", c.get("pwd")))
			return Dispatcher.fail("2", "登录密码错误");
		return Dispatcher.ok("验证成功", null);
	}

	// ---------------------------------------------------------------- member info

	/** UL001: member level and points. */
	JsonObject level(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		String[] lv = level(u);
		JsonObject r = J.obj("levelNo", lv[0], "levelName", lv[1], "levelInteral", lv[2],
				"payInteral", String.valueOf(Math.max(0, J.num(lv[2], 0) - J.num(J.str(u, "usedPoints"), 0))),
				"PROPORTION", String.valueOf(Accounts.POINTS_A_YUAN));
		JsonArray a = J.one(r);
		return Dispatcher.ok("查询成功", a);
	}

	/** UL002: a level's rights, the next level's and the points still needed for it. */
	JsonObject levelInfo(Dispatcher.Call c) {
		String no = c.get("lvlNo");
		int points = J.num(c.get("lvlIntegral"), 0);
		JsonObject cur = null, next = null;
		for (JsonObject b : st.basedata) {
			if (!"MEM_LVL".equals(J.str(b, "DATATYPE")))
				continue;
			if (no.equals(J.str(b, "DATACODE")))
				cur = b;
		}
		if (cur == null)
			return Dispatcher.fail("2", "会员等级不存在");
		int min = J.num(J.str(cur, "DEFAULT"), 0);
		for (JsonObject b : st.basedata) {
			if (!"MEM_LVL".equals(J.str(b, "DATATYPE")))
				continue;
			int m = J.num(J.str(b, "DEFAULT"), 0);
			if (m > min && (next == null || m < J.num(J.str(next, "DEFAULT"), 0)))
				next = b;
		}
		JsonObject r = J.obj("rights", J.str(cur, "DESC"), "next_rights", next == null ? "" : J.str(next, "DESC"),
				"span_next_integral", next == null ? "0"
						: String.valueOf(Math.max(0, J.num(J.str(next, "DEFAULT"), 0) - points)));
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/** UM005: new nickname. */
	JsonObject nickname(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (c.get("nickname").isEmpty())
			return Dispatcher.fail("2", "请输入昵称");
		u.addProperty("petNm", c.get("nickname"));
		return Dispatcher.ok("昵称修改成功", null);
	}

	/** UM043: set (or reset) the transaction password, allowed by the code sent to the phone. */
	JsonObject setTradePass(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (!codeOk(c.get("txn_cd"), J.str(u, "mbPhn"), c.get("crd_no")))
			return Dispatcher.fail("2", "验证码错误或已失效");
		if (c.get("newpwd").isEmpty())
			return Dispatcher.fail("2", "请输入交易密码");
		if (samePwd(u, "pwd", c.get("newpwd")))
			return Dispatcher.fail("2", "交易密码不能与登录密码相同");
		u.addProperty("tradePwd", c.get("newpwd"));
		st.txns.remove(c.get("txn_cd"));
		return Dispatcher.ok("交易密码设置成功", null);
	}

	/** UM007: change the transaction password. */
	JsonObject modifyTradePass(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (!samePwd(u, "tradePwd", c.get("oldpwd")))
			return Dispatcher.fail("2", "原交易密码错误");
		if (samePwd(u, "pwd", c.get("newpwd")))
			return Dispatcher.fail("2", "交易密码不能与登录密码相同");
		u.addProperty("tradePwd", c.get("newpwd"));
		return Dispatcher.ok("交易密码修改成功", null);
	}

	private static void setBit(JsonObject u, int i) {
		StringBuilder b = new StringBuilder(J.str(u, "auhStsBit"));
		while (b.length() < 5)
			b.append('0');
		b.setCharAt(i, '1');
		u.addProperty("auhStsBit", b.toString());
	}

	/** UM021: bind (or change) the phone with the code sent to it. */
	JsonObject bindPhone(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		String mobile = c.get("mobile");
		JsonObject other = st.userByPhone(mobile);
		if (other != null && other != u)
			return Dispatcher.fail("2", "该手机号码已被其他账户绑定");
		if (!codeOk(c.get("key"), mobile, c.get("code")))
			return Dispatcher.fail("2", "验证码错误");
		u.addProperty("mbPhn", mobile);
		setBit(u, 0);
		return Dispatcher.ok("手机绑定成功", null);
	}

	/** UM022: real-name verification. */
	JsonObject realName(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		String name = c.get("cirelnm"), idNo = c.get("idno").toUpperCase();
		if (name.isEmpty())
			return Dispatcher.fail("2", "请输入真实姓名");
		if (!idNo.matches("\\d{17}[0-9X]"))
			return Dispatcher.fail("2", "身份证号码格式不正确");
		for (JsonObject o : st.users.values()) {
			if (o != u && idNo.equalsIgnoreCase(J.str(o, "idNo")))
				return Dispatcher.fail("2", "该身份证号码已被认证");
		}
		boolean first = J.str(u, "idNo").isEmpty();
		u.addProperty("ciRelNm", name);
		u.addProperty("idNo", idNo);
		JsonObject prof = u.has("profile") ? u.getAsJsonObject("profile") : new JsonObject();
		prof.addProperty("prvCd", c.get("prvcd"));
		prof.addProperty("ctyCd", c.get("ctycd"));
		prof.addProperty("CZoneCd", c.get("zonecd"));
		prof.addProperty("addr", c.get("addr"));
		u.add("profile", prof);
		JsonObject act = first ? activity(u, "realNameActivity", null, "实名认证奖励") : null;
		setBit(u, 1);
		return Dispatcher.ok("实名认证成功", J.one(J.obj("isact", act == null ? "0" : "1", "actmsg", J.str(act, "actmsg"))));
	}

	/** UM045: whether a recommend code exists. */
	JsonObject recommendCode(Dispatcher.Call c) {
		if (recommender(c.get("rcmcode")) == null)
			return Dispatcher.fail("2", "推荐码不存在");
		return Dispatcher.ok("推荐码有效", null);
	}

	/** UM044: the recommender behind a phone number. */
	JsonObject recommendPhone(Dispatcher.Call c) {
		JsonObject u = st.userByPhone(c.get("mobile"));
		if (u == null)
			return Dispatcher.fail("2", "推荐人不存在");
		JsonObject item = J.obj("PRS_CD", J.str(u, "prsCd"), "CI_NM", J.str(u, "ciNm"), "REG_TM", J.str(u, "regTm"),
				"CI_REL_NM", J.str(u, "ciRelNm"));
		JsonObject r = new JsonObject();
		r.add("Item", J.one(item));
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/** UM024: the bank cards bound to the account. */
	JsonObject cards(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonArray out = new JsonArray();
		if (u.has("cards")) {
			for (com.google.gson.JsonElement e : u.getAsJsonArray("cards")) {
				JsonObject k = e.getAsJsonObject();
				JsonObject r = new JsonObject();
				r.addProperty("BCH_IMG", "");
				r.addProperty("bchNo", J.str(k, "bank"));
				r.addProperty("bchCd", J.str(k, "bank"));
				r.addProperty("CBCHNM", J.str(k, "bcnNm"));
				r.addProperty("bcnNm", J.str(k, "bcnNm"));
				r.addProperty("CVerSts", Cards.verText(Cards.verSts(k)));
				r.addProperty("STSB", "正常");
				r.addProperty("acNm", J.str(k, "acNm"));
				r.addProperty("acNo", J.str(k, "acNo"));
				r.addProperty("acSts", "1");
				r.addProperty("ciNo", J.str(u, "ciNo"));
				r.addProperty("ctyCd", J.str(k, "ctyCd"));
				r.addProperty("prvCd", J.str(k, "prvCd"));
				r.addProperty("subBchNm", J.str(k, "subBchNm"));
				r.addProperty("verSts", Cards.verSts(k));
				out.add(r);
			}
		}
		return Dispatcher.ok(out.size() == 0 ? "暂未绑定银行卡" : "查询成功", out);
	}

	/** UM023: bind a bank card (crd_no = the SMS code sent to the account's phone). */
	JsonObject bindCard(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		String acNo = c.get("acno");
		if (!acNo.matches("\\d{12,19}"))
			return Dispatcher.fail("2", "请输入正确的银行卡号");
		String code = st.captchas.get(J.str(u, "mbPhn"));
		if (code == null || !code.equals(c.get("crd_no")))
			return Dispatcher.fail("2", "验证码错误");
		if (J.str(u, "ciRelNm").isEmpty())
			return Dispatcher.fail("2", "请先进行实名认证");
		for (JsonObject o : st.users.values()) {
			if (o.has("cards")) {
				for (com.google.gson.JsonElement e : o.getAsJsonArray("cards")) {
					if (acNo.equals(J.str(e.getAsJsonObject(), "acNo")))
						return Dispatcher.fail("2", "该银行卡已被绑定");
				}
			}
		}
		JsonObject card = J.obj("acNo", acNo, "acNm", J.str(u, "ciRelNm"), "bank", c.get("bch_no"),
				"bcnNm", c.get("bcnnm"), "prvCd", c.get("prvcd"), "ctyCd", c.get("ctycd"), "subBchNm", c.get("subbchnm"), "verSts", "1");
		if (!u.has("cards"))
			u.add("cards", new JsonArray());
		u.getAsJsonArray("cards").add(card);
		st.captchas.remove(J.str(u, "mbPhn"));
		return Dispatcher.ok("银行卡绑定成功", J.one(J.obj("acNo", acNo)));
	}

	/** UM028: unbind a bank card. */
	JsonObject unbindCard(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (u.has("cards")) {
			JsonArray cards = u.getAsJsonArray("cards");
			for (int i = 0; i < cards.size(); i++) {
				if (c.get("acno").equals(J.str(cards.get(i).getAsJsonObject(), "acNo"))) {
					cards.remove(i);
					return Dispatcher.ok("银行卡已解绑", J.one(J.obj("acNo", c.get("acno"))));
				}
			}
		}
		return Dispatcher.fail("2", "银行卡不存在");
	}

	/** HPB03: take the register vouchers chosen (plnos, ";"-separated) into the account. */
	JsonObject takeVouchers(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if ("1".equals(J.str(u, "registerVouchersTaken")))
			return Dispatcher.fail("2", "合拍券已领取");
		int n = 0;
		for (String no : c.get("plnos").split(";")) {
			if (no.trim().isEmpty() || !st.settings.has("registerVouchers"))
				continue;
			for (com.google.gson.JsonElement e : st.settings.getAsJsonArray("registerVouchers")) {
				JsonObject o = e.getAsJsonObject();
				if (!no.trim().equals(J.str(o, "plNo")))
					continue;
				addVoucher(u, o, "注册奖励");
				n++;
			}
		}
		if (n == 0)
			return Dispatcher.fail("2", "请选择合拍券");
		u.addProperty("registerVouchersTaken", "1");
		return Dispatcher.ok("成功领取合拍券" + n + "张", null);
	}

	/** Adds a 合拍券 of the settings (amount, quota, rule, term limits in months, days) to the user's vouchers. */
	private void addVoucher(JsonObject u, JsonObject o, String source) {
		int days = J.num(J.str(o, "days"), 30);
		String now = J.now("yyyy-MM-dd HH:mm:ss");
		String end = J.format(new java.util.Date(System.currentTimeMillis() + days * 86400000L), "yyyy-MM-dd HH:mm:ss");
		st.vouchers.add(J.obj("CI_NO", J.str(u, "ciNo"), "ciHpbNo", st.next("HPB"), "valBal", J.str(o, "hpbMoney"),
				"hpbQuota", J.str(o, "hpbQuota"), "hpbValidays", String.valueOf(days), "useRuleDec",
				J.str(o, "useRuleDec"), "source", source, "begTs", now, "useTs", "", "useAmt", "", "lnNm", "",
				"useSts", "0", "hpbSts", "1", "limitBegin", J.str(o, "limitBegin"), "limitEnd", J.str(o, "limitEnd"),
				"validTo", end));
	}

	/**
	 * The running activity of the settings (investActivity, realNameActivity) when an investment of amt
	 * reaches its minimum (amt null: no minimum), its 合拍券 added to the user's vouchers; else null.
	 */
	JsonObject activity(JsonObject u, String name, java.math.BigDecimal amt, String source) {
		if (!st.settings.has(name))
			return null;
		JsonObject o = st.settings.getAsJsonObject(name);
		if (amt != null && amt.compareTo(J.dec(o, "minInvest")) < 0)
			return null;
		addVoucher(u, o, source);
		return o;
	}
}
