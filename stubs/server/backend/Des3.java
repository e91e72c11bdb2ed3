/*
 * Stand-in for the backend's 3DES codec: DESede/ECB/PKCS5Padding over UTF-8 text, Base64 on the
 * wire, key = the 24 UTF-8 bytes of des3key in the properties file named by the system property
 * hponline.keys (default stubs/keys.properties), the same setting the app's native key stand-in reads.
 */
package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public final class Des3 {

	private final SecretKey key;

	public Des3(String des3key) throws GeneralSecurityException {
		byte[] raw = des3key.getBytes(StandardCharsets.UTF_8);
		key = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(raw));
	}

	/** Reads des3key from the file named by hponline.keys. */
	public static Des3 fromSetting() throws IOException, GeneralSecurityException {
		String path = System.getProperty("hponline.keys", "stubs/keys.properties");
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			p.load(in);
		}
		String k = p.getProperty("des3key");
		if (k == null)
			throw new IOException("no des3key in " + path);
		return new Des3(k.trim());
	}

	public String encode(String text) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, key);
		return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	public String decode(String base64) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, key);
		byte[] data = Base64.getMimeDecoder().decode(base64.trim());
		return new String(c.doFinal(data), StandardCharsets.UTF_8);
	}
}
