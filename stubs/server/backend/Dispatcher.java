/*
 * Request dispatcher of the backend stand-in: turns one decoded request (MethodCode, body, ...)
 * into one answer computed from the State.
 *
 * MethodCode -> handler
 *   101     Misc.appId            app id for this device
 *   103     Misc.syncBaseData     base data rows changed since LASTTIME, paged
 *   199     Misc.track            behaviour track (recorded)
 *   201     Misc.feedback         user feedback (recorded)
 *   AUM003  Misc.ads              ads of a business type
 *   NM001   Misc.news             news list, paged
 *   IM010   Products.headlines    home-tab headline products
 *   IM001   Products.list         products of a type, paged
 *   IM018   Products.typeCounts   biddable products per type (open plans under 10)
 *   IM017   Products.detail       product detail (flat)
 *   IM002   Products.detailOld    product detail with borrower, payer info and pay plan
 *   IM013   Products.projectInfo  project, payer history, qualification files
 *   IM016   Products.payPlan      repayment plan of a product
 *   IM003   Products.bidRecords   bid records of a product, paged
 *   BM006   Products.bidRecords   bid records of a transfer, paged (recnum = page size)
 *   IM008   Products.transfer     transfer (creditor's rights) detail
 *   LM006   Users.login           login by name or phone and MD5 password
 *   LM007   Users.userInfo        logged-in user's info
 *   LM009   Users.lookup          forgotten password: find the account
 *   UM004   Users.logOff          close the session
 *   UM001   Users.register        register with SMS code; with tuserid: bind a third-party account
 *   UM041   Users.phoneFree       phone not yet registered -> send SMS code
 *   UM042   Users.checkSms        check SMS code
 *   104     Users.sendSms         send SMS code (register, forgotten password, ...)
 *   UM033   Users.checkSmsId      check SMS code and ID number
 *   UM002   Users.resetPass       reset login password after SMS check
 *   UM006   Users.modifyPass      change login password
 *   UM049   Users.checkPass       check login password
 *   UM009   Profiles.memberInfo   member info, with the contact and work parts
 *   UM010   Profiles.saveBasic    save nickname, sex, birthday, e-mail, education, job, home area
 *   UM029   Profiles.saveContact  save contact information
 *   UM030   Profiles.saveWork     save work information
 *   UL001   Users.level           member level
 *   UM067   Accounts.myHp         VIP tab summary
 *   UM031   Accounts.balance      balances
 *   NUM031  Accounts.assets       asset summary
 *   IM004   Accounts.invest       invest in a product
 *   IM012   Accounts.buyTransfer  invest in a transfer (and in type-2 products)
 *   UM034   Accounts.invests      my investments by status and period, paged
 *   UM036   Accounts.investDetail one investment: received and outstanding
 *   UM027   Accounts.fundRecords  fund flow (CTX_AMT / DTX_AMT / List)
 *   UM048   Accounts.fundRecords  recharge and withdrawal records (CZAMT / TXAMT / List)
 *   UM051   Cards.recharge        recharge order: 1 quick (LLPay terms), 2 bank transfer (recorded)
 *   UM047   Cards.verifyByRecharge card verification by a small quick recharge (LLPay terms)
 *   UM039   Cards.verifyManual    manual card verification: a small amount is paid to the card
 *   UM035   Cards.verifyManualAmount confirm that amount
 *   UL002   Users.levelInfo       a level's rights and the next level's
 *   UM005   Users.nickname        change nickname
 *   UM043   Users.setTradePass    set the transaction password with an SMS code
 *   UM007   Users.modifyTradePass change the transaction password
 *   UM021   Users.bindPhone       bind a phone with an SMS code
 *   UM022   Users.realName        real-name verification
 *   UM044   Users.recommendPhone  recommender by phone
 *   UM045   Users.recommendCode   recommend code exists
 *   UM024   Users.cards           bound bank cards
 *   UM011   Misc.messages         member messages, paged
 *   UM012   Misc.message          one message (marks it read)
 *   NM002   Misc.about            about text and platform totals
 *   105     Misc.version          newer app version, if any
 *   BM001   Loans.list            the borrower's loans and applications, paged
 *   BM008   Loans.detail          repaid and due amounts of a loan
 *   BM007   Loans.budget          what a repayment (next instalment / early) takes
 *   BM005   Loans.repay           repay; investors get their share
 *   BM002   Loans.apply           loan application (status 01, not listed)
 *   BM009   Loans.cancel          withdraw an application under review
 *   UM052   Extras.vouchers       the user's vouchers by status, paged
 *   UM053   Extras.usableVouchers vouchers usable for a product
 *   UM015   Extras.reminders      due days in a month (H repay, S receive)
 *   IM005   Extras.myTransfers    the user's transfers, paged
 *   UM020   Extras.thirdParty     third-party account bound or new
 *   CM001   Extras.certInfo       the certificate applied for
 *   CM003   Extras.applyCert      apply for the digital certificate (SMS code)
 *   CM004   Extras.certSigned     authorisation signed or not
 *   CM005   Extras.signPage       page to sign the authorisation
 *   CM006   Extras.signed         signing came back
 *   UM050   Accounts.feeTerms     withdrawal fee terms
 *   UM056   Accounts.freeCount    free withdrawals left this month
 *   UM026   Accounts.withdraw     withdraw to a bound card (trade password, SMS code)
 *   UM023   Users.bindCard        bind a bank card (SMS code)
 *   UM028   Users.unbindCard      unbind a bank card
 *   IM014   Orgs.info             a product's guarantee company and its record
 *   IM015   Orgs.details          guarantee company with qualification files
 *   RM001   Orgs.openPacket       open a product's red packet (0 none .. 4 opened now)
 *   IM020   Plans.list            regular plans (type 10), paged
 *   IM021   Plans.detail          one plan
 *   IM022   Plans.about           a plan's description and exit terms
 *   IM023   Plans.candidates      loans a plan may invest in, paged
 *   IM024   Plans.invested        loans a plan put money in (p_num, p_list)
 *   IM025   Plans.joins           who joined a plan, paged
 *   IM026   Plans.join            join a plan (trade password, balance, voucher)
 *   IM027   Plans.files           a plan's contract files
 *   UM068   Plans.mine            the member's plan joins, paged
 *   UM069   Plans.spread          loans one join is spread over
 *   HPB03   Users.takeVouchers    take the chosen register vouchers
 *   RZ007   Verify.types          face verification types
 *   RZ003   Verify.sendSms        verification code to the user's phone
 *   RZ004   Verify.checkSms       check the code, open a verification (VER_NO)
 *   RZ005   Verify.cardInfo       ID card form of a verification (both sides uploaded)
 *   RZ006   Verify.save           save a verification (passes with its video uploaded)
 *   RZ001   Verify.list           the user's verifications
 *   RZ002   Verify.detail         one verification
 *   (POST /upload on port 8099: Verify.upload, pictures and video of a verification)
 *   CAM001  AddressBook.status    address-book certification status (authStatus)
 *   CAM002  AddressBook.sendCode  SMS code for the address-book check (ciKey)
 *   CAM003  AddressBook.checkCode check that code
 *   CAM004  AddressBook.upload    upload the contacts; certified
 *   UM013   Referrals.qrUrl       QR picture of the referral code
 *   UM014   Referrals.friends     friends registered with the user's code, paged
 *   UM054   Referrals.invitesList friends registered for an invitation, by status, paged
 *   UM055   Referrals.invite      register (act 1) or rename (act 2) a friend; done is "0"
 *   anything else: returnCode 2, "不支持的接口 <code>"
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Dispatcher {

	/** One request: its top-level fields and its body. */
	static final class Call {
		final JsonObject request;
		final JsonObject body;
		final String code;

		Call(JsonObject request) {
			this.request = request;
			JsonElement b = request.get("body");
			this.body = b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
			this.code = J.str(request, "MethodCode");
		}

		String get(String key) {
			return J.str(body, key).trim();
		}
	}

	private final Products products;
	private final Users users;
	private final Accounts accounts;
	private final Misc misc;
	private final Loans loans;
	private final Extras extras;
	private final Plans plans;
	private final Orgs orgs;
	private final Verify verify;
	private final State st;
	private final Profiles profiles;
	private final AddressBook addressBook;
	private final Referrals referrals;
	private final Cards cards;

	Dispatcher(State st) {
		this.st = st;
		products = new Products(st);
		users = new Users(st);
		accounts = new Accounts(st, products);
		misc = new Misc(st, accounts);
		loans = new Loans(st, products, accounts);
		extras = new Extras(st, products, accounts);
		plans = new Plans(st, accounts);
		orgs = new Orgs(st, products);
		verify = new Verify(st, users);
		profiles = new Profiles(st);
		addressBook = new AddressBook(st, users);
		referrals = new Referrals(st);
		cards = new Cards(st);
	}

	JsonObject dispatch(JsonObject request) {
		Call c = new Call(request);
		st.lastBlackBox = J.str(request, "black_box");
		JsonObject reply;
		try {
			reply = route(c);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = fail("2", "服务器处理异常: " + e);
		}
		reply.addProperty("time", J.now("yyyyMMddHHmmss"));
		reply.addProperty("id", J.str(request, "id"));
		reply.addProperty("signInfo",
				J.md5(J.str(request, "id") + J.str(reply, "time")).toUpperCase());
		if (!reply.has("body"))
			reply.add("body", new com.google.gson.JsonArray());
		return reply;
	}

	private JsonObject route(Call c) {
		switch (c.code) {
		case "101": return misc.appId(c);
		case "103": return misc.syncBaseData(c);
		case "199": return misc.track(c);
		case "201": return misc.feedback(c);
		case "AUM003": return misc.ads(c);
		case "NM001": return misc.news(c);
		case "IM010": return products.headlines(c);
		case "IM001": return products.list(c);
		case "IM018": return plans.count(products.typeCounts(c));
		case "IM017": return products.detail(c);
		case "IM002": return products.detailOld(c);
		case "IM013": return products.projectInfo(c);
		case "IM016": return products.payPlan(c);
		case "IM003": return products.bidRecords(c, "pagesize");
		case "BM006": return products.bidRecords(c, "recnum");
		case "IM008": return products.transfer(c);
		case "LM006": return users.login(c);
		case "LM007": return users.userInfo(c);
		case "LM009": return users.lookup(c);
		case "UM004": return users.logOff(c);
		case "UM001": return users.register(c);
		case "UM041": return users.phoneFree(c);
		case "UM042": return users.checkSms(c);
		case "104": return users.sendSms(c);
		case "UM033": return users.checkSmsId(c);
		case "UM002": return users.resetPass(c);
		case "UM006": return users.modifyPass(c);
		case "UM049": return users.checkPass(c);
		case "UM009": return profiles.memberInfo(c);
		case "UM010": return profiles.saveBasic(c);
		case "UM029": return profiles.saveContact(c);
		case "UM030": return profiles.saveWork(c);
		case "UL001": return users.level(c);
		case "UM067": return accounts.myHp(c);
		case "UM031": return accounts.balance(c);
		case "NUM031": return accounts.assets(c);
		case "IM004": return accounts.invest(c);
		case "IM012": return accounts.buyTransfer(c);
		case "UM034": return accounts.invests(c);
		case "UM036": return accounts.investDetail(c);
		case "UM027": return accounts.fundRecords(c, "CTX_AMT", "DTX_AMT");
		case "UM048": return accounts.fundRecords(c, "CZAMT", "TXAMT");
		case "UM051": return cards.recharge(c);
		case "UM047": return cards.verifyByRecharge(c);
		case "UM039": return cards.verifyManual(c);
		case "UM035": return cards.verifyManualAmount(c);
		case "UL002": return users.levelInfo(c);
		case "UM005": return users.nickname(c);
		case "UM043": return users.setTradePass(c);
		case "UM007": return users.modifyTradePass(c);
		case "UM021": return users.bindPhone(c);
		case "UM022": return users.realName(c);
		case "UM044": return users.recommendPhone(c);
		case "UM045": return users.recommendCode(c);
		case "UM024": return users.cards(c);
		case "UM011": return misc.messages(c);
		case "UM012": return misc.message(c);
		case "NM002": return misc.about(c);
		case "105": return misc.version(c);
		case "BM001": return loans.list(c);
		case "BM008": return loans.detail(c);
		case "BM007": return loans.budget(c);
		case "BM005": return loans.repay(c);
		case "BM002": return loans.apply(c);
		case "BM009": return loans.cancel(c);
		case "UM052": return extras.vouchers(c);
		case "UM053": return extras.usableVouchers(c);
		case "UM015": return extras.reminders(c);
		case "IM005": return extras.myTransfers(c);
		case "UM020": return extras.thirdParty(c);
		case "CM001": return extras.certInfo(c);
		case "CM003": return extras.applyCert(c);
		case "CM004": return extras.certSigned(c);
		case "CM005": return extras.signPage(c);
		case "CM006": return extras.signed(c);
		case "UM050": return accounts.feeTerms(c);
		case "UM056": return accounts.freeCount(c);
		case "UM026": return accounts.withdraw(c);
		case "UM023": return users.bindCard(c);
		case "UM028": return users.unbindCard(c);
		case "IM014": return orgs.info(c);
		case "IM015": return orgs.details(c);
		case "RM001": return orgs.openPacket(c);
		case "IM020": return plans.list(c);
		case "IM021": return plans.detail(c);
		case "IM022": return plans.about(c);
		case "IM023": return plans.candidates(c);
		case "IM024": return plans.invested(c);
		case "IM025": return plans.joins(c);
		case "IM026": return plans.join(c);
		case "IM027": return plans.files(c);
		case "UM068": return plans.mine(c);
		case "UM069": return plans.spread(c);
		case "HPB03": return users.takeVouchers(c);
		case "RZ007": return verify.types(c);
		case "RZ003": return verify.sendSms(c);
		case "RZ004": return verify.checkSms(c);
		case "RZ005": return verify.cardInfo(c);
		case "RZ006": return verify.save(c);
		case "RZ001": return verify.list(c);
		case "RZ002": return verify.detail(c);
		case "CAM001": return addressBook.status(c);
		case "CAM002": return addressBook.sendCode(c);
		case "CAM003": return addressBook.checkCode(c);
		case "CAM004": return addressBook.upload(c);
		case "UM013": return referrals.qrUrl(c);
		case "UM014": return referrals.friends(c);
		case "UM054": return referrals.invitesList(c);
		case "UM055": return referrals.invite(c);
		default:
			return fail("2", "不支持的接口 " + c.code);
		}
	}

	/** POST /upload: a file of a verification (multipart). */
	JsonObject upload(String contentType, byte[] body) {
		return verify.upload(contentType, body);
	}

	static JsonObject ok(String msg, JsonElement body) {
		JsonObject r = new JsonObject();
		r.addProperty("returnCode", "1");
		r.addProperty("returnMsg", msg);
		if (body != null)
			r.add("body", body);
		return r;
	}

	static JsonObject fail(String code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("returnCode", code);
		r.addProperty("returnMsg", msg);
		return r;
	}

	/** The answer for calls that need a session when the customer number has none. */
	static JsonObject relogin() {
		return fail("999", "登录已失效，请重新登录");
	}

	/** The logged-in user named by the first of these body keys that is set, or null. */
	static JsonObject session(State st, Call c, String... keys) {
		for (String k : keys) {
			String ciNo = c.get(k);
			if (!ciNo.isEmpty() && !"null".equals(ciNo)) {
				if (st.sessions.contains(ciNo))
					return st.users.get(ciNo);
				return null;
			}
		}
		return null;
	}
}
