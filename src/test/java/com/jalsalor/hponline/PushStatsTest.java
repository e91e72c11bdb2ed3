package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.baidu.mobstat.StatService;
import com.jalsalor.hponline.activities.base.BufferActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.more.LatestNewsActivity;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Push messages and statistics: the alias set at start, a push opening its screen, page names; crashes. */
@RunWith(RobolectricTestRunner.class)
public class PushStatsTest {

	@Test
	public void aliasAtStartPushOpensItsScreenAndVisitsAreCountedByPageName() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both are cleared before launch so the page starts and alias checked below come from this
		// launch only; appId stays empty until the start has set it.
		StatService.pageStarts.clear();
		UskyApplication.appId = "";
		AppHost.launch();
		// Up to 50 idle steps for the start to set appId.
		for (int i = 0; i < 50 && UskyApplication.appId.isEmpty(); i++)
			AppHost.idle(1);
		assertTrue(UskyApplication.appId.length() > 0);
		assertTrue(MiPushClient.getAllAlias(app).contains(UskyApplication.appId));
		// The id is also kept in preferences in encoded form; decoding it must give back the same
		// id.
		assertEquals(UskyApplication.appId,
				ThreeDes.decode(UskyApplication.appidPreferences.getString("appid", null)));

		// Content is the package name, "&&", then the class name of the screen the push should
		// open.
		Intent opened = push(app, "com.jalsalor.hponline&&" + LatestNewsActivity.class.getName());
		assertEquals(LatestNewsActivity.class.getName(), opened.getComponent().getClassName());
		Robolectric.buildActivity(LatestNewsActivity.class, opened).setup();
		AppHost.idle(1);

		assertTrue(StatService.pageStarts.toString(), StatService.pageStarts.contains("启动页"));
		assertTrue(StatService.pageStarts.contains("示例平台"));
		assertTrue(StatService.pageStarts.contains("最新公告"));
	}

	@Test
	public void aPushWithoutAUsableScreenOpensTheLauncher() {
		Application app = RuntimeEnvironment.getApplication();
		AppHost.launch();
		// Empty content, or a package name without the "&&" part, falls back to the launcher
		// screen.
		assertEquals(BufferActivity.class.getName(), push(app, "").getComponent().getClassName());
		assertEquals(BufferActivity.class.getName(),
				push(app, "com.jalsalor.hponline").getComponent().getClassName());
	}

	@Test
	public void anUncaughtErrorIsLoggedAndTheAppEnds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Calls the installed default handler directly instead of throwing, so the test thread
		// survives to check its effects: one .log file in the external cache dir and a kill of
		// this process.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("crash for the test"));
		File[] logs = app.getExternalCacheDir().listFiles((dir, name) -> name.endsWith(".log"));
		assertEquals(1, logs.length);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("crash for the test"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Clears the recorded kill so it does not carry over.
		ShadowProcess.clearKilledProcesses();
	}

	private static Intent push(Application app, String content) {
		MiPushMessage message = new MiPushMessage();
		message.setContent(content);
		// Drains activities started earlier, so the one taken after delivery is the one this push
		// started.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		assertTrue(MiPushClient.deliver(app, message));
		AppHost.idle(1);
		Intent opened = shadowOf(app).getNextStartedActivity();
		// The push is handled outside any activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
		// start an activity from there.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return opened;
	}
}
