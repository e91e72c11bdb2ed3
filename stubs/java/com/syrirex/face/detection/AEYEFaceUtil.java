/*
 * Stand-in for the face engine's AEYEFaceUtil (com.syrirex.face.detection). There is no face
 * detector here: a picture shows a face when a test has marked one in it with markFace (the test
 * entry point). The mark is written in the picture's pixels from the top-left one, row by row,
 * one byte a pixel (high 4 bits of red = the byte's high 4 bits, high 4 bits of green = its low
 * 4 bits; store the picture losslessly, as PNG): the UTF-8 text "FACE\nleft,top,right,bottom"
 * ended by a 0 byte, the face's rectangle in the picture.
 */
package com.syrirex.face.detection;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;

import com.syrirex.android.facerecog.uitls.UtilImageProcess;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class AEYEFaceUtil {
	private static final String MAGIC = "FACE\n";
	private static AEYEFaceUtil instance;

	public static synchronized AEYEFaceUtil getFaceInstance() {
		if (instance == null) {
			instance = new AEYEFaceUtil();
		}
		return instance;
	}

	/** The face's rectangle in the picture, or null if it shows none. */
	public Rect detectFace(Bitmap img) {
		if (img == null) {
			return null;
		}
		int w = img.getWidth();
		int h = img.getHeight();
		int rows = Math.min(h, (64 + w - 1) / w);
		int[] px = new int[w * rows];
		img.getPixels(px, 0, w, 0, 0, w, rows);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int p : px) {
			int b = (((p >> 20) & 0xF) << 4) | ((p >> 12) & 0xF);
			if (b == 0) {
				break;
			}
			out.write(b);
		}
		String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
		if (!text.startsWith(MAGIC)) {
			return null;
		}
		String[] v = text.substring(MAGIC.length()).split(",");
		try {
			Rect r = new Rect(Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()),
					Integer.parseInt(v[2].trim()), Integer.parseInt(v[3].trim()));
			return r.intersect(0, 0, w, h) ? r : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * The face cut out of the picture as a square around it, scaled to 240 pixels, as Base64 of
	 * its JPEG; null when the picture shows no face.
	 */
	public String AEYE_FaceImage(Bitmap img) {
		Rect face = detectFace(img);
		if (face == null) {
			return null;
		}
		Rect cut = UtilImageProcess.resize(face, img.getWidth(), img.getHeight(), new boolean[1]);
		Bitmap square = Bitmap.createBitmap(img, cut.left, cut.top, cut.width(), cut.height());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		UtilImageProcess.enlarge(square).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** Test entry point: marks a face at rect in a mutable picture, as above. */
	public static void markFace(Bitmap bitmap, Rect rect) {
		byte[] b = (MAGIC + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom + "\0")
				.getBytes(StandardCharsets.UTF_8);
		int w = bitmap.getWidth();
		for (int i = 0; i < b.length; i++) {
			int hi = (b[i] >> 4) & 0xF;
			int lo = b[i] & 0xF;
			bitmap.setPixel(i % w, i / w, 0xFF000000 | (hi << 20) | 0x80000 | (lo << 12) | 0x800 | 0x88);
		}
	}
}
