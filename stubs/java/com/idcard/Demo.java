/*
 * Stand-in for the ID-card OCR engine (com.idcard.Demo). There is no OCR here: the card's fields
 * come from the picture itself, where a test writes them.
 *
 * How a picture carries a card: from the top-left pixel, row by row, one byte a pixel; the high
 * 4 bits of red are the byte's high 4 bits, the high 4 bits of green its low 4 bits (the rest of
 * the pixel is ignored, so the text survives the RGB_565 copy the app makes; store the picture
 * losslessly, as PNG). The bytes are UTF-8 text: a first line "IDCARD", then lines FIELD=value
 * with the field names of GlobalData (NAME, SEX, FOLK, BIRTHDAY, ADDRESS, NUM, issue, period),
 * ended by a 0 byte. writeCard(bitmap, lines) writes that (the test entry point). A picture that
 * does not start with the "IDCARD" line holds no card: RunOCR answers 0.
 * When SetParam(GlobalData.T_SET_HEADIMG, 1) is on and the card has a NAME (a card's front), the
 * head picture is the right third of the picture, as JPEG in GetHeadImgBuf.
 */
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class Demo {
	private static final String MAGIC = "IDCARD\n";
	private static final String[] FIELD_NAMES = {"NAME", "SEX", "FOLK", "BIRTHDAY", "ADDRESS", "NUM", "issue", "period"};

	private static final HashMap<Integer, Integer> params = new HashMap<Integer, Integer>();
	private static byte[] headImgBuf;

	private final HashMap<String, String> fields = new HashMap<String, String>();

	public int initengine(Context context) {
		fields.clear();
		return 0;
	}

	public int uinitengine() {
		fields.clear();
		headImgBuf = null;
		return 0;
	}

	public static int SetParam(int param, int value) {
		params.put(param, value);
		return 0;
	}

	/** Reads the card the picture carries: 1 if there is one, 0 if not. */
	public int RunOCR(Bitmap img) {
		fields.clear();
		headImgBuf = null;
		if (img == null) {
			return 0;
		}
		String text = readText(img);
		if (text == null || !text.startsWith(MAGIC)) {
			return 0;
		}
		for (String line : text.substring(MAGIC.length()).split("\n")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				fields.put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
		Integer headImg = params.get(GlobalData.T_SET_HEADIMG);
		if (headImg != null && headImg == 1 && fields.containsKey("NAME")) {
			int w = img.getWidth();
			int x = w * 2 / 3;
			Bitmap head = Bitmap.createBitmap(img, x, 0, w - x, img.getHeight());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			head.compress(Bitmap.CompressFormat.JPEG, 100, out);
			headImgBuf = out.toByteArray();
		}
		return 1;
	}

	/** The field (a GlobalData field number) of the last card read; "" if it has none. */
	public String GetFieldString(int field) {
		if (field < 0 || field >= FIELD_NAMES.length) {
			return "";
		}
		String v = fields.get(FIELD_NAMES[field]);
		return v == null ? "" : v;
	}

	public static byte[] GetHeadImgBuf() {
		return headImgBuf;
	}

	public static int GetHeadImgBufSize() {
		return headImgBuf == null ? 0 : headImgBuf.length;
	}

	/** Test entry point: writes a card (lines FIELD=value) into a mutable picture, as above. */
	public static void writeCard(Bitmap bitmap, String lines) {
		byte[] b = (MAGIC + lines + "\0").getBytes(StandardCharsets.UTF_8);
		int w = bitmap.getWidth();
		if (b.length > w * bitmap.getHeight()) {
			throw new IllegalArgumentException("picture too small for the card text");
		}
		for (int i = 0; i < b.length; i++) {
			int hi = (b[i] >> 4) & 0xF;
			int lo = b[i] & 0xF;
			bitmap.setPixel(i % w, i / w, 0xFF000000 | (hi << 20) | 0x80000 | (lo << 12) | 0x800 | 0x88);
		}
	}

	private static String readText(Bitmap img) {
		int w = img.getWidth();
		int h = img.getHeight();
		int[] px = new int[w * h];
		img.getPixels(px, 0, w, 0, 0, w, h);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int p : px) {
			int b = (((p >> 20) & 0xF) << 4) | ((p >> 12) & 0xF);
			if (b == 0) {
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
			out.write(b);
		}
		return null;
	}
}
