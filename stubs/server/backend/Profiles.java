/*
 * Member profile handlers of the backend stand-in: the member info that the VIP screens read, and
 * the basic, contact and work information they save.
 */
package backend;

import com.google.gson.JsonObject;

final class Profiles {

	private static final String[] CONTACT_KEYS = { "street", "mobile", "email" };
	private static final String[] CONTACT_AREA = { "shengcode", "add", "shicode", "xiancode" };
	private static final String[] WORK_KEYS = { "cname", "cstreet", "cphone", "cduty", "cyear", "cmonthlypay",
			"cnature", "cnaturecode", "cclassify", "cclassifycode", "csize", "csizecode" };
	private static final String[] WORK_AREA = { "cshengcode", "cadd", "cshicode", "cxiancode" };

	private final State st;

	Profiles(State st) {
		this.st = st;
	}

	private static JsonObject part(JsonObject u, String key) {
		if (!u.has(key))
			u.add(key, new JsonObject());
		return u.getAsJsonObject(key);
	}

	private String area(String code) {
		return code.isEmpty() ? "" : st.desc("DATA_ADDR", code);
	}

	private static void putSet(JsonObject r, String key, String value) {
		if (!value.isEmpty())
			r.addProperty(key, value);
	}

	/** UM009: member info; area codes also by name (C...), and the contact and work parts when filled. */
	JsonObject memberInfo(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject prof = u.has("profile") ? u.getAsJsonObject("profile") : new JsonObject();
		JsonObject r = new JsonObject();
		for (String k : new String[] { "eduFlg", "occ", "prvCd", "ctyCd", "addr", "PHOTO", "housing", "marriage" })
			r.addProperty(k, J.str(prof, k));
		r.addProperty("birthday", J.str(prof, "birthday").replace("-", ""));
		r.addProperty("CPrvCd", area(J.str(prof, "prvCd")));
		r.addProperty("CCtyCd", area(J.str(prof, "ctyCd")));
		r.addProperty("zoneCd", J.str(prof, "CZoneCd"));
		r.addProperty("CZoneCd", area(J.str(prof, "CZoneCd")));
		r.addProperty("sex", J.str(u, "sex"));
		r.addProperty("ciRelNm", J.str(u, "ciRelNm"));
		r.addProperty("petNM", J.str(u, "petNm"));
		r.addProperty("email", J.str(u, "email"));
		r.addProperty("basicUserid", J.str(u, "ciNm"));
		r.addProperty("basicUsername", J.str(u, "ciRelNm"));
		r.addProperty("basicIdnum", J.str(u, "idNo"));
		r.addProperty("basicNickname", J.str(u, "petNm"));
		r.addProperty("educode", J.str(prof, "eduFlg"));
		r.addProperty("housingcode", J.str(prof, "housing"));
		r.addProperty("marriagecode", J.str(prof, "marriage"));
		r.addProperty("basicEd", String.valueOf(!J.str(prof, "birthday").isEmpty()));
		boolean linkEd = u.has("contact");
		r.addProperty("linkEd", String.valueOf(linkEd));
		if (linkEd) {
			JsonObject k = u.getAsJsonObject("contact");
			putSet(r, "linkShengcode", J.str(k, "shengcode"));
			putSet(r, "linkShicode", J.str(k, "shicode"));
			putSet(r, "linkXiancode", J.str(k, "xiancode"));
			putSet(r, "linkStreet", J.str(k, "street"));
			putSet(r, "linkMobile", J.str(k, "mobile"));
			putSet(r, "linkEmail", J.str(k, "email"));
		}
		boolean workEd = u.has("work");
		r.addProperty("workEd", String.valueOf(workEd));
		if (workEd) {
			JsonObject w = u.getAsJsonObject("work");
			for (String[] keys : new String[][] { WORK_KEYS, WORK_AREA }) {
				for (String k : keys)
					putSet(r, "workC" + k.substring(1), J.str(w, k));
			}
		}
		return Dispatcher.ok("查询成功", J.one(r));
	}

	/** UM010: nickname, sex, birthday (yyyyMMdd), e-mail, education, job and home area and address. */
	JsonObject saveBasic(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (c.get("PetNM").isEmpty())
			return Dispatcher.fail("2", "请输入昵称");
		String birthday = c.get("Birthday");
		if (!birthday.matches("\\d{8}") || J.parse(birthday, "yyyyMMdd") == null)
			return Dispatcher.fail("2", "出生日期格式不正确");
		if (!c.get("Email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
			return Dispatcher.fail("2", "邮箱格式不正确");
		if (c.get("PrvCd").isEmpty())
			return Dispatcher.fail("2", "请选择地区");
		JsonObject prof = part(u, "profile");
		boolean sameCity = c.get("CtyCd").equals(J.str(prof, "ctyCd"));
		u.addProperty("petNm", c.get("PetNM"));
		u.addProperty("sex", c.get("Sex"));
		u.addProperty("email", c.get("Email"));
		prof.addProperty("birthday", birthday);
		prof.addProperty("eduFlg", c.get("EduFlg"));
		prof.addProperty("occ", c.get("Occ"));
		prof.addProperty("prvCd", c.get("PrvCd"));
		prof.addProperty("ctyCd", c.get("CtyCd"));
		// the screen sends the county only when it was picked again
		if (!c.get("ZoneCd").isEmpty() || !sameCity)
			prof.addProperty("CZoneCd", c.get("ZoneCd"));
		prof.addProperty("addr", c.get("Addr"));
		prof.addProperty("PHOTO", c.get("PHOTO"));
		u.addProperty("ucomplete", "1");
		return Dispatcher.ok("会员信息保存成功", null);
	}

	/** UM029: contact information. */
	JsonObject saveContact(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (!c.get("mobile").isEmpty() && !c.get("mobile").matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}"))
			return Dispatcher.fail("2", "联系电话格式不正确");
		if (!c.get("email").isEmpty() && !c.get("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
			return Dispatcher.fail("2", "邮箱格式不正确");
		save(part(u, "contact"), c, CONTACT_KEYS, CONTACT_AREA);
		return Dispatcher.ok("联系信息保存成功", null);
	}

	/** UM030: work information. */
	JsonObject saveWork(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (c.get("cname").isEmpty())
			return Dispatcher.fail("2", "请输入单位名称");
		if (!c.get("cmonthlypay").isEmpty() && J.dec(c.get("cmonthlypay")) == null)
			return Dispatcher.fail("2", "月收入请输入数字");
		save(part(u, "work"), c, WORK_KEYS, WORK_AREA);
		return Dispatcher.ok("工作信息保存成功", null);
	}

	/**
	 * Stores the sent fields. The screens send the area codes only when the area was picked again,
	 * so without a province code (area[0]) the stored area stays.
	 */
	private static void save(JsonObject to, Dispatcher.Call c, String[] keys, String[] area) {
		for (String k : keys)
			to.addProperty(k, c.get(k));
		if (!c.get(area[0]).isEmpty()) {
			for (String k : area)
				to.addProperty(k, c.get(k));
		}
	}
}
