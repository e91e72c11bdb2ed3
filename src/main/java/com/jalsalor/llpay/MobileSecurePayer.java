package com.jalsalor.llpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;

/**
 * 调起安全支付插件完成支付。插件的宿主页面 com.zenbevio.secure.activity.BaseActivity 以
 * "activity_proxy" = "Plugin" 启动，订单 JSON 放在 "pay_order"；插件支付结束后通过
 * "pay_receiver" 回传一次结果（Bundle 中 "pay_result" 为应答 JSON），结果以调用方给定的 what
 * 发送到调用方的 Handler，obj 为应答 JSON 字符串。
 */
public class MobileSecurePayer {

	private static final String EXTRA_PROXY = "activity_proxy";
	private static final String EXTRA_ORDER = "pay_order";
	private static final String EXTRA_TEST_MODE = "test_mode";
	private static final String EXTRA_RECEIVER = "pay_receiver";
	private static final String KEY_RESULT = "pay_result";

	public boolean pay(String strOrderInfo, Handler callback, int myWhat, Activity activity,
			boolean isTestMode) {
		try {
			Intent intent = new Intent(activity, com.zenbevio.secure.activity.BaseActivity.class);
			intent.putExtra(EXTRA_PROXY, "Plugin");
			intent.putExtra(EXTRA_ORDER, strOrderInfo);
			intent.putExtra(EXTRA_TEST_MODE, isTestMode);
			intent.putExtra(EXTRA_RECEIVER, new PayResultReceiver(callback, myWhat));
			activity.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 把插件的应答转发到调用方的 Handler */
	private static class PayResultReceiver extends ResultReceiver {
		private final Handler callback;
		private final int what;

		PayResultReceiver(Handler callback, int what) {
			super(callback);
			this.callback = callback;
			this.what = what;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			String result = resultData == null ? null : resultData.getString(KEY_RESULT);
			Message msg = callback.obtainMessage(what, result);
			callback.sendMessage(msg);
		}
	}
}
