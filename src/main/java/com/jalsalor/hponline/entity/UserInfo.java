/*
 * Holds one user's profile as plain string fields and fills them from key-value maps. The two
 * builder methods, setUserInfo and setUserInfo_re, ignore the current object's fields: each
 * creates a new UserInfo, copies values out of the map by key and returns it. They read different
 * key sets, camel-case keys in setUserInfo and mostly upper-case keys with underscores in
 * setUserInfo_re, and each fills only part of the fields, leaving the rest null. A key missing
 * from the map also leaves its field null, since HashMap.get returns null.
 */
package com.jalsalor.hponline.entity;

import java.util.HashMap;

/**
 * Every value is kept as the string it was received as, including ones like balance; nothing is
 * parsed or checked.
 */
public class UserInfo {

	/**
	 * 用户个人信息
	 */
	// 基本信息
	private String ci_no, ci_type, idno, ci_nm, rg_nm, pet_nm, ci_rel_nm,
			auh_sts_bit, bus_lmt, sex, ci_sts, mb_phn, email, prs_cd, rcm_cd,
			balance, taccountid, taccounttype, bbind, ucomplete, vlv,
			username, is_trs,dailyrevenue,CERT_NO;

	/**
	 * 扩展信息
	 */
	// 扩展信息
	private String vip_bg_dt, vip_ed_dt, ci_atb, atb_corp, atb_dept, ci_src,
			log_cnt, log_tm, log_ip, reg_tm, reg_ip, cre_dt, id_typ, ivscredereoverdueinterest,
			ivsbrmstrtindt, totincseq;
	
	private String vipLev;// 会员等级
	private String vipLevName; //会员名称
	private String vipLevIntegral; //会员升级所需积分
	private String vipLevPayIntegral; //会员可用积分

	//CA申请状态
	private String isApplyCert,  isSignCertAuth;
		
	/**
	 * The CA application state fields are filled only by setUserInfo, from the keys isApplyCert
	 * and isSignCertAuth.
	 */
	public String getIsApplyCert() {
		return isApplyCert;
	}
	public void setIsApplyCert(String isApplyCert) {
		this.isApplyCert = isApplyCert;
	}
	public String getIsSignCertAuth() {
		return isSignCertAuth;
	}
	public void setIsSignCertAuth(String isSignCertAuth) {
		this.isSignCertAuth = isSignCertAuth;
	}
	/**
	 * CERT_NO keeps its upper-case field name, and in this class only setUserInfo_re fills it,
	 * from the key CERT_NO.
	 */
	public void setCERT_NO(String cERT_NO) {
		CERT_NO = cERT_NO;
	}
	public void setDailyrevenue(String dailyrevenue) {
		this.dailyrevenue = dailyrevenue;
	}
	/**
	 * Leaves every field null, which is also what each builder method leaves in fields it does not
	 * read.
	 */
	public UserInfo() {
		super();
	}

	public String getCi_no() {
		return ci_no;
	}

	public void setCi_no(String ci_no) {
		this.ci_no = ci_no;
	}

