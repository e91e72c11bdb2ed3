// Stand-in for the device-fingerprint SDK's cn.lorreren.android.util.CipherUtils (not shipped in the
// first commit): string helpers, MD5, the XOR encoding of the reports and the black box, AES for the
// stored device id, and the battery stats check.
package cn.lorreren.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {
	/** battery stats read once by BatteryWorker; null while unknown or unavailable */
	public static String batteryStats = null;

	private final Context context;

	public CipherUtils(Context context) {
		this.context = context;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** null is written as the text "null" */
	public static String orNullString(String s) {
		return s == null ? "null" : s;
	}

	/** splits at every occurrence of the literal separator, keeping empty fields; null gives an empty list */
	public static List<String> splitString(String s, String separator) {
		List<String> parts = new ArrayList<String>();
		if (s == null) {
			return parts;
		}
		if (isEmpty(separator)) {
			parts.add(s);
			return parts;
		}
		int start = 0;
		int at;
		while ((at = s.indexOf(separator, start)) >= 0) {
			parts.add(s.substring(start, at));
			start = at + separator.length();
		}
		parts.add(s.substring(start));
		return parts;
	}

	/** lowercase hex MD5 of the UTF-8 bytes; "" when the text is null or MD5 fails */
	public static String md5(String s) {
		if (s == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return toHex(digest);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * XORs the UTF-8 bytes of the data with the UTF-8 bytes of the key, repeated, and returns the
	 * result as Base64 (NO_WRAP). An empty key leaves the bytes as they are.
	 */
	public static String xorEncode(String data, String key) {
		if (data == null) {
			return "";
		}
		try {
			byte[] bytes = data.getBytes("UTF-8");
			byte[] k = key == null ? new byte[0] : key.getBytes("UTF-8");
			if (k.length > 0) {
				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = (byte) (bytes[i] ^ k[i % k.length]);
				}
			}
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Encrypts the UTF-8 text with the given cipher algorithm ("AES": ECB, PKCS5 padding); the key
	 * is the MD5 digest of the key text. The result is lowercase hex, or null on failure.
	 */
	public static String aesEncrypt(String data, String key, String algorithm) {
		if (data == null || key == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, keyOf(key, algorithm));
			return toHex(cipher.doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			Logger2.logDebug("CipherUtils", "aes encrypt failed");
			return null;
		}
	}

	/** the reverse of aesEncrypt; null when the data is null, not hex, or does not decrypt */
	public static String aesDecrypt(String data, String key, String algorithm) {
		if (isEmpty(data) || key == null) {
			return null;
		}
		try {
			byte[] bytes = fromHex(data.trim());
			if (bytes == null) {
				return null;
			}
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, keyOf(key, algorithm));
			return new String(cipher.doFinal(bytes), "UTF-8");
		} catch (Exception e) {
			Logger2.logDebug("CipherUtils", "aes decrypt failed");
			return null;
		}
	}

	/**
	 * Reads the battery state from the sticky ACTION_BATTERY_CHANGED broadcast as
	 * "level/scale,voltage,temperature,health,plugged"; null when the system has none.
	 */
	public String getBatteryStats() {
		try {
			Intent battery = context.getApplicationContext().registerReceiver(null,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if (battery == null) {
				return null;
			}
			return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) + "/"
					+ battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1) + ","
					+ battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) + ","
					+ battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) + ","
					+ battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1) + ","
					+ battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		} catch (Exception e) {
			Logger2.logDebug("CipherUtils", "battery stats failed");
			return null;
		}
	}

	private static SecretKeySpec keyOf(String key, String algorithm) throws Exception {
		byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		String keyAlgorithm = algorithm.indexOf('/') > 0 ? algorithm.substring(0, algorithm.indexOf('/')) : algorithm;
		return new SecretKeySpec(k, keyAlgorithm);
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String hex) {
		if (hex.length() % 2 != 0) {
			return null;
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
