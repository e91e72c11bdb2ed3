/*
 * Static helpers that turn a string into a SHA-1 or MD5 lowercase hex digest, or into Android
 * Base64 text; none of them keeps state.
 */
package cn.lorreren.android.sdk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherUtil {

    /**
     * SHA-1 of the ISO-8859-1 bytes of the value, as lowercase hex.
     *
     * @throws java.io.UnsupportedEncodingException
     *
     * @throws java.security.NoSuchAlgorithmException
     *
     */
    public static String SHA1(String sValue)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {

        MessageDigest md = MessageDigest.getInstance("SHA-1");

        // ISO-8859-1 gives one byte per char, so the string length equals the byte count passed
        // here.
        md.update(sValue.getBytes("iso-8859-1"), 0, sValue.length());
        byte[] digest = md.digest();
        StringBuffer strbuffer = new StringBuffer();

        for (int i = 0; i < digest.length; ++i) {
            int b = (digest[i] >>> 4) & 0xf;
            int count = 0;

            // Runs twice per digest byte, high nibble then low; values 10 to 15 become 'a' to 'f'
            // and 0 to 9 become digits, so 0xA3 gives "a3".
            while (true) {
                if (b < 0 || b > 9) {
                    strbuffer.append((char) ((b - 10) + 97));
                } else {
                    strbuffer.append((char) (b + 48));
                }
                b = digest[i] & 0xf;
                if (count++ > 0) {
                    break;
                }
            }
        }
        return strbuffer.toString();
    }


    public static String getBase64(String str){
        if(str == null){
            return null;
        }
        // Uses the platform default charset, and the DEFAULT flag wraps long output and ends it
        // with a newline.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }


    public static String md5(String string) {
        byte[] hash;
        String strHASH = "";
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            StringBuilder buffer = new StringBuilder();
            for (byte b : hash) {
                // Pads bytes below 0x10 so each byte gives two chars, e.g. 0x05 becomes "05"
                // rather than "5".
                if ((b & 0xFF) < 0x10) {
                    buffer.append('0');
                }
                buffer.append(Integer.toHexString(b&0xFF));

            }
            strHASH = buffer.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return strHASH;
    }

}
