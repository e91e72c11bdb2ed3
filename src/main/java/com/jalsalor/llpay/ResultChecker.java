package com.jalsalor.llpay;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 支付结果验签：用支付平台公钥校验应答中的 sign，保证交易数据没有被篡改
 */
public class ResultChecker {

	/**
	 * No sign in the answer (an unparsable answer included), a sign that fails, or one that
	 * verifies.
	 */
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	/** 支付平台 RSA 公钥 */
	private static final String PAY_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9Sh3LOrH6N7X/xCgJ8ZX3VemqPpW0WHf5DFCuMgStsvkpfT5sfgUYrkkup2ZSMiNbx0wh8kcQ5GfgfnC+KXiWhmK+pjfe7xUw6D+k5aTU7GQXRRxhvihd14OJ1MNGrUOFUAZf23QM9X/PQ25tTF59tqAtw6cYTyj/HkbjnLySjwIDAQAB";

	private String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	public int checkSign() {
		JSONObject objContent = BaseHelper.string2JSON(content);
		String sign = objContent.optString("sign");
		if (TextUtils.isEmpty(sign)) {
			return RESULT_INVALID_PARAM;
		}
		// Sorted the same way as the order with sign excluded, so every other non-empty field is
		// covered.
		String signContent = BaseHelper.sortParam(objContent);
		if (Rsa.doCheck(signContent, sign, PAY_PUBLIC_KEY)) {
			return RESULT_CHECK_SIGN_SUCCEED;
		}
		return RESULT_CHECK_SIGN_FAILED;
	}
}
