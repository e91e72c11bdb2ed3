package com.jalsalor.llpay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名：对 待签名串&key=商户密钥 取 MD5，小写十六进制
 */
public class Md5Algorithm {

	private static Md5Algorithm instance;

	private Md5Algorithm() {
	}

	public static synchronized Md5Algorithm getInstance() {
		if (instance == null) {
			instance = new Md5Algorithm();
		}
		return instance;
	}

	/**
	 * Returns null if MD5 or UTF-8 is unavailable; no exception reaches the caller.
	 */
	public String sign(String content, String key) {
		String source = content + "&key=" + key;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(source.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				int v = b & 0xFF;
				// Pads each byte to two hex digits, so the result is always 32 characters: 0x0A
				// gives "0a", not "a".
				if (v < 16) {
					hex.append('0');
				}
				hex.append(Integer.toHexString(v));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
}
