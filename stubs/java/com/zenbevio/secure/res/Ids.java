// Stand-in for the secure-pay plugin's com.zenbevio.secure.res.Ids (billing; not shipped in the first
// commit): view ids of the plugin's views, which it builds in code (package id 0x0a, unused by the app).
package com.zenbevio.secure.res;

public final class Ids {
	public static final int AMOUNT_TEXT = 0x0a000001;
	public static final int MORE_CARDS = 0x0a000002;
	public static final int CARD_INFO_TEXT = 0x0a000003;
	public static final int FIRST_PICK = 0x0a000004;
	public static final int FIRST_RESET = 0x0a000005;
	public static final int SECOND_PICK = 0x0a000006;
	public static final int SECOND_RESET = 0x0a000007;
	public static final int FIRST_OPTION = 0x0a000008;
	public static final int SECOND_OPTION = 0x0a000009;
}
