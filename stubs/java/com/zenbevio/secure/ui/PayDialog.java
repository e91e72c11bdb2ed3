// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.PayDialog (billing; not shipped in the
// first commit): the plugin's dialog frame, built in code: an optional title bar (logo, title,
// action icon), the body, and an optional confirm button.
package com.zenbevio.secure.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayDialog extends Dialog {
	private final LinearLayout titleBar;
	private final ImageView logoView;
	private final TextView titleView;
	private final ImageView actionView;
	private final FrameLayout bodyFrame;
	private final Button confirmButton;

	public PayDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xffffffff);

		titleBar = new LinearLayout(context);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setPadding(pad, pad, pad, pad);
		titleBar.setVisibility(View.GONE);
		logoView = new ImageView(context);
		titleBar.addView(logoView);
		titleView = new TextView(context);
		titleView.setPadding(pad, 0, pad, 0);
		titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		actionView = new ImageView(context);
		actionView.setVisibility(View.GONE);
		titleBar.addView(actionView);
		root.addView(titleBar);

		bodyFrame = new FrameLayout(context);
		root.addView(bodyFrame);

		confirmButton = new Button(context);
		confirmButton.setVisibility(View.GONE);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(pad, 0, pad, pad);
		root.addView(confirmButton, buttonParams);

		setContentView(root);
	}

	public void showTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	public void setLogo(Drawable logo) {
		logoView.setImageDrawable(logo);
	}

	public void setTitleAction(Drawable icon, View.OnClickListener listener) {
		actionView.setImageDrawable(icon);
		actionView.setOnClickListener(listener);
		actionView.setVisibility(View.VISIBLE);
	}

	public void setBody(View body) {
		bodyFrame.removeAllViews();
		bodyFrame.addView(body);
	}

	public void setConfirmButton(View.OnClickListener listener, String text, Drawable background) {
		confirmButton.setText(text);
		confirmButton.setTextColor(0xffffffff);
		confirmButton.setBackground(background);
		confirmButton.setOnClickListener(listener);
		confirmButton.setVisibility(View.VISIBLE);
	}
}
