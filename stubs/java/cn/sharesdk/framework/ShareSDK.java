/*
 * Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework): hands out the platforms by name, one
 * instance per name for the process. Test hook: setPlatformUser(name, userId) makes that
 * platform's sign-in answer with the user (null takes it away again); getPlatform(name)
 * .getShares() reads back what was shared to it.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/** Nothing to set up in the stand-in: the platforms are made when first asked for. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	/** The platform of that name, or null for a name no platform has. */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (SinaWeibo.NAME.equals(name)) {
				p = new SinaWeibo();
			} else if (QQ.NAME.equals(name)) {
				p = new QQ();
			} else if (TencentWeibo.NAME.equals(name)) {
				p = new TencentWeibo();
			} else if (Wechat.NAME.equals(name)) {
				p = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				p = new WechatMoments();
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}

	/** Test hook: the user the named platform's sign-in returns; null means it cannot authorise. */
	public static void setPlatformUser(String name, String userId) {
		getPlatform(name).getDb().setUserId(userId);
	}
}
