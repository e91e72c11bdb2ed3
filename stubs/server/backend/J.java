/*
 * JSON, money and time helpers of the backend stand-in.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class J {

	private J() {
	}

	/** A string member; "" when absent or null. */
	static String str(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull())
			return "";
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static BigDecimal dec(JsonObject o, String key) {
		return dec(str(o, key));
	}

	static BigDecimal dec(String s) {
		if (s == null || s.trim().isEmpty())
			return BigDecimal.ZERO;
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** Money as the backend writes it: two decimals. */
	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d)
				b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis()));
	}

	static String format(Date d, String pattern) {
		return new SimpleDateFormat(pattern).format(d);
	}

	static Date parse(String s, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2)
			o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows)
			a.add(r);
		return a;
	}

	static JsonArray one(JsonObject row) {
		JsonArray a = new JsonArray();
		a.add(row);
		return a;
	}

	/** Page pageno (1-based) of size pagesize out of rows. */
	static <T> List<T> page(List<T> rows, String pageno, String pagesize, int dfltSize) {
		int size = num(pagesize, dfltSize);
		if (size <= 0)
			size = dfltSize;
		int no = Math.max(1, num(pageno, 1));
		int from = (no - 1) * size;
		List<T> out = new ArrayList<T>();
		for (int i = from; i < rows.size() && i < from + size; i++)
			out.add(rows.get(i));
		return out;
	}
}
