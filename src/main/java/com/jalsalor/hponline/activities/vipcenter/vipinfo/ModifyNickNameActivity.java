/*
 * Lets the user change their nickname. initView stamps the current time and binds the views, and
 * initData shows the old name from the "userName" intent extra. A confirm click checks the input
 * and calls GetDataMethod.modifyNickName on a worker thread. The reply is stored in mapModifyRes
 * and passed to the main-thread handler by message 4097. On returnCode "0" the handler writes the
 * name into UskyApplication.USERINFO and closes the screen.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class ModifyNickNameActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button btn_back;
	/**
	 * Written by the worker thread and read by mHandler only after message 4097 arrives. Null
	 * means the call returned no reply, which is shown as a load error.
	 */
	private HashMap<String, String> mapModifyRes;
	/**
	 * Set once by getSavedData in initView as a 14-digit yyyyMMddHHmmss string, so every request
	 * sent from this screen carries the same timestamp.
	 */
	private String curTime;// 系统时间
	private TextView tv_old_nickName;
	private EditText et_new_nickName;
	private Button btn_confirm;
	private String newNickname;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		// Runs before the layout is set, so curTime is filled before any confirm click can reach
		// modifyNickName.
		getSavedData();

		baseSetContentView(R.layout.modify_nickname);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("用户昵称");

		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		tv_old_nickName = (TextView) findViewById(R.id.tv_old_nickName);

		et_new_nickName = (EditText) findViewById(R.id.et_new_nickName);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	/**
	 * 修改昵称
	 */
	private void modifyNickName() {
		// Trimmed first, so input made only of spaces becomes "" and is rejected below.
		newNickname = et_new_nickName.getText().toString().trim();
		if (newNickname == null || "".equals(newNickname)) {
			showToast("请输入新昵称");
			return;
		}

		showProgressDialog(this);
		// The network call runs off the UI thread. Its result goes back through mHandler instead
		// of touching views here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapModifyRes = GetDataMethod.modifyNickName(
						ModifyNickNameActivity.this, curTime,
						UskyApplication.CI_NO, newNickname);

				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	/**
	 * 获取系统时间
	 */
	private void getSavedData() {
		// 系统时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
	}

	@Override
	protected void initData() {
		super.initData();

		tv_old_nickName.setText(getIntent().getStringExtra("userName"));
	}

	/**
	 * Built as a field initializer while the activity is constructed, so it posts to the main
	 * thread's looper and can safely update views.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			try {
				if (msg.what == 4097) {
					ModifyNickNameActivity.this.CancelProgressDialog();
					if (mapModifyRes != null) {
						// Only returnCode "0" counts as success. Any other code shows the server's
						// returnMsg.
						if ("0".equals(mapModifyRes.get("returnCode"))) {
							// On success the cached user info takes the trimmed text of the edit
							// field.
							UskyApplication.USERINFO.setPet_nm(et_new_nickName
									.getText().toString().trim());
							showToast("修改成功");
							finish();
						} else {
							showToast(mapModifyRes.get("returnMsg"));
						}
					} else {
						showToast(getResources()
								.getString(R.string.load_data_error));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		};

	};

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_confirm:
			modifyNickName();
			break;

		}
	}

	

}
