package com.jalsalor.hponline;

import android.app.Activity;

import com.jalsalor.hponline.activities.base.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): opens the app from its launcher under Robolectric with the
 * server stand-in and prints the texts of the screen it reaches. Not a test: surefire runs it only
 * when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		MainTabActivity tabs = AppHost.launch();
		// The shown tab is an activity of its own inside the tab host, so its texts are printed
		// apart from the host's.
		Activity tab = tabs.getCurrentActivity();
		System.out.println("==== " + tab.getClass().getSimpleName());
		System.out.println(AppHost.texts(tab));
		System.out.println("==== " + tabs.getClass().getSimpleName());
		System.out.println(AppHost.texts(tabs));
	}
}
