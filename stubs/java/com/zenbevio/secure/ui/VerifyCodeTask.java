// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.VerifyCodeTask (billing; not shipped in
// the first commit): checks the pattern lock code the payer drew (verify type 2) against the one set,
// then pays like SelectItemTask (unpaid unless a test set PayConfig.setTestPaid(true)); a wrong code
// is shown and the pay dialog stays.
package com.zenbevio.secure.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.SelectableItem;
import com.zenbevio.secure.res.Strings;
import com.zenbevio.secure.util.UiUtils;

class VerifyCodeTask extends AsyncTask<String, Void, String> {
	private final PaymentProxy owner;
	private final BaseActivity activity;
	private final PayInfo payInfo;
	private final SelectableItem item;
	private final String progressText;
	private final String signCode;
	private ProgressDialog progress;

	VerifyCodeTask(PaymentProxy owner, BaseActivity activity, PayInfo payInfo, SelectableItem item,
			String progressText, String signCode) {
		this.owner = owner;
		this.activity = activity;
		this.payInfo = payInfo;
		this.item = item;
		this.progressText = progressText;
		this.signCode = signCode;
	}

	@Override
	protected void onPreExecute() {
		progress = ProgressDialog.show(activity, null, progressText, true, false);
	}

	/** params: verify type, sign code, verify code; null when the sign code is wrong */
	@Override
	protected String doInBackground(String... params) {
		String stored = PayConfig.getSignCode(activity);
		if (stored == null || !stored.equals(signCode)) {
			return null;
		}
		return payInfo.result(false);
	}

	@Override
	protected void onPostExecute(String result) {
		UiUtils.dismissSafely(progress);
		if (result == null) {
			Toast.makeText(activity, Strings.SIGN_CODE_ERROR, Toast.LENGTH_SHORT).show();
			return;
		}
		owner.dismissAll();
		activity.finishWithResult(result);
	}
}
