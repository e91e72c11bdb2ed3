package com.jalsalor.llpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Messenger;

/**
 * 调起安全支付插件完成支付。插件的宿主页面 com.zenbevio.secure.activity.BaseActivity 启动时取
 * "pay_content"（订单 JSON）、"pay_messenger"（调用方 Handler 的 Messenger）与 "pay_what"；
 * 支付结束（或取消）后插件向该 Messenger 发送一次消息，what 为调用方给定的 what，obj 为应答 JSON 字符串。
 */
public class MobileSecurePayer {

	private static final String EXTRA_CONTENT = "pay_content";
	private static final String EXTRA_MESSENGER = "pay_messenger";
	private static final String EXTRA_WHAT = "pay_what";

	/**
	 * True means the plugin screen was started, not that payment succeeded. The outcome arrives
	 * later on callback with what = myWhat. isTestMode is not read here.
	 */
	public boolean pay(String strOrderInfo, Handler callback, int myWhat, Activity activity,
			boolean isTestMode) {
		try {
			Intent intent = new Intent(activity, com.zenbevio.secure.activity.BaseActivity.class);
			intent.putExtra(EXTRA_CONTENT, strOrderInfo);
			intent.putExtra(EXTRA_MESSENGER, new Messenger(callback));
			intent.putExtra(EXTRA_WHAT, myWhat);
			activity.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
