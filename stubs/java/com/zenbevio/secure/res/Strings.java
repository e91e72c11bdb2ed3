// Stand-in for the secure-pay plugin's com.zenbevio.secure.res.Strings (billing; not shipped in the
// first commit): the plugin's texts, which it carries in code; byName serves UiUtils.getString.
package com.zenbevio.secure.res;

public final class Strings {
	public static final String CARD_TYPE_DEFAULT = "储蓄卡";
	public static final String CARD_TYPE_ALTERNATE = "信用卡";
	/** bank name, card type, last four digits */
	public static final String CARD_INFO_FORMAT = "%s%s(尾号%s)";
	public static final String PAYING_PROGRESS = "正在支付，请稍候…";
	public static final String CONFIRM_PAY = "确认支付";
	public static final String AUTH_ID_CARD_MESSAGE = "首次使用安全支付，请先验证身份证并设置手势密码";
	public static final String AUTH_ID_CARD_BUTTON = "去验证";
	public static final String MORE_CARDS = "更换";
	public static final String PAY_INTRO = "安全支付：支付前需输入手势密码。本支付插件为替身，不会扣款。";
	public static final String ID_CARD_HINT = "身份证号码";
	public static final String SIGN_CODE_HINT = "手势密码";
	public static final String SIGN_CODE_ERROR = "手势密码错误";
	public static final String OK = "确定";
	public static final String CLOSE = "关闭";

	/** the texts UiUtils.getString serves by resource name; null for an unknown name */
	public static String byName(String name) {
		if ("ll_googds_info".equals(name)) {
			return "订单金额：%1$s<br/>商品名称：%2$s";
		}
		if ("ll_title".equals(name)) {
			return "安全支付";
		}
		return null;
	}
}
