// Stand-in for the secure-pay plugin's com.zenbevio.secure.ui.ValueSelectListener (billing; not
// shipped in the first commit): told the two values confirmed in a two-field picker.
package com.zenbevio.secure.ui;

interface ValueSelectListener {
	void onSelected(Integer first, Integer second);
}
