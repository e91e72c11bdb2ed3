// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.VerifyTask (billing; not shipped in the
// first commit): verify type 5: checks the pattern lock code off the main thread, then hands the
// answer (unpaid unless a test set PayConfig.setTestPaid(true)) to the host activity; a wrong code
// is shown and the pay dialog stays. A cancelled task answers nothing.
package com.zenbevio.secure.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.SelectableItem;
import com.zenbevio.secure.res.Strings;

class VerifyTask implements Runnable {
	private final BaseActivity activity;
	private final PayInfo payInfo;
	private final SelectableItem item;
	private final String verifyCode;
	private final String verifySignCode;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled = false;

	VerifyTask(BaseActivity activity, PayInfo payInfo, SelectableItem item, String verifyCode, String verifySignCode) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.item = item;
		this.verifyCode = verifyCode;
		this.verifySignCode = verifySignCode;
	}

	void start() {
		new Thread(this, "VerifyTask").start();
	}

	void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		String stored = PayConfig.getSignCode(activity);
		String answer = stored != null && stored.equals(verifySignCode) ? payInfo.result(false) : null;
		mainHandler.post(new Delivery(answer));
	}

	private class Delivery implements Runnable {
		private final String answer;

		Delivery(String answer) {
			this.answer = answer;
		}

		@Override
		public void run() {
			if (cancelled) {
				return;
			}
			if (answer == null) {
				Toast.makeText(activity, Strings.SIGN_CODE_ERROR, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.finishWithResult(answer);
		}
	}
}
