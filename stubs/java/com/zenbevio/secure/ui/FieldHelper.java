// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.FieldHelper (billing; not shipped in the
// first commit): the two number fields of a picker keep their value as the view's Integer tag and
// show it as text; pick steps the value up by one (from 1), reset clears it.
package com.zenbevio.secure.ui;

import android.content.Context;
import android.widget.TextView;

final class FieldHelper {

	static void pickFirst(Context context, TextView view) {
		step(view);
	}

	static void resetFirst(Context context, TextView view) {
		clear(view);
	}

	static void pickSecond(Context context, TextView view) {
		step(view);
	}

	static void resetSecond(Context context, TextView view) {
		clear(view);
	}

	private static void step(TextView view) {
		Integer value = (Integer) view.getTag();
		value = value == null ? 1 : value + 1;
		view.setTag(value);
		view.setText(String.valueOf(value));
	}

	private static void clear(TextView view) {
		view.setTag(null);
		view.setText("");
	}
}
