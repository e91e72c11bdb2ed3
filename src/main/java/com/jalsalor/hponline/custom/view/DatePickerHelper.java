package com.jalsalor.hponline.custom.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择：弹出日期对话框，选定后按给定格式写入文本框；对话框初始日期取文本框中已有的日期
 */
public class DatePickerHelper {
	private final Context context;
	private final TextView textView;
	private final SimpleDateFormat format;

	/** 日期格式为 yyyy-MM-dd */
	public DatePickerHelper(Context context, TextView textView) {
		this(context, textView, "yyyy-MM-dd");
	}

	public DatePickerHelper(Context context, TextView textView, String pattern) {
		this.context = context;
		this.textView = textView;
		// The same format parses the existing text and writes the picked date. The text must match
		// this pattern to set the dialog's starting date.
		this.format = new SimpleDateFormat(pattern);
	}

	public void showDialog() {
		showDialog(null);
	}

	public void showDialog(String title) {
		Calendar calendar = Calendar.getInstance();
		String text = textView.getText().toString().trim();
		if (text.length() > 0) {
			try {
				calendar.setTime(format.parse(text));
			} catch (ParseException e) {
				// 文本不是日期时从今天开始选
			}
		}
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				// clear() drops the current time of day, so only the picked date fields are set.
				picked.clear();
				// month is 0-based both in the dialog callback and in Calendar, so it passes
				// through unchanged.
				picked.set(year, month, dayOfMonth);
				textView.setText(format.format(picked.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.show();
	}
}
