package com.jalsalor.hponline.common.constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularExp {

	/**
	 * 使用正则表达式来判断字符串中是否 只有0-9的数字组成
	 * 
	 * @param Nubmer
	 * @return 是否匹配
	 */
	public static boolean patternNubmer(String Nubmer) {
		// matches() tests the whole string, so an empty string fails. A null argument throws
		// NullPointerException.
		Pattern patterm = Pattern.compile("^\\d+$");
		Matcher m = patterm.matcher(Nubmer);
		return m.matches();
	}

	/**
	 * 使用正则表达式来判断字符串中密码是否合法 密码由数字和字母组合(6-16位)
	 * 
	 * @param password
	 * @return 是否匹配
	 */
	public static boolean patternPassword(String password) {
		// The lookaheads demand at least one letter and one digit, and the body allows only ASCII
		// letters and digits, 6 to 16 long. "abc123" passes; "abcdef" and "abc12" fail.
		Pattern patterm = Pattern.compile("(?=[A-Za-z0-9]*[a-zA-Z])"
				+ "(?=[A-Za-z0-9]*[0-9])[A-Za-z0-9]{6,16}");
		Matcher m = patterm.matcher(password);
		return m.matches();
	}

	/**
	 * 使用正则表达式来判断字符串中是否合法 (身份证号码其中15为与18为)
	 * 
	 * @param idcard
	 * @return 是否匹配
	 */
	public static boolean patternIdcard(String idcard) {
		Pattern patterm = Pattern.compile("(^\\w{18}$)|(^\\w{15}$)");
		Matcher m = patterm.matcher(idcard);
		return m.matches();
	}

	/**
	 * 使用正则表达式来判断字符串中是否 是合法的手机号码
	 * 
	 * @param phone
	 * @return 是否匹配
	 */
	public static boolean patternPhone(String phone) {
		// matches() requires the full string: exactly 11 characters, starting with "1".
		Pattern patterm = Pattern.compile("1[3|5|7|8|4][0-9]{9}");
		Matcher m = patterm.matcher(phone);
		return m.matches();
	}

	/**
	 * 使用正则表达式来判断字符串中是否 是合法的邮箱
	 * 
	 * @param email
	 * @return 是否匹配
	 */
	public static boolean patternEmai(String email) {
		Pattern patterm = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = patterm.matcher(email);
		return m.matches();
	}

	/**
	 * 使用正则表达式来判断 数字格式
	 * 
	 * @param floatstr
	 * @return 是否匹配
	 */
	public static boolean patternFloat(String floatstr) {
		// Allows at most two decimals. "12.5" and "12." pass; "12.345" and ".5" fail.
		Pattern patterm = Pattern.compile("(^\\d+(\\.\\d{0,2})?$)|(\\d+$)");
		Matcher m = patterm.matcher(floatstr);
		return m.matches();
	}

}
