package com.jalsalor.hponline.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.hponline.R;

/**
 * 提示对话框：标题、居中或居左的消息、确定与取消按钮（layout view_customdialog）。
 * 用法：new CustomDialog(context).builder().setTitle(..).setPositiveButton(..).show()
 */
public class CustomDialog {
	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView msg_center;
	private TextView msg_left;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public CustomDialog(Context context) {
		this.context = context;
	}

	/**
	 * Call this before any setter, because it creates the views they use. Every part starts hidden
	 * and the setters reveal them.
	 */
	public CustomDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_customdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		msg_center = (TextView) view.findViewById(R.id.msg_center);
		msg_center.setVisibility(View.GONE);
		msg_left = (TextView) view.findViewById(R.id.msg_left);
		msg_left.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// 宽度为屏幕宽度的 85%
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Width is 85% of the screen width, so 1080 px gives 918 px. Height wraps the content.
		dialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public CustomDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	/** 居中显示的消息 */
	public CustomDialog setMsg_center(String msg) {
		msg_center.setText(msg);
		msg_center.setVisibility(View.VISIBLE);
		return this;
	}

	/** 居左显示的消息（多行说明，如更新内容） */
	public CustomDialog setMsg_Left(String msg) {
		msg_left.setText(msg);
		msg_left.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
		showPosBtn = true;
		// Null or empty text falls back to 确定.
		btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
		btn_pos.setOnClickListener(new DismissClick(listener));
		return this;
	}

	public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(TextUtils.isEmpty(text) ? "取消" : text);
		btn_neg.setOnClickListener(new DismissClick(listener));
		return this;
	}

	/**
	 * Runs at show time, so visibility reflects every setter called before it. With no button set,
	 * a default 确定 button that only closes the dialog is added.
	 */
	private void setLayout() {
		if (!showPosBtn && !showNegBtn) {
			// 没有设置按钮时给一个关闭用的确定按钮
			btn_pos.setText("确定");
			btn_pos.setOnClickListener(new DismissClick(null));
			showPosBtn = true;
		}
		btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
		btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
		// The divider shows only when both buttons are visible.
		img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
	}

	/**
	 * Buttons set after this call stay hidden until show() is called again.
	 */
	public void show() {
		setLayout();
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/** 先执行按钮的回调，再关闭对话框 */
	private class DismissClick implements View.OnClickListener {
		private final View.OnClickListener listener;

		DismissClick(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			// A null listener only closes the dialog.
			if (listener != null) {
				listener.onClick(v);
			}
			dialog.dismiss();
		}
	}
}
