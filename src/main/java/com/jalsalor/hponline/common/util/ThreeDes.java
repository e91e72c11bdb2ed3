package com.jalsalor.hponline.common.util;

import android.util.Base64;

import com.jalsalor.hponline.activities.base.UskyApplication;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加解密：DESede/ECB/PKCS5Padding，密文以Base64(NO_WRAP)表示
 */
public class ThreeDes {

	private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

	/* 密钥：首次使用时从本地库读取并缓存（UskyApplication.onCreate在设置key3之前就会解密已存数据） */
	private static SecretKeySpec key;

	/**
	 * synchronized so concurrent first calls build the key only once; later calls return the
	 * cached key.
	 */
	private static synchronized SecretKeySpec getKey() {
		if (key == null) {
			// The key is the UTF-8 bytes of the stored string, so their count must be a key length
			// DESede accepts, or cipher.init throws.
			byte[] bytes = UskyApplication.instance.get3DesKey().getBytes(StandardCharsets.UTF_8);
			key = new SecretKeySpec(bytes, "DESede");
		}
		return key;
	}

	/**
	 * 加密
	 * @param plainText 明文
	 * @return Base64密文
	 */
	public static String encode(String plainText) throws Exception {
		// A new Cipher is made per call because Cipher instances are not thread-safe.
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, getKey());
		byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	/**
	 * 解密
	 * @param encryptText Base64密文
	 * @return 明文
	 */
	public static String decode(String encryptText) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, getKey());
		// The decoder flags must match NO_WRAP used in encode. A wrong key or altered text makes
		// doFinal throw on bad padding.
		byte[] decrypted = cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
		return new String(decrypted, StandardCharsets.UTF_8);
	}
}
