package com.jalsalor.hponline.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位小写十六进制串
 */
public class MD5 {

	/**
	 * 按指定字符集取字节后做MD5
	 * @param text 原文
	 * @param charset 字符集，如"utf-8"
	 * @return 小写十六进制摘要
	 */
	public static String digest(String text, String charset) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(charset)));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name is a caller error, so it is rethrown as
			// IllegalArgumentException.
			throw new IllegalArgumentException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 密码加密：UTF-8字节的MD5
	 * @param text 原文
	 * @return 小写十六进制摘要
	 */
	public static String crypt(String text) {
		return digest(text, "UTF-8");
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Two hex digits per byte, high nibble first. Masking with 0xF drops sign extension,
			// so byte -1 gives "ff".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
