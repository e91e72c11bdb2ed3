// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.ActionDialog (billing; not shipped in
// the first commit): a message with a first action button and, when it has a text, a second one.
// The first action leaves the dialog open (its screen may come back unfinished); the second
// action cancels it.
package com.zenbevio.secure.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionDialog extends PayDialog {
	private final View.OnClickListener firstListener;
	private final View.OnClickListener secondListener;
	private final Button firstButton;
	private final Button secondButton;

	public ActionDialog(Context context, String message, String secondText, View.OnClickListener secondListener,
			View.OnClickListener firstListener, String firstText) {
		super(context);
		this.firstListener = firstListener;
		this.secondListener = secondListener;
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(pad, pad, pad, pad);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		body.addView(messageView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setPadding(0, pad, 0, 0);
		secondButton = new Button(context);
		if (secondText != null) {
			secondButton.setText(secondText);
			secondButton.setOnClickListener(new SecondActionClickListener(this));
			buttons.addView(secondButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		firstButton = new Button(context);
		firstButton.setText(firstText);
		firstButton.setOnClickListener(new FirstActionClickListener(this));
		buttons.addView(firstButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		body.addView(buttons);
		setBody(body);
	}

	void onFirstAction() {
		if (firstListener != null) {
			firstListener.onClick(firstButton);
		}
	}

	void onSecondAction() {
		if (secondListener != null) {
			secondListener.onClick(secondButton);
		}
		cancel();
	}
}
