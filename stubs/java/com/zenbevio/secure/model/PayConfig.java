// Stand-in for the secure-pay plugin's com.zenbevio.secure.model.PayConfig (billing; not shipped in
// the first commit): how a payment is verified and which cards it may use. The stand-in never takes
// money: every payment answers unpaid, unless a test has called setTestPaid(true) (no main code
// calls it).
package com.zenbevio.secure.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PayConfig {
	private static volatile boolean testPaid = false;

	/** "1" pays at once, "2" and "5" ask for the pattern lock first */
	public String verifyType = "2";
	public List<SelectableItem> items = new ArrayList<SelectableItem>();
	/** the card the order is bound to; other cards are excluded. Empty when the order names none */
	public String cardNo = "";

	/** Test hook only: makes the stand-in answer paid. Nothing in the project's main code calls it. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public static boolean isTestPaid() {
		return testPaid;
	}

	/** the payer's pattern lock code, set through the PatternLock screen; null until set */
	public static String getSignCode(Context context) {
		return context.getApplicationContext().getSharedPreferences("zenbevio_secure", Context.MODE_PRIVATE)
				.getString("sign_code", null);
	}

	public static void setSignCode(Context context, String signCode) {
		context.getApplicationContext().getSharedPreferences("zenbevio_secure", Context.MODE_PRIVATE)
				.edit().putString("sign_code", signCode).commit();
	}
}
