// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.DialogFactory (billing; not shipped in
// the first commit): builds the plugin's message dialogs.
package com.zenbevio.secure.ui;

import android.content.Context;
import android.view.View;

final class DialogFactory {

	/** a message dialog; the second button appears only when secondText is not null */
	static PayDialog create(Context context, String message, String secondText, View.OnClickListener secondListener,
			View.OnClickListener firstListener, String firstText) {
		return new ActionDialog(context, message, secondText, secondListener, firstListener, firstText);
	}
}
