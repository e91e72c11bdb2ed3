/*
 * Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework): how a platform reports
 * the end of an action (Platform.ACTION_USER_INFOR = 8 for sign-in, Platform.ACTION_SHARE = 9).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
