/*
 * Third step of password recovery: the user types a new password twice, and it is checked and sent
 * to the reset service together with extras the previous steps put on the intent. The request runs
 * on a worker thread that stores the response in mapResult and posts message 4097 to mHandler. On
 * the main thread, the handler closes the progress dialog and shows the result. On success, it
 * also finishes this screen and the step 1 and step 2 screens.
 */
package com.jalsalor.hponline.activities.logins;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;

import java.util.HashMap;

/**
 * 找回密码，步骤3，重置密码
 */
public class ForgetPassStep3Activity extends BaseActivity {
	private Button title_two_back, confirm;
	private TextView title_two_name;
	private EditText et_new_pass, et_new_pass_confirm;
	private String userId, pass, confirmPass;
	/**
	 * Written by the worker thread and read in mHandler; the message is sent only after the
	 * assignment, so the handler sees the new value.
	 */
	private HashMap<String, String> mapResult;// 返回数据的map

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.forget_pass_step3);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("重置密码");
		et_new_pass = (EditText) findViewById(R.id.et_new_pass);
		et_new_pass_confirm = (EditText) findViewById(R.id.et_new_pass_confirm);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		userId = getIntent().getStringExtra("userId");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.confirm:
			confirm();
			break;
		}
	}

	private void confirm() {
		pass = et_new_pass.getText().toString().trim();
		confirmPass = et_new_pass_confirm.getText().toString().trim();
		// Checks run in a fixed order: new password present, confirmation present, format, then
		// match. Each failure shows a toast and returns without sending a request.
		if (pass != null && !"".equals(pass)) {
			if (confirmPass != null && !"".equals(confirmPass)) {
				// 检查密码格式（6-16位字母+数字）,使用正则表达式
				if (!RegularExp.patternPassword(pass)) {
					showToast("密码格式错误，必须为6-16位字母+数字");
					return;
				}
				// Both values were trimmed, so leading and trailing spaces do not cause a
				// mismatch.
				if (!pass.equals(confirmPass)) {
					showToast("两次输入的密码不一致");
					return;
				} else {
					// 调用重置密码接口
					showProgressDialog(this);
					new Thread(new Runnable() {
						@Override
						public void run() {
							Intent intent = getIntent();
							String name = intent.getStringExtra("name");
							String txn = intent.getStringExtra("txn");
							String mobile = intent.getStringExtra("mobile");
							String code = intent.getStringExtra("code");
							// confirmPass equals pass at this point and is sent MD5-hashed. A
							// missing extra arrives as null.
							mapResult = GetDataMethod.resetPass(ForgetPassStep3Activity.this, Constants.getCurTime(),
									userId, MD5.crypt(confirmPass), mobile, code, txn, name);
							// 4097 is 0x1001, the only message code the handler acts on.
							mHandler.sendEmptyMessage(4097);
						}
					}).start();
				}
			} else {
				showToast("请确认新密码");
				et_new_pass_confirm.requestFocus();
				return;
			}
		} else {
			showToast("请输入新密码");
			et_new_pass.requestFocus();
			return;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is closed for every message, before the code is checked.
			CancelProgressDialog();
			if (msg.what == 0x1001) {
				if (mapResult != null) {
					// Either "0" or "1" counts as success; any other code shows the server's
					// returnMsg and leaves the form open for another try.
					if ("1".equals(mapResult.get("returnCode")) || "0".equals(mapResult.get("returnCode"))) {// 成功
						showToast(mapResult.get("returnMsg"));
						finish();
						// Closing the earlier steps through their static instance fields keeps the
						// user from landing back in the recovery flow.
						ForgetPassStep2Activity.instance.finish();
						ForgetPassStep1Activity.instance.finish();
					} else {
						showToast(mapResult.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			}
		}
	};

}
