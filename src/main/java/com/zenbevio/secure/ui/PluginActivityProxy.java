/*
 * Shows an ID-card authentication prompt and chains screens from it. The button opens
 * PayAuthIdCard under request code 1. On RESULT_OK, onResult forwards the returned ID number into
 * PatternLock in SET mode under request code 5. When that returns RESULT_OK, launchPlugin opens
 * the Plugin screen. Both codes are registered for this object when the dialog is first built.
 */
package com.zenbevio.secure.ui;

import android.app.Activity;
import android.content.Intent;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activity.PluginHost;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.res.Strings;
import com.zenbevio.secure.util.UiUtils;

public class PluginActivityProxy implements PluginHost {
	PayInfo payInfo;
	BaseActivity activity;
	private PayDialog dialog;

	public PluginActivityProxy(BaseActivity activity, PayInfo payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	private void buildDialog() {
		activity.registerResultHost(1, this);
		activity.registerResultHost(5, this);

		dialog = DialogFactory.create(activity,
				Strings.AUTH_ID_CARD_MESSAGE,
				null,
				null,
				new PayAuthIdCardClickListener(this),
				Strings.AUTH_ID_CARD_BUTTON);
		dialog.setOnCancelListener(new PluginCancelListener(this));
	}

	private void launchPlugin() {
		Intent intent = new Intent(activity, BaseActivity.class);
		intent.putExtra("activity_proxy", "Plugin");
		activity.startActivity(intent);
		// Finishes the current activity after starting the Plugin screen, so back navigation does
		// not return to this prompt.
		activity.finish();
	}

	public void show() {
		if (dialog == null) {
			buildDialog();
		}
		dialog.show();
	}

	// 该方法将接管顶层 Activity 的结果回调
	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so cancelling either step stops the chain
		// there.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				Intent intent = new Intent(activity, BaseActivity.class);
				if ("1".endsWith("1")) {
					String idCardNo = data.getStringExtra("intent_id_no");
					intent.putExtra("intent_id_no", idCardNo);

				}
				intent.putExtra("activity_proxy", "PatternLock");
				intent.putExtra("SIGNCODE_EXTRA_ACTION", "SET");
				activity.startActivityForResult(intent, 5);
			} else if (requestCode == 5) {
				launchPlugin();
			}
		}
	}

	public void dismissDialog() {
		UiUtils.dismissSafely(dialog);
	}
}
