package com.jalsalor.hponline.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalor.hponline.R;

/**
 * 加载中对话框：转圈进度与“加载中”文字
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * Private: dialogs are built through createDialog, which adds the content.
	 */
	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp converted to pixels, so density 2.0 gives 32 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(R.string.loading);
		text.setGravity(Gravity.CENTER);
		layout.addView(text);
		dialog.setContentView(layout);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Touching outside does not close it. The back key still cancels it unless it is set not
		// cancelable.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
