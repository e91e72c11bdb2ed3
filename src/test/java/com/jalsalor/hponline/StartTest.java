package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.OtherMoreActivity;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
import com.jalsalor.hponline.activities.main.MoreProTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheMainTabsAndEachTabItsScreen() {
		MainTabActivity tabs = AppHost.launch();
		assertTrue(tabs.getCurrentActivity() instanceof MainActivity);

		((RadioButton) tabs.findViewById(R.id.zone)).performClick();
		assertEquals("zone", tabs.getTabHost().getCurrentTabTag());
		assertTrue(AppHost.showCurrentTab(tabs) instanceof MoreProTypeActivity);
		((RadioButton) tabs.findViewById(R.id.vip)).performClick();
		assertTrue(AppHost.showCurrentTab(tabs) instanceof VipCenterActivity);
		((RadioButton) tabs.findViewById(R.id.more)).performClick();
		assertTrue(AppHost.showCurrentTab(tabs) instanceof OtherMoreActivity);
	}

	@Test
	public void theHomeBannerStopsWhenTheHomeScreenCloses() throws InterruptedException {
		AppHost.server();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		AppHost.idle(3);
		Thread banner = ReflectionHelpers.getField(home.get(), "myThread");
		assertTrue(banner.isAlive());
		home.pause().stop().destroy();
		banner.join(2000);
		assertFalse(banner.isAlive());
	}
}
