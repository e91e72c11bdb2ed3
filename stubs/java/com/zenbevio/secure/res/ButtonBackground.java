// Stand-in for the secure-pay plugin's com.zenbevio.secure.res.ButtonBackground (billing; not shipped
// in the first commit): the confirm button's background, drawn in code (darker while pressed).
package com.zenbevio.secure.res;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonBackground extends StateListDrawable {

	public ButtonBackground(Context context) {
		float radius = PayContentView.dp(context, 4);
		addState(new int[] { android.R.attr.state_pressed }, rounded(0xffd94400, radius));
		addState(new int[] {}, rounded(0xfffe5000, radius));
	}

	private static GradientDrawable rounded(int color, float radius) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(radius);
		return d;
	}
}
