package com.jalsalor.hponline.custom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.hponline.R;

/**
 * 自定义样式的选择对话框：标题加一个列表，点中一项即回调并关闭。
 * 用 HuzAlertDialog.Builder 代替 AlertDialog.Builder 创建。
 */
public class HuzAlertDialog extends AlertDialog {
	private CharSequence mTitle;
	private ListAdapter mAdapter;
	private DialogInterface.OnClickListener mOnClickListener;

	protected HuzAlertDialog(Context context) {
		super(context, R.style.My_Theme_Dialog_Alert);
	}

	/**
	 * onCreate runs on the first show(), so the fields copied in by the builder must be set by
	 * then. A null title hides the whole top panel.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不用系统对话框的布局，改用 huz_alert_dialog
		setContentView(R.layout.huz_alert_dialog);
		View topPanel = findViewById(R.id.topPanel);
		TextView titleView = (TextView) findViewById(R.id.alertTitle);
		if (mTitle != null) {
			titleView.setText(mTitle);
			topPanel.setVisibility(View.VISIBLE);
		} else {
			topPanel.setVisibility(View.GONE);
		}
		ViewGroup customPanel = (ViewGroup) findViewById(R.id.customPanel);
		if (mAdapter != null) {
			// customPanel is passed only to get layout params; the view is attached by addView
			// below.
			View listLayout = LayoutInflater.from(getContext()).inflate(R.layout.huz_select_dialog,
					customPanel, false);
			ListView listView = (ListView) listLayout.findViewById(R.id.my_select_dialog_listview);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(new ItemClick());
			customPanel.addView(listLayout);
			customPanel.setVisibility(View.VISIBLE);
		} else {
			customPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Before onCreate the title view does not exist yet, so the title is stored and applied in
		// onCreate.
		mTitle = title;
		TextView titleView = (TextView) findViewById(R.id.alertTitle);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	private class ItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mOnClickListener != null) {
				// The callback gets the list position, and the dialog closes after it returns.
				mOnClickListener.onClick(HuzAlertDialog.this, position);
			}
			dismiss();
		}
	}

	/**
	 * create() carries only the title, adapter and cancelable flag into the dialog.
	 */
	public static class Builder extends AlertDialog.Builder {
		private final Context mContext;
		private CharSequence mTitle;
		private ListAdapter mAdapter;
		private DialogInterface.OnClickListener mOnClickListener;
		private boolean mCancelable = true;

		public Builder(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		@Override
		public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
			mAdapter = adapter;
			mOnClickListener = listener;
			return this;
		}

		@Override
		public Builder setCancelable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		@Override
		public HuzAlertDialog create() {
			HuzAlertDialog dialog = new HuzAlertDialog(mContext);
			dialog.mTitle = mTitle;
			dialog.mAdapter = mAdapter;
			dialog.mOnClickListener = mOnClickListener;
			dialog.setCancelable(mCancelable);
			// One flag controls both back-key cancel and touch-outside cancel.
			dialog.setCanceledOnTouchOutside(mCancelable);
			return dialog;
		}
	}
}
