package com.jalsalor.hponline.activities.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.MiPushUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.common.util.TextUtil;

import java.util.HashMap;

import cn.lorreren.android.FMAgent;

/**
 * The launcher: shows the start page, starts statistics and the device fingerprint whose black
 * box every backend request sends, then goes on to the main tabs.
 */
public class BufferActivity extends BaseActivity {
	/** 设备指纹黑盒，随每个后台请求发送 */
	public static String black_box = "";
	/** 设备指纹合作方编码 */
	private static final String PARTNER_CODE = "hponline";
	/** 启动页停留时间 */
	private static final long DELAY = 2000;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.buffer_activity);
	}

	@Override
	protected void initData() {
		super.initData();
		BaiDuUtil.initBaiDuSDK(this);
		// Initialized before the task starts, so FMAgent.onEvent in the task always runs after
		// init.
		FMAgent.init(getApplicationContext(), PARTNER_CODE, true);
		// Given the application context, so the task does not hold this activity after it
		// finishes.
		new Thread(new StartTask(getApplicationContext()), "BufferActivity-start").start();
		// The start page closes after DELAY whether or not StartTask is done; until it is,
		// black_box keeps its initial value.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(BufferActivity.this, MainTabActivity.class));
				finish();
			}
		}, DELAY);
	}

	/** 后台：取设备指纹黑盒；本机还没有 appid 时向后台申请并保存，再以它设置推送别名 */
	private static final class StartTask implements Runnable {
		private final Context context;

		StartTask(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			black_box = FMAgent.onEvent();
			// An appid already held means nothing is requested.
			if (!TextUtil.isEmptyRoNull(UskyApplication.appId)) {
				return;
			}
			HashMap<String, String> map = GetDataMethod.getAppId(context, Constants.getCurTime(), "");
			// Only a returnCode of "1" with a non-empty appid is kept; otherwise the request is
			// repeated on the next start.
			if (map == null || !"1".equals(map.get("returnCode")) || TextUtil.isEmptyRoNull(map.get("appid"))) {
				return;
			}
			try {
				// Stored encoded, kept plain in memory. If encoding or saving throws, the appid is
				// still used for this run but not stored.
				UskyApplication.appidPreferences.edit()
						.putString("appid", ThreeDes.encode(map.get("appid"))).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			UskyApplication.appId = map.get("appid");
			MiPushUtil.setPushAlias(context, UskyApplication.appId);
		}
	}
}
