// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.SelectItemTask (billing; not shipped in
// the first commit): pays the order with the chosen card (verify type 1) and hands the answer to the
// host activity. The stand-in takes no money: the answer is unpaid unless a test set
// PayConfig.setTestPaid(true).
package com.zenbevio.secure.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.SelectableItem;
import com.zenbevio.secure.util.UiUtils;

class SelectItemTask extends AsyncTask<String, Void, String> {
	private final PaymentProxy owner;
	private final BaseActivity activity;
	private final PayInfo payInfo;
	private final SelectableItem item;
	private final String progressText;
	private final SelectableItem selected;
	private ProgressDialog progress;

	SelectItemTask(PaymentProxy owner, BaseActivity activity, PayInfo payInfo, SelectableItem item,
			String progressText, SelectableItem selected) {
		this.owner = owner;
		this.activity = activity;
		this.payInfo = payInfo;
		this.item = item;
		this.progressText = progressText;
		this.selected = selected;
	}

	@Override
	protected void onPreExecute() {
		progress = ProgressDialog.show(activity, null, progressText, true, false);
	}

	/** params: verify type, sign code, verify code */
	@Override
	protected String doInBackground(String... params) {
		return payInfo.result(false);
	}

	@Override
	protected void onPostExecute(String result) {
		UiUtils.dismissSafely(progress);
		owner.dismissAll();
		activity.finishWithResult(result);
	}
}
