// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.VerifyCallback (billing; not shipped in
// the first commit): told which card the payer picked in the card list.
package com.zenbevio.secure.ui;

import com.zenbevio.secure.model.SelectableItem;

interface VerifyCallback {
	void onSelected(SelectableItem item);
}
