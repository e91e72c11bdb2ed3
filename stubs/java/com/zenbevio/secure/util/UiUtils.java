// Stand-in for the secure-pay plugin's com.zenbevio.secure.util.UiUtils (billing; not shipped in the
// first commit): the plugin's texts and pictures, which it carries in code, and safe dismissing.
package com.zenbevio.secure.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zenbevio.secure.res.Strings;

public final class UiUtils {

	/** the plugin text of that resource name; the name itself when there is none */
	public static String getString(Context context, String name) {
		String text = Strings.byName(name);
		return text != null ? text : name;
	}

	/** "ll_dialog_logo": the round logo of the title bar; null for other names */
	public static Drawable getDrawable(Context context, String name) {
		if ("ll_dialog_logo".equals(name)) {
			GradientDrawable logo = new GradientDrawable();
			logo.setShape(GradientDrawable.OVAL);
			logo.setColor(0xfffe5000);
			int size = (int) (24 * context.getResources().getDisplayMetrics().density);
			logo.setSize(size, size);
			return logo;
		}
		return null;
	}

	/** 300114: the ring of the title bar's intro button; null for other codes */
	public static Drawable getDrawableByCode(Context context, int code) {
		if (code == 300114) {
			GradientDrawable ring = new GradientDrawable();
			ring.setShape(GradientDrawable.OVAL);
			ring.setStroke((int) (2 * context.getResources().getDisplayMetrics().density), 0xff999999);
			int size = (int) (20 * context.getResources().getDisplayMetrics().density);
			ring.setSize(size, size);
			return ring;
		}
		return null;
	}

	/** dismisses a showing dialog; null or an already closed one is left alone */
	public static void dismissSafely(Dialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
}
