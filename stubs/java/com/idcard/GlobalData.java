/*
 * Stand-in for the ID-card OCR engine's GlobalData (com.idcard): the numbers of the card fields
 * that Demo.GetFieldString reads, and of the engine parameters that Demo.SetParam sets.
 */
package com.idcard;

public class GlobalData {
	public static final int NAME = 0;
	public static final int SEX = 1;
	public static final int FOLK = 2;
	public static final int BIRTHDAY = 3;
	public static final int ADDRESS = 4;
	public static final int NUM = 5;
	public static final int issue = 6;
	public static final int period = 7;

	/** Parameter: 1 = cut the head picture out of a card's front. */
	public static final int T_SET_HEADIMG = 100;
}
