package com.jalsalor.hponline.services;

/**
 * Holds whether the app's count-down is running; quitting from the tabs stops it.
 */
public class CountDownService {
	/**
	 * Static, so every screen in the process reads and sets this one flag.
	 */
	public static boolean isRun = false;
}
