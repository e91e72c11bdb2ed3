package com.jalsalor.hponline.activities.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.custom.view.SildingFinishLayout;

/**
 * Base of the app's screens: the content inside a slide-to-finish layout, the loading indicator,
 * toasts and confirm dialogs, and the 210 message that hands a worker thread's answer to
 * refreshItfData on the UI thread. Subclasses build their views in initView and load in initData.
 * The slide listener is the nested SlideFinishListener.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	protected Context context;
	/** 数据加载完成：210 */
	protected Handler dataLoadHandler = new DataLoadHandler(this);
	FinishListener finishListener;
	private SildingFinishLayout sildingFinishLayout;
	private ProgressBar titleProgress;
	private ProgressDialog progressDialog;

	public interface FinishListener {
		void isfinishListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SysApplication.getInstance().addActivity(this);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaiDuUtil.onResume(this, pageName());
		BaiDuUtil.onPageStart(this, pageName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaiDuUtil.onPageEnd(this, pageName());
		BaiDuUtil.onPause(this, pageName());
	}

	@Override
	protected void onDestroy() {
		CancelProgressDialog();
		SysApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** 统计页面名称：BaiDuUtil 映射表中的名称，没有时用类名 */
	private String pageName() {
		String name = getClass().getName().replace(getPackageName() + ".", "");
		String mapped = BaiDuUtil.actNameMap.get(name);
		return mapped != null ? mapped : name;
	}

	protected void initView() {
	}

	protected void initData() {
	}

	/** 数据加载完成后刷新界面 */
	protected void refreshItfData() {
	}

	@Override
	public void onClick(View v) {
	}

	/** 把页面放进可滑动关闭的布局中 */
	public void baseSetContentView(int layoutResID) {
		setContentView(R.layout.base_activity);
		sildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		getLayoutInflater().inflate(layoutResID, (ViewGroup) sildingFinishLayout, true);
		sildingFinishLayout.setOnSildingFinishListener(new SlideFinishListener(this));
	}

	public void setSildingFinishLayout(boolean enable) {
		if (sildingFinishLayout != null) {
			sildingFinishLayout.setEnableSilding(enable);
		}
	}

	/** 设置标题栏文字（没有标题栏时不设） */
	public void getTitle(TextView title, String name) {
		if (title != null) {
			title.setText(name);
		}
	}

	public void setfinishListener(FinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void setTitleProgress(ProgressBar progressBar) {
		titleProgress = progressBar;
		if (titleProgress != null) {
			titleProgress.setVisibility(View.GONE);
		}
	}

	/** 标题栏有进度条时显示它，否则显示加载对话框 */
	public void showProgressDialog(Context ctx) {
		if (titleProgress != null) {
			titleProgress.setVisibility(View.VISIBLE);
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setMessage(getString(R.string.loading));
		}
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	/** 可在后台线程调用 */
	public void CancelProgressDialog() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThread(this::CancelProgressDialog);
			return;
		}
		if (titleProgress != null) {
			titleProgress.setVisibility(View.GONE);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showConfirmDialog(String msg, String title, String okText, String cancelText) {
		showConfirmDialog(msg, title, okText, cancelText, null);
	}

	/** 提示对话框：确定时调用 onOk（可为空），cancelText 为空时只有确定按钮 */
	public void showConfirmDialog(String msg, String title, String okText, String cancelText,
			View.OnClickListener onOk) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msg);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setPositiveButton(okText != null ? okText : "确定", new DialogButton(onOk));
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, null);
		}
		builder.setCancelable(false).show();
	}

	/**
	 * 投资前检查：未实名认证的用户先去认证；项目需电子签章（SIGN_VENDOR）而用户未申请数字证书时先去申请
	 */
	public boolean checkInvestment(String minAmount, String signVendor) {
		String authen = UskyApplication.USERINFO.getAuh_sts_bit();
		if (TextUtils.isEmpty(authen) || authen.length() < 2 || authen.charAt(1) != '1') {
			showConfirmDialog("您尚未实名认证，请认证后再投资", null, "立即认证", "取消",
					new StartScreen(VipVerifyActivity0.class));
			return false;
		}
		String cert = UskyApplication.USERINFO.getIsApplyCert();
		if (!TextUtils.isEmpty(signVendor) && !"0".equals(signVendor)
				&& (TextUtils.isEmpty(cert) || "0".equals(cert))) {
			showConfirmDialog("该项目需电子签章，请先申请数字证书", null, "立即申请", "取消",
					new StartScreen(DigitalCertificateActivity.class));
			return false;
		}
		return true;
	}

	private class StartScreen implements View.OnClickListener {
		private final Class<?> screen;

		StartScreen(Class<?> screen) {
			this.screen = screen;
		}

		@Override
		public void onClick(View v) {
			startActivity(new Intent(context, screen));
		}
	}

	private static class DialogButton implements DialogInterface.OnClickListener {
		private final View.OnClickListener listener;

		DialogButton(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (listener != null) {
				listener.onClick(((AlertDialog) dialog).getButton(which));
			}
		}
	}

	private static class DataLoadHandler extends Handler {
		private final BaseActivity activity;

		DataLoadHandler(BaseActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 210 && !activity.isFinishing()) {
				activity.CancelProgressDialog();
				activity.refreshItfData();
			}
		}
	}

	private static class SlideFinishListener implements SildingFinishLayout.OnSildingFinishListener {
		final BaseActivity activity;

		SlideFinishListener(BaseActivity baseactivity) {
			activity = baseactivity;
		}

		public void onSildingFinish() {
			// A custom finish listener, when set, takes over from the default finish of the activity.
			if (activity.finishListener != null)
				activity.finishListener.isfinishListener();
			else
				activity.finish();
		}
	}
}
