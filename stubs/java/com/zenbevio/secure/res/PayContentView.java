// Stand-in for the secure-pay plugin's com.zenbevio.secure.res.PayContentView (billing; not shipped in
// the first commit): the body of the pay dialog, built in code: the amount line, then the chosen
// card and the button that opens the card list.
package com.zenbevio.secure.res;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayContentView extends LinearLayout {

	public PayContentView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		int pad = dp(context, 12);
		setPadding(pad, pad, pad, pad);

		TextView amount = new TextView(context);
		amount.setId(Ids.AMOUNT_TEXT);
		addView(amount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout cardRow = new LinearLayout(context);
		cardRow.setOrientation(HORIZONTAL);
		cardRow.setGravity(Gravity.CENTER_VERTICAL);
		cardRow.setPadding(0, pad, 0, 0);
		TextView info = new TextView(context);
		info.setId(Ids.CARD_INFO_TEXT);
		cardRow.addView(info, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		TextView more = new TextView(context);
		more.setId(Ids.MORE_CARDS);
		more.setText(Strings.MORE_CARDS);
		more.setTextColor(0xff3b7ddd);
		cardRow.addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(cardRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	static int dp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
