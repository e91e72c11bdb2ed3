// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.DefaultVerifyCallback (billing; not
// shipped in the first commit): shows the picked card in the pay dialog.
package com.zenbevio.secure.ui;

import com.zenbevio.secure.model.SelectableItem;

class DefaultVerifyCallback implements VerifyCallback {
	private final PaymentProxy owner;

	DefaultVerifyCallback(PaymentProxy owner) {
		this.owner = owner;
	}

	@Override
	public void onSelected(SelectableItem item) {
		owner.updateSelected(item);
	}
}
