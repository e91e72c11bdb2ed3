package com.jalsalor.hponline.activities.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;

import java.util.HashMap;

/**
 * 分享编辑页：可修改分享内容，"name" 为平台名（"SMS" 为短信，"phone" 为收信号码），"sharemsg" 为默认内容
 */
public class OtherShareActivity extends BaseActivity {
	private static final int SHARE_COMPLETE = 1;
	private static final int SHARE_ERROR = 2;
	private static final int SHARE_CANCEL = 3;

	private Button title_two_back;
	private TextView title_two_name;
	private EditText share_input;
	private Button share_share;
	private String name;
	private String phone;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_COMPLETE:
				showToast("分享成功");
				finish();
				break;
			case SHARE_ERROR:
				showToast("分享失败");
				break;
			case SHARE_CANCEL:
				showToast("已取消分享");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.activity_share);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("分享");
		share_input = (EditText) findViewById(R.id.share_input);
		share_input.setText(intent.getStringExtra("sharemsg"));
		share_share = (Button) findViewById(R.id.share_share);
		share_share.setOnClickListener(this);
	}

	private void share() {
		String text = share_input.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			showToast("请输入分享内容");
			return;
		}
		if ("SMS".equalsIgnoreCase(name)) {
			Uri smsToUri = Uri.parse("smsto:" + (phone == null ? "" : phone));
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", text);
			startActivity(intent);
			finish();
		} else {
			ShareSDK.initSDK(context);
			Platform plat = ShareSDK.getPlatform(context, name);
			plat.setPlatformActionListener(new SharePlatformActionListener());
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setText(text);
			plat.share(sp);
		}
	}

	/** 回调可能不在主线程，结果转交 mHandler */
	private class SharePlatformActionListener implements PlatformActionListener {
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			mHandler.sendEmptyMessage(SHARE_COMPLETE);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			mHandler.sendEmptyMessage(SHARE_ERROR);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			mHandler.sendEmptyMessage(SHARE_CANCEL);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.share_share:
			share();
			break;
		default:
			break;
		}
	}
}
