// Stand-in for the secure-pay plugin's com.zenbevio.secure.util.CardChecker (billing; not shipped in
// the first commit): which cards the pay dialog may offer.
package com.zenbevio.secure.util;

import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.SelectableItem;

public final class CardChecker {

	/** a card without a number cannot be paid with */
	public static boolean isUnavailable(SelectableItem item) {
		return item == null || item.cardNo == null || item.cardNo.length() == 0;
	}

	/** when the order is bound to a card, every other card is excluded */
	public static boolean isExcluded(PayConfig config, SelectableItem item) {
		return config.cardNo != null && config.cardNo.length() > 0 && !config.cardNo.equals(item.cardNo);
	}
}
