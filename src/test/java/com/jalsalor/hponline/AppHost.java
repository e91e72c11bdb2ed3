package com.jalsalor.hponline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.BufferActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivityGroup;

import java.time.Duration;

import backend.StandInServer;

/**
 * Plays the part of the Android host for tests and the start command: starts the server stand-in,
 * opens the launcher and follows it to the main tabs. Robolectric does not launch the activities
 * that a TabActivity embeds, so the host builds the current tab's activity from the tab's intent
 * and hands it to the tab activity, as LocalActivityManager does on a device.
 */
public class AppHost {

	public static StandInServer server() {
		return StandInServer.start();
	}

	/** 从启动页进入主界面，返回主界面 */
	public static MainTabActivity launch() {
		server();
		// The launcher moves on by itself, so the looper is run before the next started activity
		// is read.
		BufferActivity buffer = Robolectric.buildActivity(BufferActivity.class).setup().get();
		idle(3);
		Intent next = shadowOf(buffer).getNextStartedActivity();
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		showCurrentTab(tabs);
		return tabs;
	}

	public static Activity showCurrentTab(MainTabActivity tabs) {
		TabHost.TabSpec spec = shadowOf(tabs.getTabHost()).getCurrentTabSpec();
		Intent intent = shadowOf(spec).getContentAsIntent();
		Activity tab = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		((ShadowActivityGroup) org.robolectric.shadow.api.Shadow.extract(tabs)).setCurrentActivity(tab);
		idle(3);
		return tab;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 在登录页用手机号和密码登录，返回登录页 */
	public static LoginActivity login(String phone, String password) {
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		idle(3);
		return login;
	}

	/** 运行主线程消息，并给后台请求线程时间：请求未回来时再多等（至多约 10 秒） */
	public static void idle(int seconds) {
		// Runs at least seconds*10 steps of 100 ms looper time. While a request thread is found it
		// keeps going, up to 500 more steps. Each step also sleeps 20 ms so background threads can
		// progress, so 500 steps are about 10 s. Example: idle(3) runs 30 to 530 steps.
		for (int i = 0; i < seconds * 10 || (i < seconds * 10 + 500 && requesting()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of dropping it.
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 有线程正在向后台请求 */
	private static boolean requesting() {
		// Only threads with a class of the common.impl package on their stack count. Request code
		// elsewhere is not waited for.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().startsWith("com.jalsalor.hponline.common.impl.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** 页面上可见的文字 */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