	/**
	 * ci_type, like several fields set below, has a setter but no getter in this class.
	 */
	public void setCi_type(String ci_type) {
		this.ci_type = ci_type;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getCi_nm() {
		return ci_nm;
	}

	public void setCi_nm(String ci_nm) {
		this.ci_nm = ci_nm;
	}

	public void setRg_nm(String rg_nm) {
		this.rg_nm = rg_nm;
	}

	public String getPet_nm() {
		return pet_nm;
	}

	public void setPet_nm(String pet_nm) {
		this.pet_nm = pet_nm;
	}

	public String getCi_rel_nm() {
		return ci_rel_nm;
	}

	public void setCi_rel_nm(String ci_rel_nm) {
		this.ci_rel_nm = ci_rel_nm;
	}

	public String getAuh_sts_bit() {
		return auh_sts_bit;
	}

	public void setAuh_sts_bit(String auh_sts_bit) {
		this.auh_sts_bit = auh_sts_bit;
	}

	public void setBus_lmt(String bus_lmt) {
		this.bus_lmt = bus_lmt;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setCi_sts(String ci_sts) {
		this.ci_sts = ci_sts;
	}

	public void setVip_bg_dt(String vip_bg_dt) {
		this.vip_bg_dt = vip_bg_dt;
	}

	public void setVip_ed_dt(String vip_ed_dt) {
		this.vip_ed_dt = vip_ed_dt;
	}

	public void setCi_atb(String ci_atb) {
		this.ci_atb = ci_atb;
	}

	public void setAtb_corp(String atb_corp) {
		this.atb_corp = atb_corp;
	}

	public void setAtb_dept(String atb_dept) {
		this.atb_dept = atb_dept;
	}

	public void setCi_src(String ci_src) {
		this.ci_src = ci_src;
	}

	public String getMb_phn() {
		return mb_phn;
	}

	public void setMb_phn(String mb_phn) {
		this.mb_phn = mb_phn;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPrs_cd() {
		return prs_cd;
	}

	public void setPrs_cd(String prs_cd) {
		this.prs_cd = prs_cd;
	}

	public void setRcm_cd(String rcm_cd) {
		this.rcm_cd = rcm_cd;
	}

	public void setLog_cnt(String log_cnt) {
		this.log_cnt = log_cnt;
	}

	public void setLog_tm(String log_tm) {
		this.log_tm = log_tm;
	}

	public void setLog_ip(String log_ip) {
		this.log_ip = log_ip;
	}

	public void setReg_tm(String reg_tm) {
		this.reg_tm = reg_tm;
	}

	public void setReg_ip(String reg_ip) {
		this.reg_ip = reg_ip;
	}

	public void setCre_dt(String cre_dt) {

		this.cre_dt = cre_dt;
	}

	public void setId_typ(String id_typ) {
		this.id_typ = id_typ;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setTaccountid(String taccountid) {
		this.taccountid = taccountid;
	}

	public void setTaccounttype(String taccounttype) {
		this.taccounttype = taccounttype;
	}

	public String getBbind() {
		return bbind;
	}

	public void setBbind(String bbind) {
		this.bbind = bbind;
	}

	public String getUcomplete() {
		return ucomplete;
	}

	public void setUcomplete(String ucomplete) {
		this.ucomplete = ucomplete;
	}

	public void setVlv(String vlv) {
		this.vlv = vlv;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIs_trs() {
		return is_trs;
	}

	public void setIs_trs(String is_trs) {
		this.is_trs = is_trs;
	}

	public void setIvscredereoverdueinterest(String ivscredereoverdueinterest) {
		this.ivscredereoverdueinterest = ivscredereoverdueinterest;
	}

	public void setIvsbrmstrtindt(String ivsbrmstrtindt) {
		this.ivsbrmstrtindt = ivsbrmstrtindt;
	}

	public void setTotincseq(String totincseq) {
		this.totincseq = totincseq;
	}
	
	// 会员等级
	public String getVipLev() {
		return vipLev;
	}

	/**
	 * Neither builder method reads the four member-level fields, so they stay null until these
	 * setters are called.
	 */
	public void setVipLev(String vipLev) {
		this.vipLev = vipLev;
	}

	public String getVipLevName() {
		return vipLevName;
	}

	public void setVipLevName(String vipLevName) {
		this.vipLevName = vipLevName;
	}

	public String getVipLevIntegral() {
		return vipLevIntegral;
	}

	public void setVipLevIntegral(String vipLevIntegral) {
		this.vipLevIntegral = vipLevIntegral;
	}

	public String getVipLevPayIntegral() {
		return vipLevPayIntegral;
	}

	public void setVipLevPayIntegral(String vipLevPayIntegral) {
		this.vipLevPayIntegral = vipLevPayIntegral;
	}

	/**
	 * 基本信息赋值
	 */
	public UserInfo setUserInfo(HashMap<String, String> mapResult) {
		// Builds a fresh object rather than filling this one, so the instance it is called on
		// stays unchanged and the caller must use the return value. A null map throws
		// NullPointerException at the first get.
		UserInfo userinfo = new UserInfo();
		userinfo.setCi_no(mapResult.get("ciNo"));
		userinfo.setCi_type(mapResult.get("ciType"));
		userinfo.setIdno(mapResult.get("idNo"));
		userinfo.setCi_nm(mapResult.get("ciNm"));
		userinfo.setRg_nm(mapResult.get("ciRelNm"));
		userinfo.setPet_nm(mapResult.get("petNm"));
		userinfo.setCi_rel_nm(mapResult.get("ciRelNm"));
		userinfo.setAuh_sts_bit(mapResult.get("auhStsBit"));
		userinfo.setBus_lmt(mapResult.get("busLmt"));
		userinfo.setSex(mapResult.get("sex"));
		userinfo.setCi_sts(mapResult.get("ciSts"));
		userinfo.setMb_phn(mapResult.get("mbPhn"));
		userinfo.setEmail(mapResult.get("email"));
		userinfo.setPrs_cd(mapResult.get("prsCd"));
		userinfo.setRcm_cd(mapResult.get("rcmCd"));

		// Balance is read from the key valBal on this path, but from balance in setUserInfo_re.
		userinfo.setBalance(mapResult.get("valBal"));
		userinfo.setTaccountid(mapResult.get("taccountid"));
		userinfo.setTaccounttype(mapResult.get("taccounttype"));
		userinfo.setBbind(mapResult.get("bbind"));
		userinfo.setUcomplete(mapResult.get("ucomplete"));
		userinfo.setVlv(mapResult.get("vlv"));

		// is_trs is read from isSetTradePwd here, and from IS_TRS in setUserInfo_re.
		userinfo.setIs_trs(mapResult.get("isSetTradePwd"));
		
		//CA申请状态
		userinfo.setIsApplyCert(mapResult.get("isApplyCert"));
		userinfo.setIsSignCertAuth(mapResult.get("isSignCertAuth"));
		// The extended fields, username, totincseq, dailyrevenue and CERT_NO are not read on this
		// path and stay null.
		return userinfo;
	}

	/**
	 * Follows the same pattern as setUserInfo for a second key layout, mostly upper-case names
	 * with underscores. This path also fills the extended fields, username, totincseq,
	 * dailyrevenue and CERT_NO, but not the CA application state fields. A map holding only CI_NO
	 * yields an object with ci_no set and every other field null.
	 */
	public UserInfo setUserInfo_re(HashMap<String, String> mapResult) {
		UserInfo userinfo = new UserInfo();
		userinfo.setCi_no(mapResult.get("CI_NO"));
		userinfo.setCi_type(mapResult.get("CI_TYPE"));
		userinfo.setIdno(mapResult.get("IDNO"));
		userinfo.setCi_nm(mapResult.get("CI_NM"));
		userinfo.setRg_nm(mapResult.get("RG_NM"));
		userinfo.setPet_nm(mapResult.get("PET_NM"));
		userinfo.setCi_rel_nm(mapResult.get("CI_REL_NM"));
		userinfo.setAuh_sts_bit(mapResult.get("AUH_STS_BIT"));
		userinfo.setBus_lmt(mapResult.get("BUS_LMT"));
		userinfo.setSex(mapResult.get("SEX"));
		userinfo.setCi_sts(mapResult.get("CI_STS"));
		userinfo.setVip_bg_dt(mapResult.get("VIP_BG_DT"));
		userinfo.setVip_ed_dt(mapResult.get("VIP_ED_DT"));
		userinfo.setCi_atb(mapResult.get("CI_ATB"));
		userinfo.setAtb_corp(mapResult.get("ATB_CORP"));
		userinfo.setAtb_dept(mapResult.get("ATB_DEPT"));
		userinfo.setCi_src(mapResult.get("CI_SRC"));
		userinfo.setMb_phn(mapResult.get("MB_PHN"));
		userinfo.setEmail(mapResult.get("EMAIL"));
		userinfo.setPrs_cd(mapResult.get("PRS_CD"));
		userinfo.setRcm_cd(mapResult.get("RCM_CD"));
		userinfo.setLog_cnt(mapResult.get("LOG_CNT"));
		userinfo.setLog_tm(mapResult.get("LOG_TM"));
		userinfo.setLog_ip(mapResult.get("LOG_IP"));
		userinfo.setReg_tm(mapResult.get("REG_TM"));
		userinfo.setReg_ip(mapResult.get("REG_IP"));
		userinfo.setCre_dt(mapResult.get("CRE_DT"));
		userinfo.setId_typ(mapResult.get("ID_TYP"));

		// This block uses lower-case keys, unlike the rest of the method, and lookups are
		// case-sensitive: a map with BALANCE but no balance leaves balance null.
		userinfo.setBalance(mapResult.get("balance"));
		userinfo.setTaccountid(mapResult.get("taccountid"));
		userinfo.setTaccounttype(mapResult.get("taccounttype"));
		userinfo.setBbind(mapResult.get("bbind"));
		userinfo.setUcomplete(mapResult.get("ucomplete"));
		userinfo.setVlv(mapResult.get("vlv"));
		userinfo.setUsername(mapResult.get("username"));

		userinfo.setIs_trs(mapResult.get("IS_TRS"));
		// These keys are mixed-case and must match exactly, for example IvsCredereOverdueInterest
		// and not IVSCREDEREOVERDUEINTEREST.
		userinfo.setIvscredereoverdueinterest(mapResult
				.get("IvsCredereOverdueInterest"));
		userinfo.setIvsbrmstrtindt(mapResult.get("IvsBrMstRtinDt"));
		userinfo.setTotincseq(mapResult.get("TOTINCSEQ"));
		userinfo.setDailyrevenue(mapResult.get("DAILYREVENUE"));
		userinfo.setCERT_NO(mapResult.get("CERT_NO"));
		// The returned object is new on every call, so two calls with the same map give two
		// distinct objects with equal field values.
		return userinfo;
	}
}
