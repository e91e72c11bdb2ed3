package com.jalsalor.llpay;

import java.io.Serializable;

/**
 * 连连支付订单（卡前置模式），字段名即提交给支付插件的参数名
 */
public class PayOrder implements Serializable {

	/**
	 * Keeping this value when fields are added lets earlier serialized orders still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Declaration order does not matter: sortParam sorts by name and toJSONString builds a
	 * JSONObject. The names themselves are sent as parameter names.
	 */
	private String busi_partner;// 商户业务类型
	private String no_order;// 商户订单号
	private String dt_order;// 商户订单时间
	private String name_goods;// 商品名称
	private String notify_url;// 服务器异步通知地址
	private String sign_type;// 签名方式
	private String valid_order;// 订单有效时间（分钟）
	private String user_id;// 用户编号
	private String id_no;// 证件号码
	private String acct_name;// 银行账号姓名
	private String money_order;// 交易金额
	private String card_no;// 银行卡号
	private String oid_partner;// 商户编号
	private String info_order;// 订单描述
	private String risk_item;// 风险控制参数
	/**
	 * Read by reflection like the rest but skipped by sortParam, so setting it before or after
	 * signing does not change the signed string.
	 */
	private String sign;// 签名

	public String getBusi_partner() {
		return busi_partner;
	}

	public void setBusi_partner(String busi_partner) {
		this.busi_partner = busi_partner;
	}

	public String getNo_order() {
		return no_order;
	}

	public void setNo_order(String no_order) {
		this.no_order = no_order;
	}

	public String getDt_order() {
		return dt_order;
	}

	public void setDt_order(String dt_order) {
		this.dt_order = dt_order;
	}

	public String getName_goods() {
		return name_goods;
	}

	public void setName_goods(String name_goods) {
		this.name_goods = name_goods;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String getValid_order() {
		return valid_order;
	}

	public void setValid_order(String valid_order) {
		this.valid_order = valid_order;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getAcct_name() {
		return acct_name;
	}

	public void setAcct_name(String acct_name) {
		this.acct_name = acct_name;
	}

	public String getMoney_order() {
		return money_order;
	}

	public void setMoney_order(String money_order) {
		this.money_order = money_order;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getOid_partner() {
		return oid_partner;
	}

	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}

	public String getInfo_order() {
		return info_order;
	}

	public void setInfo_order(String info_order) {
		this.info_order = info_order;
	}

	public String getRisk_item() {
		return risk_item;
	}

	public void setRisk_item(String risk_item) {
		this.risk_item = risk_item;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
