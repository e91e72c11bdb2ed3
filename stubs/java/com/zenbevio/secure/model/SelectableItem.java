// Stand-in for the secure-pay plugin's com.zenbevio.secure.model.SelectableItem (billing; not shipped
// in the first commit): a bank card the payer can pay with.
package com.zenbevio.secure.model;

public class SelectableItem {
	public String id;
	public String cardNo;
	public String bankName;
	/** "1" selects the alternate card type label */
	public String cardType;
	/** "0" marks the preferred card */
	public String status;
}
