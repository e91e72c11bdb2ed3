package com.jalsalor.hponline.activities.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that logging out or quitting can close them all.
 */
public class SysApplication {
	private static SysApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有打开的页面 */
	public void finshAllActivity() {
		// Walks a copy, so removeActivity calls made while screens finish cannot change the list
		// mid-loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/** 退出应用 */
	public void exit() {
		finshAllActivity();
		// All screens are finished first; only then is the process killed.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
