package com.jalsalor.hponline.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.hponline.R;

/**
 * 带一个输入框的对话框（layout edittext_alertdialog），如输入登录密码验证。
 * 确定回调 onClickListener(1, 输入内容)，取消回调 onClickListener(0, 输入内容)。
 */
public class EditTextViewAlertDialog {
	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView tv_name;
	private EditText et_password;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	/**
	 * which is 1 for the positive button and 0 for the negative. result is the input exactly as
	 * typed, not trimmed.
	 */
	public interface onClickListener {
		void onClickListener(int which, String result);
	}

	public EditTextViewAlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Call this before any setter, because it creates the views they use. Title, name and input
	 * are always shown; the buttons show only once they are set.
	 */
	public EditTextViewAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.edittext_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		et_password = (EditText) view.findViewById(R.id.et_password);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Width is 85% of the screen width and height wraps the content, as in CustomDialog.
		dialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public EditTextViewAlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	/**
	 * @param hint 输入框的提示文字
	 * @param name 输入框前的名称
	 * @param isPassword 是否按密码输入（不显示明文）
	 */
	public EditTextViewAlertDialog sethintMsg(String hint, String name, boolean isPassword) {
		et_password.setHint(hint);
		tv_name.setText(name);
		if (isPassword) {
			// TYPE_CLASS_TEXT alone shows the input as plain text; adding the password variation
			// masks it.
			et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			et_password.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		return this;
	}

	public EditTextViewAlertDialog setPositiveButton(String text, onClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
		btn_pos.setOnClickListener(new ButtonClick(1, listener));
		return this;
	}

	public EditTextViewAlertDialog setNegativeButton(String text, onClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(TextUtils.isEmpty(text) ? "取消" : text);
		btn_neg.setOnClickListener(new ButtonClick(0, listener));
		return this;
	}

	/**
	 * Button visibility is decided only here, so button setters must be called before show().
	 */
	public void show() {
		btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
		btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
		img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
		dialog.show();
	}

	private class ButtonClick implements View.OnClickListener {
		private final int which;
		private final onClickListener listener;

		ButtonClick(int which, onClickListener listener) {
			this.which = which;
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			// The dialog closes before the callback, and the input is still read from the field
			// after dismissal.
			dialog.dismiss();
			if (listener != null) {
				listener.onClickListener(which, et_password.getText().toString());
			}
		}
	}
}
