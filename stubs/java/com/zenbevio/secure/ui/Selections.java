// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.Selections (billing; not shipped in the
// first commit): the list the payer currently chooses from.
package com.zenbevio.secure.ui;

import java.util.List;

final class Selections {
	static final Selections current = new Selections();

	private List list;

	void select(List list) {
		this.list = list;
	}
}
