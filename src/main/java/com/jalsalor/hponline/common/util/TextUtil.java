package com.jalsalor.hponline.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * 文本工具
 */
public class TextUtil {

	/**
	 * 是否为空：null、空串或文字"null"
	 */
	public static boolean isEmptyRoNull(String str) {
		// The literal text "null", in any letter case, also counts as empty.
		return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
	}

	/**
	 * 是否全由数字0-9组成（空串不算）
	 */
	public static boolean isNumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 字符长度：汉字等非ASCII字符算2位，其它算1位；未填写（null或空串）返回-1
	 */
	public static int getLength(String str) {
		if (TextUtils.isEmpty(str)) {
			// -1 separates "not filled" from any real length, which is at least 1.
			return -1;
		}
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			// Counts UTF-16 chars, so "ab中" gives 4, and a character outside the BMP counts as 4.
			length += str.charAt(i) < 0x80 ? 1 : 2;
		}
		return length;
	}

	/**
	 * 全角转半角：全角空格转为空格，其它全角字符（！至～）转为对应的半角字符
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// Full-width ！ to ～ sit exactly 0xFEE0 above ASCII ! (0x21) to ~ (0x7E), e.g.
				// U+FF21 Ａ becomes A.
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * 隐藏中间部分（手机号、卡号、证件号）：保留前3位和后4位，其余用*代替；
	 * 不足8位时只保留首尾各1位
	 */
	public static String setreplace(String str) {
		// Strings under 3 characters are returned unmasked.
		if (str == null || str.length() < 3) {
			return str;
		}
		int head = 3, tail = 4;
		// E.g. 13812345678 gives 138****5678, and the 7-character abcdefg gives a*****g.
		if (str.length() < 8) {
			head = 1;
			tail = 1;
		}
		StringBuilder sb = new StringBuilder(str.substring(0, head));
		for (int i = head; i < str.length() - tail; i++) {
			sb.append('*');
		}
		return sb.append(str.substring(str.length() - tail)).toString();
	}

	/**
	 * 隐藏姓名：保留第一个字，其余用*代替
	 */
	public static String setreplace0(String str) {
		// Single-character names are returned unmasked.
		if (str == null || str.length() < 2) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.substring(0, 1));
		for (int i = 1; i < str.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	/**
	 * 数字+单位：数字按size倍放大并着color色，单位不变
	 */
	public static SpannableStringBuilder setNumColorAndSize1(String unit, String num, float size, int color) {
		return numAndUnit(unit, num, size, color, false, false);
	}

	/**
	 * 数字+单位：数字按size倍放大并着color色，单位只着color色
	 */
	public static SpannableStringBuilder setNumColorAndSize2(String unit, String num, float size, int color) {
		return numAndUnit(unit, num, size, color, true, false);
	}

	/**
	 * 数字+单位：数字与单位都按size倍放大并着color色
	 */
	public static SpannableStringBuilder setNumColorAndSize3(String unit, String num, float size, int color) {
		return numAndUnit(unit, num, size, color, true, true);
	}

	private static SpannableStringBuilder numAndUnit(String unit, String num, float size, int color,
			boolean colorUnit, boolean sizeUnit) {
		// A null num becomes the text "null", and the spans cover those 4 characters.
		String n = String.valueOf(num);
		String u = unit == null ? "" : unit;
		SpannableStringBuilder sb = new SpannableStringBuilder(n + u);
		// EXCLUSIVE_EXCLUSIVE: text inserted later at a span's edges does not take on its style.
		sb.setSpan(new ForegroundColorSpan(color), 0, n.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new RelativeSizeSpan(size), 0, n.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (colorUnit && u.length() > 0) {
			sb.setSpan(new ForegroundColorSpan(color), n.length(), n.length() + u.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (sizeUnit && u.length() > 0) {
			sb.setSpan(new RelativeSizeSpan(size), n.length(), n.length() + u.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}
}
