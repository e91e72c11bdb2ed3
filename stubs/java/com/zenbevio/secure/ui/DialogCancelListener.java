// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.DialogCancelListener (billing; not
// shipped in the first commit): cancelling the pay dialog answers the app "cancelled" (unpaid).
package com.zenbevio.secure.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	private final PaymentProxy owner;

	DialogCancelListener(PaymentProxy owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.dismissAll();
		owner.activity.finishWithResult(owner.payInfo.result(true));
	}
}
