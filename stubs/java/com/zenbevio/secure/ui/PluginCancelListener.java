// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.PluginCancelListener (billing; not
// shipped in the first commit): cancelling the set-up dialog answers the app "cancelled" (unpaid).
package com.zenbevio.secure.ui;

import android.content.DialogInterface;

class PluginCancelListener implements DialogInterface.OnCancelListener {
	private final PluginActivityProxy proxy;

	PluginCancelListener(PluginActivityProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		proxy.activity.finishWithResult(proxy.payInfo.result(true));
	}
}
