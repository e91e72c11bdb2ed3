package com.jalsalor.hponline.activities.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.common.util.BaiDuUtil;

/**
 * The launcher: shows the start page, starts statistics and the device fingerprint whose black
 * box every backend request sends, then goes on to the main tabs.
 */
public class BufferActivity extends BaseActivity {
	/** 设备指纹黑盒，随每个后台请求发送 */
	public static String black_box = "";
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
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(BufferActivity.this, MainTabActivity.class));
				finish();
			}
		}, DELAY);
	}
}
